/*
 * Names the parkingType values; START_STOP matches the literal that ParkingTicket.isStartStop
 * tests.
 */
package com.p97.rci.network.responses.streetparking;

public class ParkingType {

    public static String LONG_TERM = "longTerm";
    public static String START_STOP = "startStop";

}
