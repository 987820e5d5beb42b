/*
 * Lets the user replace one sample with another from the same experiment. replaceNode collects
 * that experiment's samples, sorts them with SampleComparator and offers their names in a combo
 * dialog. It then resolves the chosen name back to a sample and hands both samples to a job that
 * does the replacement.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.handlers;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.SampleNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.JobUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.SampleUtils;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.comparator.SampleComparator;
import be.altara.biogazelle.qbaseplus.semantics.util.data.SampleUtil;
import be.altara.eclipse.ui.WorkbenchUtils;
import be.altara.eclipse.ui.treeviewer.model.Node;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.beedraz.eclipse.ui.jface.dialogs.ComboDialog;

public class ReplaceSampleHandler extends AbstractReplaceNodeHandler {

	// ========================================================================
	// --- Constants
	// ========================================================================

	private static final String LBL_SAMPLE_NAME = "Replace %1$s With: ";

	private static final String TITLE_REPLACE_SAMPLE = "Replace Sample";

	private static final String REPLACING_SAMPLE = "Replacing sample";

	// ========================================================================
	// --- Methods
	// ========================================================================

	// ------------------------------------------------------------------------
	@Override
	protected void replaceNode(Node node) {
		assert node instanceof SampleNode;
		final Sample sampleToReplace = ((SampleNode) node).getSample();
		// With assertions off, a sample without an experiment fails with NullPointerException on
		// the next statement.
		assert sampleToReplace.experiment.getOne() != null;
		// Copied into an ArrayList so the sort reorders only this local list, never the collection
		// that samples.get() returns.
		List<Sample> sampleToReplaceWith = new ArrayList<Sample>(sampleToReplace.experiment
				.getOne().samples.get());
		Collections.sort(sampleToReplaceWith, new SampleComparator());
		String[] sampleNames = new String[sampleToReplaceWith.size()];
		int index = 0;
		for (Sample sample : sampleToReplaceWith) {
			sampleNames[index++] = sample.name.get();
		}
		String selectedSampleName = ComboDialog
				.openDialog(WorkbenchUtils.shell(), TITLE_REPLACE_SAMPLE,
						String.format(LBL_SAMPLE_NAME, sampleToReplace.name.get()),
						sampleNames, false);
		// A null choice leaves the data unchanged, and so does a name that findSample cannot
		// resolve in the experiment.
		if (selectedSampleName != null) {
			final Sample replacementSample = SampleUtil.findSample(selectedSampleName,
					sampleToReplace.experiment.getOne());
			if (replacementSample != null) {
				replaceSample(sampleToReplace, replacementSample);
			}
		}
	}

	private void replaceSample(final Sample fromSample, final Sample toSample) {
		// Both samples are final so the anonymous Runnable can capture them;
		// SampleUtils.replaceSample makes the data change inside the job.
		JobUtils.runAsSingleTaskJob(REPLACING_SAMPLE, "Changing data...",
				new Runnable() {
					public void run() {
						SampleUtils.replaceSample(fromSample, toSample);
					}
				});
	}

}
