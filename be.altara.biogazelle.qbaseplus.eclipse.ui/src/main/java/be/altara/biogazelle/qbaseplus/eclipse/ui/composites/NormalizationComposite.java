/*
 * Shows an experiment's normalization results as a bar chart and a data table in two tabs at the
 * bottom of the editor composite supplied by the base class. createControls builds the tab folder,
 * and each tab's content is created as a child of the folder before its tab item takes it as its
 * control. Copy goes to whichever tab is selected, while printing always uses the chart and is
 * reported as possible only while the chart tab is selected.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.composites;

import be.altara.biogazelle.qbaseplus.eclipse.ui.SelectionAdapterFactory;
import be.altara.biogazelle.qbaseplus.eclipse.ui.ServiceRequestEvaluationEnum;
import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.model.AbstractExperimentProviderEditorComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.BeedControlEditor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.normalization.chart.NormalizationFactorHistogramChartComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.normalization.table.NormalizationTableViewer;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public class NormalizationComposite extends AbstractExperimentProviderEditorComposite {

	private NormalizationTableViewer $normalizationTableViewer;
	private NormalizationFactorHistogramChartComposite $normalizationFactorHistogramChartComposite;
	private CTabFolder $mainTabFolder;
	private CTabItem $tableTabItem;
	private CTabItem $chartTabItem;
	private Composite $propertiesComposite;
	private Composite $chartComposite;

	/**
	 * Attached to the tab folder so that a tab switch goes through the factory's handling for the
	 * copy and print evaluations of the experiment editor.
	 */
	private final SelectionListener $tabFolderListener =
		SelectionAdapterFactory.getSelectionAdapter(
			ServiceRequestEvaluationEnum.CAN_COPY_EXPERIMENTEDITOR,
			ServiceRequestEvaluationEnum.CAN_PRINT_EXPERIMENTEDITOR);

	public NormalizationComposite(Composite composite, BeedControlEditor controlEditor, Experiment experiment) {
		super(composite, controlEditor, experiment);
	}

	@Override
	public final void createControls() {
		/* init widgets */
		getComposite().setLayout(new FillLayout());
		createTabFolder(getComposite());
	}

	private void createTabFolder(Composite parent) {
		$mainTabFolder = new CTabFolder(parent, SWT.FLAT | SWT.BOTTOM);
		$mainTabFolder.addSelectionListener($tabFolderListener);
		createPropertiesComposite();
		createChartComposite();
		// The chart tab is created first, so it comes before the data table in the tab row.
		$chartTabItem = new CTabItem($mainTabFolder, SWT.NULL);
		$chartTabItem.setText("Bar Chart");
		$chartTabItem.setControl($chartComposite);
		$tableTabItem = new CTabItem($mainTabFolder, SWT.NULL);
		$tableTabItem.setText("Data Table");
		$tableTabItem.setControl($propertiesComposite);
	}

	private void createPropertiesComposite() {
		$propertiesComposite = new Composite($mainTabFolder, SWT.NONE);
		$propertiesComposite.setLayout(new FillLayout());
		$normalizationTableViewer = new NormalizationTableViewer($propertiesComposite, getExperiment());
		$normalizationTableViewer.setLayout(new FillLayout());
		// Passes the base class's site on to the table viewer.
		$normalizationTableViewer.setSite(getSite());
	}

	private void createChartComposite() {
		$chartComposite = new Composite($mainTabFolder, SWT.NONE);
		$chartComposite.setLayout(new FillLayout());
		$normalizationFactorHistogramChartComposite = new NormalizationFactorHistogramChartComposite(
			$chartComposite, SWT.BORDER, getExperiment());
	}

	/**
	 * Copies from the component in the selected tab; with no tab selected nothing is copied,
	 * although canCopy still returns true.
	 */
	public void copyContentsToClipboard() {
		if ($mainTabFolder.getSelection() == $tableTabItem) {
			$normalizationTableViewer.copyContentsToClipboard();
		}
		else if ($mainTabFolder.getSelection() == $chartTabItem) {
			$normalizationFactorHistogramChartComposite.copyContentsToClipboard();
		}
	}

	/**
	 * Prints the chart whichever tab is selected; callers that check canPrint first print only
	 * while the chart tab is shown.
	 */
	public void printContents() {
		$normalizationFactorHistogramChartComposite.printContents();
	}

	public boolean canCopy() {
		return true;
	}

	public boolean canPrint() {
		if ($mainTabFolder.getSelection() == $chartTabItem) {
			return true;
		}
		return false;
	}

}
