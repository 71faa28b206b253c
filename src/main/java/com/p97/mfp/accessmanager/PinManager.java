/*
 * Manages the signed-in user's server-side PIN. It checks the PIN status and creates, verifies,
 * changes or locks the PIN through authorized API calls. These calls run on the io scheduler, and
 * their results arrive on the Android main thread. Verify, create and update each call
 * checkPinStatus first and go on only when the status allows it; they then fetch a nonce and
 * public key, RSA-encrypt "nonce+pin" and send that. Across calls the manager keeps the last known
 * status, which it pushes to subscribed observers, and the token from a successful verify, which
 * update sends and lock drops. A PIN digest and entry time go to preferences, where
 * isPinSessionExpired reads them.
 */
package com.p97.mfp.accessmanager;

import android.text.TextUtils;
import android.util.Base64;

import com.p97.mfp.Application;
import com.p97.mfp._data.DataManager;
import com.p97.mfp.network.ServicesFactory;
import com.p97.mfp.preferences.PincodePreferences_;
import com.p97.opensourcesdk.network.requests.passcode.PasscodeRequest;
import com.p97.opensourcesdk.network.requests.passcode.PasscodeUpdatetRequest;
import com.p97.opensourcesdk.network.responses.BaseErrorResponse;
import com.p97.opensourcesdk.network.responses.EmptyRequestResult;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.passcode.PasscodeNonceResponse;
import com.p97.opensourcesdk.network.responses.passcode.PasscodeStatusResponse;
import com.p97.opensourcesdk.network.responses.passcode.PasscodeVerifyResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

import retrofit2.HttpException;

/**
 * Every request chain uses observeOn(mainThread), so changes made by callbacks to pinState and
 * pinToken happen on the main thread. Each request's disposable goes into the caller's
 * CompositeDisposable, so clearing that cancels the outstanding calls.
 */
public class PinManager {

    /**
     * Transformation used by codePin: RSA with OAEP padding built on SHA-1 and MGF1. For RSA, ECB
     * only names the single-block mode.
     */
    private static final String CRYPTO_TRANSFORM = "RSA/ECB/OAEPWithSHA1AndMGF1Padding";
    /**
     * Key algorithm passed to KeyFactory to rebuild the server's X.509 public key.
     */
    private static final String CRYPTO_METHOD = "RSA";
    /**
     * An HTTP error with this code from any request here logs the session out before the generic
     * network message is reported.
     */
    private static final int HTTP_STATUS_UNAUTHORIZED = 401;

    /**
     * Token from the last successful verify. It is null until then and is set back to null by
     * lockPin or by a LOCKED status. updatePinImpl sends it, and isPinSessionExpired treats null
     * as expired.
     */
    private String pinToken;
    /**
     * Last status seen from the server, or null when unknown. Most failure paths reset it to null,
     * so the next status check counts as a change.
     */
    private PasscodeStatusResponse.Status pinState;
    /**
     * Observers added by subscribe. Each is removed when the caller's CompositeDisposable disposes
     * its wrapper.
     */
    private List<StateObserver> observers = new ArrayList<>();

    /**
     * Forgets the status without telling observers. The next non-LOCKED status set through
     * setPinState then counts as a change and is broadcast.
     */
    public void cleanPinState() {
        pinState = null;
    }

    /**
     * Preferences holding the PIN digest and the time the PIN was last entered.
     */
    public PincodePreferences_ getPincodePreferences() {
        return DataManager.getInstance().getPinPrefs();
    }

    /**
     * Receives the outcome of checkPinStatus: the server status, or a message to show.
     */
    public interface PinStatusCallback {
        void onStatusChanged(PasscodeStatusResponse.Status status);

        /**
         * The message is either text localized from a server key or the partner message (see
         * getError).
         */
        void onError(String errorMessage);
    }

    /**
     * Internal callback for getNonce. The response carries the nonce and the Base64 public key
     * that codePin consumes.
     */
    public interface NonceCallback {
        void onNonceGet(PasscodeNonceResponse result);

        void onError(String errorMessage);
    }

    /**
     * onError may get null, which means the status was not SET, rather than a network or server
     * failure.
     */
    public interface PinVerifyCallback {
        void onVerified();

        void onError(String errorMessage);
    }

    /**
     * Shared by createPin and updatePin. onError(null) means the current status does not allow the
     * operation.
     */
    public interface PinUpdateCallback {
        void onUpdate();

        void onError(String errorMessage);
    }

    public interface PinLockCallback {
        void onPinLocked();

        void onError(String errorMessage);
    }

    /**
     * Told of status changes through setPinState, except changes to LOCKED, and told the current
     * status at registration.
     */
    public interface StateObserver {
        void onStateChanged(PasscodeStatusResponse.Status state);
    }

    /**
     * Registers the observer and puts its removal into a Disposable in the caller's
     * CompositeDisposable, so clearing that unsubscribes it. When a status is already known, the
     * observer gets it at once instead of waiting for the next change.
     */
    public void subscribe(CompositeDisposable compositeDisposable, StateObserver stateObserver) {
        observers.add(stateObserver);
        compositeDisposable.add(new Disposable() {
            @Override
            public void dispose() {
                observers.remove(stateObserver);
            }

            @Override
            public boolean isDisposed() {
                // Reports disposed once the observer is no longer in the list. If the same
                // observer was added twice, one dispose removes one entry, so this still returns
                // false.
                return !observers.contains(stateObserver);
            }
        });
        if (pinState != null) {
            stateObserver.onStateChanged(pinState);
        }
    }

    /** Keeps the new PIN state and, when it changed to other than LOCKED, tells every subscribed observer (a lock is answered by the PIN screen that met it). */
    private void setPinState(PasscodeStatusResponse.Status state) {
        // Enum values compare by identity. Going from null to any value counts as a change.
        boolean changed = state != pinState;
        pinState = state;
        if (!changed || state == PasscodeStatusResponse.Status.LOCKED) {
            return;
        }
        // Loops over a copy, so an observer may subscribe or dispose during the callback without a
        // ConcurrentModificationException.
        for (StateObserver observer : new ArrayList<>(observers)) {
            observer.onStateChanged(state);
        }
    }

    /**
     * Null unless a verify has succeeded since the last lock or LOCKED status.
     */
    public String getPinToken() {
        return pinToken;
    }

    /**
     * On a successful result, stores the status through setPinState and hands it to the callback.
     * A failed result gets the server's message from getError. A transport failure gets the
     * generic network message. Both failure paths leave the status unknown.
     */
    public void checkPinStatus(CompositeDisposable compositeDisposable, final PinStatusCallback statusCallback) {
        new ServicesFactory().createBaseAuthorizedApiService()
                .getPasscodeStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<PasscodeStatusResponse>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onNext(RequestResult<PasscodeStatusResponse> passcodeStatusResponseRequestResult) {
                        if (passcodeStatusResponseRequestResult.success) {
                            PasscodeStatusResponse.Status status = passcodeStatusResponseRequestResult.response.status;
                            setPinState(status);
                            // A locked PIN invalidates the token, so isPinSessionExpired then
                            // reports true and updatePinImpl cannot reuse it.
                            if (status == PasscodeStatusResponse.Status.LOCKED) {
                                pinToken = null;
                            }
                            statusCallback.onStatusChanged(status);
                        } else {
                            statusCallback.onError(getError(passcodeStatusResponseRequestResult.error));
                            // The state is cleared after the callback runs, so getStatus inside
                            // the callback still returns the previous value.
                            pinState = null;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a 401 from the authorized service triggers logout. Every throwable
                        // still ends with the generic network message.
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            int errorCode = exception.code();
                            if (errorCode == HTTP_STATUS_UNAUTHORIZED) {
                                Application.getInstance().getAzureManager().logout();
                            }
                        }
                        statusCallback.onError(Application.getLocalizedString("common_network_trouble"));
                        pinState = null;
                    }

                    // The single response is fully handled in onNext, so completion needs no work.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches a fresh nonce and public key from the server. verifyPinImp, createPinImpl and
     * updatePinImpl each call this right before encrypting the PIN.
     */
    private void getNonce(CompositeDisposable compositeDisposable, final NonceCallback callback) {
        new ServicesFactory().createBaseAuthorizedApiService()
                .getPasscodeNonce()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<PasscodeNonceResponse>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onNext(RequestResult<PasscodeNonceResponse> passcodeNonceResponseRequestResult) {
                        if (passcodeNonceResponseRequestResult.success) {
                            // The whole response is passed on, because codePin needs both its
                            // nonce and its publicKey.
                            callback.onNonceGet(passcodeNonceResponseRequestResult.response);
                        } else {
                            callback.onError(getError(passcodeNonceResponseRequestResult.error));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            int errorCode = exception.code();
                            if (errorCode == HTTP_STATUS_UNAUTHORIZED) {
                                Application.getInstance().getAzureManager().logout();
                            }
                        }
                        callback.onError(Application.getLocalizedString("common_network_trouble"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Goes on only when the status is SET. Any other status (UNSET, RESET, LOCKED) ends in
     * onError(null) without a request.
     */
    public void verifyPin(final CompositeDisposable compositeDisposable, final String pin, final PinVerifyCallback pinVerifyCallback) {
        checkPinStatus(compositeDisposable, new PinStatusCallback() {
            @Override
            public void onStatusChanged(PasscodeStatusResponse.Status status) {
                switch (status) {
                    case SET:
                        verifyPinImp(compositeDisposable, pin, pinVerifyCallback);
                        break;
                    default:
                        // A null message, unlike the network text below, lets the caller tell a
                        // status mismatch from a failure.
                        pinVerifyCallback.onError(null);
                        break;
                }
            }

            @Override
            public void onError(String errorMessage) {
                // The status check's own message is replaced with the generic network text.
                pinVerifyCallback.onError(Application.getLocalizedString("common_network_trouble"));
            }
        });
    }

    /**
     * Chains nonce, then encryption, then verifyPasscode. On success it keeps the returned token,
     * saves the PIN digest and entry time, records SET and calls onVerified.
     */
    private void verifyPinImp(final CompositeDisposable compositeDisposable, final String pin, final PinVerifyCallback pinVerifyCallback) {
        getNonce(compositeDisposable, new NonceCallback() {
            @Override
            public void onNonceGet(PasscodeNonceResponse result) {
                PasscodeRequest passcodeRequest = new PasscodeRequest();
                passcodeRequest.pin = codePin(pin, result);
                // Null means the key could not be rebuilt or the encryption failed. Nothing is
                // sent, and this is reported as network trouble.
                if (passcodeRequest.pin == null) {
                    pinVerifyCallback.onError(Application.getLocalizedString("common_network_trouble"));
                    return;
                }
                new ServicesFactory().createBaseAuthorizedApiService()
                        .verifyPasscode(passcodeRequest)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<RequestResult<PasscodeVerifyResponse>>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                                compositeDisposable.add(disposable);
                            }

                            @Override
                            public void onNext(RequestResult<PasscodeVerifyResponse> passcodeVerifyResponseRequestResult) {
                                if (passcodeVerifyResponseRequestResult.success) {
                                    // updatePinImpl needs this token later, and
                                    // isPinSessionExpired checks for it.
                                    pinToken = passcodeVerifyResponseRequestResult.response.pinToken;
                                    savePin(pin);
                                    // Saving before the state change means observers told of SET
                                    // already find the new entry time in preferences.
                                    setPinState(PasscodeStatusResponse.Status.SET);
                                    pinVerifyCallback.onVerified();
                                } else {
                                    pinVerifyCallback.onError(getError(passcodeVerifyResponseRequestResult.error));
                                    pinState = null;
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (e instanceof HttpException) {
                                    HttpException exception = (HttpException) e;
                                    int errorCode = exception.code();
                                    if (errorCode == HTTP_STATUS_UNAUTHORIZED) {
                                        Application.getInstance().getAzureManager().logout();
                                    }
                                }
                                pinVerifyCallback.onError(Application.getLocalizedString("common_network_trouble"));
                                pinState = null;
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }

            @Override
            public void onError(String errorMessage) {
                pinVerifyCallback.onError(errorMessage);
                pinState = null;
            }
        });
    }

    /**
     * Writes the digest and the current time in one editor and applies them together. The time
     * starts the session window that isPinSessionExpired checks.
     */
    private void savePin(String pin) {
        getPincodePreferences().edit().lastPincodeEnteredTime().put(System.currentTimeMillis()).pincode().put(digestPin(pin)).apply();
    }

    /** The PIN's SHA-256 digest, Base64-encoded: kept on the device in place of the PIN, which only needs to show that one was entered. */
    private String digestPin(String pin) {
        try {
            // A SHA-256 digest is 32 bytes, which encodes to 44 Base64 characters. NO_WRAP keeps
            // them on one line.
            return Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(pin.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this path is not expected to run.
            throw new RuntimeException("digestPin: SHA-256 is not available", e);
        }
    }

    /**
     * Returns the stored digest, not the PIN, or an empty string when none has been saved.
     */
    private String getSavedPin() {
        return getPincodePreferences().pincode().getOr("");
    }

    /**
     * The publicKey field is Base64 of PEM text. It is decoded to text, the PEM header, footer and
     * line breaks are stripped, and the body is decoded again into X.509 bytes for the RSA key.
     * The payload is the nonce, a plus sign and the PIN: nonce "abc" and PIN "1234" become
     * "abc+1234". Returns one-line Base64, or null after any exception.
     */
    private String codePin(String pin, PasscodeNonceResponse result) {
        String resultPasscode = null;
        byte[] resultBytes = null;
        try {

            byte[] publicKeyBytes = Base64.decode(result.publicKey, Base64.DEFAULT);
            String publicKeyString = new String(publicKeyBytes, "utf-8");
            publicKeyString = publicKeyString.replace("-----BEGIN PUBLIC KEY-----", "").replace("-----END PUBLIC KEY-----", "").replace("\n", "").replace("\r", "");
            X509EncodedKeySpec publicSpec = new X509EncodedKeySpec(Base64.decode(publicKeyString, Base64.DEFAULT));
            PublicKey publicKey = KeyFactory.getInstance(CRYPTO_METHOD).generatePublic(publicSpec);

            Cipher cipher = Cipher.getInstance(CRYPTO_TRANSFORM);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // OAEP with SHA-1 fits at most k minus 42 bytes of plaintext for a k-byte key, for
            // example 214 bytes with a 256-byte key. getBytes() here uses the platform default
            // charset.
            resultBytes = cipher.doFinal((result.nonce + "+" + pin).getBytes());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (resultBytes != null) {
            // Base64.DEFAULT breaks lines every 76 characters. A 256-byte ciphertext gives 344
            // characters, and removing the newlines puts them on one line.
            resultPasscode = Base64.encodeToString(resultBytes, Base64.DEFAULT).replace("\n", "");
        }
        return resultPasscode;
    }

    /**
     * Goes on only when the status is UNSET. Any other status ends in onError(null).
     */
    public void createPin(final CompositeDisposable compositeDisposable, final String pin, final PinUpdateCallback createCallback) {
        checkPinStatus(compositeDisposable, new PinStatusCallback() {
            @Override
            public void onStatusChanged(PasscodeStatusResponse.Status status) {
                switch (status) {
                    case UNSET:
                        createPinImpl(compositeDisposable, pin, createCallback);
                        break;
                    default:
                        createCallback.onError(null);
                        break;
                }
            }

            @Override
            public void onError(String errorMessage) {
                // Unlike verifyPin and updatePin, this passes the status check's own message
                // through.
                createCallback.onError(errorMessage);
            }
        });
    }

    /**
     * Sends the encrypted PIN through setPasscode. On success it saves the digest and marks SET,
     * but receives no token, so pinToken keeps whatever it held.
     */
    private void createPinImpl(final CompositeDisposable compositeDisposable, final String pin, final PinUpdateCallback createCallback) {
        getNonce(compositeDisposable, new NonceCallback() {
            @Override
            public void onNonceGet(PasscodeNonceResponse result) {
                PasscodeRequest passcodeRequest = new PasscodeRequest();
                passcodeRequest.pin = codePin(pin, result);
                if (passcodeRequest.pin == null) {
                    createCallback.onError(Application.getLocalizedString("common_network_trouble"));
                    return;
                }
                new ServicesFactory().createBaseAuthorizedApiService()
                        .setPasscode(passcodeRequest)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<EmptyRequestResult>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                                compositeDisposable.add(disposable);
                            }

                            @Override
                            public void onNext(EmptyRequestResult emptyRequestResult) {
                                if (emptyRequestResult.success) {
                                    savePin(pin);
                                    setPinState(PasscodeStatusResponse.Status.SET);
                                    createCallback.onUpdate();
                                } else {
                                    // A failed result leaves pinState as the preceding status
                                    // check set it.
                                    createCallback.onError(getError(emptyRequestResult.error));
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (e instanceof HttpException) {
                                    HttpException exception = (HttpException) e;
                                    int errorCode = exception.code();
                                    if (errorCode == HTTP_STATUS_UNAUTHORIZED) {
                                        Application.getInstance().getAzureManager().logout();
                                    }
                                }
                                createCallback.onError(Application.getLocalizedString("common_network_trouble"));
                                pinState = null;
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }

            @Override
            public void onError(String errorMessage) {
                createCallback.onError(Application.getLocalizedString("common_network_trouble"));
                pinState = null;
            }
        });
    }

    /**
     * Allowed when the status is RESET or SET. Any other status ends in onError(null) and forgets
     * the status.
     */
    public void updatePin(CompositeDisposable compositeDisposable, final String pin, final PinUpdateCallback updateCallback) {
        checkPinStatus(compositeDisposable, new PinStatusCallback() {
            @Override
            public void onStatusChanged(PasscodeStatusResponse.Status status) {
                switch (status) {
                    case RESET:
                    case SET:
                        updatePinImpl(compositeDisposable, pin, updateCallback);
                        break;
                    default:
                        updateCallback.onError(null);
                        pinState = null;
                        break;
                }
            }

            @Override
            public void onError(String errorMessage) {
                updateCallback.onError(Application.getLocalizedString("common_network_trouble"));
            }
        });
    }

    /**
     * Sends the encrypted new PIN together with the current pinToken. On success it saves the new
     * digest and marks SET.
     */
    private void updatePinImpl(CompositeDisposable compositeDisposable, final String pin, final PinUpdateCallback updateCallback) {
        getNonce(compositeDisposable, new NonceCallback() {
            @Override
            public void onNonceGet(PasscodeNonceResponse result) {
                PasscodeUpdatetRequest passcodeRequest = new PasscodeUpdatetRequest();
                passcodeRequest.pin = codePin(pin, result);
                // This is null unless a verify has succeeded since the last lock or LOCKED status.
                passcodeRequest.pinToken = pinToken;
                if (passcodeRequest.pin == null) {
                    updateCallback.onError(Application.getLocalizedString("common_network_trouble"));
                    return;
                }
                new ServicesFactory().createBaseAuthorizedApiService()
                        .updatePasscode(passcodeRequest)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<EmptyRequestResult>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                                compositeDisposable.add(disposable);
                            }

                            @Override
                            public void onNext(EmptyRequestResult emptyRequestResult) {
                                if (emptyRequestResult.success) {
                                    savePin(pin);
                                    setPinState(PasscodeStatusResponse.Status.SET);
                                    updateCallback.onUpdate();
                                } else {
                                    updateCallback.onError(getError(emptyRequestResult.error));
                                    pinState = null;
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (e instanceof HttpException) {
                                    HttpException exception = (HttpException) e;
                                    int errorCode = exception.code();
                                    if (errorCode == HTTP_STATUS_UNAUTHORIZED) {
                                        Application.getInstance().getAzureManager().logout();
                                    }
                                }
                                updateCallback.onError(Application.getLocalizedString("common_network_trouble"));
                                pinState = null;
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }

            @Override
            public void onError(String errorMessage) {
                updateCallback.onError(Application.getLocalizedString("common_network_trouble"));
                pinState = null;
            }
        });
    }

    /**
     * Asks the server to lock the PIN. On success it calls onPinLocked before recording LOCKED,
     * and setPinState does not broadcast LOCKED to observers.
     */
    public void lockPin(final CompositeDisposable compositeDisposable, final PinLockCallback lockCallback) {
        new ServicesFactory().createBaseAuthorizedApiService()
                .lockPasscode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EmptyRequestResult>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onNext(EmptyRequestResult emptyRequestResult) {
                        if (emptyRequestResult.success) {
                            lockCallback.onPinLocked();
                            setPinState(PasscodeStatusResponse.Status.LOCKED);
                        } else {
                            lockCallback.onError(getError(emptyRequestResult.error));
                            pinState = null;
                        }
                        // The token is dropped whether or not the lock request succeeded.
                        pinToken = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            int errorCode = exception.code();
                            if (errorCode == HTTP_STATUS_UNAUTHORIZED) {
                                Application.getInstance().getAzureManager().logout();
                            }
                        }
                        lockCallback.onError(Application.getLocalizedString("common_network_trouble"));
                        pinState = null;
                        pinToken = null;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns true when any one of four things holds: the app was in the background since the last
     * check, the PIN was last entered 900000 ms (fifteen minutes) ago or more, no digest is saved,
     * or no token is held. For example, an entry at time t checked at t+600000 with a token and no
     * backgrounding is not expired.
     */
    public boolean isPinSessionExpired() {
        PincodePreferences_ pincodePreferences = getPincodePreferences();
        boolean havePin = !TextUtils.isEmpty(pincodePreferences.pincode().getOr(null));
        // A missing entry time reads as 0, so the elapsed time is the whole clock value and the
        // session counts as over.
        boolean haveSession = System.currentTimeMillis() - pincodePreferences.lastPincodeEnteredTime().getOr(0l) < 900000;
        boolean backgroundSession = Application.isApplicationWasInBackground();
        // Reading the background flag also clears it, so a second call right after only returns
        // true for the other reasons.
        Application.clearAppInBackgroundInfo();
        return backgroundSession || !haveSession || !havePin || pinToken == null;
    }

    /**
     * Uses the localized text for the error key when one is present, and otherwise the partner API
     * message.
     */
    private String getError(BaseErrorResponse error) {
        return TextUtils.isEmpty(error.key) ? error.partnerApiMessage : Application.getLocalizedString(error.key);
    }

    /**
     * Null when the status is unknown, for example after cleanPinState or a failed request.
     */
    public PasscodeStatusResponse.Status getStatus() {
        return pinState;
    }
}
