/*
 * Loads the user's input entries from the authorized API and keeps only the active, unmasked name
 * and phone entries as sorted UserInputData rows. It then sends the view a list of group headers
 * and tappable rows. Saving upserts one field by id and then reloads everything. Both requests run
 * on the io scheduler, deliver on the main thread and register their subscriptions through
 * addDisposable.
 */
package com.p97.mfp._v4.ui.fragments.settings.personalinfo;

import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.p97.gelsdk.widget.liststyle1.liststyle1_1.ListStyle11BaseItem;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.ListStyle11CategoryItem;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.ListStyle11CategoryLabel;
import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.network.requests.UpsertUserInputRequest;
import com.p97.opensourcesdk.network.responses.EmptyRequestResult;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.UserInputResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PersonalInfoPresenter extends BasePresenter<PersonalInfoMvpView> {

    /**
     * Rows from the latest load; the view searches this list in activateEditingField.
     */
    List<UserInputData> userInputDataList = null;
    /**
     * Last full response from a load without a start key, reused by exitEditMode to rebuild the
     * list without a request.
     */
    List<UserInputResponse> userInputResponses = null;

    /**
     * Before any load without a key has finished, no cache exists, so the list is fetched again.
     */
    public void exitEditMode() {
        if (userInputResponses != null) {
            validateFields(userInputResponses);
        } else {
            getUserInputFields(null);
        }
    }

    public void getUserInputFields(final String startWithEditingFieldKey) {
        // Progress is hidden in validateFields, in the empty-response branch or in onError;
        // onComplete does nothing.
        getMVPView().showProgress();
        new ServicesFactory()
                .createBaseAuthorizedApiService()
                .getUserAllEntries()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<List<UserInputResponse>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(RequestResult<List<UserInputResponse>> listRequestResult) {
                        // An empty or missing response hides the progress bar and returns early.
                        if (listRequestResult.response == null || listRequestResult.response.isEmpty()) {
                            getMVPView().hideProgress();
                            return;
                        }
                        validateFields(listRequestResult.response);
                        // Loads that open a field for editing do not replace the cache, so leaving
                        // edit mode rebuilds from the last plain load.
                        if (startWithEditingFieldKey == null) {
                            userInputResponses = listRequestResult.response;
                        }
                        // This runs after validateFields has filled userInputDataList, which
                        // activateEditingField searches; a null or empty key opens nothing.
                        if (!TextUtils.isEmpty(startWithEditingFieldKey)) {
                            getMVPView().activateEditingField(startWithEditingFieldKey);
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

    public void updateValue(final UserInputData userInputData, final String value) {
        getMVPView().showProgress();
        UpsertUserInputRequest request = new UpsertUserInputRequest();
        request.fieldId = userInputData.id;
        request.value = value;
        new ServicesFactory()
                .createBaseAuthorizedApiService()
                .upsertUserInput(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<EmptyRequestResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(RequestResult<EmptyRequestResult> emptyRequestResultRequestResult) {
                        // On success the list is reloaded without a key, which also refreshes the
                        // cache used by exitEditMode.
                        getUserInputFields(null);
                        // The opt-in prompt is considered only when a non-empty phone number was
                        // saved; clearing the number does not trigger it.
                        if ("phone_number".equalsIgnoreCase(userInputData.nameKey) && !TextUtils.isEmpty(value)) {
                            getMVPView().showSmsOptInIfNeeded();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the list is not reloaded, so the screen keeps showing what it
                        // showed before.
                        getMVPView().hideProgress();
                        getMVPView().onError(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Rebuilds userInputDataList and the rows. Because the data is sorted by group, a header
     * appears once, before the first row of each group. Example: first_name and last_name in group
     * 0 and phone_number in group 1 give: name header, first name, last name, phone header, phone.
     */
    private void validateFields(List<UserInputResponse> userInputResponses) {
        userInputDataList = makeUserInputData(userInputResponses);
        List<ListStyle11BaseItem> items = new ArrayList<>();
        List<Integer> groups = new ArrayList<>();
        for (final UserInputData userInputData : userInputDataList) {
            if (!groups.contains(userInputData.group)) {
                groups.add(userInputData.group);
                items.add(new ListStyle11CategoryLabel(userInputData.header));
            }
            ListStyle11CategoryItem categoryItem = new ListStyle11CategoryItem(userInputData.label, new ListStyle11CategoryItem.OnCategoryItemClickedListener() {

                @Override
                public void onCategoryItemClicked() {
                    // Rows that cannot be updated are still listed, but taps are ignored and no
                    // arrow is shown.
                    if (userInputData.isUserUpdatable) {
                        getMVPView().editValue(userInputData);
                    }
                }
            }, userInputData.isUserUpdatable);
            categoryItem.setArrowVisible(userInputData.isUserUpdatable);
            categoryItem.setPlaceHolder(userInputData.isPlaceholder);
            items.add(categoryItem);
        }
        getMVPView().hideProgress();
        getMVPView().updateAdapter(items);
    }

    /**
     * Skips inactive, masked or keyless entries. Only phone_number, first_name and last_name
     * become rows; any other key falls through the switch and is dropped. An empty or missing
     * value becomes a localized hint with isPlaceholder set.
     */
    private List<UserInputData> makeUserInputData(List<UserInputResponse> response) {
        List<UserInputData> dataList = new ArrayList<>();
        UserInputData userInputData;
        for (UserInputResponse userInputResponse : response) {
            if (!userInputResponse.isActive || userInputResponse.masked || userInputResponse.nameKey == null) {
                continue;
            }
            userInputData = new UserInputData();
            userInputData.id = userInputResponse.id;
            userInputData.nameKey = userInputResponse.nameKey;
            userInputData.isUserUpdatable = userInputResponse.isUserUpdatable;

            switch (userInputResponse.nameKey) {
                case "phone_number":
                    // Phone rows are left out entirely while the SMS feature is off.
                    if (!Application.getFeaturePreferences().featureUaSms().get()) {
                        continue;
                    }
                    userInputData.group = 1;
                    userInputData.header = Application.getLocalizedString("v4_personal_info_phone_header");
                    if (userInputResponse.value != null && !userInputResponse.value.isEmpty()) {
                        // Stored numbers are formatted for display with "US" as the default
                        // country.
                        userInputData.label = PhoneNumberUtils.formatNumber(userInputResponse.value, "US");
                        userInputData.isPlaceholder = false;
                    } else {
                        userInputData.label = Application.getLocalizedString("v4_personal_info_phone_hint");
                        userInputData.isPlaceholder = true;
                    }
                    dataList.add(userInputData);
                    break;

                case "first_name":
                    userInputData.group = 0;
                    userInputData.header = Application.getLocalizedString("v4_personal_info_name_header");
                    if (userInputResponse.value != null && !userInputResponse.value.isEmpty()) {
                        userInputData.label = userInputResponse.value;
                        userInputData.isPlaceholder = false;
                    } else {
                        userInputData.label = Application.getLocalizedString("v4_personal_info_first_name_hint");
                        userInputData.isPlaceholder = true;
                    }
                    dataList.add(userInputData);
                    break;
                case "last_name":
                    userInputData.group = 0;
                    userInputData.header = Application.getLocalizedString("v4_personal_info_name_header");
                    if (userInputResponse.value != null && !userInputResponse.value.isEmpty()) {
                        userInputData.label = userInputResponse.value;
                        userInputData.isPlaceholder = false;
                    } else {
                        userInputData.label = Application.getLocalizedString("v4_personal_info_last_name_hint");
                        userInputData.isPlaceholder = true;
                    }
                    dataList.add(userInputData);
                    break;
            }
        }
        // Sorts by group, then by nameKey in alphabetical order, so first_name is listed before
        // last_name and the name group comes before phone.
        Collections.sort(dataList, new Comparator<UserInputData>() {
            @Override
            public int compare(UserInputData lhs, UserInputData rhs) {
                if (lhs.group != rhs.group) {
                    return Integer.compare(lhs.group, rhs.group);
                } else {
                    return lhs.nameKey.compareTo(rhs.nameKey);
                }
            }
        });
        return dataList;
    }

    /**
     * One displayable and editable entry. group is 0 for name fields and 1 for phone, matching
     * NAME and PHONE; header is the text of the group label.
     */
    public static class UserInputData {

        int id;
        boolean isUserUpdatable;
        String label;
        String nameKey;
        String header;
        boolean isPlaceholder;
        int group;

        public static final int NAME = 0;
        public static final int PHONE = 1;

        public UserInputData() {
        }


    }
}
