/*
 * Declares an empty class with no fields, so Gson ignores every JSON key when mapping onto it.
 */
package com.p97.rci.network.responses.evcharging;

public class EvChargingStationDetailsResponse {
}
