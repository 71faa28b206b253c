package com.p97.mfp.data.error;

import com.p97.mfp.Application;

/**
 * An error the backend reported in a successful response (its error key); the message is the
 * key's text in the current language.
 */
public class BaseBussinessError extends Throwable {

    private final String key;

    public BaseBussinessError(String key) {
        super(Application.getLocalizedString(key));
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
