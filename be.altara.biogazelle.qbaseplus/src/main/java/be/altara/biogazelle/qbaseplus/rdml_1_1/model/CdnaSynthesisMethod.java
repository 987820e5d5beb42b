/*
 * Plain holder of the enzyme, priming method, DNase flag and cycling program, with no accessors.
 */
package be.altara.biogazelle.qbaseplus.rdml_1_1.model;

/**
 * RDML 1.1 cdnaSynthesisMethodType.
 */
public class CdnaSynthesisMethod {

    private String enzyme;
    private String primingMethod;
    private Boolean dnaseTreatment;
    private ThermalCyclingCondition thermalCyclingConditions;

}
