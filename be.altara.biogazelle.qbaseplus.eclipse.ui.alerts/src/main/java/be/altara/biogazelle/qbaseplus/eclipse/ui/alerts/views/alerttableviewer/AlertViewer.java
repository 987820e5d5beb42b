package be.altara.biogazelle.qbaseplus.eclipse.ui.alerts.views.alerttableviewer;

import be.altara.biogazelle.qbaseplus.semantics.alerts.Alert;

import java.util.List;

/**
 * <p>Interface for a viewer that can display alerts.</p>
 */
public interface AlertViewer {
    /**
     * Set the given {@link List} of {@link Alert}s.
     * @param alerts
     *        The {@link List} of {@link Alert}s to set.
     */
    void setAlerts(List<Alert<?>> alerts);
}
