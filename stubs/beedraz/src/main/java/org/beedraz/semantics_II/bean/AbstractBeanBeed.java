// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.semantics_II.bean;

import org.beedraz.semantics_II.aggregate.AbstractAggregateBeed;

/**
 * A bean whose property beeds, created with this bean as owner, and other update sources make up
 * its state: a change of any of them is passed on to the listeners of the bean.
 */
public abstract class AbstractBeanBeed extends AbstractAggregateBeed implements BeanBeed {

}
