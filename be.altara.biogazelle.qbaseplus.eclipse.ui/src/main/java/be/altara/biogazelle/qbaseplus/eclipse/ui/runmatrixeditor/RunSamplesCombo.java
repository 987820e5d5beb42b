/*
 * A samples combo whose sample map gets an extra "<New Sample>" entry, mapped to null, before the
 * superclass builds its items. The false flag and the experiment are passed unchanged to the
 * superclass.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.runmatrixeditor;

import be.altara.biogazelle.qbaseplus.eclipse.ui.controls.SamplesCombo;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.eclipse.debug.ConsoleLogger;

import org.eclipse.swt.widgets.Composite;

/**
 * Combo with the sample names plus a "<New Sample>" entry.
 */
public class RunSamplesCombo extends SamplesCombo {

	// ---------------------------------------------------------------------------------------------------------
	// Constants
	// ---------------------------------------------------------------------------------------------------------

	private static final String NEW_SAMPLE = "<New Sample>";

	// ---------------------------------------------------------------------------------------------------------
	// Construction
	// ---------------------------------------------------------------------------------------------------------

	public RunSamplesCombo(Composite parent, Experiment experiment) {
		super(parent, false, experiment);
	}

	protected void buildCombo() {
		ConsoleLogger.logStart(ConsoleLogger.LogLevel.DETAIL,
				"RunSamplesCombo.buildCombo()");

		// Added before super.buildCombo so the combo is built with this entry among its items. The
		// null value means no existing sample is behind it.
		getSamples().put(NEW_SAMPLE, null);
		super.buildCombo();

		ConsoleLogger.logEnd(ConsoleLogger.LogLevel.DETAIL,
				"RunSamplesCombo.buildCombo()");
	}
}
