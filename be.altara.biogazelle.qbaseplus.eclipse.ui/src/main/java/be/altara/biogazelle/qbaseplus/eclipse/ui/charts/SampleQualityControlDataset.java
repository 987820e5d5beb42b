/*
 * Abstract base for chart datasets built from a set of samples. setSamples clears the inherited
 * series and the sample-name list, stores the set, and then calls the subclass's
 * createDataSeriesLists to rebuild them. Subclasses fill the names through getSampleNames, and
 * getSampleNamesArray copies them into an array for the chart.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.charts;

import be.altara.biogazelle.qbaseplus.semantics.Sample;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class SampleQualityControlDataset extends AverageChartDataSet {

    private final List<String> sampleNames = new ArrayList<String>();
    private Set<Sample>        samples     = null;

    protected abstract void createDataSeriesLists();

    /**
     * An empty name list yields a new zero-length array rather than null.
     */
    public final String[] getSampleNamesArray() {
        if(getSampleNames().size() > 0) {
            String[] result = new String[getSampleNames().size()];
            getSampleNames().toArray(result);
            return result;
        } else {
            return new String[0];
        }
    }

    protected void clearDataSeriesList() {
        super.clearDataSeriesLists();
        sampleNames.clear();
    }

    protected final List<String> getSampleNames() {
        return sampleNames;
    }

    /**
     * Passing null stores null but leaves the earlier series and names in place, because both
     * clearing and rebuilding are skipped.
     */
    public final void setSamples(Set<Sample> samples) {
        if(samples != null) {
            clearDataSeriesList();
        }
        this.samples = samples;
        if(samples != null) {
            createDataSeriesLists();
        }
    }

    protected Set<Sample> getSamples() {
        return samples;
    }

    protected String getGroupingName1() {
        return "";
    }
}
