package com.p97.opensourcesdk.network.responses;

/**
 * RequestResult with BaseEmptyJsonObject as its type argument, adding no members.
 */
public class EmptyRequestResult extends RequestResult<BaseEmptyJsonObject>{

}
