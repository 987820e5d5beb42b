package be.altara.biogazelle.qbaseplus.eclipse.ui.editors;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.TargetBarChartComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.EditorInput;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.ExperimentProviderEditorPart;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.TargetBarChartNode;

import org.eclipse.swt.widgets.Composite;

/**
 * This class represent an Editor to view the expressions of a single {@link Target} in a bar
 * chart.
 */
public class TargetBarChartEditor extends ExperimentProviderEditorPart<TargetBarChartComposite, TargetBarChartNode>
		implements SupportCopyEditor, SupportPrintEditor {

	/**
	 * EditorID of this Editor
	 */
	public static final String EDITOR_ID = "be.altara.biogazelle.qbaseplus.eclipse.ui.editors.targetBarChartEditor";

	/**
	 * Creates a new Target Bar Chart Editor
	 */
	public TargetBarChartEditor() {
		// Node type for the base class; it equals the second type parameter, TargetBarChartNode.
		super(TargetBarChartNode.class);
	}

	@Override
	protected final TargetBarChartComposite createMainComposite(final Composite parent) {
		// As in the sample quality control editor, the composite gets the editor input as well as
		// the experiment.
		final EditorInput editorInput = getEditorInput();
		return new TargetBarChartComposite(parent, this, getExperiment(), editorInput);
	}

	@Override
	public void copyContentsToClipboard() {
		// Copy and print go to the composite, which also decides through canCopy and canPrint when
		// they are available.
		getMainComposite().copyContentsToClipboard();
	}

	@Override
	public boolean canCopy() {
		return getMainComposite().canCopy();
	}

	@Override
	public void printContents() {
		getMainComposite().printContents();
	}

	@Override
	public boolean canPrint() {
		return getMainComposite().canPrint();
	}
}
