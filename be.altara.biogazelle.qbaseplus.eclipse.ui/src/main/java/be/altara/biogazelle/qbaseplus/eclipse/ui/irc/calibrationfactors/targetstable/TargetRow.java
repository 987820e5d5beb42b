/*
 * Represents one target as a table row, with the target's name as text and a fixed target icon.
 * The row keeps a listener on the current target's name and calls update() whenever that name
 * changes, so the shown text follows it. setTarget moves the listener from the old target to the
 * new one, and dispose sets the target to null so the listener is removed before the base row is
 * disposed.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.irc.calibrationfactors.targetstable;

import be.altara.biogazelle.qbaseplus.eclipse.ui.UIPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.TreeImageKeys;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewer;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewerRow;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
import org.eclipse.swt.graphics.Image;

final class TargetRow extends CustomTableViewerRow {

    public TargetRow(CustomTableViewer customTableViewer) {
        super(customTableViewer);
    }

    @Override
    public final String getText() {
        // Yields null while no target is set, for example after dispose.
        return getTarget() != null ? getTarget().name.get() : null;
    }

    public Image getImage() {
        return UIPlugin.getDefault().getIconImage(TreeImageKeys.TARGET_OF_INTEREST);
    }

    @Override
    public final void dispose() {
        setTarget(null);
        super.dispose();
    }

    public final void setTarget(Target newTarget) {
        // The old target is detached first, while $target still refers to it, because
        // removeListeners reads it through getTarget().
        if ($target != null) {
            removeListeners();
        }
        $target = newTarget;
        if ($target != null) {
            addListeners();
        }
        update();
    }

    public final Target getTarget() {
        return $target;
    }

    private void removeListeners() {
        getTarget().name.removeListener($targetListener);
    }

    private void addListeners() {
        getTarget().name.addListener($targetListener);
    }

    private void handleTargetChanged() {
        update();
    }

    private Target $target;

    private Listener<Event> $targetListener = new Listener<Event>() {

        public void beedChanged(Event event) {
            handleTargetChanged();
        }

    };

}
