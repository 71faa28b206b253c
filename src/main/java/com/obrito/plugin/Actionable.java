/*
 * Contract for an action that first reports whether it may run, then runs when asked.
 */
package com.obrito.plugin;

public interface Actionable {
    boolean canProceed();
    void perform();
}
