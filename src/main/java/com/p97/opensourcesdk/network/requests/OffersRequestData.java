package com.p97.opensourcesdk.network.requests;

/**
 * Body of the offers/ request: it carries no fields, so it is sent as an empty JSON object.
 */
public class OffersRequestData {
}
