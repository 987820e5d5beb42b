/*
 * Layout contract: a coordinate fit check plus rotor or rectangle kind flags.
 */
package be.altara.biogazelle.qbaseplus.importstrategy.plates;

public interface RunDataFormat {
    boolean canFit(long columns, long rows);

    boolean isRotor();

    boolean isRectangle();
}
