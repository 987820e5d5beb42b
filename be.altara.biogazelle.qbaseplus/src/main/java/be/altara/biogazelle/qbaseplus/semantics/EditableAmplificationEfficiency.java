/*
 * Editable implementation of the amplification efficiency view. Each getter returns a final
 * EditableDoubleBeed that is created with this aggregate as its owner. A caller therefore always
 * gets the same beed object and changes values through it. init resets all seven values at once.
 */
package be.altara.biogazelle.qbaseplus.semantics;

import be.altara.biogazelle.qbaseplus.semantics.calculate.util.BeedUtil;

import org.beedraz.semantics_II.aggregate.AbstractAggregateBeed;
import org.beedraz.semantics_II.expression.number.real.double64.EditableDoubleBeed;

public final class EditableAmplificationEfficiency extends AbstractAggregateBeed implements AmplificationEfficiency {

    /**
     * Writes NaN into each of the seven beeds through BeedUtil.updateBeedValue, so every getter
     * afterwards yields a beed holding NaN until a new value is written.
     */
    public void init() {
        BeedUtil.updateBeedValue(this.$actual, Double.NaN);
        BeedUtil.updateBeedValue(this.$error, Double.NaN);
        BeedUtil.updateBeedValue(this.$rSquared, Double.NaN);
        BeedUtil.updateBeedValue(this.$slope, Double.NaN);
        BeedUtil.updateBeedValue(this.$slopeError, Double.NaN);
        BeedUtil.updateBeedValue(this.$yIntercept, Double.NaN);
        BeedUtil.updateBeedValue(this.$yInterceptError, Double.NaN);

    }

    @Override
    public final EditableDoubleBeed getActual() {
        return this.$actual;
    }

    /**
     * Field initializers run before any constructor body, so every beed exists before init or a
     * getter can be called.
     */
    private final EditableDoubleBeed $actual = new EditableDoubleBeed(this);

    @Override
    public final EditableDoubleBeed getError() {
        return this.$error;
    }

    private final EditableDoubleBeed $error = new EditableDoubleBeed(this);

    @Override
    public final EditableDoubleBeed getRSquared() {
        return this.$rSquared;
    }

    private final EditableDoubleBeed $rSquared = new EditableDoubleBeed(this);

    @Override
    public final EditableDoubleBeed getSlope() {
        return this.$slope;
    }

    private final EditableDoubleBeed $slope = new EditableDoubleBeed(this);

    @Override
    public final EditableDoubleBeed getSlopeError() {
        return this.$slopeError;
    }

    private final EditableDoubleBeed $slopeError = new EditableDoubleBeed(this);

    @Override
    public final EditableDoubleBeed getYIntercept() {
        return this.$yIntercept;
    }

    private final EditableDoubleBeed $yIntercept = new EditableDoubleBeed(this);

    @Override
    public final EditableDoubleBeed getYInterceptError() {
        return this.$yInterceptError;
    }

    private final EditableDoubleBeed $yInterceptError = new EditableDoubleBeed(this);

}
