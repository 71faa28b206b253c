/*
 * Sends the start-enrollment request for the personal-details form and routes the server's reply.
 * makeRequest shows a progress dialog and fills a StartEnrollmentRequest, passing the ID number
 * and date of birth through RSA.encrypt with the given public key. It then runs the call on the io
 * scheduler and handles the result on the main thread. The subscription goes into
 * compositeDisposable, and each outcome hides the dialog before navigating or showing an error.
 */
package com.p97.mfp._v4.ui.fragments.bim.startenroll;

import android.text.TextUtils;

import com.p97.mfp._v4.ui.fragments.bim.BIMNavigationManager;
import com.p97.mfp._v4.ui.fragments.bim.BaseBIMPresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.mfp.network.utils.RSA;
import com.p97.opensourcesdk.network.requests.StartEnrollmentRequest;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.bim.BimBaseResponse;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class BIMStartEnrollPresenter extends BaseBIMPresenter<BIMStartEnrollMvpView> {


    /**
     * All values arrive as strings; date_of_birth must have at least three dash-separated parts or
     * the split below throws.
     */
    protected void makeRequest(String first_name,
                                String middle_name,
                                String last_name,
                                String date_of_birth,
                                String zip_code,
                                String mailing_address,
                                String apartment_number,
                                String city,
                                String state,
                                String id_state,
                                String home_phone_number,
                                String mobile_phone_number,
                                String id_number,
                               String public_key
    ) {

        getMVPView().showProgressDialog();
        StartEnrollmentRequest startEnrollmentRequest = new StartEnrollmentRequest();
        // The ID type is always the constant "DL", whatever the form holds.
        startEnrollmentRequest.id_type = "DL";
        // Only the ID number and date of birth go through RSA.encrypt; every other field is sent
        // as given.
        startEnrollmentRequest.id_number = RSA.encrypt(id_number, public_key,false,"RSA/ECB/OAEPPadding");
        startEnrollmentRequest.first_name = first_name;
        startEnrollmentRequest.middle_name = middle_name;
        startEnrollmentRequest.last_name = last_name;

        // the dash-separated date parts are joined without separators before encryption
        String[] date_pieces = date_of_birth.split("-");
        // For example "1990-05-17" becomes "19900517" before encryption; parts after the third are
        // dropped, and fewer than three throw ArrayIndexOutOfBoundsException.
        startEnrollmentRequest.date_of_birth = RSA.encrypt(
                date_pieces[0] + date_pieces[1] + date_pieces[2],public_key,false,"RSA/ECB/OAEPPadding");

        startEnrollmentRequest.mailing_address = mailing_address;
        // A null or empty apartment number is sent as an empty string, never null.
        startEnrollmentRequest.apartment_number = TextUtils.isEmpty(apartment_number) ? "" : apartment_number;
        startEnrollmentRequest.city = city;
        startEnrollmentRequest.state = state;
        startEnrollmentRequest.id_state = id_state;
        startEnrollmentRequest.zip_code = zip_code;
        startEnrollmentRequest.home_phone_number = home_phone_number;
        startEnrollmentRequest.mobile_phone_number = mobile_phone_number;
        startEnrollmentRequest.device = "android";

        // A new service is built for each request; the call starts only when subscribed below.
        Observable<RequestResult<BimBaseResponse>> observable = new ServicesFactory().createNonstaticBIMApiService(true).startEnrollment(startEnrollmentRequest);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RequestResult<BimBaseResponse>>() {


            @Override
            public void onSubscribe(Disposable d) {
                // Adding the subscription to compositeDisposable lets it be disposed together with
                // the presenter's other calls.
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(RequestResult<BimBaseResponse> baseResponse) {
                BimBaseResponse bimBaseResponse = baseResponse.response;
                getMVPView().hideProgressDialog();
                // A failed status whose redirect or fallback is "personalinfo" goes to the
                // error-code handler, which receives the whole RequestResult. Any other reply,
                // success included, goes to the navigation manager. Putting the constant first
                // keeps a null redirect or fallback from throwing.
                if(!bimBaseResponse.status && ("personalinfo".equals(bimBaseResponse.redirect) || "personalinfo".equals(bimBaseResponse.fallback))){
                    BIMNavigationManager.processBIMErrorActionCode(baseResponse, getMVPView());
                }
                else {
                    bimNavigationManager.handleBaseBimResponse(bimBaseResponse, getMVPView());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any error in the stream lands here and shows the generic message.
                getMVPView().hideProgressDialog();
                getMVPView().showUnknownErrorMessage();
            }

            @Override
            public void onComplete() {

            }
        });

    }
}
