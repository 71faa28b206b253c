/*
 * Maps one user input definition from JSON, with its type, display text, flags, tenant, current
 * value and weight, onto public fields through Gson.
 */
package com.p97.opensourcesdk.network.responses;

import com.google.gson.annotations.SerializedName;

public class UserInputResponse {
    @SerializedName("dataType")
    public String dataType;
    @SerializedName("description")
    public String description;
    @SerializedName("displayName")
    public String displayName;
    /**
     * The Integer and Boolean fields are boxed, so a key missing from the JSON leaves them null
     * rather than 0 or false.
     */
    @SerializedName("id")
    public Integer id;
    @SerializedName("inputType")
    public String inputType;
    @SerializedName("isActive")
    public Boolean isActive;
    @SerializedName("isRequired")
    public Boolean isRequired;
    @SerializedName("isUserUpdatable")
    public Boolean isUserUpdatable;
    @SerializedName("masked")
    public Boolean masked;
    @SerializedName("nameKey")
    public String nameKey;
    @SerializedName("tenantId")
    public String tenantId;
    @SerializedName("value")
    public String value;
    @SerializedName("weight")
    public Integer weight;
}
