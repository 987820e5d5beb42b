package be.altara.biogazelle.qbaseplus.eclipse.ui.ae.charts;

import be.altara.biogazelle.qbaseplus.eclipse.ui.comparators.WellSampleComparator;
import be.altara.biogazelle.qbaseplus.semantics.AmplificationEfficiency;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.eclipse.jfreechart.ChartDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Contains all the data for the standard curve chart.
 */
public final class AmplificationEfficiencyChartDataSet extends ChartDataSet {

    /**
     * All the wells of this standard curve chart.
     */
    private Set<Well> $wells = null;
    private String $name;
    
    /**
     * The calculated amplification efficiency associated with the chart data.
     */
    private AmplificationEfficiency $computedAmplificationEfficiency;
    
    /**
     * List with the names of all the wells.
     */
    private List<String> $wellNames = new ArrayList<String>();
    
    /**
     * List with the Cq-values of all the wells.
     */
    private List<Double> $cqValues = new ArrayList<Double>();
    
    /**
     * List with the Quntatity-Values of all the wells.
     */
    private List<Double> $quantityValues = new ArrayList<Double>();
    
    /**
     * List with the curve Y-Values.
     */
    private List<Double> $curveYValues = new ArrayList<Double>();
    
    /**
     * @return the wellNamesArray
     */
    public final String[] getWellNamesArray() {
        String[] values;
        // Empty lists give a zero-length array, never null; the builder checks these lengths.
        if (getWellNames().size() > 0) {
            values = new String[getWellNames().size()];
            getWellNames().toArray(values);
        } else {
            values = new String[0];
        }
        return values;
    }

    /**
     * @return the cqValuesArray
     */
    public final Double[] getCqValuesArray() {
        Double[] values;
        if (getCqValues().size() > 0) {
            values = new Double[getCqValues().size()];
            getCqValues().toArray(values);
        } else {
            values = new Double[0];
        }
        return values;
    }

    /**
     * @return the quantityValuesArray
     */
    public final Double[] getQuantityValuesArray() {
        Double[] values;
        if (getQuantityValues().size() > 0) {
            values = new Double[getQuantityValues().size()];
            getQuantityValues().toArray(values);
        } else {
            values = new Double[0];
        }
        return values;
    }

    /**
     * @return the curveYValuesArray
     */
    public final Double[] getCurveYValuesArray() {
        Double[] values;
        if (getCurveYValues().size() > 0) {
            values = new Double[getCurveYValues().size()];
            getCurveYValues().toArray(values);
        } else {
            values = new Double[0];
        }
        return values;
    }

	/**
	 * Checks if the chart contains enough information to be valid.
	 * @return True if the underlying data can create a chart.
     */
	public final boolean isValidCurve() {
        boolean result = false;
        // check if curveYValues are OK.
        if (getCurveYValues().size() > 1) {
            result = true;
        }
        return result;
    }

    /**
     * @return the wells.
     */
    public final Set<Well> getWells() {
        return $wells;
    }

    /**
     * Sets the wells for which the chart data will be collected.
     * If wells is set to null, all data collections will be cleared.
     * If wells is set for the first time, the collections will be created.
     * @param wells
     *            the wells to set
     */
    public final void setWells(Set<Well> wells, AmplificationEfficiency computedAmplificationEfficiency, String name) {
        // if data collection is already filled, clear all the lists
        if ($wells != null) {
            // Clearing is needed because the lists are only appended to; on the first call they
            // are still empty.
            clearDataSeriesLists();
            clearAeCurvePoints();
        }

        // update the wells and recreate the data collections if the new wells aren't null
        $wells = wells;
        // set the computed amplification efficiency and the name
        $computedAmplificationEfficiency = computedAmplificationEfficiency;
        $name = name;
        // With null wells every list stays empty, so isValidCurve returns false.
        if ($wells != null) {
            createDataSeriesLists();
            // Curve points are derived from the quantity list, so the data series lists must be
            // filled first.
            createAeCurvePoints();
        }
    }
    
    /**
     * <b>getter attribute</b>.
     * @return The name.
     */
    public String getName() {
        return $name;
    }

    /**
     * <b>getter attribute</b>.
     * @return The computed amplification efficiency.
     */
    private AmplificationEfficiency getComputedAmplificationEfficiency() {
        return $computedAmplificationEfficiency;
    }

    /**
     * Creates the correct curve points for the standard curve chart.
     */
    private void createAeCurvePoints() {
        Double curveYValue;
        for (Double quantityValue : getQuantityValues()) {
            // calculate y = slope * log10( x ) + yIntercept
            curveYValue =
                (getComputedAmplificationEfficiency().getSlope().getDouble() * Math.log10(quantityValue))
                    + getComputedAmplificationEfficiency().getYIntercept().getDouble();
            // add y to data list
            getCurveYValues().add(curveYValue);
        }
    }

    /**
     * Clears the $curveYValues list.
     */
    private void clearAeCurvePoints() {
        getCurveYValues().clear();
    }

    /**
     * Clears the $wellNames-, $cqValues- and the $quantityValues-list.
     */
    private void clearDataSeriesLists() {
        getWellNames().clear();
        getCqValues().clear();
        getQuantityValues().clear();
    }

    /**
     * Creates the $wellNames-, $cqValues- and $quantityValues-list. These lists will be filled based on the wells in
     * $wells.
     */
    private void createDataSeriesLists() {
        // do not add excluded wells to the charts dataset
    	List<Well> sortedWells = new ArrayList<Well>(getWells());
        // Sorting fixes the order in which points and their labels are added, independent of the
        // set's iteration order.
        Collections.sort(sortedWells, new WellSampleComparator());
        for (Well tempWell : sortedWells) {
            // Excluded wells are skipped in all three lists at once, keeping name, Cq and quantity
            // aligned by index.
            if (!tempWell.excluded.getboolean()) {
                getWellNames().add(tempWell.position.get());
                getCqValues().add(tempWell.cq.get());
                getQuantityValues().add(tempWell.getQuantity());
            }
        }
    }

    /**
     * <b>getter attribute.</b>
     * @return The wellNames.
     */
    private List<String> getWellNames() {
        return $wellNames;
    }

    /**
     * <b>getter attribute.</b>
     * @return The CqValues.
     */
    private List<Double> getCqValues() {
        return $cqValues;
    }

    /**
     * <b>getter attribute.</b>
     * @return The Quantity Values.
     */
    private List<Double> getQuantityValues() {
        return $quantityValues;
    }

    /**
     * <b>getter attribute.</b>
     * @return The Curve Y Values.
     */
    private List<Double> getCurveYValues() {
        return $curveYValues;
    }

}
