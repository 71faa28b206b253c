/*
 * Loads home info for one station on the io scheduler and delivers the result to the view on the
 * main thread. Each public overload builds a HomeInfoRequestData from the tenant id, push channel
 * id and fuel brands, plus a store id, coordinates or both, and then calls the single loader. If
 * the response has no wallets and the user is logged in, a second call fetches V5 fundings and
 * merges them into the response before it is shown. Both subscriptions are registered with the
 * presenter's disposables.
 */
package com.p97.mfp._v4.ui.fragments.home.stationdetailspreview;

import android.text.TextUtils;

import com.p97.mfp.Application;
import com.p97.mfp._data.DataManager;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.mfp.preferences.P97Prefs;
import com.p97.opensourcesdk.network.requests.HomeInfoRequestData;
import com.p97.opensourcesdk.network.requests.V5FundingRequestData;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.SupportedFundingsWithTenantExtensionsResponse;
import com.p97.opensourcesdk.network.responses.V4HomeInfoResponse;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.SupportedFunding;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.WalletGrouping;
import com.urbanairship.UAirship;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class StationsDetailsPreviewPresenter extends BasePresenter<StationsDetailsPreviewMVPView> {

    @Override
    public void attachView(StationsDetailsPreviewMVPView stationsListMVPView) {
        super.attachView(stationsListMVPView);
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    public void loadStationData(double latitude, double longitude) {
        loadStationData(getHomeInfoRequestData(latitude, longitude));
    }

    public void loadStationData(String storeId, double latitude, double longitude) {
        loadStationData(getHomeInfoRequestData(storeId, latitude, longitude));
    }

    /**
     * This overload sets only the store id and no coordinates.
     */
    public void loadStationData(String storeId) {
        loadStationData(getHomeInfoRequestData(storeId));
    }

    public void loadStationData(final HomeInfoRequestData homeInfoRequestData) {

        // The view must be attached before subscribing, because onSubscribe immediately calls it
        // to show loading.
        checkViewAttached();
        DataManager.getInstance().loadHomeData(homeInfoRequestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<V4HomeInfoResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getMVPView().showStationDetailsLoading();
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RequestResult<V4HomeInfoResponse> homeInfoResponseRequestResult) {
                        // A result without a response is reported as a failure with a fixed
                        // message.
                        if (homeInfoResponseRequestResult.response == null) {
                            getMVPView().showStationDetailsLoadingFailed(
                                    new Exception("Home info response is empty"));
                            return;
                        }
                        // Funding lookup happens only when the response has no wallets and the
                        // user is logged in. The store id comes from the request, so it is null
                        // when the request was built from coordinates alone.
                        if(!homeInfoResponseRequestResult.response.hasWallets()
                                && Application.getInstance().getAzureManager().isLogin()) {
                            loadFundings(homeInfoResponseRequestResult.response,
                                    new V5FundingRequestData(null, homeInfoRequestData.storeId));
                        } else {
                            getMVPView().showStationDetails(homeInfoResponseRequestResult.response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The fragment logs out when this error is a token failure, and otherwise
                        // only clears its loading views.
                        getMVPView().showStationDetailsLoadingFailed(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The channel id is set only when the push manager returns a non-empty value. The three
     * builders differ only in which of store id and coordinates they fill.
     */
    private HomeInfoRequestData getHomeInfoRequestData(String storeId) {
        P97Prefs prefsP97Prefs = new P97Prefs();
        HomeInfoRequestData homeInfoRequestData
                = new HomeInfoRequestData(prefsP97Prefs.getTenantId());
        if (!TextUtils.isEmpty(UAirship.shared().getPushManager().getChannelId())) {
            homeInfoRequestData.channelId = UAirship.shared().getPushManager().getChannelId();
        }
        homeInfoRequestData.storeId = storeId;
        homeInfoRequestData.fuelBrands = DataManager.getInstance().getFuelBrands();

        return homeInfoRequestData;
    }

    private HomeInfoRequestData getHomeInfoRequestData(double latitude, double longitude) {
        P97Prefs prefsP97Prefs = new P97Prefs();
        HomeInfoRequestData homeInfoRequestData
                = new HomeInfoRequestData(prefsP97Prefs.getTenantId());
        if (!TextUtils.isEmpty(UAirship.shared().getPushManager().getChannelId())) {
            homeInfoRequestData.channelId = UAirship.shared().getPushManager().getChannelId();
        }
        homeInfoRequestData.latitude = latitude;
        homeInfoRequestData.longitude = longitude;
        homeInfoRequestData.fuelBrands = DataManager.getInstance().getFuelBrands();

        return homeInfoRequestData;
    }

    private HomeInfoRequestData getHomeInfoRequestData(String storeId, double latitude, double longitude) {
        P97Prefs prefsP97Prefs = new P97Prefs();
        HomeInfoRequestData homeInfoRequestData
                = new HomeInfoRequestData(prefsP97Prefs.getTenantId());
        if (!TextUtils.isEmpty(UAirship.shared().getPushManager().getChannelId())) {
            homeInfoRequestData.channelId = UAirship.shared().getPushManager().getChannelId();
        }
        homeInfoRequestData.storeId = storeId;
        homeInfoRequestData.latitude = latitude;
        homeInfoRequestData.longitude = longitude;
        homeInfoRequestData.fuelBrands = DataManager.getInstance().getFuelBrands();

        return homeInfoRequestData;
    }

    private void loadFundings(final V4HomeInfoResponse v4HomeInfoResponse, V5FundingRequestData v5FundingRequest) {

        // The funding call uses the authorized API service. The request carries a null first
        // argument and the store id from the home request.
        new ServicesFactory().createBaseAuthorizedApiService().getFundingsV5(v5FundingRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<SupportedFundingsWithTenantExtensionsResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(RequestResult<SupportedFundingsWithTenantExtensionsResponse>
                                               supportedFundingsWithTenantExtensionsResponseRequestResult) {
                        // When the call fails or a list is missing, the home response is shown
                        // without the V5 fundings rather than moving to failed.
                        if (!(supportedFundingsWithTenantExtensionsResponseRequestResult.success)
                                || (supportedFundingsWithTenantExtensionsResponseRequestResult.response == null)) {
                            getMVPView().showStationDetails(v4HomeInfoResponse);
                            return;
                        }
                        ArrayList<SupportedFunding> walletsV5
                                = supportedFundingsWithTenantExtensionsResponseRequestResult.response.wallets;
                        ArrayList<WalletGrouping> walletGroupingsV5
                                = supportedFundingsWithTenantExtensionsResponseRequestResult.response.walletGroupings;

                        // Both lists must be present before merging. If either is null, the home
                        // response is shown unchanged.
                        if((walletsV5 == null) || (walletGroupingsV5 == null)){
                           getMVPView().showStationDetails(v4HomeInfoResponse);
                           return;
                        }

                        // The home response object is modified in place, so the view receives the
                        // same instance with V5 wallets and groupings added.
                        v4HomeInfoResponse.setWallets(walletsV5);
                        v4HomeInfoResponse.setWalletGroupings(walletGroupingsV5);
                        getMVPView().showStationDetails(v4HomeInfoResponse);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A thrown error here moves the view to failed, even though the home info
                        // itself arrived. An unsuccessful result instead shows the home info
                        // without the merge.
                        getMVPView().showStationDetailsLoadingFailed(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
