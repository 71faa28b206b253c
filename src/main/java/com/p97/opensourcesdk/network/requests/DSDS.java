/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.p97.opensourcesdk.network.requests;

public class DSDS
{
}
