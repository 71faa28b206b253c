/*
 * Stand-in for the AppsFlyer attribution SDK's conversion listener (com.appsflyer:af-android-sdk is not used here:
 * attribution is an outside service). The callbacks the app implements.
 */
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {

    void onInstallConversionDataLoaded(Map<String, String> conversionData);

    void onInstallConversionFailure(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
