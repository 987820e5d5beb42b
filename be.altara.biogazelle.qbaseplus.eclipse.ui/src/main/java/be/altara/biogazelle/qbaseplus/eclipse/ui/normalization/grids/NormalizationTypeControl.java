/*
 * Radio-button control for picking a NormalizationType, built on the generic enumeration control:
 * it supplies the group label, takes its choices from NormalizationType.values(), and gives a
 * display text and a selectable flag for each choice. The descriptions and the flags are two
 * five-entry arrays in the same fixed order, and every flag is true.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.normalization.grids;

import be.altara.biogazelle.qbaseplus.semantics.enums.NormalizationType;
import be.altara.eclipse.ui.swt.radiogroup.RadioButtonEnumerationControl;

import org.eclipse.swt.widgets.Composite;

public class NormalizationTypeControl extends RadioButtonEnumerationControl<NormalizationType> {
	
	public NormalizationTypeControl(Composite parent) {
		// The label is a static constant, so it is already set when the superclass constructor
		// receives it, even though it is declared further down.
		super(parent, NORMALIZATION_TYPES_LABEL);
	}
	
	@Override
	public NormalizationType[] getValues() {
		return NormalizationType.values();
	}

	/*
	 * Labels
	 */
	private static final String NORMALIZATION_TYPES_LABEL = "Normalization Strategy";
	private static final String NORMALIZATION_REFERENCE_TARGETS = "Reference target(s)";
	private static final String NORMALIZATION_GLOBAL_MEAN = "Global mean";
	private static final String NORMALIZATION_GLOBAL_MEAN_COMMON_TARGETS = "Global mean on common targets";
	private static final String NORMALIZATION_CUSTOM = "Custom value";
	private static final String NORMALIZATION_NONE = "None";
	
	public String[] getDescriptions() {
		return new String[]{NORMALIZATION_REFERENCE_TARGETS,
				 			NORMALIZATION_GLOBAL_MEAN,
				 			NORMALIZATION_GLOBAL_MEAN_COMMON_TARGETS,
				 			NORMALIZATION_CUSTOM,
				 			NORMALIZATION_NONE
							  };
	}

	public boolean[] getSelectable() {
		return new boolean[]{true, true, true, true, true};
	}
	
}
