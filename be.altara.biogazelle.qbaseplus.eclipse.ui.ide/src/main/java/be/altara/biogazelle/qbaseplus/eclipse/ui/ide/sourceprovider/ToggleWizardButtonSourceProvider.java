/*
 * Publishes a single workbench source variable set to one of two strings, depending on whether the
 * analysis wizard mode is on. getCurrentState reports the stored flag, which starts enabled.
 * toggleWizardButtonState updates the flag and fires a source change, so expressions that depend
 * on the variable are evaluated again.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.ide.sourceprovider;

import com.google.common.collect.Maps;

import java.util.Map;

import org.eclipse.ui.AbstractSourceProvider;
import org.eclipse.ui.ISources;

public final class ToggleWizardButtonSourceProvider extends AbstractSourceProvider {

    public static final String TOGGLE_WIZARD_STATE = "be.altara.biogazelle.qbaseplus.eclipse.ui.ide.AnalysisWizardSourceProvider.active";
    public static final String ENABLED = "ANALYSE_WIZARD_PERSPECTIVE";
    public static final String DISABLED = "CLASSIC_PERSPECTIVE";

    private boolean enabled = true;

    @Override
    public void dispose() {// nothing to do
    }

    @Override
    public String[] getProvidedSourceNames() {
        return new String[] { TOGGLE_WIZARD_STATE };
    }

    @Override
    public Map<String, String> getCurrentState() {
        // A new map is built on each call, so every caller gets a snapshot of the flag.
        Map<String, String> ret = Maps.newHashMap();
        ret.put(TOGGLE_WIZARD_STATE, enabled ? ENABLED : DISABLED);
        return ret;
    }

    public void toggleWizardButtonState(boolean enabledState) {
        enabled = enabledState;
        int priority = ISources.WORKBENCH;
        String sourceName = TOGGLE_WIZARD_STATE;
        String sourceValue = enabledState ? ENABLED : DISABLED;
        fireSourceChanged(priority, sourceName, sourceValue);
    }
}
