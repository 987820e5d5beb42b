/*
 * Builds the manual import form, where the user picks the input format for the chosen files, a run
 * name, when imported runs are opened, and optional well-information extraction settings (a check
 * box, a WellInformationType radio group and a delimiter combo). The constructor only lays out the
 * widgets. initialize must then be called to fill the format combo, set the run name and choose a
 * default format. Changing the file type shows or hides the well-information panel and also
 * notifies the owner's pageListener. The public getters read the widget state back for the wizard,
 * returning null for parts that are switched off.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.imports.run.composites;

import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.ImportPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.run.ImportRunWizard;
import be.altara.biogazelle.qbaseplus.eclipse.ui.preferences.OpenRunType;
import be.altara.biogazelle.qbaseplus.eclipse.ui.preferences.PreferenceUtils;
import be.altara.biogazelle.qbaseplus.importstrategy.parsers.WellInformationType;
import be.altara.biogazelle.qbaseplus.importstrategy.runs.ImporterStore;
import be.altara.biogazelle.qbaseplus.importstrategy.runs.InputFormat;
import be.altara.biogazelle.qbaseplus.licensing.constraints.Constraints;
import be.altara.biogazelle.qbaseplus.licensing.constraints.LicensedAction;
import be.altara.eclipse.ui.swt.SWTUtils;

import com.google.common.base.Functions;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class ManualImportComposite extends Composite {

	private static final String LABEL_WELL_INFORMATION = "Extract well information";

	/**
	 * Choices offered in the delimiter combo, in display order; the first entry becomes the
	 * initial delimiter in createWellInformationComposite.
	 */
	public static final String[] DELIMETERS = { "-", "|", ",", ".", "_", "@", " " };
	private Combo fileTypeCombo;
	private Button wellInfoCheckBox;
	private WellInformationTypeControl wellInfoRadioGroup;
	private Combo wellInfoDelimeter;
	private Composite wellInformationComposite;
	private Text runNameText;
	private Button alwaysButton;
	private Button singleRunButton;
	private Button neverButton;

	/**
	 * Owner callback, told about every file-type selection and also once at the end of initialize
	 * with a null event, so it must accept a null SelectionEvent.
	 */
	private final SelectionListener pageListener;

	/**
	 * Create the composite
	 */
	public ManualImportComposite(final Composite parent, final int style,
			final SelectionListener pageListener) {
		super(parent, style);
		this.pageListener = pageListener;
		setLayout(new FillLayout());
		// FillLayout makes the single optionsComposite child take up the whole area, and setSize
		// gives an initial size before any layout by the parent.
		setSize(new Point(450, 400));

		final Composite optionsComposite = new Composite(this, SWT.NONE);
		final GridLayout gridLayout = new GridLayout();
		// Each row is a label in the first column and its control in the second.
		gridLayout.numColumns = 2;
		optionsComposite.setLayout(gridLayout);

		final GridData runNameData = new GridData();
		runNameData.grabExcessHorizontalSpace = true;
		runNameData.horizontalAlignment = SWT.FILL;

		final GridData openRunsData = new GridData();
		openRunsData.grabExcessHorizontalSpace = true;
		openRunsData.horizontalAlignment = SWT.FILL;

		final GridData wellInfoHolderData = new GridData();
		wellInfoHolderData.grabExcessHorizontalSpace = true;
		wellInfoHolderData.horizontalAlignment = SWT.FILL;

		new CLabel(optionsComposite, SWT.NONE).setText("File Type : ");
		createFileTypeCombo(optionsComposite);

		new CLabel(optionsComposite, SWT.NONE).setText("Run Name : ");
		runNameText = new Text(optionsComposite, SWT.BORDER);
		runNameText.setLayoutData(runNameData);

		new CLabel(optionsComposite, SWT.NONE).setText("Open Runs:");
		createOpenRunsComposite(optionsComposite);

		// Filler for the first column, so that the well-information holder lands in the second
		// column under the open-runs radios.
		new Label(optionsComposite, SWT.NONE).setText("");// empty cell

		final Composite wellInfoHolder = new Composite(optionsComposite, SWT.NONE);
		wellInfoHolder.setLayout(SWTUtils.createGridLayout(0, 0));
		wellInfoHolder.setLayoutData(wellInfoHolderData);

		wellInformationComposite = createWellInformationComposite(wellInfoHolder);
		wellInformationComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Stays hidden until a format whose hasWellInformation is true is selected, through
		// handleFileTypeSelectionChanged.
		wellInformationComposite.setVisible(false);
	}

	private void createFileTypeCombo(final Composite parent) {
		final GridData comboData = new GridData();
		comboData.grabExcessHorizontalSpace = true;
		comboData.horizontalAlignment = SWT.FILL;

		fileTypeCombo = new Combo(parent, SWT.READ_ONLY);
		fileTypeCombo.setLayoutData(comboData);

		// Restores the last used format as combo text; initialize later replaces the items and
		// makes an explicit selection.
		final InputFormat lastInputFormat = ImportPlugin.getDefault().getLastInputFormat();
		if (lastInputFormat != null) {
			fileTypeCombo.setText(lastInputFormat.getDescription());
		}

		// Registered in the constructor, so it runs before the page listener that initialize adds;
		// visibility is updated before the owner is notified.
		fileTypeCombo.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(final SelectionEvent e) {
				handleFileTypeSelectionChanged();
			}
		});
	}

	private void handleFileTypeSelectionChanged() {
		final InputFormat selectedInputformat = getSelectedInputformat();
		// No selection (index -1, so a null format) counts as having no well information.
		final boolean showWellInfo = selectedInputformat != null && selectedInputformat.hasWellInformation();
		showWellInformation(showWellInfo);
	}

	private void showWellInformation(final boolean showWellInfo) {
		wellInformationComposite.setVisible(showWellInfo);
		// When hiding the panel while the box is ticked, the box is unticked and the handler rerun
		// so the radio group and delimiter are disabled and the getters return null. When showing
		// it, the box is ticked automatically only if the licensed action is allowed; otherwise it
		// keeps its current state.
		if (!showWellInfo && hasWellInformation()) {
			wellInfoCheckBox.setSelection(false);
			handleWellInfoCheckBoxSelected();
		} else if (showWellInfo) {
			if (Constraints.actionAllowed(LicensedAction.IMPORT_RUN_WELLINFO)) {
				wellInfoCheckBox.setSelection(true);
				handleWellInfoCheckBoxSelected();
			}
		}
	}

	private Map<String, InputFormat> getInputformatList() {
		// LinkedHashMap keeps the order of getAllPredefinedFormats, so the combo lists formats in
		// that order; if two formats share a description, the later one replaces the earlier.
		final Map<String, InputFormat> result = Maps.newLinkedHashMap();
		for (final InputFormat inputFormat : ImporterStore.getAllPredefinedFormats()) {
			result.put(inputFormat.getDescription(), inputFormat);
		}
		return result;
	}

	private Composite createOpenRunsComposite(final Composite parent) {
		final Composite composite = new Composite(parent, SWT.NONE);

		final RowLayout layout = new RowLayout();
		layout.marginTop = 0;
		layout.marginLeft = 0;
		composite.setLayout(layout);

		new CLabel(composite, SWT.NONE).setText("Never");
		neverButton = new Button(composite, SWT.RADIO);
		new CLabel(composite, SWT.NONE).setText("Single Run");
		singleRunButton = new Button(composite, SWT.RADIO);
		new CLabel(composite, SWT.NONE).setText("Always");
		alwaysButton = new Button(composite, SWT.RADIO);

		// openRunType is null here, so the chain below falls through to the Never button; exactly
		// one radio ends up selected, which keeps getOpenRunType from throwing.
		final OpenRunType openRunType = null;

		if (openRunType == OpenRunType.SINGLE_RUN) {
			singleRunButton.setSelection(true);
		} else if (openRunType == OpenRunType.ALWAYS) {
			alwaysButton.setSelection(true);
		} else {
			neverButton.setSelection(true);
		}

		return composite;
	}

	private Composite createWellInformationComposite(final Composite parent) {
		final Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(SWTUtils.createGridLayout(2, false, 0, SWT.DEFAULT));

		// The check box and radio group span both grid columns, while the delimiter label and
		// combo share one row.
		final GridData checkBoxData = new GridData(SWT.DEFAULT, SWT.DEFAULT, false, false, 2, 1);
		final GridData radioData = new GridData(SWT.FILL, SWT.DEFAULT, true, false, 2, 1);
		final GridData delimiterData = new GridData(SWT.FILL, SWT.DEFAULT, true, false, 1, 1);

		wellInfoCheckBox = new Button(composite, SWT.CHECK);
		wellInfoCheckBox.setText(LABEL_WELL_INFORMATION);
		wellInfoCheckBox.setLayoutData(checkBoxData);
		wellInfoCheckBox.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(final SelectionEvent e) {
				handleWellInfoCheckBoxSelected();
			}
		});

		wellInfoRadioGroup = new WellInformationTypeControl(composite);
		wellInfoRadioGroup.setLayoutData(radioData);
		wellInfoRadioGroup.setDefaultValue();
		// The radio group and delimiter start disabled and are enabled only through
		// handleWellInfoCheckBoxSelected.
		wellInfoRadioGroup.setEnabled(false);

		final CLabel delimiterLabel = new CLabel(composite, SWT.NONE);
		delimiterLabel.setText("Delimeter : ");
		delimiterLabel.setLayoutData(new GridData());

		// SWT.NONE makes this combo editable, so the user may type a delimiter that is not in
		// DELIMETERS; getWellInformationDelimiter returns whatever text is there.
		wellInfoDelimeter = new Combo(composite, SWT.NONE);
		wellInfoDelimeter.setLayoutData(delimiterData);
		wellInfoDelimeter.setEnabled(false);
		wellInfoDelimeter.setItems(DELIMETERS);
		wellInfoDelimeter.setText(DELIMETERS[0]);

		return composite;
	}

	/**
	 * If the licensed action is allowed, the radio group and delimiter follow the check box.
	 * Otherwise the box is forced off and the two controls keep their current enabled state.
	 */
	private void handleWellInfoCheckBoxSelected() {
		if (Constraints.actionAllowed(LicensedAction.IMPORT_RUN_WELLINFO)) {
			final boolean hasWellInformation = hasWellInformation();
			wellInfoRadioGroup.setEnabled(hasWellInformation);
			wellInfoDelimeter.setEnabled(hasWellInformation);
		} else {
			wellInfoCheckBox.setSelection(false);
		}
	}

	/**
	 * Must be called after construction. With one file the run name comes from
	 * ImportRunWizard.getRunName and stays editable; with two or more files the field shows
	 * "Multiple files" and is disabled, so getCustomRunName returns null.
	 */
	public void initialize(final List<File> files, final Set<InputFormat> previousInputFormats) {

		// A lazy view that turns each previous format into its toString text.
		final Iterable<String> previousFormatsIterable = Iterables.transform(previousInputFormats,
			Functions.toStringFunction());

		final ArrayList<String> inputFormats = Lists.newArrayList(getInputformatList().keySet());
		String[] items = new String[0];
		// Formats used before take priority over the full predefined list. getSelectedInputformat
		// maps a name back only if it equals a predefined description; any other name yields null.
		if (previousInputFormats.size() > 0) {
			items = Iterables.toArray(previousFormatsIterable, String.class);
		} else {
			items = Iterables.toArray(inputFormats, String.class);
		}

		if (files.size() == 1) {
			final File firstFile = files.get(0);
			final String runName = ImportRunWizard.getRunName(firstFile);
			runNameText.setText(runName);
			runNameText.setEnabled(true);
		} else {
			runNameText.setText("Multiple files");
			runNameText.setEnabled(false);
		}

		// Each call to initialize adds another forwarding listener, so the owner is notified once
		// per registration.
		fileTypeCombo.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(final SelectionEvent e) {
				pageListener.widgetSelected(e);
			}
		});

		fileTypeCombo.setItems(items);
		// The visible count equals the item count, so the drop-down shows every format without
		// scrolling.
		fileTypeCombo.setVisibleItemCount(items.length);
		if (items.length > 0) {
			// Example: items {A, B, C} with preference "B" gives index 1; a preference not in the
			// list gives -1, so the first item is selected.
			final int index = checkInputFormatPreference(items);
			if (index > -1) {
				fileTypeCombo.select(index);
			} else {
				fileTypeCombo.select(0);
			}
			pageListener.widgetSelected(null);
		}
		// Selecting programmatically does not fire selection events in SWT, so the
		// well-information visibility is updated explicitly here.
		handleFileTypeSelectionChanged();
	}

	private int checkInputFormatPreference(final String[] inputFormats) {
		// indexOf compares with equals and returns -1 when the preferred format is absent.
		return Arrays.asList(inputFormats).indexOf(PreferenceUtils.importFormat());
	}

	/**
	 * The description map is rebuilt on every call. This returns null when nothing is selected or
	 * when the selected text is not a predefined format description.
	 */
	public InputFormat getSelectedInputformat() {
		final int selectionIndex = fileTypeCombo.getSelectionIndex();
		if (selectionIndex < 0) {
			return null;
		}
		final String selectedInputFormatName = fileTypeCombo.getItems()[selectionIndex];
		final InputFormat selectedInputFormat = getInputformatList().get(selectedInputFormatName);
		return selectedInputFormat;
	}

	public String getWellInformationDelimiter() {
		// Null whenever the check box is unticked, even if the combo holds text.
		return hasWellInformation() ? wellInfoDelimeter.getText() : null;
	}

	private boolean hasWellInformation() {
		return wellInfoCheckBox.getSelection();
	}

	public WellInformationType getWellInformationType() {
		return hasWellInformation() ? wellInfoRadioGroup.getValue() : null;
	}

	public String getCustomRunName() {
		// The text is trimmed; null means the field is disabled because several files are being
		// imported.
		return runNameText.isEnabled() ? runNameText.getText().trim() : null;
	}

	/**
	 * Exactly one radio is selected at construction, so the exception is reached only if every
	 * radio button has been deselected.
	 */
	public OpenRunType getOpenRunType() {
		if (neverButton.getSelection())
			return OpenRunType.NEVER;
		else if (singleRunButton.getSelection())
			return OpenRunType.SINGLE_RUN;
		else if (alwaysButton.getSelection())
			return OpenRunType.ALWAYS;
		else
			throw new IllegalStateException();
	}

}
