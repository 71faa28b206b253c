/*
 * Shows one loyalty card, passed in through newInstance's argument bundle, and fills the card
 * widget differently for the FIS, KRS and "NaN" program types. initView reads the card, sets
 * default button visibility, then branches on program type and asks LoyaltyCardDetailsPresenter to
 * load a profile or KRS points. The presenter answers through the view callbacks:
 * onFisCardInfoRequestDone/Error for the balance, showKrsRegistered/Unregistered for the club
 * buttons, and showCardDeleted after removal. initView must run first, because it sets
 * mLoyaltyCard and preferences_, which the click handlers and configureClubInfoContainer use.
 * mBalance keeps the last FIS balance so the barcode screen can show it. The LoyaltyStateManager
 * not-found flag decides whether an FIS card loads its profile or shows a prompt.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.loyaltycarddetails;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.gelsdk.widget.CreditCardInfo;
import com.p97.gelsdk.widget.LoadingIndicator;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._data.DataManager;
import com.p97.mfp._data.local.model.KrsCardHolderInfo;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.fragments.addrewards.addrewardscard.AddRewardsCardFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.LoyaltyStateManager;
import com.p97.mfp._v4.ui.fragments.loyalty.loyaltylist.LoyaltyListFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.removeloyaltycardconfirmation.RemoveLoyaltyCardConfirmationFragment;
import com.p97.mfp.preferences.FeaturePreferences_;
import com.p97.mfp.ui.utils.UIUtils;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCard;
import com.p97.opensourcesdk.network.responses.LoyaltyProfileResponse;
import com.p97.opensourcesdk.network.responses.RequestResult;

public class LoyaltyCardDetailsFragment
        extends PresenterFragment<LoyaltyCardDetailsPresenter>
        implements LoyaltyCardDetailsMvpView {

    public final static String TAG = LoyaltyCardDetailsFragment.class.getSimpleName();

    /**
     * Bundle key for the serialized card. initView reads it back, so the fragment needs to be
     * built through newInstance.
     */
    private final static String LOYALTY_CARD_KEY = "loyaltyCardKey";

    private LoyaltyCard mLoyaltyCard;

    @BindView(R.id.creditCardInfo)
    CreditCardInfo creditCardInfo;

    @BindView(R.id.tvName)
    TextView tvName;

    @BindView(R.id.textview_subtitle)
    TextView textviewSubtitle;

    @BindView(R.id.textview_delete)
    TextView textViewDelete;

    @BindView(R.id.imageview_delete)
    ImageView imageViewDelete;

    @BindView(R.id.loadingIndicator)
    LoadingIndicator loadingIndicator;

    @BindView(R.id.textview_title)
    TextView textviewTitle;

    @BindView(com.p97.bsmart.R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.btnClubStatus)
    View btnClubStatus;

    @BindView(R.id.barcodeButton)
    View barCodeButton;

    @BindView(R.id.btnGameStatus)
    View btnGameStatus;

    @BindView(R.id.constraintName)
    View constraintName;

    @BindView(R.id.addPaymentContainer)
    View addPaymentContainer;

    @BindView(R.id.bAddPayment)
    Button addpayment;

    /**
     * Stays 0 until onFisCardInfoRequestDone stores a balance, so the barcode screen shows 0
     * before the profile has loaded.
     */
    long mBalance = 0;

    /**
     * Created in initView. configureClubInfoContainer and both status click handlers read their
     * URLs from it.
     */
    FeaturePreferences_ preferences_;


    @Override
    protected LoyaltyCardDetailsPresenter generatePresenter() {
        return new LoyaltyCardDetailsPresenter();
    }

    public static LoyaltyCardDetailsFragment newInstance(LoyaltyCard loyaltyCard) {
        LoyaltyCardDetailsFragment fragment = new LoyaltyCardDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable(LOYALTY_CARD_KEY, loyaltyCard);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Ignores the response and runs the same reload as the action button.
     */
    private void onBtnActionResult(RequestResult response) {
        onBtnActionClicked();
    }

    @OnClick(R.id.barcodeButton)
    void onBarcodeClick() {
        getMainActivity().showLoyaltyBarcodeCard(mBalance, mLoyaltyCard);
    }

    @OnClick(R.id.bAdBtn)
    public void onBtnActionClicked() {
        getPresenter().loadLoyaltyProfile(mLoyaltyCard);
        String loadingBalanceLabel = Application.getLocalizedString("v4_loyalty_balance_loading");
        creditCardInfo.tvBalance.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
        creditCardInfo.tvBalance.setText(loadingBalanceLabel);
    }

    @OnClick(R.id.ivEdit)
    public void onEditClicked() {
        AddRewardsCardFragment fragment = (AddRewardsCardFragment) AddRewardsCardFragment.createForValidateKrsCard(mLoyaltyCard.getLoyaltyCardId());
        fragment.setOnCompleteListener(new AddRewardsCardFragment.OnCompleteListener() {
            @Override
            public void onComplete() {
                getPresenter().onReady();
            }
        });
        addFragmentFromTheRightSide(fragment, AddRewardsCardFragment.TAG);
    }

    @Override
    protected void initView() {
        // Takes the card from the arguments, which newInstance fills in.
        mLoyaltyCard = (LoyaltyCard) getArguments().getSerializable(LOYALTY_CARD_KEY);

        mLoyaltyCard.getUsername();

        creditCardInfo.tvBalance.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
        String cardNumber = mLoyaltyCard.getLoyaltyCardId();
        // The card id must be at least four characters long, or substring throws. For example,
        // "1234567890" gives "7890", which is shown after the localized dots label.
        String lastFour = cardNumber.substring(cardNumber.length() - 4);

        creditCardInfo.tvCardNumber.setText(Application.getLocalizedString("v4_four_dots_label") + lastFour);
        creditCardInfo.tvBalanceTitle.setText(Application.getLocalizedString("v4_loyalty_your_current_balance"));

        creditCardInfo.ivLogo.setImageDrawable(getResources().getDrawable(R.drawable._v4_new_refresh, null));
        preferences_ = new FeaturePreferences_(getContext());

        toolbar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        getPresenter().onReady();

        String loyaltyProgramType = mLoyaltyCard.getLoyaltyProgramType();

        // Defaults before branching: both status buttons are visible and the barcode button is
        // hidden. Each branch below only overrides what it needs.
        btnGameStatus.setVisibility(View.VISIBLE);
        btnClubStatus.setVisibility(View.VISIBLE);
        barCodeButton.setVisibility(View.GONE);

        // Requires a non-null program type; any value other than "FIS", "KRS" or "NaN" keeps the
        // defaults above.
        if (loyaltyProgramType.equals("FIS")) {
            btnGameStatus.setVisibility(View.GONE);
            btnClubStatus.setVisibility(View.GONE);
            constraintName.setVisibility(View.GONE);
            creditCardInfo.ivLogo.setImageDrawable(getResources().getDrawable(R.drawable._v4_ic_refresh, null));
            creditCardInfo.setCardNumber(mLoyaltyCard.getLoyaltyCardId());
            // The flag is set by LoyaltyLoginPresenter.checkLoyaltyProfile when the account is not
            // found. In that case no profile load starts, and the user is asked for a password if
            // the card has a username, or to relink it if not.
            if (LoyaltyStateManager.getInstance().isLoyaltyUserNotFound) {
                if (mLoyaltyCard != null && mLoyaltyCard.getUsername() != null) {
                    onFisCardInfoRequestError(Application.getLocalizedString("v4_balance_bar_need_password"));
                } else {
                    onFisCardInfoRequestError(Application.getLocalizedString("v4_loyalty_card_relink"));
                }
            } else {
                getPresenter().loadLoyaltyProfile(mLoyaltyCard);
            }

            // The add-payment prompt is shown only for FIS cards, and only when the activity
            // reports no payment methods.
            if (getMainActivity().hasNoPaymentMethods()) {
                addPaymentContainer.setVisibility(View.VISIBLE);
            }
        } else if (loyaltyProgramType.equals("KRS")) {
            //KRS holder info
            if (DataManager.getInstance().getKrsHolderInfo() == null || DataManager.getInstance().getKrsHolderInfo().getPinCode() == null) {
                btnGameStatus.setVisibility(View.GONE);
                btnClubStatus.setVisibility(View.GONE);
                creditCardInfo.ivLogo.setVisibility(View.GONE);
                getPresenter().loadKRSPoints(mLoyaltyCard.getSecondaryDisplayText());
            }
        } else if(loyaltyProgramType.equals("NaN"))
        {
            // The "NaN" program type shows a fixed zero balance, and no request is made for it.
            creditCardInfo.tvBalance.setText("0 PTS");

        }
    }

    @OnClick(R.id.tvRemoveCard)
    public void onRemoveClicked() {
        RemoveLoyaltyCardConfirmationFragment fragment = new RemoveLoyaltyCardConfirmationFragment();
        // The card is removed only after the confirmation fragment calls back; the presenter then
        // reports through showCardDeleted.
        fragment.setRemoveActionListener(new RemoveLoyaltyCardConfirmationFragment.RemoveActionListener() {
            @Override
            public void onRemoveAction() {
                getPresenter().onRemoveCardClicked(mLoyaltyCard);
            }
        });
        addFragmentWithoutAnimation(fragment, RemoveLoyaltyCardConfirmationFragment.TAG);
    }

    @OnClick(R.id.bAddPayment)
    public void onAddPaymentClicked() {
        mLoyaltyCard.getUsername();
        getMainActivity().showAddFundingSourceList();
    }

    @Override
    public void onLoyaltyInfoUpdateSuccesfull() {

    }

    @Override
    public void onLoyaltyInfoUpdateFailed(Throwable error) {

    }

    @Override
    public void onFisCardInfoRequestDone(LoyaltyProfileResponse response, String userName) {
        // For example, a balance of 1500 is shown as "1500 " followed by the localized points
        // label. The value is also kept for the barcode screen.
        mBalance = response.getBalance();

        String pointsBank = mBalance + " " + Application.getLocalizedString("v4_loyalty_balance_points");

        creditCardInfo.tvBalance.setText(pointsBank);
        creditCardInfo.tvBalance.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
        tvName.setText(userName);

        creditCardInfo.ivLogo.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFisCardInfoRequestError(String error) {
        creditCardInfo.tvBalance.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
        // An empty error falls back to the service-unavailable key. Otherwise the given text is
        // passed through getLocalizedString.
        creditCardInfo.tvBalance.setText(
                Application.getLocalizedString((TextUtils.isEmpty(error)) ? "v4_loyalty_service_unavailable" : error));
        creditCardInfo.ivLogo.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCardDeleted() {
        // Looks the list up by tag first. If that fails, it scans the fragment manager, and the
        // last LoyaltyListFragment found wins.
        LoyaltyListFragment loyaltyListFragment = (LoyaltyListFragment) getMainActivity().findFragmentByTag(LoyaltyListFragment.TAG);
        if (loyaltyListFragment == null) {
            for (Fragment fragment : getFragmentManager().getFragments()) {
                if (fragment instanceof LoyaltyListFragment) {
                    loyaltyListFragment = (LoyaltyListFragment) fragment;
                }
            }
        }
        getMainActivity().reloadFundingsIfNeeded();
        if (loyaltyListFragment != null) {
            showProgress();

            // While the list refreshes, progress stays visible. It is hidden and this screen
            // popped only in onRemoveFinished.
            loyaltyListFragment.refresh(new LoyaltyListFragment.OnRefreshFinishedListener() {
                @Override
                public void onRefreshFinished(LoyaltyCard loyaltyCard) {
                    showProgress();
                }

                @Override
                public void onRemoveFinished() {
                    hideProgress();
                    getMainActivity().getSupportFragmentManager().popBackStack();
                }
            });
        } else {
            // With no list screen to refresh, this screen is popped at once.
            getMainActivity().getSupportFragmentManager().popBackStack();
        }

    }

    @Override
    public void showProgress() {
        // Guards against calls when the fragment has no activity or the bound indicator is null.
        if (getActivity() != null && loadingIndicator != null) {
            loadingIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        if (getActivity() != null && loadingIndicator != null) {
            loadingIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showKrsRegistered(KrsCardHolderInfo krsCardHolderInfo) {
        creditCardInfo.ivLogo.setVisibility(View.VISIBLE);
        creditCardInfo.tvCreditCardName.setVisibility(View.GONE);
        // Registered KRS holders get the full card number and the holder's last name, and then a
        // points load starts.
        creditCardInfo.setCardNumber(mLoyaltyCard.getLoyaltyCardId());
        configureClubInfoContainer();

        creditCardInfo.tvBalance.setText(Application.getLocalizedString("v4_loyalty_balance_loading"));
        tvName.setText(krsCardHolderInfo.getLastName());

        getPresenter().loadKRSPoints(mLoyaltyCard.getSecondaryDisplayText());
    }

    @Override
    public void showKrsUnregistered() {
        // The logo is hidden only for KRS cards; other types keep it as set earlier.
        if (mLoyaltyCard.getLoyaltyProgramType().equals("KRS")) {
            creditCardInfo.ivLogo.setVisibility(View.GONE);
        }

        creditCardInfo.tvBalance.setText(Application.getLocalizedString("v4_loyalty_balance_loading"));
        tvName.setText("");
        configureClubInfoContainer();
    }

    /**
     * Sets up the game and club buttons from the configured URLs.
     */
    private void configureClubInfoContainer() {
        int colorOfTextSubtitle = ContextCompat.getColor(getContext(), R.color.app_color_gray_dark);
        TextView gameStatusText = btnGameStatus.findViewById(R.id.textview);
        // A button whose URL fails isNotUrl is removed from its parent, not just hidden, so it
        // cannot come back through setVisibility. The parent check keeps an already removed button
        // from being removed again; in that case the else branch only updates the detached view.
        if (isNotUrl(preferences_.urlKrsGame().get()) && btnGameStatus.getParent() != null) {
            ((ViewManager) btnGameStatus.getParent()).removeView(btnGameStatus);
        } else {
            btnGameStatus.setVisibility(View.VISIBLE);
            gameStatusText.setText(Application.getLocalizedString("v4_loyalty_game_status"));
            gameStatusText.setTextColor(colorOfTextSubtitle);
        }

        if (isNotUrl(preferences_.urlKrsClubs().get()) && btnClubStatus.getParent() != null) {
            ((ViewManager) btnClubStatus.getParent()).removeView(btnClubStatus);
        } else {
            btnClubStatus.setVisibility(View.VISIBLE);
            TextView clubStatusText = btnClubStatus.findViewById(R.id.textview);
            clubStatusText.setText(Application.getLocalizedString("v4_loyalty_club_status"));
            clubStatusText.setTextColor(colorOfTextSubtitle);
        }
    }

    @OnClick(R.id.btnClubStatus)
    public void onClickStatus() {
        // Every "##CARD_NUMBER##" placeholder in the configured URL is replaced with the card id
        // before the URL is opened.
        UIUtils.openUrlInBrowser(preferences_.urlKrsClubs().get().replace("##CARD_NUMBER##", mLoyaltyCard.getLoyaltyCardId()), getMainActivity());
    }

    @OnClick(R.id.btnGameStatus)
    public void onClickGameStatus() {
        UIUtils.openUrlInBrowser(preferences_.urlKrsGame().get().replace("##CARD_NUMBER##", mLoyaltyCard.getLoyaltyCardId()), getMainActivity());
    }

    /**
     * Returns true for an empty string or any string URLUtil rejects. For a valid URL, isEmpty is
     * already false at the last return, so the result is false whether or not it starts with
     * "http".
     */
    private boolean isNotUrl(String url) {
        boolean isEmpty = TextUtils.isEmpty(url);
        boolean isValidUrl = URLUtil.isValidUrl(url);

        if (isEmpty || !isValidUrl) {
            return true;
        }


        boolean startsWithHttp = url.startsWith("http");
        boolean startsWithHttps = url.startsWith("https");


        if (startsWithHttp || startsWithHttps) {
            return false;
        }

        return isEmpty;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_loyalty_card_details;
    }

}
