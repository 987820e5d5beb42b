package be.altara.biogazelle.qbaseplus.eclipse.ui.dnd;

import be.altara.biogazelle.qbaseplus.exportstrategy.CSVExporter;
import be.altara.biogazelle.qbaseplus.exportstrategy.NormalizationFactorsExportStrategy;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;

/**
 * Utility class to copy normalization factors to a clipboard.
 * 
 */
public class CopyNormalizationFactors {

    /**
     * Hide utility class constructor
     */
    private CopyNormalizationFactors() {
    }

    /**
     * Put the normalization factors in CSV format on the clipboard.
     * 
     * @param display the current {@link Display}
     * @param experiment the {@link Experiment} on which to operate
     */
    public static void copyToClipboard(Display display, Experiment experiment) {
        // Every call opens a fresh clipboard handle on the given display.
        Clipboard clipboard = new Clipboard(display);
        // createCSV completes before the clipboard is touched; only a plain-text flavour is
        // offered.
        try {
            clipboard.setContents(new Object[]{createCSV(experiment)},
                new Transfer[]{TextTransfer.getInstance()});
        } finally {
            clipboard.dispose();
        }
    }

    /**
     * Create the actual CSV
     * 
     * @param experiment the {@link Experiment} on which to operate
     * @return a string representation in CSV format of the normalization factors
     */
    private static String createCSV(Experiment experiment) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            // Tab rather than comma separates the cells, so the "CSV" is tab-separated text.
            CSVExporter csvExporter = new CSVExporter(output, '\t');
            NormalizationFactorsExportStrategy.exportNormalizationFactors(csvExporter,
                experiment);
        } catch (IOException e) {
            // Whatever the exporter wrote before failing is thrown away.
            return "";
        }
        // The bytes are decoded with the platform default charset.
        return output.toString();
    }

}
