/*
 * Builds the editing view for one target: a tab folder with a "Bar Chart" tab holding the target's
 * histogram chart and a "Properties" tab of text fields bound to the target's properties.
 * createControls builds every widget, registers each editable field with the owning editor, and
 * then picks the starting tab. widgetDisposed undoes this by unregistering the same fields and
 * passing null to each setter before the base classes drop the target. Copy and print go to the
 * chart, while canCopy and canPrint return true only when the chart tab is selected and the chart
 * itself allows it.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.composites;

import be.altara.biogazelle.qbaseplus.eclipse.ui.SelectionAdapterFactory;
import be.altara.biogazelle.qbaseplus.eclipse.ui.ServiceRequestEvaluationEnum;
import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.model.AbstractTargetContainerEditorComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.target.TargetPropertiesComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.target.TargetTypeGroupComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.BeedControlEditor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.targets.charts.TargetCnrqHistogramChartComposite;
import be.altara.biogazelle.qbaseplus.semantics.Target;

import org.beedraz.eclipse.ui.jface.EditableBeedControl;
import org.beedraz.eclipse.ui.jface.property.simple.string.StringBeedText;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class TargetComposite
    extends AbstractTargetContainerEditorComposite {

    /**
     * Only hands the parent, editor and target to the base constructors, which create the main
     * composite; no child widget exists until createControls is called.
     */
    public TargetComposite(Composite compositeedController, BeedControlEditor controller, Target target) {
        super(compositeedController, controller, target);
    }

    /**
     * Width hints in pixels: 120 for each field label and 150 for most text fields; the amplicon
     * and company fields use a literal 400 instead.
     */
    private static final int DEFAULT_LABEL_WIDTH = 120;
    private static final int DEFAULT_TEXT_WIDTH = 150;

    /**
     * canCopy and canPrint compare the folder's selection with resultsTabItem by identity, so that
     * item must stay the one holding the chart.
     */
    private CTabFolder targetsTabFolder = null;
    private CTabItem resultsTabItem = null;
    private CTabItem propertiesTabItem = null;

    /**
     * propertiesComposite is the content of scrolledPropertiesComposite, and the scrolled one is
     * the control shown by the properties tab.
     */
    private Composite propertiesComposite = null;
    private ScrolledComposite scrolledPropertiesComposite = null;
    private Composite resultsComposite = null;

    private TargetPropertiesComposite targetPropertiesComposite = null;
    private TargetTypeGroupComposite targetTypeGroupComposite = null;

    /**
     * Each of these seven fields is bound to one string property of the target; every one must
     * appear in both the register list of createControls and the unregister list of
     * widgetDisposed.
     */
    private StringBeedText forwardPrimerText = null;
    private StringBeedText reversePrimerText = null;
    private StringBeedText probe1Text = null;
    private StringBeedText probe2Text = null;
    private StringBeedText ampliconText = null;
    private StringBeedText companyText = null;
    private StringBeedText orderNumberText = null;

    private TargetCnrqHistogramChartComposite targetCnrqHistogramChartComposite = null;

    /**
     * Attached to the tab folder in createTargetsTabFolder; it is built from the copy and print
     * evaluation constants because the answers of canCopy and canPrint change when the selected
     * tab changes.
     */
    private final SelectionListener tabFolderListener = SelectionAdapterFactory.getSelectionAdapter(
        ServiceRequestEvaluationEnum.CAN_COPY_EXPERIMENTEDITOR, ServiceRequestEvaluationEnum.CAN_PRINT_EXPERIMENTEDITOR);

    @Override
    public final void createControls() {

        // FillLayout makes the single tab folder take up the whole main composite.
        getComposite().setLayout(new FillLayout());
        // Must run before the registrations below, because the text fields and
        // targetPropertiesComposite are still null until this call creates them.
        createTargetsTabFolder();

        registerBeedControl(ampliconText);
        registerBeedControl(companyText);
        registerBeedControl(forwardPrimerText);
        registerBeedControl(orderNumberText);
        registerBeedControl(probe1Text);
        registerBeedControl(probe2Text);
        registerBeedControl(reversePrimerText);

        // The properties sub-composite supplies its own editable controls, and they are registered
        // with the editor just like the text fields above.
        for (EditableBeedControl beedControl : targetPropertiesComposite.getBeedControls()) {
            registerBeedControl(beedControl);
        }

        // Runs last, once every widget exists; the tab choice depends only on the target.
        updateTabFolder();
    }

    @Override
    public final void widgetDisposed() {

        // Unregisters exactly the controls registered in createControls, so the editor keeps no
        // entry for widgets that are being disposed.
        unregisterBeedControl(ampliconText);
        unregisterBeedControl(companyText);
        unregisterBeedControl(forwardPrimerText);
        unregisterBeedControl(orderNumberText);
        unregisterBeedControl(probe1Text);
        unregisterBeedControl(probe2Text);
        unregisterBeedControl(reversePrimerText);
        
        for (EditableBeedControl beedControl : targetPropertiesComposite.getBeedControls()) {
            unregisterBeedControl(beedControl);
        }

        // Passes null to each setter that received a target property during creation, so that none
        // of the widgets still refers to the target.
        targetPropertiesComposite.setTargetName(null);
        targetPropertiesComposite.setOfficialGeneSymbolText(null);
        targetPropertiesComposite.setEntrezGeneId(null);

        forwardPrimerText.setBeed(null);
        reversePrimerText.setBeed(null);
        probe1Text.setBeed(null);
        probe2Text.setBeed(null);
        ampliconText.setBeed(null);
        companyText.setBeed(null);
        orderNumberText.setBeed(null);

        targetTypeGroupComposite.setTargetType(null);

        // Called last, because the base class clears the target; after that getTarget returns
        // null.
        super.widgetDisposed();

    }

    private void updateTabFolder() {
        // With a null target the selection is left unchanged. For example, a target with two run
        // combinations opens on the "Bar Chart" tab, while one with none opens on "Properties".
        if (getTarget() != null) {
            if (getTarget().getTargetRunCombinations().size() > 0) {
                targetsTabFolder.setSelection(resultsTabItem);
            }
            else {
                targetsTabFolder.setSelection(propertiesTabItem);
            }
        }
    }

    private void createTargetsTabFolder() {
        // Both content composites are created as children of the folder before the items, because
        // CTabItem.setControl needs an existing control whose parent is the folder.
        targetsTabFolder = new CTabFolder(getComposite(), SWT.FLAT | SWT.BORDER);
        targetsTabFolder.addSelectionListener(tabFolderListener);
        createPropertiesComposite();
        createResultsComposite();

        // create the resultTabItem
        resultsTabItem = new CTabItem(targetsTabFolder, SWT.NULL);
        resultsTabItem.setText("Bar Chart");
        resultsTabItem.setControl(resultsComposite);

        // create the propertiesTabItem
        propertiesTabItem = new CTabItem(targetsTabFolder, SWT.NULL);
        propertiesTabItem.setText("Properties");
        propertiesTabItem.setControl(scrolledPropertiesComposite);

    }

    private void createPropertiesComposite() {
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 1;
        gridLayout.verticalSpacing = 10;
        gridLayout.horizontalSpacing = 10;
        // Neither expand flag is set, so the content keeps the size set on it explicitly at the
        // end of this method.
        scrolledPropertiesComposite = new ScrolledComposite(targetsTabFolder, SWT.V_SCROLL | SWT.H_SCROLL);
        propertiesComposite = new Composite(scrolledPropertiesComposite, SWT.NULL);
        propertiesComposite.setLayout(gridLayout);
        scrolledPropertiesComposite.setContent(propertiesComposite);
        // create the properties group
        createPropertiesGroup();
        // create the target type group
        createTargetTypeGroup();
        // create the sequences group
        createSequencesGroup();
        // create the commercial assay group
        createCommercialAssayGroup();

        // Sets the content to its preferred size (-1 is SWT.DEFAULT for both hints), and only
        // after all four groups exist. Without this the content keeps its initial zero size and
        // the scrolled area shows nothing.
        propertiesComposite.setSize(propertiesComposite.computeSize(-1, -1));
    }

    private void createResultsComposite() {
        resultsComposite = new Composite(targetsTabFolder, SWT.NONE);
        resultsComposite.setLayout(new FillLayout());
        createTargetCnrqHistogramChart();
    }

    private void createTargetCnrqHistogramChart() {
        // The chart receives the target at construction and fills resultsComposite through that
        // composite's FillLayout.
        targetCnrqHistogramChartComposite = new TargetCnrqHistogramChartComposite(resultsComposite, SWT.BORDER, getTarget());
    }

    private void createPropertiesGroup() {
        // Filled from the target's name, official gene symbol and Entrez gene id; widgetDisposed
        // sets the same three values back to null.
        targetPropertiesComposite = new TargetPropertiesComposite(propertiesComposite, SWT.NONE);
        // initialize the targetPropertiesComposite
        targetPropertiesComposite.setTargetName(getTarget().name);
        targetPropertiesComposite.setOfficialGeneSymbolText(getTarget().officalGeneSymbol);
        targetPropertiesComposite.setEntrezGeneId(getTarget().entrezGeneId);
    }

    private void createTargetTypeGroup() {
        // The target type given here is set back to null in widgetDisposed.
        targetTypeGroupComposite = new TargetTypeGroupComposite(propertiesComposite, SWT.NONE);
        // initialize the targetTypeGroupComposite
        targetTypeGroupComposite.setTargetType(getTarget().targetType);
    }

    private void createSequencesGroup() {

        // Each text field gets its own GridData because SWT layout data must not be shared between
        // controls; the amplicon field is 400 wide against 150 for the primers and probes.
        GridData ampliconGridData = new GridData();
        ampliconGridData.widthHint = 400;

        GridData probe2GridData = new GridData();
        probe2GridData.widthHint = DEFAULT_TEXT_WIDTH;

        GridData probe1GridData = new GridData();
        probe1GridData.widthHint = DEFAULT_TEXT_WIDTH;

        GridData reversePrimerGridData = new GridData();
        reversePrimerGridData.widthHint = DEFAULT_TEXT_WIDTH;

        GridData forwardPrimerGridData = new GridData();
        forwardPrimerGridData.widthHint = DEFAULT_TEXT_WIDTH;

        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 2;

        // Two columns pair each label with its text field, giving five rows in order: forward
        // primer, reverse primer, probe 1, probe 2, amplicon.
        Group sequencesGroup = new Group(propertiesComposite, SWT.NONE);
        sequencesGroup.setText("Sequences");
        sequencesGroup.setLayout(gridLayout);

        CLabel forwardPrimerLabel = new CLabel(sequencesGroup, SWT.NONE);
        forwardPrimerLabel.setText("Forward Primer :");
        forwardPrimerLabel.setLayoutData(createDefaultLabelWidthGridData());

        // Each text field is created right after its label so that the pair fills one grid row,
        // then bound to the matching target property.
        forwardPrimerText = new StringBeedText(sequencesGroup);
        forwardPrimerText.setLayoutData(forwardPrimerGridData);
        forwardPrimerText.setBeed(getTarget().forwardPrimer);

        // Reverse primer
        // _____________________________________________________________________
        CLabel reversePrimerLabel = new CLabel(sequencesGroup, SWT.NONE);
        reversePrimerLabel.setText("Reverse Primer :");
        reversePrimerLabel.setLayoutData(createDefaultLabelWidthGridData());

        reversePrimerText = new StringBeedText(sequencesGroup);
        reversePrimerText.setLayoutData(reversePrimerGridData);
        reversePrimerText.setBeed(getTarget().reversePrimer);

        // Probe 1
        // _____________________________________________________________________
        CLabel probe1Label = new CLabel(sequencesGroup, SWT.NONE);
        probe1Label.setText("Probe 1 :");
        probe1Label.setLayoutData(createDefaultLabelWidthGridData());

        probe1Text = new StringBeedText(sequencesGroup);
        probe1Text.setLayoutData(probe1GridData);
        probe1Text.setBeed(getTarget().probe1);

        // Probe 2
        // _____________________________________________________________________
        CLabel probe2Label = new CLabel(sequencesGroup, SWT.NONE);
        probe2Label.setText("Probe 2 :");
        probe2Label.setLayoutData(createDefaultLabelWidthGridData());

        probe2Text = new StringBeedText(sequencesGroup);
        probe2Text.setLayoutData(probe2GridData);
        probe2Text.setBeed(getTarget().probe2);

        // Amplicon
        // _____________________________________________________________________
        CLabel ampliconLabel = new CLabel(sequencesGroup, SWT.NONE);
        ampliconLabel.setText("Amplicon :");
        ampliconLabel.setLayoutData(createDefaultLabelWidthGridData());

        ampliconText = new StringBeedText(sequencesGroup);
        ampliconText.setLayoutData(ampliconGridData);
        ampliconText.setBeed(getTarget().amplicon);
    }

    /**
     * Returns a new instance on every call so that no two labels share one GridData.
     */
    private GridData createDefaultLabelWidthGridData() {
        GridData assayGridData = new GridData();
        assayGridData.widthHint = DEFAULT_LABEL_WIDTH;
        return assayGridData;
    }

    private void createCommercialAssayGroup() {

        // This instance is used for the company label only; the order number label asks for a
        // fresh one.
        GridData gridData = createDefaultLabelWidthGridData();

        GridData orderNumberGridData = new GridData();
        orderNumberGridData.widthHint = DEFAULT_TEXT_WIDTH;

        GridData companyGridData = new GridData();
        companyGridData.widthHint = 400;

        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 2;

        // Uses the same two-column label-and-field layout as the sequences group, with company
        // (400 wide) above order number (150 wide).
        Group commercialAssayGroup = new Group(propertiesComposite, SWT.NONE);
        commercialAssayGroup.setText("Commercial Assay");
        commercialAssayGroup.setLayout(gridLayout);

        CLabel companyLabel = new CLabel(commercialAssayGroup, SWT.NONE);
        companyLabel.setText("Company :");
        companyLabel.setLayoutData(gridData);

        companyText = new StringBeedText(commercialAssayGroup);
        companyText.setLayoutData(companyGridData);
        companyText.setBeed(getTarget().company);

        CLabel orderNumberLabel = new CLabel(commercialAssayGroup, SWT.NONE);
        orderNumberLabel.setText("Order Number :");
        orderNumberLabel.setLayoutData(createDefaultLabelWidthGridData());

        orderNumberText = new StringBeedText(commercialAssayGroup);
        orderNumberText.setLayoutData(orderNumberGridData);
        orderNumberText.setBeed(getTarget().orderNumber);
    }

    /**
     * Delegates whatever tab is selected; the tab check lives only in canCopy.
     */
    public void copyContentsToClipboard() {
        targetCnrqHistogramChartComposite.copyContentsToClipboard();
    }

    public void printContents() {
        targetCnrqHistogramChartComposite.printContents();
    }

    public boolean canCopy() {
        // Compared by identity with the results item: on the properties tab the answer is false,
        // whatever the chart reports.
        if (targetsTabFolder.getSelection() == resultsTabItem) {
            return targetCnrqHistogramChartComposite.canCopy();
        }
        else {
            return false;
        }
    }

    /**
     * Works like canCopy, but asks the chart whether it can print.
     */
    public boolean canPrint() {
        if (targetsTabFolder.getSelection() == resultsTabItem) {
            return targetCnrqHistogramChartComposite.canPrint();
        }
        else {
            return false;
        }
    }

}
