/*
 * Concrete map view contract that declares nothing beyond GELMapMVPView.
 */
package com.p97.mfp._v4.ui.fragments.home.map;

public interface MapMVPView extends GELMapMVPView {

}
