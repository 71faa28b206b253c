/*
 * Checks the SDK's own rules and error codes by driving its classes directly instead of through
 * its screens. The rules are card numbers, expiry dates, CVC length and the choice of a new PIN.
 * The error codes are 104 for an unreachable server, 107 for a failed wallet config, 125 for a bad
 * wallet certificate, 126 for having no eligible wallet and 127 for a checkout with no route. The
 * init tests use startInit so that the test itself calls the wallet config or certificate
 * callback. Other tests use the shared initialize, which waits for a full init.
 */
package com.sylatix.mp.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * The SDK's own rules: card number and expiry checks, PIN choice, and the error codes it reports to
 * the merchant.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutRulesTest extends SylatixTestSupport {

    /** Builds the SDK core only; the wallet config and certificate are then handed in by the test. */
    private void startInit() {
        // Nothing waits after this call, so initOk and initError keep their defaults until the
        // test calls a wallet callback itself.
        Analytics.init(configuration(app), initCallback);
    }

    @Test
    public void cardNumbersMustPassTheLuhnCheck() {
        // The number is given to the constructor, and this one is expected to pass the Luhn check.
        assertTrue(new LuhnValidator("5555555555554444").validate(""));
        // Only the last digit differs from the valid number above. Raising the check digit by one
        // shifts the Luhn sum by one mod 10, so the sum can't be a multiple of ten for both
        // numbers.
        assertFalse(new LuhnValidator("5555555555554445").validate(""));
    }

    @Test
    public void expiryMustBeAValidMonthNotInThePast() {
        Calendar next = Calendar.getInstance();
        next.add(Calendar.YEAR, 1);
        // Builds next year as two digits. For example, a year ending in 07 gives 7 after % 100,
        // and %02d pads it back to "07" to fit the MM/YY form.
        String nextYear = String.format("%02d", next.get(Calendar.YEAR) % 100);
        // December of next year is never in the past, whatever day the test runs.
        assertTrue(new ExpiryValidator().validate("12/" + nextYear));
        // Month 13 must fail even with a future year, so the month is checked apart from the date.
        assertFalse(new ExpiryValidator().validate("13/" + nextYear));
        // The test expects the two-digit year 20 to count as already past.
        assertFalse(new ExpiryValidator().validate("01/20"));
    }

    @Test
    public void cvcMustHaveTheBrandsLength() {
        // A range of 4 to 4 means exactly four characters, so "123" fails below.
        assertTrue(new LengthRangeValidator(4, 4).validate("1234"));
        assertFalse(new LengthRangeValidator(4, 4).validate("123"));
    }

    /**
     * Runs the new-PIN presenter against a proxy view and returns what the view was told, in
     * order. The list holds the error code for each showError call and "NEXT" for navigateToNext.
     * Every other view call returns null and is not recorded.
     */
    private static List<String> pinErrors(String pin) {
        final List<String> calls = new ArrayList<>();
        PinView view = (PinView) Proxy.newProxyInstance(PinView.class.getClassLoader(), new Class<?>[]{PinView.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("showError")) {
                        calls.add((String) args[0]);
                    } else if (method.getName().equals("navigateToNext")) {
                        calls.add("NEXT");
                    }
                    return null;
                });
        new CreatePinPresenter(view).doProcess(pin.getBytes());
        return calls;
    }

    @Test
    public void newPinRejectsSequentialAndRepeatedDigits() {
        // A run of rising digits gives one sequential error and no "NEXT", so the presenter stops
        // at the first rule broken.
        assertEquals(Collections.singletonList("SEQUENTIAL_PIN_ERROR"), pinErrors("1234"));
        // 1186 begins with a repeated digit and is expected to give only the repetitive error.
        assertEquals(Collections.singletonList("REPETITIVE_PIN_ERROR"), pinErrors("1186"));
        // 1739 breaks neither rule, so the presenter moves on. The PIN tests register this same
        // PIN.
        assertEquals(Collections.singletonList("NEXT"), pinErrors("1739"));
    }

    @Test
    public void anUnreachableServerIsError104() throws Exception {
        // A full initialize is needed so that switchManager.client exists before the request
        // below.
        initialize();
        // The one-element array lets the anonymous callback store the error it receives.
        final MasterpassError[] error = new MasterpassError[1];
        RequestData.RequestBuilder builder = new RequestData.RequestBuilder();
        builder.method = "GET";
        // Nothing listens on port 1 of the loopback address, so the connection fails and no server
        // is reached.
        builder.url = "http://127.0.0.1:1/masterpass-switch/mobilecheckout/config.json";
        Analytics.getInstance().switchManager.client.requestRemote(String.class, builder.build(),
                new ResultCallback<String>() {
                    @Override
                    public void onError(MasterpassError e) {
                        error[0] = e;
                    }

                    @Override
                    public void onSuccess(String result) {
                    }
                });
        // The error is delivered on the main looper, so the test waits for it there instead of
        // asserting at once.
        await(() -> error[0] != null);
        assertEquals(104, error[0].code());
    }

    @Test
    public void aFailedWalletConfigEndsInitWith107() throws Exception {
        startInit();
        Analytics analytics = Analytics.getInstance();
        // The callback is given a 104 request failure. Init is expected to report it as 107, not
        // pass 104 through.
        new WalletConfigCallback(analytics).onError(new MasterpassError(104, "The request failed to complete"));
        // initError is checked with no await, so the init callback runs inside onError itself.
        assertNotNull(initError);
        assertEquals(107, initError.code());
        // The condition already holds. The test then checks that success was not reported
        // alongside the error.
        await(() -> true);
        assertFalse(initOk);
    }

    @Test
    public void anInvalidWalletCertificateEndsInitWith125() throws Exception {
        startInit();
        CertificateResponse response = new CertificateResponse();
        // The test name says this single entry is not a valid certificate. Handing it to the
        // certificate callback should end init with 125.
        response.certificates = Collections.singletonList("bm90IGEgY2VydGlmaWNhdGU=");
        new WalletCertificateCallback(Analytics.getInstance()).onResponse(response);
        assertEquals(125, initError.code());
    }

    @Test
    public void addingAPaymentMethodWithoutEligibleWalletsIsError126() throws Exception {
        initialize();
        // The wallet list is emptied after a successful init, so the add-payment-method path finds
        // no eligible wallet.
        Analytics.getInstance().state.availableWallets = new ArrayList<>();
        final MasterpassError[] error = new MasterpassError[1];
        MasterpassMerchant.addMasterpassPaymentMethod(new PaymentMethodCallback() {
            @Override
            public void onPaymentMethodAdded(MasterpassPaymentMethod paymentMethod) {
            }

            @Override
            public void onFailure(MasterpassError e) {
                error[0] = e;
            }

            @Override
            public AddPaymentMethodRequest getPaymentMethodRequest() {
                return null;
            }
        });
        // The failure arrives before addMasterpassPaymentMethod returns, so no await is needed.
        assertEquals(126, error[0].code());
    }

    @Test
    public void checkoutWithNeitherWalletNorWebCheckoutIsError127() throws Exception {
        initialize();
        // Both checkout routes are switched off on the selected wallet. Countries are dropped so
        // that no per-country config applies, and both feature flags are set to "False".
        FeatureToggles toggles = Analytics.getInstance().state.selectedWallet;
        toggles.countries = null;
        toggles.features = new FeatureFlags();
        toggles.features.mexCheckout = "False";
        toggles.features.appToWebCheckout = "False";
        // featureMap is cleared together with the flag changes, as PinCheckoutTest's setUp also
        // does.
        toggles.featureMap = null;
        checkout();
        // Error 127 reaches the callback while checkout() runs.
        assertEquals(127, checkoutError.code());
    }
}
