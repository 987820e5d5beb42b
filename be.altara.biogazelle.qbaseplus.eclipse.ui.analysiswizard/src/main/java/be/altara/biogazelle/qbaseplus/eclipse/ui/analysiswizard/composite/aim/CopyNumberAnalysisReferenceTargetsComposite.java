/*
 * Lays out a panel with a target table, a reference target table and a read-only stability summary
 * for one experiment. The target table is filled through a TargetTableUtil built around
 * TargetTypePropertyListener. When that listener fires, it refills and refreshes the reference
 * target table from the experiment. setSelectedExperiment fills the summary and both tables. The
 * experiment and the reference table are static, so every instance shares them and the static
 * nested listener can reach them.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite.aim;

import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.ReferenceTargetTableUtil;
import be.selralor.biogazelle.qbaseplus.ui.analysiswizard.util.TargetTableUtil;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table.NormalizationReferenceTable;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table.ReferenceTargetTable;
import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table.TargetTable;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.ReferenceTargetUtil;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

public class CopyNumberAnalysisReferenceTargetsComposite extends Composite {

	private static final String REFERENCE_TARGET_STABILITY_GROUP_TEXT = "Reference target stability";
	private static final String TARGET_TABLE_TEXT = "Select reference targets";

	private TargetTable targetTable;
	private static ReferenceTargetTable referenceTargetTable;
	private TargetTableUtil targetTableUtil;
	private Text summaryText;

	private static Experiment selectedExperiment;

	public CopyNumberAnalysisReferenceTargetsComposite(Composite parent, int style, Experiment experiment) {

		super(parent, style);
		// The listener is created before any experiment is stored. It reads the experiment only
		// when it fires, which happens after the target table is filled.
		targetTableUtil  = new TargetTableUtil(new TargetTypePropertyListener());
		selectedExperiment = experiment;
		setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		createControls();
	}

	private void createControls() {
		Composite container = new Composite(this,SWT.NULL);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Four columns: the target table spans three, the reference table takes the fourth, and
		// the summary group spans all four below them.
		GridLayout gridLayout = new GridLayout(4, false);
		container.setLayout( gridLayout );

		createTargetTable(container);
		createReferenceTargetTable(container);
		createReferenceTargetStabilitySummary(container);
	}

	private void createTargetTable(Composite container) {

		targetTable = new TargetTable(container, SWT.NONE, 160);
		GridData gridData = new GridData(SWT.LEFT, SWT.FILL, false, false);
		gridData.horizontalSpan = 3;
		targetTable.setLayoutData(gridData);

		targetTable.setLabelText(TARGET_TABLE_TEXT);
	}

	private void createReferenceTargetStabilitySummary(Composite container) {

		Group group = new Group(container, SWT.NULL);
		GridData gridData = new GridData(SWT.FILL, SWT.TOP, false, false);
		gridData.horizontalSpan=4;
		group.setLayoutData(gridData);
		group.setLayout( new GridLayout(1, false) );
		group.setText(REFERENCE_TARGET_STABILITY_GROUP_TEXT);

		// Read-only and given the group's background, so it shows text without looking like an
		// input field.
		summaryText = new Text(group, SWT.BORDER | SWT.WRAP | SWT.V_SCROLL | SWT.READ_ONLY);
		GridData summaryGridData = new GridData(SWT.FILL, SWT.TOP, false, true);
		summaryGridData.widthHint=650;
		summaryGridData.minimumHeight=55;
		summaryGridData.heightHint = 55;
		summaryText.setLayoutData(summaryGridData);
		summaryText.setBackground(group.getBackground());
		// Stays empty until setSelectedExperiment builds the summary.
		summaryText.setText("");
	}

	private void createReferenceTargetTable(Composite container) {
		referenceTargetTable = new NormalizationReferenceTable(container,SWT.NONE);
		GridData gridData = new GridData(SWT.LEFT, SWT.FILL, false, false);
		referenceTargetTable.setLayoutData(gridData);
		referenceTargetTable.layout();
	}

	private static Experiment getSelectedExperiment(){
		return selectedExperiment;
	}

	/**
	 * The static field is assigned first because the summary and both table fills read it through
	 * getSelectedExperiment.
	 */
	public void setSelectedExperiment(Experiment selection) {
		selectedExperiment = selection;
		updateSummaryText();
		fillTargetTable();
		fillReferenceTargetTable();
	}

	private void fillTargetTable(){
		targetTableUtil.fillTargetTableWithPropertyListener(getSelectedExperiment());
		targetTable.refreshTable();
	}

	private void fillReferenceTargetTable(){
		ReferenceTargetTableUtil.fillReferenceTargetTable(getSelectedExperiment());
		referenceTargetTable.refreshTable();
	}

	private void updateSummaryText(){
		String text = ReferenceTargetUtil.buildSummaryTextForReferenceTargetControl(getSelectedExperiment());
		summaryText.setText(text);
	}

	public static class TargetTypePropertyListener implements PropertyChangeListener{

		/**
		 * Only the reference table is rebuilt here; the summary text is left as it was at the last
		 * setSelectedExperiment.
		 */
		public void propertyChange(PropertyChangeEvent event) {

			ReferenceTargetTableUtil.fillReferenceTargetTable(getSelectedExperiment()); 
			referenceTargetTable.refreshTable();
		}
	}

}
