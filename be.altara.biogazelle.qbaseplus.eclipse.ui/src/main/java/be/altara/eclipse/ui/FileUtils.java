package be.altara.eclipse.ui;

/**
 * File name helpers.
 */
public final class FileUtils {

	private FileUtils() {
	}

	/**
	 * Gives the file name with the extension: the name itself when it already ends with it
	 * (case is ignored, so "A.RDML" stays), else the name with the extension appended.
	 *
	 * @param fileName a file name or path
	 * @param extension the extension with its leading dot, e.g. ".rdml"
	 */
	public static String checkExtension(String fileName, String extension) {
		if (fileName.toLowerCase().endsWith(extension.toLowerCase())) {
			return fileName;
		}
		return fileName + extension;
	}
}
