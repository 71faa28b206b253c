/*
 * Builds the security settings screen as one list: an optional password row, a PIN row and three
 * privacy rows, each with its own click handler. The presenter holds no logic, so all behaviour is
 * set up in initView. The PIN row and each privacy row first go through the main activity's PIN
 * confirmation. Only after onPinConfirmed does the code open the PIN update screen or a
 * GDPRConfirmFragment in REQUEST, DELETE or WITHDRAW_CONSENT mode.
 */
package com.p97.mfp._v4.ui.fragments.settings.security;

import android.text.Html;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.ListStyle11Adapter;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.ListStyle11CategoryItem;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.activities.pin.PinActivity;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.fragments.settings.security.gdprdata.confirm.GDPRConfirmFragment;
import com.p97.opensourcesdk.network.responses.UserInfoDataObject;

public class SecurityFragment extends PresenterFragment<SecurityPresenter>
        implements SecurityMvpView {

    public static final String TAG = SecurityFragment.class.getSimpleName();

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * The toolbar id comes from a different R class than the recycler view id, and the generated
     * binding class has to look up the same ids.
     */
    @BindView(com.p97.bsmart.R.id.toolbar)
    Toolbar toolbar;

    public static SecurityFragment newInstance() {
        return new SecurityFragment();
    }

    @Override
    protected SecurityPresenter generatePresenter() {
        return new SecurityPresenter();
    }

    @Override
    protected void initView() {

        // The back arrow pops the fragment back stack, leaving this screen for the previous entry.
        toolbar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        final ListStyle11Adapter adapter = new ListStyle11Adapter();

        // The password caption and row are added only when the password-reset feature flag reads
        // true; otherwise the list starts with the PIN caption.
        if (Application.getFeaturePreferences().featurePasswordReset()
                .get()) {
            adapter.addCategoryLabel(Application.getLocalizedString("v4_security_password_caption"));
            // Html.fromHtml resolves the eight repeated character entities, so the row shows a
            // fixed masked value; no real password is read here.
            String privacy = " \t&#8226;\t&#8226;\t&#8226;\t&#8226;\t&#8226;\t&#8226;\t&#8226;\t&#8226;";
            // addCategoryItem returns the created item, which lets setPassword(true) flag that row
            // after it is added.
            adapter.addCategoryItem(Html.fromHtml(privacy).toString(), new ListStyle11CategoryItem.OnCategoryItemClickedListener() {
                @Override
                public void onCategoryItemClicked() {
                    Application.logFireBaseButtonClick(getActivity(), "ChangePassword");
                    getMainView().showChangePassword();
                }
            }).setPassword(true);
        }


        adapter.addCategoryLabel(Application.getLocalizedString("v4_change_PIN_text"));
        // Same masking as the password row but with four entities; the item is flagged with
        // setPin(true) instead.
        String privacy = " \t&#8226;\t&#8226;\t&#8226;\t&#8226;";
        adapter.addCategoryItem(Html.fromHtml(privacy).toString(), new ListStyle11CategoryItem.OnCategoryItemClickedListener() {
            @Override
            public void onCategoryItemClicked() {
                Application.logFireBaseButtonClick(getActivity(), "ChangePin");
                // Routing through onChangePinClick means the current PIN must be confirmed before
                // the update screen opens.
                onChangePinClick();
            }
        }).setPin(true);

        // The three privacy rows share one shape: confirm the PIN in CONFIRM_PIN_GDPR mode, then
        // log and open GDPRConfirmFragment with the matching mode. Unlike the password and PIN
        // rows, which log on click, these log the analytics event only after the PIN is confirmed.
        adapter.addCategoryLabel(Application.getLocalizedString("v4_security_privacy_caption"));
        adapter.addCategoryItem(Application.getLocalizedString("v4_security_privacy_request_account_title"), new ListStyle11CategoryItem.OnCategoryItemClickedListener() {
            @Override
            public void onCategoryItemClicked() {
                getMainActivity().showConfirmPaymentPin(new MainActivity.OnPinConfirmationCompleteListener() {
                    @Override
                    public void onPinConfirmed() {
                        Application.logFireBaseButtonClick(getActivity(), "SecurityPrivacyCaption");
                        getMainActivity().showFragment(GDPRConfirmFragment.newInstance(GDPRConfirmFragment.Mode.REQUEST), GDPRConfirmFragment.TAG);
                    }
                }, PinActivity.Mode.CONFIRM_PIN_GDPR);
            }
        });
        adapter.addCategoryItem(Application.getLocalizedString("v4_security_privacy_delete_account_title"), new ListStyle11CategoryItem.OnCategoryItemClickedListener() {
            @Override
            public void onCategoryItemClicked() {
                getMainActivity().showConfirmPaymentPin(new MainActivity.OnPinConfirmationCompleteListener() {
                    @Override
                    public void onPinConfirmed() {
                        Application.logFireBaseButtonClick(getActivity(), "SecurityPrivacyDeleteAccount");
                        getMainActivity().showFragment(GDPRConfirmFragment.newInstance(GDPRConfirmFragment.Mode.DELETE), GDPRConfirmFragment.TAG);
                    }
                }, PinActivity.Mode.CONFIRM_PIN_GDPR);
            }
        });
        adapter.addCategoryItem(Application.getLocalizedString("v4_security_privacy_withdraw_consent_title"), new ListStyle11CategoryItem.OnCategoryItemClickedListener() {
            @Override
            public void onCategoryItemClicked() {
                getMainActivity().showConfirmPaymentPin(new MainActivity.OnPinConfirmationCompleteListener() {
                    @Override
                    public void onPinConfirmed() {
                        Application.logFireBaseButtonClick(getActivity(), "SecurityPrivacyGDPR");
                        getMainActivity().showFragment(GDPRConfirmFragment.newInstance(GDPRConfirmFragment.Mode.WITHDRAW_CONSENT), GDPRConfirmFragment.TAG);
                    }
                }, PinActivity.Mode.CONFIRM_PIN_GDPR);
            }
        });

        // The adapter is attached only after every row has been added, so the list is complete on
        // first layout.
        recyclerview.setAdapter(adapter);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));

        // Logs the screen-loaded event each time initView runs.
        Application.logFireBaseScreenLoaded(getContext(),"SettingsSecurityScreen");
    }


    /**
     * Asks the main activity to confirm the current PIN, passing 322 and
     * CONFIRM_PIN_BEFORE_CHANGE_IN_SETTINGS; only on confirmation does it start PinActivity in
     * UPDATE_PIN mode.
     */
    public void onChangePinClick() {
        this.getMainActivity().showConfirmPaymentPin(new MainActivity.OnPinConfirmationCompleteListener() {
            @Override
            public void onPinConfirmed() {
                PinActivity.start(getActivity(),PinActivity.Mode.UPDATE_PIN);
            }
        }, 322, PinActivity.Mode.CONFIRM_PIN_BEFORE_CHANGE_IN_SETTINGS);
    }


    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_security;
    }

    /**
     * SecurityPresenter never calls these view callbacks, so their bodies stay empty.
     */
    @Override
    public void loadUserInputDataModel() {
    }

    @Override
    public void showUserSettings(UserInfoDataObject[] userListItems) {

    }

    @Override
    public void showSettings() {
    }
}
