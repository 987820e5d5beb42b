// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.eclipse.ui.jface;

/**
 * Told when the state or the shown value of a beed control changes.
 */
public interface BeedControlListener {

  void beedControlChanged(BeedControlEvent event);

}
