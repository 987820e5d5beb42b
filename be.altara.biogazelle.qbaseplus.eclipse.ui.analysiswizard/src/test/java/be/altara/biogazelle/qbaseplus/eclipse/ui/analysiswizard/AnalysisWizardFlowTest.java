/*
 * For each of four aim choices, the test builds the analysis wizard through reflection, since it
 * is a private inner class of AnalysisWizardView. It gives the wizard a dynamic-proxy dialog whose
 * methods all return null, renders the aim page into a composite and selects the radio button at
 * the given index by firing a Selection event. It then asserts the simple class name of the page
 * getNextPage returns after the aim page. One Display and Shell are shared by all parameter runs,
 * and each run disposes only its own composite.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * I2-I5: the aim chosen on the aim page decides which page the analysis wizard shows next.
 */
class AnalysisWizardFlowTest {

    /**
     * Created once in setUp and shared by every parameter run; the shell is the parent of each
     * run's composite.
     */
    private static Display display;
    private static Shell shell;

    @BeforeAll
    static void setUp() {
        display = new Display();
        shell = new Shell(display);
    }

    @AfterAll
    static void tearDown() {
        // Disposing the display also disposes the shell and any widget still under it.
        display.dispose();
    }

    /**
     * Each row pairs a radio-button index, counted in depth-first widget order, with the expected
     * next page; e.g. index 2 leads to AssayValidationTechnicalControlPage.
     */
    @ParameterizedTest
    @CsvSource({
        "0, GeneExpressionAnalysisTechnicalQualityControlPage",
        "1, CopyNumberAnalysisTechnicalQualityControlPage",
        "2, AssayValidationTechnicalControlPage",
        "3, SelectionOfReferenceGenesTechnicalQualityControlPage"})
    void aimLeadsToItsFirstPage(int aim, String expectedPage) throws Exception {
        // the wizard of the view, without the workbench that the view lives in
        Class<?> type = Class.forName(AnalysisWizardView.class.getName() + "$AnalysisWizard");
        // The constructor takes an AnalysisWizardView because AnalysisWizard is a non-static inner
        // class that needs its enclosing instance.
        Constructor<?> constructor = type.getDeclaredConstructor(AnalysisWizardView.class);
        constructor.setAccessible(true);
        GeneralWizardImpl wizard = (GeneralWizardImpl) constructor.newInstance(new AnalysisWizardView());
        // Every proxied container method returns null, so whatever the wizard asks of its dialog
        // does nothing and no real dialog is needed.
        wizard.setContainer((IAnalysisWizardDialog) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {IAnalysisWizardDialog.class}, (proxy, method, args) -> null));
        // The private aim-page field is read so that the test drives the same page instance that
        // getNextPage compares against.
        Field field = type.getDeclaredField("analysisWizardAimPage");
        field.setAccessible(true);
        GeneralWizardPage aimPage = (GeneralWizardPage) field.get(wizard);
        Composite parent = new Composite(shell, SWT.NONE);
        aimPage.createControl(parent);

        // The index depends on the order buttons() visits the page's widgets, so reordering the
        // radio buttons on the page changes which aim each row tests.
        Button button = buttons(parent, new ArrayList<>()).get(aim);
        button.setSelection(true);
        // SWT's setSelection does not send a Selection event, so the listener that records the aim
        // is triggered explicitly.
        button.notifyListeners(SWT.Selection, new Event());

        assertEquals(expectedPage, wizard.getNextPage(aimPage).getClass().getSimpleName());
        // Frees this run's page widgets while the shared shell stays for the next run.
        parent.dispose();
    }

    /**
     * Collects RADIO-style buttons only, in depth-first child order; push buttons and check boxes
     * are also Button instances and would otherwise shift the indices.
     */
    private static List<Button> buttons(Control control, List<Button> found) {
        if (control instanceof Button && (control.getStyle() & SWT.RADIO) != 0) {
            found.add((Button) control);
        }
        if (control instanceof Composite) {
            for (Control child : ((Composite) control).getChildren()) {
                buttons(child, found);
            }
        }
        return found;
    }
}
