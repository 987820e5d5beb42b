/*
 * Holds the options of a mean-comparison statistics result as fixed values, taken either from a
 * StatisticsSettingsMeanComparison or from explicit arguments. isValidFor checks that every stored
 * target still belongs to the experiment. clearData records the target names in targetNames and
 * then empties targets, so afterwards only the names remain.
 */
package be.altara.biogazelle.qbaseplus.semantics.statistics;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.util.data.TargetUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StatisticsResultMeanComparison implements StatisticsResultData {
	
	/**
	 * Reads each settings beed once. The value set and targets are copied into new lists, so this
	 * result never shares those collections with the settings. targetNames stays empty.
	 */
	public StatisticsResultMeanComparison(StatisticsSettingsMeanComparison settings) {
		sampleProperty = settings.sampleProperty.get();
		samplePropertyValues = new ArrayList<String>(settings.samplePropertyValues.get());
		targets = new ArrayList<Target>(settings.targets.get());
		normalDistribution = settings.normalDistribution.get();
		paired = settings.paired.get();
		pairingProperty = settings.pairingProperty.get();
		direction = settings.direction.get();
		correctMultipleTesting = settings.correctMultipleTesting.getboolean();
	}

	/**
	 * Keeps the given collections without copying, so clearData later empties the caller's targets
	 * collection itself.
	 */
	public StatisticsResultMeanComparison(String sampleProperty, List<String> samplePropertyValues,
										  Collection<Target> targets,
										  StatisticsResult.NormalDistribution normalDistribution,
										  StatisticsResult.Paired paired,
										  String pairingProperty,
										  StatisticsResult.Direction direction,
										  boolean correctMultipleTesting,
										  Collection<String> targetNames) {
		super();
		this.sampleProperty = sampleProperty;
		this.samplePropertyValues = samplePropertyValues;
		this.targets = targets;
		this.normalDistribution = normalDistribution;
		this.paired = paired;
		this.pairingProperty = pairingProperty;
		this.direction = direction;
		this.correctMultipleTesting = correctMultipleTesting;
		this.targetNames = targetNames;
	}

	public final String sampleProperty;

	public final List<String> samplePropertyValues;

	public final Collection<Target> targets;

	public final StatisticsResult.NormalDistribution normalDistribution;

	public final StatisticsResult.Paired paired;

	public final String pairingProperty;

	public final StatisticsResult.Direction direction;

	public final boolean correctMultipleTesting;
	
	/**
	 * Not final: it starts empty and is replaced by the second constructor and by clearData.
	 */
	public Collection<String> targetNames = new ArrayList<String>();

	@Override
	public boolean isValidFor(Experiment experiment) {
		Collection<Target> allTargets = experiment.allTargets.get();
		// Returns false at the first target missing from the experiment. An empty target
		// collection is always valid.
		for (Target target : this.targets) {
			if (!allTargets.contains(target)) {
				return false;
			}
		}
		/* assume sample property and pairing property exist */
		return true;
	}

	@Override
	public void clearData() {
		// The names must be captured before clearing, because afterwards targets is empty. A
		// second call would read that empty collection.
		this.targetNames = TargetUtil.getTargetNames(this.targets);
		this.targets.clear();
	}

}
