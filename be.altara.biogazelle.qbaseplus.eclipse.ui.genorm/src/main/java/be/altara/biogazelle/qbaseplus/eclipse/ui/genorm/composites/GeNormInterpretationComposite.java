/*
 * Shows a written interpretation of the experiment's geNorm result in two groups: Data (input
 * size, excluded samples and targets, run layout) and Results (optimal number of reference targets
 * and mean stability). The texts are form-text markup built from fixed sentence templates, with
 * counts and names filled in by MessageFormat. The constructor registers a listener on the
 * experiment's calculation-finished counter and renders once; each later change of that counter
 * re-renders on the UI thread, and disposal removes the listener. The Results group is hidden
 * whenever the result reports that the calculation was not possible.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.genorm.composites;

import be.altara.biogazelle.qbaseplus.eclipse.ui.swt.ExperimentComposite;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.genorm.GeNormResult;
import be.altara.eclipse.ui.FormTextComposite;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;

public class GeNormInterpretationComposite
		extends ExperimentComposite {

	/**
	 * Minimal valid form text, so each label has parseable content before the first update
	 * replaces it.
	 */
	private static final String EMPTY_CONTENTS = "<form><p></p></form>";

	private static final String DATA_TITLE = "Data";
	private static final String RESULTS_TITLE = "Results";
	private FormTextComposite $dataLabel;
	private FormTextComposite $resultsLabel;
	private Group $resultsGroup;
	/**
	 * The change event may arrive off the UI thread; asyncExec runs the update on the display
	 * thread, the only thread allowed to touch SWT widgets.
	 */
	private Listener<Event> $experimentListener = new Listener<Event>() {

		public void beedChanged(Event event) {
			Display.getDefault().asyncExec(new Runnable() {

				public void run() {
					updateInterpretation();
				}
			});
		}
	};

	public GeNormInterpretationComposite(Composite parent, Experiment experiment) {
		super(parent, experiment);
		// populate writes to the labels and group that createControls creates, so those controls
		// must already exist when the constructor reaches this call.
		populate();
	}

	@Override
	protected void createControls() {
		GridLayout gl = new GridLayout();
		gl.marginHeight = 5;
		setLayout(gl);
		Group dataGroup = new Group(this, SWT.NONE);
		dataGroup.setLayout(new GridLayout(1, false));
		dataGroup.setLayoutData(new GridData(GridData.FILL, GridData.FILL,
				true, false));
		dataGroup.setText(DATA_TITLE);
		$dataLabel = new FormTextComposite(dataGroup, SWT.NONE, EMPTY_CONTENTS,
				null);
		$dataLabel.setLayoutData(new GridData(GridData.FILL, GridData.FILL,
				true, false));
		$resultsGroup = new Group(this, SWT.NONE);
		$resultsGroup.setLayout(new GridLayout(1, false));
		$resultsGroup.setLayoutData(new GridData(GridData.FILL, GridData.FILL,
				true, false));
		$resultsGroup.setText(RESULTS_TITLE);
		$resultsLabel = new FormTextComposite($resultsGroup, SWT.NONE,
				EMPTY_CONTENTS, null);
		$resultsLabel.setLayoutData(new GridData(GridData.FILL, GridData.FILL,
				true, false));
	}

	private void populate() {
		// The listener is added before the first render, so a calculation that finishes after this
		// render still triggers an update.
		addListeners();
		updateInterpretation();
	}

	@Override
	public void widgetDisposed(DisposeEvent e) {
		// Detaching here stops the experiment from calling back into this composite once its
		// widgets are gone.
		removeListeners();
	}

	private void addListeners() {
		getExperiment().calculationFinishedCounter.addListener($experimentListener);
	}

	private void removeListeners() {
		getExperiment().calculationFinishedCounter.removeListener($experimentListener);
	}

	/**
	 * The data text is rebuilt on every call; the results text is rebuilt only when the
	 * calculation was possible, otherwise its old text stays but the whole group is hidden.
	 */
	private void updateInterpretation() {
		StringBuilder dataBuffer = new StringBuilder();
		// the result is read once so both labels are built from the same instance
		GeNormResult geNormResult = getExperiment().geNormResult;
		dataBuffer.append("<form>");
		dataBuffer.append(buildDataInterpretation(geNormResult));
		dataBuffer.append("</form>");
		$dataLabel.setText(dataBuffer.toString(), true, false);
		if (geNormResult.wasCalculationPossible()) {
			StringBuilder resultsBuffer = new StringBuilder();
			resultsBuffer.append("<form>");
			resultsBuffer.append(buildResultsInterpretation(geNormResult));
			resultsBuffer.append("</form>");
			$resultsLabel.setText(resultsBuffer.toString(), true, false);
			$resultsGroup.setVisible(true);
		} else {
			$resultsGroup.setVisible(false);
		}
		// Group visibility and text heights may have changed, so the layout is recomputed.
		layout();
	}

	private String buildSamplesString(Collection<Sample> samples) {
		List<String> sampleNames = new ArrayList<String>(samples.size());
		for (Sample sample : samples) {
			// Names are taken in the collection's iteration order, which becomes their order in
			// the sentence.
			sampleNames.add(sample.name.get());
		}
		return buildFormattedListOfStrings(sampleNames);
	}

	private String buildTargetsString(Collection<Target> targets) {
		List<String> targetNames = new ArrayList<String>(targets.size());
		for (Target target : targets) {
			targetNames.add(target.name.get());
		}
		return buildFormattedListOfStrings(targetNames);
	}

	/**
	 * Joins the names as a sentence: ["A","B","C"] gives "A, B and C", ["A"] gives "A", and an
	 * empty list gives "". The names go into form-text markup, so &, < and > are written escaped.
	 */
	private String buildFormattedListOfStrings(List<String> strings) {
		StringBuilder string = new StringBuilder();
		int length = strings.size();
		for (int i = 0; i < length; i++) {
			// & must be replaced first; doing it after < or > would turn the & of &lt; into
			// &amp;lt;.
			string.append(strings.get(i).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
			// Trace for 3 names: i=0 is below length-2=1 and gets ", ", i=1 equals 1 and gets "
			// and ", i=2 gets nothing.
			if (i == length - 2) {
				string.append(" and ");
			} else if (i < length - 2) {
				string.append(", ");
			}
		}
		return string.toString();
	}

	/**
	 * Builds three sections in this order: input size, missing values, run design. The size text
	 * is chosen on both counts: 12 samples with 6 targets give the minimal text, since the optimal
	 * one needs at least 10 samples and 8 targets.
	 */
	private String buildDataInterpretation(GeNormResult result) {
		StringBuilder data = new StringBuilder();
		data.append(DATA_INPUT_TITLE);
		if (result.wasCalculationPossible()) {
			int sampleCount = result.getNumberOfSamples();
			int targetCount = result.getNumberOfTargets();
			if (sampleCount >= 10 && targetCount >= 8) {
				// MessageFormat formats the integer counts with locale grouping, so 1200 samples
				// may appear as "1,200".
				data.append(MessageFormat.format(DATA_INPUT_OPTIMAL,
						sampleCount, targetCount));
			} else {
				data.append(MessageFormat.format(DATA_INPUT_MINIMAL,
						sampleCount, targetCount));
			}
		} else {
			data.append(DATA_INPUT_INVALID);
		}
		data.append(DATA_MISSING_TITLE);
		// Excluded samples and targets are reported even when the calculation was not possible.
		Collection<Sample> samples = result.getRemovedSamples();
		Collection<Target> targets = result.getRemovedTargets();
		if (samples.size() == 0 && targets.size() == 0) {
			data.append(DATA_MISSING_NONE);
		} else {
			if (samples.size() > 0) {
				data.append(MessageFormat.format(DATA_MISSING_SAMPLES,
						buildSamplesString(samples)));
			}
			if (targets.size() > 0) {
				data.append(MessageFormat.format(DATA_MISSING_TARGETS,
						buildTargetsString(targets)));
			}
		}
		data.append(DATA_DESIGN_TITLE);
		// The loop stops at the first reference target measured in multiple runs. It reads the
		// experiment's reference targets rather than the result's, so targets excluded for missing
		// data still count; an empty set yields the success text.
		boolean runsView = false;
		for (Iterator<Target> i = getExperiment().referenceTargets.get().iterator(); !runsView
				&& i.hasNext();) {
			Target target = i.next();
			if (target.multipleRuns()) {
				runsView = true;
			}
		}
		if (runsView) {
			data.append(DATA_DESIGN_FAILED);
		} else {
			data.append(DATA_DESIGN_SUCCEED);
		}
		return data.toString();
	}

	private String buildResultsInterpretation(GeNormResult result) {
		StringBuilder results = new StringBuilder();
		results.append(RESULTS_SELECTION_TITLE);
		int optimalReferenceCount = result.getOptimalReferenceCount();
		// -1 marks that no optimal count was found. With an optimal count of 3, the text reads "is
		// 3" and compares the "3 or 4 most stable targets", then lists the best targets.
		if (optimalReferenceCount != -1) {
			results.append(MessageFormat.format(RESULTS_SELECTION_SUCCEED,
					optimalReferenceCount, optimalReferenceCount + 1,
					buildTargetsString(result.getBestReferenceTargets())));
		} else {
			results.append(MessageFormat.format(RESULTS_SELECTION_FAILED, result.getNonOptimalReferenceCount()));
		}
		results.append(RESULTS_STABILITY_TITLE);
		double meanM = result.getMeanMForReferenceTargets();
		// Bands use inclusive upper bounds: 0.2 is very high, 0.5 high, 0.51 medium, 1.0 medium,
		// 1.01 low. A NaN mean fails every comparison and falls through to low.
		if (meanM <= 0.2) {
			results.append(RESULTS_STABILITY_VERY_HIGH);
		} else if (meanM <= 0.5) {
			results.append(RESULTS_STABILITY_HIGH);
		} else if (meanM <= 1) {
			results.append(RESULTS_STABILITY_MEDIUM);
		} else {
			results.append(RESULTS_STABILITY_LOW);
		}
		return results.toString();
	}

	/**
	 * These texts are form-text markup, so < and > are written as &lt; and &gt;. MessageFormat
	 * treats single quotes as escapes, so any quote added to a formatted text must be doubled.
	 */
	private static final String DATA_INPUT_TITLE = buildItalicTitle("Input");
	private static final String DATA_MISSING_TITLE = buildItalicTitle("Missing values");
	private static final String DATA_DESIGN_TITLE = buildItalicTitle("Experiment design");
	/**
	 * DATA_INPUT_INVALID, DATA_MISSING_NONE, the design texts and the stability texts have no
	 * placeholders and are appended as they are, without MessageFormat.
	 */
	private static final String DATA_INPUT_INVALID = buildItem("A strict minimum of 2 unknown samples and 3 reference targets are required for geNorm analysis. An optimal geNorm experiment contains at least 10 representative samples and 8 candidate reference targets.");
	private static final String DATA_INPUT_MINIMAL = buildItem("geNorm analysis was initiated on {0} samples and {1} reference targets. An optimal geNorm experiment contains at least 10 representative samples and 8 candidate reference targets.");
	private static final String DATA_INPUT_OPTIMAL = buildItem("geNorm analysis was initiated on {0} samples and {1} reference targets.");
	private static final String DATA_MISSING_NONE = buildItem("none");
	private static final String DATA_MISSING_SAMPLES = buildItem("The following sample(s) contain missing data and were excluded for geNorm analysis: {0}.");
	private static final String DATA_MISSING_TARGETS = buildItem("The following reference target(s) contain missing data and were excluded for geNorm analysis: {0}.");
	private static final String DATA_DESIGN_FAILED = buildItem("Not all samples were measured in the same run for a given reference target. As inter-run variation might contribute to decreased expression stability, a proper geNorm analysis requires that all samples are measured in the same run for a given target (i.e. sample maximization strategy according to Hellemans et al., Genome Biology, 2007). The built-in inter-run calibration procedure in qbase+ does not correct for this.");
	private static final String DATA_DESIGN_SUCCEED = buildItem("The run lay-out is perfect. All samples are measured in the same run for a given reference target (i.e. sample maximization strategy according to Hellemans et al., Genome Biology, 2007).");
	private static final String RESULTS_SELECTION_TITLE = buildItalicTitle("Optimal reference target selection");
	private static final String RESULTS_STABILITY_TITLE = buildItalicTitle("Reference target stability");
	/**
	 * {0} appears twice here, so the optimal count is written twice, and {1} is that count plus
	 * one.
	 */
	private static final String RESULTS_SELECTION_SUCCEED = buildItem("The optimal number of reference targets in this experimental situation is {0} (geNorm V &lt; 0.15 when comparing a normalization factor based on the {0} or {1} most stable targets). As such, the optimal normalization factor can be calculated as the geometric mean of reference targets {2}.");
	private static final String RESULTS_SELECTION_FAILED = buildItem("No optimal number of reference targets could be determined, as the variability between sequential normalization factors (based on the n and n+1 least variable reference targets) is relatively high (geNorm V &gt; 0.15). It might prove useful to evaluate additional candidate reference targets. If this is not possible, we recommend to use the {0} reference targets with lowest M value, as the use of multiple (non-optimal in this case) reference targets results in more accurate normalization compared to the use of a single non-validated reference target.");
	private static final String RESULTS_STABILITY_VERY_HIGH = buildItem("Very high reference target stability (average geNorm M \u2264 0.2). This is typically seen when evaluating reference targets using genomic DNA as input, or when reference targets are very stably expressed. More reference values in Table 1 in Hellemans et al., Genome Biology, 2007.");
	private static final String RESULTS_STABILITY_HIGH = buildItem("High reference target stability (average geNorm M \u2264 0.5). This is typically seen when evaluating candidate reference targets on a homogeneous set of samples (e.g. untreated cultured cells, or blood from normal individuals). More reference values in Table 1 in Hellemans et al., Genome Biology, 2007.");
	private static final String RESULTS_STABILITY_MEDIUM = buildItem("Medium reference target stability (0.5 &lt; average geNorm M \u2264 1.0). This is typically seen when evaluating candidate reference targets on a heterogeneous set of samples (e.g. treated cultured cells, cancer biopsies, or samples from different tissues). More reference values in Table 1 in Hellemans et al., Genome Biology, 2007.");
	private static final String RESULTS_STABILITY_LOW = buildItem("Low reference target stability (average geNorm M &gt; 1.0). It might prove useful to evaluate other candidate reference targets. More reference values in Table 1 in Hellemans et al., Genome Biology, 2007.");

	/**
	 * Wraps a sentence as a form-text list item; no escaping is added, so the sentence must
	 * already be valid markup.
	 */
	private static final String buildItem(String line) {
		return "<li style=\"text\">" + line + "</li>";
	}

	/**
	 * Wraps a title in an italic paragraph; like buildItem, it adds no escaping.
	 */
	private static final String buildItalicTitle(String line) {
		return "<p><span font=\"italic\">" + line + "</span></p>";
	}
}
