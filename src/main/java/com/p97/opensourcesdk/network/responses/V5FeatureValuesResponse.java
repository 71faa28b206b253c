/*
 * Adds no members; works exactly as FeaturesResponse.StringDictionary under another type.
 */
package com.p97.opensourcesdk.network.responses;

public class V5FeatureValuesResponse extends FeaturesResponse.StringDictionary {
}
