/*
 * Builds the row list for a RecyclerView of payment funding sources and binds each row to a view
 * holder. The constructor copies and sorts the supported fundings and may drop the provider that
 * needs an eligibility check. Then, by TYPE screen mode, it appends header rows, one row per saved
 * wallet, single provider rows, add-payment rows or an empty-state row to mSources. getItemCount
 * and getItemViewType read mSources, so its order is the on-screen order, and each item's TYPE
 * picks the holder built in onCreateViewHolder. onBindViewHolder fills those holders and routes
 * clicks to the OnItemChoosedListener given at construction.
 */
package com.p97.mfp._v4.ui.adapters.wallets;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.activities.main.chasepay.ChasepayBasePresenterActivity;
import com.p97.mfp._v4.ui.adapters.wallets.holder.WalletCardAddHolder;
import com.p97.mfp._v4.ui.adapters.wallets.holder.WalletCardEditHolder;
import com.p97.mfp._v4.ui.adapters.wallets.holder.WalletCardHeaderHolder;
import com.p97.mfp._v4.ui.adapters.wallets.holder.WalletCardSetupHolder;
import com.p97.mfp._v4.ui.adapters.wallets.holder.WalletNoPaymentsHolder;
import com.p97.mfp.data.enums.WalletCardEvent;
import com.p97.mfp.preferences.FeaturePreferences_;
import com.p97.mfp.ui.adapters.holders.WalletCardHolder;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.SupportedFunding;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.WalletGrouping;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public class FundingSourceAdapter extends RecyclerView.Adapter<WalletCardHolder> {
    /**
     * Row kinds. Each FundingSourceItem stores one of these as its TYPE, and getItemViewType
     * returns it unchanged as the RecyclerView view type, so the values must stay distinct from
     * each other.
     */
    protected static final int SOURCE_TYPE_SRC = 8;
    protected static final int SOURCE_TYPE = 1;
    protected static final int HEADER_TYPE = 2;
    protected static final int SETUP_FUNDING = 3;
    protected static final int ADD_FUNDING = 4;
    protected static final int ADD_WALLET_FROM_PAYMENT_SCREEN = 5;
    protected static final int NO_WALLETS = 6;
    protected static final int PROVIDER = 7;
    /**
     * Set true when at least one supported funding is seen while building wallet rows, whatever
     * its provider. It stays false in ADD_WALLET_FROM_PAYMENT_SCREEN mode because that loop is
     * skipped there. It is public, so callers can read it after construction.
     */
    public boolean isAnyFundingSupported = false;
    /**
     * Backing list of rows, where the list index equals the adapter position; every adapter
     * callback reads it by position.
     */
    protected List<FundingSourceItem> mSources = new ArrayList<FundingSourceItem>();
    /**
     * Working copy of the caller's list, so removing the ineligible provider and sorting never
     * reorder or shrink the list that was passed in.
     */
    protected List<SupportedFunding> clonefundings = new ArrayList<SupportedFunding>();
    protected Activity mActivity;
    /**
     * Layout ids are protected and non-final, so a subclass can point rows at other layouts before
     * onCreateViewHolder inflates them.
     */
    protected int header_layout = R.layout._v4_listitem_fundingsource_header;
    protected int setup_layout = R.layout._v4_listitem_fundingsource_setup;
    protected int source_layout = R.layout._v4_listitem_fundingsource;
    protected int source_layout_src = R.layout._v4_listitem_fundingsource_src;
    protected int no_payment_layout = R.layout._v4_listitem_nopayment;
    protected TYPE type;
    protected OnItemChoosedListener onItemChoosedListener;

    /**
     * One flag per header category, so each category header is added at most once per adapter,
     * even though setHeaderType runs once for every funding that has wallets.
     */
    boolean zerothCategoryHeaderAdded = false, firstCategoryHeadedAdded = false, secondCategoryHeaderAdded = false,
            thirdCategoryHeaderAdded = false, unknownCategoryHeaderAdded = false, availablePaymentsCategoryHeader = false;
    /**
     * Feature switch read once in the constructor. When true, setHeaderType emits one shared
     * header instead of per-group headers, and the change-payment screen always gets the single
     * add-new row.
     */
    private boolean mUngroupedPaymentsFlag;

    /**
     * The constructor does all row building, so the row list depends on the fundings, groupings,
     * mode and feature flag at this moment.
     */
    public FundingSourceAdapter(Activity activity, List<SupportedFunding> fundings, OnItemChoosedListener listener,
                                TYPE type, List<WalletGrouping> groupings) {

        this.type = type;
        this.onItemChoosedListener = listener;
        this.mActivity = activity;
        mSources.clear();
        FeaturePreferences_ featurePreferences = new FeaturePreferences_(activity);
        // Read before any rows are built, because both setHeaderType and the change-payment branch
        // depend on it.
        mUngroupedPaymentsFlag = featurePreferences.featureUngroupedPayments().get();
        clonefundings.clear();
        clonefundings.addAll(fundings);
        //Find the chase pay funding, if any
        SupportedFunding supportedFunding = null;
        // The loop scans the whole list without stopping, so if several entries share the matched
        // provider name, the last one wins.
        for (int i = 0; i < clonefundings.size(); i++) {
            SupportedFunding fundingItem = clonefundings.get(i);
            switch (fundingItem.fundingProviderName) {
                case "chase_pay":
                    supportedFunding = fundingItem;
                    break;
            }


        }
        //Filter chase pay if ineligible wallets
        boolean isChasepayeligible = false;
        // Eligibility can only be confirmed through that activity type; from any other activity
        // the provider counts as ineligible.
        if (supportedFunding != null && activity instanceof ChasepayBasePresenterActivity) {
            isChasepayeligible = ((ChasepayBasePresenterActivity) activity).isChasePayEnabled(supportedFunding.payload.chasePayUserId);
        }

        //an ineligible chasepay is kept only on the add payment method page
        if (supportedFunding != null && !isChasepayeligible && type != TYPE.ADD_WALLET_FROM_PAYMENT_SCREEN) {
            clonefundings.remove(supportedFunding);
        }
        // Sorts by SupportedFunding's own ordering. Rows, headers included, are appended in this
        // order, so a group header lands just before the wallets of the first funding that
        // triggers it.
        Collections.sort(clonefundings);
        // Starts from the ungrouped flag. It is set when a listed provider with wallets is seen in
        // WALLET or CHANGE_PAYMENT_METHOD mode, or when the eligibility-checked provider adds a
        // wallet row outside WALLET mode. Only the CHANGE_PAYMENT_METHOD block below reads it.
        boolean checkGroupingsFlag = mUngroupedPaymentsFlag;

        if (type != TYPE.ADD_WALLET_FROM_PAYMENT_SCREEN) {
            for (int i = 0; i < clonefundings.size(); i++) {
                SupportedFunding funding = clonefundings.get(i);
                // Unsupported fundings add no rows and do not set isAnyFundingSupported.
                if (funding.isSupported) {
                    // Provider names without a case add no rows but still count as supported
                    // below.
                    switch (funding.fundingProviderName) {

                        case "samsung_pay":
                        case "google_pay":
                        case "visa_checkout":
                        case "master_pass":
                        case "master_pass_partner":
                        case "bim":
                        case "merchant_link":
                        case "token_ex":
                        case "zip_line":
                        case "mock":
                        case "tns_cof":
                        case "fleetcard":
                        case "rci_fleet":
                        case "synchrony":
                        case "worldpay_cof":
                        case "p97token":
                        case "loyalty_only":
                        case "prepaid_closed_loop":
                            // Fundings with no wallets add nothing here; in CHANGE_PAYMENT_METHOD
                            // mode they may still appear later as add rows.
                            if (funding.hasWallets()) {
                                switch (type) {
                                    case WALLET:
                                        // Called before the wallets are appended, so the header
                                        // sits above this funding's rows.
                                        setHeaderType(funding, groupings);
                                        // fall through
                                    case CHANGE_PAYMENT_METHOD:
                                        // Reached both by falling through from WALLET and directly
                                        // from CHANGE_PAYMENT_METHOD.
                                        checkGroupingsFlag = true;
                                        break;
                                    default:
                                        break;
                                }
                                // One SOURCE_TYPE row per wallet, in the funding's own wallet
                                // order.
                                for (int j = 0; j < funding.getWallets().size(); j++) {
                                    Wallet wallet = funding.getWallets().get(j);
                                    mSources.add(new FundingSourceItem(funding, wallet));
                                }

                                switch (funding.fundingProviderName) {
                                    case "zip_line":
                                        break;
                                }
                            } else {
                                switch (funding.fundingProviderName) {
                                    case "zip_line":
                                        break;
                                }
                            }

                            break;

                        case "chase_pay":
                            // In WALLET mode this provider gets one row. If the app-wide
                            // availability check fails, that row is a setup row. Otherwise it is a
                            // PROVIDER row built from the first wallet only. In other modes every
                            // wallet gets its own row, as with the other providers.
                            if (type == TYPE.WALLET) {
                                setHeaderType(funding, groupings);
                                List<Wallet> chasePayWallets = funding.getWallets();
                                if (!Application.isChasePayAvalible()) {
                                    // The break leaves the provider switch, so no PROVIDER row is
                                    // added after the setup row.
                                    mSources.add(new FundingSourceItem(funding));
                                    break;
                                }
                                if (chasePayWallets != null
                                        && !chasePayWallets.isEmpty()) {

                                    Wallet wallet = chasePayWallets.get(0);
                                    // Only the first wallet is used; any further wallets of this
                                    // provider get no row in WALLET mode.
                                    mSources.add(new FundingSourceItem(wallet, PROVIDER));
                                }
                            } else {
                                for (int j = 0; j < funding.getWallets().size(); j++) {
                                    Wallet wallet = funding.getWallets().get(j);
                                    mSources.add(new FundingSourceItem(funding, wallet));
                                    checkGroupingsFlag = true;
                                }
                            }
                            break;

                        // Adds no row but still sets isAnyFundingSupported below. If it is the
                        // only supported funding, the list ends up holding just the NO_WALLETS
                        // row.
                        case "apple_pay":
                            break;

                    }


                    isAnyFundingSupported = true;
                }
            }

        }

        //On the change payment screen offer adding a new payment method
        if (type == TYPE.CHANGE_PAYMENT_METHOD) {

            // Example: with the flag off, funding A with two wallets and funding B with none give
            // the rows wallet, wallet, add-new, three in all. If no funding had wallets, the flag
            // stays false, and fillAddWalletItems adds one add row per addable provider instead.
            if (checkGroupingsFlag || mUngroupedPaymentsFlag) {

                mSources.add(new FundingSourceItem(ADD_WALLET_FROM_PAYMENT_SCREEN));

            } else {
                fillAddWalletItems(clonefundings);
            }
        }

        if (type == TYPE.ADD_WALLET_FROM_PAYMENT_SCREEN) {
            // Add mode builds no wallet rows or headers above, so this list holds only add rows.
            fillAddWalletItems(clonefundings);

        }


        // The empty-state row appears only when something is supported but no row of any kind was
        // produced. It never appears in add mode, where isAnyFundingSupported stays false.
        if (isAnyFundingSupported && mSources.isEmpty()) {
            mSources.add(new FundingSourceItem(NO_WALLETS));

        }
    }

    /**
     * Appends at most one header row for the funding's category. SupportedFunding.fundingIndex
     * maps the provider name to a number, and its hundreds band selects the grouping. Only the i
     * == 0 pass does anything, so a funding with an empty wallet list adds no header. Example:
     * index 150 with three groupings adds the localized caption of groupings.get(1) once. The same
     * index with one grouping adds nothing and leaves firstCategoryHeadedAdded false, so a later
     * funding in that band tries again.
     */
    public void setHeaderType(SupportedFunding funding, List<WalletGrouping> groupings) {
        for (int i = 0; i < funding.getWallets().size(); i++) {
            //we need to add headers for each new category
            if (!mUngroupedPaymentsFlag && i == 0 && groupings != null && groupings.size() > 0) {
                int indexNo = SupportedFunding.fundingIndex.get(funding.fundingProviderName);
                // Bands 0-99, 100-199, 200-299 and 300-399 map to groupings 0 through 3. The last
                // three bands also need the list to be long enough to hold that index; otherwise
                // no header is added.
                if (indexNo >= 0 && indexNo < 100) {
                    if (!zerothCategoryHeaderAdded) {
                        zerothCategoryHeaderAdded = true;
                        if (groupings != null && !groupings.isEmpty()) {
                            WalletGrouping wallet = groupings.get(0);
                            // The caption is a string key from the grouping, resolved through
                            // Application.getLocalizedString.
                            mSources.add(new FundingSourceItem(Application.getLocalizedString(wallet.groupAppStringKey)));
                        } else {
                            mSources.add(new FundingSourceItem(Application.getLocalizedString("v4_payment_credit_card_caption")));
                        }
                    }
                } else if (indexNo >= 100 && indexNo < 200) {
                    if (!firstCategoryHeadedAdded && groupings.size() > 1) {
                        firstCategoryHeadedAdded = true;
                        if (groupings != null && !groupings.isEmpty()) {
                            WalletGrouping wallet = groupings.get(1);
                            mSources.add(new FundingSourceItem(Application.getLocalizedString(wallet.groupAppStringKey)));
                        } else {
                            mSources.add(new FundingSourceItem(Application.getLocalizedString("v4_payment_bank_caption")));
                        }
                    }
                } else if (indexNo >= 200 && indexNo < 300) {
                    if (!secondCategoryHeaderAdded && groupings.size() > 2) {
                        secondCategoryHeaderAdded = true;
                        if (groupings != null && !groupings.isEmpty()) {
                            WalletGrouping wallet = groupings.get(2);
                            mSources.add(new FundingSourceItem(Application.getLocalizedString(wallet.groupAppStringKey)));
                        } else {
                            mSources.add(new FundingSourceItem(Application.getLocalizedString("v4_payment_wallet_caption")));
                        }
                    }
                } else if (indexNo >= 300 && indexNo < 400) {
                    if (!thirdCategoryHeaderAdded && groupings.size() > 3) {
                        thirdCategoryHeaderAdded = true;
                        if (groupings != null && !groupings.isEmpty()) {
                            WalletGrouping wallet = groupings.get(3);
                            mSources.add(new FundingSourceItem(Application.getLocalizedString(wallet.groupAppStringKey)));
                        } else {
                            mSources.add(new FundingSourceItem(Application.getLocalizedString("v4_payment_no_label_caption")));
                        }
                    }
                } else if (indexNo >= 400 && indexNo < 500) {

                    // The 400-499 band gets one header with an empty caption, regardless of the
                    // groupings.
                    if (!unknownCategoryHeaderAdded) {
                        unknownCategoryHeaderAdded = true;
                        mSources.add(new FundingSourceItem(""));

                    }
                } else {
                    // An index outside 0-499 only logs; the funding's wallets are still appended
                    // without a header.
                    Log.e("FundingSourceAdapter", "No funding source category header found");
                }

            } else if (i == 0 && (mUngroupedPaymentsFlag || groupings == null || groupings.isEmpty()) && !availablePaymentsCategoryHeader) {
                availablePaymentsCategoryHeader = true;
                mSources.add(new FundingSourceItem(Application.getLocalizedString("v4_available_payments_caption")));
            }
        }
    }


    /**
     * Appends an ADD_FUNDING row for each supported funding whose provider appears in the cases
     * below, keeping the list order. The eligibility-checked provider is offered only while the
     * app-wide availability check fails, and "bim" only while it has no wallets. Providers without
     * a case add nothing.
     */
    public void fillAddWalletItems(List<SupportedFunding> fundings) {
        for (int i = 0; i < fundings.size(); i++) {
            SupportedFunding funding = fundings.get(i);
            if (funding.isSupported) {

                switch (funding.fundingProviderName) {
                    case "chase_pay":
                        if (!Application.isChasePayAvalible()) {
                            mSources.add(new FundingSourceItem(funding, ADD_FUNDING));
                        }
                        break;
                    case "bim":
                        if (!funding.hasWallets()) {
                            mSources.add(new FundingSourceItem(funding, ADD_FUNDING));
                        }
                        break;

                    case "fleetcard":
                    case "mock":
                    case "synchrony":
                    case "merchant_link":
                    case "token_ex":
                    case "zip_line":
                    case "master_pass":
                    case "master_pass_partner":
                    case "tns_cof":
                    case "p97token":
                    case "loyalty_only":
                    case "prepaid_closed_loop":
                        mSources.add(new FundingSourceItem(funding, ADD_FUNDING));
                        break;
                }
            }

        }

    }

    /**
     * Maps a row TYPE to a holder. Each layout is inflated against parent without attaching,
     * because RecyclerView attaches it, and is passed through Application.translateChildViews
     * before the holder wraps it. ADD_FUNDING and ADD_WALLET_FROM_PAYMENT_SCREEN share the add
     * layout, and SOURCE_TYPE and PROVIDER share source_layout, so the casts in onBindViewHolder
     * must follow these pairs. Unknown types return null.
     */
    @Override
    public WalletCardHolder onCreateViewHolder(ViewGroup parent, int type) {
        switch (type) {
            case HEADER_TYPE:
                return new WalletCardHeaderHolder(Application.translateChildViews(LayoutInflater.from(mActivity).inflate(header_layout, parent, false)));
            case SETUP_FUNDING:
                return new WalletCardSetupHolder(Application.translateChildViews(LayoutInflater.from(mActivity).inflate(setup_layout, parent, false)));
            case ADD_FUNDING:
            case ADD_WALLET_FROM_PAYMENT_SCREEN:
                return new WalletCardAddHolder(Application.translateChildViews(LayoutInflater.from(mActivity).inflate(R.layout._v4_listitem_fundingsource_add, parent, false)));
            case NO_WALLETS:
                return new WalletNoPaymentsHolder(Application.translateChildViews(LayoutInflater.from(mActivity).inflate(no_payment_layout, parent, false)));
            case SOURCE_TYPE_SRC:
                return new WalletCardEditHolder(Application.translateChildViews(LayoutInflater.from(mActivity).inflate(source_layout_src, parent, false)));
            case SOURCE_TYPE:
            case PROVIDER:
                return new WalletCardEditHolder(Application.translateChildViews(LayoutInflater.from(mActivity).inflate(source_layout, parent, false)));
            default:
                return null;
        }

    }

    @Override
    public void onBindViewHolder(WalletCardHolder holder, int position) {
        // The row type is read again from mSources, so each branch casts holder to the class
        // onCreateViewHolder built for that same type.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case HEADER_TYPE:
                WalletCardHeaderHolder walletCardHeaderHolder = (WalletCardHeaderHolder) holder;
                // Header rows carry only this text; it was localized when the row was created.
                String text = mSources.get(position).header;
                walletCardHeaderHolder.section.setText(text);
                break;

            case SOURCE_TYPE:
                bindSourceType(holder, position);
                break;

            case SETUP_FUNDING:
                WalletCardSetupHolder walletCardSetupHolder = (WalletCardSetupHolder) holder;
                // The title comes from getSupportedFundingLabel. The secondary line depends on the
                // provider below.
                walletCardSetupHolder.textview_maindisplaytext.setText(mSources.get(position).getSupportedFundingLabel());
                final SupportedFunding supportedFunding = mSources.get(position).supportedFunding;
                // Setup rows come only from the constructor's WALLET branch. Any provider name
                // without a case here throws an Error during binding.
                switch (supportedFunding.fundingProviderName) {
                    case "zip_line":
                        walletCardSetupHolder.textview_secondarydisplaytext.setText(Application.getLocalizedString("v4_payment_wallet_chase_pay_setup"));

                        break;
                    case "chase_pay":
                        if (!Application.isChasePayAvalible()) {
                            walletCardSetupHolder.textview_secondarydisplaytext.setText(Application.getLocalizedString("v4_payment_wallet_chase_pay_setup"));
                        }


                        break;

                    default:
                        throw new Error("NOT IMPLEMENTED YET!!!!");
                }
                // The listener captures this row's funding, so the callback reports which provider
                // to set up.
                walletCardSetupHolder.container.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onItemChoosedListener.onAddSupportedFundingRequested(supportedFunding);

                    }
                });
                break;
            case ADD_FUNDING:
                WalletCardAddHolder walletCardAddHolder = (WalletCardAddHolder) holder;
                // The icon is set on every bind because holders are reused across rows.
                walletCardAddHolder.imageview_card_type.setImageResource(R.drawable.ic_gray_add);
                SupportedFunding sourceFunding = mSources.get(position).supportedFunding;
                // Each binder sets the caption and the click event for its provider. Several
                // provider names share one binder.
                switch (sourceFunding.fundingProviderName) {
                    case "merchant_link":
                    case "tns_cof":
                    case "fleetcard":
                        bindPrecidiaItem(walletCardAddHolder);
                        break;
                    case "token_ex":
                        bindTokenExItem(walletCardAddHolder);
                        break;
                    case "chase_pay":
                        bindChasePayEnableItem(walletCardAddHolder);
                        break;
                    case "bim":
                        bindBimItem(walletCardAddHolder);
                        break;
                    case "mock":
                        bindMockItem(walletCardAddHolder);
                        break;
                    case "synchrony":
                        bindSynchronyItem(walletCardAddHolder);
                        break;
                    case "zip_line":
                        bindZiplineItem(walletCardAddHolder);
                        break;
                    case "master_pass":
                    case "master_pass_partner":
                        bindMasterPassItem(walletCardAddHolder);
                        break;
                    case "p66_credit_card":
                        bindCreditCard(walletCardAddHolder, "Phillips 66 Credit Card");
                        break;
                    case "credit_card":
                        bindCreditCard(walletCardAddHolder, "Credit Card");
                        break;
                    case "loyalty_only":
                        bindCreditCard(walletCardAddHolder, "Credit Card");
                        break;
                    case "p97token":
                        bindSinclairItem(walletCardAddHolder);
                        break;
                    case "prepaid_closed_loop":
                        bindGiftCardItem(walletCardAddHolder);
                        break;

                }
                break;

            case ADD_WALLET_FROM_PAYMENT_SCREEN:
                WalletCardAddHolder walletCardAddScreenHolder = (WalletCardAddHolder) holder;
                walletCardAddScreenHolder.imageview_card_type.setImageResource(R.drawable.ic_gray_add);
                // This is the single generic add row; its click asks for the add-payment screen
                // instead of a specific provider.
                bindAddWalletFromPaymentScreen(walletCardAddScreenHolder);
                break;
            case PROVIDER:
                // PROVIDER rows ignore the row's wallet. They always show the fixed localized
                // title and a local icon, and a tap sends the provider event.
                WalletCardEditHolder walletCardEditHolder = (WalletCardEditHolder) holder;
                walletCardEditHolder.textview_maindisplaytext.setText(Application.getLocalizedString("v4_chase_pay_title"));
                walletCardEditHolder.imageview_card_type.setImageResource(R.drawable.card_icon_chase_image);
                walletCardEditHolder.container.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        onItemChoosedListener.onItemChoosed(WalletCardEvent.EVENT_PROVIDER_CHASEPAY);
                    }
                });
                break;
        }
    }

    /**
     * Fills a wallet row. The main text is the nickname, or the brand name when the nickname is
     * empty. The image comes from the wallet URL via Picasso, or a generic image when there is
     * none. The secondary text is the dots label plus lastFour. It then resets the error icon, the
     * long logo and the main text and image visibility, because holders are recycled. Last,
     * per-provider cases may override the icon, the text or the layout.
     */
    private void bindSourceType(WalletCardHolder holder, int position) {
        WalletCardEditHolder walletCardEditHolder = (WalletCardEditHolder) holder;
        Wallet wallet = mSources.get(position).wallet;
        // The provider that shows a wide logo hides the main text further down, so its text is not
        // set here.
        if (!mSources.get(position).supportedFunding.fundingProviderName.equals("visa_checkout")) {
            holder.textview_maindisplaytext.setText(TextUtils.isEmpty(wallet.nickName) ? wallet.brandName : wallet.nickName);
        }
        if (wallet.imageUrl != null) {
            Picasso.with(walletCardEditHolder.itemView.getContext()).load(wallet.imageUrl).into(walletCardEditHolder.imageview_card_type);
        } else {
            // generic card image when the wallet has none
            Picasso.with(walletCardEditHolder.itemView.getContext()).load("https://images.example/paymentimages/generic.png")
                    .into(walletCardEditHolder.imageview_card_type);
        }
        if (wallet.lastFour != null) {
            holder.textview_secondarydisplaytext.setText(String.format("%s%s", Application.getLocalizedString("v4_four_dots_label"), wallet.lastFour));
        }
        // Expiry is checked once at bind time and captured. A tap on an expired wallet does
        // nothing instead of calling onWalletSelected.
        final boolean isExpired = checkExpireDate(wallet.getExpDate(), walletCardEditHolder);
        walletCardEditHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isExpired) {
                    onItemChoosedListener.onWalletSelected(wallet);
                }
            }
        });


        // These resets undo any provider-specific changes a recycled holder kept from its previous
        // row.
        holder.imageview_error.setVisibility(View.GONE);
        walletCardEditHolder.imageview_card_type.setVisibility(View.VISIBLE);
        walletCardEditHolder.textview_maindisplaytext.setVisibility(View.VISIBLE);
        if (walletCardEditHolder.imageview_card_type_long != null) {
            walletCardEditHolder.imageview_card_type_long.setVisibility(View.GONE);
        }
        // Wallet rows built in the constructor always carry their funding; this check guards items
        // made without one.
        if (mSources.get(position).supportedFunding != null) {
            switch (mSources.get(position).supportedFunding.fundingProviderName) {

                case "merchant_link":
                    if (Application.getFeaturePreferences().featureForceUpdateMerchantLink().get()) {
                        holder.imageview_error.setVisibility(View.VISIBLE);
                    }
                    break;
                case "chase_pay":
                    // Cancelling the pending Picasso request keeps a late URL image from replacing
                    // the local drawable set next. The other cases that set local drawables do the
                    // same.
                    Picasso.with(walletCardEditHolder.itemView.getContext()).cancelRequest(holder.imageview_card_type);
                    if (!wallet.chaseIsEligible && walletCardEditHolder.textview_chasepayineligibilityreason != null) {
                        walletCardEditHolder.textview_chasepayineligibilityreason.setText(wallet.getChasePayIneligibilityReason());
                        walletCardEditHolder.textview_chasepayineligibilityreason.setVisibility(View.VISIBLE);
                    } else {
                        walletCardEditHolder.textview_chasepayineligibilityreason.setVisibility(View.GONE);
                    }
                    // When a token is present, the wallet's own main text replaces the nickname or
                    // brand set earlier.
                    if (wallet.chasePayToken != null) {
                        holder.textview_maindisplaytext.setText(wallet.mainDisplayText);
                    }

                    holder.imageview_card_type.setImageResource(R.drawable.card_icon_chase_image);
                    // Example: secondaryDisplayText "XXXX1234" has length 8, so substring(4, 8)
                    // gives "1234", shown after the dots label.
                    if (wallet.secondaryDisplayText != null) {
                        holder.textview_maindisplaytext.setText(wallet.mainDisplayText);
                        String secondaryText = wallet.secondaryDisplayText;
                        holder.textview_secondarydisplaytext.setText(String.format("%s%s", Application.getLocalizedString("v4_four_dots_label"), secondaryText.substring(secondaryText.length() - 4, secondaryText.length())));
                    }
                    break;
                case "samsung_pay":
                    Picasso.with(walletCardEditHolder.itemView.getContext()).cancelRequest(holder.imageview_card_type);
                    holder.imageview_card_type.setImageResource(R.drawable.ic_samsung_pay_icon);
                    break;

                case "google_pay":
                    Picasso.with(walletCardEditHolder.itemView.getContext()).cancelRequest(holder.imageview_card_type);
                    holder.imageview_card_type.setImageResource(R.drawable.ic_google_pay_mark);


                    break;
                //If funding provider is V.Checkout then set dark logo
                case "visa_checkout":
                    Picasso.with(walletCardEditHolder.itemView.getContext()).cancelRequest(holder.imageview_card_type);

                    // Swaps the square icon and main text for the wide logo. They become INVISIBLE
                    // rather than GONE, so they still take their space in the row.
                    walletCardEditHolder.imageview_card_type_long.setVisibility(View.VISIBLE);
                    walletCardEditHolder.imageview_card_type_long.setImageResource(R.drawable.ic_src_card_dark);
                    walletCardEditHolder.imageview_card_type.setVisibility(View.INVISIBLE);
                    walletCardEditHolder.textview_maindisplaytext.setVisibility(View.INVISIBLE);
                    break;
                case "prepaid_closed_loop":
                    MainActivity mainActivity = (MainActivity) mActivity;
                    // A placeholder shown while the balance is fetched. The holder and wallet are
                    // passed to the activity, and setBalance writes to this same view.
                    holder.textview_secondarydisplaytext.setText("Loading");
                    mainActivity.getGiftCardBalance(wallet, holder);

                    break;


            }
        }


    }

    /**
     * Static, so code that holds only a row holder can write a balance string into its secondary
     * text view.
     */
    public static void setBalance(WalletCardHolder holder, String balance) {
        holder.textview_secondarydisplaytext.setText(balance);

    }

    /**
     * Turns an add row into a single centered caption by hiding the main and secondary text.
     * bindChasePayEnableItem shows them again, which matters when holders are recycled between
     * these row kinds.
     */
    private void makeCenterTextVisible(WalletCardHolder walletCardAddHolder, String text) {
        walletCardAddHolder.textview_center_text.setVisibility(View.VISIBLE);
        walletCardAddHolder.textview_center_text.setText(text);
        walletCardAddHolder.textview_maindisplaytext.setVisibility(View.GONE);
        walletCardAddHolder.textview_secondarydisplaytext.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return mSources.size();
    }

    /**
     * The base version reports no card as expired and ignores holder. Because it is protected, a
     * subclass can override it to mark rows and block selection in bindSourceType.
     */
    protected boolean checkExpireDate(String expDate, WalletCardHolder holder) {
        return false;
    }


    @Override
    public int getItemViewType(int position) {
        // The stored TYPE is the view type, so onCreateViewHolder and onBindViewHolder agree on
        // the holder class for this position.
        FundingSourceItem fundingSourceItem = mSources.get(position);
        return fundingSourceItem.TYPE;
    }

    /**
     * One row. Header rows carry only text, wallet rows carry a funding and a wallet, and setup
     * and add rows carry a funding. The int-only constructor sets only a type. Unset fields stay
     * null, so bind code should read only the fields its row type sets.
     */
    private class FundingSourceItem {
        private String header;
        private Wallet wallet;
        private int TYPE;
        private SupportedFunding supportedFunding;

        public FundingSourceItem(String header) {
            this.header = header;
            this.TYPE = HEADER_TYPE;
        }

        /**
         * The parameter hides the outer constant of the same name, so the passed value, not 5,
         * becomes TYPE. The constructor also builds NO_WALLETS rows.
         */
        public FundingSourceItem(int ADD_WALLET_FROM_PAYMENT_SCREEN) {
            this.TYPE = ADD_WALLET_FROM_PAYMENT_SCREEN;
        }

        /**
         * This constructor builds a SOURCE_TYPE row with no funding.
         */
        public FundingSourceItem(Wallet wallet) {
            this.wallet = wallet;
            this.TYPE = SOURCE_TYPE ;
        }

        public FundingSourceItem(SupportedFunding supportedFunding) {
            this.supportedFunding = supportedFunding;
            this.TYPE = SETUP_FUNDING;
        }

        public FundingSourceItem(SupportedFunding supportedFunding, Wallet wallet) {
            this.supportedFunding = supportedFunding;
            this.wallet = wallet;
            this.TYPE = SOURCE_TYPE ;
        }

        /**
         * Used for ADD_FUNDING rows, where only the funding is needed to pick a binder.
         */
        public FundingSourceItem(SupportedFunding supportedFunding, int AddType) {
            this.supportedFunding = supportedFunding;
            this.TYPE = AddType;
        }

        /**
         * Used for the PROVIDER row, which has no funding set.
         */
        public FundingSourceItem(Wallet wallet, int AddType) {
            this.wallet = wallet;
            this.TYPE = AddType;
        }


        /**
         * Three provider names map to localized titles; any other shows its raw provider name
         * string. It expects supportedFunding to be set, as it is on setup rows.
         */
        public String getSupportedFundingLabel() {
            switch (supportedFunding.fundingProviderName) {
                case "chase_pay":
                    return Application.getLocalizedString("v4_chase_pay_title");
                case "zip_line":
                    return Application.getLocalizedString("v4_zipline_title");
                case "google_pay":
                    return Application.getLocalizedString("v4_google_pay_title");
            }


            return supportedFunding.fundingProviderName;

        }
    }

    /**
     * Row click callbacks. onItemChoosed carries a WalletCardEvent for add and provider rows,
     * onWalletSelected fires for wallet rows not marked expired, and
     * onAddSupportedFundingRequested fires for setup rows.
     */
    public interface OnItemChoosedListener {
        void onItemChoosed(WalletCardEvent eventType);

        void onWalletSelected(Wallet wallet);

        void onAddSupportedFundingRequested(SupportedFunding supportedFunding);
    }

    private void bindZiplineItem(WalletCardAddHolder walletCardAddHolder) {
        // Each add binder follows the same pattern: a centered localized caption, then a click
        // that sends one fixed WalletCardEvent.
        makeCenterTextVisible(walletCardAddHolder, Application.getLocalizedString("v4_zipline_title"));
        walletCardAddHolder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onItemChoosedListener.onItemChoosed(WalletCardEvent.EVENT_ADD_ZIPLINE_REQUESTED);

            }
        });
    }

    private void bindMasterPassItem(WalletCardAddHolder walletCardAddHolder) {
        makeCenterTextVisible(walletCardAddHolder, Application.getLocalizedString("v4_add_payment_masterpass"));
        walletCardAddHolder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onItemChoosedListener.onItemChoosed(WalletCardEvent.EVENT_ADD_MASTERPASS);

            }
        });
    }

    private void bindPrecidiaItem(WalletCardAddHolder walletCardAddHolder) {
        makeCenterTextVisible(walletCardAddHolder, Application.getLocalizedString("v4_add_payment_precidia"));
        walletCardAddHolder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onItemChoosedListener.onItemChoosed(WalletCardEvent.EVENT_ADD_PRECEDIA_REQUESTED);

            }
        });
    }

    /**
     * Setting the click listener to null clears any listener a recycled holder kept from another
     * provider, so these rows do nothing when tapped.
     */
    private void bindCreditCard(WalletCardAddHolder holder, String label) {
        makeCenterTextVisible(holder, label);
        holder.container.setOnClickListener(null);
    }


    private void bindTokenExItem(WalletCardAddHolder walletCardAddHolder) {
        makeCenterTextVisible(walletCardAddHolder, Application.getLocalizedString("v4_android_wallet_add_card"));
        walletCardAddHolder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onItemChoosedListener.onItemChoosed(WalletCardEvent.EVENT_ADD_TOKEN_EX_REQUESTED);

            }
        });
    }

    private void bindBimItem(WalletCardAddHolder walletCardAddHolder) {
        makeCenterTextVisible(walletCardAddHolder, Application.getLocalizedString("v4_bim_title"));
        walletCardAddHolder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onItemChoosedListener.onItemChoosed(WalletCardEvent.EVENT_ADD_BIM_REQUESTED);

            }
        });
    }

    private void bindMockItem(WalletCardAddHolder walletCardAddHolder) {
        makeCenterTextVisible(walletCardAddHolder, Application.getLocalizedString("v4_add_payment_mock"));
        walletCardAddHolder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onItemChoosedListener.onItemChoosed(WalletCardEvent.EVENT_ADD_MOCK_REQUESTED);

            }
        });
    }

    private void bindSynchronyItem(WalletCardAddHolder walletCardAddHolder) {
        makeCenterTextVisible(walletCardAddHolder, Application.getLocalizedString("v4_synchrony_title"));
        walletCardAddHolder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onItemChoosedListener.onItemChoosed(WalletCardEvent.EVENT_ADD_SYNCHRONY_REQUESTED);

            }
        });
    }

    /**
     * The only add row with two text lines. It restores main and secondary visibility and hides
     * the centered caption that makeCenterTextVisible may have left on a recycled holder.
     */
    private void bindChasePayEnableItem(WalletCardAddHolder walletCardAddHolder) {
        walletCardAddHolder.textview_maindisplaytext.setVisibility(View.VISIBLE);
        walletCardAddHolder.textview_secondarydisplaytext.setVisibility(View.VISIBLE);
        walletCardAddHolder.textview_center_text.setVisibility(View.GONE);
        walletCardAddHolder.textview_maindisplaytext.setText(Application.getLocalizedString("v4_chase_pay_title"));
        walletCardAddHolder.textview_secondarydisplaytext.setText(Application.getLocalizedString("v4_payment_wallet_chase_pay_setup"));
        walletCardAddHolder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onItemChoosedListener.onItemChoosed(WalletCardEvent.V4_EVENT_ADD_CHASEPAY_REQUESTED);

            }
        });
    }

    private void bindAddWalletFromPaymentScreen(WalletCardAddHolder walletCardAddHolder) {
        makeCenterTextVisible(walletCardAddHolder, Application.getLocalizedString("v4_add_new_payment"));
        // A lambda form of the same pattern; the event asks for the general add-payment flow
        // instead of a specific provider.
        walletCardAddHolder.container.setOnClickListener(v -> onItemChoosedListener.onItemChoosed(WalletCardEvent.EVENT_ADD_WALLET_FROM_PAYMENT_SCREEN_REQUESTED));
    }
    private void bindSinclairItem(WalletCardAddHolder walletCardAddHolder) {
        makeCenterTextVisible(walletCardAddHolder, Application.getLocalizedString("v4_add_payment_sinclair"));
        walletCardAddHolder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onItemChoosedListener.onItemChoosed(WalletCardEvent.EVENT_ADD_SINCLAIR);

            }
        });
    }
    private void bindGiftCardItem(WalletCardAddHolder walletCardAddHolder) {
        makeCenterTextVisible(walletCardAddHolder, Application.getLocalizedString("v4_add_payment_prepaid_gift_card"));
        walletCardAddHolder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onItemChoosedListener.onItemChoosed(WalletCardEvent.EVENT_ADD_PREPAID_CLOSED_LOOP);

            }
        });
    }

    /**
     * Screen mode chosen by the caller. WALLET adds headers and provider rows,
     * CHANGE_PAYMENT_METHOD adds wallets plus add options, and ADD_WALLET_FROM_PAYMENT_SCREEN adds
     * only add rows.
     */
    public enum TYPE {
        WALLET,
        CHANGE_PAYMENT_METHOD,
        ADD_WALLET_FROM_PAYMENT_SCREEN
    }

}
