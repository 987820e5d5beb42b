package be.altara.biogazelle.qbaseplus.eclipse.ui.ide.application;

import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.associationwizard.FileAssociationWizard;
import be.altara.eclipse.ui.WorkbenchUtils;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.ArrayList;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.PlatformUI;

/**
 * This class takes care of the files requested to SWT by the operating system and react to them.
 */
public class OpenDocumentEventProcessor implements Listener {

    /**
     * The operating system may deliver several documents before the next idle call.
     */
    private ArrayList<String> files = Lists.newArrayListWithCapacity(1);
    private static final String FILE_EXTENSION = ".rdml";

    public void handleEvent(Event event) {
        // Events with no text, or of any type other than OpenDocument, are ignored.
        if (event.text != null) {
            if (event.type == SWT.OpenDocument) {
                files.add(event.text);
            }
        }

    }

    /**
     * handles the OpenDocument request that are fired by the OS.
     */
    public void openFiles() {
        if (files.isEmpty()) {
            return;
        }

        // Only the most recent request is handled and the earlier ones are dropped. The list is
        // cleared before the wizard opens, so each request is handled at most once.
        String file = Iterables.getLast(files);
        // clear the files
        files.clear();
        // The match is case-sensitive, so "Run.RDML" is ignored.
        if (file.endsWith(FILE_EXTENSION)) {
            openImportWizard(file);
        }
    }

    /**
     * Opens/creates an FileAssociationWizard
     *
     * @param file
     *            theFile to import
     */
    private void openImportWizard(String file) {

        // Bring the application to top
        Display.getDefault().asyncExec(new Runnable() {
            @Override
            public void run() {
                // This is queued with asyncExec, so it runs on the UI thread once an event loop
                // turns again, which includes the wizard dialog's own loop.
                PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell().forceActive();
            }
        });

        // create and open wizard
        FileAssociationWizard w = new FileAssociationWizard();
        w.init(file);
        WizardDialog d = new WizardDialog(WorkbenchUtils.shell(), w);
        // This blocks until the wizard closes.
        d.open();

    }

}
