/*
 * Builds the aim-selection page of an analysis wizard as a column of radio buttons, one per
 * AimActions value, with gene expression analysis preselected. Each button's handler ignores
 * deselection events, stores its aim in aimAction and notifies the AnalysisAimScreenListener. Only
 * the "other" button passes true, so the listener can show its warning. The wizard reads the
 * current choice back through getSelectedAction.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class AnalysisWizardAimComposite extends Composite {

	/**
	 * One value per radio button, declared in the same order as the buttons are created.
	 */
	public enum AimActions {
		GENE_EXPRESSION_ANALYSIS, COPY_NUMBER_ANALYSIS, ASSAY_VALIDATION, SELECTION_REFERENCE_GENES_GENORM, OTHER_CLOSE_WIZARD;
	}

	/**
	 * Starts at the preselected aim, because SWT's programmatic setSelection sends no selection
	 * event and so never runs the handler that would set this field.
	 */
	private AimActions aimAction = AimActions.GENE_EXPRESSION_ANALYSIS;
	/**
	 * Must be non-null, since every button handler calls it without a check.
	 */
	private AnalysisAimScreenListener aimScreenListener;

	private static final String GENE_EXPRESSION_ANALYSIS_BUTTON_TEXT = "gene expression analysis";
	private static final String SELECTION_OF_REFERENCE_GENES_GE_NORM_BUTTON_TEXT = "selection of reference genes (geNorm)";
	private static final String ASSAY_VALIDATION_BUTTON_TEXT = "assay validation";
	private static final String COPY_NUMBER_ANALYSIS_BUTTON_TEXT = "copy number analysis";
	private static final String OTHER_BUTTON_TEXT = "other";

	public AnalysisWizardAimComposite(Composite parent, int style, Experiment experiment,
			AnalysisAimScreenListener aAnalysisAimScreenListener) {
		super(parent, style);
		aimScreenListener = aAnalysisAimScreenListener;

		setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		createRadioButtons();
	}

	private void createRadioButtons() {
		// All five buttons share this parent, so SWT treats them as one radio group where
		// selecting one clears the others; the one-column GridLayout stacks them vertically.
		Composite radioContainer = new Composite(this, SWT.NONE);
		radioContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		radioContainer.setLayout(new GridLayout(1, false));

		Button btnGeneExpressionAnalysis = new Button(radioContainer, SWT.RADIO);
		btnGeneExpressionAnalysis.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		btnGeneExpressionAnalysis.setText(GENE_EXPRESSION_ANALYSIS_BUTTON_TEXT);
		btnGeneExpressionAnalysis.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// SWT sends widgetSelected to the button being deselected as well as to the newly
				// selected one. Returning early stops the old button from overwriting aimAction
				// and from notifying the listener a second time.
				if (!((Button) e.widget).getSelection()) return;
				aimAction = AimActions.GENE_EXPRESSION_ANALYSIS;
				aimScreenListener.radiobuttonChanged(false);
			}
		});
		// Matches the field's default and, being programmatic, triggers no radiobuttonChanged call
		// at startup.
		btnGeneExpressionAnalysis.setSelection(true);

		Button btnCopyNumber = new Button(radioContainer, SWT.RADIO);
		btnCopyNumber.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		btnCopyNumber.setText(COPY_NUMBER_ANALYSIS_BUTTON_TEXT);
		btnCopyNumber.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (!((Button) e.widget).getSelection()) return;
				aimAction = AimActions.COPY_NUMBER_ANALYSIS;
				aimScreenListener.radiobuttonChanged(false);
			}
		});

		Button btnValidation = new Button(radioContainer, SWT.RADIO);
		btnValidation.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		btnValidation.setText(ASSAY_VALIDATION_BUTTON_TEXT);
		btnValidation.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (!((Button) e.widget).getSelection()) return;
				aimAction = AimActions.ASSAY_VALIDATION;
				aimScreenListener.radiobuttonChanged(false);
			}
		});

		Button btnSelectionOfReferenceGenes = new Button(radioContainer, SWT.RADIO);
		btnSelectionOfReferenceGenes.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		btnSelectionOfReferenceGenes.setText(SELECTION_OF_REFERENCE_GENES_GE_NORM_BUTTON_TEXT);
		btnSelectionOfReferenceGenes.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (!((Button) e.widget).getSelection()) return;
				aimAction = AimActions.SELECTION_REFERENCE_GENES_GENORM;
				aimScreenListener.radiobuttonChanged(false);
			}
		});

		Button btnOther = new Button(radioContainer, SWT.RADIO);
		btnOther.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		btnOther.setText(OTHER_BUTTON_TEXT);
		btnOther.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (!((Button) e.widget).getSelection()) return;
				aimAction = AimActions.OTHER_CLOSE_WIZARD;
				// This is the only aim reported with true, asking the listener to show its warning
				// text.
				aimScreenListener.radiobuttonChanged(true);
			}
		});
	}

	/**
	 * Returns the most recently selected aim, or GENE_EXPRESSION_ANALYSIS if the user has not
	 * changed the choice.
	 */
	public AimActions getSelectedAction() {
		return aimAction;
	}

	/**
	 * Listener notified when the selected analysis aim changes
	 * 
	 */
	public interface AnalysisAimScreenListener {
		/**
		 * Called when another aim radio button is selected
		 * 
		 * @param showWarningText
		 *            true when the "other" aim is selected
		 */
		public void radiobuttonChanged(boolean showWarningText);

	}
}
