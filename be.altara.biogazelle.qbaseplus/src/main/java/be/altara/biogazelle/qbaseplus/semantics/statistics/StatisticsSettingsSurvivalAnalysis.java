/*
 * Holds the editable survival-analysis settings as beeds owned by this bean.
 * StatisticsResultSurvivalAnalysis copies them into a fixed result.
 */
package be.altara.biogazelle.qbaseplus.semantics.statistics;

import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.BeedUtil;

import org.beedraz.semantics_II.bean.AbstractBeanBeed;
import org.beedraz.semantics_II.expression.bool.EditableBooleanBeed;
import org.beedraz.semantics_II.expression.collection.set.EditableSetBeed;
import org.beedraz.semantics_II.expression.enumeration.EditableEnumBeed;
import org.beedraz.semantics_II.expression.string.EditableStringBeed;

public class StatisticsSettingsSurvivalAnalysis extends AbstractBeanBeed {

	public final EditableStringBeed statusProperty = new EditableStringBeed(this);

	public final EditableStringBeed eventPropertyValue = new EditableStringBeed(this);

	public final EditableStringBeed noEventPropertyValue = new EditableStringBeed(this);

	public final EditableStringBeed timeProperty = new EditableStringBeed(this);

	public final EditableSetBeed<Target> targets = new EditableSetBeed<Target>(this);

	public final EditableEnumBeed<StatisticsResult.Direction> direction = new EditableEnumBeed<StatisticsResult.Direction>(this);

	public final EditableBooleanBeed correctMultipleTesting;

	/**
	 * direction comes from its field initializer, which runs before this body, so its default TWO
	 * can be set at once. correctMultipleTesting is created here and defaults to true. The four
	 * property strings and targets get no value.
	 */
	public StatisticsSettingsSurvivalAnalysis() {
		BeedUtil.updateBeedValue(this.direction, StatisticsResult.Direction.TWO);
		this.correctMultipleTesting = new EditableBooleanBeed(this);
		BeedUtil.updateBeedValue(this.correctMultipleTesting, true);
	}

}
