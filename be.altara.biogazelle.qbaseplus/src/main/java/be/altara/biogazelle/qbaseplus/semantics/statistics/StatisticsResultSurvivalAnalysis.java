/*
 * Holds the options of a survival-analysis statistics result as fixed values, taken either from a
 * StatisticsSettingsSurvivalAnalysis or from explicit arguments. isValidFor checks that every
 * stored target is still in the experiment. clearData moves the targets to their names.
 */
package be.altara.biogazelle.qbaseplus.semantics.statistics;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.util.data.TargetUtil;

import java.util.ArrayList;
import java.util.Collection;

public class StatisticsResultSurvivalAnalysis implements StatisticsResultData {
	
	/**
	 * Reads each settings beed once and copies targets into a new list independent of the
	 * settings. targetNames stays empty.
	 */
	public StatisticsResultSurvivalAnalysis(StatisticsSettingsSurvivalAnalysis settings) {
		statusProperty = settings.statusProperty.get();
		eventPropertyValue = settings.eventPropertyValue.get();
		noEventPropertyValue = settings.noEventPropertyValue.get();
		timeProperty = settings.timeProperty.get();
		targets = new ArrayList<Target>(settings.targets.get());
		direction = settings.direction.get();
		correctMultipleTesting = settings.correctMultipleTesting.getboolean();
	}

	/**
	 * Keeps the given targets collection without copying, so clearData later empties the caller's
	 * collection.
	 */
	public StatisticsResultSurvivalAnalysis(String statusProperty,
											String eventPropertyValue,
											String noEventPropertyValue,
										    String timeProperty,
										    Collection<Target> targets,
										    StatisticsResult.Direction direction,
										    boolean correctMultipleTesting,
										    Collection<String> targetNames) {
		super();
		this.statusProperty = statusProperty;
		this.eventPropertyValue = eventPropertyValue;
		this.noEventPropertyValue = noEventPropertyValue;
		this.timeProperty = timeProperty;
		this.targets = targets;
		this.direction = direction;
		this.correctMultipleTesting = correctMultipleTesting;
		this.targetNames = targetNames;
	}

	public final String statusProperty;

	public final String eventPropertyValue;

	public final String noEventPropertyValue;

	public final String timeProperty;

	public final Collection<Target> targets;

	public final StatisticsResult.Direction direction;

	public final boolean correctMultipleTesting;
	
	/**
	 * Not final: it starts empty and is replaced by the second constructor and by clearData.
	 */
	public Collection<String> targetNames = new ArrayList<String>();

	@Override
	public boolean isValidFor(Experiment experiment) {
		Collection<Target> allTargets = experiment.allTargets.get();
		// Returns false at the first missing target. With no targets the result is always valid.
		for (Target target : this.targets) {
			if (!allTargets.contains(target)) {
				return false;
			}
		}
		/* assume status property and time property exist */
		return true;
	}

	@Override
	public void clearData() {
		// The names must be captured before the clear, or they would be taken from an empty
		// collection.
		this.targetNames = TargetUtil.getTargetNames(this.targets);
		this.targets.clear();
	}

}
