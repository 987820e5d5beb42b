/*
 * Holds the options of a target-correlation statistics result, which keeps two target groups, as
 * fixed values taken either from a StatisticsSettingsTargetCorrelation or from explicit arguments.
 * isValidFor requires every target in both groups to be present in the experiment. clearData keeps
 * each group's names in its own name collection and then empties both groups.
 */
package be.altara.biogazelle.qbaseplus.semantics.statistics;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.util.data.TargetUtil;

import java.util.ArrayList;
import java.util.Collection;

public class StatisticsResultTargetCorrelation implements StatisticsResultData {
	
	/**
	 * Reads each settings beed once. The value set and both target groups are copied into new
	 * lists, so none of them is shared with the settings. Both name collections stay empty.
	 */
	public StatisticsResultTargetCorrelation(StatisticsSettingsTargetCorrelation settings) {
		sampleSelection = settings.sampleSelection.get();
		sampleProperty = settings.sampleProperty.get();
		samplePropertyValues = new ArrayList<String>(settings.samplePropertyValues.get());
		targets1 = new ArrayList<Target>(settings.targets1.get());
		targets2 = new ArrayList<Target>(settings.targets2.get());
		normalDistribution = settings.normalDistribution.get();
		direction = settings.direction.get();
		correctMultipleTesting = settings.correctMultipleTesting.getboolean();
	}

	/**
	 * Keeps all given collections without copying, so clearData later empties the caller's
	 * targets1 and targets2 collections.
	 */
	public StatisticsResultTargetCorrelation(StatisticsSettingsTargetCorrelation.SampleSelection sampleSelection,
											 String sampleProperty,
											 Collection<String> samplePropertyValues,
											 Collection<Target> targets1,
											 Collection<Target> targets2,
											 StatisticsResult.NormalDistribution normalDistribution,
											 StatisticsResult.Direction direction,
											 boolean correctMultipleTesting,
											 Collection<String> targetNames1,
											 Collection<String> targetNames2) {
		super();
		this.sampleSelection = sampleSelection;
		this.sampleProperty = sampleProperty;
		this.samplePropertyValues = samplePropertyValues;
		this.targets1 = targets1;
		this.targets2 = targets2;
		this.normalDistribution = normalDistribution;
		this.direction = direction;
		this.correctMultipleTesting = correctMultipleTesting;
		this.targetNames1 = targetNames1;
		this.targetNames2 = targetNames2;
	}

	public final StatisticsSettingsTargetCorrelation.SampleSelection sampleSelection;

	public final String sampleProperty;

	public final Collection<String> samplePropertyValues;

	public final Collection<Target> targets1;

	public final Collection<Target> targets2;

	public final StatisticsResult.NormalDistribution normalDistribution;

	public final StatisticsResult.Direction direction;

	public final boolean correctMultipleTesting;
	
	/**
	 * Neither name collection is final. Each starts empty and is replaced by the second
	 * constructor and by clearData, in step with its target group.
	 */
	public Collection<String> targetNames1 = new ArrayList<String>();
	public Collection<String> targetNames2 = new ArrayList<String>();

	@Override
	public boolean isValidFor(Experiment experiment) {
		Collection<Target> allTargets = experiment.allTargets.get();
		// The first group is checked fully before the second. Any missing target in either group
		// makes the result invalid, and two empty groups are always valid.
		for (Target target : this.targets1) {
			if (!allTargets.contains(target)) {
				return false;
			}
		}
		for (Target target : this.targets2) {
			if (!allTargets.contains(target)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void clearData() {
		// Both name lists are taken before either group is cleared. Clearing first would leave
		// only names of empty collections.
		this.targetNames1 = TargetUtil.getTargetNames(this.targets1);
		this.targetNames2 = TargetUtil.getTargetNames(this.targets2);
		this.targets1.clear();
		this.targets2.clear();
	}

}
