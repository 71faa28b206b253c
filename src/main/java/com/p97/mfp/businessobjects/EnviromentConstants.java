/*
 * Names two environments; the two values differ in capitalisation.
 */
package com.p97.mfp.businessobjects;

public class EnviromentConstants {

    public static final String ENVIROMENT_PLATINUM = "platinum";
    public static final String ENVIROMENT_PRODUCTION = "Production";
}
