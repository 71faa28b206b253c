/*
 * Stand-in for wuman android-oauth-client's AuthorizationFlow: google-oauth-client's authorization-code flow
 * plus the UI language the sign-in page is shown in (sent as ui_locales).
 */
package com.wuman.android.auth;

import com.google.api.client.auth.oauth2.AuthorizationCodeFlow;
import com.google.api.client.auth.oauth2.AuthorizationCodeRequestUrl;
import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.auth.oauth2.CredentialStore;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpExecuteInterceptor;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;

import java.util.Collection;

/**
 * Extends google-oauth-client's authorization-code flow with an optional language that the builder
 * holds and the constructor copies. Each new authorization URL carries it as ui_locales when it is
 * non-null. The builder's overridden setters only narrow the return type so that chained calls
 * keep this Builder.
 */
@SuppressWarnings("deprecation")
public class AuthorizationFlow extends AuthorizationCodeFlow {

    private final String language;

    protected AuthorizationFlow(Builder builder) {
        super(builder);
        language = builder.language;
    }

    public String getLanguage() {
        return language;
    }

    @Override
    public AuthorizationCodeRequestUrl newAuthorizationUrl() {
        AuthorizationCodeRequestUrl url = super.newAuthorizationUrl();
        if (language != null) {
            url.set("ui_locales", language);
        }
        return url;
    }

    public static class Builder extends AuthorizationCodeFlow.Builder {

        String language;

        public Builder(Credential.AccessMethod method, HttpTransport transport, JsonFactory jsonFactory,
                       GenericUrl tokenServerUrl, HttpExecuteInterceptor clientAuthentication, String clientId,
                       String authorizationServerEncodedUrl) {
            super(method, transport, jsonFactory, tokenServerUrl, clientAuthentication, clientId,
                    authorizationServerEncodedUrl);
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        @Override
        public Builder setScopes(Collection<String> scopes) {
            return (Builder) super.setScopes(scopes);
        }

        @Override
        public Builder setCredentialStore(CredentialStore credentialStore) {
            return (Builder) super.setCredentialStore(credentialStore);
        }

        @Override
        public AuthorizationFlow build() {
            return new AuthorizationFlow(this);
        }
    }
}
