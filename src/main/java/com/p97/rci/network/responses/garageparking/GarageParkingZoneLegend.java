/*
 * A HashMap from Integer keys to String values, adding no members.
 */
package com.p97.rci.network.responses.garageparking;

import java.util.HashMap;

class GarageParkingZoneLegend extends HashMap<Integer, String> {
}
