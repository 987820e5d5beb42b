// Stand-in for the beedraz library, written from the project's callers.
package org.beedraz.eclipse.ui.jface;

/**
 * The state or the shown value of a beed control changed.
 */
public class BeedControlEvent {

  private final BeedControl<?, ?> source;

  public BeedControlEvent(BeedControl<?, ?> source) {
    this.source = source;
  }

  public final BeedControl<?, ?> getSource() {
    return source;
  }

}
