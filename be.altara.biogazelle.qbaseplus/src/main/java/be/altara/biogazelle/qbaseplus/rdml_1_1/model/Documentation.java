package be.altara.biogazelle.qbaseplus.rdml_1_1.model;

/**
 * RDML 1.1 documentationType, also used as a reference (id only) inside samples, targets, runs and
 * experiments.
 */
public class Documentation {

    private String id;
    private String text;

}
