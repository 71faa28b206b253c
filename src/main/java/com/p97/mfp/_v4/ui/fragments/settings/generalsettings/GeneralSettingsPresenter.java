/*
 * Loads the stored language list from a Realm database and fetches a chosen language's translated
 * strings, reporting both to the view. getSupportedLanguages reads on an io thread and returns
 * plain Language copies; getStrings requests the string dictionary from the server and, on
 * success, hands it to updateStrings, which writes it through InternationalizationManager before
 * calling onGetStringsSuccess. Every subscription is registered through addDisposable, and every
 * callback runs on the main thread.
 */
package com.p97.mfp._v4.ui.fragments.settings.generalsettings;

import android.text.TextUtils;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp.data.realm.RealmLanguage;
import com.p97.mfp.internationalization.InternationalizationManager;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.network.responses.Language;
import com.p97.opensourcesdk.network.responses.LanguageDetails;
import com.p97.opensourcesdk.network.responses.RequestResult;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

public class GeneralSettingsPresenter extends BasePresenter<GeneralSettingsMvpView> {
    /**
     * Shows the overlay, then hides it before delivering either the list or the error message.
     */
    public void getSupportedLanguages() {
        getMVPView().showProgress();
        Single.fromCallable(new Callable<ArrayList<Language>>() {
            @Override
            public ArrayList<Language> call() throws Exception {
                // The Realm instance is opened and closed inside the callable, on the io thread
                // that runs it.
                Realm realm = Realm.getInstance(Application.getInstance().getLanguageRealmConfig());
                RealmResults<RealmLanguage> realmLanguages = realm.where(RealmLanguage.class).findAll();
                ArrayList<Language> languages = new ArrayList<>();
                // Each record is copied into a new Language so the list stays usable after
                // realm.close(); an empty table yields an empty list.
                for (RealmLanguage languageItem : realmLanguages) {
                    Language language = new Language(languageItem.getLanguageName(), languageItem.getLanguageId());
                    languages.add(language);
                }
                realm.close();
                return languages;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ArrayList<Language>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(ArrayList<Language> languages) {
                        getMVPView().hideProgress();
                        getMVPView().onSupportedLanguagesSuccess(languages);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMVPView().hideProgress();
                        getMVPView().onError(e.getLocalizedMessage());
                    }
                });
    }

    /**
     * On success the overlay stays visible through the write in updateStrings, and the fragment's
     * onGetStringsSuccess hides it.
     */
    public void getStrings(String tenantId, int stringDictionaryVersion, Language language) {
        getMVPView().showProgress();
        new ServicesFactory().
                createBaseAuthorizedApiService().
                getStrings(tenantId, stringDictionaryVersion, language.getLanguageId()).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<LanguageDetails>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(RequestResult<LanguageDetails> result) {
                        if (result.success) {
                            // The language is passed along so the view learns which one the
                            // written strings belong to.
                            updateStrings(result.response.getStringDictionary(), language);
                        } else {
                            getMVPView().hideProgress();
                            // When the failure carries no error key, the overlay is hidden but no
                            // message reaches the view.
                            if (!TextUtils.isEmpty(result.error.key))
                                getMVPView().onError(result.error.key);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMVPView().hideProgress();
                        getMVPView().onError(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Writes the translations under the language's id on an io thread, and the view is told only
     * after the write completes.
     */
    private void updateStrings(final Map<String, String> translations, final Language language) {
        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                InternationalizationManager.writeTranslationKeyValue(translations, language.getLanguageId());
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onComplete() {
                        getMVPView().onGetStringsSuccess(language);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed write hides the overlay and reports the message, and the chosen
                        // language is never passed to the view.
                        getMVPView().hideProgress();
                        getMVPView().onError(e.getLocalizedMessage());
                    }
                });
    }
}
