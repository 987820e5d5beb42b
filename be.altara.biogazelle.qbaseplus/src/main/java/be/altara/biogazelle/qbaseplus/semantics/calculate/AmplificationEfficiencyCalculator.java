package be.altara.biogazelle.qbaseplus.semantics.calculate;

import be.altara.biogazelle.qbaseplus.semantics.EditableAmplificationEfficiency;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.BeedUtil;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.ModelUtil;

import org.apache.commons.math.stat.regression.SimpleRegression;

/**
 * This class is only meant to calculate the amplification efficiency itself. Furthermore all other
 * settings and business logic must already be foreseen (see other calculators).
 * 
 * Moreover, this class does not prevent from calculations, e.g. missing values,...
 */
public class AmplificationEfficiencyCalculator {

	private AmplificationEfficiencyCalculator() {
		// only static methods
	}

	/**
	 * Calculates the amplification efficiency.
	 * Note that no checks are done to prevent wrong calculations.
	 * Note that it is also not checked if the given target is the correct one.
	 * 
	 * The values passed to the given target must align with the given wells.
	 * 
	 * @param wells
	 *            The wells the amplification efficiency needs to be calculated on
	 * @param target
	 *            The value to be updated as the amplification efficiency
	 */
	public static void calculate(Iterable<Well> wells, EditableAmplificationEfficiency target) {
		// Filter out all wells to only contain relevant experiment wells
		Iterable<Well> wellsStandardSample = ModelUtil.filterExcludedWells(ModelUtil.filterNullQuantity(ModelUtil.filterNullCq(ModelUtil.filterNonStandardSamples(wells))));

		// Calculate the actual amplification efficiency from a regression of Cq on log10(quantity)
		SimpleRegression regression = new SimpleRegression();
		// The regression has x = log10(quantity) and y = Cq. A quantity of 0 gives -Infinity and a
		// negative quantity gives NaN, and either one spoils the fit.
		for (Well well : wellsStandardSample) {
			double quantity = Math.log10(well.getQuantity());
			double cqValue = well.cq.getdouble();
			regression.addData(quantity, cqValue);
		}

		double rSquared = regression.getRSquare();
		double slope = regression.getSlope();
		double slopeError = regression.getSlopeStdErr();
		double yIntercept = regression.getIntercept();
		double yInterceptError = regression.getInterceptStdErr();

		// Efficiency is E = 10^(-1/slope). For example, a slope of -3.32 gives E ≈ 2.0, which is a
		// perfect doubling per cycle.
		double actual = Math.pow(10, -1 / slope);
		// The slope error is propagated through dE/dslope = E·ln(10)/slope². For example, E = 2,
		// slope = -3.32 and slopeError = 0.1 give an error of about 0.042.
		double error = actual * Math.log(10) * slopeError / slope / slope;

		// SimpleRegression returns a NaN slope with fewer than two points, which makes actual NaN.
		// The other statistics keep their NaN values.
		if (Double.isNaN(actual)) {			// no usable regression result
			actual = 2;						// default AE value when no amplification efficiency data is available
			error = 0;						// default AE error when no amplification efficiency data is available
		}

		// All seven fields are written on every call, so no value from an earlier calculation
		// survives.
		BeedUtil.updateBeedValue(target.getActual(), actual);
		BeedUtil.updateBeedValue(target.getError(), error);
		BeedUtil.updateBeedValue(target.getRSquared(), rSquared);
		BeedUtil.updateBeedValue(target.getSlope(), slope);
		BeedUtil.updateBeedValue(target.getSlopeError(), slopeError);
		BeedUtil.updateBeedValue(target.getYIntercept(), yIntercept);
		BeedUtil.updateBeedValue(target.getYInterceptError(), yInterceptError);
	}
}
