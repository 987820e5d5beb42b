package be.altara.eclipse.jfreechart;

/**
 * The file types a chart can be saved as: bitmaps written with ImageIO, and the vector formats
 * PDF and SVG.
 */
public enum ChartFileType {
	PNG("png", "PNG image", false),
	JPEG("jpg", "JPEG image", false),
	BMP("bmp", "BMP image", false),
	PDF("pdf", "PDF document", true),
	SVG("svg", "SVG image", true);

	private final String extension;
	private final String description;
	private final boolean vector;

	private ChartFileType(String extension, String description, boolean vector) {
		this.extension = extension;
		this.description = description;
		this.vector = vector;
	}

	/** @return the file name extension, without the dot */
	public String getExtension() {
		return extension;
	}

	/** @return the name shown in the save dialog */
	public String getDescription() {
		return description;
	}

	/** @return true for PDF and SVG, which hold the chart as shapes rather than pixels */
	public boolean isVector() {
		return vector;
	}

	/** @return the type whose extension the file name ends with, or null */
	public static ChartFileType fromFileName(String fileName) {
		String lower = fileName.toLowerCase();
		for (ChartFileType type : values()) {
			if (lower.endsWith("." + type.extension)) {
				return type;
			}
		}
		return lower.endsWith(".jpeg") ? JPEG : null;
	}
}
