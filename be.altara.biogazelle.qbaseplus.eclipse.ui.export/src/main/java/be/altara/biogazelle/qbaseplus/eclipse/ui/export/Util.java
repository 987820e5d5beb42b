/*
 * Maps an ExportFormat to its exporter and its column limit, and opens modal SWT save dialogs that
 * list one filter per format. The CSV, XLS and XLSX branches are checked in the same order in both
 * mapping methods. The dialog methods fill the extension and name arrays in enum order, so the
 * dialog's filter index maps straight back to a format. The returned path passes through
 * FileUtils.checkExtension with the chosen format's extension, or is null when the user cancels.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.export;

import be.altara.biogazelle.qbaseplus.exportstrategy.CSVExporter;
import be.altara.biogazelle.qbaseplus.exportstrategy.ExportExperimentFormat;
import be.altara.biogazelle.qbaseplus.exportstrategy.ExportFormat;
import be.altara.biogazelle.qbaseplus.exportstrategy.Exporter;
import be.altara.biogazelle.qbaseplus.exportstrategy.XLSExporter;
import be.altara.biogazelle.qbaseplus.exportstrategy.XLSXExporter;
import be.altara.eclipse.ui.FileUtils;
import be.altara.eclipse.ui.WorkbenchUtils;

import java.io.OutputStream;

import org.apache.commons.lang.ArrayUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;

public class Util {

	/**
	 * Private so the static helpers are used without an instance.
	 */
	private Util() {
	}

	/**
	 * The exporter writes to the given stream and does not own it; the caller opens and closes it.
	 * An unknown format fails the assertion when assertions are on and yields null otherwise; a
	 * null format throws on equals.
	 */
	public final static Exporter createExporter(OutputStream stream, ExportFormat exportFormat) {
		Exporter exporter = null;
		if (exportFormat.equals(ExportFormat.CSV)) {
			exporter = new CSVExporter(stream);
		} else if (exportFormat.equals(ExportFormat.XLS)) {
			exporter = new XLSExporter(stream);
		} else if (exportFormat.equals(ExportFormat.XLSX)) {
			exporter = new XLSXExporter(stream);
		} else
			assert false : "Unknown export format";
		return exporter;
	}

	/**
	 * Mirrors createExporter's branches; an unknown format gives 0 when assertions are off.
	 */
	public final static int getMaximumColumns(ExportFormat exportFormat) {
		if (exportFormat.equals(ExportFormat.CSV)) {
			return CSVExporter.getMaxColumns();
		} else if (exportFormat.equals(ExportFormat.XLS)) {
			return XLSExporter.getMaxColumns();
		} else if (exportFormat.equals(ExportFormat.XLSX)) {
			return XLSXExporter.getMaxColumns();
		} else
			assert false : "Unknown export format";
		return 0;
	}

	public final static String getSaveFileName(ExportFormat exportFormat) {
		ExportFormat[] exportFormats = ExportFormat.values();
		String[] extensions = new String[exportFormats.length];
		String[] names = new String[exportFormats.length];

		// Index i of both arrays describes exportFormats[i], which lets a filter index be turned
		// back into a format.
		for (int i = 0; i < exportFormats.length; i++) {
			ExportFormat exportFormatItem = exportFormats[i];
			extensions[i] = "*" + exportFormatItem.getExtension();
			names[i] = exportFormatItem.getDescription();
		}

		FileDialog fileDialog = new FileDialog(WorkbenchUtils.shell(), SWT.SAVE | SWT.APPLICATION_MODAL);
		fileDialog.setFilterExtensions(extensions);
		fileDialog.setFilterNames(names);
		// Preselects the caller's format; for example, if it is the second enum constant, indexOf
		// gives 1 and that filter is shown first.
		int indexOf = ArrayUtils.indexOf(exportFormats, exportFormat);
		fileDialog.setFilterIndex(indexOf);
		String fileName = fileDialog.open();
		// The format the user ends on replaces the argument, so the extension added below matches
		// the filter chosen in the dialog, not the one passed in.
		exportFormat = exportFormats[fileDialog.getFilterIndex()];

		if (fileName != null) {
			return FileUtils.checkExtension(fileName, exportFormat.getExtension());
		} else {
			return null;
		}
	}
	
	/**
	 * Same pattern as getSaveFileName over ExportExperimentFormat, but no filter is preselected;
	 * the dialog starts from defaultFileName instead.
	 */
	public final static String getExperimentSaveFileName(String defaultFileName) {
        ExportExperimentFormat[] exportFormats = ExportExperimentFormat.values();
        String[] extensions = new String[exportFormats.length];
        String[] names = new String[exportFormats.length];

        for (int i = 0; i < exportFormats.length; i++) {
            ExportExperimentFormat exportFormatItem = exportFormats[i];
            extensions[i] = "*" + exportFormatItem.getExtension();
            names[i] = exportFormatItem.getDescription();
        }

        FileDialog fileDialog = new FileDialog(WorkbenchUtils.shell(), SWT.SAVE | SWT.APPLICATION_MODAL);
        fileDialog.setFilterExtensions(extensions);
        fileDialog.setFilterNames(names);
        fileDialog.setFileName(defaultFileName);
        String fileName = fileDialog.open();

        if (fileName != null) {
            // The filter index is read only for a chosen name: on cancel it can still be -1.
            ExportExperimentFormat exportFormat = exportFormats[fileDialog.getFilterIndex()];
            return FileUtils.checkExtension(fileName, exportFormat.getExtension());
        } else {
            return null;
        }
    }

}
