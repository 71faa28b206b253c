/*
 * Sends form-style POST calls to configured service URLs through one shared Volley request queue,
 * and hands results back through two callback interfaces. getInstance must run first, because it
 * creates the singleton, its queue and image loader, the parameter utility, the cookie manager and
 * the stored application context. It also sets the static bundle id and channel id, which every
 * later call reads. Each public call builds its URL with getServiceUrl from two properties files
 * and builds its body parameters through the utility. It then creates a ChasePayRequest that
 * either passes the raw response text to the caller or parses it with Gson into a given class. The
 * request is queued only while the device is not locked.
 */
package com.braletec.payments.sdk.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import androidx.collection.LruCache;

import com.braletec.payments.sdk.FlavorSpecificExtensions;
import com.braletec.payments.sdk.RequestConfiguration;
import com.braletec.payments.sdk.service.request.ChasePayRequest;
import com.braletec.payments.sdk.service.response.ChasePayResponse;
import com.braletec.payments.sdk.util.ChasePayException;
import com.braletec.payments.sdk.util.ChasePayProperties;
import com.braletec.payments.sdk.util.ChasePayUtility;
import com.braletec.payments.sdk.util.DeviceInfo;
import com.braletec.payments.sdk.util.SecureStorage;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.SSLSocketFactory;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

public class ChasePayService {

   private static final String TAG = "ChasePayService";

   /**
    * Created once, on the first getInstance call, and used by every call method to build the auth
    * or standard body parameters.
    */
   private static ChasePayUtility m_ChasePayUtility;

   /**
    * Overwritten by each getInstance call that passes a configuration, so the last caller's values
    * win; with no configuration on the first call, the bundle id stays null and the channel id is
    * "MPD".
    */
   private static String s_sApplicationID;
   private static String s_sChanelId;

   /**
    * Application context, refreshed on every getInstance call; the static getServiceUrl and the
    * network and lock checks fail while it is still null.
    */
   private static Context m_Context;

   /**
    * Volatile, so the double-checked locking in getInstance never hands out a partly built
    * instance.
    */
   private static volatile ChasePayService m_Singleton = null;
   /**
    * Shared by all requests; tag-based and filter-based cancellation act on this queue.
    */
   private static RequestQueue m_RequestQueue = null;
   private static ImageLoader m_ImageLoader = null;

   ChasePayRequest m_currentRequest;  //this variable can store the data for last call, so we can get the URL.

   /**
    * Passed into every ChasePayRequest, so all calls share one cookie store; the auth call clears
    * some of its cookies first.
    */
   private static CookieManager m_cookieManager;

   /**
    * Receives the raw response String when no response class is given, otherwise the object Gson
    * parsed from it.
    */
   public interface ResponseCallBack {

      void onResponseListener(Object object);

   }

   /**
    * Receives a ChasePayException when there is no connection, on timeout, on any other Volley
    * error, or when JSON parsing fails.
    */
   public interface ServiceErrorCallBack {

      void onServiceErrorListener(ChasePayException error);

   }

   private ChasePayService(Context context, SSLSocketFactory socketFactory, final LruCache<String, Bitmap> cache) {
      File cacheDirNew = new File(context.getCacheDir(), "volleyCache");
      BasicNetwork network = null;
      // A null socket factory gives the default HTTP stack; otherwise HurlStack gets a null URL
      // rewriter and the given factory for its HTTPS connections.
      if (socketFactory == null) {
         network = new BasicNetwork(new HurlStack());
      }
      else{
         network = new BasicNetwork(new HurlStack(null,socketFactory));
      }

      // The disk cache is capped at 2 * 1024 * 1024 = 2,097,152 bytes in the app's cache
      // directory; requests built here turn caching off.
      m_RequestQueue = new RequestQueue(new DiskBasedCache(cacheDirNew, 2 * 1024 * 1024), network);
      // The queue's dispatchers must be started before any request is added, or queued requests
      // never run.
      m_RequestQueue.start();
      // Bitmaps are kept in the caller's LruCache, keyed by URL, so the memory limit follows that
      // cache's own sizing.
      m_ImageLoader = new ImageLoader(m_RequestQueue, new ImageLoader.ImageCache() {

         private final LruCache<String, Bitmap> imageCache = cache;

         @Override
         public Bitmap getBitmap(String url) {
            return imageCache.get(url);

         }

         @Override
         public void putBitmap(String url, Bitmap bitmap) {
            imageCache.put(url, bitmap);
         }

      });
   }

   public static ChasePayService getInstance(Context ctx, RequestConfiguration configuration) {
      if (null == m_Singleton) {
         // The null check is repeated inside the lock, so only one thread builds the instance and
         // its request queue.
         synchronized (ChasePayService.class) {
          if (null == m_Singleton) {
            // Only runs when the singleton is first built, so later calls keep the first utility.
            m_ChasePayUtility=new ChasePayUtility(ctx,null);
            // With no configuration the singleton gets the default 2 MiB image cache and no custom
            // socket factory.
            if (null==configuration){
               m_Singleton = new ChasePayService(ctx.getApplicationContext(), null, newDefaultImageCache());
               s_sChanelId="MPD";
            }
            else {
               s_sApplicationID = configuration.getBundleId();
               // A null image cache or channel id in the configuration falls back to the default
               // cache and "MPD".
               LruCache<String, Bitmap> imageCache = (null==configuration.getImageCache()) ? newDefaultImageCache() : configuration.getImageCache();
               s_sChanelId = (null==configuration.getChannelId()) ? "MPD" : configuration.getChannelId();
               m_Singleton = new ChasePayService(ctx.getApplicationContext(), configuration.getSocketFactory(), imageCache);
            }
          }


         }
      }else if(null !=configuration){
         // Once the instance exists, a configuration can change only the bundle id and channel id;
         // its socket factory and image cache are ignored because the queue is already built.
         s_sApplicationID = configuration.getBundleId();
         s_sChanelId = (null==configuration.getChannelId()) ? "MPD" : configuration.getChannelId();
      }
      // Installs a process-wide cookie manager that accepts every cookie, but only if none is
      // installed yet.
      if(CookieHandler.getDefault()==null){
         m_cookieManager = new CookieManager(null,CookiePolicy.ACCEPT_ALL);
         CookieHandler.setDefault(m_cookieManager);
      }else{
         // Reuses the existing default handler, which must be a CookieManager or this cast throws
         // ClassCastException.
         m_cookieManager=(CookieManager) CookieHandler.getDefault();
      }
      m_Context = ctx.getApplicationContext();
      return m_Singleton;
   }


   /**
    * The environment name read from secure storage picks the base URL. For example, name "X" with
    * urlType "auth" reads key "environment.X.auth", and endPoint "E" appends the path under
    * "environment.URL.E". A null endPoint gives the base alone, and a missing key makes the text
    * "null" part of the URL.
    */
   public static String getServiceUrl(String endPoint, String urlType) {
      SecureStorage secureStorage = SecureStorage.getInstance(m_Context);
      String envName = secureStorage.retrieve("CURRENT_ENVIRONMENT");
      String environmentKey = "environment."+ envName +"."+ urlType;
      // Both properties files are loaded again on every call; nothing is cached here.
      ChasePayProperties chasePayProperties = new ChasePayProperties(m_Context, "chase_pay_env_config.properties");
      Properties properties = chasePayProperties.getProperties();
      String envUrl = properties.getProperty(environmentKey);


      String endPointUrl = "";
      if (endPoint != null) {
            String endPointKey = "environment.URL."+ endPoint;
            ChasePayProperties urlProperties = new ChasePayProperties(m_Context, "chase_pay_url_config.properties");
            Properties urlProps = urlProperties.getProperties();
            endPointUrl = urlProps.getProperty(endPointKey);
         }

      String prefixUrl = envUrl+endPointUrl;

      CPLog.logUrl(TAG,prefixUrl);
      return prefixUrl;
   }

   /**
    * sizeOf returns each bitmap's byte count, so the 2 * 1024 * 1024 limit is 2 MiB of pixel data,
    * not 2,097,152 entries.
    */
   private static LruCache<String, Bitmap> newDefaultImageCache() {
      return new LruCache<String, Bitmap>(2 * 1024 * 1024) {
         @Override
         protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
         }
      };
   }

   public static String getBundleId(){
      return s_sApplicationID;
   }

   /**
    * Before each auth call, cookies whose domain contains "braletec.com" are removed from every
    * stored URI so the auth request starts without them.
    */
   public void makeAuthPostServiceCall(String endPoint,HashMap<String, String> cardData,HashMap<String, String> customData,
                                       HashMap<String, String> extraData, String tag, ResponseCallBack responseCallBackListener,
                                       ServiceErrorCallBack serviceErrorCallBackListener){

      // The URI list is read before the loop, and each matching cookie is removed once for every
      // URI in it.
      CookieStore cookieStore=m_cookieManager.getCookieStore();
      List<HttpCookie> cookies=cookieStore.getCookies();
      List<URI> urilist=cookieStore.getURIs();

      for(HttpCookie httpCookie:cookies){
          if(httpCookie.getDomain().contains("braletec.com")){
             for(URI uri :urilist){
                cookieStore.remove(uri,httpCookie);
             }
          }
      }

      // Body parameters come from the utility, built from the card data, extra data, tag and
      // channel id.
      HashMap<String, String> params = m_ChasePayUtility.getAuthParameters(m_Context,cardData ,extraData,tag,s_sChanelId );

      // The caller's custom data is sent as request headers.
      HashMap<String, String> headers = customData;

      // A null response class means the callback gets the raw response String; a null tag means no
      // earlier request is cancelled.
      sendRequest(getServiceUrl(endPoint,"auth"),null,Request.Method.POST,params,headers,responseCallBackListener,serviceErrorCallBackListener, null);

   }

   /**
    * The caller's params go into the URL query string, while the body parameters come from the
    * utility with null card and extra data.
    */
   public void makeGetNonceServiceCall(String endPoint,HashMap<String, String> params, HashMap<String, String> customData,
                                         String tag,ResponseCallBack responseCallBackListener,
                                       ServiceErrorCallBack serviceErrorCallBackListener){

         HashMap<String, String> iparams = m_ChasePayUtility.getAuthParameters(m_Context,null ,null,tag,s_sChanelId );

         HashMap<String, String> headers = customData;

         sendRequest(getServiceUrl(endPoint,"auth",params),null,Request.Method.POST,iparams,headers,responseCallBackListener,serviceErrorCallBackListener, null);

      }

   public void makeGwoPostServiceCall(String endPoint,Class<? extends ChasePayResponse> customClass,HashMap<String, String> queryParam,
      HashMap<String, String> customData, ResponseCallBack responseCallBackListener,
      ServiceErrorCallBack serviceErrorCallBackListener, String tagString){
      // Uses the "gwo" URL type for the base URL; the body parameters are built from the query
      // map, this URL and the channel id.
      String urlString = getServiceUrl(endPoint,"gwo");

      HashMap<String, String> params = m_ChasePayUtility.getStandardParameters(queryParam,urlString, s_sChanelId);
      HashMap<String, String> headers = customData;
      sendRequest(urlString,customClass, Request.Method.POST,params,headers,
         responseCallBackListener,serviceErrorCallBackListener, tagString);

      // Runs even when sendRequest returned early because the device was offline, so the session
      // timer is extended even when nothing was sent.
      FlavorSpecificExtensions.extendSessionTimer(m_Context);

   }

   public void makeGwoMobPostServiceCall(String endPoint,Class<? extends ChasePayResponse> customClass,HashMap<String, String> queryParam,
                                         HashMap<String, String> customData, ResponseCallBack responseCallBackListener,
                                         ServiceErrorCallBack serviceErrorCallBackListener,String tagString){
      // Same flow as makeGwoPostServiceCall, but the base URL comes from the "gwo_mob" key.
      String urlString = getServiceUrl(endPoint,"gwo_mob");

      HashMap<String, String> params = m_ChasePayUtility.getStandardParameters(queryParam,urlString, s_sChanelId);
      HashMap<String, String> headers = customData;
      sendRequest(urlString,customClass, Request.Method.POST,params,headers,
         responseCallBackListener,serviceErrorCallBackListener, tagString);

      FlavorSpecificExtensions.extendSessionTimer(m_Context);

   }

   /**
    * Does the same work as sendRequest inline, but returns the request it built so the caller can
    * hold it. Here the session timer is extended before the network check.
    */
   public ChasePayRequest makeGwoMobRxPostServiceCall(String endPoint,Class<? extends ChasePayResponse> customClass,HashMap<String, String> queryParam,
                                         HashMap<String, String> customData, final ResponseCallBack responseCallBackListener,
                                         final ServiceErrorCallBack serviceErrorCallBackListener,String tagString){
      final String urlString = getServiceUrl(endPoint,"gwo_mob");
      FlavorSpecificExtensions.extendSessionTimer(m_Context);
      HashMap<String, String> params = m_ChasePayUtility.getStandardParameters(queryParam,urlString, s_sChanelId);
      if(!isNetworkAvailable()) {
         serviceErrorCallBackListener.onServiceErrorListener(new ChasePayException("No Internet Connection Error"));
         // When offline, returns whatever request was built last, which is null if none has been
         // built yet.
         return m_currentRequest;
      }

      // Cancels any queued or in-flight request with the same tag, so only the newest call with
      // that tag delivers a result.
      if (tagString != null) {
         m_RequestQueue.cancelAll(tagString);

      }
   final Class<?> responseClass=customClass;

      m_currentRequest = new ChasePayRequest(Request.Method.POST, urlString, m_cookieManager, s_sChanelId,
         new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
               CPLog.logServiceResponse(TAG, response, m_currentRequest);
               // With no response class, the String body goes straight to the callback.
               if (null == responseClass) {
                  responseCallBackListener.onResponseListener(response);
               } else {

                  Object dataObj = null;
                  try {
                     // A body that is not valid JSON for responseClass throws JsonParseException,
                     // which is turned into an error callback instead of crashing the listener.
                     dataObj = new Gson().fromJson(response, responseClass);
                     responseCallBackListener.onResponseListener(dataObj);
                  } catch (JsonParseException e) {
                     serviceErrorCallBackListener.onServiceErrorListener(new ChasePayException(e.getMessage()));
                  }

               }
            }
         }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

               // The order matters because the more specific Volley errors are checked first;
               // every other error falls through to the generic message and logs the URL.
               if (error instanceof NoConnectionError) {

                  serviceErrorCallBackListener.onServiceErrorListener(new ChasePayException("No Network Connection Error", error));
               } else if (error instanceof TimeoutError) {
                  serviceErrorCallBackListener.onServiceErrorListener(new ChasePayException("Connection Timeout Error", error));
               } else {
                  Log.d(TAG, "SERVICE CALL ERRORURL called " + urlString);
                  serviceErrorCallBackListener.onServiceErrorListener(new ChasePayException("Error on service call response", error));
               }
            }
         });

      // Empty or null maps are not set, so the request keeps its own defaults for params and
      // headers.
      if ((params != null) && (!params.isEmpty())) {
         m_currentRequest.setParams(params);
      }

      if ((customData != null) && (!customData.isEmpty())) {
         m_currentRequest.setHeaders(customData);
      }
      m_currentRequest.setPreferredLanguage(ChasePayUtility.loadLanguagePreference(m_Context));
      CPLog.logServiceRequest(TAG, m_currentRequest);

      // A 20,000 ms timeout with 0 retries and a 1.0 backoff multiplier means each request is
      // tried exactly once.
      m_currentRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));

      m_currentRequest.setShouldCache(false);

      // While the device reports as locked, the request is built and returned but never queued, so
      // neither callback fires.
      boolean isPinEntryLocked = DeviceInfo.isDeviceLocked(m_Context);
      if (!isPinEntryLocked) {
         String paymentMode = null;
         if (null != params) {
            paymentMode = params.get("paymentMode");
         }
         if (tagString != null) {
            m_currentRequest.setTag(tagString);
         }
         m_RequestQueue.add(m_currentRequest);
      }
      return m_currentRequest;
   }

   /**
    * Shared by every call method except the Rx variant. It checks the network, cancels the same
    * tag, builds the request with its parse and error listeners, and queues it unless the device
    * is locked.
    */
   private void sendRequest(String url, Class customClass,
      int requestType, HashMap<String, String> params, HashMap<String, String> headers,
      final ResponseCallBack responseCallBackListener, final ServiceErrorCallBack serviceErrorCallBackListener, String tagString) {

      final String urlString = url;

      // When offline, the error callback runs at once on the caller's thread and no request is
      // built, so m_currentRequest keeps its previous value.
      if(!isNetworkAvailable())   {
         serviceErrorCallBackListener.onServiceErrorListener(new ChasePayException("No Internet Connection Error"));
         return;
      }
      if (tagString != null) {
         m_RequestQueue.cancelAll(tagString);

      }
      // Copied into a final local so the anonymous listener can read it.
      final Class<?> responseClass=customClass;

      m_currentRequest=new ChasePayRequest(Request.Method.POST, urlString,m_cookieManager, s_sChanelId,
         new Response.Listener<String>() {
         @Override
         public void onResponse(String response) {
               CPLog.logServiceResponse(TAG, response, m_currentRequest);
               // With no class the raw String is delivered; otherwise it is parsed with Gson.
               if(null == responseClass){
                  responseCallBackListener.onResponseListener(response);
               } else {

               Object dataObj = null;
               try {
                  dataObj = new Gson().fromJson(response, responseClass);
                  responseCallBackListener.onResponseListener(dataObj);
               }catch (JsonParseException e){
                  serviceErrorCallBackListener.onServiceErrorListener(new ChasePayException(e.getMessage()));
               }
            }
         }
      }, new Response.ErrorListener() {
         @Override
         public void onErrorResponse(VolleyError error) {

               // No connection and timeout each get their own message; all other Volley errors
               // share one.
               if(error instanceof NoConnectionError){

                  serviceErrorCallBackListener.onServiceErrorListener(new ChasePayException("No Network Connection Error",error));
               }
               else if(error instanceof TimeoutError){
                  serviceErrorCallBackListener.onServiceErrorListener(new ChasePayException("Connection Timeout Error",error));
               }
               else {
                  Log.d("ChasePayService", "SERVICE CALL ERRORURL called "+urlString);
                  serviceErrorCallBackListener.onServiceErrorListener(new ChasePayException("Error on service call response",error));
               }
         }
      });

      if ((params != null) && (!params.isEmpty())) {
         m_currentRequest.setParams(params);
      }

      if ((headers != null) && (!headers.isEmpty())) {
         m_currentRequest.setHeaders(headers);
      }

      // The stored language preference is attached to every request.
      m_currentRequest.setPreferredLanguage(ChasePayUtility.loadLanguagePreference(m_Context));
      CPLog.logServiceRequest(TAG, m_currentRequest);

      // Same single-attempt policy as the Rx variant: 20,000 ms timeout and no retries.
      m_currentRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));

      m_currentRequest.setShouldCache(false);

      // While the device reports as locked, the request is never added to the queue, and the
      // caller gets no callback.
      boolean isPinEntryLocked = DeviceInfo.isDeviceLocked(m_Context);
      if (!isPinEntryLocked) {
         String paymentMode = null;
         if (null != params) {
            paymentMode = params.get("paymentMode");
         }
         if (tagString != null) {
            m_currentRequest.setTag(tagString);
         }
         m_RequestQueue.add(m_currentRequest);
      }
   }

   /**
    * Returns false when there is no active network; a network that is still connecting counts as
    * available.
    */
   private boolean isNetworkAvailable() {
      ConnectivityManager connectivityManager = (ConnectivityManager) m_Context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
      return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
   }

   /**
    * Adds URL-encoded query parameters to the base URL in HashMap iteration order. For example,
    * {a: "x y", b: "1"} gives "?a=x+y&b=1" or "?b=1&a=x+y". A null map gives the base URL
    * unchanged.
    */
   public String getServiceUrl(String endPoint, String urlType, HashMap<String, String> queryParam){
      String strURL = getServiceUrl(endPoint,urlType);
      String strQueryParam = "";

      if(queryParam != null) {
         for (Map.Entry<String, String> param : queryParam.entrySet()) {
            String paramKey = param.getKey();
            String paramValue = param.getValue();
            try {
               paramKey = URLEncoder.encode(paramKey, "UTF-8");
               paramValue = URLEncoder.encode(paramValue, "UTF-8");
            }catch(UnsupportedEncodingException e){
               Log.d(TAG, e.getMessage());
            }
            if(strQueryParam.length() == 0)
               strQueryParam = "?"+paramKey+"="+paramValue;
            else
               strQueryParam = strQueryParam+"&"+paramKey+"="+paramValue;
         }
      }
      strURL = strURL+strQueryParam;

      CPLog.logUrl(TAG,strURL);
      return strURL;

   }

   /**
    * Only the flow type "CHECKOUT_CANCEL" cancels anything, and then it cancels every request in
    * the queue whatever its tag; any other value does nothing, and a null value throws
    * NullPointerException.
    */
   public void cancelAllRequests(String flowType) {

      RequestQueue.RequestFilter filter = null;

      if(flowType.equals("CHECKOUT_CANCEL")){
         filter = new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
               return true;
            }
         };

         m_RequestQueue.cancelAll(filter);
      }

   }

}
