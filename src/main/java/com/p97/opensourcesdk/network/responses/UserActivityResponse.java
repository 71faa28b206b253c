/*
 * Holds a list of favorite station strings, which starts as an empty list.
 */
package com.p97.opensourcesdk.network.responses;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class UserActivityResponse {
   private List<String> favoriteStations =  new ArrayList<String>();

    /**
     * Returns the stored list itself, so changes made by the caller change this object.
     */
    public List<String> getFavoriteStations() {
        return favoriteStations;
    }
}
