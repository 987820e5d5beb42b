/*
 * Builds an editor page with a tab folder of three tabs (geNorm M chart, geNorm V chart and a
 * written interpretation), all fed from the same experiment and editor input. createControls must
 * run before the copy, print and can-copy/can-print methods, because those read the tab folder and
 * tab fields that it fills. After building, it picks the opening tab: the interpretation tab in
 * the analysis wizard perspective, otherwise one chosen from the number of reference targets. Copy
 * and print requests, and the checks for them, go to whichever chart tab is selected; the
 * interpretation tab offers neither.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.genorm.composites;

import be.altara.biogazelle.qbaseplus.eclipse.ui.SelectionAdapterFactory;
import be.altara.biogazelle.qbaseplus.eclipse.ui.ServiceRequestEvaluationEnum;
import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.model.AbstractExperimentProviderEditorComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.BeedControlEditor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.EditorInput;
import be.altara.biogazelle.qbaseplus.eclipse.ui.genorm.charts.GeNormMChartComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.genorm.charts.GeNormVChartComposite;
import be.altara.biogazelle.qbaseplus.semantics.DataModel;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.eclipse.ui.WorkbenchUtils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class GeNormComposite
		extends AbstractExperimentProviderEditorComposite {

	private static final String LABEL_TAB_GENORM_M = "geNorm M";
	private static final String LABEL_TAB_GENORM_V = "geNorm V";
	private static final String LABEL_TAB_INTERPRETATION = "Interpretation";

	/**
	 * The editor input is stored here and is read later, when createControls hands it to the two
	 * chart composites.
	 */
	public GeNormComposite(Composite parent, BeedControlEditor editor,
			Experiment experiment,
			EditorInput<? extends DataModel> editorInput) {
		super(parent, editor, experiment);
		setEditorInput(editorInput);
	}

	private CTabFolder $geNormTabFolder = null;
	private CTabItem $mChartTabItem = null;
	private CTabItem $vChartTabItem = null;
	private CTabItem $interpretationTabItem = null;
	/**
	 * Registered on the tab folder so tab switches reach an adapter built for the copy and print
	 * request evaluations; canCopy and canPrint answer differently per selected tab, so they need
	 * to follow the selection.
	 */
	private final SelectionListener $tabFolderListener = SelectionAdapterFactory
			.getSelectionAdapter(new ServiceRequestEvaluationEnum[] {
					ServiceRequestEvaluationEnum.CAN_COPY_EXPERIMENTEDITOR,
					ServiceRequestEvaluationEnum.CAN_PRINT_EXPERIMENTEDITOR });

	public final void createControls() {
		// FillLayout lets the single base composite take the whole area, and its zero-margin
		// GridLayout lets the tab folder fill it edge to edge.
		getComposite().setLayout(new FillLayout());
		Composite base = new Composite(getComposite(), SWT.NONE);
		GridLayout bgl = new GridLayout();
		bgl.marginWidth = 0;
		bgl.marginHeight = 0;
		base.setLayout(bgl);

		createGeNormTabFolder(base);
		// In the wizard perspective the interpretation tab is shown whatever the number of
		// reference targets.
		if (WorkbenchUtils.getPerspectiveId() == WorkbenchUtils.QbasePerspective.ANALYSIS_WIZARD) {
			$geNormTabFolder.setSelection($interpretationTabItem);
		} else {
			updateTabFolder();
		}
	}

	private void createGeNormTabFolder(Composite composite) {
		$geNormTabFolder = new CTabFolder(composite, SWT.FLAT | SWT.BORDER);
		$geNormTabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true));
		$geNormTabFolder.addSelectionListener($tabFolderListener);
		// The three content composites are created as children of the folder before the tab items,
		// because CTabItem.setControl needs an existing control whose parent is that folder.
		createMChartComposite($geNormTabFolder);
		createCVhartComposite($geNormTabFolder);
		createInterpretationComposite($geNormTabFolder);

		$mChartTabItem = new CTabItem($geNormTabFolder, SWT.NONE);
		$mChartTabItem.setText(LABEL_TAB_GENORM_M);
		$mChartTabItem.setControl($mChartComposite);

		$vChartTabItem = new CTabItem($geNormTabFolder, SWT.NONE);
		$vChartTabItem.setText(LABEL_TAB_GENORM_V);
		$vChartTabItem.setControl($vChartComposite);

		$interpretationTabItem = new CTabItem($geNormTabFolder, SWT.NONE);
		$interpretationTabItem.setText(LABEL_TAB_INTERPRETATION);
		$interpretationTabItem.setControl($interpretationComposite);
	}

	private EditorInput<? extends DataModel> $editorInput;

	private void setEditorInput(EditorInput<? extends DataModel> editorInput) {
		this.$editorInput = editorInput;
	}

	private EditorInput<? extends DataModel> getEditorInput() {
		return $editorInput;
	}

	private GeNormMChartComposite $mChartComposite;
	private GeNormVChartComposite $vChartComposite;
	private GeNormInterpretationComposite $interpretationComposite;

	private void createMChartComposite(Composite parent) {
		$mChartComposite = new GeNormMChartComposite(parent, getExperiment(),
				getEditorInput());
		$mChartComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true));
	}

	private void createCVhartComposite(Composite parent) {
		$vChartComposite = new GeNormVChartComposite(parent, getExperiment(),
				getEditorInput());
		$vChartComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true));
	}

	private void createInterpretationComposite(Composite parent) {
		$interpretationComposite = new GeNormInterpretationComposite(parent,
				getExperiment());
		$interpretationComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL,
				true, false));
	}

	/**
	 * With no experiment no tab is selected, and the copy and print checks then return false.
	 * Example: 2 reference targets select the interpretation tab; 3 or more select the M chart.
	 */
	private void updateTabFolder() {
		if (getExperiment() != null) {
			// fewer than 3 reference targets: no geNorm calculation possible
			if (getExperiment().referenceTargets.get().size() < 3) {
				$geNormTabFolder.setSelection($interpretationTabItem);
			} else {
				$geNormTabFolder.setSelection($mChartTabItem);
			}
		}
	}

	@Override
	public void copyContentsToClipboard() {
		// On the interpretation tab, or with no tab selected, nothing is copied.
		if ($geNormTabFolder.getSelection() == $mChartTabItem) {
			$mChartComposite.copyContentsToClipboard();
		} else if ($geNormTabFolder.getSelection() == $vChartTabItem) {
			$vChartComposite.copyContentsToClipboard();
		}
	}

	@Override
	public void printContents() {
		if ($geNormTabFolder.getSelection() == $mChartTabItem) {
			$mChartComposite.printContents();
		} else if ($geNormTabFolder.getSelection() == $vChartTabItem) {
			$vChartComposite.printContents();
		}
	}

	@Override
	public boolean canCopy() {
		// Only the two chart tabs can copy; any other selection gives false.
		if ($geNormTabFolder.getSelection() == $mChartTabItem) {
			return $mChartComposite.canCopy();
		} else if ($geNormTabFolder.getSelection() == $vChartTabItem) {
			return $vChartComposite.canCopy();
		}
		return false;
	}

	@Override
	public boolean canPrint() {
		if ($geNormTabFolder.getSelection() == $mChartTabItem) {
			return $mChartComposite.canPrint();
		} else if ($geNormTabFolder.getSelection() == $vChartTabItem) {
			return $vChartComposite.canPrint();
		}
		return false;
	}
}
