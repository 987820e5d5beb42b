/*
 * Mutable holder for one chart bar: a sample name and two values that
 * TargetPercentageDetectedDataSet fills with percentages.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.samplequalitycontrol;

/**
 * <p>
 * Data item for target percentages.
 * </p>
 */
public class TargetPercentageChartDataItem {
    private String name;
    /**
     * Despite the count-style getter names, both values are set as percentages of all targets in
     * the experiment, stored as doubles.
     */
    private double validWells;
    private double nonValidWells;

    public TargetPercentageChartDataItem() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getValidWellsCount() {
        return validWells;
    }

    public void setValidWells(double validWells) {
        this.validWells = validWells;
    }
    
    public double getNonValidWellsCount() {
        return nonValidWells;
    }
    
    public void setNonValidWells(double nonValidWells) {
        this.nonValidWells = nonValidWells;
    }
}
