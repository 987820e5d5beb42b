package be.altara.biogazelle.qbaseplus.tests;

import be.altara.biogazelle.qbaseplus.SemanticsPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.UIPlugin;

import java.util.List;
import java.util.function.Consumer;

import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * K1-K4: each preference page, as Window > Preferences shows it, writes its first check box to its setting on OK
 * (General, Calculation in the calculation store, Sample types shown in charts, Network); the setting is put back.
 * With a proxy in use, the Network page is invalid while the port is bad or the host empty and valid again once it is
 * corrected, with and without authentication; with authentication an empty password keeps it invalid.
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
        onPage("network", page -> {
            List<Button> boxes = WizardDialogs.all(page.getControl(), Button.class);
            boxes.removeIf(button -> (button.getStyle() & SWT.CHECK) == 0);
            List<Text> texts = WizardDialogs.all(page.getControl(), Text.class); // host, port, user name, password
            click(boxes.get(0), true);
            type(texts.get(0), "proxy.example");
            for (boolean authentication : new boolean[] { false, true }) {
                click(boxes.get(1), authentication);
                type(texts.get(2), "user");
                type(texts.get(3), "secret");
                type(texts.get(1), "99999");
                Check.that(!page.isValid(), "a bad port keeps the page invalid, authentication " + authentication);
                type(texts.get(1), "3128");
                Check.that(page.isValid(), "a corrected port makes the page valid, authentication " + authentication);
                type(texts.get(0), "");
                Check.that(!page.isValid(), "an empty host keeps the page invalid, authentication " + authentication);
                type(texts.get(0), "proxy.example");
            }
            type(texts.get(3), "");
            Check.that(!page.isValid(), "an empty password keeps the page invalid while authentication is on");
        });
    }

    private static void page(String id, IPreferenceStore store, String key) {
        onPage(id, page -> {
            Button box = firstCheckBox((Composite) page.getControl());
            Check.equal(store.getBoolean(key), box.getSelection(), id + " shows " + key);
            for (int click = 0; click < 2; click++) {
                box.setSelection(!box.getSelection());
                box.notifyListeners(SWT.Selection, null);
                Check.that(page.performOk(), id + " accepts OK");
                Check.equal(box.getSelection(), store.getBoolean(key), key + " after OK on " + id);
            }
        });
    }

    /** Shows the preference page as Window > Preferences does, runs the use on it and disposes it (without OK). */
    private static void onPage(String id, Consumer<PreferencePage> use) {
        Workbench.ui(() -> {
            IPreferenceNode node = PlatformUI.getWorkbench().getPreferenceManager().find(
                    id.equals("general") ? PAGES + id : PAGES + "general/" + PAGES + id);
            Check.that(node != null, "a preference page " + id);
            node.createPage();
            PreferencePage page = (PreferencePage) node.getPage();
            Shell shell = new Shell(PlatformUI.getWorkbench().getDisplay());
            try {
                page.createControl(shell);
                use.accept(page);
            } finally {
                shell.dispose();
                node.disposeResources();
            }
            return null;
        });
    }

    private static void click(Button box, boolean selected) {
        box.setSelection(selected);
        box.notifyListeners(SWT.Selection, null);
    }

    /** Types the text as a user does (the field editors check it on each key). */
    private static void type(Text text, String value) {
        text.setText(value);
        text.notifyListeners(SWT.KeyUp, new Event());
    }

    private static Button firstCheckBox(Composite composite) {
        return WizardDialogs.all(composite, Button.class).stream().filter(box -> (box.getStyle() & SWT.CHECK) != 0)
                .findFirst().orElse(null);
    }
}
