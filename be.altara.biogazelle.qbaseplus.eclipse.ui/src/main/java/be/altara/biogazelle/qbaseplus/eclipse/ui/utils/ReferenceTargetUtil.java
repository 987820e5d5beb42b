/*
 * Builds the one-sentence summary text for reference target stability values from an experiment.
 * The public method asks the experiment for its excluded sample set. When that set is empty, the
 * text gives the count of unknown samples. When it is not empty, a helper reports included/total
 * unknown samples and lists the excluded sample names, sorted with SampleComparator.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.utils;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.ModelUtil;
import be.altara.biogazelle.qbaseplus.semantics.comparator.SampleComparator;

import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * util class for creating the summary of reference target control
 *
 */
public final class ReferenceTargetUtil {

	private final static String SPACE_STRING = " ";
	private static final String SLASH_FORWARD = "/";
	private static final String SAMPLE_SINGULAR = " sample: ";
	private static final String SAMPLES_PLURAL = " samples: ";
	private static final String SAMPLES_INCLUDED_IN_THIS_EXPERIMENT = "samples.";
	private static final String GE_NORM_M_AND_COEFFICIENT_OF_VARIATION_VALUES_ARE_CALCULATED_FOR = "GeNorm M and Coefficient of Variation values are calculated for ";
	private static final String DUE_TO_MISSING_DATA_REFERENCE = " Due to missing data, reference target stability values were calculated after automatic exclusion of ";
	private static final String SAMPLES = " samples.";
	private static final String GE_NORM_M_AND_COEFFICIENT_OF_VARIATION_VALUES_ARE_CALCULATED = "GeNorm M and Coefficient of Variation values are calculated for all ";

	/**
	 * constructor is not used
	 */
	private ReferenceTargetUtil() {
	}

	/**
	 * Creates the text label for the reference target control summary
	 * 
	 * @param experiment
	 * @return
	 */
	public static String buildSummaryTextForReferenceTargetControl(Experiment experiment) {
		String summaryText = "";
		Set<Sample> excludedSamples = experiment.getExcludedSamplesInTargetStabilityMeasureCalculations();
		if (excludedSamples.size() > 0) {
			summaryText += buildExcludedSampleWarningMessage(excludedSamples, experiment);
		} else {
			// The total counts ModelUtil.getUnknownSamples over all samples; with 12 the text ends
			// "...calculated for all 12 samples.", since SAMPLES brings its own leading space.
			summaryText += (GE_NORM_M_AND_COEFFICIENT_OF_VARIATION_VALUES_ARE_CALCULATED + Iterables.size(ModelUtil.getUnknownSamples(experiment.samples.get())) + SAMPLES);
		}
		return summaryText;
	}

	private static String buildExcludedSampleWarningMessage(Set<Sample> excludedSamples, Experiment experiment) {
		String sampleSuffix = null;
		// The caller reaches this only with at least one excluded sample, so exactly one gets "
		// sample: " and two or more get " samples: ".
		if (excludedSamples.size() > 1) {
			sampleSuffix = SAMPLES_PLURAL;
		} else {
			sampleSuffix = SAMPLE_SINGULAR;
		}
		int size = Iterables.size(ModelUtil.getUnknownSamples(experiment.samples.get()));
		StringBuilder builder = new StringBuilder();
		builder.append(GE_NORM_M_AND_COEFFICIENT_OF_VARIATION_VALUES_ARE_CALCULATED_FOR);
		// Included is the unknown-sample total minus the excluded count. With 12 unknown and
		// samples A and B excluded, the full text is "...calculated for 10/12 samples. Due to
		// missing data, ... exclusion of 2 samples: A, B."
		builder.append((size - excludedSamples.size()) + "/" + size + SPACE_STRING);
		builder.append(SAMPLES_INCLUDED_IN_THIS_EXPERIMENT);
		builder.append(DUE_TO_MISSING_DATA_REFERENCE);
		builder.append(excludedSamples.size());
		builder.append(sampleSuffix);
		// Copied into a list because a Set gives no order to sort by; sorting keeps the listed
		// names in a repeatable order.
		List<Sample> excludedSamplesList = Lists.newArrayList(excludedSamples);
		Collections.sort(excludedSamplesList, new SampleComparator());
		// Lists.transform gives a lazy view; the Joiner reads each name from it once.
		List<String> names = Lists.transform(excludedSamplesList, new Function<Sample, String>() {
			@Override
			public String apply(Sample sample) {
				return sample.name.get();
			}
		});
		builder.append(Joiner.on(", ").join(names));
		builder.append(".");
		return builder.toString();
	}

}
