/*
 * Runs a three-page Eclipse import wizard that reads instrument run files into an existing
 * experiment. The file page supplies the files and target experiment. When the user leaves that
 * page, getNextPage detects the file formats and loads the experiment. The detection page then
 * either finishes directly (quick import) or hands the files to the manual page. On finish,
 * performFinish checks the licence limits, and importRuns parses every file into the experiment on
 * a forked container thread. It collects the produced run names in the shared runNames set, then
 * schedules a background job that opens the runs per preference and notifies the single registered
 * listener.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.imports.run;

import be.altara.biogazelle.qbaseplus.SemanticsPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.ImportPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.imports.utill.CheckActivePerspectiveUtil;
import be.altara.biogazelle.qbaseplus.eclipse.ui.preferences.OpenRunType;
import be.altara.biogazelle.qbaseplus.eclipse.ui.preferences.PreferenceUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.RunUtils;
import be.altara.biogazelle.qbaseplus.importstrategy.detection.DetectFormat;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidColumnException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidCqException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidDataBlockException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidDyeException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidHeaderException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidQuantityException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidRangeException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidRunNameException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidSampleNameException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidTargetNameException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidWellPositionException;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.UnsupportedInputFormatException;
import be.altara.biogazelle.qbaseplus.importstrategy.parsers.WellInformationType;
import be.altara.biogazelle.qbaseplus.importstrategy.runs.ImportRunStrategy;
import be.altara.biogazelle.qbaseplus.importstrategy.runs.ImportRunStrategyFactory;
import be.altara.biogazelle.qbaseplus.importstrategy.runs.ImporterStore;
import be.altara.biogazelle.qbaseplus.importstrategy.runs.InputFormat;
import be.altara.biogazelle.qbaseplus.licensing.constraints.Constraints;
import be.altara.biogazelle.qbaseplus.licensing.constraints.LicensedAction;
import be.altara.biogazelle.qbaseplus.rdml.RDMLUtil;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.semantics.util.data.ProjectUtil;
import be.altara.biogazelle.qbaseplus.xstream.util.IOUtil;
import be.altara.eclipse.ui.StringUtils;
import be.altara.eclipse.ui.jobs.SingleTaskJob;
import be.altara.eclipse.ui.treeviewer.model.Node;

import com.google.common.base.Joiner;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWizard;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImportRunWizard extends Wizard implements IWorkbenchWizard, ImportRunSubject { // NOPMD

	private static final String LOADING_EXPERIMENT_MONITOR_TASK_DESCRIPTION =
	        "Loading experiment";

	private static final Logger LOGGER = LoggerFactory.getLogger(ImportRunWizard.class);

	@SuppressWarnings("unused")
	private static final String ZENDESK_SUBDOMAIN = "examplesupport";

	@SuppressWarnings("unused")
	private static final String ERROR_ZENDESK =
	        "Error while sending an error report to the zendesk support system";

	private static final String IMPORT_RUN = "Importing run data";

	private static final String IMPORT_RUN_DATA = "Changing data";

	private static final String MESSAGE_WARNINGS = "Warnings : ";

	private static final String ERROR_RUN_IMPORT = "Error while importing run data.";

	private static final String ERROR_RUN_IMPORT_TYPE =
	        "Import failed. Run cannot be imported using the specified file type.";

	private static final String ERROR_INVALID_COLUMN =
	        "Import failed. Data contains an invalid column.";

	private static final String ERROR_INVALID_CQ =
	        "Import failed. Data contains an invalid Cq value.";

	private static final String ERROR_INVALID_DYE =
	        "Import failed. Data contains an invalid dye.";

	private static final String ERROR_INVALID_HEADER =
	        "Import failed. Data contains an invalid header.";

	private static final String ERROR_INVALID_QUANTITY =
	        "Import failed. Data contains an invalid quantity value.";

	private static final String ERROR_INVALID_SAMPLE_NAME =
	        "Import failed. Data contains an invalid sample name.";

	private static final String ERROR_INVALID_TARGET_NAME =
	        "Import failed. Data contains an invalid target name.";

	private static final String ERROR_INVALID_WELLPOSITION =
	        "Import failed. Data contains an invalid well position. It should be a number or something like A1, B02, C23 ...";

	private static final String ERROR_UNSUPPORTED_INPUTFORMAT =
	        "Import failed. Import file has an unsupported format.";

	private static final String ERROR_INVALID_DATABLOCK =
	        "Import failed. Import file contains an invalid block of data.";

	private static final String ERROR_INVALID_RUNNAME =
	        "Import failed. The given run name is invalid.";

	private static final String ERROR_INVALID_RANGE =
	        "Import failed. The import file contains well positions other than 8x12, 16x24 or rotor.";

	/**
	 * Created in init, then read throughout navigation and finish for the chosen files and target
	 * experiment.
	 */
	private ImportFilePage importFilePage;
	private DetectionPage detectionPage;
	private ManualImportPage manualImportPage;
	/**
	 * Captured with project when leaving the file page, so that later threads can look the
	 * experiment up again through ProjectUtil.findExperiment instead of holding the page's
	 * instance.
	 */
	private String experimentName;
	private Project project;
	/**
	 * Accumulates run names across every importRuns call on this wizard; being a set, a name
	 * produced twice counts once.
	 */
	final Set<String> runNames = Sets.newHashSet(); // NOPMD
	/**
	 * Used as a single listener slot: every put uses the same constant key, so adding a listener
	 * replaces the previous one.
	 */
	private WeakHashMap<String, ImportRunListener> observers;

	/**
	 * Passed to ImportFilePage only inside init, so setFileName has an effect only when called
	 * before init.
	 */
	private String fileName = ""; // NOPMD

	public ImportRunWizard() {
		observers = new WeakHashMap<String, ImportRunListener>();
	}


	@Override
	public void init(final IWorkbench workbench, final IStructuredSelection selection) { // NOPMD
		// Ends up null when the selection holds no experiment node; the other init overload passes
		// that null straight to ImportFilePage.
		Experiment experiment = null;

		experiment = getSelectedExperiment(selection);

		init(workbench, selection, experiment);
	}

	public void init(final IWorkbench workbench, // NOPMD
	        final IStructuredSelection selection, final Experiment experiment) {
		setWindowTitle("Import Run");

		setDefaultPageImageDescriptor(ImportPlugin.getImageDescriptor(
			"icons/full/wizban/import_wiz.png"));

		importFilePage = new ImportFilePage("ImportFile", experiment, fileName);
		detectionPage = new DetectionPage("Detection");
		manualImportPage = new ManualImportPage("Manual import");
		addPage(importFilePage);
		addPage(detectionPage);
		addPage(manualImportPage);

		// Inside the analysis wizard perspective the project/experiment tree on the first page is
		// disabled, so the user cannot switch away from the preselected experiment.
		if (CheckActivePerspectiveUtil.isActivePerspectiveAnalysisWizardPerspective(workbench)) {
			importFilePage.setEnabledStatusOfProjectExperimentTree(false);
		}

	}

	private Experiment getSelectedExperiment(final IStructuredSelection selection) {
		Experiment experiment = null;

		// Retrieve the experiment-node of current selection down-the-tree
		// It can be the selected object. It can be a descendent of the
		// selected object. In that case the upstream ancestors of that
		// selected descendent will be traversed until you get the experiment
		// node.
		Object selectedObject = selection.getFirstElement();
		// An empty selection yields null from getFirstElement, which fails this instanceof test
		// and leaves the result null.
		if (selectedObject instanceof Node) { // NOPMD
			Node selectedNodeDown = (Node) selectedObject;
			// Traverse the tree ( upwards )
			while (!(selectedNodeDown instanceof ExperimentNode)
			        && selectedNodeDown != null) {
				selectedNodeDown = selectedNodeDown.getParent();
			}
			if (selectedNodeDown instanceof ExperimentNode) {
				experiment = ((ExperimentNode) selectedNodeDown).getExperiment();
			}
		}
		return experiment;
	}

	@Override
	public IWizardPage getNextPage(final IWizardPage page) {
		// Read on every call, because both the detection and the manual page need the current file
		// list.
		List<File> files = importFilePage.getFiles();

		// read files and detect format
		if (page == importFilePage) {
			Set<InputFormat> detectedFormats = processImportFilesPage(files);
			detectionPage.initialize(detectedFormats);
			experimentName = importFilePage.getExperiment().name.get();
			project = importFilePage.getExperiment().getProject();
			// The experiment is loaded before import because the strategies write into it. If
			// loading fails or is cancelled, the wizard stays on this page.
			if (!importFilePage.getExperiment().loaded.get()) {
				try {
					// Forked and cancellable; any failure inside loadExperiment reaches the catch
					// below wrapped by the container.
					getContainer().run(true, true, new IRunnableWithProgress() {

						@Override
						public void run(final IProgressMonitor monitor) {
							monitor.beginTask(LOADING_EXPERIMENT_MONITOR_TASK_DESCRIPTION, 1);
							SemanticsPlugin.getDefault().loadExperiment(
								importFilePage.getExperiment());
							monitor.worked(1);
							monitor.done();
						}
					});
				}
				catch (Exception e) { // NOPMD
					ImportPlugin.handleException(e, getErrorMessage(
						"Error while loading experiment.", e.getMessage()));
					// Returning null keeps the wizard on the file page, because there is no next
					// page to move to.
					return null;
				}
			}
			// Refreshes the tree so the page reflects the experiment's newly loaded state.
			importFilePage.refreshTree();
			return detectionPage;
		}

		if (page == detectionPage) {
			// Quick import means the detected format is used as is; otherwise the manual page is
			// filled with the files and the candidate formats.
			if (!detectionPage.isQuickImport()) {
				manualImportPage.initialize(files, detectionPage.getDetectedFormats());
				return manualImportPage;
			}
			return null; // import is possible
		}
		return null; // import is possible
	}

	private Set<InputFormat> processImportFilesPage(final List<File> files) {
		// Filled only after the whole loop succeeds, so a failure or interruption on any file
		// returns an empty set rather than a partial one.
		final Set<InputFormat> result = Sets.newHashSet();
		try {
			getContainer().run(true, true, new IRunnableWithProgress() {
				@Override
				public void run(final IProgressMonitor monitor) throws InvocationTargetException,
				        InterruptedException {
					Set<InputFormat> detected = Sets.newHashSet();
					monitor.beginTask("Analyzing files", files.size());
					for (File file : files) {
						monitor.subTask(file.getName());
						// Each file may report several candidate formats; merging them into a set
						// keeps one entry per format across all files.
						detected.addAll(DetectFormat.detectFormat(file.getPath(), monitor));
						monitor.worked(1);
					}
					monitor
					        .done();
					result.addAll(detected);
				}
			});
		}
		catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			ImportPlugin.handleException(e, getErrorMessage("Error while detecting file format.",
				cause != null ? cause.getMessage() : e.getMessage()));
		}
		catch (InterruptedException e) { // NOPMD
			// ignore
		}
		return result;
	}

	@Override
	public boolean canFinish() {
		IWizardPage currentPage = getContainer().getCurrentPage();
		// Finish is enabled only on the detection page with quick import on, or on a complete
		// manual page; the first page can never finish, because detection and experiment loading
		// happen only when leaving it.
		if (((currentPage == detectionPage) && detectionPage.isQuickImport())
		        || ((currentPage == manualImportPage) && manualImportPage.isPageComplete())) {
			return true;
		}
		return false;
	}

	@Override
	public boolean needsProgressMonitor() {
		return true;
	}

	@Override
	public boolean performFinish() {
		final Constraints constraints = new Constraints();
		final Experiment experiment = importFilePage.getExperiment();

		// Running total of runs imported so far, kept in preferences; the licence check below
		// weighs it against the number of selected files.
		final int importedRuns = PreferenceUtils.importedRuns();
		if (!Constraints.actionAllowed(LicensedAction.IMPORT_RUNS)) {
			return false;
		}
		if (!constraints.addMultipleRunsAllowed(experiment, importFilePage.getFiles().size(),
			importedRuns)) {
			return false;
		}

		final int importRuns = importRuns();
		// The stored total grows by the number reported by importRuns, for example 3 earlier plus
		// 2 now gives 5.
		PreferenceUtils.setImportedRuns(importedRuns + importRuns);
		// Finish closes the wizard only when at least one run name is known; with zero the wizard
		// stays open.
		if (importRuns > 0) {
			return true;
		}

		return false;
	}

	/**
	 * Gathers the options from the pages, imports every file on a non-cancellable forked thread,
	 * then schedules the job that opens runs and notifies the listener. Returns the size of the
	 * accumulated runNames set.
	 */
	public int importRuns() {

		final List<File> files = this.importFilePage.getFiles();
		final Set<InputFormat> detectedFormats = this.detectionPage
		        .getDetectedFormats();
		WellInformationType wellInfo = null;
		String wellInfoDelimiter = null;
		String customRunName = null;
		// Manual options stay null for quick import; the strategy factory then receives nulls for
		// the well information type and delimiter, and the run name falls back to each file's own
		// name.
		if (!this.detectionPage.isQuickImport()) {
			wellInfo = this.manualImportPage.getWellInformationType();
			wellInfoDelimiter = this.manualImportPage.getWellInformationDelimiter();
			customRunName = this.manualImportPage.getCustomRunName();
		}

		final InputFormat format;
		if (this.detectionPage.isQuickImport()) {
			// Guava's getOnlyElement throws when the detection set is empty or holds more than one
			// format, so quick import relies on exactly one detected format.
			format = Iterables.getOnlyElement(detectedFormats);
		}
		else {
			format = this.manualImportPage.getInputFormat();
			// Remembers the manually chosen format's description in the preferences.
			PreferenceUtils.setImportFormat(format.getDescription());
		}
		// Copied into final locals so the anonymous runnable below can capture them.
		final WellInformationType wellInformationType = wellInfo;
		final String wellInformationDelimiter = wellInfoDelimiter;
		final String finalCustomRunName = customRunName;

		// High-throughput formats need their own licence; without it nothing is imported and 0 is
		// returned, so performFinish keeps the wizard open.
		if (format.isHighThroughput()
		        && !Constraints
		                .actionAllowed(LicensedAction.IMPORT_RUN_HIGH_THROUGHPUT)) {
			return 0;
		}

		try {
			// Fork true, cancellable false: the user cannot cancel mid-import, and run blocks
			// until the worker finishes, so runNames is complete when the job below is scheduled.
			this.getContainer().run(true, false, new IRunnableWithProgress() {
				@Override
				public void run(final IProgressMonitor monitor)
				        throws InvocationTargetException, InterruptedException {
					monitor.beginTask("Importing file", 100);
					final Experiment experiment = ProjectUtil
					        .findExperiment(experimentName, project);
					// A limit of -1 is handed to every strategy for every file in this call.
					runNames.addAll(importfiles(files, experiment, format, -1,
						wellInformationType, wellInformationDelimiter, finalCustomRunName,
						monitor));
					monitor.isCanceled();
					monitor.done();
				}
			});
		}
		catch (Exception e) { // NOPMD
			// Import failures that escape importFile are only logged; whatever names were already
			// added to runNames still count.
			LOGGER.warn("Exception while importing runs", e);
		}
		// openRun ( in different thread )
		final OpenRunType openRunType = this.manualImportPage.getOpenRunType();
		new SingleTaskJob(IMPORT_RUN, IMPORT_RUN_DATA) {
			@Override
			protected IStatus runTask(final IProgressMonitor monitor) {
				final Experiment experiment = ProjectUtil
				        .findExperiment(experimentName, project);
				if (openRunType == OpenRunType.ALWAYS) {
					for (String runName : runNames) {
						openRun(experiment, runName);
					}
				}
				else if (openRunType == OpenRunType.SINGLE_RUN) {
					// With SINGLE_RUN a run is opened only when exactly one name is known in
					// total; with two or more, none is opened.
					if (runNames.size() == 1) {
						openRun(experiment, runNames.iterator().next());
					}
				}
				// The listener is notified from the job thread after the open requests are queued,
				// not after the runs have actually opened.
				notifyListener();
				return Status.OK_STATUS;
			}
		}.schedule();

		return runNames.size();
	}

	/**
	 * Called from the background job, so the open is posted to the SWT UI thread with asyncExec
	 * instead of running directly.
	 */
	private void openRun(final Experiment experiment, final String runName) {
		assert experiment != null;
		assert runName != null;

		Display.getDefault().asyncExec(new Runnable() {

			@Override
			public void run() { // NOPMD
				RunUtils.openRun(experiment, runName);
			}
		});
	}

	/**
	 * Concatenates each file's run names in file order into a list; the caller merges them into
	 * the set, where duplicates collapse.
	 */
	private List<String> importfiles(final List<File> files, final Experiment experiment,
	        final InputFormat format, final long limit,
	        final WellInformationType wellInformationType, // NOPMD
	        final String wellInformationDelimiter, // NOPMD
	        final String customRunName, final IProgressMonitor monitor) {
		List<String> importedNames = Lists.newArrayList();
		for (File file : files) {
			importedNames.addAll(importFile(file, experiment, format, limit, wellInformationType,
				wellInformationDelimiter, customRunName, monitor));
		}
		return importedNames;
	}

	private Set<String> importFile(final File file, final Experiment experiment,
	        final InputFormat format, final long limit,
	        final WellInformationType wellInformationType, // NOPMD
	        final String wellInformationDelimiter, // NOPMD
	        final String customRunName, final IProgressMonitor monitor) {

		// RDML files are unmarshalled straight into the experiment and yield an empty name set
		// even on success, so their runs are neither counted nor opened afterward.
		if (format == ImporterStore.RDML) {
			try {
				RDMLUtil.unmarshalRuns(experiment, file.getPath());
			}
			catch (Exception e) { // NOPMD
				ImportPlugin.handleException(e, getErrorMessage("Error while importing run data.",
					e.getMessage()));
			}

			return Sets.newHashSet();
		}
		else {
			final ImportRunStrategyFactory strategyFactory = new ImportRunStrategyFactory();

			InputStream stream = null;
			try {
				final String fileName = file.getPath();
				// A custom run name, when given, is used for every file in the batch; otherwise
				// each file's name without extension is used.
				final String runName = (customRunName != null) ? customRunName
				        : getRunName(file);
				// The factory receives null as its second argument and builds a parser for the
				// chosen format, limit and well information options.
				final ImportRunStrategy strategy = strategyFactory.createImportStrategy(fileName,
					null, format, limit, wellInformationType, wellInformationDelimiter);
				stream = IOUtil.createInputStream(fileName);
				Set<String> importedRunNames = strategy.importStream(stream, runName, experiment,
					monitor);

				// Parser logs do not abort the import: they are shown as one warning, and the run
				// names are still returned.
				if (strategy.getLogs().size() > 0) {
					StringBuilder message = new StringBuilder();
					message.append(MESSAGE_WARNINGS);
					message.append("\n");
					message.append(strategy.getConcatenatedLogs());
					ImportPlugin.handleWarning(message.toString());
				}
				return importedRunNames;
			}
			catch (UnsupportedInputFormatException e) {
				ImportPlugin.handleException(e, getErrorMessage(ERROR_UNSUPPORTED_INPUTFORMAT, e
				        .getMessage()));
			}
			catch (InvalidDataBlockException e) {
				ImportPlugin.handleException(e, getErrorMessage(ERROR_INVALID_DATABLOCK, e
				        .getMessage()));
			}
			catch (InvalidRangeException e) {
				ImportPlugin.handleException(e, getErrorMessage(ERROR_INVALID_RANGE, e
				        .getMessage()));
			}
			catch (InvalidColumnException e) {
				ImportPlugin.handleException(e, getErrorMessage(ERROR_INVALID_COLUMN, e
				        .getMessage()));
			}
			catch (InvalidCqException e) {
				ImportPlugin.handleException(e, getErrorMessage(ERROR_INVALID_CQ, e
				        .getMessage()));
			}
			catch (InvalidDyeException e) {
				ImportPlugin.handleException(e, getErrorMessage(ERROR_INVALID_DYE, e
				        .getMessage()));
			}
			catch (InvalidHeaderException e) {
				ImportPlugin.handleException(e, getErrorMessage(ERROR_INVALID_HEADER, e
				        .getMessage()));
			}
			catch (InvalidQuantityException e) {
				ImportPlugin.handleException(e, getErrorMessage(ERROR_INVALID_QUANTITY, e
				        .getMessage()));
			}
			catch (InvalidSampleNameException e) {
				ImportPlugin.handleException(e, getErrorMessage(ERROR_INVALID_SAMPLE_NAME, e
				        .getMessage()));
			}
			catch (InvalidTargetNameException e) {
				ImportPlugin.handleException(e, getErrorMessage(ERROR_INVALID_TARGET_NAME, e
				        .getMessage()));
			}
			catch (InvalidRunNameException e) {
				ImportPlugin.handleException(e, getErrorMessage(ERROR_INVALID_RUNNAME, e
				        .getMessage()));
			}
			catch (InvalidWellPositionException e) {
				ImportPlugin.handleException(e, getErrorMessage(ERROR_INVALID_WELLPOSITION, e
				        .getMessage()));
			}
			catch (IOException e) {
				ImportPlugin.handleException(e, getErrorMessage(ERROR_RUN_IMPORT, e
				        .getMessage()));
			}
			catch (NullPointerException e) {
				ImportPlugin.handleException(e, getErrorMessage(ERROR_RUN_IMPORT_TYPE, e
				        .getMessage()));
			}
			catch (Exception e) { // NOPMD
				ImportPlugin.handleException(e, getErrorMessage(ERROR_RUN_IMPORT, e.getMessage()));
			}
			finally {
				// The stream is closed on every path. A close failure is only logged, so the
				// result already chosen is kept.
				try {
					if (stream != null) {
						stream.close();
					}
				}
				catch (IOException e) {
					LOGGER.error("Error while closing inputstream of importfile", e);
				}
			}
			return Sets.newHashSet();
		}
	}

	/**
	 * Derives the default run name with StringUtils.stripFileExtension applied to the file's name,
	 * without its directory path.
	 */
	public static String getRunName(final File file) {
		return StringUtils.stripFileExtension(file.getName());
	}

	private String getErrorMessage(final String customMessage, final String exceptionMessage) {
		// Joins the two messages with a newline, skipping a null exception message. For example,
		// ("Error while loading experiment.", null) gives just the first line, and with "timeout"
		// it gives "Error while loading experiment.\ntimeout".
		return Joiner.on('\n').skipNulls().join(customMessage, exceptionMessage);
	}

	public void setFileName(final String fileName2) {
		this.fileName = fileName2;
	}


	/**
	 * Returns the live shared set, not a copy, so callers see later additions.
	 */
	public Set<String> getRunNames() {
		return runNames;
	}

	@Override
	public void addObserver(final ImportRunListener importRunListener) {
		observers.put("import listener", importRunListener);
	}

	@Override
	public void removeObserver() {
		// Clearing empties the single slot, so notifyListener then does nothing.
		observers.clear();
	}

	private void notifyListener() {
		ImportRunListener listener = observers.get("import listener");
		if (listener != null) {
			listener.updateImportRunListener();
		}
	}
}
