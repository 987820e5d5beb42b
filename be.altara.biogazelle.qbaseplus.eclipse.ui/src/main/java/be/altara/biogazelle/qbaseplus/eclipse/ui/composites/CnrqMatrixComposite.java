/*
 * Fills its editor area with a result table for one experiment and lets the editor copy that
 * experiment's Cnrq matrix to the clipboard.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.composites;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.model.AbstractExperimentProviderEditorComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.dnd.CopyCnrqMatrix;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.BeedControlEditor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.resulttable.ResultTableViewer;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 *  The CnrqMatrixComposite.
 */
public class CnrqMatrixComposite extends AbstractExperimentProviderEditorComposite {
	
	private ResultTableViewer $resultTableViewer;
	
	/**
	 * @param parent
	 *            parent of this composite
	 * @param controllingEditor
	 *            the controlling editor
	 * @param experiment
	 * 			the experiment of this composite
	 */
	public CnrqMatrixComposite(Composite parent, BeedControlEditor controllingEditor, Experiment experiment) {
		super(parent, controllingEditor, experiment);
	}
	
	@Override
	public final void createControls() {
		// FillLayout makes the result table take the whole area, over a white background.
		getComposite().setLayout(new FillLayout());
		getComposite().setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		// The viewer is built on the experiment held by the base editor composite and is given the
		// editor site.
		$resultTableViewer = new ResultTableViewer(getComposite(), getExperiment());
		$resultTableViewer.setSite(getSite());
		$resultTableViewer.setLayout(new FillLayout());
	}
	
	/**
	 * Copying is always offered.
	 */
	public boolean canCopy() {
		return true;
	}
	
	/**
	 * The clipboard content is built by CopyCnrqMatrix from the experiment itself and the display,
	 * not from the table widget.
	 */
	public void copyContentsToClipboard() {
		CopyCnrqMatrix.copyToClipboard(getComposite().getDisplay(), getExperiment());
	}
}
