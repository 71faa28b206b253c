/*
 * Extends the common BIM reply with a public key and contract agreement details, and copies those
 * details into a funding Payload.
 */
package com.p97.opensourcesdk.network.responses.bim;

import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Payload;

@SuppressWarnings("unused")
public class BimAuthenticateResponse extends BimBaseResponse {
    private ContractAgreement contractAgreement;
    public String publicKey;

    public boolean isBIMContractAccepted() {
        // A missing agreement counts as accepted, so this returns false only when acceptanceState
        // is explicitly false.
        return contractAgreement == null || contractAgreement.acceptanceState;
    }

    public Payload getPayload() {
        // Reads contractAgreement with no null check, so it should only be called on a reply that
        // carried one.
        Payload payload = new Payload();
        payload.bimContractAcceptanceState = contractAgreement.acceptanceState;
        payload.bimContractVersion = contractAgreement.contractVersion;
        payload.bimContractWebUrl = contractAgreement.webUrl;
        return payload;
    }

    public class ContractAgreement {
        public boolean acceptanceState;
        public String webUrl;
        public String contractVersion;
    }
}
