/*
 * Declares the backend's HTTP endpoints as Retrofit method signatures, one abstract method per
 * call, so that a Retrofit instance can generate an implementation of the nested interface at
 * runtime. Each method's annotations fix the HTTP verb, the relative path and any headers. Its
 * parameter annotations say where each argument goes: a path placeholder, a query parameter, a
 * JSON body, a raw URL or a multipart part. Every method returns an RxJava 2 Observable, so
 * nothing is sent when the method is called; the request is built then, but it is executed only on
 * subscription, and each new subscription sends it again. The interface holds no state and
 * enforces no order between calls, so any sequencing, such as confirming an order after creating
 * it, is left to the callers.
 */
package com.p97.opensourcesdk.network;

import com.p97.opensourcesdk.bussinessobject.BIMBank;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCardData;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCardType;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCardTypeV5;
import com.p97.opensourcesdk.bussinessobject.PaymentCard;
import com.p97.opensourcesdk.network.genericpayments.AuthorizationRequest;
import com.p97.opensourcesdk.network.genericpayments.AuthorizationResponse;
import com.p97.opensourcesdk.network.genericpayments.CaptureRequest;
import com.p97.opensourcesdk.network.genericpayments.CaptureResponse;
import com.p97.opensourcesdk.network.genericpayments.ReversalRequest;
import com.p97.opensourcesdk.network.genericpayments.ReversalResponse;
import com.p97.opensourcesdk.network.requests.AccessCodeRequest;
import com.p97.opensourcesdk.network.requests.ActivateChargingKeyRequest;
import com.p97.opensourcesdk.network.requests.AddMockFundingRequestData;
import com.p97.opensourcesdk.network.requests.BimCheckRequest;
import com.p97.opensourcesdk.network.requests.ChangePhoneNumberRequest;
import com.p97.opensourcesdk.network.requests.ChasePayEnablementRequest;
import com.p97.opensourcesdk.network.requests.CheckActivationCodeRequestData;
import com.p97.opensourcesdk.network.requests.CheckRegisteredByPhoneData;
import com.p97.opensourcesdk.network.requests.CheckRegisteredRequestData;
import com.p97.opensourcesdk.network.requests.DeactivateChargingKeyRequest;
import com.p97.opensourcesdk.network.requests.EditLoyaltyCardRequestData;
import com.p97.opensourcesdk.network.requests.FordConsentCohortOneRequest;
import com.p97.opensourcesdk.network.requests.ForegotPasswordRequestData;
import com.p97.opensourcesdk.network.requests.HomeInfoRequestData;
import com.p97.opensourcesdk.network.requests.MasterPassAddRequest;
import com.p97.opensourcesdk.network.requests.OffersRequestData;
import com.p97.opensourcesdk.network.requests.OrderRFIDRequest;
import com.p97.opensourcesdk.network.requests.PayAtPumpExtendedRequestData;
import com.p97.opensourcesdk.network.requests.PayAtPumpRequestData;
import com.p97.opensourcesdk.network.requests.PayInsideRequestData;
import com.p97.opensourcesdk.network.requests.QSRPostOrderRequestData;
import com.p97.opensourcesdk.network.requests.RateUsRequestData;
import com.p97.opensourcesdk.network.requests.RedeemCouponRequest;
import com.p97.opensourcesdk.network.requests.RedeemPromoCodeRequest;
import com.p97.opensourcesdk.network.requests.SendFeedbackRequestData;
import com.p97.opensourcesdk.network.requests.StartEnrollmentRequest;
import com.p97.opensourcesdk.network.requests.StationsRequestData;
import com.p97.opensourcesdk.network.requests.SynchronyGenerateOTPRequestData;
import com.p97.opensourcesdk.network.requests.SynchronyRegisterRequestData;
import com.p97.opensourcesdk.network.requests.SynchronyVerifyOTPRequestData;
import com.p97.opensourcesdk.network.requests.UARegisterChannelRequest;
import com.p97.opensourcesdk.network.requests.UpdateNicknameRequest;
import com.p97.opensourcesdk.network.requests.UpdatePreferredPaymentRequest;
import com.p97.opensourcesdk.network.requests.UpdateUserInterstitialDataRequest;
import com.p97.opensourcesdk.network.requests.UpdateWalletRequest;
import com.p97.opensourcesdk.network.requests.UpsertUserInputRequest;
import com.p97.opensourcesdk.network.requests.UserActivityRequestData;
import com.p97.opensourcesdk.network.requests.V5FeatureValuesRequestData;
import com.p97.opensourcesdk.network.requests.V5FundingRequestData;
import com.p97.opensourcesdk.network.requests.V5RegisterWalletRequest;
import com.p97.opensourcesdk.network.requests.V5UnregisterWalletRequest;
import com.p97.opensourcesdk.network.requests.ValidatePhoneNumberRequest;
import com.p97.opensourcesdk.network.requests.VerifyActivationCodeRequestData;
import com.p97.opensourcesdk.network.requests.VerifyPinCodeRequestData;
import com.p97.opensourcesdk.network.requests.ZiplineAddRequest;
import com.p97.opensourcesdk.network.requests.ZiplineLoginRequest;
import com.p97.opensourcesdk.network.requests.ZonedOfferRequest;
import com.p97.opensourcesdk.network.requests.loyalty.LoyaltyCreatePasswordRequest;
import com.p97.opensourcesdk.network.requests.loyalty.LoyaltyForgotUserIdRequest;
import com.p97.opensourcesdk.network.requests.loyalty.LoyaltyGetSecurityQuestionRequest;
import com.p97.opensourcesdk.network.requests.loyalty.LoyaltyLoginRequest;
import com.p97.opensourcesdk.network.requests.loyalty.LoyaltyProfileRequest;
import com.p97.opensourcesdk.network.requests.loyalty.LoyaltySendSecurityAnswerRequest;
import com.p97.opensourcesdk.network.requests.loyalty.LoyaltyUpdateSecurityQuestionRequest;
import com.p97.opensourcesdk.network.requests.passcode.PasscodeRequest;
import com.p97.opensourcesdk.network.requests.passcode.PasscodeUpdatetRequest;
import com.p97.opensourcesdk.network.responses.AzureAuthConfigResponse;
import com.p97.opensourcesdk.network.responses.ChangePhoneNumberResponse;
import com.p97.opensourcesdk.network.responses.CountryListResponse;
import com.p97.opensourcesdk.network.responses.DriverBalanceResponse;
import com.p97.opensourcesdk.network.responses.EditLoyaltyCardResponse;
import com.p97.opensourcesdk.network.responses.EmptyRequestResult;
import com.p97.opensourcesdk.network.responses.FeaturesResponse;
import com.p97.opensourcesdk.network.responses.FisCardInfo;
import com.p97.opensourcesdk.network.responses.FordRegisterTokenResponse;
import com.p97.opensourcesdk.network.responses.GasStationsResponse;
import com.p97.opensourcesdk.network.responses.GiftCard.AvailableBalanceResponse;
import com.p97.opensourcesdk.network.responses.GuestTokenResponse;
import com.p97.opensourcesdk.network.responses.InterstitialZonesResponse;
import com.p97.opensourcesdk.network.responses.Language;
import com.p97.opensourcesdk.network.responses.LanguageDetails;
import com.p97.opensourcesdk.network.responses.LoyaltyProfileResponse;
import com.p97.opensourcesdk.network.responses.MasterPassAddResponse;
import com.p97.opensourcesdk.network.responses.PayAtPumpResponse;
import com.p97.opensourcesdk.network.responses.PayInsideResponse;
import com.p97.opensourcesdk.network.responses.PreferredPaymentResponse;
import com.p97.opensourcesdk.network.responses.QSRPostOrderResponse;
import com.p97.opensourcesdk.network.responses.RawReceiptResponse;
import com.p97.opensourcesdk.network.responses.RedeemPromoCodeResponse;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.SupportedFundingsWithTenantExtensionsResponse;
import com.p97.opensourcesdk.network.responses.TransactionsStatusResponse;
import com.p97.opensourcesdk.network.responses.UAMessageDetailsResponse;
import com.p97.opensourcesdk.network.responses.UserActivityResponse;
import com.p97.opensourcesdk.network.responses.UserInputResponse;
import com.p97.opensourcesdk.network.responses.UserPreferencesResponse;
import com.p97.opensourcesdk.network.responses.V4HomeInfoResponse;
import com.p97.opensourcesdk.network.responses.V5FeatureValuesResponse;
import com.p97.opensourcesdk.network.responses.V5FeaturesResponse;
import com.p97.opensourcesdk.network.responses.VisaCheckoutRegisterResponse;
import com.p97.opensourcesdk.network.responses.VisaCheckoutResponse;
import com.p97.opensourcesdk.network.responses.ZonedOfferResponse;
import com.p97.opensourcesdk.network.responses.bim.BimAuthenticateResponse;
import com.p97.opensourcesdk.network.responses.bim.BimBankDynamicFormResponse;
import com.p97.opensourcesdk.network.responses.bim.BimBankResponse;
import com.p97.opensourcesdk.network.responses.bim.BimBaseResponse;
import com.p97.opensourcesdk.network.responses.bim.BimDlScanningResponse;
import com.p97.opensourcesdk.network.responses.chasepay.ChasePayEnablementResponse;
import com.p97.opensourcesdk.network.responses.fleetcard.FleetcardPromptsResponse;
import com.p97.opensourcesdk.network.responses.fleetcard.FleetcardPublicKeyResponse;
import com.p97.opensourcesdk.network.responses.fleetcard.FleetcardRegisterResponse;
import com.p97.opensourcesdk.network.responses.ford.FordAccessTokenResponse;
import com.p97.opensourcesdk.network.responses.ford.FordPublicKeyResponse;
import com.p97.opensourcesdk.network.responses.ford.FordRefreshTokenResponse;
import com.p97.opensourcesdk.network.responses.ford.FordUpdateUserRequest;
import com.p97.opensourcesdk.network.responses.ford.FordUpdateUserResponse;
import com.p97.opensourcesdk.network.responses.ford.FordUserProfileResponse;
import com.p97.opensourcesdk.network.responses.homeinforesponse.Offer;
import com.p97.opensourcesdk.network.responses.homeinforesponse.V4Offer;
import com.p97.opensourcesdk.network.responses.loyaltycards.CheckActicationCodeResponse;
import com.p97.opensourcesdk.network.responses.loyaltycards.CheckRegisteredByPhoneResponse;
import com.p97.opensourcesdk.network.responses.loyaltycards.CheckRegisteredResponse;
import com.p97.opensourcesdk.network.responses.loyaltycards.GetLoyaltyCardsResponse;
import com.p97.opensourcesdk.network.responses.loyaltycards.GetSecurityQuestionResponse;
import com.p97.opensourcesdk.network.responses.loyaltycards.KRSRegisterResponse;
import com.p97.opensourcesdk.network.responses.loyaltycards.KRSSecurityQuestions;
import com.p97.opensourcesdk.network.responses.loyaltycards.LoyaltyLoginResponse;
import com.p97.opensourcesdk.network.responses.loyaltycards.SecuirtyQuestionsResponse;
import com.p97.opensourcesdk.network.responses.loyaltycards.VerifyActivationOrPinCodeResponse;
import com.p97.opensourcesdk.network.responses.passcode.PasscodeLengthResponse;
import com.p97.opensourcesdk.network.responses.passcode.PasscodeNonceResponse;
import com.p97.opensourcesdk.network.responses.passcode.PasscodeStatusResponse;
import com.p97.opensourcesdk.network.responses.passcode.PasscodeVerifyResponse;
import com.p97.opensourcesdk.network.responses.purchase.GetPurchaseDetailsResponse;
import com.p97.opensourcesdk.network.responses.purchase.GetPurchaseDetailsResponseV4;
import com.p97.opensourcesdk.network.responses.purchase.GetPurchasesResponse;
import com.p97.opensourcesdk.network.responses.qsr.QSRMenuResponse;
import com.p97.opensourcesdk.network.responses.sinclair.UserPaymentSourceId;
import com.p97.opensourcesdk.network.responses.sinclair.v5WalletPublicKey;
import com.p97.opensourcesdk.network.responses.synchrony.SynchronyCIDLookupResponse;
import com.p97.opensourcesdk.network.responses.synchrony.SynchronyPublicKeyResponse;
import com.p97.opensourcesdk.network.responses.synchrony.SynchronyRegisterResponse;
import com.p97.opensourcesdk.network.responses.tns.TnsPublicKeyResponse;
import com.p97.opensourcesdk.network.responses.tns.TnsRegisterResponse;
import com.p97.opensourcesdk.network.responses.tokenex.TokenExResponse;
import com.p97.opensourcesdk.network.responses.worldpay.SupportedCardsResponse;
import com.p97.opensourcesdk.network.responses.worldpay.WorldpayPublicKeyResponse;
import com.p97.opensourcesdk.network.responses.zipline.ZiplineLoginResponse;
import com.p97.rci.network.requests.carwash.AddCarwashItemToCartRequest;
import com.p97.rci.network.requests.carwash.CheckoutCarwashRequest;
import com.p97.rci.network.requests.carwash.EVCharging.EvChargingStationsDynamicRequest;
import com.p97.rci.network.requests.carwash.RedeemRequest;
import com.p97.rci.network.responses.carwash.AddCarwashItemToCartResponse;
import com.p97.rci.network.responses.carwash.CarwashLocation;
import com.p97.rci.network.responses.carwash.CarwashLocationsResponse;
import com.p97.rci.network.responses.carwash.orders.CarWashReceipt;
import com.p97.rci.network.responses.evcharging.EVChargingFiltersResponse;
import com.p97.rci.network.responses.evcharging.EVChargingStartSessionRequest;
import com.p97.rci.network.responses.evcharging.EVChargingStartSessionResponse;
import com.p97.rci.network.responses.evcharging.EVChargingStaticDynamicStationsResponse;
import com.p97.rci.network.responses.evcharging.EVChargingStationsResponse;
import com.p97.rci.network.responses.evcharging.EVChargingStopSessionRequest;
import com.p97.rci.network.responses.evcharging.EVChargingStopSessionResponse;
import com.p97.rci.network.responses.evcharging.EvChargingRfidListResponse;
import com.p97.rci.network.responses.garageparking.GarageParkingResponse;
import com.p97.rci.network.responses.garageparking.bookings.GarageAccessCodeResponse;
import com.p97.rci.network.responses.garageparking.bookings.GarageOrderRequest;
import com.p97.rci.network.responses.garageparking.bookings.GarageOrderResponse;
import com.p97.rci.network.responses.garageparking.bookings.GaragePreOrderResponse;
import com.p97.rci.network.responses.garageparking.bookings.GarageTicket;
import com.p97.rci.network.responses.receipts.Receipts;
import com.p97.rci.network.responses.receipts.ReservationsResponse;
import com.p97.rci.network.responses.streetparking.StreetParkingResponse;
import com.p97.rci.network.responses.streetparking.locationoptions.LocationOptionsResponse;
import com.p97.rci.network.responses.streetparking.order.StreetHoursExtendResponse;
import com.p97.rci.network.responses.streetparking.order.StreetOrderExtendRequest;
import com.p97.rci.network.responses.streetparking.order.StreetOrderExtendResponse;
import com.p97.rci.network.responses.streetparking.order.StreetOrderRequest;
import com.p97.rci.network.responses.streetparking.order.StreetOrderStopRequest;
import com.p97.rci.network.responses.termsandconditions.TermsAndConditionsStatusResponse;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Has no fields or methods of its own and only serves as the enclosing namespace, so callers refer
 * to the contract as BaseApiServices.BaseApiService when handing it to Retrofit.
 */
public class BaseApiServices {

    /**
     * Path resolution follows Retrofit's rules. A path starting with "/" replaces the whole path
     * of the base URL, while one without a slash is appended to the base URL's path. With a base
     * URL ending in "api/", "offers/favorites" becomes api/offers/favorites, but "/preferences/v4"
     * lands at the host root. Because of this, adding or removing a leading slash here moves the
     * request. For body-typed Observables, a non-2xx status arrives as an HttpException through
     * onError rather than as an emitted value.
     */
    public interface BaseApiService {

        @POST("/oauth/logout")
        Observable<RequestResult<EmptyRequestResult>> blacklistToken();

        /**
         * This GET and the DELETE and POST below all target the same preferences path. Only the
         * HTTP verb distinguishes them, so changing one path string without the others splits them
         * apart on the server.
         */
        @GET("/v5/wallet/preferences")
        Observable<RequestResult<PreferredPaymentResponse>> getPreferredPayment();

        @DELETE("/v5/wallet/preferences")
        Observable<RequestResult<EmptyRequestResult>> deletePreferredPayment();

        /**
         * The request object is written by whichever converter the Retrofit instance was built
         * with. Passing null throws IllegalArgumentException when the method is invoked, before
         * any Observable exists.
         */
        @POST("/v5/wallet/preferences")
        Observable<RequestResult<EmptyRequestResult>> updatePreferredPayment(@Body UpdatePreferredPaymentRequest body);

        @PUT("offers/save/{offerId}")
        Observable<EmptyRequestResult> saveOffer(@Path("offerId") String offerId,
                                                 @Query("isSaved") boolean isSaved);

        /**
         * Comes back as a RequestResult wrapping a plain list of strings; no offer objects are
         * returned here.
         */
        @GET("offers/favorites")
        Observable<RequestResult<ArrayList<String>>> getFavoritesOffersV4();


        /**
         * The transaction id travels only in the path, and the POST body is empty.
         */
        @POST("transactions/{transactionId}/receipt")
        Observable<EmptyRequestResult> sendReceiptToEmail(@Path("transactionId") String transactionId);

        /**
         * Uses a different path layout than the receipt call above and adds serviceType as a
         * query. A null serviceType leaves the parameter out entirely, giving just
         * email/receipt/{id}.
         */
        @POST("email/receipt/{transactionId}")
        Observable<EmptyRequestResult> sendTransactionRecieptToEmail(@Path("transactionId") String transactionId, @Query("serviceType") String serviceType);

        /**
         * The Content-Type declared here overrides the converter's own media type for the body.
         * However, the converter still decides how the String argument is written: a JSON
         * converter would quote and escape it, while a scalars converter sends it unchanged. The
         * caller therefore passes an already prepared payload string.
         */
        @Headers("Content-Type: application/json")
        @POST("wallet/cof/register")
        Observable<RequestResult<TnsRegisterResponse>> postTnsRegister(@Body String body);

        /**
         * POST with no parameters and an empty body. It has no leading slash, unlike the
         * completion call below, so the two resolve differently when the base URL carries a path.
         */
        @POST("wallet/bim/register/token")
        Observable<RequestResult<FordRegisterTokenResponse>> registerToken();

        /**
         * Resolves from the host root because of the leading slash, and returns a bare
         * EmptyRequestResult instead of a wrapped response.
         */
        @POST("/wallet/bim/register/token/complete")
        Observable<EmptyRequestResult> registerTokenComplete();

        @GET("ford/publickey")
        Observable<RequestResult<FordPublicKeyResponse>> getFordPublicKey();

        /**
         * A null fleetTenantId drops the query parameter. The leading slash also means the request
         * ignores any path in the base URL.
         */
        @GET("/spendinglimit/v5/driverbalance")
        Observable<RequestResult<DriverBalanceResponse>> getDriverBalance(@Query("fleetTenantId") String fleetTenantId);

        /**
         * The same path is used with GET here and with DELETE below. Both return only
         * EmptyRequestResult, so neither exposes response data through this interface.
         */
        @GET("user/data")
        Observable<EmptyRequestResult> requestUserData();

        @DELETE("user/data")
        Observable<EmptyRequestResult> deleteUserData();

        @Headers("Content-Type: application/json")
        @POST("user/activity")
        Observable<RequestResult<UserActivityResponse>> userActivity(@Body UserActivityRequestData body);

        /**
         * The body object is serialized by the configured converter. The header then forces the
         * outgoing media type to application/json, whatever the converter would have declared.
         */
        @POST("pay/inside/store")
        @Headers("Content-Type: application/json")
        Observable<RequestResult<PayInsideResponse>> postPayInside(@Body PayInsideRequestData body);

        /**
         * postPayAtPumpExtended further down posts to this same path with the same header and
         * response type. The only difference is the request class that gets serialized, so the
         * server receives whichever field set the caller's object carries.
         */
        @POST("pay/outside/store")
        @Headers("Content-Type: application/json")
        Observable<RequestResult<PayAtPumpResponse>> postPayAtPump(@Body PayAtPumpRequestData body);

        /**
         * GET with the transaction id in the path, which is URL-encoded. A null id fails at
         * invocation rather than producing a request.
         */
        @GET("transactions/{transactionId}/rawreceipt")
        Observable<RequestResult<RawReceiptResponse>> getRawReceipt(@Path("transactionId") String transactionId);

        /**
         * The RFID order request is posted as the body, and success comes back as a wrapped
         * EmptyRequestResult.
         */
        @POST("evcharging/v1/orderrfid")
        Observable<RequestResult<EmptyRequestResult>> orderRfid(@Body OrderRFIDRequest body);

        /**
         * The query key is the literal "Provider" with a capital P, as the annotation gives it;
         * the Java parameter name never reaches the server. A null value omits the key.
         */
        @GET("evcharging/v1/getrfids")
        Observable<RequestResult<EvChargingRfidListResponse>> getEvRfids(@Query("Provider") String paymentSystem);

        /**
         * Activation and the update call below take the same request class and differ only in the
         * final path segment. The server distinguishes them by path alone.
         */
        @POST("evcharging/v1/activatechargingkey")
        Observable<RequestResult<EmptyRequestResult>> activateChargingKey(@Body ActivateChargingKeyRequest body);

        @POST("evcharging/v1/updatechargingkey")
        Observable<RequestResult<EmptyRequestResult>> updateChargingKey(@Body ActivateChargingKeyRequest body);

        /**
         * Deactivation takes its own request class rather than the one shared by activation and
         * update.
         */
        @POST("evcharging/v1/deactivatechargingkey")
        Observable<RequestResult<EmptyRequestResult>> deactivateChargingKey(@Body DeactivateChargingKeyRequest body);

        /**
         * The start and stop session calls below post different request classes and receive
         * different response classes. Each must be serialized independently.
         */
        @POST("evcharging/v1/sessionstart")
        Observable<RequestResult<EVChargingStartSessionResponse>> startEvChargingSession(@Body EVChargingStartSessionRequest body);

        @POST("evcharging/v1/sessionstop")
        Observable<RequestResult<EVChargingStopSessionResponse>> stopEvChargingSession(@Body EVChargingStopSessionRequest body);

        /**
         * Combines a query parameter and a JSON body in one POST. appTenantId goes in the URL, and
         * the station request goes in the body. It shares its response type with the
         * static-details GET below.
         */
        @POST("/evcharging/v3/stationsdynamicdetails")
        Observable<RequestResult<EVChargingStaticDynamicStationsResponse>> getEVChargingStationsDynamicData(@Query("appTenantId") String apptenantId, @Body EvChargingStationsDynamicRequest body);

        @GET("evcharging/v1/getfilters")
        Observable<RequestResult<EVChargingFiltersResponse>> getEVCharginggetFilters(@Query("Provider") String paymentSystem);

    /**
     * The dotted query names are sent literally, so "request.latitude" appears as written in the
     * URL. All four numeric arguments are primitives and always present. For example, (t, 51.5,
     * -0.12, 5000, 20) produces
     * ?appTenantId=t&request.latitude=51.5&request.longitude=-0.12&request.radiusMeters=5000&request.limit=20.
     * A null apptenantId omits only that key.
     */
    @GET("/evcharging/v3/getStationsStaticDetails")
    Observable<RequestResult<EVChargingStaticDynamicStationsResponse>> getEVChargingStationsStaticData(@Query("appTenantId") String apptenantId,
                                                                                                        @Query("request.latitude") double latitude, @Query("request.longitude") double longitude,
                                                                                                        @Query("request.radiusMeters") int radius, @Query("request.limit") int limit);

        /**
         * The response is a single offer object wrapped in RequestResult. It is not the empty
         * result returned by most POSTs.
         */
        @POST("offers/coupon")
        Observable<RequestResult<V4Offer>> redeemCoupon(@Body RedeemCouponRequest body);

        /**
         * Reads from the same root path that postUserPreferences writes to. The read returns a
         * typed response, while the write sends an untyped map.
         */
        @GET("/preferences/v4")
        Observable<RequestResult<UserPreferencesResponse>> getUserPreferences();

        /**
         * This authenticated call and the unauthenticated call below return identical list types.
         * Only the path suffix differs.
         */
        @GET("offers/interstitialzones")
        Observable<RequestResult<List<InterstitialZonesResponse>>> getInterstitialZones();

        @GET("offers/interstitialzones/unauthenticated")
        Observable<RequestResult<List<InterstitialZonesResponse>>> getInterstitialZonesUnauthenticated();

        /**
         * Posts the interstitial update and receives one nested InterstitialZoneContent object.
         */
        @POST("user/interstitial")
        Observable<RequestResult<ZonedOfferResponse.InterstitialZoneContent>> updateUserInterstitialData(@Body UpdateUserInterstitialDataRequest body);

        /**
         * The map's keys become top-level JSON keys, and each value is written by the converter
         * according to its runtime type. An empty map produces an empty JSON object rather than
         * omitting the body.
         */
        @Headers("Content-Type: application/json")
        @POST("/preferences/v4")
        Observable<EmptyRequestResult> postUserPreferences(@Body Map<String, Object> body);

        /**
         * getOffersV4 below posts to this same "offers/" path without a body. That call sends an
         * empty body and expects a list of a different offer class.
         */
        @POST("offers/")
        Observable<RequestResult<ArrayList<Offer>>> getOffers(@Body OffersRequestData offersRequestData);

        /**
         * GET with no arguments. The leading slash roots it at the host regardless of the base URL
         * path.
         */
        @GET("/v5/oauth/login/guest")
        Observable<RequestResult<GuestTokenResponse>> getGuestToken();

        /**
         * The authenticated and unauthenticated home calls take the same request class and parse
         * into the same response class. Only the last path segment differs.
         */
        @POST("/v5/app/home/authenticated")
        Observable<RequestResult<V4HomeInfoResponse>> getV4AuthorizedHomeScreenData(@Body HomeInfoRequestData data);

        @POST("/v5/app/home/unauthenticated")
        Observable<RequestResult<V4HomeInfoResponse>> getV4NonAuthorizedHomeScreenData(@Body HomeInfoRequestData data);

        @POST("offers/")
        Observable<RequestResult<ArrayList<V4Offer>>> getOffersV4();

        /**
         * The zoned offer calls mirror the home calls. The same request and response types are
         * used, and the unauthenticated variant only appends a path segment.
         */
        @POST("offers/v4/zoned")
        Observable<RequestResult<ZonedOfferResponse>> getZonedOffers(@Body ZonedOfferRequest request);

        @POST("offers/v4/zoned/unauthenticated")
        Observable<RequestResult<ZonedOfferResponse>> getZonedOffersUnauthenticated(@Body ZonedOfferRequest request);

        /**
         * Reaches the exact endpoint of postPayAtPump with a different body class, so it is a
         * second serialization of one HTTP call.
         */
        @POST("pay/outside/store")
        @Headers("Content-Type: application/json")
        Observable<RequestResult<PayAtPumpResponse>> postPayAtPumpExtended(@Body PayAtPumpExtendedRequestData body);

        /**
         * The status, length and nonce reads are plain GETs without parameters, each parsed into
         * its own response class.
         */
        @GET("wallet/passcode/status")
        Observable<RequestResult<PasscodeStatusResponse>> getPasscodeStatus();

        @GET("wallet/passcode/length")
        Observable<RequestResult<PasscodeLengthResponse>> getPasscodeLength();

        /**
         * Setting uses POST and updating uses PUT on the same path, and the two take different
         * request classes. The server chooses behaviour by verb.
         */
        @POST("wallet/passcode")
        Observable<EmptyRequestResult> setPasscode(@Body PasscodeRequest body);

        @PUT("wallet/passcode")
        Observable<EmptyRequestResult> updatePasscode(@Body PasscodeUpdatetRequest body);

        /**
         * Reuses the same request class as setPasscode but posts it to the verification sub-path
         * and expects a verification response.
         */
        @POST("wallet/passcode/verification")
        Observable<RequestResult<PasscodeVerifyResponse>> verifyPasscode(@Body PasscodeRequest body);

        @GET("wallet/passcode/nonce")
        Observable<RequestResult<PasscodeNonceResponse>> getPasscodeNonce();

        /**
         * A PUT with no parameters, so an empty body is sent. Only success or onError tells the
         * caller the outcome.
         */
        @PUT("wallet/passcode/lock")
        Observable<EmptyRequestResult> lockPasscode();

        /**
         * The terms status is read from the host root path, with no parameters.
         */
        @GET("/v5/termsandconditions/status")
        Observable<RequestResult<TermsAndConditionsStatusResponse>> getAcceptanceStatus();

        /**
         * Giving and withdrawing consent share one path with a provider id placeholder and differ
         * only in POST versus DELETE. The argment-free withdrawConsent() further down is a
         * separate overload on a different path.
         */
        @POST("/v5/termsandconditions/consent/{serviceProviderId}")
        Observable<RequestResult<EmptyRequestResult>> giveConsent(@Path("serviceProviderId") String serviceProviderId);

        @DELETE("/v5/termsandconditions/consent/{serviceProviderId}")
        Observable<RequestResult<EmptyRequestResult>> withdrawConsent(@Path("serviceProviderId") String serviceProviderId);

        /**
         * Returns a wrapped public key response with no parameters; the supported-cards call below
         * uses the same wallet sub-path prefix.
         */
        @GET("wallet/wpcof/publickey")
        Observable<RequestResult<WorldpayPublicKeyResponse>> getWorldpayPublicKey();

        @GET("wallet/wpcof/support")
        Observable<RequestResult<SupportedCardsResponse>> getWorldpaySupportedCards();

        /**
         * All five parameters are boxed or reference types, so any null is left out of the URL.
         * For example, getPurchases(0, 20, null, null, null) requests
         * /transactions?offset=0&limit=20, while passing all nulls requests bare /transactions.
         */
        @GET("/transactions")
        Observable<RequestResult<GetPurchasesResponse>> getPurchases(@Query("offset") Integer offset,
                                                                                        @Query("limit") Integer limit,
                                                                                        @Query("startDate") String startDate,
                                                                                        @Query("endDate") String endDate,
                                                                                        @Query("status") String status);

        /**
         * The status, details and v4 details reads all take the transaction id as a path value and
         * all resolve from the host root. Each one parses into a different response class.
         */
        @GET("/transactions/status/{transactionId}")
        Observable<RequestResult<TransactionsStatusResponse>> getTransactionsStatus(@Path("transactionId") String transactionId);

        @GET("/transactions/{transactionId}")
        Observable<RequestResult<GetPurchaseDetailsResponse>> getPurchaseDetails(@Path("transactionId") String transactionId);

        @GET("/transactions/v4/{transactionId}")
        Observable<RequestResult<GetPurchaseDetailsResponseV4>> getPurchaseDetailsV4(@Path("transactionId") String transactionId);

        /**
         * The order body is posted under the orders path, while the menu read below puts the
         * location id in the path.
         */
        @POST("xpedient/orders")
        Observable<RequestResult<QSRPostOrderResponse>> postQSROrder(@Body QSRPostOrderRequestData body);

        @GET("xpedient/locations/{locationId}/menus")
        Observable<RequestResult<QSRMenuResponse>> getQSRMenus(@Path("locationId") String locationId);

        /**
         * Authorization, capture and reversal each post their own request class to a root path
         * ending in "V1_1". The segment is sent exactly as cased.
         */
        @POST("/auth/V1_1")
        Observable<RequestResult<AuthorizationResponse>> genericAuthorization(@Body AuthorizationRequest body);

        @POST("/capture/V1_1")
        Observable<RequestResult<CaptureResponse>> genericCapture(@Body CaptureRequest body);

        @POST("/reversal/V1_1")
        Observable<RequestResult<ReversalResponse>> genericReversal(@Body ReversalRequest body);

        /**
         * The change request and the verification request below return the same response class,
         * but each posts its own request type to its own path.
         */
        @POST("userinput/phonenumber")
        Observable<RequestResult<ChangePhoneNumberResponse>> changePhoneNumber(@Body ChangePhoneNumberRequest body);

        @POST("userinput/phonenumber/verification")
        Observable<RequestResult<ChangePhoneNumberResponse>> validatePhoneNumber(@Body ValidatePhoneNumberRequest body);

        @Multipart
        @POST("wallet/bim/data/dl/{pageType}")
        Observable<BimDlScanningResponse> scanDriverLicense(@Path("pageType") String pageType,
                                                            @Query("state") String state,
                                                            @Part(value = "profile\"; filename=\"image.jpg") RequestBody file);

        /**
         * Returns a wrapped list covering all user input fields. The upsert below posts a single
         * request object.
         */
        @GET("userinput/field")
        Observable<RequestResult<List<UserInputResponse>>> getUserAllEntries();

        @POST("userinput/value")
        Observable<RequestResult<EmptyRequestResult>> upsertUserInput(@Body UpsertUserInputRequest request);

        /**
         * The caller supplies the funding payload as a ready String, and the header fixes its
         * media type to JSON. The public key below is returned as a wrapped plain String.
         */
        @POST("wallet/merchantlink/funding")
        @Headers("Content-Type: application/json")
        Observable<EmptyRequestResult> postPrecidiaFunding(@Body String body);

        @GET("wallet/merchantlink/publickey")
        Observable<RequestResult<String>> getPrecidiaPublicKey();

        /**
         * This registration and the fleet registration below both post a raw String body. Both
         * parse the reply into the same FleetcardRegisterResponse class.
         */
        @POST("wallet/wpcof/register")
        @Headers("Content-Type: application/json")
        Observable<RequestResult<FleetcardRegisterResponse>> postWorldpayRegister(@Body String body);

        /**
         * DELETE has no body here. Retrofit therefore sends the declared Content-Type as an
         * ordinary request header instead of attaching it to a body.
         */
        @DELETE("wallet/funding/{userPaymentSourceId}")
        @Headers("Content-Type: application/json")
        Observable<EmptyRequestResult> deleteFunding(@Path("userPaymentSourceId") String userPaymentSourceId);

        /**
         * Posts a typed request object, and the header overrides the converter's media type as
         * with the raw String posts.
         */
        @Headers("Content-Type: application/json")
        @POST("wallet/mock/funding")
        Observable<EmptyRequestResult> addMockAccount(@Body AddMockFundingRequestData body);

        @POST("wallet/fleet/register")
        @Headers("Content-Type: application/json")
        Observable<RequestResult<FleetcardRegisterResponse>> postFleetcardRegister(@Body String body);

        /**
         * The public key read takes no arguments. The prompts read below takes the payment source
         * id in the path, and a null id throws at invocation.
         */
        @GET("wallet/fleet/publickey")
        Observable<RequestResult<FleetcardPublicKeyResponse>> getFleetcardPublicKey();

        @GET("wallet/fleet/prompt/{userPaymentSourceId}")
        Observable<RequestResult<FleetcardPromptsResponse>> getFleetcardPrompts(@Path("userPaymentSourceId") String userPaymentSourceId);

        /**
         * Returns a wrapped ArrayList of PaymentCard business objects directly, not a dedicated
         * response class.
         */
        @GET("wallet/merchantlink/supportedcards")
        Observable<RequestResult<ArrayList<PaymentCard>>> getSupportedCards();

        /**
         * A plain GET with no parameters that parses into the user profile response class.
         */
        @GET("ford/user/profile")
        Observable<RequestResult<FordUserProfileResponse>> loginFordUser();

        /**
         * Posts an update request class that is imported from a responses package. It is
         * serialized like any other body.
         */
        @POST("ford/user/update-info")
        Observable<RequestResult<FordUpdateUserResponse>> updateFordUser(@Body FordUpdateUserRequest body);

        /**
         * This method and rateUs below post to the same path with the same header. They differ
         * only in the body class, so the server sees whichever object's fields were serialized.
         */
        @POST("user/contactsupport")
        @Headers("Content-Type: application/json")
        Observable<EmptyRequestResult> contactSupport(@Body SendFeedbackRequestData body);

        @POST("user/contactsupport")
        @Headers("Content-Type: application/json")
        Observable<EmptyRequestResult> rateUs(@Body RateUsRequestData body);

        /**
         * Uses a leading slash while the message-details call below does not. The two resolve
         * against different bases whenever the base URL has a path.
         */
        @POST("/uamessaging/register")
        Observable<EmptyRequestResult> urbanRegisterChannel(@Body UARegisterChannelRequest body);

        @GET("v2/uamessaging/message-content/{messageId}")
        Observable<RequestResult<UAMessageDetailsResponse>> getUAMessageDetails(@Path("messageId") String messageId);

        /**
         * version is a primitive int and always sent. For example, getFeatures("t1", 3) requests
         * /app/features/t1?version=3.
         */
        @GET("/app/features/{tenantId}")
        Observable<RequestResult<FeaturesResponse>> getFeatures(@Path("tenantId") String tenantId,
                                                                @Query("version") int version);

        /**
         * The ids read takes no input, and the values call below posts a request object. The
         * interface itself passes nothing between them.
         */
        @GET("/v5/app/config/ids")
        Observable<RequestResult<V5FeaturesResponse>> getV5Features();

        @POST("/v5/app/config/values")
        Observable<RequestResult<V5FeatureValuesResponse>> getV5FeatureValues(@Body V5FeatureValuesRequestData body);

        /**
         * Both v5 loyalty reads take no parameters. The programs path keeps its trailing slash,
         * which is sent as written.
         */
        @GET("v5/loyalty/programs/")
        Observable<RequestResult<ArrayList<LoyaltyCardTypeV5>>> getLoyaltyProgramsNew();

        @GET("v5/loyalty/instruments")
        Observable<RequestResult<GetLoyaltyCardsResponse>> getLoyaltyCardsNew();

        /**
         * Login and registration post the same request class to different paths and parse the same
         * response class.
         */
        @POST("v5/loyalty/profileinfo")
        Observable<RequestResult<LoyaltyLoginResponse>> loyaltyLogin(@Body LoyaltyLoginRequest body);

        @POST("v5/loyalty/instrument")
        Observable<RequestResult<LoyaltyLoginResponse>> loyaltyRegister(@Body LoyaltyLoginRequest body);

        /**
         * Posts a profile request and receives a dedicated profile response rather than the login
         * response.
         */
        @POST("v5/loyalty/instrument/profile")
        Observable<RequestResult<LoyaltyProfileResponse>> loyaltyProfile(@Body LoyaltyProfileRequest body);

        /**
         * The password, forgot-user-id, security-answer and security-question-update calls return
         * bare EmptyRequestResult. Only success or failure reaches the caller.
         */
        @POST("v5/loyalty/changepassword")
        Observable<EmptyRequestResult> loyaltyCreateNewPassword(@Body LoyaltyCreatePasswordRequest body);

        @POST("v5/loyalty/forgotuserid")
        Observable<EmptyRequestResult> loyaltyForgotUserId(@Body LoyaltyForgotUserIdRequest body);

        /**
         * The question list is a GET, while fetching a specific user's question below is a POST
         * with a request body.
         */
        @GET("v5/loyalty/securityquestions")
        Observable<RequestResult<SecuirtyQuestionsResponse>> loyaltyGetQuestions();

        @POST("v5/loyalty/securityquestion")
        Observable<RequestResult<GetSecurityQuestionResponse>> loyaltyGetSecurityQuestion(@Body LoyaltyGetSecurityQuestionRequest body);

        @POST("v5/loyalty/forgotpassword")
        Observable<EmptyRequestResult> loyaltySendSecurityAnswer(@Body LoyaltySendSecurityAnswerRequest body);

        @POST("v5/loyalty/updatesecurityquestion")
        Observable<EmptyRequestResult> loyaltyUpdateSecurityQuestion(@Body LoyaltyUpdateSecurityQuestionRequest body);

        /**
         * The explicit JSON header overrides the converter's media type for this body only;
         * neighbouring loyalty posts rely on the converter's default.
         */
        @Headers("Content-Type: application/json")
        @POST("v5/loyalty/redeempromocode")
        Observable<RequestResult<RedeemPromoCodeResponse>> redeemPromoCode(@Body RedeemPromoCodeRequest body);

        /**
         * Posts the same LoyaltyCardData class that postFisCardInfo sends to the card profile
         * path. Here only an empty result comes back.
         */
        @POST("loyalty/card")
        Observable<EmptyRequestResult> addLoyaltyCard(@Body LoyaltyCardData loyaltyCardData);

        /**
         * Mixes a path value and a body. The payment source id is URL-encoded into the path, and
         * the nickname request is serialized as JSON.
         */
        @POST("/wallet/v4/{userPaymentSourceId}/nickname")
        Observable<RequestResult<EmptyRequestResult>> updateNickname(@Path("userPaymentSourceId") String userPaymentSourceId, @Body UpdateNicknameRequest body);

        /**
         * The add-account and login calls below return the same response class. Each posts its own
         * request type under the JSON header.
         */
        @Headers("Content-Type: application/json")
        @POST("wallet/zipline/funding")
        Observable<RequestResult<ZiplineLoginResponse>> ziplineAddAccount(@Body ZiplineAddRequest body);

        @Headers("Content-Type: application/json")
        @POST("wallet/zipline/authentication/token")
        Observable<RequestResult<ZiplineLoginResponse>> ziplineLogin(@Body ZiplineLoginRequest body);

        /**
         * Both policy configuration reads take the tenant id in the path and return the same
         * response class. Only the middle path segment differs.
         */
        @GET("b2c/v4/policyconfig/{tenantId}")
        Observable<RequestResult<AzureAuthConfigResponse>> getV4AzureAuthConfig(@Path("tenantId") String tenantId);

        @GET("b2c/v4-tenantspecific/policyconfig/{tenantId}")
        Observable<RequestResult<AzureAuthConfigResponse>> getV4TenantSpecificAzureAuthConfig(@Path("tenantId") String tenantId);

        /**
         * The session id String is the entire body. How it appears, quoted JSON string or raw
         * text, depends on the converter configured on the Retrofit instance.
         */
        @Headers("Content-Type: application/json")
        @POST("v5/user/login")
        Observable<EmptyRequestResult> sendKountDataPostLogin(@Body String sessionId);

        @Headers("Content-Type: application/json")
        @POST("users/v1/password/forgot")
        Observable<EmptyRequestResult> forgotPassword(@Body ForegotPasswordRequestData body);

        /**
         * includeAllCard is primitive and always present, e.g.
         * loyalty/cards?includeAllCards=false. The overload below reaches a caller-supplied URL
         * instead.
         */
        @GET("loyalty/cards")
        Observable<RequestResult<GetLoyaltyCardsResponse>> getAllLoyaltyCards(@Query("includeAllCards") boolean includeAllCard);

        /**
         * Returns a wrapped ArrayList of card types, distinct from the v5 program class read by
         * getLoyaltyProgramsNew.
         */
        @GET("loyalty/programs/")
        Observable<RequestResult<ArrayList<LoyaltyCardType>>> getLoyaltyPrograms();

        @GET
        Observable<RequestResult<GetLoyaltyCardsResponse>> getLoyaltyCards(@Url String url);

        /**
         * Java chooses this overload over the one-argument getAllLoyaltyCards by parameter list.
         * The includeAllCards query is appended to whatever URL the caller passes.
         */
        @GET
        Observable<RequestResult<GetLoyaltyCardsResponse>> getAllLoyaltyCards(@Url String url,@Query("includeAllCards") boolean includeAllCard);

        @HTTP(method = "DELETE", path = "loyalty/card/{loyaltyCardId}", hasBody = true)
        Observable<EmptyRequestResult> deleteLoyaltyCard(@Path("loyaltyCardId") String loyaltyCardId);

        /**
         * The check, lookup, verify and activation-code calls each post their own request class
         * under the same loyalty sub-path.
         */
        @POST("loyalty/krs/check/registered")
        Observable<RequestResult<CheckRegisteredResponse>> checkRegistered(@Body CheckRegisteredRequestData body);

        @POST("loyalty/krs/cardlookup/phone")
        Observable<RequestResult<CheckRegisteredByPhoneResponse>> checkRegisteredByPhoneNumber(@Body CheckRegisteredByPhoneData data);

        /**
         * Pin-code and activation-code verification return the same response class, so callers can
         * handle both replies alike.
         */
        @POST("loyalty/krs/verify/pincode")
        Observable<RequestResult<VerifyActivationOrPinCodeResponse>> verifyPinCode(@Body VerifyPinCodeRequestData body);

        @POST("loyalty/krs/verify/activationcode")
        Observable<RequestResult<VerifyActivationOrPinCodeResponse>> verifyActivationCode(@Body VerifyActivationCodeRequestData body);

        @POST("loyalty/krs/verify/credentials")
        Observable<RequestResult<EditLoyaltyCardResponse>> validateEditLoyaltyCard(@Body EditLoyaltyCardRequestData body);

        @POST("loyalty/krs/check/activationcode")
        Observable<RequestResult<CheckActicationCodeResponse>> checkActivationCode(@Body CheckActivationCodeRequestData body);

        /**
         * Sends the same LoyaltyCardData body as addLoyaltyCard, but receives a card info object
         * instead of an empty result.
         */
        @POST("loyalty/card/profile")
        Observable<RequestResult<FisCardInfo>> postFisCardInfo(@Body LoyaltyCardData loyaltyCardData);
        /**
         * The request is a bare string map, so the caller's keys become the JSON field names
         * directly. Nothing in the signature constrains which keys are sent.
         */
        @POST("loyalty/krs/register")
        Observable<RequestResult<KRSRegisterResponse>> krsEnrollRegister(@Body Map<String, String> krsRequestBody);

        @GET("loyalty/krs/security/questions")
        Observable<RequestResult<KRSSecurityQuestions>> securityQuestions();

        /**
         * Posts a string map from the host root. Its path differs from the DELETE below, which is
         * relative and unversioned.
         */
        @POST("/notifications/v2")
        Observable<EmptyRequestResult> sendFirebaseTokenV4(@Body Map <String, String> body);

        @HTTP(method = "DELETE", path = "notifications", hasBody = true)
        Observable<EmptyRequestResult> unregisterToken(
                @Query("token") String token,
                @Body Map<String, String> body
        );

        /**
         * The lookup body is an untyped string map sent with the JSON header, while registration
         * below uses a typed request class.
         */
        @Headers("Content-Type: application/json")
        @POST("wallet/synchrony/cidLookup")
        Observable<RequestResult<SynchronyCIDLookupResponse>> cidLookup(@Body Map<String, String> body);

        /**
         * Registration returns a typed response. The OTP generation and verification calls return
         * only EmptyRequestResult.
         */
        @Headers("Content-Type: application/json")
        @POST("wallet/synchrony/register")
        Observable<RequestResult<SynchronyRegisterResponse>> synchronyRegister(@Body SynchronyRegisterRequestData body);

        @Headers("Content-Type: application/json")
        @POST("wallet/synchrony/register/verifyotp")
        Observable<EmptyRequestResult> synchronyVerifyOTP(@Body SynchronyVerifyOTPRequestData body);

        /**
         * The three funding reads share one response class. The GET variants pass storeId as a
         * query, and a null omits it. The v5 variant posts a request object instead.
         */
        @GET("wallet/funding/")
        Observable<RequestResult<SupportedFundingsWithTenantExtensionsResponse>> getFundings(@Query("storeId") String storeId);

        @POST("v5/wallet/funding/")
        Observable<RequestResult<SupportedFundingsWithTenantExtensionsResponse>> getFundingsV5(@Body V5FundingRequestData v5FundingRequestData);

        @GET("wallet/v4/funding/")
        Observable<RequestResult<SupportedFundingsWithTenantExtensionsResponse>> getFundingsV4(@Query("storeId") String storeId);

        @Headers("Content-Type: application/json")
        @POST("wallet/synchrony/register/generateotp")
        Observable<EmptyRequestResult> synchronyGenerateOTP(@Body SynchronyGenerateOTPRequestData body);

        @GET("wallet/synchrony/publickey")
        Observable<RequestResult<SynchronyPublicKeyResponse>> getSynchronyPublicKey();

        /**
         * Starting enrollment posts a typed request. The authenticate, notice and match calls
         * below post untyped string maps.
         */
        @POST("Wallet/BIM/enroll/start")
        Observable<RequestResult<BimBaseResponse>> startEnrollment(@Body StartEnrollmentRequest body);

        @POST("Wallet/BIM/enroll/authenticate")
        Observable<RequestResult<BimAuthenticateResponse>> bimAuth(@Body Map<String, String> body);

        @POST("Wallet/bim/enroll/cdw")
        Observable<RequestResult<BimBaseResponse>> cdwNotice(@Body Map<String, String> body);

        /**
         * The map values are Integers, so they serialize as JSON numbers, not strings as in the
         * other enrollment maps.
         */
        @POST("Wallet/BIM/enroll/bank")
        Observable<RequestResult<BimBankResponse>> postBank(@Body Map<String, Integer> body);

        /**
         * The continue call and both check calls below post the same request class and parse the
         * same dynamic form response.
         */
        @POST("Wallet/bim/enroll/continue")
        Observable<RequestResult<BimBankDynamicFormResponse>> continueLoginBank(@Body BimCheckRequest body);

        /**
         * checkBankDynamic below posts to this identical path with identical types. The two Java
         * methods issue the same HTTP request.
         */
        @POST("Wallet/BIM/enroll/check")
        Observable<RequestResult<BimBankDynamicFormResponse>> checkBank(@Body BimCheckRequest body);

        @POST("Wallet/BIM/enroll/check")
        Observable<RequestResult<BimBankDynamicFormResponse>> checkBankDynamic(@Body BimCheckRequest body);

        /**
         * The raw String body and header work like the other raw funding posts. The public key
         * read below has a trailing slash in its path.
         */
        @Headers("Content-Type: application/json")
        @POST("wallet/tokenex/funding")
        Observable<EmptyRequestResult> postTokenexFunding(@Body String body);

        @GET("wallet/tokenex/publickey/")
        Observable<RequestResult<TokenExResponse>> getTokenxPublicKey();

        @POST("Wallet/bim/enroll/match")
        Observable<RequestResult<BimBaseResponse>> match(@Body Map<String, String> body);

        /**
         * The bank account id is placed in the path, and the POST body is empty.
         */
        @POST("Wallet/bim/enroll/{bankAccountId}/bankaccount")
        Observable<RequestResult<BimBaseResponse>> registerBankAccount(@Path("bankAccountId") String bankAccountId);

        @Headers("Content-Type: application/json")
        @POST("Wallet/bim/terms-and-conditions/{contract_version}")
        Observable<RequestResult<BimBaseResponse>> confirmBimTermsAndConditions(@Path("contract_version") String version);

        /**
         * Returns a wrapped ArrayList of bank business objects, and the status read below needs no
         * parameters.
         */
        @GET("Wallet/BIM/data/banks")
        Observable<RequestResult<ArrayList<BIMBank>>> getBimBanks();

        @GET("Wallet/BIM/enroll/status")
        Observable<RequestResult<BimBaseResponse>> bimStatus();

        /**
         * Each element of fuelBrands becomes a repeated "fuelBrands[]" parameter. A null array
         * omits the key, and an empty array adds nothing. The boxed Booleans, the Integer offset
         * and the Strings drop out when null, while the primitives are always sent. For example,
         * brands {"X","Y"} with only primitives set yields
         * ...&fuelBrands[]=X&fuelBrands[]=Y&limit=....
         */
        @GET("stores/")
        Observable<RequestResult<GasStationsResponse>> getParking(@Query("latitude") double latitude,
                                                                  @Query("longitude") double longitude,
                                                                  @Query("radiusMiles") double radiusMiles,
                                                                  @Query("fuelBrands[]") String[] fuelBrands,
                                                                  @Query("limit") int limit,
                                                                  @Query("preferredFuelGrade") String preferredFuelGrade,
                                                                  @Query("allowOutsidePayment") Boolean allowOutsidePayment,
                                                                  @Query("allowInsidePayment") Boolean allowInsidePayment,
                                                                  @Query("offset") Integer offset,
                                                                  @Query("zipCode") String zipCode);

        /**
         * Uses the same path as getParking but sends the array under the key "fuelBrands" without
         * brackets. It also lacks the payment and paging filters.
         */
        @GET("stores/")
        Observable<RequestResult<GasStationsResponse>> getAllParking(@Query("latitude") double latitude,
                                                                     @Query("longitude") double longitude,
                                                                     @Query("radiusMiles") double radiusMiles,
                                                                     @Query("fuelBrands") String[] fuelBrands,
                                                                     @Query("limit") int limit,
                                                                     @Query("preferredFuelGrade") String preferredFuelGrade);

        /**
         * getAllStations below declares the same path, body class and response class. Both produce
         * identical requests.
         */
        @POST("/v5/stores/")
        Observable<RequestResult<GasStationsResponse>> getStations(@Body StationsRequestData stationsRequestData);

        @POST("/v5/stores/")
        Observable<RequestResult<GasStationsResponse>> getAllStations(@Body StationsRequestData stationsRequestData);

        /**
         * The cart request goes in the body, and the provider goes in the query, omitted when
         * null. The PUT below uses the same path and sends no provider.
         */
        @POST("carwash/v1/cart")
        Observable<RequestResult<AddCarwashItemToCartResponse>> createNewCartOrAddItem(@Body AddCarwashItemToCartRequest body,
                                                                                       @Query("carWashProvider") String carWashProvider);

        @PUT("carwash/v1/cart")
        Observable<RequestResult<AddCarwashItemToCartResponse>> putCarwashItemToCart(@Body AddCarwashItemToCartRequest request);

        /**
         * The long ids are converted to text in the path, and the provider is an optional query on
         * both location and order reads.
         */
        @GET("carwash/v1/locations/{locationId}")
        Observable<RequestResult<CarwashLocation>> getCarwashLocation(@Path("locationId") long locationId, @Query("carWashProvider") String carWashProvider);

        @GET("carwash/v1/orders/{orderId}")
        Observable<RequestResult<CarWashReceipt>> getWashOrder(@Path("orderId") long orderId, @Query("carWashProvider") String carWashProvider);

        /**
         * radius is a primitive and always sent, while the boxed limit drops out when null. With
         * limit null, only latitude, longitude and radiusMeters reach the server.
         */
        @GET("carwash/v1/locations")
        Observable<RequestResult<CarwashLocationsResponse>> getCarwashLocations(@Query("latitude") double latitude,
                                                                                @Query("longitude") double longitude,
                                                                                @Query("radiusMeters") int radius,
                                                                                @Query("limit") Integer limit);

        /**
         * Redeem and undo post the same request class to sibling paths and both return the wash
         * receipt class.
         */
        @POST("carwash/v1/orders/redeem")
        Observable<RequestResult<CarWashReceipt>> redeemWashOrder(@Body RedeemRequest body);

        @POST("carwash/v1/orders/redeem/undo")
        Observable<RequestResult<CarWashReceipt>> undoRedeemWashOrder(@Body RedeemRequest body);

        /**
         * All four arguments are primitives, so every request carries all four query keys.
         */
        @GET("parking/onstreet/v1/locations")
        Observable<RequestResult<StreetParkingResponse>> getStreetParkings(@Query("latitude") double latitude,
                                                                           @Query("longitude") double longitude,
                                                                           @Query("radiusMeters") int radiusMeters,
                                                                           @Query("limit") int limit);

        /**
         * Overloaded with the off-street createOrder further down. Java picks by the argument's
         * static type, so a bare null argument does not compile without a cast.
         */
        @POST("parking/onstreet/v1/orders")
        Observable<RequestResult<StreetOrderExtendResponse>> createOrder(@Body StreetOrderRequest body);

        @POST("parking/offstreet/v1/booking/accesscode")
        Observable<RequestResult<GarageAccessCodeResponse>> getAccessCode(@Body AccessCodeRequest body);

        /**
         * The extend and confirm-extend calls post the same request class to different paths and
         * share the response class.
         */
        @POST("parking/onstreet/v1/orders/extend")
        Observable<RequestResult<StreetOrderExtendResponse>> extendOrder(@Body StreetOrderExtendRequest body);

        @POST("parking/onstreet/v1/orders/confirm/extend")
        Observable<RequestResult<StreetOrderExtendResponse>> confirmExtendOrder(@Body StreetOrderExtendRequest body);

        @GET("receipts/v1/reservations")
        Observable<RequestResult<ReservationsResponse>> getReservations();

        /**
         * Both bounds are optional; a null drops its key, so passing two nulls requests the full
         * receipts/v1/history path without a query.
         */
        @GET("receipts/v1/history")
        Observable<RequestResult<Receipts>> getHistory(@Query("startDateTime") String startDateTime,
                                                         @Query("endDateTime") String endDateTime);

        /**
         * The language list, all-languages and strings reads each take the tenant id in the path.
         * Only the strings read adds version and language queries.
         */
        @GET("app/languages/{tenantId}")
        Observable<RequestResult<ArrayList<Language>>> getLanguages(@Path("tenantId") String tenantId);

        @GET("app/alllanguages/{tenantId}")
        Observable<RequestResult<ArrayList<LanguageDetails>>> getAllLanguages(@Path("tenantId") String tenantId);

        @GET("app/strings/{tenantId}")
        Observable<RequestResult<LanguageDetails>> getStrings(@Path("tenantId") String tenantId,
                                                              @Query("version") int version,
                                                              @Query("language") String language);

        /**
         * The server sees the annotation's key strings, not the Java parameter names. The initial
         * paid duration therefore travels under "initiaPaidDuration". Every argument is a String,
         * and any null is omitted.
         */
        @GET("/parking/onstreet/v2/orders/extend/durations")
        Observable<RequestResult<StreetHoursExtendResponse>> extendOrderDurations(@Query("posId") String posId,
                                                                                  @Query("plate") String plate,
                                                                                  @Query("userTypeId") String userTypeId,
                                                                                  @Query("initiaPaidDuration") String initialPaidDuration,
                                                                                  @Query("initialParkingAmount") String initialParkingAmount,
                                                                                  @Query("orderIdNumber") String orderIdNumber,
                                                                                  @Query("initialFreeDuration") String initialFreeDuration,
                                                                                  @Query("parkingOnStreetProvider") String parkingOnStreetProvider,
                                                                                  @Query("startTime") String startTime);

        /**
         * Overloaded with the off-street confirmOrder below, which takes a GarageOrderRequest.
         * Java resolves between them by the argument's static type.
         */
        @POST("parking/onstreet/v1/orders/confirm")
        Observable<RequestResult<StreetOrderExtendResponse>> confirmOrder(@Body StreetOrderExtendRequest body);

        /**
         * The trailing slash in the path is sent as written. Any null among the four String
         * queries is omitted.
         */
        @GET("parking/onstreet/v2/locations/options/")
        Observable<RequestResult<LocationOptionsResponse>> getLocationOptions(@Query("parkingOnStreetProvider") String provider,
                                                                              @Query("locationId") String locationId,
                                                                              @Query("languageCode") String languageCode,
                                                                              @Query("licensePlate") String licensePlate);

        /**
         * The stop call takes its own stop request class, while the confirm-stop call below reuses
         * the extend request class.
         */
        @POST("parking/onstreet/v1/orders/stop")
        Observable<RequestResult<StreetOrderExtendResponse>> stopOrder(@Body StreetOrderStopRequest body);

        @POST("parking/onstreet/v1/orders/confirm/stop")
        Observable<RequestResult<StreetOrderExtendResponse>> confirmStopOrder(@Body StreetOrderExtendRequest body);

        /**
         * Posts the same request class that v5UnregisterWallet sends, but to the prepaid account
         * path, and parses a balance response.
         */
        @POST("/v5/wallet/prepaid/account")
        Observable<RequestResult<AvailableBalanceResponse>> getBalance(@Body V5UnregisterWalletRequest data);

        /**
         * The key fills the path placeholder. appTenantId and platform are optional queries that
         * drop out when null.
         */
        @GET("v5/AppData/{key}")
        Observable<RequestResult<CountryListResponse>> getAppData(@Path("key") String key,
                                                      @Query("appTenantId") String appTenantId,
                                                      @Query("platform") String platform);

        /**
         * Registration returns a wrapped payment source id. Unregistration returns a bare empty
         * result, and the public key read takes no input.
         */
        @POST("v5/wallet/register")
        Observable<RequestResult<UserPaymentSourceId>> v5RegisterWallet(@Body V5RegisterWalletRequest data);

        @POST("v5/wallet/unregister")
        Observable<EmptyRequestResult> v5UnregisterWallet(@Body V5UnregisterWalletRequest data);

        @GET("v5/wallet/register/publickey")
        Observable<RequestResult<v5WalletPublicKey>> v5GetWalletPublicKey();

        /**
         * The version goes only in the path, and the POST body is empty.
         */
        @POST("wallet/credit/advantage/terms-and-conditions/{version}")
        Observable<EmptyRequestResult> confirmSinclairTermsAndConditions(@Path("version") String version);

        @POST("v5/wallet/update")
        Observable<EmptyRequestResult> sinclairUpdateWallet(@Body UpdateWalletRequest body);

        /**
         * The three wallet registration calls below each post their own body class. One of those
         * body classes comes from the responses package and is serialized like any request.
         */
        @POST("wallet/chasepay/enablement")
        Observable<RequestResult<ChasePayEnablementResponse>> chasePayGetCCMAC(@Body ChasePayEnablementRequest body);

        @POST("/wallet/visacheckout/register")
        Observable<RequestResult<VisaCheckoutRegisterResponse>> visaCheckoutRegister(@Body VisaCheckoutResponse body);

        @POST("/wallet/masterpass/register")
        Observable<RequestResult<MasterPassAddResponse>> masterPassAdd(@Body MasterPassAddRequest body);

        /**
         * Posts the checkout request and returns the same receipt class as the redeem calls.
         */
        @POST("carwash/v1/cart/checkout")
        Observable<RequestResult<CarWashReceipt>> checkoutCart(@Body CheckoutCarwashRequest body);

        /**
         * A null provider omits the query, while a null locationId throws at invocation because
         * path values cannot be null.
         */
        @GET("parking/offstreet/v1/locations/{locationId}")
        Observable<RequestResult<GarageParkingResponse>> getGarageParking(@Path("locationId") String locationId, @Query("parkingOffStreetProvider") String parkingOffStreetProvider);

        @GET("parking/offstreet/v1/locations")
        Observable<RequestResult<GarageParkingResponse>> getGarageParkings(@Query("latitude") double latitude,
                                                                           @Query("longitude") double longitude,
                                                                           @Query("radiusMeters") int radiusMeters,
                                                                           @Query("limit") int limit);

        /**
         * Relative path, whereas the confirm call below has a leading slash. The two resolve
         * differently if the base URL carries a path.
         */
        @POST("parking/offstreet/v1/quote")
        Observable<RequestResult<GaragePreOrderResponse>> createOrder(@Body GarageOrderRequest body);

        @POST("/parking/offstreet/v1/quote/confirm")
        Observable<RequestResult<GarageTicket>> confirmOrder(@Body GarageOrderRequest body);

        /**
         * The booking id is a long converted to text in the path. Cancellation below uses DELETE
         * on the same booking path with a cancel suffix and receives a ticket object.
         */
        @GET("parking/offstreet/v1/bookings/{bookingId}")
        Observable<RequestResult<GarageOrderResponse>> getGarageBooking(@Path("bookingId") long bookingId, @Query("parkingOffStreetProvider") String parkingOffStreetProvider);

        @DELETE("parking/offstreet/v1/bookings/{bookingId}/cancel")
        Observable<RequestResult<GarageTicket>> cancelGarageBooking(@Path("bookingId") long bookingId, @Query("parkingOffStreetProvider") String parkingOffStreetProvider);

        /**
         * The argument-free overload of withdrawConsent. It targets a different root path from the
         * one taking a provider id, and Java picks between them by arity.
         */
        @DELETE("/termsandconditions")
        Observable<EmptyRequestResult> withdrawConsent();

        @GET("wallet/cof/publickey")
        Observable<RequestResult<TnsPublicKeyResponse>> getTnsPublicKey();

        /**
         * Posts a consent request from the host root. The cohort call below is a relative POST
         * with an empty body.
         */
        @POST("/wallet/bim/terms/consent/cohortone")
        Observable<EmptyRequestResult> auditTermsConsentCohortOne(@Body FordConsentCohortOneRequest request);

        @POST("ford/user/cohort-zero")
        Observable<EmptyRequestResult> dropUserFromCohortOne();

        /**
         * Both credentials are passed as query parameters. A null value omits its key rather than
         * sending an empty one.
         */
        @GET("ford/token/access")
        Observable<RequestResult<FordAccessTokenResponse>> getFordTokenAccess(@Query("username") String username,
                                                                              @Query("pass") String pass);

        /**
         * The refresh token is the only query parameter; a null refresh token produces a bare
         * token/refresh request.
         */
        @GET("ford/token/refresh")
        Observable<RequestResult<FordRefreshTokenResponse>> refreshFordToken(@Query("refreshToken") String refreshToken);

        /*EV Charging*/
        @GET("evcharging/v1/stationsdetail")
        Observable<RequestResult<EVChargingStationsResponse>> getEVChargingStations(@Query("request.latitude") double latitude,
                                                                                    @Query("request.longitude") double longitude,
                                                                                    @Query("request.radiusMeters") int radiusInMeters,
                                                                                    @Query("request.limit") int limit,
                                                                                    @Query("Provider") String provider);

        /**
         * The station id is a long placed in the path, and the provider query drops out when null.
         * The response class matches the list query above, so one parser serves both.
         */
        @GET("evcharging/v1/stations/{stationId}")
        Observable<RequestResult<EVChargingStationsResponse>> getEvChargingStationDetails(@Path("stationId") long stationId,
                                                                                          @Query("Provider") String provider);

    }
}
