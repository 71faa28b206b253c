/*
 * Builds the general settings screen: a toolbar that pops the back stack, category rows that open
 * the notification and security screens in the container, and a language spinner when the feature
 * flag allows it. The spinner is filled only after the presenter returns the supported languages
 * through onSupportedLanguagesSuccess. Picking a different language asks the presenter for that
 * language's strings, and onGetStringsSuccess then saves the choice, refreshes localization and
 * hides the loading overlay.
 */
package com.p97.mfp._v4.ui.fragments.settings.generalsettings;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.p97.gelsdk.widget.Spinner;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.ListStyle11Adapter;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.ListStyle11CategoryItem;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.fragments.settings.notificationscreen.NotificationFragment;
import com.p97.mfp._v4.ui.fragments.settings.security.SecurityFragment;
import com.p97.mfp.preferences.InternationalizationPreferences_;
import com.p97.mfp.preferences.P97Prefs;
import com.p97.opensourcesdk.network.responses.Language;

import java.util.ArrayList;

public class GeneralSettingsFragment extends PresenterFragment<GeneralSettingsPresenter>
        implements GeneralSettingsMvpView {

    public static final String TAG = GeneralSettingsFragment.class.getSimpleName();

    /**
     * Id of the view that category screens are added into, set in initView before any row can be
     * clicked.
     */
    protected int containerId;
    /**
     * Null until onSupportedLanguagesSuccess runs; initSpinner, getCurrentLanguage and the spinner
     * listener all read it, so they must not run before that callback.
     */
    protected ArrayList<Language> languageList;

    @BindView(com.p97.bsmart.R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.spinner_change_language)
    protected Spinner languageSpinner;
    @BindView(R.id.recyclerview)
    protected RecyclerView settingsList;
    @BindView(R.id.loading_fullscreen)
    protected View fullscreenLoading;

    @Override
    protected GeneralSettingsPresenter generatePresenter() {
        return new GeneralSettingsPresenter();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_general_settings;
    }

    @Override
    protected void initView() {
        containerId = R.id.container;
        // With the flag off the presenter is never asked for languages, so languageList stays null
        // and the spinner is hidden.
        if (Application.getFeaturePreferences().featureLanguageSelectionEnabled().get())
            getPresenter().getSupportedLanguages();
        else
            languageSpinner.setVisibility(View.GONE);

        toolbar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        toolbar.setTitle(Application.getLocalizedString("v4_general_settings_header"));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        settingsList.setLayoutManager(linearLayoutManager);

        ListStyle11Adapter listStyle11Adapter = new ListStyle11Adapter();

        // The notifications row depends on its flag while the security row is always added, so the
        // list holds one or two rows.
        if (Application.getFeaturePreferences().featureGeneralNotificationsEnabled().get())
            listStyle11Adapter.addCategoryItem(Application.getLocalizedString("v4_notifications_title"), new ListStyle11CategoryItem.OnCategoryItemClickedListener() {
                @Override
                public void onCategoryItemClicked() {
                    addFragmentFromTheRightSide(NotificationFragment.newInstance(), NotificationFragment.TAG, containerId);
                }
            });
        listStyle11Adapter.addCategoryItem(Application.getLocalizedString("v4_security_title"), new ListStyle11CategoryItem.OnCategoryItemClickedListener() {
            @Override
            public void onCategoryItemClicked() {
                addFragmentFromTheRightSide(SecurityFragment.newInstance(), SecurityFragment.TAG, containerId);
            }
        });
        settingsList.setNestedScrollingEnabled(true);
        settingsList.setAdapter(listStyle11Adapter);
    }

    /**
     * Fills the spinner with names in the same order as languageList, so a selected position
     * indexes both the name array and the list.
     */
    private void initSpinner() {
        final String[] languageNameArray = new String[languageList.size()];
        for (int i = 0; i < languageList.size(); i++) {
            languageNameArray[i] = languageList.get(i).getLanguageName();
        }
        languageSpinner.setItems(languageNameArray);
        // The secondary text shows the current language, while the main text is a fixed title
        // rather than a language name.
        languageSpinner.setSecondaryText(getCurrentLanguage());
        languageSpinner.setSelectedItem(Application.getLocalizedString("v4_general_settings_language_title"));
        languageSpinner.setOnItemSelectedListener(new com.p97.gelsdk.widget.Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // A request is made only when the picked name differs from the current one; with
                // current English, picking English does nothing, while picking another name calls
                // getStrings for languageList.get(position) with version 0.
                if (!getCurrentLanguage().equals(languageNameArray[position]))
                    getPresenter().getStrings(new P97Prefs(getContext()).getTenantId(), 0, languageList.get(position));
                // Restores the fixed title after every pick; the new language appears only through
                // setSecondaryText once strings arrive.
                languageSpinner.setSelectedItem(Application.getLocalizedString("v4_general_settings_language_title"));
            }
        });
    }

    /**
     * Matches the app's current language id against languageList and returns that entry's name, or
     * an empty string when no entry matches.
     */
    protected String getCurrentLanguage() {
        for (Language language : languageList)
            if (Application.getCurrentLanguageId().equals(language.getLanguageId()))
                return language.getLanguageName();
        return "";
    }

    @Override
    public void onSupportedLanguagesSuccess(ArrayList<Language> languageList) {
        this.languageList = languageList;
        initSpinner();
    }

    @Override
    public void onGetStringsSuccess(Language language) {
        // Stores the chosen name and id in preferences, then asks the activity to update its
        // localization and recomputes the spinner's secondary text.
        InternationalizationPreferences_ languagePrefs = new InternationalizationPreferences_(getContext());
        languagePrefs.languageName().put(language.getLanguageName());
        languagePrefs.languageId().put(language.getLanguageId());

        getMainActivity().updateLocalization();
        languageSpinner.setSecondaryText(getCurrentLanguage());

        // Closes the overlay the presenter opened in getStrings, which it leaves visible on
        // success.
        hideProgress();
    }

    /**
     * The overlay is not hidden here because the presenter calls hideProgress before each onError.
     */
    @Override
    public void onError(String message) {
        getMainActivity().showSnackbar(message);
    }


    @Override
    public void showProgress() {
        fullscreenLoading.setVisibility(View.VISIBLE);
        TextView headerTextView = (TextView) fullscreenLoading.findViewById(R.id.loading_textview_header);
        headerTextView.setText(Application.getLocalizedString("v4_common_loading_title"));
        // Raised above its siblings so the overlay covers the list and spinner while a request
        // runs.
        fullscreenLoading.bringToFront();
    }

    @Override
    public void hideProgress() {
        fullscreenLoading.setVisibility(View.GONE);
    }
}
