/*
 * Wizard page for manual import configuration that wraps ManualImportComposite. Each selection
 * event from the composite reruns validate, which makes the page complete only when an input
 * format is selected. initialize hands the files and detected formats to the composite and must
 * follow createControl. The getters read the current choices straight from the composite.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.imports.run;

import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.run.composites.ManualImportComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.preferences.OpenRunType;
import be.altara.biogazelle.qbaseplus.importstrategy.parsers.WellInformationType;
import be.altara.biogazelle.qbaseplus.importstrategy.runs.InputFormat;

import java.io.File;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

public class ManualImportPage extends WizardPage {

    private ManualImportComposite control;

    public ManualImportPage(String pageName) {
        super(pageName);
        setTitle("Manual import configuration");
    }

    public void createControl(Composite parent) {
        control = new ManualImportComposite(parent, SWT.NONE, new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                validate();
            }
        });
        setControl(control);
        // The page stays incomplete until a selection event yields a non-null input format.
        setPageComplete(false);
    }

    private void validate() {
        boolean inputformatPresent = control.getSelectedInputformat() != null;
        setPageComplete(inputformatPresent);
    }

    public InputFormat getInputFormat() {
        return control.getSelectedInputformat();
    }

    public void initialize(List<File> files, Set<InputFormat> detected) {
        // Requires createControl first, since control is null until then.
        control.initialize(files, detected);

    }

    public WellInformationType getWellInformationType() {
        return control.getWellInformationType();
    }

    public String getWellInformationDelimiter() {
        return control.getWellInformationDelimiter();
    }

    public String getCustomRunName() {
        return control.getCustomRunName();
    }

    /**
     * @return the selected open run choice in the manual import page
     */
    public OpenRunType getOpenRunType() {
        return control.getOpenRunType();
    }
}
