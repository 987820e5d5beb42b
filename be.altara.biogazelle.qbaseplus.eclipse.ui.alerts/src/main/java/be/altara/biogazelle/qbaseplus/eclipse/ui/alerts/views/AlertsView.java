/*
 * Eclipse view that builds an AlertTableViewer on its parent composite when its control is
 * created, feeding it the kernel from the semantics plugin, and passes focus requests on to that
 * viewer.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.alerts.views;

import be.altara.biogazelle.qbaseplus.SemanticsPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.UIPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.alerts.views.alerttableviewer.AlertTableViewer;
import be.altara.eclipse.debug.ConsoleLogger;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

public class AlertsView
        extends ViewPart {

    // --- Instance Management ---------------------------------------------

    /**
     * @see ViewPart#createPartControl(Composite)
     */
    @Override
    public void createPartControl(Composite parent) {
        ConsoleLogger.log(ConsoleLogger.LogLevel.DETAIL, "AlertsView.createPartControl()");

        // Called only for its side effect; the result is not used.
        UIPlugin.getDefault();

        // The viewer subscribes to the kernel's alert set itself and unsubscribes when its table
        // is disposed, so this view needs no dispose handling.
        this.$alertTableViewer = new AlertTableViewer(parent, SemanticsPlugin.getDefault().getKernel());
    }

    /**
     * @see ViewPart#setFocus()
     */
    @Override
    public void setFocus() {
        // Depends on createPartControl having run first, since the viewer field is assigned only
        // there.
        this.$alertTableViewer.setFocus();
    }

    // --- Members ---------------------------------------------------------

    /**
     * This {@link AlertsView}'s {@link AlertTableViewer}.
     */
    private AlertTableViewer $alertTableViewer;
}
