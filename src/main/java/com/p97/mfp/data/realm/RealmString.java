/*
 * Wraps one string in a Realm object so that lists of strings, such as station services, can be
 * stored.
 */
package com.p97.mfp.data.realm;

import io.realm.RealmObject;

import java.io.Serializable;

/** Helper class to handle String list within Realm */
public class RealmString extends RealmObject implements Serializable {

  private String name;

  /**
   * Realm needs this no-argument constructor.
   */
  public RealmString() {};

  public RealmString(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
