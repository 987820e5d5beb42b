// Stand-in for org.ppwcode.metainfo_I.Copyright, written from the project's callers.
package org.ppwcode.metainfo_I;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names the copyright holder of the annotated type, e.g. {@code @Copyright("2007 - $Date$, Beedraz authors")}.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Copyright {

  /** The copyright notice. */
  String value();

}
