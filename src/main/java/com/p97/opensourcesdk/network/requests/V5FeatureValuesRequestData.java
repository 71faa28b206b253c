/*
 * Requests values for a set of config ids, sending a config token along with them.
 */
package com.p97.opensourcesdk.network.requests;

public class V5FeatureValuesRequestData
{
  public String[] configIds;
  public String configToken;

  public V5FeatureValuesRequestData(String[] configIds, String configToken)
  {
    this.configIds = configIds;
    this.configToken = configToken;
  }
}
