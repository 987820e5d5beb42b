/*
 * Table row for one reference target, showing its name, M value and CV value. setTarget removes
 * the shared row listener from the old target's name, M and CV properties and adds it to the new
 * target's, then updates the row. Any later change to those properties refreshes the row. dispose
 * clears the target to detach these listeners. With no target, the text is empty and both values
 * are null.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.targetstability;

import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewer;

import org.beedraz.semantics_II.expression.number.real.RealBeed;
import org.beedraz.semantics_II.expression.number.real.RealEvent;
import org.eclipse.swt.graphics.Color;

final class ReferenceTargetRow extends TargetStabilityRow{

	private Target target = null;
	RealBeed<? extends RealEvent> measureTreshold;
	RealBeed<? extends RealEvent> coefficientOfVariationTreshold;

	public ReferenceTargetRow(CustomTableViewer parent) {
		super(parent);
	}

	@Override
	public final void dispose(){
		setTarget(null);
		super.dispose();
	}

	@Override
	protected Double getCVValue() {
		if(getTarget()!=null){
			return getTarget().coefficientOfVariation.getDouble();
		}
		return null;
	}

	@Override
	protected Double getMValue() {
		if(getTarget()!=null){
			return getTarget().targetStabilityMeasure.getDouble();
		}
		return null;
	}

	@Override
	public final String getText() {
		if(getTarget()!=null){
			return getTarget().name.get();
		}
		return "";
	}

	@Override
	public final Color getBackground() {
		return super.getBackground();
	}

	/**
	 * Reads the field directly, so it must only run while a target is set; setTarget ensures this
	 * by checking for null first.
	 */
	private void removeListeners(){
		target.name.removeListener(getPropertyListener());
		target.targetStabilityMeasure.removeListener(getPropertyListener());
		target.coefficientOfVariation.removeListener(getPropertyListener());
	}

	private void addListeners(){
		target.name.addListener(getPropertyListener());
		target.targetStabilityMeasure.addListener(getPropertyListener());
		target.coefficientOfVariation.addListener(getPropertyListener());
	}

	public final Target getTarget() {
		return target;
	}

	/**
	 * Listeners are removed before the field is replaced; otherwise the old target would still
	 * refresh this row.
	 */
	public final void setTarget(Target target) {
		if(this.target != null){
			removeListeners();
		}
		this.target = target;
		if(this.target!=null){
			addListeners();
		}
		update();
	}

}
