/*
 * Shows the geNorm analysis of one experiment as an editor. Its main composite is a
 * GeNormComposite built from the editor's experiment and input, and copying, printing and their
 * availability checks are all forwarded to that composite.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.genorm.editors;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.SupportCopyEditor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.SupportPrintEditor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.ExperimentProviderEditorPart;
import be.altara.biogazelle.qbaseplus.eclipse.ui.genorm.composites.GeNormComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.genorm.tree.GeNormNode;

import org.eclipse.swt.widgets.Composite;

public class GeNormEditor extends
		ExperimentProviderEditorPart<GeNormComposite, GeNormNode> implements
		SupportCopyEditor, SupportPrintEditor {

	/**
	 * GeNormNode's static initializer registers this ID for its own class, which is how the node
	 * is tied to this editor.
	 */
	public static final String EDITOR_ID = "be.altara.biogazelle.qbaseplus.eclipse.genorm.ui.editors.geNormEditor";

	public GeNormEditor() {
		super(GeNormNode.class);
	}

	@Override
	protected final GeNormComposite createMainComposite(Composite parent) {
		return new GeNormComposite(parent, this, getExperiment(),
				getEditorInput());

	}

	public void copyContentsToClipboard() {
		getMainComposite().copyContentsToClipboard();
	}

	public void printContents() {
		getMainComposite().printContents();
	}

	public boolean canCopy() {
		return getMainComposite().canCopy();
	}

	public boolean canPrint() {
		return getMainComposite().canPrint();
	}

}
