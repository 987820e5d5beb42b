/*
 * Builds an editor section for assigning an experiment's samples to interrun calibrators: a
 * calibrator table with New and Delete buttons on the left, and on the right the selected
 * calibrator's name field, a table of its samples and a table of the experiment's other samples. A
 * row selection in the calibrator table flows into setSelectedIRC, which rebinds the name field
 * and both sample tables and listens to that calibrator's sample set. Listeners on the
 * experiment's samples, on its calibrator set and on the selected calibrator's samples all call
 * refreshSamples, which reloads both tables on the display thread. The Add and Remove buttons and
 * double clicks reassign a sample in a background job; the tables show the result only when one of
 * those listeners fires. The constructor builds all widgets, setExperiment attaches the model, and
 * dispose detaches selection and experiment listeners.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.composites;

import be.altara.biogazelle.qbaseplus.eclipse.common.ExperimentProvider;
import be.altara.biogazelle.qbaseplus.eclipse.ui.UIPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.BeedControlEditor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.irc.calibrators.irctable.IrcTableViewer;
import be.altara.biogazelle.qbaseplus.eclipse.ui.irc.calibrators.sampletable.SampleTableViewer;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.IrcUtils;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.InterrunCalibrator;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.eclipse.debug.ConsoleLogger;
import be.altara.eclipse.debug.ConsoleLogger.LogLevel;
import be.altara.eclipse.ui.jobs.SingleTaskJob;

import java.util.HashSet;
import java.util.Set;

import org.beedraz.eclipse.ui.jface.EditableBeedControl;
import org.beedraz.eclipse.ui.jface.property.simple.string.StringBeedText;
import org.beedraz.semantics_II.Beed;
import org.beedraz.semantics_II.Listener;
import org.beedraz.semantics_II.expression.collection.set.SetEvent;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;

public final class InterrunCalibrationCompositeInterrunCalibratorsPart implements ExperimentProvider {

	private static final int MARGIN_WIDTH = 5;
	private static final int MARGIN_HEIGHT = 5;
	
	/**
	 * Loaded once when the class is initialised; the New image is shared by the New and Add Sample
	 * buttons, and the delete image by the Delete and Remove Sample buttons.
	 */
	private static final Image DEFAULT_IMAGE_TOOL_DELETE = UIPlugin.getDefault().getIconImage("icons/full/etool16/delete.gif");
	private static final Image DEFAULT_IMAGE_OBJ_FILE = UIPlugin.getDefault().getIconImage("icons/full/etool16/new.gif");
	/**
	 * Width hints in pixels for the sample buttons and the calibrator buttons.
	 */
	private static final int DEFAULT_SAMPLE_BUTTON_WIDTH = 140;
	private static final int DEFAULT_IRC_BUTTON_WIDTH = 100;
	private static final String LABEL_BUTTON_DELETE = "Delete";
	private static final String LABEL_BUTTON_NEW = "New";
	private static final int GROUP_MARGIN = 5;
	private static final String LABEL_ADD_SAMPLE = "Add Sample";
	private static final String LABEL_REMOVE_SAMPLE = "Remove Sample";
	private static final String LABEL_OTHER_SAMPLES = "Other Samples";
	private static final String LABEL_INTERRUN_CALIBRATOR_SAMPLES = "Interrun Calibrator Samples";
	private static final String LABEL_INTERRUN_CALIBRATOR_DETAILS = "Interrun Calibrator Details";
	private static final String LABEL_NAME = "Name: ";

	/* Experiment */
	private Experiment $experiment;
	
	/* Parent composite */
	private Composite $parent;
	
	/* Selection */
	private InterrunCalibrator $selectedIRC = null;
	
	/* Main sash form */
	private SashForm $mainSashForm;
	
	/* IRC detail sash form */
	private SashForm $ircDetailSashForm;
	
	/* IRC table viewer */
	private IrcTableViewer $ircTableViewer;
	
	/* Sample table viewers */
	private SampleTableViewer $sampleTableViewer;
	/**
	 * Lists experiment samples that have no calibrator or a calibrator other than the selected
	 * one, as computed by getOtherSamples.
	 */
	private SampleTableViewer $otherSampleTableViewer;
	
	/* IRC detail part */
	private StringBeedText $ircNameBeedText;
	
	/* Add sample button */
	private Button $addButton;
	
	/* Remove sample button */
	private Button $removeButton;
	
	/**
	 * Order matters: the main sash form must exist before the two parts that are created inside
	 * it, and initSashForms runs last because the weight arrays must match the number of children
	 * already created. No experiment is attached here, so getExperiment returns null until
	 * setExperiment is called.
	 */
	public InterrunCalibrationCompositeInterrunCalibratorsPart(Composite parent) {
		super();
		assert parent != null;
		$parent = parent;
		/* create parts */
		createMainSashForm(parent);
		createIrcTableViewerPart($mainSashForm);
		createIrcDetailPart($mainSashForm);
		/* init widgets */
		initSashForms();
	}
	
	/**
	 * Clearing the selection first removes the listener on the selected calibrator's samples; this
	 * also updates widgets when a calibrator is selected, so call it before the widgets are
	 * disposed. Clearing the experiment then removes the two experiment listeners.
	 */
	public void dispose() {
		setSelectedIRC(null);
		setExperiment(null);
	}
	
	/**
	 * Register and unregister should be called with the same editor so the name field is not left
	 * registered after this part is dropped.
	 */
	public final void registerBeedControls(BeedControlEditor beedControlEditor) {
		assert beedControlEditor != null;
		beedControlEditor.registerBeedControl((EditableBeedControl) $ircNameBeedText);
	}

	public final void unregisterBeedControls(BeedControlEditor beedControlEditor) {
		assert beedControlEditor != null;
		beedControlEditor.unregisterBeedControl((EditableBeedControl) $ircNameBeedText);
	}
	
	@Override
	public final Experiment getExperiment() {
		return $experiment;
	}

	/**
	 * The identity check makes a repeated call with the same experiment a no-op, so listeners are
	 * never added twice. Listeners leave the old experiment before the field changes, and the
	 * calibrator table is given the new experiment before listeners are attached to it; passing
	 * null only detaches.
	 */
	public final void setExperiment(Experiment experiment) {
		if ($experiment != experiment) {
			if ($experiment != null) {
				$experiment.samples.removeListener($samplesListener);
				$experiment.interrunCalibrators.removeListener($ircsListener);
			}
			$experiment = experiment;			
			$ircTableViewer.setExperiment(experiment);
			if ($experiment != null) {
				$experiment.samples.addListener($samplesListener);
				$experiment.interrunCalibrators.addListener($ircsListener);
			}
		}
	}
	
	public Composite getParent() {
		return $parent;
	}

	/**
	 * Unbinding the old calibrator detaches the name field, empties both tables and removes the
	 * samples listener before the new one is bound. For example, switching from A to B stops
	 * listening to A's samples, shows B's samples, and lists every sample whose calibrator is not
	 * B. Binding calls getOtherSamples, which asserts an experiment is set. Both sample buttons
	 * are disabled afterwards because the tables were reloaded and hold no sample selection.
	 */
	private void setSelectedIRC(InterrunCalibrator irc) {
		ConsoleLogger.logStart(LogLevel.DETAIL, "InterrunCalibrationCompositeInterrunCalibratorsPart.setSelectedIRC(): "+irc);
		if ($selectedIRC != irc) {
			if ($selectedIRC != null) {				
				/* detach name text */
				$ircNameBeedText.setBeed(null);
				/* clear samples */
				$sampleTableViewer.setSamples(new HashSet<Sample>());
				$otherSampleTableViewer.setSamples(new HashSet<Sample>());
				$selectedIRC.samples.removeListener($ircSamplesListener);
			}
			$selectedIRC = irc;
			if ($selectedIRC != null) {
				$ircNameBeedText.setBeed((Beed) $selectedIRC.name);
				$sampleTableViewer.setSamples($selectedIRC.samples.get());
				$otherSampleTableViewer.setSamples(getOtherSamples());
				$selectedIRC.samples.addListener($ircSamplesListener);
			}
			/* buttons */
			$removeButton.setEnabled(false);
			$addButton.setEnabled(false);
		}
		ConsoleLogger.logEnd(LogLevel.DETAIL, "InterrunCalibrationCompositeInterrunCalibratorsPart.setSelectedIRC()");
	}
	
	private InterrunCalibrator getSelectedIRC() {
		return $selectedIRC;
	}

	/**
	 * Fires when the experiment's sample set changes.
	 */
	private Listener<SetEvent<Sample>> $samplesListener = new Listener<SetEvent<Sample>>() {
		public void beedChanged(SetEvent<Sample> event) {
			refreshSamples();
		}
	};
	
	/**
	 * Attached only to the currently selected calibrator's sample set, by setSelectedIRC.
	 */
	private Listener<SetEvent<Sample>> $ircSamplesListener = new Listener<SetEvent<Sample>>() {
		public void beedChanged(SetEvent<Sample> event) {
			refreshSamples();
		}
	};
	
	/**
	 * Fires when the experiment's calibrator set changes, for example when the table's New or
	 * Delete button adds or removes one.
	 */
	private Listener<SetEvent<InterrunCalibrator>> $ircsListener = new Listener<SetEvent<InterrunCalibrator>>() {
		public void beedChanged(SetEvent<InterrunCalibrator> event) {
			refreshSamples();
		}
	};
	
	/**
	 * Widget work is posted with asyncExec to the display thread, so this may be called from any
	 * thread, including a job's worker thread. The surrounding log calls record only the posting,
	 * not the refresh itself.
	 */
	private void refreshSamples() {
		ConsoleLogger.logStart(LogLevel.DETAIL, "InterrunCalibrationCompositeInterrunCalibratorsPart.refreshSamples()");
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				// The disposed remove button stands in for the whole part being disposed; a
				// refresh queued before disposal then does nothing. It also does nothing when no
				// experiment is set.
				if ($removeButton.isDisposed() || getExperiment() == null) {
					return;
				}
				// With no calibrator selected the first table is cleared, and getOtherSamples
				// returns an empty set as well.
				$sampleTableViewer.setSamples((getSelectedIRC() != null) ? getSelectedIRC().samples.get() : new HashSet<Sample>());
				$otherSampleTableViewer.setSamples(getOtherSamples());
				/* buttons */
				$removeButton.setEnabled(false);
				$addButton.setEnabled(false);
			}
		});
		ConsoleLogger.logEnd(LogLevel.DETAIL, "InterrunCalibrationCompositeInterrunCalibratorsPart.refreshSamples()");
	}
	
	/**
	 * Returns an empty set when no calibrator is selected. Otherwise it keeps each sample whose
	 * calibrator is null or not equal to the selected one: with samples S1 on A, S2 on B and S3 on
	 * none, selecting A gives {S2, S3}.
	 */
	private Set<Sample> getOtherSamples() {
		assert getExperiment() != null;
		Set<Sample> otherSamples = new HashSet<Sample>();
		if (getSelectedIRC() != null) {
			Set<Sample> samples = getExperiment().samples.get();
			for (Sample sample : samples) {
				if (sample.interrunCalibrator.getOne() != null) {
					if (!sample.interrunCalibrator.getOne().equals(getSelectedIRC())) {
						otherSamples.add(sample);
					}
				}
				else {
					otherSamples.add(sample);
				}
			}
		}
		return otherSamples;
	}	
	
	private void handleIrcRowSelectionChanged() {
		setSelectedIRC($ircTableViewer.getSelectedIRC());
	}

	
	private void createMainSashForm(Composite composite) {
		$mainSashForm = new SashForm(composite, SWT.HORIZONTAL);
	}
	
	private void createIrcTableViewerPart(Composite composite) {
		
		// One grid-layout column stacks the calibrator table above a two-column row that holds the
		// New and Delete buttons.
		Composite ncTableViewerComposite =  new Composite(composite, SWT.NONE);
		ncTableViewerComposite.setLayout(new GridLayout());
		$ircTableViewer = new IrcTableViewer(ncTableViewerComposite);
		$ircTableViewer.setLayout(new FillLayout());
		
		// composite for buttons
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		Composite tableAndButtonComposite = new Composite(ncTableViewerComposite, SWT.NONE);
		tableAndButtonComposite.setLayout(layout);
		tableAndButtonComposite.setLayoutData(new GridData(SWT.FILL, 8, true, false));
		// create new button
		Button newIRCButton = new Button(tableAndButtonComposite, SWT.NONE);
		newIRCButton.setLayoutData(new GridData(DEFAULT_IRC_BUTTON_WIDTH, SWT.DEFAULT));
		newIRCButton.setText(LABEL_BUTTON_NEW);
		newIRCButton.setImage(DEFAULT_IMAGE_OBJ_FILE);
		newIRCButton.addSelectionListener(new SelectionAdapter() {			
			public void widgetSelected(SelectionEvent e) {
				$ircTableViewer.newInterrunCalibrator();
			}
		});
		// create delete button
		final Button deleteIRCButton = new Button(tableAndButtonComposite, SWT.NONE);
		deleteIRCButton.setLayoutData(new GridData(DEFAULT_IRC_BUTTON_WIDTH, SWT.DEFAULT));
		deleteIRCButton.setText(LABEL_BUTTON_DELETE);
		deleteIRCButton.setImage(DEFAULT_IMAGE_TOOL_DELETE);
		// Stays disabled until the selection listener below sees a selected calibrator row.
		deleteIRCButton.setEnabled(false);
		deleteIRCButton.addSelectionListener(new SelectionAdapter() {			
			public void widgetSelected(SelectionEvent e) {
				$ircTableViewer.deleteInterrunCalibrator();
			}
		});
		// selection changed
		$ircTableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				// Delete is enabled only while a calibrator row is selected, and then the detail
				// tables follow the same selection.
				deleteIRCButton.setEnabled($ircTableViewer.getSelectedIRC() != null);
				handleIrcRowSelectionChanged();
			}
		});
	}
	
	/**
	 * Children are created in the order name field, calibrator samples, other samples;
	 * initSashForms gives them weights in that same order.
	 */
	private void createIrcDetailPart(Composite composite) {
		$ircDetailSashForm = new SashForm(composite, SWT.VERTICAL);
		createIrcPropertiesDetail($ircDetailSashForm);
		createIrcSamplesDetail($ircDetailSashForm);
		createIrcOtherSamplesDetail($ircDetailSashForm);
	}
	
	private void createIrcPropertiesDetail(Composite composite) {
		Composite detailComposite = new Composite(composite, SWT.NONE);
		FillLayout layout = new FillLayout();
		layout.marginHeight = MARGIN_HEIGHT;
		layout.marginWidth = MARGIN_WIDTH;
		detailComposite.setLayout(layout);
		Group generalGroup = new Group(detailComposite, SWT.NONE);
		generalGroup.setLayout(new GridLayout(2, false));
		generalGroup.setText(LABEL_INTERRUN_CALIBRATOR_DETAILS);
		CLabel nameLabel = new CLabel(generalGroup, SWT.NONE);
		nameLabel.setText(LABEL_NAME);
		nameLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.DEFAULT, false, false));
		// Has no beed until a calibrator is selected, so there is nothing to edit before that.
		$ircNameBeedText = new StringBeedText(generalGroup);
		$ircNameBeedText.setLayoutData(new GridData(250, SWT.DEFAULT));
	}

	private void createIrcSamplesDetail(Composite composite) {		
		Composite detailComposite = new Composite(composite, SWT.NONE);
		FillLayout layout = new FillLayout();
		layout.marginHeight = MARGIN_HEIGHT;
		layout.marginWidth = MARGIN_WIDTH;
		detailComposite.setLayout(layout);	
		GridLayout sampleTableGridLayout = new GridLayout(2, false);
		sampleTableGridLayout.marginTop = GROUP_MARGIN;
		sampleTableGridLayout.marginBottom = GROUP_MARGIN;	
		Group sampleTableGroup = new Group(detailComposite, SWT.NONE);
		sampleTableGroup.setLayout(sampleTableGridLayout);
		sampleTableGroup.setText(LABEL_INTERRUN_CALIBRATOR_SAMPLES);
		/* sample table viewer  */
		$sampleTableViewer = new SampleTableViewer(sampleTableGroup);
		$sampleTableViewer.setLayout(new FillLayout());
		// Places the button at the bottom right, in the second grid column beside the table.
		GridData removeSampleButtonData = new GridData(SWT.END, SWT.END, false, false);
		removeSampleButtonData.heightHint = SWT.DEFAULT;
		removeSampleButtonData.widthHint = DEFAULT_SAMPLE_BUTTON_WIDTH;
		$removeButton = new Button(sampleTableGroup, SWT.NONE);
		$removeButton.setEnabled(false);
		$removeButton.setText(LABEL_REMOVE_SAMPLE);
		$removeButton.setImage(DEFAULT_IMAGE_TOOL_DELETE);
		$removeButton.setLayoutData(removeSampleButtonData);
		/* listeners */
		$removeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				Sample sample = $sampleTableViewer.getSelectedSample();
				if (sample != null) {
					startChangeInterrunCalibratorJob(sample, null);
				}
			}
		});		
		$sampleTableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				// setSelectedIRC and refreshSamples disable this button again each time they
				// reload the tables.
				$removeButton.setEnabled((event.getSelection() != null));
			}
		});		
		$sampleTableViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				Sample sample = $sampleTableViewer.getSelectedSample();
				if (sample != null) {
					startChangeInterrunCalibratorJob(sample, null);
				}
			}
		});		
	}

	private void createIrcOtherSamplesDetail(Composite composite) {		
		Composite detailComposite = new Composite(composite, SWT.NONE);
		FillLayout layout = new FillLayout();
		layout.marginHeight = MARGIN_HEIGHT;
		layout.marginWidth = MARGIN_WIDTH;
		detailComposite.setLayout(layout);		
		GridLayout sampleTableGridLayout = new GridLayout(2, false);
		sampleTableGridLayout.marginTop = GROUP_MARGIN;
		sampleTableGridLayout.marginBottom = GROUP_MARGIN;
		Group sampleTableGroup = new Group(detailComposite, SWT.NONE);
		sampleTableGroup.setLayout(sampleTableGridLayout);
		sampleTableGroup.setText(LABEL_OTHER_SAMPLES);
		/* sample table viewer  */
		$otherSampleTableViewer = new SampleTableViewer(sampleTableGroup);
		$otherSampleTableViewer.setLayout(new FillLayout());
		GridData addSampleButtonData = new GridData(SWT.END, SWT.END, false, false);
		addSampleButtonData.heightHint = SWT.DEFAULT;
		addSampleButtonData.widthHint = DEFAULT_SAMPLE_BUTTON_WIDTH;
		$addButton = new Button(sampleTableGroup, SWT.NONE);
		$addButton.setEnabled(false);
		$addButton.setText(LABEL_ADD_SAMPLE);
		$addButton.setImage(DEFAULT_IMAGE_OBJ_FILE);
		$addButton.setLayoutData(addSampleButtonData);
		/* listeners */
		$addButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				Sample sample = $otherSampleTableViewer.getSelectedSample();
				if (sample != null) {
					if (getSelectedIRC() != null) {
						startChangeInterrunCalibratorJob(sample, getSelectedIRC());
					}
				}
			}
		});		
		$otherSampleTableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				$addButton.setEnabled((event.getSelection() != null));
			}
		});		
		$otherSampleTableViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				Sample sample = $otherSampleTableViewer.getSelectedSample();
				if (sample != null) {
					if (getSelectedIRC() != null) {
						startChangeInterrunCalibratorJob(sample, getSelectedIRC());
					}
				}
			}
		});		
		
	}
	
	/**
	 * Returns as soon as the job is scheduled, and the job always reports OK status. A null
	 * calibrator means the sample is unassigned; the sample must not be null.
	 */
	private void startChangeInterrunCalibratorJob(final Sample sample, final InterrunCalibrator irc) {
		assert sample != null;
		SingleTaskJob job = new SingleTaskJob("Changing Interrun Calibrator", "Changing Interrun Calibrator Samples") {
			@Override
			protected IStatus runTask(IProgressMonitor monitor) {
				IrcUtils.changeInterrunCalibrator(sample, irc);
				return Status.OK_STATUS;
			}
		};
		job.schedule();
	}	

	/**
	 * Each array length must equal the number of children in its sash form, so a new child needs a
	 * weight here. Main weights 1:3 give the calibrator table a quarter of the width; detail
	 * weights 1:5:5 give the name group one eleventh of the height.
	 */
	private void initSashForms() {
		$mainSashForm.setWeights(new int[] {1, 3});		
		$ircDetailSashForm.setWeights(new int[] {1, 5, 5});		
	}
}
