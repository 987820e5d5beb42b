/*
 * Holds one row of the amplification efficiency table, backed by either a whole Target or a single
 * target-run combination, never both at once. Getters compute their display text from the backing
 * object on each call: the computed efficiency and its standard error for the read-only columns,
 * and the user-defined values for the editable ones. The editable setters store the typed text,
 * fire a property change, parse it with the default-locale NumberFormat and schedule a job that
 * writes the number into the target through TargetUtil. Combination rows show empty editable
 * columns, and edits to them persist nothing.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table;

import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.AeUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.Utils;
import be.altara.biogazelle.qbaseplus.semantics.EditableAmplificationEfficiency;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.TargetRunCombination;
import be.altara.biogazelle.qbaseplus.semantics.util.data.TargetUtil;
import be.altara.eclipse.ui.jobs.SingleTaskJob;

import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.text.ParseException;

import org.beedraz.semantics_II.IllegalEditException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public final class AmplificationEfficiencyDataElement extends AnalysisWizardTableDataElement{

	private String targetName;

	private String error;

	private String standardError;

	private String customEValue;

	private String valueForCustomAEErrorColumn;

	private TargetRunCombination targetRunCombination;

	private Target target;

	/**
	 * Setting a target clears any combination. Getters test getTarget() first, so this switches
	 * the row to whole-target mode.
	 */
	public void setTarget(Target target){
		this.target = target;
		this.targetRunCombination = null;
	}

	private Target getTarget() {
		return target;
	}

	/**
	 * Setting a combination clears the target, so every getter takes the combination branch and
	 * both persist methods do nothing.
	 */
	public void setTargetRunCombination(TargetRunCombination targetRunCombination){
		this.targetRunCombination = targetRunCombination;
		this.target = null;
	}

	private TargetRunCombination getTargetRunCombination(){
		return targetRunCombination;
	}

	public String getTargetName() {
		if (getTarget() != null) {
			return getTarget().name.get();
		}
		// Builds "run - target" text, e.g. run "R1" with target "T1" gives "R1 - T1". This needs a
		// combination whenever no target is set.
		return buildTargetAndRunSpecificName(getTargetRunCombination());

	}

	public void setTargetName(final String targetName) {
		// Arguments are evaluated left to right, so the old value is read before the assignment
		// stores the new one, and the event carries both.
		propertyChangeSupport.firePropertyChange("aeTargetName", this.targetName,this.targetName = targetName);
	}


	public String getError() {
		if (getTarget() != null) {
			// Despite the getter's name, this returns the computed efficiency E as text, not an
			// error value.
			return getComputedAEAsText(getTarget());
		}
		return getComputedAEAsText(getTargetRunCombination());
	}

	public void setError(final String error) {
		propertyChangeSupport.firePropertyChange("aeError", this.error,this.error = error);
	}

	public String getStandardError() {
		if (getTarget() != null) {
			return getComputedErrorAsText(getTarget());
		}
		return getComputedErrorAsText(targetRunCombination);
	}

	public void setStandardError(final String standardError) {
		propertyChangeSupport.firePropertyChange("aeStandardError", this.standardError, (this.standardError) = standardError);
		this.standardError = standardError;
	}



	public void setCustomEValue(final String customEValue) throws ParseException {
		// The field is stored and the event fired before any parsing, so a ParseException still
		// leaves the new text in place.
		propertyChangeSupport.firePropertyChange("aeCustomE", this.customEValue,this.customEValue = customEValue);
		this.customEValue = customEValue;
		// An empty string skips parsing and clears the custom efficiency and its standard error
		// together.
		if("".equals(this.customEValue)){
			persistError(null);
		}
		else{
		// Parses with the default locale, e.g. "1,95" gives 1.95 where the comma is the decimal
		// separator. Text that does not start with a number throws ParseException before any job
		// is scheduled.
		persistError(NumberFormat.getInstance().parse(this.customEValue));
		}
	}

	public String getCustomEValue() {
		if (getTarget() != null) {
			return getCustomAEAsText(getTarget());
		}
		// Combination rows have no editable efficiency, so the custom E column shows an empty
		// string.
		return "";
	}

	public void setCustomErrorColumn(final String valueForCustomAEErrorColumn) throws ParseException {
		propertyChangeSupport.firePropertyChange("aeCustomSE", this.valueForCustomAEErrorColumn,this.valueForCustomAEErrorColumn = valueForCustomAEErrorColumn);
		this.valueForCustomAEErrorColumn = valueForCustomAEErrorColumn;
		// Follows the same order as setCustomEValue: store the text, fire the event, then either
		// clear both custom values on an empty string or parse the text as the standard error.
		if("".equals(this.valueForCustomAEErrorColumn))
		persistErrorValue(null);
		else persistErrorValue(NumberFormat.getInstance().parse(this.valueForCustomAEErrorColumn));
	}
	public void persistError(final Number value) {
		if (getTarget() != null) {
			// Only target rows are persisted. The write runs in a scheduled job, so the model can
			// change after this method has returned.
			new SingleTaskJob("Changing Amplification Efficiency", "Changing data") {

				@Override
				protected IStatus runTask(IProgressMonitor monitor) {
					try {
						if (value == null) {
							TargetUtil.changeAmplificationEfficiencyStandardErrorAmplificationEfficiency(getTarget(), null, null);
						} else if (getTarget().editableAe.getError().get() == null) {
							TargetUtil.changeAmplificationEfficiencyStandardErrorAmplificationEfficiency(getTarget(),
									value.doubleValue(), 0.0);
						} else {
							// A custom SE already exists, so only the efficiency changes and the
							// SE is kept.
							TargetUtil.changeAmplificationEfficiency(getTarget(), value.doubleValue());
						}
					} catch (IllegalEditException e) {
						// A rejected edit is reported through Utils.handleException, and the job
						// still ends with OK status.
						Utils.handleException(e, "Error while changing amplification efficiency");
					}
					return Status.OK_STATUS;
				}
			}.schedule();
		}
	}

	//changing SE
	public final void persistErrorValue(final Number value) {
		if (getTarget() != null) {
			new SingleTaskJob("Changing Amplification Efficiency", "Changing data") {

				@Override
				protected IStatus runTask(IProgressMonitor monitor) {
					try {
						if (value == null) {
							TargetUtil.changeAmplificationEfficiencyStandardErrorAmplificationEfficiency(getTarget(), null, null);
						} else if (getTarget().editableAe.getActual().get() == null) {
							TargetUtil.changeAmplificationEfficiencyStandardErrorAmplificationEfficiency(getTarget(),
									getTarget().computedAe.getActual().getDouble(), value.doubleValue());
						} else {
							// A custom efficiency already exists, so only the SE is replaced.
							TargetUtil.changeStandardErrorAmplificationEfficiency(getTarget(), value.doubleValue());
						}
					} catch (IllegalEditException e) {
						Utils.handleException(e, "Error while changing amplification efficiency");
					}
					return Status.OK_STATUS;
				}
			}.schedule();
		}
	}



	public String getValueForCustomAEErrorColumn() {
		if (getTarget() != null) {
			return getCustomAEErrorAsText(getTarget());
		}
		return "";

	}

	private static String getComputedAEAsText(final Target t){
		return AeUtils.getActualAsString(getEditableAmplificationEfficiency(t));
	}

	private static String getComputedErrorAsText(final Target t){
		return AeUtils.getErrorAsString(getEditableAmplificationEfficiency(t));
	}

	private static EditableAmplificationEfficiency getEditableAmplificationEfficiency(final Target t){
		// A null target yields null, which is passed on to AeUtils rather than dereferenced here.
		return t == null ? null : t.computedAe;
	}

	private static String getCustomAEAsText(final Target t){
		// Unlike the computed-value helpers, this dereferences t directly, so callers check for a
		// target first, as getCustomEValue does.
		return AeUtils.getActualAsString(t.editableAe);
	}

	public static String getCustomAEErrorAsText(final Target t){
		return AeUtils.getErrorAsString(t.editableAe);
	}

	//Target Run target methods
	private static EditableAmplificationEfficiency getEditableAmplificationEfficiency(final TargetRunCombination t){
		return t == null ? null : t.computedAe;
	}

	private static String getComputedAEAsText(final TargetRunCombination t){
		return AeUtils.getActualAsString(getEditableAmplificationEfficiency(t));
	}

	private static String getComputedErrorAsText(final TargetRunCombination t){
		return AeUtils.getErrorAsString(getEditableAmplificationEfficiency(t));
	}

	private static String buildTargetAndRunSpecificName(final TargetRunCombination t) {
		final StringBuilder specificName = new StringBuilder();
		specificName.append(t.getRun().name.get());
		specificName.append(" - ");
		specificName.append(t.getTarget().name.get());
		return specificName.toString();
	}

	/**
	 * Registers the listener for every property, unlike the inherited overload, which registers
	 * for one named property.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}
}
