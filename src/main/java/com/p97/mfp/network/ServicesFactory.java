/*
 * Builds Retrofit service proxies for the partner API and related hosts on top of the shared base
 * factory. Most public methods are thin wrappers that choose a service interface, whether requests
 * are authorized, a timeout and a base URL. The base URL is usually the current endpoint from
 * EndpointsBaseUrls, and each wrapper delegates to the base class with a freshly built
 * AzureSessionManager. The overrides supply what the base class needs for each request: the common
 * x-p97 headers, the pin token, the API key, and a user-visible message when certificate
 * verification fails. One method instead builds its own client that sends Basic credentials.
 */
package com.p97.mfp.network;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._data.DataManager;
import com.p97.mfp.azure.AzureSessionManager;
import com.p97.mfp.network.qsr.QSRApiServices;
import com.p97.mfp.preferences.P97Prefs;
import com.p97.mfp.preferences.UserLocationPreferences_;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.network.BaseApiServices;
import com.p97.opensourcesdk.network.BaseServicesFactory;
import com.p97.opensourcesdk.network.GsonStringConverterFactory;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServicesFactory extends BaseServicesFactory {

    /**
     * Every request through this service carries the same Basic Authorization header, built once
     * by OkHttp's Credentials.basic as "Basic " plus base64 of user:pass.
     */
    public ApiServices.ApiService createSinclairAuthService(String user, String pass) {
        final String authToken;
        OkHttpClient.Builder okHttpClient = getDefaultOkHttpClientBuilder();
        Log.debug("Fuelco user: " + user);
        authToken = Credentials.basic(user, pass);

        okHttpClient.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();
                builder.addHeader("Authorization", authToken);
                builder.addHeader("Accept", "application/json");

                return chain.proceed(builder.build());
            }
        });

        // Retrofit requires a base URL even though getGoogleAdressesListByString supplies a full
        // address through @Url; the relative path of getNeedAppUpdate would resolve against this
        // host. Converter factories are consulted in the order they are added, so
        // GsonStringConverterFactory gets the first chance at each type.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://google.com")
                .client(okHttpClient.build())
                .addConverterFactory(new GsonStringConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        return retrofit.create(ApiServices.ApiService.class);
    }

    /**
     * The loyalty, BIM and long-delay BIM variants differ only in timeout: 30, 45 and 120
     * respectively, each used for connect, write and read.
     */
    public BaseApiServices.BaseApiService createNonstaticLoyaltyApiService(boolean isSecure) {
        return createApiService(BaseApiServices.BaseApiService.class, isSecure, 30, 30, 30, EndpointsBaseUrls.getCurrentEndpointBaseUrl());
    }

    public BaseApiServices.BaseApiService createNonstaticBIMApiLongDelayService(boolean isSecure) {
        return createApiService(BaseApiServices.BaseApiService.class, isSecure, 120, 120, 120, EndpointsBaseUrls.getCurrentEndpointBaseUrl());
    }

    public BaseApiServices.BaseApiService createNonstaticBIMApiService(boolean isSecure) {
        return createApiService(BaseApiServices.BaseApiService.class, isSecure, 45, 45, 45, EndpointsBaseUrls.getCurrentEndpointBaseUrl());
    }

    /**
     * Shared by the authorized and non-authorized ApiService wrappers, which differ only in
     * isSecure.
     */
    private ApiServices.ApiService createApiService(boolean isSecure) {
        return createApiService(ApiServices.ApiService.class, isSecure, 30, 30, 30, EndpointsBaseUrls.getCurrentEndpointBaseUrl());
    }

    public ApiServices.ApiService createAuthorizedApiService() {
        return createApiService(true);
    }

    public ApiServices.ApiService createNonAuthorizedApiService() {
        return createApiService(false);
    }

    public BaseApiServices.BaseApiService createBaseAuthorizedApiService() {
        return createApiService(BaseApiServices.BaseApiService.class, true, 30, 30, 30, EndpointsBaseUrls.getCurrentEndpointBaseUrl());
    }

    /**
     * Uses one value for the connect, write and read timeouts, e.g. passing 60 sets all three to
     * 60.
     */
    public BaseApiServices.BaseApiService createBaseAuthorizedApiService(int timeoutInSeconds) {
        return createApiService(BaseApiServices.BaseApiService.class, true, timeoutInSeconds, timeoutInSeconds, timeoutInSeconds, EndpointsBaseUrls.getCurrentEndpointBaseUrl());
    }

    public BaseApiServices.BaseApiService createBaseNonAuthorizedApiService() {
        return createApiService(BaseApiServices.BaseApiService.class, false, 30, 30, 30, EndpointsBaseUrls.getCurrentEndpointBaseUrl());
    }

    /**
     * The only caller here that passes tokenApi as true; otherwise it matches
     * createBaseNonAuthorizedApiService.
     */
    public BaseApiServices.BaseApiService createBaseNonAuthorizedTokenApiService() {
        return createApiService(BaseApiServices.BaseApiService.class, false, 30, 30, 30, EndpointsBaseUrls.getCurrentEndpointBaseUrl(), true);
    }

    /**
     * Ignores the current endpoint setting and the context argument; always targets the
     * restaurant (order-ahead) host setting.
     */
    public QSRApiServices createQSRAuthorizedApiService(Context context) {
        return createApiService(QSRApiServices.class,
                true,
                30,
                30,
                30,
                EndpointsBaseUrls.getQsrBaseUrl());
    }

    /**
     * Passes the timeouts straight through; this signature orders them write, read, connect,
     * unlike createApiService's connect, write, read.
     */
    @Override
    public <T> T createB2CService(Class<T> serviceClass, long writeTimeout, long readTimeout, long connectTimeout, String baseUrl) {
        return super.createB2CService(serviceClass, writeTimeout, readTimeout, connectTimeout, baseUrl);
    }

    /**
     * A new AzureSessionManager is built for every service created, and the base call always
     * receives false as its eighth argument.
     */
    public <T> T createApiService(Class<T> serviceClass,
                                  boolean isSecure,
                                  long connectTimeout,
                                  long writeTimeout,
                                  long readTimeout,
                                  String baseUrl,
                                  boolean tokenApi) {
        AzureSessionManager sessionManager = new AzureSessionManager(Application.getInstance());
        return super.createApiService(serviceClass, isSecure, connectTimeout, writeTimeout, readTimeout, baseUrl, sessionManager, false, tokenApi);
    }

    /**
     * Same as the overload above, with tokenApi fixed to false.
     */
    public <T> T createApiService(Class<T> serviceClass,
                                  boolean isSecure,
                                  long connectTimeout,
                                  long writeTimeout,
                                  long readTimeout,
                                  String baseUrl) {
        AzureSessionManager sessionManager = new AzureSessionManager(Application.getInstance());
        return super.createApiService(serviceClass, isSecure, connectTimeout, writeTimeout, readTimeout, baseUrl, sessionManager, false, false);
    }

    /**
     * All headers are added again on every call. The install id goes through String.valueOf, so a
     * missing id is sent as the text "null", while the tenant id is passed unchanged. The language
     * header uses the three-letter ISO code, e.g. a language id of "en" gives "eng". The version
     * number is the fixed text "4.5.0" rather than a value read from the package.
     */
    @Override
    protected void addBasicP97Headers(Request.Builder rb) {
        UserLocationPreferences_ userLocationPreferences = new UserLocationPreferences_(Application.getInstance());
        rb.addHeader("x-p97-appbundleid", Application.getInstance().getPackageName());
        rb.addHeader("x-p97-appversionnumber", "4.5.0");
        rb.addHeader("x-p97-apikey", getApiKey());
        String tenantId = new P97Prefs().getTenantId();
        rb.addHeader("x-p97-tenantId", tenantId);
        rb.addHeader("x-p97-os", "android");
        rb.addHeader("x-p97-osVersion", String.valueOf(Build.VERSION.RELEASE));
        rb.addHeader("x-p97-latitude", String.valueOf(userLocationPreferences.latitude().get()));
        rb.addHeader("x-p97-longitude", String.valueOf(userLocationPreferences.longitude().get()));
        String uniqueId = new P97Prefs().getGloballyUniqueId();
        rb.addHeader("x-p97-install-guid", String.valueOf(uniqueId));
        rb.addHeader("x-p97-applanguage", new Locale(Application.getCurrentLanguageId()).getISO3Language());
        // The debug log repeats every header except the API key. It reads the location preferences
        // a second time, so the logged coordinates can differ from the sent ones if they change in
        // between.
        Log.d("Header Values", "x-p97-appbundleid: " + Application.getInstance().getPackageName());
        Log.d("Header Values", "x-p97-appversionnumber " + "4.5.0");
        Log.d("Header Values", "x-p97-apikey <hidden>");
        Log.d("Header Values", "x-p97-tenantId " + tenantId);
        Log.d("Header Values", "x-p97-os " + "android");
        Log.d("Header Values", "x-p97-osVersion " + String.valueOf(Build.VERSION.RELEASE));
        Log.d("Header Values", "x-p97-latitude " + String.valueOf(userLocationPreferences.latitude().get()));
        Log.d("Header Values", "x-p97-longitude " + String.valueOf(userLocationPreferences.longitude().get()));
        Log.d("Header Values", "x-p97-install-guid " + uniqueId);
        Log.d("Header Values", "x-p97-applanguage " + new Locale(Application.getCurrentLanguageId()).getISO3Language());
    }

    @Override
    protected String getPinToken() {
        return DataManager.getInstance().getPinManager().getPinToken();
    }

    protected String getApiKey() {
        return Application.getInstance().getString(R.string.x_p97_apikey);
    }

    /**
     * Posting through a Handler on the main looper makes the Toast show on the UI thread,
     * whichever thread reports the failure.
     */
    @Override
    protected void onSSLPeerUnverifiedExceptionCatched() {
        Log.i("onSSLPeerUnverifiedExceptionCatched", "onSSLPeerUnverifiedExceptionCatched");
        final Handler thread = new Handler(Application.getInstance().getMainLooper());
        thread.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Application.getInstance(), Application.getLocalizedString("error_invalid_ca_authority"), Toast.LENGTH_LONG).show();
            }
        });
    }
}
