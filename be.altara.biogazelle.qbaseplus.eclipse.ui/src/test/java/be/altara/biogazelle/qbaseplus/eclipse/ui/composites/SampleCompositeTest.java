/*
 * Builds a loaded experiment with two samples, the first a standard with quantity 10.0, then
 * builds a SampleComposite for that first sample in a fresh shell and drives its SWT widgets
 * directly to check the sample's values. The composite gets a stub editor whose register and
 * unregister calls only add to and remove from the registered list. This lets the tests count the
 * beed controls the composite hands over, and see them taken back when the shell is disposed.
 * Controls are found by the text they show, so the tests depend on the labels and starting values
 * the composite draws.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.composites;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.BeedControlEditor;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.CreateUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;

import java.util.ArrayList;
import java.util.List;

import org.beedraz.eclipse.ui.jface.EditableBeedControl;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The sample editor page edits the sample through its beed controls (run under Xvfb).
 */
class SampleCompositeTest {

    /**
     * Created once before all tests and disposed after them; each test's shell is built on it.
     */
    private static Display display;

    private Shell shell;

    private Sample sample;

    /**
     * Collects the beed controls the composite registers with the stub editor; JUnit makes a new
     * test instance per test by default, so counts do not carry over between tests.
     */
    private final List<EditableBeedControl<?, ?, ?, ?>> registered = new ArrayList<EditableBeedControl<?, ?, ?, ?>>();

    @BeforeAll
    static void createDisplay() {
        display = new Display();
    }

    @AfterAll
    static void disposeDisplay() {
        display.dispose();
    }

    @BeforeEach
    void createComposite() throws Exception {
        Experiment experiment = CreateUtil.createNewExperiment(
            CreateUtil.createNewProject(CreateUtil.createNewKernel(), "P"), "E");
        ModifyUtil.changeLoaded(experiment, Boolean.TRUE);
        sample = ModifyUtil.createSample("S1", SampleType.STANDARD);
        ModifyUtil.addSamples(experiment, sample, ModifyUtil.createSample("S2", SampleType.UNKNOWN));
        // The quantity makes this standard one that refuses to become an unknown, which the sample
        // type test relies on.
        ModifyUtil.changeQuantity(10.0, sample);

        shell = new Shell(display);
        // Apply, reset and the dirty check do nothing in this stub, so only registration and
        // unregistration are observed.
        SampleComposite composite = new SampleComposite(shell, new BeedControlEditor() {
            public void registerBeedControl(EditableBeedControl<?, ?, ?, ?> beedControl) {
                registered.add(beedControl);
            }

            public boolean unregisterBeedControl(EditableBeedControl<?, ?, ?, ?> beedControl) {
                return registered.remove(beedControl);
            }

            public void apply() {
            }

            public void reset() {
            }

            public boolean hasDirtyBeedControls() {
                return false;
            }
        }, sample);
        // Builds the widgets; per the first test, this registers four controls with the editor.
        composite.createControls();
    }

    @AfterEach
    void disposeShell() {
        shell.dispose();
    }

    @Test
    void editsTheSampleNameThroughItsControl() {
        Text name = find(shell, Text.class, "S1");
        name.setText("Liver");
        // SWT sends DefaultSelection for Enter in a text field; the test sends it directly, and
        // the sample must hold the new name afterwards.
        name.notifyListeners(SWT.DefaultSelection, new org.eclipse.swt.widgets.Event());
        assertEquals("Liver", sample.name.get());
        // name, quantity, positive control quantity and custom normalization factor go to the editor
        assertEquals(4, registered.size());
        // Disposing the shell disposes the composite, which must then unregister every control it
        // registered; disposeShell later finds this shell already disposed.
        shell.dispose();
        assertTrue(registered.isEmpty());
    }

    @Test
    void aSampleTypeTheSampleRefusesPutsTheButtonsBack() {
        // A standard with a quantity cannot become an unknown: the type stays and so do the buttons.
        Button unknown = find(shell, Button.class, "unknown");
        Button standard = find(shell, Button.class, "standard");
        // Stands in for a user's radio click: setSelection sends no event, so both selections are
        // set by hand and the Selection event is then sent to the unknown button.
        unknown.setSelection(true);
        standard.setSelection(false);
        unknown.notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
        assertEquals(SampleType.STANDARD, sample.sampleType.get());
        // The composite has to put the buttons back to match the type the sample kept.
        assertTrue(standard.getSelection() && !unknown.getSelection());
    }

    /**
     * Depth-first search for the first control of the given type whose text equals text; only Text
     * and Button carry text here, and any other control compares against null and never matches.
     * Returns null when nothing matches, so a caller's next call on the result fails with a
     * NullPointerException.
     */
    private static <C extends Control> C find(Composite parent, Class<C> type, String text) {
        for (Control child : parent.getChildren()) {
            if (type.isInstance(child) && text.equals(child instanceof Text ? ((Text) child).getText()
                    : child instanceof Button ? ((Button) child).getText() : null)) {
                return type.cast(child);
            }
            // A matching Composite is returned before its children are searched; otherwise its
            // whole subtree is searched before later siblings.
            if (child instanceof Composite) {
                C found = find((Composite) child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
