package be.altara.biogazelle.qbaseplus.eclipse.ui.dnd;

import be.altara.biogazelle.qbaseplus.exportstrategy.AmplificationEfficiencyExportStrategy;
import be.altara.biogazelle.qbaseplus.exportstrategy.CSVExporter;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;

/**
 * Utility class to copy amplification efficiencies to the clipboard.
 * 
 */
public class CopyAmplificationEfficiencies {

    /**
     * Hide utility class constructor
     */
    private CopyAmplificationEfficiencies() {
    }

    /**
     * Copy the amplification efficiencies in CSV format to the clipboard
     * 
     * @param display the current {@link Display}
     * @param experiment the {@link Experiment} on which to operate
     */
    public static void copyToClipboard(Display display, Experiment experiment) {
        // A new clipboard handle is opened on the given display for each copy call.
        Clipboard clipboard = new Clipboard(display);
        try {
            // The export runs before anything is placed, and the result is offered only as plain text.
            clipboard.setContents(new Object[]{createCSV(experiment)},
                new Transfer[]{TextTransfer.getInstance()});
        } finally {
            clipboard.dispose();
        }
    }

    /**
     * Create the actual CSV output
     * 
     * @param experiment the {@link Experiment} on which to operate
     * @return the CSV as a {@link String}
     */
    private static String createCSV(Experiment experiment) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        try {
            // Cells are separated by tabs, so the "CSV" text is in fact tab-separated.
            CSVExporter csvExporter = new CSVExporter(output, '\t');
            AmplificationEfficiencyExportStrategy.exportAmplificationEfficiency(csvExporter,
                experiment);
        } catch (IOException e) {
            // Any rows written before the failure are dropped rather than copied.
            return "";
        }

        // The bytes are decoded with the platform default charset.
        return output.toString();
    }
}
