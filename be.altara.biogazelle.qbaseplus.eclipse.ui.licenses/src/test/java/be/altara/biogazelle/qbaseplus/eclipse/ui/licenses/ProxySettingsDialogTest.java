/*
 * Plug-in instances are installed by reflection, and the UI plug-in gets an in-memory preference
 * store. The test opens ProxySettingsDialog without blocking and drives its widgets by their
 * position in the widget tree. It then reads the written values back through PreferenceUtils. The
 * indices used for buttons and texts depend on the dialog's layout order: changing the order of
 * its controls changes which widget each index reaches.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.licenses;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.altara.biogazelle.qbaseplus.SemanticsPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.UIPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.preferences.PreferenceUtils;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.CreateUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

/**
 * L2: the proxy dialog refuses a port that is not a number and, with a valid host and port and
 * authentication on, writes the proxy preferences when OK is pressed.
 */
class ProxySettingsDialogTest {

    @Test
    void okWritesTheProxyPreferences() throws Exception {
        // outside OSGi no plug-in is started: instances with an in-memory preference store stand in
        SemanticsPlugin semantics = new SemanticsPlugin();
        set(SemanticsPlugin.class, "kernel", semantics, CreateUtil.createNewKernel());
        set(SemanticsPlugin.class, "plugin", null, semantics);
        final IPreferenceStore preferences = new PreferenceStore();
        set(UIPlugin.class, "plugin", null, new UIPlugin() {
            @Override
            public IPreferenceStore getPreferenceStore() {
                return preferences;
            }
        });
        Display display = new Display();
        try {
            ProxySettingsDialog dialog = new ProxySettingsDialog(new Shell(display));
            // Without blocking, open returns at once and the test can drive the widgets on this
            // thread.
            dialog.setBlockOnOpen(false);
            dialog.open();
            // The search walks the tree depth-first, parents before children, so list order
            // follows the creation order of the controls.
            List<Button> buttons = all(dialog.getShell(), Button.class);
            List<Text> texts = all(dialog.getShell(), Text.class);
            // OK is found by its label, not by its index.
            Button ok = buttons.stream().filter(b -> b.getText().equals("OK")).findFirst().get();
            click(buttons.get(0)); // use proxy server
            texts.get(0).setText("proxy.example");
            // "80a" is not a number, so OK must turn off. Setting "3128" next must turn it back
            // on.
            texts.get(1).setText("80a");
            assertFalse(ok.isEnabled());
            texts.get(1).setText("3128");
            assertTrue(ok.isEnabled());
            click(buttons.get(1)); // use proxy authentication
            texts.get(2).setText("user");
            texts.get(3).setText("secret");
            // Pressing OK is what writes the preferences checked below.
            click(ok);

            assertTrue(PreferenceUtils.useProxyServer());
            assertEquals("proxy.example", PreferenceUtils.proxyServerHostName());
            assertEquals(3128, PreferenceUtils.proxyServerPort());
            assertTrue(PreferenceUtils.useProxyServerAuthentication());
            assertEquals("user", PreferenceUtils.proxyServerUserName());
            assertEquals("secret", PreferenceUtils.proxyServerPassword());
        } finally {
            // Disposing the display also disposes the dialog's shell.
            display.dispose();
        }
    }

    private static void click(Button button) {
        // notifyListeners does not change a check box, so its selection is flipped first, as a
        // real click would do. Push buttons only get the event.
        if ((button.getStyle() & SWT.CHECK) != 0) {
            button.setSelection(!button.getSelection());
        }
        // With a null event, SWT builds an empty Event to send.
        button.notifyListeners(SWT.Selection, null);
    }

    /**
     * The control itself is included when it matches, and then each child's subtree is searched
     * recursively.
     */
    private static <T extends Control> List<T> all(Control control, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(control)) {
            found.add(type.cast(control));
        }
        if (control instanceof Composite) {
            for (Control child : ((Composite) control).getChildren()) {
                found.addAll(all(child, type));
            }
        }
        return found;
    }

    /**
     * A null target sets a static field, and an object sets that object's instance field.
     */
    private static void set(Class<?> owner, String name, Object target, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
