/*
 * Builds Retrofit service proxies on OkHttp clients that share timeouts, optional certificate
 * pinning and body logging. Each create call starts a new client from
 * getDefaultOkHttpClientBuilder and adds its own interceptor after the logging one. It then pairs
 * the client with a Gson setup and an RxJava2 call adapter. In createApiService the interceptor
 * adds the subclass's base headers. When signing in, it also loads or refreshes a credential and
 * adds Authorization, plus a PIN token header for the two store payment paths. Subclasses supply
 * those headers, the PIN token and the reaction to a pinning failure through the three abstract
 * hooks.
 */
package com.p97.opensourcesdk.network;

import com.google.api.client.auth.oauth2.Credential;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.UnauthorizedSessionManager;
import com.p97.opensourcesdk.azure.BaseAzureSessionManager;
import com.p97.opensourcesdk.ford.FordSessionManager;
import com.p97.rci.network.responses.ParcelableDate;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.CertificatePinner;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class BaseServicesFactory {

	protected static final int DEFAULT_CONNECT_TIMEOUT_SECONDS = 30;
	protected static final int DEFAULT_READ_TIMEOUT_SECONDS = 30;
	protected static final int DEFAULT_WRITE_TIMEOUT_SECONDS = 30;

	/**
	 * Null means no pinning. A subclass must assign it before any create call, because each client
	 * builder reads it only once, when the builder is made.
	 */
	protected CertificatePinner certificatePinner = null;


	protected OkHttpClient.Builder getDefaultOkHttpClientBuilder(long connectTimeOutSeconds, long readTimeOutSeconds,
																 long writeTimeOutSeconds) {

		OkHttpClient.Builder builder = new OkHttpClient().newBuilder();

		builder.connectTimeout(connectTimeOutSeconds, TimeUnit.SECONDS);
		builder.readTimeout(readTimeOutSeconds, TimeUnit.SECONDS);
		builder.writeTimeout(writeTimeOutSeconds, TimeUnit.SECONDS);
		if (certificatePinner != null) {
			builder.certificatePinner(certificatePinner);
			Log.i("CERTIFICATEPINNER", "ON");
		} else {
			Log.i("CERTIFICATEPINNER", "OFF");
		}

		// Logging is added first, so it runs before any interceptor the create methods add. It
		// therefore logs each request before those interceptors set their headers.
		HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new CustomHttpLoggingInterceptor());
		builder.interceptors().add(logging);

		// The level is fixed here from Log.showLog, so changing the flag later does not affect
		// clients already built.
		logging.setLevel(Log.showLog ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

		return builder;
	}

	protected OkHttpClient.Builder getDefaultOkHttpClientBuilder() {
		return getDefaultOkHttpClientBuilder(DEFAULT_CONNECT_TIMEOUT_SECONDS, DEFAULT_READ_TIMEOUT_SECONDS,
				DEFAULT_WRITE_TIMEOUT_SECONDS);
	}

	public <T> T createB2CService(Class<T> clazz, long connectTimeOutSeconds, long readTimeOutSeconds,
			long writeTimeOutSeconds, String baseUrl) {

		Retrofit.Builder builder = new Retrofit.Builder();

		OkHttpClient.Builder httpClient = getDefaultOkHttpClientBuilder(connectTimeOutSeconds, readTimeOutSeconds,
				writeTimeOutSeconds);

		// interceptors() is the builder's own live list, so clearing the sublist removes entries
		// from the client being built.
		List<Interceptor> interceptorsList = httpClient.interceptors();
		int interceptorsListSize = interceptorsList.size();

		// keep only the logging interceptor
		interceptorsList.subList(1, interceptorsListSize).clear();

		// Rebuilds each request with no changes before passing it on, so B2C clients add neither
		// the P97 headers nor Authorization.
		final Interceptor B2CServiceInterceptor = new Interceptor() {
			@Override
			public Response intercept(Chain chain) throws IOException {

				Request request = chain.request();
				Request.Builder requestBuilder = request.newBuilder();

				request = requestBuilder.build();

				return chain.proceed(request);
			}
		};

		httpClient.interceptors().add(B2CServiceInterceptor);
		Gson gson = new GsonBuilder().create();

		// GsonStringConverterFactory comes first so String bodies are sent as raw text/plain.
		// Every other body, and all responses, fall through to the plain Gson converter, which has
		// no ParcelableDate adapter.
		Retrofit retrofit = builder.baseUrl(baseUrl).client(httpClient.build())
				.addConverterFactory(new GsonStringConverterFactory())
				.addConverterFactory(GsonConverterFactory.create(gson))
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();

		return retrofit.create(clazz);
	}

	public <T> T createApiService(final Class<T> clazz, final boolean signIn, final long connectTimeOutSeconds,
			final long readTimeOutSeconds, final long writeTimeOutSeconds, String baseUrl,
			final BaseAzureSessionManager azureSessionManager) {
		return createApiService(clazz, signIn, connectTimeOutSeconds, readTimeOutSeconds, writeTimeOutSeconds, baseUrl,
				azureSessionManager, false, false);
	}

	/**
	 * useUnauthorizedToken is consulted only when signIn is false. With isFordAuth the credential
	 * comes from FordSessionManager; otherwise it comes from azureSessionManager. In both cases
	 * azureSessionManager is the one that saves a refreshed credential.
	 */
	public <T> T createApiService(final Class<T> clazz, final boolean signIn, final long connectTimeOutSeconds,
			final long readTimeOutSeconds, final long writeTimeOutSeconds, String baseUrl,
			final BaseAzureSessionManager azureSessionManager, final boolean isFordAuth,
			final boolean useUnauthorizedToken) {

		OkHttpClient.Builder httpClient = getDefaultOkHttpClientBuilder(connectTimeOutSeconds, readTimeOutSeconds,
				writeTimeOutSeconds);

		final Interceptor authorizationInterceptor = new Interceptor() {

			@Override
			public Response intercept(Chain chain) throws IOException, RuntimeException {

				Request originalRequest = chain.request();
				Request.Builder requestBuilder = originalRequest.newBuilder();

				// Runs before any auth logic, so base headers go on every request, whether signed
				// in or not.
				addBasicP97Headers(requestBuilder);

				if (signIn) {
					String accessToken = null;
					Credential credential;

					if (isFordAuth) {
						credential = FordSessionManager.getInstance().getCredential();
					} else {
						credential = azureSessionManager.loadCredential();
					}

					// A credential with no expiry is treated like no credential. That path returns
					// early, so the SSL hook and the 400 logging below do not run for it.
					if (credential != null && credential.getExpiresInSeconds() != null) {
						Long expires = credential.getExpiresInSeconds();
						accessToken = credential.getAccessToken();

						// refresh when the token is missing or expires within five minutes
						if ((accessToken == null) || ((expires != null) && (expires <= 300))) {
							Log.d("Time to refresh token.", "");
							try {
								// With 240 seconds left a refresh happens; with 301 it does not.
								// An IOException from the refresh is rethrown and fails the call.
								credential.refreshToken();
							} catch (IOException ex) {
								ex.printStackTrace();
								throw ex;
							}
							// If the refresh leaves no token, accessToken keeps the value read
							// before the refresh, and the credential is not saved.
							if (credential.getAccessToken() == null) {
								Log.e("Refresh token faild", "");
							} else {
								accessToken = credential.getAccessToken();
								azureSessionManager.saveCredential(credential);

							}
						}

						String path = originalRequest.url().encodedPath();
						// Only these two payment paths carry the pin token, matched
						// case-insensitively; a wallet that needs no PIN may pay without one.
						if (("/pay/outside/store".equalsIgnoreCase(path)
								|| "/pay/inside/store".equalsIgnoreCase(path)) && getPinToken() != null) {
							requestBuilder.addHeader("x-p97-pinToken", getPinToken());
							Log.d("pinToken", "pinToken header added");
						}

						// Ford credentials use a lowercase scheme word. addHeader appends rather
						// than replaces, so an existing Authorization header would stay alongside
						// this one.
						requestBuilder.addHeader("Authorization", (isFordAuth ? "bearer " : "Bearer ") + accessToken);
						Log.d("Bearer Token", "Bearer token header added");
					} else {
						// no usable credential: send the request without authorization
						return chain.proceed(requestBuilder.build());
					}
				} else if (useUnauthorizedToken) {
					// The token is fetched again for each request.
					requestBuilder.addHeader("Authorization", "Bearer " +
							UnauthorizedSessionManager.getInstance().getToken());
				}

				Request request = requestBuilder.build();
				Response originalResponse;
				try {
					// OkHttp reports certificate pinning failures as SSLPeerUnverifiedException.
					// The subclass hook runs, then the exception is rethrown, so the call still
					// fails.
					originalResponse = chain.proceed(request);
				} catch (SSLPeerUnverifiedException ex) {
					onSSLPeerUnverifiedExceptionCatched();
					throw ex;
				}

				// peekBody copies the body without consuming it, so Retrofit can still read the
				// whole body. A body that is not JSON, or that lacks either key, only prints a
				// JSONException stack trace.
				if (originalResponse.code() == 400) {
					String error = null;
					String error_desc = null;
					try {
						JSONObject body = new JSONObject(originalResponse.peekBody(Long.MAX_VALUE).string());
						error = body.getString("error");
						error_desc = body.getString("error_description");
						Log.v("ERROR", "error" + error);
						Log.v("ERROR", "error_description" + error_desc);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// Every response, 400 included, is returned unchanged; the 400 branch above only
				// logs.
				return originalResponse;
			}
		};

		httpClient.interceptors().add(authorizationInterceptor);

		Retrofit.Builder builder = new Retrofit.Builder();

		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.setPrettyPrinting();
		// Only this Gson reads ParcelableDate fields through ParcelableDateDeserializer. Pretty
		// printing only changes the layout of serialized request bodies.
		gsonBuilder.registerTypeAdapter(ParcelableDate.class, new ParcelableDateDeserializer());
		Gson gson = gsonBuilder.create();

		Retrofit retrofit = builder.baseUrl(baseUrl).client(httpClient.build())
				.addConverterFactory(new GsonStringConverterFactory())
				.addConverterFactory(GsonConverterFactory.create(gson))
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();

		return retrofit.create(clazz);
	}

	/**
	 * Called on every request of a createApiService client, before any Authorization or PIN header
	 * is added.
	 */
	protected abstract void addBasicP97Headers(Request.Builder requestBuilder);

	/**
	 * A null result skips the PIN header. The method is called twice per matching request, and the
	 * second call's value is the one sent.
	 */
	protected abstract String getPinToken();

	/**
	 * Called when a request fails with SSLPeerUnverifiedException, just before the exception is
	 * rethrown.
	 */
	protected abstract void onSSLPeerUnverifiedExceptionCatched();
}
