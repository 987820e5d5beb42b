/*
 * Shows an experiment's sample properties in an editor and forwards copy and paste to the
 * composite it builds. createMainComposite supplies that composite, and each copy or paste method
 * delegates to getMainComposite(), so each can answer only by asking the composite.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.editors;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.SupportCopyEditor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.SupportPasteEditor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.ExperimentProviderEditorPart;
import be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.composites.SamplePropertiesComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.tree.SamplePropertiesNode;

import org.eclipse.swt.widgets.Composite;

public class SamplePropertiesEditor extends
	ExperimentProviderEditorPart<SamplePropertiesComposite, SamplePropertiesNode> implements SupportCopyEditor,
	SupportPasteEditor {

    /**
     * The id of this editor
     */
    public static final String EDITOR_ID = "be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.editors.samplePropertiesEditor";

    public SamplePropertiesEditor() {
	// The class passed here is the same node type as the second type argument,
	// SamplePropertiesNode.
	super(SamplePropertiesNode.class);
    }

    @Override
    protected SamplePropertiesComposite createMainComposite(Composite parent) {
	// The composite gets this editor and the experiment from getExperiment(), so it works on the
	// experiment this editor provides.
	return new SamplePropertiesComposite(parent, this, getExperiment());
    }

    @Override
    public void copyContentsToClipboard() {
	getMainComposite().copyContentsToClipboard();
    }

    @Override
    public boolean canCopy() {
	// Copy is enabled only when the composite reports it can copy; paste is handled the same way
	// below.
	return getMainComposite().canCopy();
    }

    @Override
    public void pasteContentsFromClipboard() {
	getMainComposite().pasteContentsFromClipboard();
    }

    @Override
    public boolean canPaste() {
	return getMainComposite().canPaste();
    }

}
