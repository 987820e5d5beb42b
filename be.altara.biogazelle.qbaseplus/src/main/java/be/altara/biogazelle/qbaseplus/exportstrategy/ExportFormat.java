package be.altara.biogazelle.qbaseplus.exportstrategy;

/**
 * Represents the various formats you can export to
 */
public enum ExportFormat {
/**
 * Comma Separated Files
 */
CSV(".csv", "Comma Separated Files (*.csv)"),
/**
 * Microsoft Excel Files
 */
XLS(".xls", "Microsoft Excel Files (*.xls)"),
/**
 * Microsoft Excel Files
 */
XLSX(".xlsx", "Microsoft Excel Files (*.xlsx)");
/**
 * Returns the String representation of this Export Format (the description consisting of the file
 * format and corresponding extension of the resulting files)
 */
@Override
public final String toString() {
	return description;
}

/**
 * Extension is kept with its leading dot so it can be appended directly to a base file name.
 */
private ExportFormat(String extension, String description) {
	this.extension = extension;
	this.description = description;
}

private final String extension;
private final String description;

/**
 * Returns the file extension (the '.' included)
 */
public final String getExtension() {
	return extension;
}

/**
 * Returns the description of this export format.
 */
public final String getDescription() {
	return description;
}

}
