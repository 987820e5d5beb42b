/*
 * Holds the editable mean-comparison settings as beeds owned by this bean and gives several of
 * them defaults. StatisticsResultMeanComparison reads these beeds to build a fixed result.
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

public class StatisticsSettingsMeanComparison extends AbstractBeanBeed {

	public final EditableStringBeed sampleProperty = new EditableStringBeed(this);

	public final EditableSetBeed<String> samplePropertyValues = new EditableSetBeed<String>(
	        this);

	public final EditableSetBeed<Target> targets = new EditableSetBeed<Target>(this);

	public final EditableEnumBeed<StatisticsResult.NormalDistribution> normalDistribution = new EditableEnumBeed<StatisticsResult.NormalDistribution>(
	        this);

	public final EditableEnumBeed<StatisticsResult.Paired> paired;

	public final EditableStringBeed pairingProperty;

	public final EditableEnumBeed<StatisticsResult.Direction> direction;

	public final EditableBooleanBeed correctMultipleTesting;

	/**
	 * normalDistribution comes from its field initializer, which runs before this body, so it can
	 * take its default first. The rest are created here. Defaults: UNKNOWN distribution,
	 * Paired.NO, Direction.TWO and correction on. sampleProperty, samplePropertyValues, targets
	 * and pairingProperty get no value.
	 */
	public StatisticsSettingsMeanComparison() {
		BeedUtil.updateBeedValue(this.normalDistribution, StatisticsResult.NormalDistribution.UNKNOWN);
		this.paired = new EditableEnumBeed<StatisticsResult.Paired>(this);
		BeedUtil.updateBeedValue(this.paired, StatisticsResult.Paired.NO);
		this.pairingProperty = new EditableStringBeed(this);
		this.direction = new EditableEnumBeed<StatisticsResult.Direction>(this);
		BeedUtil.updateBeedValue(this.direction, StatisticsResult.Direction.TWO);
		this.correctMultipleTesting = new EditableBooleanBeed(this);
		BeedUtil.updateBeedValue(this.correctMultipleTesting, true);
	}

}
