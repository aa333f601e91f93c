// Stand-in for Realm Java's io.realm.annotations.PrimaryKey (the Realm library cannot run on a plain
// JVM / under Robolectric). Marks the field that Realm.copyToRealmOrUpdate matches rows on; it is kept
// at run time because the stand-in reads it by reflection.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
