/*
 * Builds the list of payment funding sources a user can add, and shows each one as a tappable card
 * in a RecyclerView. The constructor filters the supported fundings once into mAvailableTypes. It
 * keeps only supported entries whose provider name passes that provider's rule, in sorted order.
 * getItemCount and getItemViewType expose that list as rows of a single view type,
 * onCreateViewHolder inflates the add-card layout, and onBindViewHolder picks a bind method by
 * provider name. Each bind method sets the card's label and wires a click that hands a
 * WalletCardEvent to the OnItemChoosedListener, which decides what happens next.
 */
package com.p97.mfp._v4.ui.adapters.wallets;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.chasepay.ChasepayBasePresenterActivity;
import com.p97.mfp.collections.CollectionUtils;
import com.p97.mfp.data.enums.WalletCardEvent;
import com.p97.mfp.ui.adapters.holders.WalletCardAddHolder;
import com.p97.mfp.ui.adapters.holders.WalletCardHolder;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.SupportedFunding;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FundingSourceAddAdapter extends RecyclerView.Adapter<WalletCardHolder> {

    /**
     * The only view type this adapter reports. getItemViewType returns it for every position, so
     * both onCreateViewHolder and onBindViewHolder always take their add-card branch.
     */
    protected static final int ADDING_TYPE = 2;

    /**
     * One entry per addable provider, filled only by the constructor. Row n of the list shows
     * entry n.
     */
    protected List<WalletTypeItem> mAvailableTypes = new ArrayList<>();
    protected OnItemChoosedListener onItemChoosedListener;
    protected Activity mActivity;
    /**
     * Layout inflated for each row in onCreateViewHolder. It is protected and not final, so it can
     * be replaced before any views are created.
     */
    protected int add_layout = R.layout._v4_listitem_fundingsource_add;

    /**
     * Set to true by the constructor as soon as it meets any entry with isSupported true, whether
     * or not a row was added for that entry. It stays false when no entry is supported, for
     * example when the list is empty.
     */
    public boolean isAnyFundingSupported = false;

    public FundingSourceAddAdapter(Activity activity, List<SupportedFunding> fundings, OnItemChoosedListener onItemChoosedListener){
        this.onItemChoosedListener = onItemChoosedListener;
        this.mActivity = activity;

        mAvailableTypes.clear();

        List<SupportedFunding> sortedFundings = CollectionUtils.safe(fundings);
        // Sorts by the natural ordering of SupportedFunding, so the rows follow that order rather
        // than the order received. The sort works in place on the list that safe returns.
        Collections.sort(sortedFundings);

        for (SupportedFunding supportedFunding : sortedFundings) {
            // Unsupported entries are skipped before the flag at the bottom of the loop is set, so
            // they add no row and do not count as supported funding.
            if (!supportedFunding.isSupported) {
                continue;
            }

            switch (supportedFunding.fundingProviderName) {
                case "merchant_link":
                    // The merchant_link row is offered only while this feature preference reads
                    // false.
                    if (!Application.getFeaturePreferences().featureForceUpdateMerchantLink().get()){
                        mAvailableTypes.add(new WalletTypeItem(supportedFunding.fundingProviderName));
                    }
                    break;
                case "bim":
                    // only offered while the user has no wallets yet
                    if (!supportedFunding.hasWallets()) {
                        mAvailableTypes.add(new WalletTypeItem(supportedFunding.fundingProviderName));
                    }
                    break;
                // These provider names have no extra condition, so each supported entry adds
                // exactly one row.
                case "master_pass":
                case "zip_line":
                case "mock":
                case "synchrony":
                case "token_ex":
                case "tns_cof":
                case "fleetcard":
                case "worldpay_cof":
                case "prepaid_closed_loop":
                case "visa_checkout":
                case "p97token":
                    mAvailableTypes.add(new WalletTypeItem(supportedFunding.fundingProviderName));
                    break;
                case "chase_pay":
                    // The chase_pay row is offered only when the hosting activity is a
                    // ChasepayBasePresenterActivity and isChasePayEnabled returns false for the
                    // payload's user id. With any other activity the row is never added. This case
                    // reads supportedFunding.payload, so it expects a payload to be present.
                    if((this.mActivity instanceof ChasepayBasePresenterActivity)) {
                        ChasepayBasePresenterActivity mChasepayActivity = (ChasepayBasePresenterActivity) mActivity;
                        if (!mChasepayActivity.isChasePayEnabled(supportedFunding.payload.chasePayUserId)) {
                            mAvailableTypes.add(new WalletTypeItem(supportedFunding.fundingProviderName));
                        }
                    }
                    break;
                // Unknown provider names add no row, but they still reach the line that sets
                // isAnyFundingSupported.
                default:
                    break;
            }

            isAnyFundingSupported = true;
        }
    }

    /**
     * The data for one row: only the provider name, which onBindViewHolder switches on to choose a
     * bind method.
     */
    public class WalletTypeItem {
        public String fundingProviderName;

        WalletTypeItem(String fundingProviderName) {
            this.fundingProviderName = fundingProviderName;
        }
    }

    /**
     * Callbacks for the user's choice. The holder's click delegate calls the no-argument
     * onItemChoosed, and the bind methods call onItemChoosed with a provider-specific
     * WalletCardEvent.
     */
    public interface OnItemChoosedListener {
        void onWalletChoosed(Wallet wallet);
        void onItemChoosed();
        void onItemChoosed(WalletCardEvent walletCardEvent);
    }

    @NonNull
    @Override
    public WalletCardHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Because getItemViewType always reports ADDING_TYPE, this branch runs for every row. The
        // view is inflated with attachToRoot false, so the RecyclerView attaches it itself.
        if(i == ADDING_TYPE) {
            View cardVie = LayoutInflater.from(mActivity).inflate(add_layout, viewGroup, false);
            // The delegate calls the no-argument onItemChoosed whenever WalletCardAddHolder
            // reports a click. The container listeners set in the bind methods report the
            // provider-specific event separately.
            WalletCardAddHolder result = new WalletCardAddHolder(cardVie, new WalletCardAddHolder.ClickDelegate() {
                @Override
                public void didViewClick(WalletCardAddHolder holder) {
                    onItemChoosedListener.onItemChoosed();
                    int pos = holder.getAdapterPosition();
                }
            });
            return result;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull WalletCardHolder holder, int pos) {
        // Every position reports ADDING_TYPE, so the casts to WalletCardAddHolder below match the
        // holder that onCreateViewHolder built.
        int viewType = getItemViewType(pos);
        if(viewType == ADDING_TYPE) {
            // The add icon is set before the switch, so every row shows it whatever the provider
            // is.
            holder.imageview_card_type.setImageResource(R.drawable.ic_gray_add);

            // The position indexes mAvailableTypes directly. For example, position 2 binds the
            // third provider in sorted order. A name with no case below keeps only the icon.
            WalletTypeItem item = mAvailableTypes.get(pos);
            switch (item.fundingProviderName) {
                case "chase_pay":
                    bindChasePayEnableItem((WalletCardAddHolder) holder);
                    break;
                case "merchant_link":
                    bindPrecidiaItem((WalletCardAddHolder) holder);
                    break;
                case "master_pass":
                    bindMasterPassItem((WalletCardAddHolder) holder);
                    break;
                case "visa_checkout":
                    bindVisaCheckoutItem((WalletCardAddHolder) holder);
                    break;
                case "zip_line":
                    bindZiplineItem((WalletCardAddHolder) holder);
                    break;
                case "bim":
                    bindBimItem((WalletCardAddHolder) holder);
                    break;
                case "mock":
                    bindMockItem((WalletCardAddHolder) holder);
                    break;
                case "synchrony":
                    bindSynchronyItem((WalletCardAddHolder) holder);
                    break;
                // Both credit card names go to bindCreditCard with a fixed title string rather
                // than a localized key.
                case "p66_credit_card":
                    bindCreditCard((WalletCardAddHolder) holder, "Partner Station Credit Card");
                    break;
                case "credit_card":
                    bindCreditCard((WalletCardAddHolder) holder, "Credit Card");
                    break;
                case "token_ex":
                    bindTokenExItem((WalletCardAddHolder) holder);
                    break;
                case "tns_cof":
                    bindCardOnFile((WalletCardAddHolder) holder);
                    break;
                case "fleetcard":
                    bindFleetcardItem((WalletCardAddHolder) holder);
                    break;
                case "worldpay_cof":
                    bindWorldpayItem((WalletCardAddHolder) holder);
                    break;
                case "prepaid_closed_loop":
                    bindGiftCardItem((WalletCardAddHolder) holder);
                    break;
                case "p97token":
                    bindSinclairItem((WalletCardAddHolder) holder);
                    break;
            }
        }
    }

    /**
     * Gives the card a single centered label by hiding the main and secondary text. This way a
     * recycled view that showed those fields earlier does not keep showing them.
     */
    private void makeCenterTextVisible(@NonNull WalletCardHolder holder, String text) {
        holder.textview_center_text.setVisibility(View.VISIBLE);
        holder.textview_center_text.setText(text);
        holder.textview_maindisplaytext.setVisibility(View.GONE);
        holder.textview_secondarydisplaytext.setVisibility(View.GONE);
    }

    /**
     * Each bind method from here on follows the same pattern: a localized label through
     * makeCenterTextVisible, then a container click that sends that provider's WalletCardEvent to
     * the listener. Rebinding a recycled holder replaces its container listener, so a tap reports
     * the event for the row currently bound.
     */
    private void bindCardOnFile(@NonNull WalletCardAddHolder holder) {
        makeCenterTextVisible(holder, Application.getLocalizedString("v4_add_payment_card_on_file"));
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemChoosedListener.onItemChoosed(WalletCardEvent.EVENT_ADD_TNS_REQUESTED);
            }
        });
    }

    private void bindFleetcardItem(@NonNull WalletCardAddHolder holder) {
        makeCenterTextVisible(holder, Application.getLocalizedString("v4_payment_wallet_fleetcard"));
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemChoosedListener.onItemChoosed(WalletCardEvent.EVENT_ADD_FLEETCARD_REQUESTED);
            }
        });
    }

    private void bindWorldpayItem(@NonNull WalletCardAddHolder holder) {
        makeCenterTextVisible(holder, Application.getLocalizedString("v4_add_payment_worldpay"));
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemChoosedListener.onItemChoosed(WalletCardEvent.EVENT_ADD_WORLDPAY);
            }
        });
    }

    private void bindZiplineItem(@NonNull WalletCardAddHolder holder) {
        makeCenterTextVisible(holder, Application.getLocalizedString("v4_add_payment_zipline"));
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemChoosedListener.onItemChoosed(WalletCardEvent.EVENT_ADD_ZIPLINE_REQUESTED);
            }
        });
    }

    private void bindPrecidiaItem(@NonNull WalletCardAddHolder holder) {
        makeCenterTextVisible(holder, Application.getLocalizedString("v4_add_payment_precidia"));
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemChoosedListener.onItemChoosed(WalletCardEvent.EVENT_ADD_PRECEDIA_REQUESTED);
            }
        });
    }

    /**
     * Sets only the label from the given title and attaches no container click listener of its
     * own.
     */
    private void bindCreditCard(@NonNull WalletCardAddHolder holder, String title) {
        makeCenterTextVisible(holder, title);
    }

    private void bindTokenExItem(@NonNull WalletCardAddHolder holder) {
        makeCenterTextVisible(holder, Application.getLocalizedString("v4_add_payment_tokenex"));
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemChoosedListener.onItemChoosed(WalletCardEvent.EVENT_ADD_TOKEN_EX_REQUESTED);
            }
        });
    }

    private void bindBimItem(@NonNull WalletCardAddHolder holder) {
        makeCenterTextVisible(holder, Application.getLocalizedString("v4_add_payment_bim"));
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemChoosedListener.onItemChoosed(WalletCardEvent.EVENT_ADD_BIM_REQUESTED);
            }
        });
    }

    private void bindMockItem(@NonNull WalletCardAddHolder holder) {
        makeCenterTextVisible(holder, Application.getLocalizedString("v4_add_payment_mock"));
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemChoosedListener.onItemChoosed(WalletCardEvent.EVENT_ADD_MOCK_REQUESTED);
            }
        });
    }

    private void bindSynchronyItem(@NonNull WalletCardAddHolder holder) {
        makeCenterTextVisible(holder, Application.getLocalizedString("v4_add_payment_synchrony"));
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemChoosedListener.onItemChoosed(WalletCardEvent.EVENT_ADD_SYNCHRONY_REQUESTED);
            }
        });
    }

    /**
     * Unlike makeCenterTextVisible, this leaves the secondary text visible next to the centered
     * label, and it does not set that secondary text here.
     */
    private void bindChasePayEnableItem(@NonNull WalletCardAddHolder holder) {
        holder.textview_maindisplaytext.setVisibility(View.GONE);
        holder.textview_secondarydisplaytext.setVisibility(View.VISIBLE);
        holder.textview_center_text.setVisibility(View.VISIBLE);
        holder.textview_center_text.setText(Application.getLocalizedString("v4_add_payment_chasepay"));
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemChoosedListener.onItemChoosed(WalletCardEvent.V4_EVENT_ADD_CHASEPAY_REQUESTED);
            }
        });
    }

    private void bindMasterPassItem(@NonNull WalletCardAddHolder holder) {
        makeCenterTextVisible(holder, Application.getLocalizedString("v4_add_payment_masterpass"));
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemChoosedListener.onItemChoosed(WalletCardEvent.EVENT_ADD_MASTERPASS);
            }
        });
    }

    private void bindVisaCheckoutItem(@NonNull WalletCardAddHolder holder) {
        makeCenterTextVisible(holder, Application.getLocalizedString("v4_add_payment_visa_checkout"));
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemChoosedListener.onItemChoosed(WalletCardEvent.EVENT_ADD_VISA_CHECKOUT);
            }
        });
    }

    private void bindSinclairItem(@NonNull WalletCardAddHolder holder) {
        makeCenterTextVisible(holder, Application.getLocalizedString("v4_add_payment_sinclair"));
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemChoosedListener.onItemChoosed(WalletCardEvent.EVENT_ADD_SINCLAIR);
            }
        });
    }

    private void bindGiftCardItem(@NonNull WalletCardAddHolder holder) {
        makeCenterTextVisible(holder, Application.getLocalizedString("v4_add_payment_prepaid_gift_card"));
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemChoosedListener.onItemChoosed(WalletCardEvent.EVENT_ADD_PREPAID_CLOSED_LOOP);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Equals the number of rows the constructor built. It is zero when no entry passed its
        // filter.
        return mAvailableTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The same view type for every position; the position argument is not used.
        return ADDING_TYPE;
    }
}
