package be.altara.biogazelle.qbaseplus.rdml_1_1.model;

/**
 * RDML 1.1 oligoType, shared by the primers, probes and the amplicon of a target.
 */
public abstract class Oligo {

    private String threePrimeTag;
    private String fivePrimeTag;
    private String sequence;

    public final String getSequence() {
        return this.sequence;
    }

    public final void setSequence(String sequence) {
        this.sequence = sequence;
    }

}
