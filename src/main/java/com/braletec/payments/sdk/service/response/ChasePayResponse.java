/*
 * Serializable base for the service responses, holding the list of domain Error objects that any
 * call may return. Subclasses add their own result fields.
 */
package com.braletec.payments.sdk.service.response;

import java.io.Serializable;
import java.util.ArrayList;

public class ChasePayResponse implements Serializable {

  private ArrayList<com.braletec.payments.sdk.domain.Error> errors;

  public ChasePayResponse() {
    super();
  }

  /**
   * @return the errors
   */
  public ArrayList<com.braletec.payments.sdk.domain.Error> getErrors() {
    return errors;
  }

  /**
   * @param errors the errors to set
   */
  public void setErrors(ArrayList<com.braletec.payments.sdk.domain.Error> errors) {
    this.errors = errors;
  }

  /**
   * Both a null list and an empty list count as no errors.
   */
  public boolean hasErrors() {
    return (getErrors() != null && !getErrors().isEmpty());
  }

}
