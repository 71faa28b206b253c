/*
 * Lazily creates one shared manager that configures the DataCollector singleton on first use. It
 * sets the context, the merchant id from feature preferences and location collection, and chooses
 * the production environment only when the current endpoint key is Production or EU in any case,
 * and the test environment otherwise. collectDataForThisSession starts collection under a fresh
 * id, which getSessionId then returns.
 */
package com.p97.mfp.fraud;

import android.content.Context;

import com.kount.api.DataCollector;
import com.p97.mfp.Application;
import com.p97.mfp.network.EndpointsBaseUrls;

import java.util.UUID;

public class KountSDKManager {

    private static KountSDKManager mInstance;
    private String sessionId;

    private KountSDKManager(Context context) {
        DataCollector.getInstance().setContext(context);
        DataCollector.getInstance().setMerchantID(Application.getFeaturePreferences().featureKountSdkMerchantId().get());
        DataCollector.getInstance().setLocationCollectorConfig(DataCollector.LocationConfig.COLLECT);
        String key = EndpointsBaseUrls.getCurrentEndpoint().getKey();
        if (key.equalsIgnoreCase("Production") || key.equalsIgnoreCase("EU")){
            DataCollector.getInstance().setEnvironment(DataCollector.ENVIRONMENT_PRODUCTION);
        }
        else {
            DataCollector.getInstance().setEnvironment(DataCollector.ENVIRONMENT_TEST);
        }
    }

    public static KountSDKManager getInstance() {
        generateInstance(Application.getInstance());
        return mInstance;
    }

    public static void generateInstance(Context context) {
        if (mInstance == null) {
            synchronized (KountSDKManager.class) {
                if (mInstance == null) {
                    mInstance = new KountSDKManager(context);
                }
            }
        }
    }

    public void collectDataForThisSession() {
        // A random UUID with its four dashes removed gives a 32-character hex id; getSessionId
        // returns null before the first call.
        sessionId = UUID.randomUUID().toString().replaceAll("-", "");
        // Both callbacks are empty, so getSessionId returns the id whether collection succeeded,
        // failed or is still running.
        DataCollector.getInstance().collectForSession(sessionId, new DataCollector.CompletionHandler() {
            @Override
            public void completed(String sessionId) {

            }

            @Override
            public void failed(String sessionId, DataCollector.Error error) {

            }
        });
    }

    public String getSessionId(){
        return sessionId;
    }
}
