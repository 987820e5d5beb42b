package be.altara.biogazelle.qbaseplus.rdml_1_1.model;

/**
 * RDML 1.1 dpAmpCurveType: one amplification data point.
 */
public class Adp {

    private Float cyc;
    private Float tmp;
    private Float fluor;

}
