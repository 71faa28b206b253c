/*
 * Pairs a tenant name with its id, built either directly or from a JSON object read by key, and
 * prints as "name : id". Gson maps the JSON key "name" onto tenantName.
 */
package com.p97.mfp.businessobjects;

import com.google.gson.annotations.SerializedName;
import com.p97.mfp.data.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tenant {

	private String tenantId;
	@SerializedName(value = "name")
	private String tenantName;
	
	public Tenant(String tenantName, String tenantId) {
		super();
		this.tenantName = tenantName;
		this.tenantId = tenantId;
	}

	/**
	 * The constructor takes the name first and the id second, which matches the order of the reads
	 * here.
	 */
	public static Tenant fromJson(JSONObject json) throws JSONException{
		String name = JSONHelper.getString("name", json);
		String id  = JSONHelper.getString("tenantId", json);
		return new Tenant(name, id);
	}
	
	public String toString(){
		return getTenantName() + " : " + getTenantId();
	}
	public String getTenantName() {
		return tenantName;
	}

	public String getTenantId() {
		return tenantId;
	}

}
