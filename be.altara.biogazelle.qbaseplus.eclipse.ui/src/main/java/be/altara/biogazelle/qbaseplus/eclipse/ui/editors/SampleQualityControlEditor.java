/*
 * Builds the sample quality control editor for an experiment and supports copy and print from the
 * menu. Each copy and print method forwards to the SampleQualityControlComposite from
 * getMainComposite, so that composite alone decides whether copying or printing is possible at the
 * moment. createMainComposite builds the composite from the parent, this editor, getExperiment and
 * the editor input.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.editors;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.SampleQualityControlComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.ExperimentProviderEditorPart;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.SampleQualityControlNode;

import org.eclipse.swt.widgets.Composite;

/**
 * This class represents a Editor for Sample Quality Control
 */
public final class SampleQualityControlEditor
	extends
	ExperimentProviderEditorPart<SampleQualityControlComposite, SampleQualityControlNode>
	implements SupportCopyEditor, SupportPrintEditor {

	/**
	 * EditorID of this Editor
	 */
	public static final String EDITOR_ID =
		"be.altara.biogazelle.qbaseplus.eclipse.ui.editors.sampleQualityControlEditor"; //$NON-NLS-1$

	/**
	 * Creates a new Sample Quality Control Editor
	 */
	public SampleQualityControlEditor() {
		super(SampleQualityControlNode.class);
	}

	@Override
	public void printContents() {
		getMainComposite().printContents();
	}

	@Override
	public boolean canPrint() {
		return getMainComposite().canPrint();
	}

	@Override
	public void copyContentsToClipboard() {
		getMainComposite().copyContentsToClipboard();
	}

	@Override
	public boolean canCopy() {
		return getMainComposite().canCopy();
	}

	@Override
	protected final SampleQualityControlComposite createMainComposite(
			final Composite parent) {
		// Besides the experiment, the composite also receives the editor input itself. In this
		// package, only the target bar chart editor does the same; the other editors pass just
		// their domain object.
		return new SampleQualityControlComposite(parent, this, getExperiment(),
				getEditorInput());
	}
};
