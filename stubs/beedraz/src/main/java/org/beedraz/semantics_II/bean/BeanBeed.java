// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II.bean;

import org.beedraz.semantics_II.aggregate.AggregateBeed;

/**
 * An aggregate beed that stands for a bean: its properties are beeds it owns.
 */
public interface BeanBeed extends AggregateBeed {

}
