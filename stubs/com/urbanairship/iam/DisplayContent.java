/*
 * Stand-in for the Urban Airship SDK 9.x in-app DisplayContent.
 */
package com.urbanairship.iam;

public interface DisplayContent {
}
