/*
 * Returns true when every element of a structured selection is an ExperimentProviderNode and all
 * of them return the same Experiment instance.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.testers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentProviderNode;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

public class SameExperimentTester extends PropertyTester {

    @Override
    public boolean test(
            Object receiver,
            String property,
            Object[] args,
            Object expectedValue) {
        if (receiver instanceof IStructuredSelection) {
            IStructuredSelection selection = (IStructuredSelection)receiver;
            Experiment experiment = null;
            for (Object object : selection.toArray()) {
                if (object instanceof ExperimentProviderNode) {
                    final Experiment anotherExperiment = ((ExperimentProviderNode)object).getExperiment();
                    // The first node sets the reference experiment, and later ones are compared
                    // with it by identity. A node whose experiment is null leaves the reference
                    // unset, so the next node's experiment becomes the reference instead.
                    if (experiment == null) {
                        experiment = anotherExperiment;
                    }else if (experiment != anotherExperiment) {
                        return false;
                    }
                }else {
                    // A single element of any other type makes the whole selection fail.
                    return false;
                }
            }
            // Reached after every element has passed; an empty selection also ends up here and
            // returns true.
            return true;
        } else {
            return false;
        }
    }
}
