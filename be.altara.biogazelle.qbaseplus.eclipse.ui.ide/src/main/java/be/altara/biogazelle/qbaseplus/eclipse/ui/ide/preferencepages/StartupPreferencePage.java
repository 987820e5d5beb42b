/*
 * Builds a preference page with two checkboxes that control startup: whether to prompt for a
 * workspace and whether to use the analysis wizard. Each box is loaded from its stored setting
 * when the page contents are created, and it writes back on every click rather than in performOk.
 * createContents must run before performDefaults, because the buttons are only assigned there.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.ide.preferencepages;

import be.altara.biogazelle.qbaseplus.eclipse.ui.ide.application.dialogs.ChooseWorkspaceData;
import be.altara.biogazelle.qbaseplus.eclipse.ui.preferences.PreferenceUtils;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class StartupPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {
    private Button launchPromptButton;
    private Button useAnalysisWizardButton;

    @Override
    public void init(IWorkbench workbench) {
    }

    @Override
    protected void performDefaults() {
        // Only the launch prompt box is reset to checked. setSelection raises no selection event,
        // so the listener that stores the value does not run here.
        launchPromptButton.setSelection(true);
        super.performDefaults();
    }

    @Override
    protected Control createContents(final Composite parent) {
        Composite container = createComposite(parent);
        createLaunchPromptPref(container);
        // An empty label that fills both directions takes up the remaining space, which keeps the
        // checkboxes at the top.
        new Label(container, SWT.NONE).setLayoutData(new GridData(GridData.FILL_BOTH));
        return container;
    }

    private Composite createComposite(final Composite parent) {
        Composite ret = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        // With no margins the checkboxes line up with the page's own edge, and the container fills
        // its cell in both directions.
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        ret.setLayout(layout);

        GridData gridData = new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL);
        ret.setLayoutData(gridData);
        return ret;
    }

    private void createLaunchPromptPref(final Composite container) {
        // Create the launch prompt checkbox.
        launchPromptButton = new Button(container, SWT.CHECK);
        launchPromptButton.setText("Prompt for workspace on startup");
        launchPromptButton.setFont(container.getFont());

        // Load the show dialog setting.
        launchPromptButton.setSelection(ChooseWorkspaceData.getShowDialogValue());

        launchPromptButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Each toggle is saved at once through ChooseWorkspaceData, not when the page is
                // applied.
                ChooseWorkspaceData.setShowDialogValue(launchPromptButton.getSelection());
            }
        });

        // Wizard preference
        useAnalysisWizardButton = new Button(container, SWT.CHECK);
        useAnalysisWizardButton.setText("Use analysis wizard on startup");
        useAnalysisWizardButton.setFont(container.getFont());
        useAnalysisWizardButton.setSelection(PreferenceUtils.useAnalysisWizard());

        useAnalysisWizardButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                PreferenceUtils.setUseAnalysisWizard(useAnalysisWizardButton.getSelection());
            }
        });

    }
}
