/*
 * Walks the analysis wizard view from end to end by pressing its buttons as a user does. It opens
 * an existing experiment, steps through nine pages, checks the +/- controls percentages on the
 * quality control page and the side editor twice at the efficiencies step, then reads the analysed
 * experiment's name from the Analysis title. Export results opens the export chooser, whose CNRQ
 * choice writes a CSV that must start with the Samples header and hold a sample of that
 * experiment. Widgets are touched inside Workbench.ui, with settle pauses between steps so the
 * view can rebuild.
 */
package be.altara.biogazelle.qbaseplus.tests;

import be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.AnalysisWizardView;
import be.altara.biogazelle.qbaseplus.eclipse.ui.exportwizard.OpenExportWizard;
import be.altara.biogazelle.qbaseplus.eclipse.ui.sourceprovider.CanContinueSourceProvider;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.services.ISourceProviderService;

/**
 * I1, I2, G1 and I6 in the analysis wizard view: an existing experiment is walked through set-up and the gene
 * expression aim to its analysis page, whose "Export results" opens the export chooser (G1); its result-table
 * choice writes the experiment's CNRQ file and the wizard ends in the classic perspective. On the way the +/- controls
 * table gives each cell the percentage of its own count, and the +/- controls side editor (I6), opened twice, fills the
 * window each time; Continue closes it, switches itself off and brings the wizard back.
 */
public final class WizardAnalysisCheck implements Runnable {

    private static final String WIZARD = "be.altara.biogazelle.qbaseplus.eclipse.ui.ide.analysisWizardPerspective";

    @Override
    public void run() {
        try {
            Workbench.start();
            WizardDialogs.experiment("quick guide");
            // The perspective is reset so the view starts from its first page; the view's shell is
            // the root searched for every button and label below.
            Control view = Workbench.ui(() -> {
                IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
                PlatformUI.getWorkbench().showPerspective(WIZARD, page.getWorkbenchWindow());
                page.resetPerspective();
                return page.findView(AnalysisWizardView.WIZARD_VIEW_ID).getViewSite().getShell();
            });
            click(view, "Analyse an existing qbase+ experiment");
            Workbench.ui(() -> {
                // Only the visible tree counts; the children of its first top item are searched
                // for quick guide, and e.item is set so a listener that reads the event's item
                // sees the chosen row.
                Tree tree = WizardDialogs.all(view, Tree.class).stream().filter(Tree::isVisible).findFirst().get();
                for (TreeItem item : tree.getItems()[0].getItems()) {
                    if (item.getText().equals("quick guide")) {
                        tree.setSelection(item);
                        Event e = new Event();
                        e.item = item;
                        tree.notifyListeners(SWT.Selection, e);
                        break;
                    }
                }
                return null;
            });
            // Each name is the page expected after one step, so the order must follow the wizard's
            // pages or the label check fails.
            for (String page : new String[] {"Import run", "Sample target list", "Run annotation", "Aim",
                    "Technical quality control", "Amplification efficiencies", "Normalization method", "Scaling", "Analysis"}) {
                // Here the Next press happens inside sideEditorThenContinue: first plain Next,
                // then Back and Next again, so the side editor is opened and checked twice.
                if (page.equals("Amplification efficiencies")) { // I6: the +/- controls side editor opens in full each time
                    click(view, "Show details for positive and negative controls");
                    sideEditorThenContinue(view, "Next >");
                    sideEditorThenContinue(view, "< Back", "Next >");
                } else {
                    click(view, "Next >");
                }
                // A page is recognised by a visible label with exactly its name or a visible title
                // that starts with it.
                Check.that(Workbench.ui(() -> label(view, page)), "the wizard shows " + page);
                if (page.equals("Technical quality control")) { // each +/- controls cell: count/total (percentage)
                    for (String cell : Workbench.ui(() -> plusMinusCells(view))) {
                        // For example, "3/4 (75.00 %)" splits into 3, 4 and " (75.00 %)".
                        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)/(\\d+)(.*)").matcher(cell);
                        Check.that(m.matches(), "a +/- controls cell reads count/total: " + cell);
                        double total = Double.parseDouble(m.group(2));
                        // The expected suffix is rebuilt the same way: 3 * 100 / 4 = 75, formatted
                        // as 75.00; a total of 0, as in "0/0", must give no suffix at all.
                        Check.equal(total == 0 ? "" : " (" + new java.text.DecimalFormat("####0.00")
                                .format(Double.parseDouble(m.group(1)) * 100 / total) + " %)", m.group(3), "percentage in " + cell);
                    }
                }
            }
            // The text after the last " / " is the experiment name, and +3 skips the separator; a
            // title ending in "p / x" gives "x".
            String analysed = Workbench.ui(() -> { // the title shows "project / experiment"
                for (org.eclipse.swt.custom.StyledText title : WizardDialogs.all(view, org.eclipse.swt.custom.StyledText.class)) {
                    if (title.isVisible() && title.getText().startsWith("Analysis")) {
                        return title.getText().substring(title.getText().lastIndexOf(" / ") + 3).trim();
                    }
                }
                return null;
            });
            // A sample name of the analysed experiment, looked for in the exported file later.
            String sample = Workbench.ui(() -> WizardDialogs.experiment(analysed).samples.get().iterator().next().name.get());
            click(view, "Export results");
            File file = new File(Files.createTempDirectory("wizard").toFile(), "result.csv");
            // clickNow rather than click, so the press happens inside the call that waits for the
            // chooser and returns it.
            WizardDialog chooser = WizardDialogs.open(() -> clickNow(view, "Finish"));
            // chooser can be null, so it is tested before it is used.
            Check.that(chooser != null && Workbench.ui(() -> chooser.getCurrentPage().getWizard() instanceof OpenExportWizard), "the export chooser opens");
            // The finally block cancels the chooser even when a step fails, so no dialog stays
            // open.
            try {
                Workbench.ui(() -> {
                    Tree tree = WizardDialogs.all(chooser.getCurrentPage().getControl(), Tree.class).get(0);
                    for (TreeItem item : tree.getItems()) {
                        // Picks the CNRQ result table among the chooser's top items.
                        if (item.getText().equals("Export Result Table (CNRQ)")) {
                            tree.setSelection(item);
                            Event e = new Event();
                            e.item = item;
                            tree.notifyListeners(SWT.Selection, e);
                        }
                    }
                    return null;
                });
                // Next leads to the page where the experiment and the file are chosen.
                WizardDialogs.press(chooser, IDialogConstants.NEXT_ID);
                Workbench.ui(() -> {
                    Tree tree = WizardDialogs.all(chooser.getCurrentPage().getControl(), Tree.class).get(0);
                    // The children of the first top item are matched against the analysed
                    // experiment's name.
                    for (TreeItem item : tree.getItems()[0].getItems()) {
                        if (item.getText().equals(analysed)) {
                            tree.setSelection(item);
                            tree.notifyListeners(SWT.Selection, null);
                        }
                    }
                    // The first Text on that page takes the output path.
                    WizardDialogs.all(chooser.getCurrentPage().getControl(), Text.class).get(0).setText(file.getPath());
                    return null;
                });
                WizardDialogs.press(chooser, IDialogConstants.FINISH_ID);
            } finally {
                WizardDialogs.cancel(chooser);
            }
            // Read with ExportCommandsCheck.content, the same reader the export checks use.
            String content = ExportCommandsCheck.content(file);
            // The CSV must begin with the quoted Samples header and contain the sample's name.
            Check.that(content.startsWith("\"Samples\"") && content.contains(sample), "the result table holds " + analysed + ":\n" + content);
            // Gives the perspective switch that follows Finish time to happen before it is read.
            Workbench.settle(500);
            Check.equal(WizardDialogs.CLASSIC, Workbench.ui(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow()
                    .getActivePage().getPerspective().getId()), "perspective after the wizard");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Presses the buttons, which open the wizard's side editor; it must fill the window (not a strip, not hidden). The
     * tool-bar Continue then closes it, switches itself off and brings the wizard back.
     */
    private static void sideEditorThenContinue(Control view, String... buttons) throws Exception {
        // The buttons are pressed in order, for example Back and then Next, and the last press
        // opens the side editor.
        for (String button : buttons) {
            click(view, button);
        }
        Workbench.ui(() -> {
            IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
            // Exactly one editor, the side editor, must be open.
            Check.equal(1, page.getEditorReferences().length, "side editors open");
            // The e4 part's widget is the editor's outer control, whose size is checked next.
            Control editor = (Control) page.getEditorReferences()[0].getEditor(false).getSite().getService(MPart.class).getWidget();
            // Shown in full means that the editor area and the editor are visible and the editor
            // is taller than half the view's shell, for example more than 400 pixels of an 800
            // pixel shell.
            Check.that(page.isEditorAreaVisible() && editor.isVisible() && editor.getSize().y > view.getSize().y / 2,
                    "the side editor is shown in full: area " + page.isEditorAreaVisible() + ", " + editor.isVisible() + " " + editor.getSize());
            // Runs Continue as its tool-bar button does.
            PlatformUI.getWorkbench().getService(IHandlerService.class)
                    .executeCommand("be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.continueWizard", null);
            // The command must close the side editor within this same UI call.
            Check.equal(0, page.getEditorReferences().length, "editors after Continue");
            CanContinueSourceProvider provider = (CanContinueSourceProvider) PlatformUI.getWorkbench().getActiveWorkbenchWindow()
                    .getService(ISourceProviderService.class).getSourceProvider(CanContinueSourceProvider.TOGGLE_WIZARD_CONTINUE_STATE);
            // After Continue the provider must report DISABLED.
            Check.equal(CanContinueSourceProvider.DISABLED, provider.getCurrentState().get(CanContinueSourceProvider.TOGGLE_WIZARD_CONTINUE_STATE), "Continue state");
            return null;
        });
        // Gives the wizard time to come back before the next press.
        Workbench.settle(500);
    }

    /** The negative and positive cells of the +/- controls table's rows. */
    private static java.util.List<String> plusMinusCells(Control root) {
        java.util.List<String> cells = new java.util.ArrayList<>();
        // Only visible tables, and only rows whose first column reads passed QC or included;
        // columns 1 and 2 give the two cells.
        for (org.eclipse.swt.widgets.Table table : WizardDialogs.all(root, org.eclipse.swt.widgets.Table.class)) {
            for (org.eclipse.swt.widgets.TableItem item : table.getItems()) {
                if (table.isVisible() && (item.getText(0).equals("passed QC") || item.getText(0).equals("included"))) {
                    cells.add(item.getText(1));
                    cells.add(item.getText(2));
                }
            }
        }
        // Two such rows with two cells each, so exactly four cells are expected.
        Check.equal(4, cells.size(), "+/- controls cells " + cells);
        return cells;
    }

    /**
     * A label must match exactly, while a title only has to start with the text, since a title can
     * add more after the page name.
     */
    private static boolean label(Control root, String text) {
        for (org.eclipse.swt.widgets.Label label : WizardDialogs.all(root, org.eclipse.swt.widgets.Label.class)) {
            if (label.getText().equals(text) && label.isVisible()) {
                return true;
            }
        }
        for (org.eclipse.swt.custom.StyledText title : WizardDialogs.all(root, org.eclipse.swt.custom.StyledText.class)) {
            if (title.getText().startsWith(text) && title.isVisible()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The click runs inside Workbench.ui and the settle outside it, so the view can handle what
     * the click queued.
     */
    private static void click(Control root, String text) throws Exception {
        Workbench.ui(() -> {
            clickNow(root, text);
            return null;
        });
        Workbench.settle(500);
    }

    /** Clicks the visible button with this text as a user does (a radio button deselects its siblings). */
    private static void clickNow(Control root, String text) {
        // The first match wins; "&" mnemonics are removed from the button text before comparing,
        // and hidden or disabled buttons are skipped.
        for (Button button : WizardDialogs.all(root, Button.class)) {
            if (button.getText().replace("&", "").equals(text) && button.isVisible() && button.isEnabled()) {
                // Clearing the other radio buttons of the same parent imitates the radio grouping
                // a user's click gives, which setSelection alone does not do.
                if ((button.getStyle() & SWT.RADIO) != 0) {
                    for (Control sibling : button.getParent().getChildren()) {
                        if (sibling instanceof Button && (sibling.getStyle() & SWT.RADIO) != 0) {
                            ((Button) sibling).setSelection(false);
                        }
                    }
                }
                button.setSelection(true);
                // A blank Event is sent, so listeners find no item or other fields in it.
                button.notifyListeners(SWT.Selection, new Event());
                return;
            }
        }
        // No visible, enabled button has this text, so the step fails and names it.
        throw new AssertionError("no button " + text);
    }
}
