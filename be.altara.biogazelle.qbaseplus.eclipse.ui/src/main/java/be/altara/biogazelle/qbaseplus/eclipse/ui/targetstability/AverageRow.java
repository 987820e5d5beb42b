/*
 * Table row showing the experiment-wide mean M value and mean CV value. setExperiment removes the
 * shared row listener from the old experiment's two mean properties and adds it to the new one's,
 * so the row refreshes whenever either mean changes. It then updates the row. dispose passes null
 * so the experiment keeps no listener pointing at a disposed row.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.targetstability;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewer;

final class AverageRow extends TargetStabilityRow{

	private final String ROW_TEXT = "Average";
	private Experiment experiment = null;

	public AverageRow(CustomTableViewer parent) {
		super(parent);
	}

	@Override
	public final void dispose() {
		setExperiment(null);
		super.dispose();
	}

	@Override
	protected Double getCVValue() {
		if(getExperiment()!=null){
			return getExperiment().meanCoefficientOfVariation.getDouble();
		}
		// Null is shown as empty text and a white background by TargetStabilityLayout.
		return null;
	}

	@Override
	protected Double getMValue() {
		if(getExperiment()!=null){
			return getExperiment().meanTargetStabilityMeasure.getDouble();
		}
		return null;
	}

	@Override
	public final String getText() {
		return ROW_TEXT;
	}

	private void removeListeners(){
		getExperiment().meanTargetStabilityMeasure.removeListener(getPropertyListener());
		getExperiment().meanCoefficientOfVariation.removeListener(getPropertyListener());
	}

	private void addListeners(){
		getExperiment().meanTargetStabilityMeasure.addListener(getPropertyListener());
		getExperiment().meanCoefficientOfVariation.addListener(getPropertyListener());
	}

	public final Experiment getExperiment() {
		return experiment;
	}

	public final void setExperiment(Experiment experiment) {
		if(this.experiment != null){
			removeListeners();
		}
		this.experiment = experiment;
		if(this.experiment!=null){
			addListeners();
		}
		update();
	}

}
