package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.dnd;

import be.altara.biogazelle.qbaseplus.exportstrategy.CSVExporter;
import be.altara.biogazelle.qbaseplus.exportstrategy.StatisticsResultExportStrategy;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;

/**
 * Utility class to copy Statistics Results to the clipboard in CSV format.
 * 
 */
public class CopyStatisticsResults {

	/**
	 * Private so that no instances can be made.
	 */
	private CopyStatisticsResults() {

	}

	/**
	 * @param display
	 *            {@link Display} to paste to.
	 * @param statisticsResult
	 *            {@link StatisticsResult} that we wish to paste
	 */
	public static void copyToClipboard(Display display,
			StatisticsResult statisticsResult) {
		// The CSV goes to the clipboard as plain text only, so any target that accepts text can
		// paste it.
		Clipboard clipboard = new Clipboard(display);
		clipboard.setContents(new Object[] { createCSV(statisticsResult) },
				new Transfer[] { TextTransfer.getInstance() });
		clipboard.dispose();
	}

	/**
	 * The columns are separated by tabs, not commas. If the export throws an IOException, an empty
	 * string is copied and no error is reported.
	 */
	private static String createCSV(StatisticsResult statisticsResult) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			StatisticsResultExportStrategy.exportStatisticsResults(
					new CSVExporter(out, '\t'),
					statisticsResult);
		} catch (IOException ioe) {
			return "";
		}
		// The bytes are decoded with the platform default charset.
		return out.toString();
	}
}
