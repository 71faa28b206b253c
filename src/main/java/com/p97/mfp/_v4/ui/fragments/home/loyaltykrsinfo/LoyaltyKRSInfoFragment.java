/*
 * Home-screen loyalty tile that shows either a card's points balance or a setup prompt, and opens
 * the card when tapped. setInfo decides what is shown. For a KRS program whose stored holder info
 * or PIN is missing, it registers a new KrsCardHolderInfo built from the card id and shows
 * localized prompt text. Otherwise it shows the balance. A tap leads to one of three places: the
 * expired-login screen, the AddRewardsCardFragment validation flow, or the card view. When
 * validation completes, the presenter's onReady calls back reloadHomeScreen. show and hide animate
 * the container between two layouts that the static block picks once, at class load.
 */
package com.p97.mfp._v4.ui.fragments.home.loyaltykrsinfo;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._data.DataManager;
import com.p97.mfp._data.local.model.KrsCardHolderInfo;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.fragments.addrewards.addrewardscard.AddRewardsCardFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.LoyaltyStateManager;
import com.p97.opensourcesdk.network.responses.homeinforesponse.FISAuthenticatedHomeItem;

public class LoyaltyKRSInfoFragment
        extends PresenterFragment<LoyaltyKRSInfoPresenter>
        implements LoyaltyKRSInfoMvpView {

    public static final String TAG = LoyaltyKRSInfoFragment.class.getSimpleName();
    @BindView(R.id.container)
    ConstraintLayout container;
    @BindView(R.id.textview_secondarydisplaytext)
    TextView textview_secondarydisplaytext;
    @BindView(R.id.textview_maindisplaytext)
    TextView textview_maindisplaytext;
    @BindView(R.id.tvView)
    TextView textview_viewLoyalty;

    private FISAuthenticatedHomeItem info;

    /**
     * These are the layout ids for the tile's two states. The static block below may replace both
     * with the gulf layouts.
     */
    static int _v4_fragment_loyalty_krs_1 = R.layout._v4_fragment_loyalty_krs_1;
    static int _v4_fragment_loyalty_krs_2 = R.layout._v4_fragment_loyalty_krs_2;


    static {
        // Both feature checks select the same gulf layouts, so either flag alone is enough to
        // switch. They are evaluated once, when the class is loaded.
        if (Application.FEATURE_GULF_HOMESCREEN()) {
            _v4_fragment_loyalty_krs_1 =   R.layout.gulf_fragment_loyalty_krs_1;
            _v4_fragment_loyalty_krs_2 =   R.layout.gulf_fragment_loyalty_krs_2;
        }

        if (Application.FEATURE_ALTERNATE_HOMESCREEN()) {
            _v4_fragment_loyalty_krs_1 =   R.layout.gulf_fragment_loyalty_krs_1;
            _v4_fragment_loyalty_krs_2 =   R.layout.gulf_fragment_loyalty_krs_2;
        }

    }


    @Override
    protected LoyaltyKRSInfoPresenter generatePresenter() {
        return new LoyaltyKRSInfoPresenter();
    }

    @Override
    protected void initView() {
        // The view is inflated from the first layout, then moved at once to the state set by the
        // second layout. show() moves it back.
        hide();
    }

    @Override
    protected int getLayoutRes() {
        return _v4_fragment_loyalty_krs_1;
    }

    @OnClick(R.id.constraintlayout_home_station)
    public void showKRS() {

        // Taps that arrive before setInfo has stored an item are ignored.
        if (info == null) return;

        // A loyalty user flagged as not found goes to the expired-login screen instead of any card
        // flow.
        if (LoyaltyStateManager.getInstance().isLoyaltyUserNotFound) {

            getMainActivity().showExpiredLoyaltyLoginScreen(null);
        } else {

            String cardNumber = info.getLoyaltyCardId();


            // This is the same test as in setInfo: a KRS card with no stored holder info or no PIN
            // must be validated before it can be viewed. getLoyaltyProgramType() must be non-null
            // here, because equals is called on it.
            if (info.getLoyaltyProgramType().equals("KRS") && (DataManager.getInstance().getKrsHolderInfo() == null || DataManager.getInstance().getKrsHolderInfo().getPinCode() == null)) {

                AddRewardsCardFragment fragment = (AddRewardsCardFragment) AddRewardsCardFragment.createForValidateKrsCard(cardNumber);
                // When validation finishes, the presenter's onReady leads to reloadHomeScreen, so
                // the tile is refreshed from new home data.
                fragment.setOnCompleteListener(new AddRewardsCardFragment.OnCompleteListener() {
                    @Override
                    public void onComplete() {
                        getPresenter().onReady();
                    }
                });
                addFragmentFromTheRightSide(fragment, AddRewardsCardFragment.TAG);

            } else {

                // A card that is non-KRS, or already has a PIN, is opened directly with its id and
                // the home item.
                getMainActivity().showLoyaltyCard(cardNumber, info);
            }

        }
    }


    /**
     * Animates the container toward the first layout; hide() uses the second.
     */
    public void show() {
        startTransitionAnimation(container, _v4_fragment_loyalty_krs_1);
    }


    public void hide() {
        startTransitionAnimation(container, _v4_fragment_loyalty_krs_2);
    }

    @Override
    public void reloadHomeScreen() {
        // The validated card changes the home data (points, card state), so it is loaded again.
        getMainActivity().getStationDetailsFragment().reloadStationData();
    }

    /**
     * Stores the item for later taps and fills the tile. For example, a non-KRS item with balance
     * -5 shows 0 points, and one with balance 120 shows 120 points.
     */
    public void setInfo(FISAuthenticatedHomeItem info) {


        this.info = info;


        if (info.getLoyaltyProgramType().equals("KRS") && (DataManager.getInstance().getKrsHolderInfo() == null || DataManager.getInstance().getKrsHolderInfo().getPinCode() == null)) {

            // A holder record built from the card id alone is registered before the
            // v4_krs_enter_last_name_pin text is shown as an error.
            KrsCardHolderInfo krsCardHolderInfo = new KrsCardHolderInfo(info.getLoyaltyCardId());

            DataManager.getInstance().setKrsRegistered(krsCardHolderInfo);
            String error = Application.getLocalizedString("v4_krs_enter_last_name_pin");
            setBalanceError(error);

        } else {

            // Negative balances are shown as 0.
            if (info.getBalance() < 0) {

                setBalanceText(0);
            } else {

                setBalanceText(info.getBalance());
            }
        }


    }

    /**
     * This overload shows a raw value with no KRS check and no clamping, so a negative number is
     * shown as it is.
     */
    public void setInfo( long r) {


        setBalanceText(r);



    }
    /**
     * Fills all three text views. The first gets the localized balance label. The second gets the
     * value, a space and the localized points word (for 120, "120 " followed by that word). The
     * third gets the view label. It also makes the value line visible again after setBalanceError
     * has hidden it.
     */
    private void setBalanceText(long r) {
        String res = Application.getLocalizedString("v4_main_loyalty_balance");

        textview_maindisplaytext.setText(res);
        textview_secondarydisplaytext.setVisibility(View.VISIBLE);
        textview_secondarydisplaytext.setText(String.valueOf(r) + " " + Application.getLocalizedString("v4_main_loyalty_points"));

        res = Application.getLocalizedString("v4_loyalty_view");
        textview_viewLoyalty.setText(res);
    }

    public void setBalanceError(String r) {

        textview_maindisplaytext.setText(r);

        if (getMainActivity().getHomeInfoResponse() != null) {
            if (!getMainActivity().getHomeInfoResponse().getLoyaltyCards().isEmpty()) {
                FISAuthenticatedHomeItem info = getMainActivity().getHomeInfoResponse().getLoyaltyCards().get(0);
                info.getUsername();
            }
        }

        // Hides the value line so only the message remains. setBalanceText makes it visible again.
        textview_secondarydisplaytext.setVisibility(View.GONE);
    }


}
