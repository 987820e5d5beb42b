/*
 * Eclipse import wizard that reads samples from a file into an experiment. The experiment comes
 * from the workbench selection or from an explicit init call. addPages builds a
 * file-and-experiment page followed by a property-selection page, and createPageControls then
 * pushes the experiment and tree-enabled flag into the first page. On finish the wizard checks the
 * license and rejects multiple files. It then sends the chosen file either to RDML unmarshalling
 * or to a tabular import strategy, running each as a job. After a successful import, the optional
 * listener kept in listenerMap is told on the UI thread; failures go to ImportPlugin with a
 * combined message.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.imports.samples;

import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.ImportPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.listeners.ImportWizardListener;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.JobUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Utils;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidColumnException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidDataBlockException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidHeaderException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidSampleNameException;
import be.altara.biogazelle.qbaseplus.importstrategy.samples.ImportSamplesStrategy;
import be.altara.biogazelle.qbaseplus.importstrategy.samples.ImportSamplesStrategyFactory;
import be.altara.biogazelle.qbaseplus.licensing.constraints.Constraints;
import be.altara.biogazelle.qbaseplus.licensing.constraints.LicensedAction;
import be.altara.biogazelle.qbaseplus.rdml.RDMLUtil;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.util.data.SampleProperty;
import be.altara.biogazelle.qbaseplus.xstream.util.IOUtil;
import be.altara.eclipse.ui.DialogUtils;
import be.altara.eclipse.ui.treeviewer.model.Node;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.List;
import java.util.WeakHashMap;

import org.beedraz.semantics_II.IllegalEditException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;

/*
 * This is the wizard for importing samples into an experiment, either from an RDML file or from a tabular file.
 */
public final class ImportSamplesWizard extends Wizard implements IImportWizard {

    /**
     * Job name passed to JobUtils for both import paths; the title constant below has the same
     * text but names the window and the first page.
     */
    private static final String IMPORT_SAMPLES = "Importing Samples";
    private static final String IMPORT_SAMPLES_TITLE = "Importing Samples";
    /**
     * Job info text, one per import path, chosen by the file-extension test in importSamples.
     */
    private static final String IMPORT_SAMPLES_INFO_RDML = "Loading samples from RDML file ...";
    private static final String IMPORT_SAMPLES_INFO_TABULAR = "Loading samples from file ...";

    /**
     * Heading put before the strategy's logs when a tabular import finishes with warnings.
     */
    private static final String MESSAGE_WARNINGS = "Warnings : ";
    private static final String ERROR_IMPORTING_MULTIPLE_FILES_OF_SAMPLES_IS_NOT_SUPPORTED = "Importing multiple files of samples is not supported.";
    /**
     * Set on the first page by createPageControls when no experiment is selected and none is
     * loaded.
     */
    private static final String ERROR_NO_ACTIVE_EXPERIMENT = "You can only import run files in open (active) Experiments. Open an Experiment in the Project Explorer on the left.";
    /**
     * These four messages match the four parser exceptions caught in importSamplesFromTabular, one
     * each.
     */
    private static final String ERROR_INVALID_COLUMN = "Import failed. Data contains an invalid column.";
    private static final String ERROR_INVALID_HEADER = "Import failed. Data contains an invalid header.";
    private static final String ERROR_INVALID_SAMPLE_NAME = "Import failed. Data contains an invalid sample name.";
    private static final String ERROR_INVALID_DATABLOCK = "Import failed. Import file contains an invalid block of data.";
    private static final String ERROR_SAMPLES_IMPORT = "Error while importing samples data.";
    /**
     * Used when a NullPointerException escapes the tabular import, which is reported as an
     * unsupported file type.
     */
    private static final String ERROR_SAMPLES_IMPORT_TYPE = "Import failed. Samples cannot be imported using the specified file type.";

    /**
     * The only key ever put into or read from listenerMap; both import jobs look the listener up
     * under it.
     */
    private static final String WEAK_HASH_MAP_KEY = "importwizardListener";

    /*
     * WeakHashMap contains at most one entry, the listener, mapped to WEAK_HASH_MAP_KEY.
     */
    WeakHashMap<String, ImportWizardListener> listenerMap = new WeakHashMap<String, ImportWizardListener>();

    /**
     * Parameters are final because the anonymous Runnable captures them. The listener is notified
     * only when unmarshalSamples returns normally; edit and I/O failures skip the notification and
     * are reported instead.
     */
    private void importSamplesFromRDML(final Experiment experiment, final String fileName,
            final Collection<SampleProperty> selectedSamplePropertyList) {

        JobUtils.runAsSingleTaskJob(IMPORT_SAMPLES, IMPORT_SAMPLES_INFO_RDML, new Runnable() {

            @Override
            public void run() {
                try {
                    // Reads the samples and the selected properties from the RDML file straight
                    // into the experiment.
                    RDMLUtil.unmarshalSamples(experiment, fileName, selectedSamplePropertyList);

                    /* Notify the listener, if any, so it can update the experiment tree */
                    final ImportWizardListener importwizardListener = listenerMap.get(WEAK_HASH_MAP_KEY);
                    if (importwizardListener != null) {
                        // SWT widgets may be touched only from the UI thread, so the tree update
                        // is posted there with asyncExec rather than run inside the job.
                        Display.getDefault().asyncExec(new Runnable() {
                            @Override
                            public void run() {
                                importwizardListener.importJobFinished();
                            }
                        });
                    }

                } catch (IllegalEditException ex) {
                    // The generic message is joined with the exception's own text by
                    // getErrorMessage.
                    ImportPlugin.handleException(ex, getErrorMessage(ERROR_SAMPLES_IMPORT, ex.getMessage()));
                } catch (IOException ex) {
                    ImportPlugin.handleException(ex, getErrorMessage(ERROR_SAMPLES_IMPORT, ex.getMessage()));
                }

            }
        });
    }

    /**
     * Same flow as the RDML path, but the work is done by importFile. Each parser exception is
     * mapped to its own user message, so the user sees which kind of content was rejected.
     */
    private void importSamplesFromTabular(final Experiment experiment, final String fileName,
            final Character separator, final Collection<SampleProperty> selectedSamplePropertyList) {

        JobUtils.runAsSingleTaskJob(IMPORT_SAMPLES, IMPORT_SAMPLES_INFO_TABULAR, new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception thrown here, including one from closing the stream, skips the
                    // listener notification below.
                    importFile(fileName, experiment, separator, selectedSamplePropertyList);

                    /* Notify the listener, if any, so it can update the experiment tree */
                    final ImportWizardListener importwizardListener = listenerMap.get(WEAK_HASH_MAP_KEY);
                    if (importwizardListener != null) {
                        Display.getDefault().asyncExec(new Runnable() {
                            @Override
                            public void run() {
                                importwizardListener.importJobFinished();
                            }
                        });
                    }

                } catch (NullPointerException ex) {
                    // A NullPointerException anywhere inside importFile is shown as the file type
                    // not being supported.
                    ImportPlugin.handleException(ex, getErrorMessage(ERROR_SAMPLES_IMPORT_TYPE, ex.getMessage()));
                } catch (InvalidHeaderException ex) {
                    ImportPlugin.handleException(ex, getErrorMessage(ERROR_INVALID_HEADER, ex.getMessage()));
                } catch (InvalidColumnException ex) {
                    ImportPlugin.handleException(ex, getErrorMessage(ERROR_INVALID_COLUMN, ex.getMessage()));
                } catch (InvalidDataBlockException ex) {
                    ImportPlugin.handleException(ex, getErrorMessage(ERROR_INVALID_DATABLOCK, ex.getMessage()));
                } catch (InvalidSampleNameException ex) {
                    ImportPlugin.handleException(ex, getErrorMessage(ERROR_INVALID_SAMPLE_NAME, ex.getMessage()));

                } catch (IllegalEditException ex) {
                    ImportPlugin.handleException(ex, getErrorMessage(ERROR_SAMPLES_IMPORT, ex.getMessage()));
                } catch (IOException ex) {
                    ImportPlugin.handleException(ex, getErrorMessage(ERROR_SAMPLES_IMPORT, ex.getMessage()));
                }

            }
        });
    }

    /*
     * Imports the samples of the selected file into the selected experiment, as RDML when the file has the .rdml
     * extension and as tabular data otherwise.
     */
    private void importSamples() {
        /* Get files for importing */
        String fileName = importSamplesWizardPage.getFileName();

        /* And the experiment */
        Experiment experiment = importSamplesWizardPage.getExperiment();

        /* Get the data separator used in files */
        Character separator = importSamplesWizardPage.getSeparator();

        /* And the sample properties that will be imported */
        List<SampleProperty> selectedProperties = selectSamplePropertiesWizardPage.getSelectedProperties();

        // Case-insensitive extension test, so both "run.RDML" and "run.rdml" take the RDML path,
        // while "run.csv" or "run.txt" goes to the tabular path with the page's separator.
        if (fileName.toLowerCase().endsWith(".rdml")) {
            importSamplesFromRDML(experiment, fileName, selectedProperties);
        } else {
            importSamplesFromTabular(experiment, fileName, separator, selectedProperties);
        }
    }

    @Override
    public boolean performFinish() {

        // Returning false leaves the wizard open when the license does not allow importing
        // samples.
        if (!Constraints.actionAllowed(LicensedAction.IMPORT_SAMPLES))
            return false;

        /*
         * Importing samples supports only one file to be imported at one time.
         */
        if (importSamplesWizardPage.hasMultipleFiles()) {
            // Only a warning is shown here; nothing is imported.
            DialogUtils.openWarning(ERROR_IMPORTING_MULTIPLE_FILES_OF_SAMPLES_IS_NOT_SUPPORTED);
        } else {
            importSamples();
        }

        // Returns true on both branches, so the wizard closes even after the multiple-files
        // warning. The import itself carries on in its job after the dialog is gone.
        return true;
    }

    /*
     * The page for choosing the import file and the Experiment.
     */
    private ImportSamplesWizardPage importSamplesWizardPage = null;
    /**
     * Second page; its check boxes decide canFinish and which properties are imported.
     */
    private SelectSamplePropertiesWizardPage selectSamplePropertiesWizardPage = null;

    /* The current (selected) experiment to be edited */
    private Experiment selectedExperiment = null;

    /**
     * Stays true unless init(Experiment) clears it; createPageControls applies it to the first
     * page's experiment tree.
     */
    private boolean enabledStatusOfExperimentTree = true;

    /**
     * Without a listener, listenerMap stays empty and finished imports notify nobody.
     */
    public ImportSamplesWizard() {
        super();
    }

    /* Constructor with listener to update tree after successful import */
    public ImportSamplesWizard(ImportWizardListener listener) {
        super();
        // Keeps the listener so the import jobs can tell it when an import succeeds.
        listenerMap.put(WEAK_HASH_MAP_KEY, listener);
    }

    /** {@inheritDoc} */
    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        // Window title and banner image are set the same way by both init methods.
        initializeWizardIdenctification();

        /*
         * If the selection is a {@link Node}, then attempt to deduce the current experiment.
         */
        Object item = selection.getFirstElement();
        // An empty selection gives null and a non-Node element fails instanceof; either way
        // selectedExperiment stays as it was.
        if (item instanceof Node) {
            Node node = (Node) item;

            /* Run up the parents until an experiment node is found. */
            while (!(node instanceof ExperimentNode) && node != null) {
                // The cast assumes every parent is a Node or null. Reaching null ends the walk
                // without an experiment, and because instanceof is false for null the loop test
                // handles that end.
                node = (Node) node.getParent();
            }

            /*
             * If an experiment node was found, set the experiment.
             */
            if (node instanceof ExperimentNode) {
                // Only used when an ExperimentNode sits on the path from the selected node to the
                // root.
                selectedExperiment = ((ExperimentNode) node).getExperiment();
            }

        }
    }

    /**
     * Initializes this wizard with the given experiment and disables the experiment tree.
     * 
     * @param experiment
     */
    public void init(Experiment experiment) {
        // Must be called before the pages are built so that addPages and createPageControls see
        // this experiment. The tree is disabled so the user cannot pick a different experiment.
        selectedExperiment = experiment;
        initializeWizardIdenctification();
        setEnabledOfExperimentTree(false);
    }

    private void initializeWizardIdenctification() {
        /* Set the correct titles and default icons */
        this.setWindowTitle(IMPORT_SAMPLES_TITLE);
        // The icon path is resolved by ImportPlugin.
        this.setDefaultPageImageDescriptor(ImportPlugin.getImageDescriptor("icons/full/wizban/import_wiz.png"));
    }

    @Override
    public void addPages() {
        super.addPages();

        // The experiment passed here reaches the composite when createControl runs; the page only
        // stores it until then.
        importSamplesWizardPage = new ImportSamplesWizardPage(IMPORT_SAMPLES_TITLE);
        importSamplesWizardPage.setTitle(IMPORT_SAMPLES_TITLE);
        importSamplesWizardPage.setSelectedExperiment(selectedExperiment);
        this.addPage(importSamplesWizardPage);

        // Added second, so it is the last page, which is the page canFinish tests for.
        selectSamplePropertiesWizardPage = new SelectSamplePropertiesWizardPage("Select properties");
        selectSamplePropertiesWizardPage.setTitle("Copy properties");
        selectSamplePropertiesWizardPage.setDescription("Select the properties to be copied from the source run.");
        this.addPage(selectSamplePropertiesWizardPage);
    }

    @Override
    public boolean canFinish() {
        // Finish is allowed only on the last page, the property page at index 1, and only with at
        // least one property selected. Name and Type are checked and disabled on that page, so the
        // list holds at least those two once it is shown.
        if ((this.getContainer().getCurrentPage() == this.getPages()[this.getPageCount() - 1])
                && (selectSamplePropertiesWizardPage.getSelectedProperties().size() > 0)) {
            return true;
        }
        return false;
    }

    @Override
    public void createPageControls(Composite pageContainer) {
        // Creates every page's control first, so the first page's composite exists before the
        // setters below reach into it.
        super.createPageControls(pageContainer);

        assert importSamplesWizardPage != null;
        importSamplesWizardPage.setSelectedExperiment(selectedExperiment);
        // Applies the flag set by init(Experiment), which disables the tree so the experiment
        // cannot be changed.
        importSamplesWizardPage.setEnabledOfExperimentTree(getEnabledOfExperimentTree());

        // The error shows only when no experiment was chosen and none is loaded; either condition
        // on its own suppresses it.
        if (!((selectedExperiment != null) || Utils.hasExperimentsLoaded())) {
            importSamplesWizardPage.setErrorMessage(ERROR_NO_ACTIVE_EXPERIMENT);
        }
    }

    /**
     * @param fileName
     * @param experiment
     * @param separator
     * @param selectedSamplePropertyList
     * @throws InvalidHeaderException
     * @throws InvalidColumnException
     * @throws InvalidDataBlockException
     * @throws InvalidSampleNameException
     * @throws IllegalEditException
     * @throws IOException
     */
    private void importFile(String fileName, Experiment experiment, Character separator,
            Collection<SampleProperty> selectedSamplePropertyList) throws InvalidHeaderException,
            InvalidColumnException, InvalidDataBlockException, InvalidSampleNameException, IllegalEditException,
            IOException {
        /* Select the correct strategy for the given file */
        ImportSamplesStrategy strategy = new ImportSamplesStrategyFactory().createImportStrategy(fileName, separator,
                selectedSamplePropertyList);
        /* Open a Stream */
        InputStream stream = IOUtil.createInputStream(fileName);
        // The finally block closes the stream even when importStream throws; the exception still
        // reaches the caller's catch blocks.
        try {
            strategy.importStream(stream, experiment);
        } finally {
            stream.close();
        }

        // Warnings are reported only after a successful import, as "Warnings : ", a newline, and
        // then the strategy's concatenated logs.
        if (strategy.getLogs().size() > 0) {
            StringBuilder concatenatedLogs = new StringBuilder();
            concatenatedLogs.append(MESSAGE_WARNINGS);
            concatenatedLogs.append("\n");
            concatenatedLogs.append(strategy.getConcatenatedLogs());
            ImportPlugin.handleWarning(concatenatedLogs.toString());
        }
    }

    /*
     * Combines the default message with the exception message, if any.
     */
    private String getErrorMessage(String defaultMessage, String exceptionMessage) {
        // For example, "Error while importing samples data." with "bad row" gives the default
        // text, a newline and "bad row"; with a null exception message only the default text and
        // the newline remain.
        StringBuilder message = new StringBuilder();
        message.append(defaultMessage);
        message.append("\n");
        message.append(exceptionMessage == null ? "" : exceptionMessage);
        return message.toString();
    }

    private boolean getEnabledOfExperimentTree() {
        return enabledStatusOfExperimentTree;
    }

    private void setEnabledOfExperimentTree(boolean enabled) {
        enabledStatusOfExperimentTree = enabled;
    }

    /**
     * Running jobs read the map when they end, so after this call they find no listener and skip
     * the notification.
     */
    public void removeListener() {
        listenerMap.clear();
    }
}
