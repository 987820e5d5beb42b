/*
 * Offers a single checkbox stored under "autoRecalculate" in the SemanticsPlugin preference store,
 * not the UI plug-in store the other pages here use; the inherited field-editor page loads it on
 * opening and writes it back on OK.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.preferences;

import be.altara.biogazelle.qbaseplus.SemanticsPlugin;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class CalculatePreferencePage extends FieldEditorPreferencePage
        implements
            IWorkbenchPreferencePage {

    public CalculatePreferencePage() {
        super(GRID);
        setPreferenceStore(SemanticsPlugin.getDefault().getPreferenceStore());
    }

    @SuppressWarnings("nls")
    @Override
    protected void createFieldEditors() {
        addField(new BooleanFieldEditor("autoRecalculate", "Recalculate automatically",
                getFieldEditorParent()));
    }

    public void init(final IWorkbench workbench) {

    }
}
