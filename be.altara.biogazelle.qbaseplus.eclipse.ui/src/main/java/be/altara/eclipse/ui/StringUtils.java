package be.altara.eclipse.ui;

/**
 * String helpers.
 */
public final class StringUtils {

	private StringUtils() {
	}

	/**
	 * Letters for a zero-based index, as spreadsheets name columns: 0 gives "A", 25 "Z", 26
	 * "AA", 27 "AB" and 701 "ZZ".
	 */
	public static String integerAsChars(int index) {
		StringBuilder result = new StringBuilder();
		for (int i = index + 1; i > 0; i = (i - 1) / 26) {
			result.insert(0, (char) ('A' + (i - 1) % 26));
		}
		return result.toString();
	}

	/**
	 * The file name without its last extension: "run.csv" gives "run", "a.b.txt" gives "a.b";
	 * a name without a dot, or whose only dot is its first character (".profile"), is returned
	 * as it is.
	 */
	public static String stripFileExtension(String fileName) {
		int dot = fileName.lastIndexOf('.');
		return (dot > 0) ? fileName.substring(0, dot) : fileName;
	}
}
