/*
 * Radio-button control that offers every CNRQScalingType constant as a choice, each with a fixed
 * label and a selectable flag, and defaults to AVG. The group option can be greyed out through
 * setGroupSelectable, which the next call to getSelectable picks up.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.calculationParameters;

import be.altara.biogazelle.qbaseplus.semantics.enums.CNRQScalingType;
import be.altara.eclipse.ui.swt.radiogroup.RadioButtonEnumerationControl;

import org.eclipse.swt.widgets.Composite;

/**
 * 
 *         This Control can be used to choose a target scaling type
 */
public final class TargetScalingTypeControl
		extends
		RadioButtonEnumerationControl<CNRQScalingType> {

	public static final String CHANGING_TARGET_SCALING_TYPE = "Changing Target Scaling Type";
	public static final String CHANGING_TARGET_SCALING_DATA = "Changing data";

	private final static String TITLE = "Target scaling";
	private final static String AVG = "Scale to average";
	private final static String MAX = "Scale to maximum";
	private final static String MIN = "Scale to minimum";
	private final static String CHOSEN_SAMPLE = "Scale to sample";
	private final static String CHOSEN_GROUP = "Scale to group";
	private final static String POSITIVE_CONTROL = "Scale to positive control";

	private boolean groupSelectable = true;

	/**
	 * constructor
	 * 
	 * @param parent
	 */
	public TargetScalingTypeControl(Composite parent) {
		// Supplies the default "Target scaling" title, so both constructors end in the same base
		// constructor.
		this(parent, TITLE);
	}

	/**
	 * constructor
	 * 
	 * @param parent
	 */
	public TargetScalingTypeControl(Composite parent, String title) {
		super(parent, title);
	}

	/**
	 * @return values
	 */
	@Override
	public CNRQScalingType[] getValues() {
		return CNRQScalingType.values();
	}

	/**
	 * Labels are positional: the fifth label is the group option, which is the same position that
	 * getSelectable ties to groupSelectable.
	 */
	public String[] getDescriptions() {
		return new String[] { AVG, MAX, MIN, CHOSEN_SAMPLE, CHOSEN_GROUP,
				POSITIVE_CONTROL };
	}

	public boolean[] getSelectable() {
		// Only the fifth position can be switched off. The flag is read each time this array is
		// built, so setGroupSelectable does not change an array that was already returned.
		return new boolean[] { true, true, true, true, groupSelectable, true };
	}

	public void setDefaultValue() {
		setValue(CNRQScalingType.AVG);
	}

	/**
	 * Enable or disable the group selectable option.
	 * 
	 * @param selectable
	 */
	public void setGroupSelectable(boolean selectable) {
		this.groupSelectable = selectable;
	}
}
