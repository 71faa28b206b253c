/*
 * Stand-in for wuman android-oauth-client's OAuthManager: the explicit (authorization-code) sign-in. A stored
 * credential of the user answers the sign-in policy as it is; otherwise (and always for the other policies:
 * password reset, profile edit, sign-up) the controller gets the code from the policy's page,
 * the code is exchanged at the flow's token server and the credential is stored for the user.
 */
package com.wuman.android.auth;

import android.os.Handler;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.auth.oauth2.TokenResponse;

import java.io.IOException;

public class OAuthManager {

    private final AuthorizationFlow flow;
    private final AuthorizationDialogController controller;

    public OAuthManager(AuthorizationFlow flow, AuthorizationDialogController controller) {
        this.flow = flow;
        this.controller = controller;
    }

    /**
     * Signs {@code userId} in. {@code policy} names the sign-in policy; the flow's authorization URL already
     * carries it. With a callback the result is also posted to it (on {@code handler} when given).
     */
    public OAuthFuture<Credential> authorizeExplicitly(final String userId, final OAuthCallback<Credential> callback,
                                                       Handler handler, int policy) {
        Credential credential = null;
        Exception error = null;
        try {
            credential = flow.loadCredential(userId);
            if (policy != 0 || credential == null || (credential.getAccessToken() == null && credential.getRefreshToken() == null)) {
                String redirectUri = controller.getRedirectUri();
                String authorizationUrl = flow.newAuthorizationUrl().setRedirectUri(redirectUri).build();
                String code = controller.waitForExplicitCode(authorizationUrl);
                TokenResponse response = flow.newTokenRequest(code).setRedirectUri(redirectUri).execute();
                credential = flow.createAndStoreCredential(response, userId);
            }
        } catch (Exception e) {
            error = e;
        }
        final OAuthFuture<Credential> future = new Result<>(credential, error);
        if (callback != null) {
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    callback.run(future);
                }
            };
            if (handler != null) {
                handler.post(run);
            } else {
                run.run();
            }
        }
        return future;
    }

    public interface OAuthCallback<T> {
        void run(OAuthFuture<T> future);
    }

    public interface OAuthFuture<T> {
        T getResult() throws IOException;
    }

    private static class Result<T> implements OAuthFuture<T> {
        private final T value;
        private final Exception error;

        Result(T value, Exception error) {
            this.value = value;
            this.error = error;
        }

        @Override
        public T getResult() throws IOException {
            if (error instanceof IOException) {
                throw (IOException) error;
            }
            if (error != null) {
                throw new IOException(error.getMessage(), error);
            }
            return value;
        }
    }
}
