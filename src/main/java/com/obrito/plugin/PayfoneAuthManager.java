/*
 * Finds the device's phone number over the cellular network so an application form can be
 * prefilled after the user gives the last four SSN digits. The calls form a chain that must run in
 * order. initConnectivityManager comes first, then fetchCellularIp reads the device's address on a
 * cellular network. Next, resolveVfp asks the server for a redirect URL, follows it over cellular
 * to get a vfp value and exchanges that for a phone number. buildPrefillRequest and
 * parseIndividual come last. cellularIp, ipFetched and phoneNumber carry state between these
 * steps, and every method that reads or writes them is synchronized on the manager, so a call
 * blocked on network I/O holds off the others.
 */
package com.obrito.plugin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Scanner;

public class PayfoneAuthManager {
    private final SynchronyCore host;
    private final SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
    private final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    private ConnectivityManager connectivityManager;

    /**
     * cellularIp holds the whole response body of the address lookup. ipFetched becomes true once
     * a lookup has been attempted, whether or not it succeeded, which stops further attempts.
     */
    private String cellularIp = null;
    private String phoneNumber = null;
    private boolean ipFetched = false;

    public PayfoneAuthManager(SynchronyCore pluginCore) {
        if(pluginCore == null) {
            throw new IllegalArgumentException("arguments can not be null");
        }

        host = pluginCore;
    }

    /**
     * Must run before fetchCellularIp or resolveVfp reach their network steps, since both use the
     * connectivity manager. A missing system service fails here instead of later.
     */
    public void initConnectivityManager() {
        connectivityManager = (ConnectivityManager) host.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            throw new IllegalStateException("Must have a ConnectivityManager");
        }
    }

    public boolean isEnabled() {
        // Feature switch, read from config on every call and false when the key is absent.
        return host.getConfig().getBooleanOrDefault("apply_payfone_enabled", false);
    }

    public synchronized boolean hasCellularIp() {
        return !TextUtils.isEmpty(cellularIp);
    }

    public synchronized void fetchCellularIp() {
        // At most one lookup is attempted per manager once the checks below pass. This early
        // return, and the airplane-mode and no-network returns, do not set ipFetched, so those
        // cases try again on a later call.
        if (!isEnabled() || hasCellularIp() || ipFetched) {
            return;
        }

        // Skip when in airplane mode or without an active network
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean airplaneModeOn = (Settings.Global.getInt(
                host.getAppContext().getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON,
                0) != 0);
        if (airplaneModeOn || networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            return;
        }

        // Once created, the finder is unregistered on every path: here when no network is found,
        // and in the finally block otherwise.
        NetworkFinder finder = new NetworkFinder(connectivityManager);
        Network cellularNetwork = finder.findNetwork();
        if (cellularNetwork == null) {
            finder.unregister();
            return;
        }

        String tempCellularIp = null;

        HttpURLConnection connection = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(SynchronyCore.filesHost("https://api.ipify.org") + "/");
            // Opening through the Network object binds the request to that cellular network even
            // when another network is the default, so the address read back is the one seen for
            // that network.
            connection = (HttpURLConnection) cellularNetwork.openConnection(url);
            inputStream = connection.getInputStream();
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token. An empty body gives null.
            java.util.Scanner s = new java.util.Scanner(inputStream, "UTF-8").useDelimiter("\\A");
            tempCellularIp = s.hasNext() ? s.next() : null;
        } catch (Throwable ex) {
            SypiLogger.logException(ex);
        } finally {
            // Set in finally, so a failed lookup also counts as attempted and stores null.
            ipFetched = true;
            cellularIp = tempCellularIp;

            StreamUtils.disconnectQuietly(connection);
            StreamUtils.closeQuietly(inputStream);
            finder.unregister();
        }
    }

    /**
     * Does nothing unless the feature is enabled and an address was fetched, and each early return
     * leaves phoneNumber unchanged. Otherwise phoneNumber is overwritten, including with null if
     * fetchPhoneNumber fails.
     */
    public synchronized void resolveVfp() {
        if (!isEnabled() || !hasCellularIp()) {
            return;
        }

        String redirectUrl = fetchRedirectTarget();
        if (TextUtils.isEmpty(redirectUrl)) {
            return;
        }

        String vfp = extractVfp(redirectUrl);
        if (TextUtils.isEmpty(vfp)) {
            return;
        }

        phoneNumber = fetchPhoneNumber(vfp);
    }

    private synchronized String fetchRedirectTarget() {
        String url = null;

        if (!hasCellularIp()) throw new IllegalStateException("Ip address is empty");

        // The server lookup is keyed by the cellular address. Failures are logged and return null,
        // which resolveVfp treats like an empty URL.
        BaseApiRequest apiRequest = new BaseApiRequest<>(host.getSdkInitializer().getSdk(), "pf_target_url");
        apiRequest.addStringParam("cellularDeviceIP", cellularIp);
        try {
            JsonObject json = apiRequest.execute().getJson();
            url = JsonUtils.getString(json, "RedirectTargetUrl");
        } catch (Throwable t) {
            SypiLogger.logException(t);
        }
        return url;
    }

    private synchronized String extractVfp(String url) {
        if(TextUtils.isEmpty(url))
            throw new IllegalArgumentException("Redirect Url is Empty");

        NetworkFinder finder = new NetworkFinder(connectivityManager);
        Network cellularNetwork = finder.findNetwork();
        String vfp = null;
        if (cellularNetwork == null) {
            finder.unregister();
            return null;
        }

        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) cellularNetwork.openConnection(new URL(url));
            // getHeaderFields sends the request and follows redirects, after which getURL reports
            // the final URL. For example, a final query of "vfp=abc123" yields "abc123". Any
            // exception is logged and leaves vfp null.
            connection.setInstanceFollowRedirects(true);
            connection.getHeaderFields();
            String query = connection.getURL().getQuery();

            vfp = query.replaceFirst("vfp=", "");

        } catch (Throwable t) {
            SypiLogger.logException(t);
        } finally {
            StreamUtils.disconnectQuietly(connection);
            finder.unregister();
        }

        return vfp;
    }

    private synchronized String fetchPhoneNumber(String vfp) {
        String phone = null;
        if (TextUtils.isEmpty(vfp)) throw new IllegalArgumentException("VFP is Empty");

        BaseApiRequest request = new BaseApiRequest<>(host.getSdkInitializer().getSdk(), "pf_auth_data");
        request.addStringParam("VFP", vfp);
        try {
            phone = JsonUtils.getString(request.execute().getJson(), "phoneNumber");
        } catch (Throwable t) {
            SypiLogger.logException(t);
        }

        return phone;
    }

    /**
     * Returns null unless resolveVfp has stored a phone number and digits were given. The
     * controller treats null as a prefill failure.
     */
    public synchronized BaseApiRequest buildPrefillRequest(String last4Ssn) {
        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(last4Ssn)) {
            return null;
        }

        BaseApiRequest request = new BaseApiRequest<>(host.getSdkInitializer().getSdk(), "pf_last_four_ssn");
        request.addStringParam("phoneNumber", phoneNumber);
        request.addStringParam("last4ssn", last4Ssn);
        return request;
    }

    /**
     * Returns null when the payload has no individual object. Otherwise it copies that object's
     * fields, taking the phone from the payload's top level with the resolved number as the
     * fallback argument.
     */
    public synchronized ApplyFormData parseIndividual(JsonObject payload) {
        JsonObject individual = JsonUtils.getObject(payload, "individual");

        if (individual != null) {
            ApplyFormData formData = new ApplyFormData();
            formData.setFirstName(JsonUtils.getString(individual, "firstName"));
            formData.setLastName(JsonUtils.getString(individual, "lastName"));
            formData.setAddress1(JsonUtils.getString(individual, "address"));
            formData.setAddress2(JsonUtils.getString(individual, "extendedAddress"));
            formData.setCity(JsonUtils.getString(individual, "city"));
            formData.setState(JsonUtils.getString(individual, "region"));
            formData.setZipCode(JsonUtils.getString(individual, "postalCode"));
            formData.setPrimaryPhone(JsonUtils.getString(payload, "phoneNumber", phoneNumber));
            formData.ssn = JsonUtils.getString(individual, "ssn");
            formData.setEmailAddress(JsonUtils.getString(individual, "emailAddress"));

            return formData;
        }

        return null;
    }
}
