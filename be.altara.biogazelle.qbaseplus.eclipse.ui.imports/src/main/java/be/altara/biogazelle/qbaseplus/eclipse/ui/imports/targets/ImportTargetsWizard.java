/*
 * Imports qPCR targets from a user-chosen file into an experiment. init picks the experiment from
 * the workbench selection, addPages and createPageControls hand it to the page, and performFinish
 * checks the license before dispatching on the file extension to an RDML or a tabular import. Each
 * import runs through JobUtils. On success it notifies an optional listener on the UI thread, and
 * on failure it passes a composed message to ImportPlugin.handleException. The page must exist
 * before createPageControls runs, and init must run before both for the selected experiment and
 * tree flag to reach the page.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.imports.targets;

import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.ImportPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.utill.CheckActivePerspectiveUtil;
import be.altara.biogazelle.qbaseplus.eclipse.ui.listeners.ImportWizardListener;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.JobUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Utils;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidColumnException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidDataBlockException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidHeaderException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidTargetNameException;
import be.altara.biogazelle.qbaseplus.importstrategy.targets.ImportTargetsStrategy;
import be.altara.biogazelle.qbaseplus.importstrategy.targets.ImportTargetsStrategyFactory;
import be.altara.biogazelle.qbaseplus.licensing.constraints.Constraints;
import be.altara.biogazelle.qbaseplus.licensing.constraints.LicensedAction;
import be.altara.biogazelle.qbaseplus.rdml.RDMLUtil;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.xstream.util.IOUtil;
import be.altara.eclipse.ui.DialogUtils;
import be.altara.eclipse.ui.treeviewer.model.Node;

import java.io.IOException;
import java.io.InputStream;
import java.util.WeakHashMap;

import org.beedraz.semantics_II.IllegalEditException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;

public final class ImportTargetsWizard extends Wizard implements IImportWizard {

    /*<section name="Messages">*/
    //-------------------------------------------------------------------------
    //---      Messages                                               ---
    //-------------------------------------------------------------------------

    private static final String IMPORT_TARGETS =
        "Importing Targets";

    private static final String IMPORT_TARGETS_TITLE =
        "Importing Targets";

    /**
     * Progress text for the RDML branch of importTargets; the tabular branch uses the next
     * constant instead.
     */
    private static final String IMPORT_TARGETS_INFO_RDML =
        "Loading targets from RDML file ...";

    private static final String IMPORT_TARGETS_INFO_TABULAR =
        "Loading targets from file ...";
    
    /**
     * Prefix of the single warning message that importFile builds from the import strategy's logs.
     */
    private static final String MESSAGE_WARNINGS =
        "Warnings : ";

    private static final String ERROR_IMPORTING_MULITPLE_FILES_OF_TARGETS_IS_NOT_SUPPORTED =
        "Importing mulitple files of targets is not supported.";

    /**
     * Shown on the page only when no experiment was preselected and none are loaded.
     */
    private static final String ERROR_NO_ACTIVE_EXPERIMENT =
        "You can only import run files in open (active) Experiments. "
        + "Open an Experiment in the Project Explorer on the left.";

    private static final String ERROR_INVALID_COLUMN =
        "Import failed. Data contains an invalid column.";

    private static final String ERROR_INVALID_HEADER =
        "Import failed. Data contains an invalid header.";

    private static final String ERROR_INVALID_TARGET_NAME =
        "Import failed. Data contains an invalid target name.";

    private static final String ERROR_INVALID_DATABLOCK =
        "Import failed. Import file contains an invalid block of data.";

    private static final String ERROR_TARGETS_IMPORT =
        "Error while importing targets data.";

    /**
     * Title used when the tabular import throws a NullPointerException, which is reported as the
     * file type not being importable.
     */
    private static final String ERROR_TARGETS_IMPORT_TYPE =
        "Import failed. Targets cannot be imported using the specified file type.";

    /*</section>*/

    /*<section name="Member Fields">*/
    //-------------------------------------------------------------------------
    //---      Member Fields                                               ---
    //-------------------------------------------------------------------------

    WeakHashMap<String, ImportWizardListener> listenerMap =
        new WeakHashMap<String, ImportWizardListener>();

    /**
     * The page which allows the user to select the file where the data has to be imported from
     * and on which experiment the data has to be imported on.
     */
    private ImportTargetsWizardPage importTargetsWizardPage = null;

    /**
     * The experiment of this object is the experiment that is selected during the triggering
     * of this wizard file.
     */
    private Experiment selectedExperiment = null;



    /**
     * Cleared by init when the analysis wizard perspective is active, then forwarded to the page
     * in createPageControls. On the page it decides whether an experiment must be chosen before
     * the page counts as complete.
     */
    private boolean enabledOfExperimentTree = true;
    /*</section>*/

    private static final String WEAK_HASH_MAP_KEY = "importwizardListener";

    /*<section name="Constructors">*/
    //-------------------------------------------------------------------------
    //---      Constructors                                                 ---
    //-------------------------------------------------------------------------

    public ImportTargetsWizard() {
    }

    /**
     * The listener is stored under a fixed key and read back after each import finishes. A wizard
     * built with the no-argument constructor has no entry, so no completion callback is made.
     */
    public ImportTargetsWizard(ImportWizardListener importWizardListener, Experiment experiment) {
        this.listenerMap.put(WEAK_HASH_MAP_KEY, importWizardListener);
        this.selectedExperiment = experiment;
    }

    /*</section>*/

    /*<section name="Business methods">*/
    //-------------------------------------------------------------------------
    //--- Business methods                                                  ---
    //-------------------------------------------------------------------------
    private void importTargetsFromRDML(final Experiment experiment, final String fileName) {
        // The runnable does the whole import; the listener is called only if unmarshalling
        // returned without throwing.
        JobUtils.runAsSingleTaskJob(IMPORT_TARGETS, IMPORT_TARGETS_INFO_RDML, new Runnable() {
            @Override
            public void run() {
                try {
                    RDMLUtil.unmarshalTargets(experiment, fileName);
                    final ImportWizardListener listener = listenerMap.get(WEAK_HASH_MAP_KEY);
                    if(listener != null) {
                        // The callback is posted with Display.asyncExec so it runs on the UI
                        // thread whichever thread runs the job, and it runs later rather than
                        // inside the job.
                        Display.getDefault().asyncExec(new Runnable() {
                            @Override
                            public void run() {
                                listener.importJobFinished();
                            }
                        });
                    }
                } catch (IllegalEditException e) {
                    // Each failure is reported with the generic import title followed by the
                    // exception's message, if any; the listener is not notified.
                    ImportPlugin.handleException(e, getErrorMessage(ERROR_TARGETS_IMPORT, e.getMessage()));
                } catch (IOException e) {
                    ImportPlugin.handleException(e, getErrorMessage(ERROR_TARGETS_IMPORT, e.getMessage()));
                }
            }
        });
    }

    /**
     * Same flow as the RDML import, but with a strategy chosen by file name and separator. Each
     * checked format exception gets its own title so the user sees which part of the file was
     * rejected.
     */
    private void importTargetsFromTabular(final Experiment experiment, final String fileName, final Character separator) {
        JobUtils.runAsSingleTaskJob(IMPORT_TARGETS, IMPORT_TARGETS_INFO_TABULAR, new Runnable() {
            @Override
            public void run() {
                try {
                    importFile(fileName, experiment, separator);
                    final ImportWizardListener listener = listenerMap.get(WEAK_HASH_MAP_KEY);
                    if(listener != null) {
                        Display.getDefault().asyncExec(new Runnable() {
                            @Override
                            public void run() {
                                listener.importJobFinished();
                            }
                        });
                    }
                } catch (NullPointerException e) {
                    // A NullPointerException anywhere in the import is reported as an unsupported
                    // file type, not as a generic error.
                    ImportPlugin.handleException(e, getErrorMessage(ERROR_TARGETS_IMPORT_TYPE, e.getMessage()));
                } catch (InvalidHeaderException e) {
                    ImportPlugin.handleException(e, getErrorMessage(ERROR_INVALID_HEADER, e.getMessage()));
                } catch (InvalidColumnException e) {
                    ImportPlugin.handleException(e, getErrorMessage(ERROR_INVALID_COLUMN, e.getMessage()));
                } catch (InvalidDataBlockException e) {
                    ImportPlugin.handleException(e, getErrorMessage(ERROR_INVALID_DATABLOCK, e.getMessage()));
                } catch (InvalidTargetNameException e) {
                    ImportPlugin.handleException(e, getErrorMessage(ERROR_INVALID_TARGET_NAME, e.getMessage()));
                } catch (IllegalEditException e) {
                    ImportPlugin.handleException(e, getErrorMessage(ERROR_TARGETS_IMPORT, e.getMessage()));
                } catch (IOException e) {
                    ImportPlugin.handleException(e, getErrorMessage(ERROR_TARGETS_IMPORT, e.getMessage()));
                }
            }
        });
    }

    /**
     * Values are read from the page here, on the calling thread, before any job starts; the
     * runnables only see these final copies.
     */
    private void importTargets() {
        final String fileName = importTargetsWizardPage.getFileName();
        final Experiment experiment = importTargetsWizardPage.getExperiment();
        final Character separator = importTargetsWizardPage.getSeparator();

        // The extension test ignores case, so "Run1.RDML" becomes "run1.rdml" and takes the RDML
        // branch. "targets.csv" falls through to the tabular branch, and only that branch uses the
        // separator.
        if(fileName.toLowerCase().endsWith(".rdml")) {
            importTargetsFromRDML(experiment, fileName);
        }
        else {
            importTargetsFromTabular(experiment, fileName, separator);
        }
    }
    /*</section>*/

    /*<section name="Wizard methods">*/
    //-------------------------------------------------------------------------
    //--- Wizard methods                                                    ---
    //-------------------------------------------------------------------------

    @Override
    public boolean performFinish() {
        // Returning false when the license forbids the action keeps the wizard open. Returning
        // true closes it, even when only the multiple-files warning was shown and nothing was
        // imported.
        if(Constraints.actionAllowed(LicensedAction.IMPORT_TARGETS)) {
            if(importTargetsWizardPage.hasMultipleFiles()) {
                DialogUtils.openWarning(ERROR_IMPORTING_MULITPLE_FILES_OF_TARGETS_IS_NOT_SUPPORTED);
            }
            else {
                importTargets();
            }
            return true;
        }
        return false;
    }
    /*</section>*/

    public void init(IWorkbench workbench, IStructuredSelection selection) {
        setWindowTitle(IMPORT_TARGETS_TITLE);
        setDefaultPageImageDescriptor(
            ImportPlugin.getImageDescriptor("icons/full/wizban/import_wiz.png"));
        // The experiment is taken from the selection only outside the analysis wizard perspective.
        // Otherwise selectedExperiment keeps whatever the constructor set, or null.
        if(!CheckActivePerspectiveUtil.isActivePerspectiveAnalysisWizardPerspective(workbench)) {
            Object object = selection.getFirstElement();
            if(object instanceof Node) {
                // walk up the tree to the enclosing experiment node
                Object node = object;
                // Walks up the parent chain until it finds an ExperimentNode or runs out of
                // parents. For a node two levels below an experiment, two getParent calls reach
                // the experiment node. If the top is reached without one, selectedExperiment is
                // left unchanged.
                while(!(node instanceof ExperimentNode) && node != null) {
                    node = ((Node)node).getParent();
                }
                if(node instanceof ExperimentNode) {
                    ExperimentNode experimentNode = (ExperimentNode)node;
                    this.selectedExperiment = experimentNode.getExperiment();
                }
            }
        }

        // The experiment tree is enabled exactly when the selection above was consulted, that is,
        // outside the analysis wizard perspective.
        setEnabledofExperimentTree(!CheckActivePerspectiveUtil.isActivePerspectiveAnalysisWizardPerspective(workbench));
    }
    /*</section>*/

    /*<section name="Wizard subpage">*/
    //-------------------------------------------------------------------------
    //---      Wizard subpage                                               ---
    //-------------------------------------------------------------------------

    @Override
    public void addPages() {
        super.addPages();
        // The page is created and given the experiment before its controls exist. The page stores
        // the experiment and passes it to its composite when createControl runs.
        importTargetsWizardPage  = new ImportTargetsWizardPage(IMPORT_TARGETS);
        importTargetsWizardPage.setTitle(IMPORT_TARGETS_TITLE);
        importTargetsWizardPage.setSelectedExperiment(selectedExperiment);
        addPage(importTargetsWizardPage);
    }
    @Override
    public void createPageControls(Composite pageContainer) {
        // The page's composite is built by super.createPageControls. The tree flag call below
        // dereferences that composite, so it must come after this line.
        super.createPageControls(pageContainer);
        assert importTargetsWizardPage != null;
        // The experiment is pushed again in case init changed it after addPages stored the earlier
        // value.
        importTargetsWizardPage.setSelectedExperiment(selectedExperiment);
        importTargetsWizardPage.setEnabledOfExperimentTree(getEnabledOfExperimentTree());
        // This is an error message only; it does not itself block finishing. Completion is still
        // governed by the page's own checks.
        if(this.selectedExperiment == null && !Utils.hasExperimentsLoaded()) {
            importTargetsWizardPage.setErrorMessage(ERROR_NO_ACTIVE_EXPERIMENT);
        }
    }
    /*</section>*/

    private void importFile(String fileName, Experiment experiment, Character separator) throws InvalidHeaderException, InvalidColumnException, InvalidDataBlockException, InvalidTargetNameException, IllegalEditException, IOException {
        ImportTargetsStrategy importTargetsStrategy;
        // The factory picks the parsing strategy from the file name and separator, and that
        // strategy both reads the stream and edits the experiment.
        importTargetsStrategy = new ImportTargetsStrategyFactory().createImportStrategy(fileName, separator);

        InputStream input = IOUtil.createInputStream(fileName);
        // The finally block closes the stream whether importStream succeeds or throws. Any
        // exception then propagates unchanged to the catch clauses in importTargetsFromTabular.
        try {
            importTargetsStrategy.importStream(input, experiment);
        }
        finally {
            input.close();
        }

        // Reached only after a successful import; any logs the strategy collected are reported
        // together as one warning, so the import still counts as finished.
        if(importTargetsStrategy.getLogs().size() > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append(MESSAGE_WARNINGS);
            builder.append("\n");
            builder.append(importTargetsStrategy.getConcatenatedLogs());
            ImportPlugin.handleWarning(builder.toString());
        }
    }

    /*<section name="Utils">*/
    //-------------------------------------------------------------------------
    //--- Utils                                                             ---
    //-------------------------------------------------------------------------

    private String getErrorMessage(String title, String message) {
        // Joins title and detail with a newline and uses an empty detail for a null message. For
        // example, the invalid-header title with a null message gives that title followed by "\n".
        StringBuilder sb = new StringBuilder();
        sb.append(title);
        sb.append("\n");
        sb.append((message != null)?message:"");
        return sb.toString();
    }

    private void setEnabledofExperimentTree(boolean enabledOfExperimentTree) {
        this.enabledOfExperimentTree = enabledOfExperimentTree;
    }

    private boolean getEnabledOfExperimentTree() {
        return enabledOfExperimentTree;
    }

    /*</section>*/
}
