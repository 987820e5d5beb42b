package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table;

/**
 * {@link ReferenceTargetTableDataElement} that returns the average values of the experiment.
 */
public final class AverageReferenceTargetTableDataElement extends ReferenceTargetTableDataElement {
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Double getCVValue() {
		// Without an experiment, null is returned. Otherwise the experiment-wide averages are
		// returned instead of per-target values.
		if (getExperiment() != null) {
			// return an average CV, called MeanCoefficientOfVariation;
			return getExperiment().meanCoefficientOfVariation.getDouble();
		} // no else, return <code>null</code>
		return null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Double getMValue() {
		if (getExperiment() != null) {
			// return the mean target stability measure of the experiment, which is the average M value 
			return getExperiment().meanTargetStabilityMeasure.getDouble();
		} // no else, return <code>null</code>
		return null;
	}


}
