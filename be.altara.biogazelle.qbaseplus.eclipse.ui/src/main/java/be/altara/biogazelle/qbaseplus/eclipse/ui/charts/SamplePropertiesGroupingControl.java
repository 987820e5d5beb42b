/*
 * Builds an SWT group titled "Grouping" that holds two labelled sample-property combos, where
 * picking a property in the first combo enables the second and removes that property from its
 * choices. The constructor stores the parent and then calls createControls, which must create the
 * group first because every label and combo is parented to $group. The listener is attached last
 * because it reads both combo fields. Callers read the two choices through getValue1 and
 * getValue2, and the listeners they register are forwarded to both combos.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.charts;

import be.altara.biogazelle.qbaseplus.eclipse.ui.controls.SamplePropertiesCombo;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.eclipse.ui.customcontrol.PropertyEvent;
import be.altara.eclipse.ui.customcontrol.PropertyListener;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class SamplePropertiesGroupingControl {

    public static final String TITLE                = "Grouping";

    public static final String SELECT_PROPERTY_1 = "Property 1";
    public static final String SELECT_PROPERTY_2 = "Property 2";
    /**
     * Set by the constructor before createControls runs, because createGroupGridLayout reads it
     * through getParent to parent the new group.
     */
    protected Composite               $parent;
    protected Group                   $group         = null;

    private SamplePropertiesCombo samplePropertiesCombo1;
    private SamplePropertiesCombo samplePropertiesCombo2;

    /**
     * Creates a new SamplePropertiesGroupingControl.
     * 
     * @param parent
     *            the parent composite
     * @param experiment
     *            the selected experiment
     */
    public SamplePropertiesGroupingControl(Composite parent, Experiment experiment) {
        $parent = parent;
        createControls(experiment);
    }

    /**
     * Order matters: the group must exist before the combos are placed in it, and the combo1
     * listener needs both combos already created. Subclasses override this to insert widgets
     * between the rows.
     */
    protected void createControls(Experiment experiment) {
        createGroupGridLayout(2);
        createSamplePropertiesCombo1(experiment);
        createSamplePropertiesCombo2(experiment);
        addPropertyListenerToSamplePropertiesCombo1();
    }

    /**
     * Keeps combo2 consistent with combo1 on every property change of combo1, so the two combos
     * can never offer the same grouping property.
     */
    protected void addPropertyListenerToSamplePropertiesCombo1() {
        samplePropertiesCombo1.addPropertyListener(new PropertyListener() {

            @Override
            public void propertyChanged(PropertyEvent e) {
                // A cleared first property also clears and disables the second, so a second
                // grouping level cannot exist without a first one.
                if(samplePropertiesCombo1.getSelection() == null) {
                    samplePropertiesCombo2.setEnabled(false);
                    samplePropertiesCombo2.setPropertySelection(null);
                } else {
                    // Example: if combo1 selects "Tissue", combo2 gets the exclusion list
                    // ["Tissue"] and is enabled. Each change replaces the previous exclusion list,
                    // so only the current first choice is hidden.
                    Collection<String> excludeProperties = new ArrayList<String>(1);
                    excludeProperties.add(samplePropertiesCombo1.getSelection());
                    samplePropertiesCombo2.setExcludeProperties(excludeProperties);
                    samplePropertiesCombo2.setEnabled(true);
                }
            }

        });
    }

    protected void createSamplePropertiesCombo2(Experiment experiment) {
        CLabel label2 = new CLabel($group, SWT.NONE);
        label2.setText(SELECT_PROPERTY_2 + " :");
        label2.setLayoutData(labelGridData());
        // Placed after label2 in the same group, so with two columns the label sits in column one
        // and the combo in column two of the second row.
        samplePropertiesCombo2 = new SamplePropertiesCombo($group, true, experiment);
        samplePropertiesCombo2.setLayout(createGridLayoutForSamplepropertiesCombo());
        samplePropertiesCombo2.setLayoutData(createGridDataForSamplePropertiesCombo());
    }

    protected void createSamplePropertiesCombo1(Experiment experiment) {
        CLabel label1 = new CLabel($group, SWT.NONE);
        label1.setText(SELECT_PROPERTY_1 + " :");
        label1.setLayoutData(labelGridData());
        samplePropertiesCombo1 = new SamplePropertiesCombo($group, true, experiment);
        samplePropertiesCombo1.setLayout(createGridLayoutForSamplepropertiesCombo());
        samplePropertiesCombo1.setLayoutData(createGridDataForSamplePropertiesCombo());
    }

    /**
     * Fills its cell in both directions but grabs only spare horizontal space, so the combos widen
     * with the group while rows keep their natural height.
     */
    private GridData createGridDataForSamplePropertiesCombo() {
        return new GridData(GridData.FILL, GridData.FILL, true, false);
    }

    /**
     * All margins and spacing are zero, so the combo's own children sit flush inside their grid
     * cell and line up with the labels.
     */
    private GridLayout createGridLayoutForSamplepropertiesCombo() {
        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.verticalSpacing = 0;
        layout.horizontalSpacing = 0;
        return layout;
    }

    /**
     * Creates the group itself as well as its layout, so it has to run before any method that adds
     * children to $group.
     */
    protected void createGroupGridLayout(int numberOfColumns) {
        GridLayout layout = new GridLayout();
        layout.numColumns = numberOfColumns;

        $group = new Group(getParent(), SWT.NONE);
        $group.setLayout(layout);
        $group.setText(TITLE);
    }

    /**
     * Labels are top-aligned in their cell and given a 70-pixel minimum width, so the label column
     * keeps a fixed start when a combo row grows taller.
     */
    private GridData labelGridData() {
        GridData data = new GridData();
        data.verticalAlignment = GridData.BEGINNING;
        data.minimumWidth = 70;
        return data;
    }

    /**
     * Applies to the group because it is the outermost widget this control adds to the parent.
     */
    public void setLayoutData(Object layoutData) {
        getGroup().setLayoutData(layoutData);
    }

    public final Composite getParent() {
        return $parent;
    }

    protected final Group getGroup() {
        return $group;
    }

    /**
     * The same listener goes on both combos, so it is notified when either grouping property
     * changes.
     */
    public void addPropertyListener(PropertyListener propertyListener) {
        samplePropertiesCombo1.addPropertyListener(propertyListener);
        samplePropertiesCombo2.addPropertyListener(propertyListener);
    }

    public void removePropertyListener(PropertyListener propertyListener) {
        samplePropertiesCombo1.removePropertyListener(propertyListener);
        samplePropertiesCombo2.removePropertyListener(propertyListener);
    }

    public String getValue1() {
        return samplePropertiesCombo1.getSelection();
    }

    public String getValue2() {
        return samplePropertiesCombo2.getSelection();
    }

    /**
     * Resets both selections to null.
     */
    public void setDefaultValue() {
        samplePropertiesCombo1.setPropertySelection(null);
        samplePropertiesCombo2.setPropertySelection(null);

    }
}
