/*
 * Shows the normalization of one experiment in a composite built from the editor's experiment, and
 * forwards copy and print to that composite. Copying is gated by a licence check, while printing
 * and both enable checks come straight from the composite.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.editors;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.NormalizationComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.ExperimentProviderEditorPart;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.NormalizationNode;
import be.altara.biogazelle.qbaseplus.licensing.constraints.Constraints;
import be.altara.biogazelle.qbaseplus.licensing.constraints.LicensedAction;

import org.eclipse.swt.widgets.Composite;

public final class NormalizationEditor extends
        ExperimentProviderEditorPart<NormalizationComposite, NormalizationNode> implements
        SupportCopyEditor, SupportPrintEditor {

    /** The id of the editor. */
    public static final String EDITOR_ID = "be.altara.biogazelle.qbaseplus.eclipse.ui.editors.normalizationEditor";

    public NormalizationEditor() {
        super(NormalizationNode.class);
    }

    @Override
    protected final NormalizationComposite createMainComposite(Composite parent) {
        return new NormalizationComposite(parent, this, getExperiment());

    }

    @Override
    public void copyContentsToClipboard() {
        // If the licence forbids copying normalization factors, the call does nothing and reports
        // nothing, even when canCopy has returned true.
        if (Constraints.actionAllowed(LicensedAction.COPY_NORMALIZATION_FACTORS)) {
            getMainComposite().copyContentsToClipboard();
        }
    }

    @Override
    public void printContents() {
        getMainComposite().printContents();
    }

    @Override
    public boolean canCopy() {
        return getMainComposite().canCopy();
    }

    @Override
    public boolean canPrint() {
        return getMainComposite().canPrint();
    }

}
