package be.altara.biogazelle.qbaseplus.semantics.genorm;

import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.math.stat.descriptive.moment.GeometricMean;
import org.apache.commons.math.stat.descriptive.moment.StandardDeviation;

/**
 * Computes the geNorm V values: the pairwise variation between the normalization
 * factors based on the n and n-1 best targets, for n from 3 up to the number of targets.
 * The last targets in the list are taken as the best ones.
 */
public class GeNormVComputer {
	
	private List<Target> targets;
	private Collection<Sample> samples;
	
	public static List<Double> computeGenormV(List<Target> targets, Collection<Sample> samples){
		return new GeNormVComputer(targets, samples).computeGenormV();
	}

	private GeNormVComputer(List<Target> targets, Collection<Sample> samples) {
		this.targets = targets;
		this.samples = samples;
	}
	
	private List<Double> computeGenormV(){
		List<Double> result = new ArrayList<Double>();
		// Starts at 3 so the n-1 set always holds at least two targets. Fewer than 3 targets gives
		// an empty list; 5 targets gives three values, for 3, 4 and 5.
		for(int i = 3; i <= targets.size(); i++){
			result.add(computeV(i));
		}
		return result;
	}
	
	private double computeV(int bestCount){
		// Bias-corrected standard deviation (divides by count minus one). With no samples the
		// result is NaN.
		StandardDeviation std = new StandardDeviation(true);
		for(Sample sample : samples){
			std.increment(computeLog(sample, bestCount));
		}
		return std.getResult();
	}
	
	private double computeLog(Sample sample, int bestCount){
		// Base-2 log of the ratio of the factors for n and n-1 targets. A ratio of 2 gives 1.
		return Math.log(computeNF(sample, bestCount) / computeNF(sample, bestCount - 1)) / Math.log(2);
	}
	
	private double computeNF(Sample sample, int bestCount){
		GeometricMean mean = new GeometricMean();
		// Takes the last bestCount targets. With 5 targets and bestCount 3, indices 2 to 4 are
		// used.
		for(int i = (targets.size() - bestCount); i < targets.size(); i++){
			TargetSampleCombination tsc = sample.getTargetSampleCombination(targets.get(i));
			// A missing combination adds NaN, which makes this factor NaN, and so the V for this
			// count.
			if (tsc != null ) mean.increment(tsc.relativeQuantity.getdouble());
			else {mean.increment(Double.NaN);}
		}
		return mean.getResult();
	}

}
