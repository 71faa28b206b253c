/*
 * A JSON array of fueling sites maps straight onto this list type.
 */
package com.p97.rci.network.responses.fuel;

import java.io.Serializable;
import java.util.ArrayList;

public class FuelingResponse extends ArrayList<FuelingSite> implements Serializable {
}
