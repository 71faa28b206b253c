/*
 * Stand-in for Realm's io.realm.annotations.PrimaryKey: copyToRealmOrUpdate replaces the stored object
 * with an equal value in the annotated field.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
