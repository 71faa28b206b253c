/*
 * Stand-in for Fetch2's Error (why a download failed).
 */
package com.tonyodev.fetch2;

public enum Error { NONE, UNKNOWN, CONNECTION_TIMED_OUT, HTTP_NOT_FOUND, REQUEST_NOT_SUCCESSFUL, FILE_NOT_CREATED, NO_NETWORK_CONNECTION }
