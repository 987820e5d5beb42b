package be.altara.biogazelle.qbaseplus.rdml_1_1.model;

/**
 * RDML 1.1 element of oligoType in sequences.
 */
public class Amplicon extends Oligo {
}
