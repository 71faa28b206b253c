/*
 * Holds a list of logoff URIs next to the inherited errors.
 */
package com.braletec.payments.sdk.service.response;

import java.io.Serializable;
import java.util.ArrayList;

public class LogoutResponse extends ChasePayResponse implements Serializable {

  private ArrayList<String> logoffURIs;
}
