/*
 * Presenter bound to MapMVPView that adds nothing beyond its generic base.
 */
package com.p97.mfp._v4.ui.fragments.home.map;

public class MapPresenter extends GELMapPresenter<MapMVPView> {

}
