/*
 * Exposes one workbench source variable, TOGGLE_WIZARD_CONTINUE_STATE, whose value is ENABLED or
 * DISABLED depending on a single flag that handlers and listeners set through
 * toggleCanContinueWizard.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.sourceprovider;

import be.altara.eclipse.ui.WorkbenchUtils;

import com.google.common.collect.Maps;

import java.util.Map;

import org.eclipse.ui.AbstractSourceProvider;
import org.eclipse.ui.ISources;

public final class CanContinueSourceProvider extends AbstractSourceProvider {

	public static final String TOGGLE_WIZARD_CONTINUE_STATE = "be.altara.biogazelle.qbaseplus.eclipse.ui.ide.AnalysisWizardSourceProvider.continue";
	public static final String ENABLED = "ANALYSE_WIZARD_CONTINUE_WIZARD";
	public static final String DISABLED = "ANALYSIZE_WIZARD_DONT_CONTINUE_WIZARD";

	/**
	 * Starts false, so the variable reads DISABLED until a toggle enables it.
	 */
	private boolean enabled = false;

	public CanContinueSourceProvider() {
	}

	@Override
	public void dispose() {
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map<String, String> getCurrentState() {
		final Map newMap = Maps.newHashMap();
		newMap.put(TOGGLE_WIZARD_CONTINUE_STATE, enabled ? ENABLED : DISABLED);
		return newMap;
	}

	@Override
	public String[] getProvidedSourceNames() {
		return new String[] { TOGGLE_WIZARD_CONTINUE_STATE };
	}

	public void toggleCanContinueWizard(final boolean argEnabled) {
		// A request only takes effect inside the analysis wizard perspective: for example,
		// toggleCanContinueWizard(true) while another perspective is current stores false and
		// fires DISABLED.
		enabled = argEnabled && WorkbenchUtils.QbasePerspective.ANALYSIS_WIZARD==WorkbenchUtils.getPerspectiveId();
		// Firing the new value notifies the service's listeners, so expressions that test this
		// variable are evaluated again.
		fireSourceChanged(ISources.WORKBENCH, TOGGLE_WIZARD_CONTINUE_STATE, (enabled ? ENABLED : DISABLED));
	}

}
