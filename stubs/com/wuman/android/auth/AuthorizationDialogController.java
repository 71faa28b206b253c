/*
 * Stand-in for wuman android-oauth-client's AuthorizationDialogController (com.wuman:android-oauth-client is not
 * served on Maven Central). The part of the sign-in that the user goes through: given the authorization URL it
 * answers the authorization code that the sign-in page hands to the redirect URI.
 */
package com.wuman.android.auth;

import java.io.IOException;

public interface AuthorizationDialogController {

    String getRedirectUri() throws IOException;

    /** Runs the sign-in page of {@code authorizationUrl} and answers the code it redirects with. */
    String waitForExplicitCode(String authorizationUrl) throws IOException;
}
