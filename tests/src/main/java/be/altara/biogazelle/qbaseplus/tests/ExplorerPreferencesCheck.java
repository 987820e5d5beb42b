package be.altara.biogazelle.qbaseplus.tests;

import be.altara.biogazelle.qbaseplus.SemanticsPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.UIPlugin;

import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * K1-K4: each preference page, as Window > Preferences shows it, writes its first check box to its setting on OK
 * (General, Calculation in the calculation store, Sample types shown in charts, Network); the setting is put back.
 */
public final class ExplorerPreferencesCheck implements Runnable {

    private static final String PAGES = "be.altara.biogazelle.qbaseplus.eclipse.ui.preferences.";

    @Override
    public void run() {
        try {
            Workbench.start();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        IPreferenceStore ui = UIPlugin.getDefault().getPreferenceStore();
        page("general", ui, "unloadInactiveExperiments");
        page("calculate", SemanticsPlugin.getDefault().getPreferenceStore(), "autoRecalculate");
        page("showSample", ui, "show_UNKNOWN_sample");
        page("network", ui, "useProxyServer");
    }

    private static void page(String id, IPreferenceStore store, String key) {
        Workbench.ui(() -> {
            IPreferenceNode node = PlatformUI.getWorkbench().getPreferenceManager().find(
                    id.equals("general") ? PAGES + id : PAGES + "general/" + PAGES + id);
            Check.that(node != null, "a preference page " + id);
            node.createPage();
            PreferencePage page = (PreferencePage) node.getPage();
            Shell shell = new Shell(PlatformUI.getWorkbench().getDisplay());
            try {
                page.createControl(shell);
                Button box = firstCheckBox((Composite) page.getControl());
                Check.equal(store.getBoolean(key), box.getSelection(), id + " shows " + key);
                for (int click = 0; click < 2; click++) {
                    box.setSelection(!box.getSelection());
                    box.notifyListeners(SWT.Selection, null);
                    Check.that(page.performOk(), id + " accepts OK");
                    Check.equal(box.getSelection(), store.getBoolean(key), key + " after OK on " + id);
                }
            } finally {
                shell.dispose();
                node.disposeResources();
            }
            return null;
        });
    }

    private static Button firstCheckBox(Composite composite) {
        for (Control control : composite.getChildren()) {
            if (control instanceof Button && (control.getStyle() & SWT.CHECK) != 0) {
                return (Button) control;
            }
            if (control instanceof Composite && firstCheckBox((Composite) control) != null) {
                return firstCheckBox((Composite) control);
            }
        }
        return null;
    }
}
