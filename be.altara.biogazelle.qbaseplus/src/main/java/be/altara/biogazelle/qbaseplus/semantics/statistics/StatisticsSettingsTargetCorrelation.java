/*
 * Holds the editable settings for a correlation between two target sets: which samples take part
 * (all or selected, narrowed by a sample property and its accepted values), the two target sets,
 * the assumed normal distribution, the test direction and whether correction for multiple testing
 * applies. Each setting is a beed built with this bean as its constructor argument. The
 * constructor gives four of them starting values through BeedUtil and sets nothing on the
 * property, its values or the two target sets.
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

/**
 * StatisticsSettingsTargetCorrelation
 */
public class StatisticsSettingsTargetCorrelation extends AbstractBeanBeed {

    // ***********************************************************************************************
    // Enums
    // ***********************************************************************************************
    /**
     * SampleSelection
     */
    public static enum SampleSelection {
        /**
         * ALL
         */
        ALL,
        /**
         * SELECTED
         */
        SELECTED;
    }

    // ***********************************************************************************************
    // Constructors
    // ***********************************************************************************************

    /**
     * Default Constructor
     */
    public StatisticsSettingsTargetCorrelation() {

        // sampleSelection can be updated first because its field initializer has already created
        // it; Java runs field initializers before the constructor body. Every other beed is a
        // final field assigned below, so each one must be created before its own update call.
        BeedUtil.updateBeedValue(sampleSelection, SampleSelection.ALL);
        sampleProperty = new EditableStringBeed(this);
        samplePropertyValues = new EditableSetBeed<String>(this);
        targets1 = new EditableSetBeed<Target>(this);
        targets2 = new EditableSetBeed<Target>(this);
        // Each enum and boolean setting is created and then given its starting value: UNKNOWN
        // distribution, TWO direction and correction switched on.
        normalDistribution = new EditableEnumBeed<StatisticsResult.NormalDistribution>(this);
        BeedUtil.updateBeedValue(normalDistribution, StatisticsResult.NormalDistribution.UNKNOWN);
        direction = new EditableEnumBeed<StatisticsResult.Direction>(this);
        BeedUtil.updateBeedValue(direction, StatisticsResult.Direction.TWO);
        correctMultipleTesting = new EditableBooleanBeed(this);
        BeedUtil.updateBeedValue(correctMultipleTesting, Boolean.valueOf(true));
    }

    // ***********************************************************************************************
    // Attributes
    // ***********************************************************************************************

    /**
     * sampleSelection
     */
    public final EditableEnumBeed<SampleSelection> sampleSelection =
        new EditableEnumBeed<SampleSelection>(this);
    /**
     * sampleProperty
     */
    public final EditableStringBeed sampleProperty;
    /**
     * samplePropertyValues
     */
    public final EditableSetBeed<String> samplePropertyValues;
    /**
     * targets1
     */
    public final EditableSetBeed<Target> targets1;
    /**
     * targets2
     */
    public final EditableSetBeed<Target> targets2;
    /**
     * normalDistribution
     */
    public final EditableEnumBeed<StatisticsResult.NormalDistribution> normalDistribution;
    /**
     * direction
     */
    public final EditableEnumBeed<StatisticsResult.Direction> direction;
    /**
     * correctMultipleTesting
     */
    public final EditableBooleanBeed correctMultipleTesting;
}
