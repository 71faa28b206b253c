/*
 * Stand-in for wuman android-oauth-client's SharedPreferencesCredentialStore: keeps each user's access token,
 * refresh token and expiry as JSON in the named SharedPreferences file.
 */
package com.wuman.android.auth.oauth2.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.auth.oauth2.CredentialStore;
import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonFactory;

import java.io.IOException;

/**
 * Keeps each user's credential under the user id as one JSON string holding the access token,
 * refresh token and expiry in milliseconds. Load fills the given credential, or answers false when
 * nothing is stored, and delete removes the entry.
 */
@SuppressWarnings("deprecation")
public class SharedPreferencesCredentialStore implements CredentialStore {

    private final SharedPreferences prefs;
    private final JsonFactory jsonFactory;

    public SharedPreferencesCredentialStore(Context context, String name, JsonFactory jsonFactory) {
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.jsonFactory = jsonFactory;
    }

    @Override
    public boolean load(String userId, Credential credential) throws IOException {
        String json = prefs.getString(userId, null);
        if (json == null) {
            return false;
        }
        GenericJson stored = jsonFactory.fromString(json, GenericJson.class);
        credential.setAccessToken((String) stored.get("accessToken"));
        credential.setRefreshToken((String) stored.get("refreshToken"));
        Object expires = stored.get("expirationTimeMillis");
        credential.setExpirationTimeMilliseconds(expires == null ? null : Long.valueOf(expires.toString()));
        return true;
    }

    @Override
    public void store(String userId, Credential credential) throws IOException {
        GenericJson stored = new GenericJson();
        stored.setFactory(jsonFactory);
        stored.set("accessToken", credential.getAccessToken());
        stored.set("refreshToken", credential.getRefreshToken());
        stored.set("expirationTimeMillis", credential.getExpirationTimeMilliseconds());
        prefs.edit().putString(userId, stored.toString()).apply();
    }

    @Override
    public void delete(String userId, Credential credential) throws IOException {
        prefs.edit().remove(userId).apply();
    }
}
