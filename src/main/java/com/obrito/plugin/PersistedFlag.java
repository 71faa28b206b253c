/*
 * A serializable holder for one boolean that starts false.
 */
package com.obrito.plugin;

import java.io.Serializable;

final class PersistedFlag implements Serializable {
    private boolean value = false;
}
