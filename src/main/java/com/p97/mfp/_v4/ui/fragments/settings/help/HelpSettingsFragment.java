/*
 * Builds the help screen as one vertical list of labelled entries for phone, email, rating,
 * optional FAQs and the app version, each entry carrying its own click action. Feature preferences
 * read while the list is built decide whether the phone section and the FAQ entry appear, and
 * which route the email and rate-us entries take. Each action is a lambda run on tap, and most of
 * them also log a Firebase button event. Rate-us either leaves the app for the Play Store or
 * pushes the in-app feedback form, while the presenter holds no logic for this screen.
 */
package com.p97.mfp._v4.ui.fragments.settings.help;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.ListStyle11Adapter;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.ListStyle11CategoryItem;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.fragments.settings.help.feedback.RateUsFragment;
import com.p97.mfp.helpers.Launcher;
import com.p97.mfp.ui.utils.UIUtils;

public class HelpSettingsFragment extends PresenterFragment<HelpSettingsPresenter>
        implements HelpSettingsMvpView {

    public static final String TAG = HelpSettingsFragment.class.getSimpleName();

    @BindView(R.id.recyclerview)
    RecyclerView settingsList;

    @BindView(com.p97.bsmart.R.id.toolbar)
    Toolbar toolbar;

    public static HelpSettingsFragment newInstance() {
        return new HelpSettingsFragment();
    }

    @Override
    protected HelpSettingsPresenter generatePresenter() {
        return new HelpSettingsPresenter();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_helpsettings;
    }

    @Override
    protected void initView() {

        // The back arrow pops this fragment off the fragment manager's back stack rather than
        // finishing the activity.
        toolbar.setNavigationClickListener((view) -> getFragmentManager().popBackStack());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        settingsList.setLayoutManager(layoutManager);

        ListStyle11Adapter settingAdapter = new ListStyle11Adapter();

        // The phone label and entry are added only while the hide-phone flag is false; the same
        // localized string is both the shown text and the number dialled, and the arrow is hidden.
        if( !Application.getFeaturePreferences().featureHidePhoneNumber().get()) {
            settingAdapter.addCategoryLabel(Application.getLocalizedString("v4_help_about_phone_caption"));
            settingAdapter
                    .addCategoryItem(Application.getLocalizedString("v4_help_about_phone_number"), () -> {
                        Launcher.makeCall(Application.getLocalizedString("v4_help_about_phone_number"), getActivity());
                        Application.logFireBaseButtonClick(getActivity(), "HelpSettingsPhoneItem");
                    }) //hide arrow_right;
                    .setArrowVisible(false);
        }

        settingAdapter.addCategoryLabel(Application.getLocalizedString("v4_help_about_email_caption"));
        ListStyle11CategoryItem emailItem = settingAdapter
                .addCategoryItem(Application.getLocalizedString("v4_help_about_email_address"), () -> {
                    try{
                        // With the menu-switch flag on, the email entry opens the configured URL
                        // in a new task; otherwise it builds a mailto: URI from the localized
                        // address for a mail app. Either start throws ActivityNotFoundException
                        // when no app matches, which jumps to the toast and skips the click log.
                        if(Application.getFeaturePreferences().featurePhillips66MenuSwitch().get()){

                            String url = Application.getFeaturePreferences().urlEmailUs().get();
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                            Application.logFireBaseButtonClick(getActivity(), "HelpSettingsEmailItem");

                        } else {
                            Intent Email = new Intent(Intent.ACTION_SENDTO);
                            Email.setData(Uri.parse("mailto:" + Application.getLocalizedString("v4_help_about_email_address")));
                            startActivity(Email);
                            Application.logFireBaseButtonClick(getActivity(), "HelpSettingsEmailItem");
                        }
                    } catch ( ActivityNotFoundException e){
                        Toast.makeText(getContext(), "Not found mail client", Toast.LENGTH_LONG).show();
                    }
                });

        // A long press copies the address as plain text and confirms with a toast; returning true
        // marks the press as handled.
        emailItem.addOnLongClickListener(view -> {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("mail", Application.getLocalizedString("v4_help_about_email_address"));
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getContext(), Application.getLocalizedString("v4_help_about_email_address") + " copied to clipboard", Toast.LENGTH_LONG).show();
            return true;
        });
        emailItem.setArrowVisible(false);

        settingAdapter.addCategoryLabel(Application.getLocalizedString("v4_help_about_rate_us_caption"));
        settingAdapter
                .addCategoryItem(Application.getLocalizedString("v4_help_about_rate_us_subheader"), () -> {
                    // With store rating enabled the entry leaves for the Play Store; otherwise the
                    // in-app form is pushed under its own tag. The click is logged either way.
                    if (Application.getFeaturePreferences().featureStoreRatingEnabled().get()) {
                        directToPlayStore();
                    } else {
                        getMainActivity().showFragment(RateUsFragment.newInstance(), RateUsFragment.TAG);
                    }
                    Application.logFireBaseButtonClick(getActivity(), "HelpSettingsRateUsItem");
                });

        // The FAQ entry gets no label of its own and is added right after the rate-us entry.
        if (Application.getFeaturePreferences().featureSettingsFaqs().get()) {
            settingAdapter
                    .addCategoryItem(Application.getLocalizedString("v4_help_about_faqs"), () -> {
                        UIUtils.openUrlInBrowser(Application.getFeaturePreferences().urlFaqs().get(), getContext());
                    });
        }

        String aboutSubheader;
        settingAdapter
                .addCategoryLabel(Application.getLocalizedString("v4_help_about_about_caption"));

        // The version text fills the first placeholder with versionName and the second with
        // versionCode, in that order. For example, a template "Version ###local_string###
        // (###local_string###)" with 4.2 and 57 yields "Version 4.2 (57)". If the package lookup
        // fails, the entry shows "n/a" instead.
        try {
            PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(getContext()
                    .getPackageName(), 0);
            String version_name = packageInfo.versionName;
            int version_code = packageInfo.versionCode;

            aboutSubheader = Application.getLocalizedString("v4_help_about_about_version_android")
                    .replaceFirst("###local_string###", version_name)
                    .replaceFirst("###local_string###", version_code + "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            aboutSubheader = "n/a";
        }
        // The version entry has an empty click action and no arrow, so it is display only.
        settingAdapter.addCategoryItem(aboutSubheader, () -> {
        }).setArrowVisible(false);

        settingsList.setNestedScrollingEnabled(true);
        // The adapter is attached only after every entry has been added.
        settingsList.setAdapter(settingAdapter);

        Application.logFireBaseScreenLoaded(getActivity(), "HelpSettingsScreen");
    }

    /**
     * Tries the Play Store app's market: URI first. If no app handles it, the
     * ActivityNotFoundException falls back to the same listing as a web page. Both use this app's
     * own package name as the listing id.
     */
    public void directToPlayStore() {
        String appPackageName = getMainActivity().getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
}
