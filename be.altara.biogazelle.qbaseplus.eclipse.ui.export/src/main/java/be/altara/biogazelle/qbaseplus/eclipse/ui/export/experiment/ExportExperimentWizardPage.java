/*
 * Wizard page that builds an ExportExperimentComposite as its input area and adds a check for the
 * export format on top of the inherited page behaviour. The composite supplies the chosen format.
 * While that format is null, the page shows an information prompt instead of the inherited status
 * and reports itself incomplete.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.export.experiment;

import be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard.DefaultExperimentDataExportWizardPage;
import be.altara.biogazelle.qbaseplus.exportstrategy.ExportExperimentFormat;

import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

/**
 * Wizard Page for an ExportExperimentWizard
 * This page handles the downstream logic
 */
public final class ExportExperimentWizardPage extends
		DefaultExperimentDataExportWizardPage<ExportExperimentComposite>
		implements Listener {

	private static final String EMPTY_FILE_TYPE_TEXT = "Select a supported file extension for your export file (.xml, .rdml)."; //$NON-NLS-1$

	/**
	 * @param page_name the name for this page
	 */
	public ExportExperimentWizardPage(String page_name) {
		super(page_name);
	}

	@Override
	protected ExportExperimentComposite getExperimentExportComposite(
			Composite parent) {
		return new ExportExperimentComposite(parent, SWT.NONE);
	}

	/**
	 * @return the selected export format
	 */
	public final ExportExperimentFormat getFileType() {
		return getExportComposite().getFileType();
	}

	@Override
	public final void updateStatus() {
		// A null format returns before the inherited status checks run, so the base page's
		// messages only appear once a format is chosen.
		if(getFileType() == null) {
			setMessage(EMPTY_FILE_TYPE_TEXT, DialogPage.INFORMATION);
		} else {
			super.updateStatus();
		}
	}

	@Override
	public boolean isPageComplete() {
		// With no format chosen the page is never complete, whatever the inherited checks would
		// say.
		if(getFileType() == null) {
			return false;
		}
		return super.isPageComplete();
	}
}
