/*
 * Shows a settings list of switches for receipt, push and marketing preferences, each drawn from a
 * locally stored boolean, with some rows and captions present only when feature flags allow.
 * Turning a switch sends only that field to the server through the presenter. The stored value
 * changes only after the server accepts it; on failure the presenter calls updateSettings, so the
 * list is rebuilt from storage and the switch returns to its stored position. The list is built in
 * initView and rebuilt when the fetch started in onCreate stores fresh values.
 */
package com.p97.mfp._v4.ui.fragments.settings.notificationscreen;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.ListStyle11Adapter;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.ListStyle11SwitchItem;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp.preferences.BasePreferences;
import com.p97.mfp.preferences.FeaturePreferences_;

public class NotificationFragment extends PresenterFragment<NotificationPresenter> implements NotificationMvpView {

    public static final String TAG = NotificationFragment.class.getSimpleName();

    /**
     * Filled by NotificationFragment_ViewBinding, which looks this id up through the
     * com.p97.bsmart R class rather than this module's.
     */
    @BindView(com.p97.bsmart.R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    @Override
    protected NotificationPresenter generatePresenter() {
        return new NotificationPresenter();
    }

    /**
     * Takes no arguments and sets no arguments bundle, so the fragment needs no saved state to
     * rebuild itself.
     */
    public static NotificationFragment newInstance() {
        NotificationFragment notificationFragment = new NotificationFragment();
        return notificationFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fetch runs once per fragment creation, writes the stored preferences and rebuilds
        // the list from them.
        getPresenter().getNotificationSettings();
    }

    /**
     * Builds the list from stored values at once, so the screen has content before the server
     * fetch returns.
     */
    @Override
    protected void initView() {
        toolbar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });
        updateSettings();
        Application.logFireBaseScreenLoaded(getActivity(), "NotificationSettingsScreen");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_notifications;
    }

    /**
     * The message is a localization key, not display text; the presenter passes either the
     * server's error key or a fixed connection-problem key.
     */
    @Override
    public void showErrorMessage(String message) {
        getMainActivity().showSnackbar(Application.getLocalizedString(message));
    }

    /**
     * Each call makes a new adapter and replaces the old one, so rows always reflect the current
     * stored booleans. Rows follow a fixed order: receipt caption, optional paper receipt, email
     * receipt, push, optional offers caption, optional SMS offers, optional marketing email.
     */
    @Override
    public void updateSettings() {
        final ListStyle11Adapter adapter = new ListStyle11Adapter();


        adapter.addCategoryLabel(Application.getLocalizedString("v4_notifications_receipt_caption"));

        FeaturePreferences_ featurePreferences_ = new FeaturePreferences_(getContext());
        // Unlike the later checks, this flag is read through a FeaturePreferences_ built on this
        // fragment's context.
        if (featurePreferences_.featurePaperReceipt().get()) {
            boolean state = BasePreferences.getPreferenceBoolean(getContext(), getString(R.string.key_paper_receipts), false);
            adapter.addSwitchItem(Application.getLocalizedString("v4_notifications_text_toggle"), state, new ListStyle11SwitchItem.OnSwitchItemClickedListener() {
                @Override
                public void onCategoryItemChecked(boolean state) {
                    // The key names the local preference and the third argument the server field;
                    // the local value is written only when the server reports success.
                    getPresenter().updateNotificationSettings(state, getString(R.string.key_paper_receipts), "paperReceipts");
                    Application.logFireBaseButtonClick(getActivity(), "NotificationPaperReceipt");

                }

            });
        }

        boolean state = BasePreferences.getPreferenceBoolean(getContext(), getString(R.string.key_email_receipts), false);
        adapter.addSwitchItem(Application.getLocalizedString("v4_notifications_email_toggle"), state, new ListStyle11SwitchItem.OnSwitchItemClickedListener() {
            @Override
            public void onCategoryItemChecked(boolean state) {
                getPresenter().updateNotificationSettings(state, getString(R.string.key_email_receipts), "emailReceipts");
                Application.logFireBaseButtonClick(getActivity(), "NotificationEmailReceipt");

            }
        });

        // Push defaults to true when nothing is stored, while every other row defaults to false.
        state = BasePreferences.getPreferenceBoolean(getContext(), getString(R.string.key_push_notifications), true);
        adapter.addSwitchItem(Application.getLocalizedString("v4_notifications_push_notification_toggle"), state, new ListStyle11SwitchItem.OnSwitchItemClickedListener() {
            @Override
            public void onCategoryItemChecked(boolean state) {
                // This server field name matches the response field the presenter copies into the
                // push preference key.
                getPresenter().updateNotificationSettings(state, getString(R.string.key_push_notifications), "notificationReceipt");
                Application.logFireBaseButtonClick(getActivity(), "NotificationPush");

            }
        });


        FeaturePreferences_ featurePreferences = Application.getFeaturePreferences();
        // The caption depends only on the SMS and email flags, while the rows below also need the
        // omni-channel marketing flag.
        if (featurePreferences.featureUaSms().get() || featurePreferences.featureUaEmail().get())
            adapter.addCategoryLabel(Application.getLocalizedString("v4_notifications_offers_caption"));

        if (Application.getFeaturePreferences().featureOmniChannelMarketing().get() && Application.getFeaturePreferences().featureUaSms().get()) {
            state = BasePreferences.getPreferenceBoolean(getContext(), getString(R.string.key_marketing_sms), false);
            adapter.addSwitchItem(Application.getLocalizedString("v4_notifications_sms_toggle"), state,
                    new ListStyle11SwitchItem.OnSwitchItemClickedListener() {
                        @Override
                        public void onCategoryItemChecked(boolean state) {
                            getPresenter().updateNotificationSettings(state, getString(R.string.key_marketing_sms), "optInMarketingSms");
                            // Only enabling triggers the notice and the phone check, and both run
                            // at once, before the server has answered.
                            if (state) {
                                getMainActivity().showSnackbarExtended(Application.getLocalizedString("v4_you_will_receive_sms_offers_now"), 3);
                                getMainActivity().checkPhoneAndPromptIfNotAdded();
                            }
                            Application.logFireBaseButtonClick(getActivity(), "NotificationSMSOffers");

                        }
                    });
        }
        if (Application.getFeaturePreferences().featureOmniChannelMarketing().get() && Application.getFeaturePreferences().featureUaEmail().get()) {
            state = BasePreferences.getPreferenceBoolean(getContext(), getString(R.string.key_marketing_email), false);
            adapter.addSwitchItem(Application.getLocalizedString("common_email"), state,
                    new ListStyle11SwitchItem.OnSwitchItemClickedListener() {
                        @Override
                        public void onCategoryItemChecked(boolean state) {
                            getPresenter().updateNotificationSettings(state, getString(R.string.key_marketing_email), "optInMarketingEmail");
                            Application.logFireBaseButtonClick(getActivity(), "NotificationCommonEmail");

                        }
                    });
        }
        if (Application.getFeaturePreferences().featureOmniChannelMarketing().get() && Application.getFeaturePreferences().featureUaPush().get()) {
        }
        if (Application.getFeaturePreferences().featureOmniChannelMarketing().get() && Application.getFeaturePreferences().featureUaInApp().get()) {
        }
        // A new layout manager is also made on every rebuild, alongside the new adapter.
        recyclerview.setAdapter(adapter);

        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
    }
}
