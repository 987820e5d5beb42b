package be.altara.biogazelle.qbaseplus.rdml_1_1.model;

/**
 * RDML 1.1 dpMeltingCurveType: one melting curve data point.
 */
public class Mdp {

    private Float tmp;
    private Float fluor;

}
