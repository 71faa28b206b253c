/*
 * Response object exposing a publicKey string through a Lombok-generated getter only.
 */
package com.p97.opensourcesdk.network.responses.tokenex;

import lombok.Getter;

@Getter
public class TokenExResponse {

    protected String publicKey;

}
