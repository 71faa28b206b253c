/*
 * Defines the callbacks a presenter uses to drive the main screen: the station map and list, pumps
 * and car wash, payment and wallet prompts, loyalty cards, offers, and navigation to other
 * screens. Most calls push data or commands one way into the view.
 */
package com.p97.mfp._v4.ui.activities.main;

import android.location.Location;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.p97.mfp._v4.ui.activities.pin.PinActivity;
import com.p97.mfp._v4.ui.base.MVPView;
import com.p97.mfp._v4.ui.widgets.cluster.StationClusterItem;
import com.p97.mfp.ui.adapters.holders.WalletCardHolder;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCard;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCardType;
import com.p97.opensourcesdk.bussinessobject.Transaction;
import com.p97.opensourcesdk.network.responses.InterstitialZonesResponse;
import com.p97.opensourcesdk.network.responses.V4HomeInfoResponse;
import com.p97.opensourcesdk.network.responses.ZonedOfferResponse;
import com.p97.opensourcesdk.network.responses.fleetcard.FleetcardPrompt;
import com.p97.opensourcesdk.network.responses.homeinforesponse.FISAuthenticatedHomeItem;
import com.p97.opensourcesdk.network.responses.homeinforesponse.V4Offer;
import com.p97.opensourcesdk.network.responses.homeinforesponse.carwashdetails.CarWashItem;
import com.p97.opensourcesdk.network.responses.loyaltycards.KRSSecurityQuestions;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.SupportedFunding;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

import java.util.List;

/**
 * isShutterOpen is the only method here that returns a value, so it is the one piece of view state
 * the presenter can read back.
 */
public interface MainMvpView extends MVPView {




    void showTransactionDetails(boolean showGiftcardBalance, Transaction transaction);

    void showNotifications();

    void hideAllButtonsOnMap();

    void showPayAtPump();

    void loadPins();

    /**
     * ne and sw are the corners of the bounds to show and station is the point of interest; the
     * callback is the Maps SDK camera callback, whose onFinish or onCancel runs when a camera
     * animation ends.
     */
    void focusOnMap(LatLng ne, LatLng sw, LatLng station, GoogleMap.CancelableCallback callback);

    void setUserLocationPreferences(Location mCurrentLocation);

    void showSelectPump();

    void hideStationsList();

    void forceRelogin();

    void setInterstitialZoneMap(List<InterstitialZonesResponse> interstitialZones);

    void showCarWash();

    void showAllDeals();

    void setInterstitialOffers(List<ZonedOfferResponse.Offer> interstitialOffers);

    void showPinCode(PinActivity.Mode mode);

    void showProgress();

    void onKrsPointsUpdated(long points);

    void hideProgress();

    void showSearchStation();

    void showFordSurveyIfNeeded();

    void showHistory();

    void registerRewardCardFlow(LoyaltyCardType[] cardTypes, KRSSecurityQuestions securityQuestions);

    void showSnackbar(String error);

    void showErrorMessage(String message, String serverMessage);

    void showVerificationPrompt();

    void showPaymentPrompt();

    void showRelinkPrompt();

    void showFleetcardPrompts();

    /**
     * Three overloads load a station by coordinates, by id, or by id together with coordinates.
     */
    void loadStationData(double lat, double lon);

    void loadStationData(String stationId);

    void loadStationData(String stationId, double lat, double lon);

    /**
     * Details can be opened from coordinates, from an id, or from an already fetched response; the
     * no-argument overload further down has no input at all.
     */
    void showStationDetails(double lat, double lon);

    void showStationDetails(String stationId);

    void showStationDetails(V4HomeInfoResponse station);

    void onStartLoadingLoyaltyPoints();

    void onWalletChanged(Wallet wallet);

    void showFilter();

    void onCarWashChanged(CarWashItem carWash);

    void onSelectedPumpChanged(int pumpId);

    void onSelectedPumpPriceChanged(long pumpPrice);

    /**
     * The card code is passed as a long, apart from the LoyaltyCard object.
     */
    void showLoyaltyBarcodeCard(long cardCode, LoyaltyCard card);

    void showLoyaltyCard(String fisAuthenticatedUrl, FISAuthenticatedHomeItem loyaltyTag);

    void getGiftCardBalance(Wallet wallet, WalletCardHolder walletHolder);

    void showStatinsListLoading();

    void showChasepayAdd();

    /**
     * preSelectedIndex is a position in the fundings list.
     */
    void showAddFundingSourceList(List<SupportedFunding> fundings, int preSelectedIndex);


    void showLoyaltyCardDetails(LoyaltyCard loyaltyCard);

    /**
     * animate tells the view whether to animate the list change or show it at once.
     */
    void showStationsList(List<StationClusterItem> data, boolean animate);


    void setFleetPrompt(List<FleetcardPrompt> prompt);


    void showStationDetails();

    void onLoyaltyProfileNotFound();

    void showLoyaltyPrompt();

    void showSelectPumpPrice(String stationId);

    void showPhonePrompt();

    void hideChasepayAdd();

    void showPaymentDialog();

    void showChangePayment();

    void showPromotions(List<V4Offer> offers);

    void logout();

    void showSecurity();

    void showChangePassword();

    void notifyPromotionsChanged();

    void showPlaceOrder();

    boolean isShutterOpen();

    void showAzureLoginDialog();

    void showInputPinCode();

}
