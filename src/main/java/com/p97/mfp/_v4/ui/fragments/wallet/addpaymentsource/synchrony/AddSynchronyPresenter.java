/*
 * Drives a keypad-based add-card flow: digits go through the state manager, whose listener pushes
 * each change back to the view and re-checks the Next button. Next moves from card number to CVV,
 * then starts a chain of network calls in a fixed order: fetch public keys, look up a CID with an
 * encrypted account number, then register with the encrypted PAN and CID to receive phone numbers
 * for a one-time code. The session id created during the CID lookup is stored in the state manager
 * and reused by the register, generate-OTP and verify-OTP calls, so those calls must follow the
 * lookup. Each request runs on an IO thread, is observed on the main thread, and adds its
 * disposable to compositeDisposable.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.synchrony;

import android.text.TextUtils;
import android.util.Base64;

import com.p97.mfp.Application;
import com.p97.mfp._data.local.model.MerchantCardInfo;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseAddCardPresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.mfp.network.utils.RSA;
import com.p97.opensourcesdk.network.requests.SynchronyGenerateOTPRequestData;
import com.p97.opensourcesdk.network.requests.SynchronyRegisterRequestData;
import com.p97.opensourcesdk.network.requests.SynchronyVerifyOTPRequestData;
import com.p97.opensourcesdk.network.responses.EmptyRequestResult;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.synchrony.SynchronyCIDLookupResponse;
import com.p97.opensourcesdk.network.responses.synchrony.SynchronyPublicKeyResponse;
import com.p97.opensourcesdk.network.responses.synchrony.SynchronyRegisterResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

class AddSynchronyPresenter extends BaseAddCardPresenter<AddSynchronyMvpView> {

    /**
     * Owns the entered digits, the current stage and the session id; the presenter registers
     * itself as this manager's listener in the constructor.
     */
    private SynchronyAddStateManager stateManager;

    AddSynchronyPresenter() {
        stateManager = new SynchronyAddStateManager();
        // Every digit, erase or setCurrentState call reaches the view through this listener, so
        // stage changes made anywhere in the presenter also refresh the view.
        stateManager.setOnAddFundingStateChanged(new SynchronyAddStateManager.AddSynchronyStateChangeListener() {
            @Override
            public void onStateUpdated(SynchronyAddStateManager.State state, MerchantCardInfo cardInfo) {
                // Only the two entry stages refresh a field; any other stage just re-evaluates the
                // Next button below.
                switch (state) {
                    case INPUT_CARD_NUMBER_STAGE:
                        getMVPView().updateCardNumber(cardInfo);
                        break;
                    case INPUT_CVV_STAGE:
                        getMVPView().updateCvvNumber(cardInfo.getCvv());
                        break;
                }
                getMVPView().toggleNextButton(stateManager.isCanGoNext());
            }

            @Override
            public void onCIDUpdated(String cid) {
                // Until the CID has three digits the button state is left as it was; the digits
                // themselves are always pushed to the view.
                if (cid.length() >= 3) {
                    getMVPView().toggleNextButton(stateManager.isCanGoNext());
                }
                getMVPView().updateCIDCodeNumber(cid);
            }
        });
    }

    void onNumberClicked(int number) {
        stateManager.onNumberClicked(number);

        // With the auto-advance preference on, a digit that completes the input acts like Next.
        // For example, the sixteenth digit of a number that passes isCardNumberValid goes straight
        // to validateCardNumber without a Next press.
        if (stateManager.isCanGoNext() && Application.getFeaturePreferences().featureCardEntryAutoAdvance().get().booleanValue()) {
            proceedNextStage();
        }
    }

    void onNextClicked() {
        // Incomplete input on Next shows the invalid-card message instead of advancing.
        if (!stateManager.isCanGoNext()) {
            showErrorMessage();
        } else {
            proceedNextStage();
        }
    }

    void onBackClicked() {
        stateManager.onBackClicked();
    }

    /**
     * Card-number stage leads to prefix validation, CVV stage starts the network chain, and every
     * other stage does nothing here.
     */
    private void proceedNextStage() {
        switch (stateManager.getCurrentState()) {
            case INPUT_CARD_NUMBER_STAGE:
                validateCardNumber();
                break;
            case INPUT_CVV_STAGE:
                startSaveCardFlow();
                break;
        }
    }


    private void validateCardNumber() {
        String cardNumber = stateManager.getCardInfo().getCardNumber();
        // Passing isCardNumberValid is not enough: the number must also start with this fixed
        // six-digit prefix and be exactly 16 characters long, or the invalid-card message is shown
        // and the stage stays the same.
        if (cardNumber.substring(0, 6).equals("707622") && cardNumber.length() == 16) {
            stateManager.setCurrentState(SynchronyAddStateManager.State.INPUT_CVV_STAGE);
            getMVPView().showInputCvv(stateManager.getCardInfo());
        } else {
            showErrorMessage();
        }
    }

    /**
     * Entry point of the save chain; each later step is started from the previous step's onNext,
     * and only when no business error was reported.
     */
    void startSaveCardFlow() {
        getSynchronyPublicKey();
    }

    private void getSynchronyPublicKey() {
        // Progress is shown before each request and hidden in both onNext and onError, so it does
        // not stay visible after a failure.
        getMVPView().showProgress();
        new ServicesFactory().createBaseAuthorizedApiService()
                .getSynchronyPublicKey()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<SynchronyPublicKeyResponse>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RequestResult<SynchronyPublicKeyResponse> value) {
                        getMVPView().hideProgress();
                        // A business error shows the localized message for its key and ends the
                        // chain at this step.
                        if (!hasBusinessError(errorHandler, value.error)) {
                            SynchronyPublicKeyResponse synchronyPublicKeyResponse = value.response;
                            // Only elements 0 and 1 of the lookup array are sent; the public key
                            // response is passed on so registration can reuse it without a second
                            // fetch.
                            String[] keysLookup = generateKeysLookup(stateManager.getCardInfo().getCardNumber(), synchronyPublicKeyResponse);
                            cidLookup(keysLookup, synchronyPublicKeyResponse);
                        } else {
                            getMVPView().showMessage(Application.getLocalizedString(value.error.key));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMVPView().hideProgress();
                        // Transport failures show a generic server-error message and end the
                        // chain.
                        getMVPView().showMessage(Application.getLocalizedString("v4_internal_server_error"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Sends the CVV, the AES-encrypted account number, the RSA-wrapped AES key and a new session
     * id, all as a string map.
     */
    private void cidLookup(String[] keysLookup, SynchronyPublicKeyResponse synchronyPublicKeyResponse) {
        getMVPView().showProgress();

        Map<String, String> data = new HashMap<>();
        data.put("cvv2", stateManager.getCardInfo().getCvv());
        data.put("haloEncryptedPan", keysLookup[0]);
        data.put("haloEncryptedKey", keysLookup[1]);
        // A new random session id is created for each lookup and stored in stateManager, where the
        // later OTP calls read it; restarting the flow replaces it.
        String sessionId = UUID.randomUUID().toString();
        stateManager.setSessionId(sessionId);
        data.put("sessionId", sessionId);
        new ServicesFactory().createBaseAuthorizedApiService()
                .cidLookup(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<SynchronyCIDLookupResponse>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RequestResult<SynchronyCIDLookupResponse> value) {
                        getMVPView().hideProgress();
                        if (!hasBusinessError(errorHandler, value.error)) {
                            String cid = value.response.cid;
                            // The session id and key response captured from this method are passed
                            // straight into registration.
                            synchronyRegister(sessionId, synchronyPublicKeyResponse, cid);
                        } else {
                            getMVPView().showMessage(Application.getLocalizedString(value.error.key));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMVPView().hideProgress();
                        getMVPView().showMessage(Application.getLocalizedString("v4_internal_server_error"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns three strings: [0] is Base64 AES-256-CBC ciphertext of the IV followed by a UTF-8
     * FPAN element holding the PAN plus CID, [1] is the AES key wrapped by RSA.encryptKey with the
     * halo key, and [2] is the bare PAN RSA-OAEP encrypted with the tns key.
     */
    private String[] generateKeys(String pan, SynchronyPublicKeyResponse synchronyPublicKeyResponse, String cid) {

        SecretKey secretKey = null;
        String encodedPan = null;
        try {
            KeyGenerator kg = KeyGenerator.getInstance("AES");
            kg.init(256);
            secretKey = kg.generateKey();

            // The 16-byte IV matches the AES block size; it is both handed to the cipher and
            // copied in front of the plaintext, so the first ciphertext block encrypts the IV
            // itself.
            byte[] iv = new byte[16];
            SecureRandom random = new SecureRandom();
            random.nextBytes(iv);

            // ISO10126 padding fills the final block with random bytes and a length byte. Example:
            // a 30-character opening tag, 16-digit PAN, 3-digit CID and 7-character closing tag
            // give 56 bytes; with the IV that is 72, padded to 80, which Base64-encodes to 108
            // characters.
            Cipher c = Cipher.getInstance("AES/CBC/ISO10126Padding");
            c.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));

            StringBuilder sb = new StringBuilder();
            sb.append("<FPAN xmlns=\"osb:OSBServices\">")
                    .append(pan)
                    .append(TextUtils.isEmpty(cid) ? "" : cid )
                    .append("</FPAN>");

            byte[] input = sb.toString().getBytes("UTF-8");

            byte[] finalIvAndInput = new byte[16 + input.length];

            System.arraycopy(iv, 0, finalIvAndInput, 0, 16);
            System.arraycopy(input, 0, finalIvAndInput, 16, input.length);

            // doFinal runs over the whole IV-plus-plaintext buffer built above.
            byte[] encryptedAES = c.doFinal(finalIvAndInput);

            encodedPan = new String(Base64.encodeToString(encryptedAES, Base64.DEFAULT));
            // Base64.DEFAULT wraps output with line breaks; stripping CR and LF makes the value a
            // single line for the request body.
            encodedPan = encodedPan.replaceAll("(\\r|\\n)", "");
        } catch (Exception e) {
            // On any exception the stack trace is printed and encodedPan stays null in element 0
            // of the result.
            e.printStackTrace();
        }
        // Registration reads all three slots, whereas the lookup request reads only slots 0 and 1.
        String[] result = new String[3];
        result[0] = encodedPan;

        /*Encrypt the AES key with the HALO RSA public key.*/
        String encryptedKey = RSA.encryptKey(secretKey, synchronyPublicKeyResponse.haloPublicKey);
        result[1] = encryptedKey;

        /*Encrypt the PAN with the TNS/Synchrony RSA Public Key.*/
        result[2] = RSA.encrypt(pan, synchronyPublicKeyResponse.tnsPublicKey, false, "RSA/ECB/OAEPPadding");
        return result;
    }

    /**
     * Uses the same IV-prefixed AES-256-CBC, key-wrapping and OAEP scheme as generateKeys, but the
     * plaintext is an accountNbr element in another namespace and contains only the PAN, with no
     * CID.
     */
    private String[] generateKeysLookup(String pan, SynchronyPublicKeyResponse synchronyPublicKeyResponse) {

        SecretKey secretKey = null;
        String encodedPan = null;
        try {
            KeyGenerator kg = KeyGenerator.getInstance("AES");
            kg.init(256);
            secretKey = kg.generateKey();

            byte[] iv = new byte[16];
            SecureRandom random = new SecureRandom();
            random.nextBytes(iv);

            Cipher c = Cipher.getInstance("AES/CBC/ISO10126Padding");
            c.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));

            StringBuilder sb = new StringBuilder();
            sb.append("<accountNbr xmlns=\"http://lookupSvc.syf.com/xsd\">")
                    .append(pan)
                    .append("</accountNbr>");

            byte[] input = sb.toString().getBytes("UTF-8");

            byte[] finalIvAndInput = new byte[16 + input.length];

            System.arraycopy(iv, 0, finalIvAndInput, 0, 16);
            System.arraycopy(input, 0, finalIvAndInput, 16, input.length);

            byte[] encryptedAES = c.doFinal(finalIvAndInput);

            encodedPan = new String(Base64.encodeToString(encryptedAES, Base64.DEFAULT));
            encodedPan = encodedPan.replaceAll("(\\r|\\n)", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String[] result = new String[3];
        result[0] = encodedPan;

        /*Encrypt the AES key with the HALO RSA public key.*/
        String encryptedKey = RSA.encryptKey(secretKey, synchronyPublicKeyResponse.haloPublicKey);
        result[1] = encryptedKey;

        /*Encrypt the PAN with the TNS/Synchrony RSA Public Key.*/
        result[2] = RSA.encrypt(pan, synchronyPublicKeyResponse.tnsPublicKey, false, "RSA/ECB/OAEPPadding");
        return result;
    }

    void synchronyRegister(String sessionId, SynchronyPublicKeyResponse synchronyPublicKeyResponse, String cid) {
        getMVPView().showProgress();
        SynchronyRegisterRequestData rd = new SynchronyRegisterRequestData();
        String cardNumber = stateManager.getCardInfo().getCardNumber();
        // Only the first six and last four digits go in clear; for a 16-digit number the last four
        // come from substring(12, 16).
        rd.firstSix = cardNumber.substring(0, 6);
        rd.lastFour = cardNumber.substring(cardNumber.length() - 4, cardNumber.length());
        rd.cvv2 = stateManager.getCardInfo().getCvv();
        rd.cid = "001";
        String[] keys = generateKeys(cardNumber, synchronyPublicKeyResponse, cid);
        rd.tnsEncryptedPan = keys[2];
        // The CID sent is the one returned by the lookup, which is also the value appended inside
        // the encrypted FPAN element.
        rd.cid = cid;
        rd.haloEncryptedPan = keys[0];
        rd.haloEncryptedKey = keys[1];
        rd.sessionId = sessionId;

        new ServicesFactory().createBaseAuthorizedApiService()
                .synchronyRegister(rd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<SynchronyRegisterResponse>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RequestResult<SynchronyRegisterResponse> value) {
                        getMVPView().hideProgress();
                        if (!hasBusinessError(errorHandler, value.error)) {
                            SynchronyRegisterResponse syncResponse = value.response;
                            // Registration counts as successful only when at least one phone
                            // number comes back; the view receives the response so the user can
                            // pick where the code goes, while a null or empty list shows a generic
                            // error.
                            if (syncResponse.phoneNumbers != null && syncResponse.phoneNumbers.length != 0) {
                                stateManager.setCurrentState(SynchronyAddStateManager.State.GET_SECURITY_CODE_STAGE);
                                getMVPView().onShowGetSecurityCode(syncResponse);
                            } else {
                                getMVPView().showMessage(Application.getLocalizedString("v4_error_label_something_wrong"));
                            }
                        } else {
                            getMVPView().showMessage(Application.getLocalizedString(value.error.key));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMVPView().hideProgress();
                        getMVPView().showMessage(Application.getLocalizedString("v4_internal_server_error"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * phoneNumber is the numeric id of the chosen entry, sent as id; isSMS selects "Text"
     * delivery, otherwise "Voice". The request uses the session id stored during the CID lookup.
     */
    public void requestSecurityCode(int phoneNumber, boolean isSMS) {
        SynchronyGenerateOTPRequestData synchronyGenerateOTPRequestData = new SynchronyGenerateOTPRequestData();
        synchronyGenerateOTPRequestData.id = phoneNumber;
        synchronyGenerateOTPRequestData.sessionId = stateManager.getSessionId();
        synchronyGenerateOTPRequestData.preferedDelivery = isSMS ? "Text" : "Voice";
        new ServicesFactory().createBaseAuthorizedApiService()
                .synchronyGenerateOTP(synchronyGenerateOTPRequestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EmptyRequestResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(EmptyRequestResult value) {
                        getMVPView().hideProgress();
                        if (!hasBusinessError(errorHandler, value.error)) {
                            // Once a code has been sent, the stage moves on so the view can accept
                            // the code.
                            stateManager.setCurrentState(SynchronyAddStateManager.State.INPUT_SECURITY_CODE_STAGE);
                            getMVPView().onShowInputSecurityCode();
                        } else {
                            getMVPView().showMessage(Application.getLocalizedString(value.error.key));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMVPView().hideProgress();
                        getMVPView().showMessage(Application.getLocalizedString("v4_internal_server_error"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Verifies the entered code under the same session id; success hands off to
     * cardAddedSuccessfully, while any business error shows a fixed OTP-failure message instead of
     * the server's error key.
     */
    public void checkSecurityCode(String otp) {
        SynchronyVerifyOTPRequestData synchronyVerifyOTPRequestData = new SynchronyVerifyOTPRequestData();
        synchronyVerifyOTPRequestData.oneTimePassword = otp;
        synchronyVerifyOTPRequestData.sessionId = stateManager.getSessionId();
        new ServicesFactory().createBaseAuthorizedApiService()
                .synchronyVerifyOTP(synchronyVerifyOTPRequestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EmptyRequestResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(EmptyRequestResult value) {
                        getMVPView().hideProgress();
                        if (!hasBusinessError(errorHandler, value.error)) {
                            cardAddedSuccessfully();
                        } else {
                            getMVPView().showMessage(Application.getLocalizedString("v4_synchrony_provisoning_verify_otp_error"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMVPView().hideProgress();
                        getMVPView().showMessage(Application.getLocalizedString("v4_internal_server_error"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns to card-number entry while keeping the digits already typed in the card info.
     */
    void onGoToFirstStageClicked() {
        stateManager.setCurrentState(SynchronyAddStateManager.State.INPUT_CARD_NUMBER_STAGE);
        getMVPView().showInputCardNumber(stateManager.getCardInfo());
    }

    void onGoToSecondStageClicked() {
        stateManager.setCurrentState(SynchronyAddStateManager.State.INPUT_CVV_STAGE);
        getMVPView().showInputCardDate(stateManager.getCardInfo(), true);
    }

    /**
     * Returns to CVV entry with the existing card info, so the CVV typed earlier is still shown.
     */
    public void onGoToThirdStageClicked() {
        stateManager.setCurrentState(SynchronyAddStateManager.State.INPUT_CVV_STAGE);
        getMVPView().showInputCvv(stateManager.getCardInfo());
    }

    /**
     * Shared by an incomplete Next press and a failed prefix or length check.
     */
    public void showErrorMessage() {
        getMVPView().showMessage(Application.getLocalizedString("v4_synchrony_not_valid_card"));
    }
}
