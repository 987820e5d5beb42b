/*
 * Holds the message shown instead of a geNorm chart when no result can be drawn.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.genorm;

public class GeNormConstants {

  //chart constants
  public static final String NO_CHART =
      "No results are available for this chart.\n" +
      "A strict minimum of 2 unknown samples and 3 reference targets are required for geNorm analysis.";

  private GeNormConstants() {
  }

}
