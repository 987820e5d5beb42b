/*
 * Names seven sample attributes, from name to positive control quantity, as constants.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data;

public enum SampleProperty {

    NAME,

    TYPE,

    DESCRIPTION,

    QUANTITY,

    NORMALIZATION_FACTOR,

    CUSTOM,

    POSITIVE_CONTROL_QUANTITY;

}
