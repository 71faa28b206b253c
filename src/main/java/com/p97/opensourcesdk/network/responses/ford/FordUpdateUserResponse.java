/*
 * Has no fields, so a reply mapped to it yields an empty object.
 */
package com.p97.opensourcesdk.network.responses.ford;

public class FordUpdateUserResponse {
}
