package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table;

/**
 * This class serves as DTO object for every row of the
 * {@link PlusMinusResultTable}: a row title and the texts
 * of its negative and positive control cells.
 */
public class PlusMinusDataElement {

    private String yTargets;

    private String negative;

    private String positive;

    public String getyTargets() {
        return yTargets;
    }

    public void setyTargets(String yTargets) {
        this.yTargets = yTargets;
    }

    public String getNegative() {
        return negative;
    }

    public void setNegative(String negative) {
        this.negative = negative;
    }

    public String getPositive() {
        return positive;
    }

    public void setPositive(String positive) {
        this.positive = positive;
    }
}
