/*
 * Adds a placeholder entry to the inherited targets combo. The entry is keyed by the NEW_TARGET
 * label with a null value and is added before the superclass builds the combo. Detail-level start
 * and end log calls wrap the build.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.runmatrixeditor;

import be.altara.biogazelle.qbaseplus.eclipse.ui.controls.TargetsCombo;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.eclipse.debug.ConsoleLogger;

import org.eclipse.swt.widgets.Composite;

public class RunTargetsCombo
extends TargetsCombo {
	private static final String NEW_TARGET = "<New Target>";
	
	public RunTargetsCombo(Composite parent, Experiment experiment) {
		super(parent, false, experiment);
	}
	
	@Override
	protected void buildCombo() {
	    ConsoleLogger.logStart(ConsoleLogger.LogLevel.DETAIL, "RunTargetsCombo.buildCombo()");
		// The entry is put into the targets map before calling the superclass build, so it is
		// already there when that build runs.
		getTargets().put(NEW_TARGET, null);
		super.buildCombo();
		ConsoleLogger.logEnd(ConsoleLogger.LogLevel.DETAIL, "RunTargetsCombo.buildCombo()");
	}
}
