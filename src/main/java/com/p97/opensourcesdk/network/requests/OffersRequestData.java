package com.p97.opensourcesdk.network.requests;

/**
 * Body of the offers/ request. Nothing builds one yet, so it carries no fields.
 */
public class OffersRequestData {
}
