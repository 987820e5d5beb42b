/*
 * Holds a named statistics result of an experiment, with its goal, test and data and a validity
 * flag. The flag starts true; validate drops it to false, clearing the data, once the data no
 * longer fit the experiment, and nothing here sets it back. Name edits are accepted only if
 * non-null, at most 256 characters, without a leading or trailing space, and unique within the
 * experiment.
 */
package be.altara.biogazelle.qbaseplus.semantics;

import be.altara.biogazelle.qbaseplus.semantics.calculate.util.BeedUtil;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsResultData;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings;

import org.beedraz.semantics_II.aggregate.AbstractAggregateBeed;
import org.beedraz.semantics_II.aggregate.AggregateBeed;
import org.beedraz.semantics_II.bean.AbstractBeanBeed;
import org.beedraz.semantics_II.expression.association.set.EditableBidirToOneBeed;
import org.beedraz.semantics_II.expression.bool.EditableBooleanBeed;
import org.beedraz.semantics_II.expression.string.EditableStringBeed;

public final class StatisticsResult
	extends AbstractBeanBeed
	implements DataModel {
	public static enum Paired {

		YES,
		NO;
	}

	public static enum Direction {

		ONE, TWO;
	}

	public static enum NormalDistribution {

		YES, NO, UNKNOWN;
	}

	public StatisticsResult() {
		// valid is already created by its field initializer when this runs.
		BeedUtil.updateBeedValue(this.valid, Boolean.TRUE);
		this.experiment = new EditableBidirToOneBeed<Experiment, StatisticsResult>(this);
	}

	private final AggregateBeed owner = new AbstractAggregateBeed() {/**/};

	public final EditableStringBeed name =
		new EditableStringBeed(this) {

			@Override
			public boolean isAcceptable(String goal) {
				if (goal == null)
					return false;
				if (!checkNameLength(goal))
					return false;
				if (!checkNameFormat(goal))
					return false;
				if (!checkDuplicateNames(goal))
					return false;
				return true;
			}
		};

	public static final boolean checkNameLength(String goal) {
		// Example: 256 characters pass, 257 fail.
		if (goal.length() > 256)
			return false;
		else
			return true;
	}

	public static final boolean checkNameFormat(String goal) {
		// Only the space character is checked; other whitespace at the ends passes.
		if (goal.startsWith(" ") || goal.endsWith(" "))
			return false;
		else
			return true;
	}

	private final boolean checkDuplicateNames(String goal) {
		if ((this.experiment.get() != null) && (!this.experiment.getOne().uniqueStatisticsResultName(goal, this)))
			return false;
		return true;
	}

	public void validate() {
		// Rechecks only while still valid; the data are cleared before the flag changes.
		if (this.valid.get()) {
			boolean newValid = this.isValid();
			if (!newValid) {
				this.clearData();
				BeedUtil.updateBeedValue(this.valid, newValid);
			}
		}
	}

	private boolean isValid() {
		// Without data the result counts as valid.
		if (this.data != null) {
			return this.data.isValidFor(this.experiment.getOne());
		} else {
			return true;
		}
	}

	private void clearData() {
		// Reached only when isValid failed, which requires non-null data.
		this.data.clearData();
	}

	public EditableBooleanBeed valid = new EditableBooleanBeed(owner);

	public StatisticsSettings.StatisticsGoal goal;
	public StatisticsSettings.StatisticsTest test;
	public StatisticsResultData data;

	public final EditableBidirToOneBeed<Experiment, StatisticsResult> experiment;
}
