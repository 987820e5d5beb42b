/*
 * Preference page of six checkboxes, one for each sample type, controlling whether samples of that
 * type are shown. Each checkbox is bound to a P_SHOW_SAMPLE_* key in the UI plugin's preference
 * store. FieldEditorPreferencePage loads those values into the editors and writes them back when
 * the user applies or presses OK.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.preferences;

import be.altara.biogazelle.qbaseplus.eclipse.ui.UIPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.SampleUtils;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class ShowSamplePreferencePage extends FieldEditorPreferencePage
        implements IWorkbenchPreferencePage {

    /**
     * The GRID style lays each field editor out in grid columns. Setting the store in the
     * constructor ensures the editors created later in createFieldEditors read and write the UI
     * plugin's store, the same store PreferenceUtils resets.
     */
    public ShowSamplePreferencePage(){
        super(FieldEditorPreferencePage.GRID);
        setPreferenceStore(UIPlugin.getDefault().getPreferenceStore());
    }

    public void init(IWorkbench workbench) {
    	// do nothing
    }

    @Override
    protected void createFieldEditors() {
        // Each label is built from SampleUtils' display string for the sample type, for example
        // "Show " + name + " samples". The order of these addField calls sets the order of the
        // checkboxes on the page.
        addField( new BooleanFieldEditor(
                PreferenceConstants.P_SHOW_SAMPLE_UNKNOWN,
                "Show " + SampleUtils.getSampleTypeAsString(SampleType.UNKNOWN) + " samples",
                getFieldEditorParent()) );

        addField( new BooleanFieldEditor(
                PreferenceConstants.P_SHOW_SAMPLE_STANDARD,
                "Show " + SampleUtils.getSampleTypeAsString(SampleType.STANDARD) + " samples",
                getFieldEditorParent()) );

        addField( new BooleanFieldEditor(
                PreferenceConstants.P_SHOW_SAMPLE_NO_TEMPLATE,
                "Show " + SampleUtils.getSampleTypeAsString(SampleType.NO_TEMPLATE) + " samples",
                getFieldEditorParent()) );

        addField( new BooleanFieldEditor(
                PreferenceConstants.P_SHOW_SAMPLE_NO_AMPLIFICATION,
                "Show " + SampleUtils.getSampleTypeAsString(SampleType.NO_AMPLIFICATION) + " samples",
                getFieldEditorParent()) );

        addField( new BooleanFieldEditor(
                PreferenceConstants.P_SHOW_SAMPLE_MINUS_RT,
                "Show " + SampleUtils.getSampleTypeAsString(SampleType.MINUS_RT) + " samples",
                getFieldEditorParent()) );

        addField( new BooleanFieldEditor(
                PreferenceConstants.P_SHOW_SAMPLE_POSITIVE_CONTROL,
                "Show " + SampleUtils.getSampleTypeAsString(SampleType.POSITIVE_CONTROL) + " samples",
                getFieldEditorParent()) );
    }
}
