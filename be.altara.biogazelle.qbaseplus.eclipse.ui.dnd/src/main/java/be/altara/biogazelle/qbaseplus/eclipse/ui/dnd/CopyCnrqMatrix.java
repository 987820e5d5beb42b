package be.altara.biogazelle.qbaseplus.eclipse.ui.dnd;

import be.altara.biogazelle.qbaseplus.exportstrategy.CNRQExportStrategy;
import be.altara.biogazelle.qbaseplus.exportstrategy.CSVExporter;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;

/**
 * Utility class to copy the Cnrq matrix to the clipboard.
 * 
 */
public class CopyCnrqMatrix {

    /**
     * Hide utility class constructor
     */
    private CopyCnrqMatrix() {
    }

    /**
     * Copy the CNRQ matrix to the clipboard in CSV format.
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
     * Create the CSV representation.
     * 
     * @param experiment the {@link Experiment} on which to operate
     * @return the CNRQ matrix to a CSV string
     */
    private static String createCSV(Experiment experiment) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        try {
            // Tab is the separator, so the copied text is tab-separated despite the CSV name.
            CSVExporter csvExporter = new CSVExporter(output, '\t');
            CNRQExportStrategy.exportCNRQ(csvExporter, experiment, true, false, false);
        } catch (IOException e) {
            // Partial output from a failed export is discarded.
            return "";
        }

        // The bytes are decoded with the platform default charset.
        return output.toString();
    }
}
