/*
 * Gson wrapper whose initial parameters arrive under the JSON key response.
 */
package com.p97.mfp.businessobjects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InitialParameters implements Serializable {
    
	@SerializedName("response")
	InitialParametersResponse response;

	public InitialParametersResponse getResponse() {
        return response;
    }
}
