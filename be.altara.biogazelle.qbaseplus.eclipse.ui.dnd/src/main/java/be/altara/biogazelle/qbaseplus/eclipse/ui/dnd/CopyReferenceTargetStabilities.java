package be.altara.biogazelle.qbaseplus.eclipse.ui.dnd;

import be.altara.biogazelle.qbaseplus.exportstrategy.CSVExporter;
import be.altara.biogazelle.qbaseplus.exportstrategy.ReferenceTargetStabilitiesExportStrategy;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;

/**
 * Utility class to copy reference target stabilities to the clipboard.
 * 
 */
public class CopyReferenceTargetStabilities {

    /**
     * Hide utility class constructor
     */
    private CopyReferenceTargetStabilities() {
    }

    /**
     * Put the reference target stabilities in CSV format on the clipboard.
     * 
     * @param display the current {@link Display}
     * @param experiment the {@link Experiment} on which to operate
     */
    public static void copyToClipboard(Display display, Experiment experiment) {
        // Every call opens a fresh clipboard handle on the given display.
        Clipboard clipboard = new Clipboard(display);
        try {
            // The text is fully built before it is placed, and it is offered only as plain text.
            clipboard.setContents(new Object[]{createCSV(experiment)},
                new Transfer[]{TextTransfer.getInstance()});
        } finally {
            clipboard.dispose();
        }
    }

    /**
     * Create the actual CSV string.
     * 
     * @param experiment the {@link Experiment} on which to operate
     * @return a string representation of the reference target stabilities in CSV format
     */
    private static String createCSV(Experiment experiment) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            // Tab rather than comma separates the cells, so the "CSV" is tab-separated text.
            CSVExporter csvExporter = new CSVExporter(output, '\t');
            ReferenceTargetStabilitiesExportStrategy.exportReferenceTargetStabilities(
                csvExporter, experiment);
        } catch (IOException e) {
            // Whatever the exporter wrote before failing is thrown away, not copied.
            return "";
        }
        // The bytes are decoded with the platform default charset.
        return output.toString();
    }

}
