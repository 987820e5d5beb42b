package be.altara.biogazelle.qbaseplus.semantics.correlation;

/**
 * Class to store a Pearson and Spearman correlation coefficient and its respective
 * P-Value.
 */
public class CorrelationResult {

    /**
     * Values are set once in the constructor and never changed, since there are no setters.
     */
    private double pearsonR;
    private double pearsonP;
    private double spearmanR;
    private double spearmanP;

    /**
     * Creates a new CorrelationResult with the given parameters.
     * 
     * @param pearsonR
     *            The Pearson correlation coefficient.
     * @param pearsonP
     *            The P value of the Pearson correlation coefficient.
     * @param spearmanR
     *            The Spearman correlation coefficient.
     * @param spearmanP
     *            The P value of the Spearman correlation coefficient.
     */
    public CorrelationResult(double pearsonR, double pearsonP, double spearmanR, double spearmanP) {
        // Whether the p-values are one- or two-sided depends on the twosided flag passed to the
        // calculator, and that choice is not recorded here.
        this.pearsonR = pearsonR;
        this.pearsonP = pearsonP;
        this.spearmanR = spearmanR;
        this.spearmanP = spearmanP;
    }

    public double getPearsonR() {
        return pearsonR;
    }

    public double getPearsonP() {
        return pearsonP;
    }

    public double getSpearmanR() {
        return spearmanR;
    }

    public double getSpearmanP() {
        return spearmanP;
    }

}
