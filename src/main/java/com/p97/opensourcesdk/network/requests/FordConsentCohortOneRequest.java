/*
 * Holds a single private acceptance flag, fixed when the object is built.
 */
package com.p97.opensourcesdk.network.requests;

public class FordConsentCohortOneRequest {

    private boolean acceptanceState;

    public FordConsentCohortOneRequest(boolean acceptanceState) {
        this.acceptanceState = acceptanceState;
    }
}
