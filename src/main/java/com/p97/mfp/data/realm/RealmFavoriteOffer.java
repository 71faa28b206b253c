package com.p97.mfp.data.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A offer the user marked (or unmarked) as favorite, kept until the next activity upload.
 */
public class RealmFavoriteOffer extends RealmObject {

    @PrimaryKey
    private String id;
    private boolean isFavorite;

    public RealmFavoriteOffer() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }
}
