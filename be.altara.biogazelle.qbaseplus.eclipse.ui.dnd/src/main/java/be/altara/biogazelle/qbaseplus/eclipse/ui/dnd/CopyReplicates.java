package be.altara.biogazelle.qbaseplus.eclipse.ui.dnd;

import be.altara.biogazelle.qbaseplus.exportstrategy.CSVExporter;
import be.altara.biogazelle.qbaseplus.exportstrategy.ReplicatesExportStrategy;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;

/**
 * Utility class to export the replicates to the clipboard.
 * 
 */
public class CopyReplicates {

    /**
     * Hide utility class constructor
     */
    private CopyReplicates() {
    }

    /**
     * Put the replicates on the clipboard in CSV format.
     * 
     * @param display the current {@link Display}
     * @param experiment the {@link Experiment} on which to operate
     */
    public static void copyToClipboard(Display display, Experiment experiment) {
        // Each call opens its own clipboard handle on the given display.
        Clipboard clipboard = new Clipboard(display);
        try {
            // The CSV is built first; the clipboard receives it only as plain text.
            clipboard.setContents(new Object[]{createCSV(experiment)},
                new Transfer[]{TextTransfer.getInstance()});
        } finally {
            clipboard.dispose();
        }
    }

    /**
     * Generate the CSV.
     * 
     * @param experiment the {@link Experiment} on which to operate
     * @return the replicates as a string in CSV format
     */
    private static String createCSV(Experiment experiment) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        try {
            // Tab is the separator, so the copied text is tab-separated despite the CSV name.
            CSVExporter csvExporter = new CSVExporter(output, '\t');
            ReplicatesExportStrategy.exportReplicates(csvExporter, experiment);
        } catch (IOException e) {
            // Partial output from a failed export is discarded.
            return "";
        }

        // The bytes are decoded with the platform default charset.
        return output.toString();
    }

}
