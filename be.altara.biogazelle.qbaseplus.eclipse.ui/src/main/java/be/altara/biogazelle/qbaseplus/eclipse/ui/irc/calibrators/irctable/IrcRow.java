/*
 * Represents one interrun calibrator as a table row, showing its name and a fixed calibration
 * icon. Row identity follows the calibrator: equals and hashCode let a new row stand for an old
 * one when a selection is matched. setInterrunCalibrator moves a listener on the calibrator's
 * name, and that listener calls update() on each change. dispose sets the calibrator to null so
 * the listener is removed before the base row is disposed.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.irc.calibrators.irctable;

import be.altara.biogazelle.qbaseplus.eclipse.ui.UIPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.TreeImageKeys;
import be.altara.biogazelle.qbaseplus.semantics.InterrunCalibrator;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewer;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewerRow;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
import org.eclipse.swt.graphics.Image;

final class IrcRow extends CustomTableViewerRow {

    public IrcRow(CustomTableViewer customTableViewer) {
        super(customTableViewer);
    }

    /**
     * Compares the calibrators by identity (==), so rows holding two distinct calibrators differ
     * even if those calibrators are equal; two rows with no calibrator count as equal.
     */
    @Override
    public boolean equals(Object object) {
        // Rows are equal when they show the same interrun calibrator, so a fresh row
        // can be used to select an existing one.
        if (object instanceof IrcRow &&
            ((IrcRow)object).getInterrunCalibrator() == this.getInterrunCalibrator()) {
            return true;
        } else {
            return false;
        }
    }

	public int hashCode() {
		// Hashes the calibrator itself, so rows that are equal through a shared calibrator give
		// the same value; a row without a calibrator falls back to the base hash.
		if (this.getInterrunCalibrator() != null) {
			return getInterrunCalibrator().hashCode();
		} else {
			return super.hashCode();
		}
	}

    @Override
    public final String getText() {
        return getInterrunCalibrator() != null ? getInterrunCalibrator().name.get() : null;
    }

    public Image getImage() {
        return UIPlugin.getDefault().getIconImage(TreeImageKeys.INTERRUN_CALIBRATION);
    }

    @Override
    public final void dispose() {
        setInterrunCalibrator(null);
        super.dispose();
    }

    public final void setInterrunCalibrator(InterrunCalibrator newInterrunCalibrator) {
        // The old calibrator is detached before the field is overwritten, because removeListeners
        // reads it through getInterrunCalibrator().
        if ($interrunCalibrator != null) {
            removeListeners();
        }
        $interrunCalibrator = newInterrunCalibrator;
        if ($interrunCalibrator != null) {
            addListeners();
        }
        update();
    }

    public final InterrunCalibrator getInterrunCalibrator() {
        return $interrunCalibrator;
    }

    private void removeListeners() {
        getInterrunCalibrator().name.removeListener($interrunCalibratorListener);
    }

    private void addListeners() {
        getInterrunCalibrator().name.addListener($interrunCalibratorListener);
    }

    private void handleInterrunCalibratorChanged() {
    	update();
    }

    private InterrunCalibrator $interrunCalibrator;

    private Listener<Event> $interrunCalibratorListener = new Listener<Event>() {

        public void beedChanged(Event event) {
            handleInterrunCalibratorChanged();
        }

    };

}
