/*
 * Radio group for choosing a WellInformationType, laid out in two equal-width columns. It supplies
 * four descriptions and four selectable flags, and getValues returns the enum constants in
 * declaration order.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.imports.run.composites;

import be.altara.biogazelle.qbaseplus.importstrategy.parsers.WellInformationType;
import be.altara.eclipse.ui.swt.radiogroup.RadioButtonEnumerationControl;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Layout;

public class WellInformationTypeControl extends
		RadioButtonEnumerationControl<WellInformationType> {

	public WellInformationTypeControl(Composite parent) {
		super(parent, "");
	}

	public Layout createLayout() {
		return new GridLayout(2, true);
	}

	public String[] getDescriptions() {
		// Order here is SAMPLE, TARGET, SAMPLE_TARGET, TARGET_SAMPLE, while getValues uses the
		// enum's declaration order.
		return new String[] { WellInformationType.SAMPLE.getDescription(),
				WellInformationType.TARGET.getDescription(),
				WellInformationType.SAMPLE_TARGET.getDescription(),
				WellInformationType.TARGET_SAMPLE.getDescription() };
	}

	public boolean[] getSelectable() {
		// One flag per description; all four are selectable.
		return new boolean[] { true, true, true, true };
	}

	@Override
	public WellInformationType[] getValues() {
		return WellInformationType.values();
	}

}
