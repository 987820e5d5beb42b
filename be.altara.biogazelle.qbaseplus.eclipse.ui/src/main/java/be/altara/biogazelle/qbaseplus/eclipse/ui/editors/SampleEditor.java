/*
 * Builds the sample editor, which shows a SampleComposite for the sample from getSample.
 * getNodePath reports the editor's tree path, taken from the sample's node in the project
 * explorer.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.editors;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.SampleComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.SampleContainerEditorPart;
import be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.ProjectExplorerUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.NodeUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.SampleNode;

import org.eclipse.swt.widgets.Composite;

/**
 * This class represent a Editor for a Sample
 */
public final class SampleEditor extends SampleContainerEditorPart<SampleNode> {

	/** The EditorID for Samples */
	public static final String EDITOR_ID = "be.altara.biogazelle.qbaseplus.eclipse.ui.editors.sampleEditor"; //$NON-NLS-1$

	/**
	 * Creates a new SampleEditor
	 */
	public SampleEditor() {
		super(SampleNode.class);
	}

	@Override
	protected final SampleComposite createMainComposite(final Composite parent) {
		return new SampleComposite(parent, this, getSample());
	}

	@Override
	protected String getNodePath() {
		// Unlike the run and target editors, this method makes no null check and has no fallback
		// to the editor input's path. The node from getSampleNodeFromSample goes straight to
		// NodeUtils.getNodePath.
		return NodeUtils.getNodePath(ProjectExplorerUtils.getSampleNodeFromSample(getSample()));
	}

}
