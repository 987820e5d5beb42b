// Stand-in for org.ppwcode.metainfo_I.License, written from the project's callers.
package org.ppwcode.metainfo_I;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names the licence the annotated type is published under, e.g. {@code @License(Type.APACHE_V2)}.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface License {

  /** The licence. */
  Type value();

  /** The known licences. */
  enum Type {
    /** Apache License, version 2.0. */
    APACHE_V2
  }

}
