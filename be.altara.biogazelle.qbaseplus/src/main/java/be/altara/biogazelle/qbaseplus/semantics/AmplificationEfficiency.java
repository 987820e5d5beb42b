/*
 * Exposes an amplification efficiency as an aggregate beed whose parts are real-valued beeds: the
 * value, slope and y-intercept, an error for each of them, and R-squared.
 */
package be.altara.biogazelle.qbaseplus.semantics;

import org.beedraz.semantics_II.aggregate.AggregateBeed;
import org.beedraz.semantics_II.expression.number.real.RealBeed;

public interface AmplificationEfficiency extends AggregateBeed {

    public RealBeed<?> getActual();

    public RealBeed<?> getError();

    public RealBeed<?> getRSquared();

    public RealBeed<?> getSlope();

    public RealBeed<?> getSlopeError();

    public RealBeed<?> getYIntercept();

    public RealBeed<?> getYInterceptError();

}
