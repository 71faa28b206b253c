/*
 * Pairs a StationDetails response with a BaseErrorResponse in package-private fields with no
 * accessors.
 */
package com.p97.opensourcesdk.network.responses.homeinforesponse.stationdetails;

import com.p97.opensourcesdk.network.responses.BaseErrorResponse;

public class StationDetailsResult {
    StationDetails response;
    BaseErrorResponse errorResponse;
}
