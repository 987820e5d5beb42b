/*
 * Builds the reference targets control editor for an experiment and offers copy to clipboard
 * through SupportCopyEditor. Both copy methods hand the work to the main composite, which
 * createMainComposite builds from the parent, this editor and getExperiment. Copying runs only
 * when the license constraints allow COPY_REFERENCE_TARGET_STABILITIES.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.editors;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.ReferenceTargetsControlComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.ExperimentProviderEditorPart;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ReferenceTargetsControlNode;
import be.altara.biogazelle.qbaseplus.licensing.constraints.Constraints;
import be.altara.biogazelle.qbaseplus.licensing.constraints.LicensedAction;

import org.eclipse.swt.widgets.Composite;

/**
 * This class represents the Reference Targets Control Editor
 * <p>
 */
public final class ReferenceTargetsControlEditor extends
		ExperimentProviderEditorPart<ReferenceTargetsControlComposite, ReferenceTargetsControlNode>
		implements SupportCopyEditor {

	/**
	 * EditorID of this Editor
	 */
	public static final String EDITOR_ID =
		"be.altara.biogazelle.qbaseplus.eclipse.ui.editors.referenceTargetsControlEditor"; //$NON-NLS-1$

	/**
	 * Creates a new Reference Targets Control Editor
	 */
	public ReferenceTargetsControlEditor() {
		// Hands ReferenceTargetsControlNode.class to the superclass, matching the node type
		// parameter in the class declaration.
		super(ReferenceTargetsControlNode.class);
	}

	@Override
	protected final ReferenceTargetsControlComposite createMainComposite(
			final Composite parent) {
		return new ReferenceTargetsControlComposite(parent, this,
				getExperiment());
	}

	@Override
	public void copyContentsToClipboard() {
		// When the action is not licensed, the call returns without copying and gives no notice,
		// while canCopy below still reports only what the composite says, without this license
		// check.
		if (Constraints
				.actionAllowed(LicensedAction.COPY_REFERENCE_TARGET_STABILITIES)) {
			getMainComposite().copyContentsToClipboard();
		}
	}

	@Override
	public boolean canCopy() {
		return getMainComposite().canCopy();
	}
};
