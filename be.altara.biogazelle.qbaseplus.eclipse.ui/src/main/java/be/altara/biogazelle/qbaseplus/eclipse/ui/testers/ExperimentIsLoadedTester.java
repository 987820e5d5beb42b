/*
 * For an ExperimentNode, matches the expected value "loaded" or "unloaded" against the
 * experiment's loaded flag.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.testers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentNode;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import org.eclipse.core.expressions.PropertyTester;

public class ExperimentIsLoadedTester extends PropertyTester {
    @SuppressWarnings("unchecked")
    @Override
    public boolean test(
            Object receiver,
            String property,
            Object[] args,
            Object expectedValue) {
        if (receiver instanceof ExperimentNode) {
            final Experiment experiment = ((ExperimentNode)receiver).getExperiment();
            // The expected value selects which state counts as a match; any value other than the
            // two strings, or a receiver that is not an ExperimentNode, falls through to false.
            if (expectedValue.equals("loaded")) {
                // The flag's value is cast to Boolean and unboxed, so it is read as a plain true
                // or false.
                return (Boolean)experiment.loaded.get();
            } else if (expectedValue.equals("unloaded")) {
                return !((Boolean)experiment.loaded.get());
            }
        }
        return false;
    }
}
