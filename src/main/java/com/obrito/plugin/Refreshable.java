/*
 * Declares one refresh method for objects that reload their shown content.
 */
package com.obrito.plugin;

public interface Refreshable {

    void refresh();
}
