/*
 * Builds the general settings page on the UI plug-in's preference store: checkboxes for unloading
 * experiments, storing login data and printing chart paths, plus radio groups choosing an export
 * format and when run editors open. The auto-unload checkbox is indented and enabled only while
 * the unload-request checkbox is ticked; updateFieldEditorsState applies that rule once stored
 * values are loaded and again on every toggle of the first checkbox. On OK the values are saved
 * first, and then, if storing login data is off, the login and password keys are reset.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.preferences;

import be.altara.biogazelle.qbaseplus.eclipse.ui.UIPlugin;
import be.altara.biogazelle.qbaseplus.exportstrategy.ExportFormat;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class GeneralPreferencePage extends FieldEditorPreferencePage
        implements
            IWorkbenchPreferencePage {

    public GeneralPreferencePage() {
        super(GRID);
        setPreferenceStore(UIPlugin.getDefault().getPreferenceStore());
    }

    public void createFieldEditors() {
        unloadInactiveExperiments = new BooleanFieldEditor(
                PreferenceConstants.P_UNLOAD_INACTIVE_EXPERIMENTS, // @NON-NLS-1@
                "&Request to unload open (loaded) experiments", // @NON-NLS-1@
                getFieldEditorParent()) {
            // Runs after the base class records the toggle, so getBooleanValue already returns the
            // new state when the dependent checkbox is enabled or disabled.
            @Override
            protected void valueChanged(final boolean oldValue,
                    final boolean newValue) {
                super.valueChanged(oldValue, newValue);
                updateFieldEditorsState();
            }
        };
        addField(unloadInactiveExperiments);

        autoUnloadExperiments = new BooleanFieldEditor(
                PreferenceConstants.P_AUTO_UNLOAD_EXPERIMENTS, // @NON-NLS-1@
                "&Automatically unload open (loaded) experiments to free memory for optimal performance", // @NON-NLS-1@
                getFieldEditorParent()) {

            @Override
            protected void doFillIntoGrid(final Composite parent,
                    final int numColumns) {
                // The cast relies on the base layout having given the checkbox GridData; the
                // 20-pixel indent shows this option as subordinate to the one above.
                super.doFillIntoGrid(parent, numColumns);
                ((GridData) getChangeControl(parent).getLayoutData()).horizontalIndent = 20;
            }
        };
        addField(autoUnloadExperiments);

        storeLoginData = new BooleanFieldEditor(
                PreferenceConstants.P_STORE_MYBIOGAZELLE_LOGIN_DATA, // @NON-NLS-1@
                "Store login data", // @NON-NLS-1@
                getFieldEditorParent());
        addField(storeLoginData);

        addField(new BooleanFieldEditor(PreferenceConstants.P_PRINT_CHART_BREADCRUMPS,
                "Include &path when printing charts", // @NON-NLS-1@
                getFieldEditorParent()));

        // Each row pairs a label with the stored value, so the key holds an ExportFormat constant
        // name such as "XLSX"; one column stacks the buttons vertically.
        addField(new RadioGroupFieldEditor(PreferenceConstants.P_EXPORT_FORMAT,
                "Select export format", // @NON-NLS-1@
                1,
                new String[][]{
                        {ExportFormat.CSV.getDescription(),
                                ExportFormat.CSV.name()},
                        {ExportFormat.XLS.getDescription(),
                                ExportFormat.XLS.name()},
                        {ExportFormat.XLSX.getDescription(),
                                ExportFormat.XLSX.name()}}, getFieldEditorParent()));

        addField(new RadioGroupFieldEditor(
                PreferenceConstants.P_IMPORT_OPEN_RUN_EDITOR,
                "Open run editors after import", // @NON-NLS-1@
                1,
                new String[][]{
                        {OpenRunType.NEVER.getDescription(),
                                OpenRunType.NEVER.name()},
                        {OpenRunType.SINGLE_RUN.getDescription(),
                                OpenRunType.SINGLE_RUN.name()},
                        {OpenRunType.ALWAYS.getDescription(),
                                OpenRunType.ALWAYS.name()}}, getFieldEditorParent()));
    }

    @Override
    protected void initialize() {
        // The base initialize loads stored values into the editors, and only after that does the
        // first checkbox reflect the store, so the enabled state must be computed second.
        super.initialize();
        updateFieldEditorsState();
    }

    // Need to be instance variables, because they are needed in several
    // methods of this class.
    private BooleanFieldEditor unloadInactiveExperiments;
    private BooleanFieldEditor autoUnloadExperiments;
    private BooleanFieldEditor storeLoginData;

    public void init(final IWorkbench workbench) {

    }

    private void updateFieldEditorsState() {
        // Both editors exist only once createFieldEditors has run, so this must not be called
        // before it.
        assert autoUnloadExperiments != null;
        assert unloadInactiveExperiments != null;
        autoUnloadExperiments.setEnabled(
                unloadInactiveExperiments.getBooleanValue(),
                getFieldEditorParent());
    }

    @Override
    public boolean performOk() {
        final boolean performOk = super.performOk();
        // Reads the checkbox itself rather than the store; PreferenceInitializer sets no defaults
        // for these two keys, so after the reset they read as the store's empty default.
        if (!storeLoginData.getBooleanValue()) {
            getPreferenceStore().setToDefault("myBiogazelleLogin");
            getPreferenceStore().setToDefault("myBiogazellePassword");
        }
        return performOk;
    }

}
