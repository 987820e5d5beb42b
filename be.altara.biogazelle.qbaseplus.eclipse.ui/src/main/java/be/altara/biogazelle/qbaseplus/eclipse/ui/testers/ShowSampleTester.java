/*
 * For a SampleNode, each expected value names a ShowSample state to exclude: "notUsePreferences",
 * "notHideSample" or "notShowSample". The test is true when the sample's current setting is any
 * other state.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.testers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.SampleNode;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.showsample.ShowSample;

import org.eclipse.core.expressions.PropertyTester;

public class ShowSampleTester extends PropertyTester {
    @Override
    public boolean test(
            Object receiver,
            String property,
            Object[] args,
            Object expectedValue) {
        if (receiver instanceof SampleNode) {
            final Sample sample = ((SampleNode)receiver).getSample();
            // Example: for a sample set to HIDE, "notUsePreferences" and "notShowSample" give true
            // while "notHideSample" gives false.
            if (expectedValue.equals("notUsePreferences")) {
                if (sample.showSample.get() != ShowSample.USE_PREFERENCES) {
                    return true;
                }else {
                    return false;
                }
            } else if (expectedValue.equals("notHideSample")) {
                if (sample.showSample.get() != ShowSample.HIDE) {
                    return true;
                }else {
                    return false;
                }
            } else if (expectedValue.equals("notShowSample")) {
                if (sample.showSample.get() != ShowSample.SHOW) {
                    return true;
                }else {
                    return false;
                }
            }
        }
        // Reached for unknown expected values and for receivers that are not SampleNodes.
        return false;
    }
}
