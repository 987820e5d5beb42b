/*
 * Builds the quality control settings form as three stacked SWT groups of labelled numeric text
 * fields and check boxes inside a given parent composite. The constructor lays out the parent,
 * runs the three group builders (which assign the protected widget fields), and only then
 * registers each of the sixteen editable controls with the BeedControlEditor. widgetDisposed
 * unregisters the same sixteen controls and must be given the same editor. Each data exclusion
 * check box has a listener that resets it to false when the matching licensed action is not
 * allowed. Subclasses reach the widgets through the protected fields.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.composites;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.BeedControlEditor;
import be.altara.biogazelle.qbaseplus.licensing.constraints.Constraints;
import be.altara.biogazelle.qbaseplus.licensing.constraints.LicensedAction;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.BeedUtil;

import org.beedraz.eclipse.ui.jface.BeedControlEvent;
import org.beedraz.eclipse.ui.jface.BeedControlListener;
import org.beedraz.eclipse.ui.jface.EditableBeedControl;
import org.beedraz.eclipse.ui.jface.property.simple.bool.BooleanBeedCheckBox;
import org.beedraz.eclipse.ui.jface.property.simple.decimal.DoubleBeedText;
import org.beedraz.semantics_II.expression.bool.EditableBooleanBeed;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 *
 * This abstract super class contains the widgets of the experiment quality
 * control settings.
 *
 * Widgets:
 * <b>Quality control criteria</b>
 * - Replicate variability (difference in Cq): must be >
 * - Lower and upper boundary of Cq range for positive controls
 * - Negative control threshold (difference in Cq between sample with highest Cq value and control); must be <
 * - Reference target stability measure - geNorm M value, must be >
 * - CV, must be >
 *
 * <b>Data exclusion criteria</b>
 * - Wells with too high Cq exclusion (checkbox), must be > (value)
 * - Wells with too low Cq exclusion (checkbox), must be < (value)
 * - Target-sample combination with average Cq value (checkbox), must be > (value)
 * - Difference to negative control sample (checkbox), must be < (value)
 *
 * <b>Copy number analysis criteria</b>
 * - Lower boundary normal copy
 * - Upper boundary normal copy
 *
 */
public abstract class AbstractExperimentQualityControlSettingsComposite
{
    /**
     * Caption texts for the group headers and the row labels. They are display text only and no
     * logic depends on them.
     */
    private static final String LABEL_QUALITY_CONTROL_CRITERIA = "Quality control criteria";
    private static final String LABEL_REPLICATE_VARIABILITY = "Replicate variability (difference in Cq)";
    private static final String LABEL_NEGATIVE_CONTROL_THRESHOLD = "Negative control threshold (difference in Cq between sample with highest Cq value and control)";
    private static final String LABEL_M = "Reference target stability - geNorm M value";
    private static final String LABEL_CV = "Reference target stability - coefficient of variation";

    /**
     * Comparison signs, each shown in its own CLabel between a row's label and its text field.
     * They only tell the user how the value is compared; nothing here evaluates them.
     */
    private static final String COMPARATOR_REPLICATE_VARIABILITY = ">";
    private static final String COMPARATOR_NEGATIVE_CONTROL_THRESHOLD = "<";
    private static final String COMPARATOR_M = ">";
    private static final String COMPARATOR_CV = ">";

    private static final String MIN_CQ_CRITERIA_LABEL = "Lower boundary of Cq range for positive controls";
    private static final String MAX_CQ_CRITERIA_LABEL = "Upper boundary of Cq range for positive controls";

    private static final String LABEL_DATA_EXCLUSION_CRITERIA = "Data exclusion criteria";
    private static final String LABEL_WELL_MAXIMUM_CQ = "Wells with too high Cq";
    private static final String LABEL_WELL_MINIMUM_CQ = "Wells with too low Cq";
    private static final String LABEL_TSC_AVG_CQ = "Target-sample combination with average Cq value";
    private static final String LABEL_DIFFERENCE_NEGATIVE_CONTROL = "Difference to negative control sample";

    private static final String COMPARATOR_WELL_MAXIMUM_CQ = ">";
    private static final String COMPARATOR_WELL_MINIMUM_CQ = "<";
    private static final String COMPARATOR_TSC_AVG_CQ = ">";
    private static final String COMPARATOR_DIFFERENCE_NEGATIVE_CONTROL = "<";

    private static final String LABEL_COPY_NUMBER_ANALYSIS = "Copy number analysis";
    private static final String LABEL_LOWER_BOUNDARY_NORMAL_COPY = "Lower boundary normal copy";
    private static final String LABEL_UPPER_BOUNDARY_NORMAL_COPY = "Upper boundary normal copy";

    /**
     * All widget fields start as null and are assigned during construction by the group builders.
     * Registering or unregistering a field that was never assigned would pass null to the editor.
     */
    protected DoubleBeedText $replicateVariabilityText = null;

    protected DoubleBeedText minCqForPositiveControlText = null;
    protected DoubleBeedText maxCqForPositiveControlText = null;

    protected DoubleBeedText $negativeControlThresholdText = null;
    protected DoubleBeedText $targetStabilityMeasureText = null;
    protected DoubleBeedText $coefficientOfVariationText = null;

    protected BooleanBeedCheckBox wellMaximumCqCheckBox = null;
    protected BooleanBeedCheckBox wellMinimumCqCheckBox = null;

    protected DoubleBeedText wellMaximumCqText = null;
    protected DoubleBeedText wellMinimumCqText = null;

    protected BooleanBeedCheckBox $targetSampleCombinationAverageCqCheckBox = null;
    protected DoubleBeedText $targetSampleCombinationAverageCqText = null;

    protected BooleanBeedCheckBox $differenceNegativeControlCheckBox = null;
    protected DoubleBeedText $differenceNegativeControlText = null;

    protected DoubleBeedText $lowerBoundaryNormalCopyText = null;
    protected DoubleBeedText $upperBoundaryNormalCopyText = null;

    /**
     * A GridLayout left at its default of one column is set on the parent, so the three groups
     * stack vertically with 10 pixels of spacing between them.
     */
    public AbstractExperimentQualityControlSettingsComposite(final Composite parent, final BeedControlEditor editor)
    {
        // set layout
        GridLayout layout = new GridLayout();
        layout.horizontalSpacing = 10;
        layout.verticalSpacing = 10;
        parent.setLayout(layout);

        // create widgets
        createAlertCriteriaGroup(parent);        
        createDataExclusionCriteriaGroup(parent);
        createCopyNumberAnalysisGroup(parent);
        
        // register beed controls
        editor.registerBeedControl((EditableBeedControl) this.$replicateVariabilityText);
        editor.registerBeedControl((EditableBeedControl) this.$negativeControlThresholdText);
        editor.registerBeedControl((EditableBeedControl) this.$targetStabilityMeasureText);
        editor.registerBeedControl((EditableBeedControl) this.$coefficientOfVariationText);
        editor.registerBeedControl((EditableBeedControl) this.wellMaximumCqCheckBox);
        editor.registerBeedControl((EditableBeedControl) this.wellMaximumCqText);
        editor.registerBeedControl((EditableBeedControl) this.wellMinimumCqCheckBox);
        editor.registerBeedControl((EditableBeedControl) this.wellMinimumCqText);
        editor.registerBeedControl((EditableBeedControl) this.$targetSampleCombinationAverageCqCheckBox);
        editor.registerBeedControl((EditableBeedControl) this.$targetSampleCombinationAverageCqText);
        editor.registerBeedControl((EditableBeedControl) this.$differenceNegativeControlCheckBox);
        editor.registerBeedControl((EditableBeedControl) this.$differenceNegativeControlText);
        editor.registerBeedControl((EditableBeedControl) this.$lowerBoundaryNormalCopyText);
        editor.registerBeedControl((EditableBeedControl) this.$upperBoundaryNormalCopyText);
        editor.registerBeedControl((EditableBeedControl) this.maxCqForPositiveControlText);
        editor.registerBeedControl((EditableBeedControl) this.minCqForPositiveControlText);
    }

    /**
     * This is the counterpart of the constructor's registration and walks the same sixteen
     * controls. A control added to one list but not the other stays registered with the editor
     * after disposal. The method is final, so subclasses cannot change the set that is released.
     */
    public final void widgetDisposed(final BeedControlEditor editor)
    {
        // unregister beed controls
        editor.unregisterBeedControl((EditableBeedControl) this.$replicateVariabilityText);
        editor.unregisterBeedControl((EditableBeedControl) this.$negativeControlThresholdText);
        editor.unregisterBeedControl((EditableBeedControl) this.$targetStabilityMeasureText);
        editor.unregisterBeedControl((EditableBeedControl) this.$coefficientOfVariationText);
        editor.unregisterBeedControl((EditableBeedControl) this.wellMaximumCqCheckBox);
        editor.unregisterBeedControl((EditableBeedControl) this.wellMaximumCqText);
        editor.unregisterBeedControl((EditableBeedControl) this.wellMinimumCqCheckBox);
        editor.unregisterBeedControl((EditableBeedControl) this.wellMinimumCqText);
        editor.unregisterBeedControl((EditableBeedControl) this.$targetSampleCombinationAverageCqCheckBox);
        editor.unregisterBeedControl((EditableBeedControl) this.$targetSampleCombinationAverageCqText);
        editor.unregisterBeedControl((EditableBeedControl) this.$differenceNegativeControlCheckBox);
        editor.unregisterBeedControl((EditableBeedControl) this.$differenceNegativeControlText);
        editor.unregisterBeedControl((EditableBeedControl) this.$lowerBoundaryNormalCopyText);
        editor.unregisterBeedControl((EditableBeedControl) this.$upperBoundaryNormalCopyText);
        editor.unregisterBeedControl((EditableBeedControl) this.maxCqForPositiveControlText);
        editor.unregisterBeedControl((EditableBeedControl) this.minCqForPositiveControlText);
    }

    /**
     * Builds a three-column grid whose rows are label, comparator, text field. The two
     * positive-control rows have no comparator, so their labels span two columns to keep their
     * text fields in the third column.
     */
    private void createAlertCriteriaGroup(final Composite parent)
    {
        GridLayout layout = new GridLayout();
        layout.numColumns = 3;

        Group alertGroup =  new Group(parent, SWT.NONE);
        alertGroup.setText(LABEL_QUALITY_CONTROL_CRITERIA);
        alertGroup.setLayout(layout);

        // replicate variability (difference in Cq)

        CLabel labelReplicateVariability = new CLabel(alertGroup, SWT.NONE);
        labelReplicateVariability.setText(LABEL_REPLICATE_VARIABILITY);

        CLabel exclamationSignAlertCriteria = new CLabel(alertGroup, SWT.NONE);
        exclamationSignAlertCriteria.setText(COMPARATOR_REPLICATE_VARIABILITY);

        // createCopyTextGridData is called once per control, so each widget gets its own GridData
        // with a 100 pixel width hint.
        $replicateVariabilityText = new DoubleBeedText(alertGroup);
        $replicateVariabilityText.setLayoutData(createCopyTextGridData());


        // The lower-boundary field fills its cell horizontally, unlike the other fields, which
        // keep the default alignment at the 100 pixel hint.
        GridData textGridData = createCopyTextGridData();
        textGridData.horizontalAlignment = SWT.FILL;
        
        // A span of 2 makes the label cover both the label column and the comparator column.
        // Without it, the text field would move into the comparator column and shift the later
        // rows.
        GridData minAndMaxCqLabelGridData = new GridData();
        minAndMaxCqLabelGridData.horizontalSpan  = 2;
        
        CLabel labelMinCqCriteria = new CLabel(alertGroup, SWT.NONE);
        labelMinCqCriteria.setLayoutData(minAndMaxCqLabelGridData);
        labelMinCqCriteria.setText(MIN_CQ_CRITERIA_LABEL);
        
        minCqForPositiveControlText = new DoubleBeedText(alertGroup);
        minCqForPositiveControlText.setLayoutData(textGridData);

        // The upper-boundary row builds its own GridData objects instead of reusing the
        // lower-boundary ones, so each control keeps separate layout data.
        GridData maxGriddata = createCopyTextGridData();
        maxGriddata.horizontalAlignment = SWT.FILL;
        
        GridData maxMinAndMaxCqLabelGridData = new GridData();
        maxMinAndMaxCqLabelGridData.horizontalSpan  = 2;
        
        CLabel labelMaxCqCriteria = new CLabel(alertGroup, SWT.NONE);
        labelMaxCqCriteria.setText(MAX_CQ_CRITERIA_LABEL);
        labelMaxCqCriteria.setLayoutData(maxMinAndMaxCqLabelGridData);
        
        maxCqForPositiveControlText = new DoubleBeedText(alertGroup);
        maxCqForPositiveControlText.setLayoutData(maxGriddata);
        
        // negative control threshold

        CLabel labelNegativeControlThreshold = new CLabel(alertGroup, SWT.NONE);
        labelNegativeControlThreshold.setText(LABEL_NEGATIVE_CONTROL_THRESHOLD);

        // Only the local reference is reassigned here. Each comparator CLabel stays a child of the
        // group, so reusing the variable does not remove the earlier label.
        exclamationSignAlertCriteria = new CLabel(alertGroup, SWT.NONE);
        exclamationSignAlertCriteria.setText(COMPARATOR_NEGATIVE_CONTROL_THRESHOLD);

        $negativeControlThresholdText = new DoubleBeedText(alertGroup);
        $negativeControlThresholdText.setLayoutData(createCopyTextGridData());

        // target stability measure

        CLabel labelTargetStabilityMeasure = new CLabel(alertGroup, SWT.NONE);
        labelTargetStabilityMeasure.setText(LABEL_M);

        exclamationSignAlertCriteria = new CLabel(alertGroup, SWT.NONE);
        exclamationSignAlertCriteria.setText(COMPARATOR_M);

        $targetStabilityMeasureText = new DoubleBeedText(alertGroup);
        $targetStabilityMeasureText.setLayoutData(createCopyTextGridData());

        // coefficient of variation

        CLabel labelCv = new CLabel(alertGroup, SWT.NONE);
        labelCv.setText(LABEL_CV);

        exclamationSignAlertCriteria = new CLabel(alertGroup, SWT.NONE);
        exclamationSignAlertCriteria.setText(COMPARATOR_CV);

        $coefficientOfVariationText = new DoubleBeedText(alertGroup);
        $coefficientOfVariationText.setLayoutData(createCopyTextGridData());
    }

    /**
     * Builds a three-column grid whose rows are check box, comparator, text field. The check box
     * carries the row's caption, so no separate label is needed. Each check box gets a listener
     * that runs the licence check for its row.
     */
    private void createDataExclusionCriteriaGroup(final Composite parent)
    {
        GridLayout layout = new GridLayout();
        layout.numColumns = 3;

        Group alertGroup =  new Group(parent, SWT.NONE);
        alertGroup.setText(LABEL_DATA_EXCLUSION_CRITERIA);
        alertGroup.setLayout(layout);
        

        // wells with too high Cq

        wellMaximumCqCheckBox = new BooleanBeedCheckBox(alertGroup);
        wellMaximumCqCheckBox.setLabel(LABEL_WELL_MAXIMUM_CQ);
        // The listener runs on every change of this control. The handler can write FALSE back into
        // the same beed, so a tick without the right licence is reverted at once.
        wellMaximumCqCheckBox.addListener(new BeedControlListener()
        {
            public void beedControlChanged(BeedControlEvent beedControlEvent)
            {
                handleWellMaximumCqChanged();
            }
        });
        CLabel exclamationSignAlertCriteria = new CLabel(alertGroup, SWT.NONE);
        exclamationSignAlertCriteria.setText(COMPARATOR_WELL_MAXIMUM_CQ);

        wellMaximumCqText = new DoubleBeedText(alertGroup);
        wellMaximumCqText.setLayoutData(createCopyTextGridData());

        // wells with too low Cq

        wellMinimumCqCheckBox = new BooleanBeedCheckBox(alertGroup);
        // This check box is guarded by the same licensed action as the too-high Cq check box.
        wellMinimumCqCheckBox.setLabel(LABEL_WELL_MINIMUM_CQ);
        wellMinimumCqCheckBox.addListener(new BeedControlListener()
        {
            public void beedControlChanged(BeedControlEvent beedControlEvent)
            {
                handleWellMinimumCqChanged();
            }
        });
        exclamationSignAlertCriteria = new CLabel(alertGroup, SWT.NONE);
        exclamationSignAlertCriteria.setText(COMPARATOR_WELL_MINIMUM_CQ);

        wellMinimumCqText = new DoubleBeedText(alertGroup);
        wellMinimumCqText.setLayoutData(createCopyTextGridData());


        // target-sample combination with average Cq
        $targetSampleCombinationAverageCqCheckBox = new BooleanBeedCheckBox(alertGroup);
        $targetSampleCombinationAverageCqCheckBox.setLabel(LABEL_TSC_AVG_CQ);
        // This check box is guarded by a separate licensed action, DATA_EXCLUSION_AVERAGE_CQ.
        $targetSampleCombinationAverageCqCheckBox.addListener(new BeedControlListener()
        {
            public void beedControlChanged(BeedControlEvent beedControlEvent)
            {
                handleTargetSampleCombinationAverageCqChanged();
            }
        });
        exclamationSignAlertCriteria = new CLabel(alertGroup, SWT.NONE);
        exclamationSignAlertCriteria.setText(COMPARATOR_TSC_AVG_CQ);

        $targetSampleCombinationAverageCqText = new DoubleBeedText(alertGroup);
        $targetSampleCombinationAverageCqText.setLayoutData(createCopyTextGridData());

        // Difference to negative control sample

        $differenceNegativeControlCheckBox = new BooleanBeedCheckBox(alertGroup);
        $differenceNegativeControlCheckBox.setLabel(LABEL_DIFFERENCE_NEGATIVE_CONTROL);
        // The negative-control check box is guarded by DATA_EXCLUSION_NEGATIVE_CONTROL.
        $differenceNegativeControlCheckBox.addListener(new BeedControlListener()
        {
            public void beedControlChanged(BeedControlEvent beedControlEvent)
            {
                handleDifferenceNegativeControlChanged();
            }
        });
        exclamationSignAlertCriteria = new CLabel(alertGroup, SWT.NONE);
        exclamationSignAlertCriteria.setText(COMPARATOR_DIFFERENCE_NEGATIVE_CONTROL);

        $differenceNegativeControlText = new DoubleBeedText(alertGroup);
        $differenceNegativeControlText.setLayoutData(createCopyTextGridData());
    }

    /**
     * A two-column grid of label and text field. The copy number bounds have no comparator column.
     */
    private void createCopyNumberAnalysisGroup(final Composite parent)
    {
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;

        Group alertGroup =  new Group(parent, SWT.NONE);
        alertGroup.setText(LABEL_COPY_NUMBER_ANALYSIS);
        alertGroup.setLayout(layout);

        CLabel labelLowerBoundaryCopyNumber = new CLabel(alertGroup, SWT.NONE);
        labelLowerBoundaryCopyNumber.setText(LABEL_LOWER_BOUNDARY_NORMAL_COPY);
        
        this.$lowerBoundaryNormalCopyText = new DoubleBeedText(alertGroup);
        this.$lowerBoundaryNormalCopyText.setLayoutData(createCopyTextGridData());

        CLabel labelUpperBoundaryCopyNumber = new CLabel(alertGroup, SWT.NONE);
        labelUpperBoundaryCopyNumber.setText(LABEL_UPPER_BOUNDARY_NORMAL_COPY);
        
        this.$upperBoundaryNormalCopyText = new DoubleBeedText(alertGroup);
        this.$upperBoundaryNormalCopyText.setLayoutData(createCopyTextGridData());
    }

    /**
     * Returns a new GridData with only a 100 pixel width hint and otherwise default values.
     * Callers may change the alignment of the returned object without affecting other controls.
     */
    private GridData createCopyTextGridData()
    {
        GridData gridDataCntTextTxt = new GridData();
        gridDataCntTextTxt.widthHint = 100;
        return gridDataCntTextTxt;
    }

    /**
     * Runs whenever the too-high Cq check box changes. If Constraints does not allow
     * DATA_EXCLUSION_WELL_CQ, the box's beed is set to FALSE through BeedUtil. The cast assumes
     * the box's beed is an EditableBooleanBeed. When the action is allowed, nothing is done.
     */
    private void handleWellMaximumCqChanged()
    {
        if (!Constraints.actionAllowed(LicensedAction.DATA_EXCLUSION_WELL_CQ))
            BeedUtil.updateBeedValue((EditableBooleanBeed) this.wellMaximumCqCheckBox.getBeed(), Boolean.FALSE);
    }

    /**
     * Same rule as for the too-high Cq box and the same licensed action, DATA_EXCLUSION_WELL_CQ,
     * so both well Cq exclusions are enabled or blocked together.
     */
    private void handleWellMinimumCqChanged()
    {
        if (!Constraints.actionAllowed(LicensedAction.DATA_EXCLUSION_WELL_CQ))
            BeedUtil.updateBeedValue((EditableBooleanBeed) this.wellMinimumCqCheckBox.getBeed(), Boolean.FALSE);
    }

    /**
     * Forces the average Cq exclusion box back to FALSE unless DATA_EXCLUSION_AVERAGE_CQ is
     * allowed.
     */
    private void handleTargetSampleCombinationAverageCqChanged()
    {
        if (!Constraints.actionAllowed(LicensedAction.DATA_EXCLUSION_AVERAGE_CQ))
            BeedUtil.updateBeedValue((EditableBooleanBeed) this.$targetSampleCombinationAverageCqCheckBox.getBeed(), Boolean.FALSE);
    }

    /**
     * Forces the negative-control difference box back to FALSE unless
     * DATA_EXCLUSION_NEGATIVE_CONTROL is allowed.
     */
    private void handleDifferenceNegativeControlChanged()
    {
        if (!Constraints.actionAllowed(LicensedAction.DATA_EXCLUSION_NEGATIVE_CONTROL))
            BeedUtil.updateBeedValue((EditableBooleanBeed) this.$differenceNegativeControlCheckBox.getBeed(), Boolean.FALSE);
    }
}
