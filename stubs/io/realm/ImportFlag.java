/*
 * Stand-in for Realm's io.realm.ImportFlag (options of copyToRealmOrUpdate; the in-memory stand-in has
 * nothing to tune).
 */
package io.realm;

public enum ImportFlag {
    CHECK_SAME_VALUES_BEFORE_SET
}
