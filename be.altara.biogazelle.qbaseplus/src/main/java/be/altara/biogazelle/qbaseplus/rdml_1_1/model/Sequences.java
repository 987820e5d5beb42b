/*
 * Groups the sequence parts of one assay: forward and reverse primer, two probes and an amplicon,
 * each held in its own field with a plain getter and setter and no checks.
 */
package be.altara.biogazelle.qbaseplus.rdml_1_1.model;

/**
 * RDML 1.1 sequencesType.
 */
public class Sequences {

    /**
     * Each field starts null and stays null until its setter runs; setters store the reference
     * given, so passing null clears that part.
     */
    private ForwardPrimer forwardPrimer;
    private ReversePrimer reversePrimer;
    private Probe1 probe1;
    private Probe2 probe2;
    private Amplicon amplicon;

    public ForwardPrimer getForwardPrimer() {
        return this.forwardPrimer;
    }

    public void setForwardPrimer(ForwardPrimer forwardPrimer) {
        this.forwardPrimer = forwardPrimer;
    }

    public ReversePrimer getReversePrimer() {
        return this.reversePrimer;
    }

    public void setReversePrimer(ReversePrimer reversePrimer) {
        this.reversePrimer = reversePrimer;
    }

    public Probe1 getProbe1() {
        return this.probe1;
    }

    public void setProbe1(Probe1 probe1) {
        this.probe1 = probe1;
    }

    public Probe2 getProbe2() {
        return this.probe2;
    }

    public void setProbe2(Probe2 probe2) {
        this.probe2 = probe2;
    }

    public Amplicon getAmplicon() {
        return this.amplicon;
    }

    public void setAmplicon(Amplicon amplicon) {
        this.amplicon = amplicon;
    }

}
