package com.p97.mfp._v4.ui.base;

/**
 * Base interface that all {@link MVPView}s should implement
 */
public interface MVPView {
}
