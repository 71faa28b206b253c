/*
 * Sends wallet API requests as JSON through the switchManager held by Analytics. Most send methods
 * first wrap the request with encryptRequest, using the public key from the shared Analytics state
 * and the request's walletId. They then pass the envelope to executeRequest with either a
 * caller-given path or a fixed path under baseUrl. sendCardRequest and sendMexRequest post their
 * request without encryption. executeRequest turns a null envelope or a JSON error into onFail,
 * and otherwise hands the JSON and the expected response and error classes to postRequest.
 */
package com.sylatix.mp.checkout;

import android.util.Log;

import java.security.PublicKey;

import org.json.JSONException;

class MexRequestSender implements ServiceApi {

    private static final String TAG = MexRequestSender.class.getSimpleName();

    /**
     * Resolved once, when the class is first initialised, from the environment in the shared
     * merchant configuration. That state must already exist at that moment, and a later change of
     * environment does not alter this value.
     */
    private static final String baseUrl = SwitchManager.getWalletUrl(Analytics.getInstance().state.merchantConfiguration.getEnvironment());
    private Serializer serializer;

    MexRequestSender(Serializer serializer) {
        this.serializer = serializer;
    }

    /**
     * If serialisation fails, a log entry is written and null is returned without encryption.
     */
    private EncryptedRequest encryptRequest(Object request, String walletId, PublicKey publicKey) {

        String jsonRequest = null;

        try {
            jsonRequest = serializer.serialize(request);
        } catch (JSONException e) {
            Log.e(TAG, "Error during serializing the request\n" + e.getMessage());
            return null;
        }

        // Encrypts the serialised JSON with the given public key. The payload's wrapped key, IV
        // and cipher text form the envelope, with the wallet id passed alongside them.
        CryptoUtils.EncryptedPayload payload = CryptoUtils.buildEncryptedPayload(jsonRequest, publicKey);

        return new EncryptedRequest(payload.wrappedKey, payload.iv, payload.cipherText, walletId);
    }

    /**
     * A serialisation failure reports onFail with 104 and the request is not posted.
     */
    private <R, E> void executeRequest(Object request, String path, Class<R> responseType, Class<E> errorType, NewServiceCallback<R, E> callback) {

        // A null request here is what encryptRequest returns after a JSON error, so that case is
        // reported with the same code 104 and nothing is posted.
        if (request == null) {
            callback.onFail(new MasterpassError(104, "Error during serializing the request"));
            return;
        }

        String jsonRequest = null;

        try {
            // For encrypting callers this second serialisation turns the envelope, not the
            // original request, into JSON.
            jsonRequest = serializer.serialize(request);
        } catch (JSONException e) {
            new StringBuilder("executeRequest: ").append(e.getLocalizedMessage());
            callback.onFail(new MasterpassError(104, e.getLocalizedMessage()));
            return;
        }

        // Delivery, parsing into responseType or errorType, and the choice of callback method are
        // all left to switchManager.
        Analytics.getInstance().switchManager.postRequest(jsonRequest, path, responseType, errorType, callback);
    }

    @Override
    public final void sendAccountRequest(CheckoutWithPasswordRequest request, String requestPath, NewServiceCallback<CheckoutWithPasswordResponse, ErrorResponse> callback) {
        // The path comes from the caller here, unlike the methods that append a fixed path to
        // baseUrl.
        String walletId = request.walletId;
        PublicKey pairingPublicKey = Analytics.getInstance().state.publicKey;

        EncryptedRequest encryptedRequest = encryptRequest(request, walletId, pairingPublicKey);

        executeRequest(encryptedRequest, requestPath, CheckoutWithPasswordResponse.class, ErrorResponse.class, callback);

    }


    @Override
    public final void sendCheckoutWithTokenRequest(CheckoutWithTokenRequest request, NewServiceCallback<CheckoutWithTokenResponse, ErrorResponse> callback) {
        String walletId = request.walletId;
        PublicKey pairingPublicKey = Analytics.getInstance().state.publicKey;

        EncryptedRequest encryptedRequest = encryptRequest(request, walletId, pairingPublicKey);

        // The path is fixed under baseUrl rather than supplied by the caller.
        executeRequest(encryptedRequest, baseUrl + "/convergedmobile/mobileclientapi/walletapi/public/v6/2/0/mex/checkoutwithtoken", CheckoutWithTokenResponse.class, ErrorResponse.class, callback);
    }


    @Override
    public final void sendSignInRequest(RegisterAndCheckoutRequest request, NewServiceCallback<RegisterAndCheckoutResponse,
            ErrorResponse> callback) {
        String walletId = request.walletId;
        PublicKey pairingPublicKey = Analytics.getInstance().state.publicKey;

        EncryptedRequest encryptedRequest = encryptRequest(request, walletId, pairingPublicKey);

        executeRequest(encryptedRequest, baseUrl + "/convergedmobile/mobileclientapi/walletapi/public/v6/3/0/mex/registerandcheckout", RegisterAndCheckoutResponse.class, ErrorResponse.class, callback);
    }

    @Override
    public final void sendPasswordRequest(PinRequest request, NewServiceCallback<PinResponse, ErrorResponse> callback) {
        String walletId = request.walletId;
        PublicKey pairingPublicKey = Analytics.getInstance().state.publicKey;

        EncryptedRequest encryptedRequest = encryptRequest(request, walletId, pairingPublicKey);

        executeRequest(encryptedRequest, baseUrl + "/convergedmobile/mobileclientapi/walletapi/public/v6/3/0/mex/registerpin", PinResponse.class, ErrorResponse.class, callback);
    }

    @Override
    public final void sendCardRequest(OtpRequest request, String requestPath, NewServiceCallback<MaskedOtp, ErrorResponse> callback) {
        // Posted as plain JSON, with no encryption or envelope. A null request is still reported
        // as failure 104.
        executeRequest(request, requestPath, MaskedOtp.class, ErrorResponse.class, callback);
    }

    @Override
    public final void sendWalletRequest(SignInRequest request, String requestPath, NewServiceCallback<SignInResponse, ErrorResponse> callback) {
        String walletId = request.walletId;
        PublicKey pairingPublicKey = Analytics.getInstance().state.publicKey;

        EncryptedRequest encryptedRequest = encryptRequest(request, walletId, pairingPublicKey);

        executeRequest(encryptedRequest, requestPath, SignInResponse.class, ErrorResponse.class, callback);
    }

    @Override
    public final void sendEnrollRequest(WalletCheckoutRequest request, NewServiceCallback<SignInResponse, ErrorResponse> callback) {
        String walletId = request.walletId;
        PublicKey pairingPublicKey = Analytics.getInstance().state.publicKey;

        EncryptedRequest encryptedRequest = encryptRequest(request, walletId, pairingPublicKey);

        // Posts a WalletCheckoutRequest to the sign-in-with-PIN endpoint and expects
        // SignInResponse, the same response type that sendWalletRequest uses.
        executeRequest(encryptedRequest, baseUrl + "/convergedmobile/mobileclientapi/walletapi/public/v6/3/0/mex/signinwithpin", SignInResponse.class, ErrorResponse.class, callback);
    }

    @Override
    public final void sendConfigRequest(AddCardRequest request, NewServiceCallback<AddCardResponse, ErrorResponse> callback) {
        String walletId = request.walletId;
        PublicKey pairingPublicKey = Analytics.getInstance().state.publicKey;

        EncryptedRequest encryptedRequest = encryptRequest(request, walletId, pairingPublicKey);

        // The result is parsed as AddCardResponse, the type that AddCardPresenter stores and
        // saves.
        executeRequest(encryptedRequest, baseUrl + "/convergedmobile/mobileclientapi/walletapi/public/v6/3/0/mex/addcard", AddCardResponse.class, ErrorResponse.class, callback);
    }

    @Override
    public final void sendMexRequest(VerifyOtpRequest request, String requestPath, NewServiceCallback<PaymentCardsResponse, ErrorResponse> callback) {
        // Like sendCardRequest, this is sent unencrypted to the caller's path.
        executeRequest(request, requestPath, PaymentCardsResponse.class, ErrorResponse.class, callback);
    }

    @Override
    public final void sendLinkRequest(WalletLookupRequest request, NewServiceCallback<WalletLookupResponse, ErrorResponse> callback) {
        String walletId = request.walletId;
        PublicKey pairingPublicKey = Analytics.getInstance().state.publicKey;

        EncryptedRequest encryptedRequest = encryptRequest(request, walletId, pairingPublicKey);

        executeRequest(encryptedRequest, baseUrl + "/convergedmobile/mobileclientapi/walletapi/public/v6/2/0/mex/verifycard", WalletLookupResponse.class, ErrorResponse.class, callback);
    }

    @Override
    public final void sendRegisterRequest(WalletRegisterRequest request, NewServiceCallback<WalletRegisterResponse, ErrorResponse> callback) {
        String walletId = request.walletId;
        PublicKey pairingPublicKey = Analytics.getInstance().state.publicKey;

        EncryptedRequest encryptedRequest = encryptRequest(request, walletId, pairingPublicKey);

        executeRequest(encryptedRequest, baseUrl + "/convergedmobile/mobileclientapi/walletapi/public/v6/3/0/mex/registerwallet", WalletRegisterResponse.class, ErrorResponse.class, callback);
    }
}
