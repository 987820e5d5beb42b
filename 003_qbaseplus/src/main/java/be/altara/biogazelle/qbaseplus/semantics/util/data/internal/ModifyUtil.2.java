package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.CalculationControlled;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.ExperimentQualityControlSettings;
import be.altara.biogazelle.qbaseplus.semantics.Target;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.beedraz.semantics_II.EditStateException;
import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.expression.bool.BooleanEdit;
import org.beedraz.semantics_II.expression.collection.set.SetEdit;
import org.beedraz.semantics_II.expression.number.real.double64.DoubleEdit;
import org.beedraz.semantics_II.expression.string.StringEdit;

/**
 * Static helpers around beedraz edits. Each xxxEdit method builds an edit on one property of the
 * given object and leaves it unperformed, so callers can combine it or perform it later. Each
 * changeXxx method builds the same edit and performs it at once. EditStateException is treated as
 * impossible. With assertions disabled, an edit method returns null in that case, and the matching
 * change method silently ignores it.
 */
public class ModifyUtil {
	
	// ---------------------------------------------------------------------
	// settings
	// ---------------------------------------------------------------------
	public static void changeTargetSampleCombinationAverageCq(ExperimentQualityControlSettings settings, Double cutOff) throws IllegalEditException {
		try {
			DoubleEdit edit = targetSampleCombinationAverageCqEdit(settings, cutOff);
			// IllegalEditException from perform propagates to the caller. Only EditStateException
			// is caught.
			edit.perform();
		} catch (EditStateException e) {
			assert false : "Should not happen";
		}
	}
	
	public static DoubleEdit targetSampleCombinationAverageCqEdit(ExperimentQualityControlSettings settings, Double cutOff) {
		assert settings != null;
		try {
			// The edit wraps the settings' own property, so performing it changes this settings
			// object in place.
			DoubleEdit edit = new DoubleEdit(settings.targetSampleCombinationAverageCq);
			edit.setGoal(cutOff);
			return edit;
		} catch (EditStateException e) {
			assert false : "Should not happen";
			return null;
		}
	}
	
	public static void changeDifferenceNegativeControlEnabled(ExperimentQualityControlSettings settings, Boolean enabled) throws IllegalEditException {
		try {
			BooleanEdit edit = differenceNegativeControlEnabledEdit(settings, enabled);
			edit.perform();
		} catch (EditStateException e) {
			assert false : "Should not happen";
		}
	}
	
	public static BooleanEdit differenceNegativeControlEnabledEdit(ExperimentQualityControlSettings settings, Boolean enabled) {
		assert settings != null;
		try {
			BooleanEdit edit = new BooleanEdit(settings.differenceNegativeControlEnabled);
			edit.setGoal(enabled);
			return edit;
		} catch (EditStateException e) {
			assert false : "Should not happen";
			return null;
		}
	}
	
	public static void changeDifferenceNegativeControl(ExperimentQualityControlSettings settings, Double differenceNegativeControl) throws IllegalEditException {
		try {
			DoubleEdit edit = differenceNegativeControlEdit(settings, differenceNegativeControl);
			edit.perform();
		} catch (EditStateException e) {
			assert false : "Should not happen";
		}
	}
	
	public static DoubleEdit differenceNegativeControlEdit(ExperimentQualityControlSettings settings, Double differenceNegativeControl) {
		assert settings != null;
		try {
			DoubleEdit edit = new DoubleEdit(settings.differenceNegativeControl);
			edit.setGoal(differenceNegativeControl);
			return edit;
		} catch (EditStateException e) {
			assert false : "Should not happen";
			return null;
		}
	}
	
	public static void changeLowerBoundaryNormalCopy(ExperimentQualityControlSettings settings, Double boundary) throws IllegalEditException {
		try {
			DoubleEdit edit = lowerBoundaryNormalCopyEdit(settings, boundary);
			edit.perform();
		} catch (EditStateException e) {
			assert false : "Should not happen";
		}
	}
	
	public static DoubleEdit lowerBoundaryNormalCopyEdit(ExperimentQualityControlSettings settings, Double boundary) {
		assert settings != null;
		try {
			DoubleEdit edit = new DoubleEdit(settings.lowerBoundaryNormalCopy);
			edit.setGoal(boundary);
			return edit;
		} catch (EditStateException e) {
			assert false : "Should not happen";
			return null;
		}
	}
	
	public static void changeUpperBoundaryNormalCopy(ExperimentQualityControlSettings settings, Double boundary) throws IllegalEditException {
		try {
			DoubleEdit edit = upperBoundaryNormalCopyEdit(settings, boundary);
			edit.perform();
		} catch (EditStateException e) {
			assert false : "Should not happen";
		}
	}
	
	public static DoubleEdit upperBoundaryNormalCopyEdit(ExperimentQualityControlSettings settings, Double boundary) {
		assert settings != null;
		try {
			DoubleEdit edit = new DoubleEdit(settings.upperBoundaryNormalCopy);
			edit.setGoal(boundary);
			return edit;
		} catch (EditStateException e) {
			assert false : "Should not happen";
			return null;
		}
	}
	
	public static void changeMaxCriteriaForPositiveControl(ExperimentQualityControlSettings settings, Double maxCutOff) throws IllegalEditException {
		try {
			DoubleEdit edit = maxCriteriaForPositiveControlEdit(settings, maxCutOff);
			edit.perform();
		} catch (EditStateException e) {
			assert false : "Should not happen";
		}
	}
	
	public static DoubleEdit maxCriteriaForPositiveControlEdit(ExperimentQualityControlSettings settings, Double maxCutOff) {
		assert settings != null;
		try {
			DoubleEdit edit = new DoubleEdit(settings.maxCriteriaForPositiveControl);
			edit.setGoal(maxCutOff);
			return edit;
		} catch (EditStateException e) {
			assert false : "Should not happen";
			return null;
		}
	}
	
	public static void changeMinCriteriaForPositiveControl(ExperimentQualityControlSettings settings, Double minCutOff) throws IllegalEditException {
		try {
			DoubleEdit edit = minCriteriaForPositiveControlEdit(settings, minCutOff);
			edit.perform();
		} catch (EditStateException e) {
			assert false : "Should not happen";
		}
	}
	
	public static DoubleEdit minCriteriaForPositiveControlEdit(ExperimentQualityControlSettings settings, Double minCutOff) {
		assert settings != null;
		try {
			DoubleEdit edit = new DoubleEdit(settings.minCriteriaForPositiveControl);
			edit.setGoal(minCutOff);
			return edit;
		} catch (EditStateException e) {
			assert false : "Should not happen";
			return null;
		}
	}
	
	// ---------------------------------------------------------------------
	// experiment
	// ---------------------------------------------------------------------
	public static Experiment createExperiment(String name) throws IllegalEditException {
		
		Experiment experiment = new Experiment();
		// Going through changeName means the stored name is trimmed, and a null name throws
		// NullPointerException.
		changeName(experiment, name);
		return experiment;
	}
	
	public static Experiment createExperiment(String name, String description) throws IllegalEditException {
		Experiment experiment = createExperiment(name);
		// The name is set before the description. A null description throws NullPointerException
		// after the name has already been changed.
		changeDescription(experiment, description);
		return experiment;
	}
	
	@CalculationControlled
	public static Experiment copyExperiment(Experiment experiment) throws IllegalEditException {
		// the CalculationControlledExperimentAspect runs around this method
		Experiment experimentCopy = experiment;
		// The body returns the argument itself, not a new instance.
		return experimentCopy;
	}
	
	// ---------------------------------------------------------------------
	// property change experiment
	// ---------------------------------------------------------------------
	public static void changeLoaded(Experiment experiment, Boolean loaded) throws IllegalEditException {
		try {
			BooleanEdit edit = loadedEdit(experiment, loaded);
			// With assertions disabled, a failure to build the edit leaves it null, and this call
			// throws NullPointerException.
			edit.perform();
		} catch (EditStateException e) {
			// Should not happen
			assert false : "Shouldn't happen";
		}
	}
	public static BooleanEdit isDeletingEdit(Experiment experiment, Boolean isDeleting) {
		assert experiment != null;
		try {
			BooleanEdit edit = new BooleanEdit(experiment.isDeleting);
			edit.setGoal(isDeleting);
			return edit;
		} catch (EditStateException e) {
			assert false : "Should not happen";
			return null;
		}
	}
	
	public static void changeIsDeleting(Experiment experiment, Boolean isDeleting) throws IllegalEditException {
		try {
			BooleanEdit edit = isDeletingEdit(experiment, isDeleting);
			edit.perform();
		} catch (EditStateException e) {
			// Should not happen
			assert false : "Shouldn't happen";
		}
	}
	
	
	public static BooleanEdit loadedEdit(Experiment experiment, Boolean loaded) {
		assert experiment != null;
		try {
			BooleanEdit edit = new BooleanEdit(experiment.loaded);
			edit.setGoal(loaded);
			return edit;
		} catch (EditStateException e) {
			assert false : "Should not happen";
			return null;
		}
	}
		
	public static void changeDirty(Experiment experiment, Boolean dirty) throws IllegalEditException {
		try {
			BooleanEdit edit = dirtyEdit(experiment, dirty);
			edit.perform();
		} catch (EditStateException e) {
			// Should not happen
			assert false : "Shouldn't happen";
		}
	}
	
	public static BooleanEdit dirtyEdit(Experiment experiment, Boolean dirty) {
		assert experiment != null;
		try {
			BooleanEdit edit = new BooleanEdit(experiment.dirty);
			edit.setGoal(dirty);
			return edit;
		} catch (EditStateException e) {
			assert false : "Should not happen";
			return null;
		}
	}
	
	// ---------------------------------------------------------------------
	// nonproperty change experiment
	// ---------------------------------------------------------------------
	
	@CalculationControlled
	public static void changeName(Experiment experiment, String name) throws IllegalEditException {
		Experiment experimentCopy = experiment;
		String nameCopy = name;
		// This is checked only when assertions are enabled. Without them, a null experiment fails
		// with NullPointerException in nameEdit, after the name is already trimmed.
		assert experimentCopy != null : "Nonreference variable experimentCopy";
		// A null name fails here with NullPointerException. Otherwise surrounding whitespace is
		// dropped before storing, so "  Exp 1 " is stored as "Exp 1".
		String trimmedName = nameCopy.trim();
		try {
			StringEdit edit = nameEdit(experimentCopy, trimmedName);
			edit.perform();
		} catch (EditStateException e) {
			assert false : "Should not happen";
		}
	}
	
	public static StringEdit nameEdit(Experiment experiment, String name) {
		assert experiment != null;
		try {
			StringEdit edit = new StringEdit(experiment.name);
			edit.setGoal(name);
			return edit;
		} catch (EditStateException e) {
			assert false : "Should not happen";
			return null;
		}
	}
	
	@CalculationControlled
	public static void changeDescription(Experiment experiment, String description) throws IllegalEditException {
		Experiment experimentCopy = experiment;
		String descriptionCopy = description;
		assert experimentCopy != null : "Nonreference variable experimentCopy";
		// A null description fails here with NullPointerException. Otherwise surrounding
		// whitespace is removed before storing.
		String trimmedDescription = descriptionCopy.trim();
		try {
			StringEdit edit = descriptionEdit(experimentCopy, trimmedDescription);
			edit.perform();
		} catch (EditStateException e) {
			assert false : "Should not happen";
		}
	}
	
	public static StringEdit descriptionEdit(Experiment experiment, String description) {
		assert experiment != null;
		try {
			StringEdit edit = new StringEdit(experiment.description);
			edit.setGoal(description);
			return edit;
		} catch (EditStateException e) {
			assert false : "Should not happen";
			return null;
		}
	}
	
	@CalculationControlled
	public static void changeConclusion(Experiment experiment, String conclusion) throws IllegalEditException {
		Experiment experimentCopy = experiment;
		String conclusionCopy = conclusion;
		assert experimentCopy != null : "Nonreference variable experimentCopy";
		// A null conclusion fails here with NullPointerException. Otherwise surrounding whitespace
		// is removed before storing.
		String trimmedConclusion = conclusionCopy.trim();
		try {
			StringEdit edit = conclusionEdit(experimentCopy, trimmedConclusion);
			edit.perform();
		} catch (EditStateException e) {
			assert false : "Should not happen";
		}
	}
	
	public static StringEdit conclusionEdit(Experiment experiment, String conclusion) {
		assert experiment != null;
		try {
			StringEdit edit = new StringEdit(experiment.conclusion);
			edit.setGoal(conclusion);
			return edit;
		} catch (EditStateException e) {
			assert false : "Should not happen";
			return null;
		}
	}
	
	@CalculationControlled
	public static void addSampleProperty(Experiment experiment, String propertyName) throws IllegalEditException {
		Experiment experimentCopy = experiment;
		String propertyNameCopy = propertyName;
		assert experimentCopy != null : "Nonreference variable experimentCopy";
		try {
			SetEdit<String> edit = addSamplePropertyEdit(experimentCopy, propertyNameCopy);
			edit.perform();
		} catch (EditStateException e) {
			assert false : "Should not happen";
		}
	}
	
	public static SetEdit<String> addSamplePropertyEdit(Experiment experiment, String propertyName) {
		assert experiment != null;
		try {
			SetEdit<String> edit = new SetEdit<String>(experiment.allSamplePropertyNames);
			// The edit only records the element to add. The set changes when perform is called.
			edit.addElementToAdd(propertyName);
			return edit;
		} catch (EditStateException e) {
			assert false : "Should not happen";
			return null;
		}
	}
	
	@CalculationControlled
	public static void removeSampleProperty(Experiment experiment, String propertyName) throws IllegalEditException {
		Experiment experimentCopy = experiment;
		String propertyNameCopy = propertyName;
		assert experimentCopy != null : "Nonreference variable experimentCopy";
		try {
			SetEdit<String> edit = removeSamplePropertyEdit(experimentCopy, propertyNameCopy);
			edit.perform();
		} catch (EditStateException e) {
			assert false : "Should not happen";
		}
	}
	
	public static SetEdit<String> removeSamplePropertyEdit(Experiment experiment, String propertyName) {
		assert experiment != null;
		try {
			SetEdit<String> edit = new SetEdit<String>(experiment.allSamplePropertyNames);
			// The edit only records the element to remove. The set changes when perform is called.
			edit.addElementToRemove(propertyName);
			return edit;
		} catch (EditStateException e) {
			assert false : "Should not happen";
			return null;
		}
	}
	
	@CalculationControlled
	public static void renameSampleProperty(Experiment experiment, String oldName, String newName) throws IllegalEditException {
		Experiment experimentCopy = experiment;
		String oldNameCopy = oldName;
		String newNameCopy = newName;
		assert experimentCopy != null : "Nonreference variable experimentCopy";
		try {
			// Both edits are built before either is performed. The add runs first. If it throws
			// IllegalEditException, the remove never runs and the old name stays in the set.
			SetEdit<String> editAdd = addSamplePropertyEdit(experimentCopy, newNameCopy);
			SetEdit<String> editRemove = removeSamplePropertyEdit(experimentCopy, oldNameCopy);
			editAdd.perform();
			editRemove.perform();
		} catch (EditStateException e) {
			assert false : "Should not happen";
		}
	}
	
	// ---------------------------------------------------------------------
	// methods to sort targets
	// ---------------------------------------------------------------------
	public static List<Target> getSortedTargets(Experiment experiment) {
		assert experiment != null;
		// This copies into a fresh list because the sort reorders its argument in place. Sorting
		// the copy leaves the experiment's own collection untouched.
		List<Target> targets = new ArrayList<Target>(experiment.allTargets.get());
		return getSortedTargets(targets);
	}
	public static List<Target> getSortedReferenceTargets(Experiment experiment) {
		assert experiment != null;
		// This is copied for the same reason as in getSortedTargets(Experiment).
		List<Target> targets = new ArrayList<Target>(experiment.referenceTargets.get());
		return getSortedTargets(targets);
	}
	
	public static List<Target> getSortedTargetsOfInterest(Experiment experiment) {
		assert experiment != null;
		// This is copied for the same reason as in getSortedTargets(Experiment).
		List<Target> targets = new ArrayList<Target>(experiment.targetsOfInterest.get());
		return getSortedTargets(targets);
	}
	/**
	 * This sorts the given list in place and returns that same list, not a copy. An empty list
	 * comes back empty.
	 */
	public static List<Target> getSortedTargets(List<Target> targets) {
		assert targets != null;
		// Collections.sort is stable, so targets with equal names keep their input order.
		Collections.sort(
				targets, new Comparator<Target>() {
					public int compare(Target firstTarget, Target secondTarget) {
						Target t1 = firstTarget;
						Target t2 = secondTarget;
						String name1 = t1.name.get();
						String name2 = t2.name.get();
						// String.compareTo is case-sensitive and compares by UTF-16 code unit. For
						// example, "Zeta" sorts before "alpha". A target whose name is null throws
						// NullPointerException.
						return name1.compareTo(name2);
					}
				});
		return targets;
	}
}
