package be.altara.biogazelle.qbaseplus.util;

import com.google.common.base.Joiner;

/**
 * Utility methods for strings.
 * 
 */
public class StringUtil {

    /**
     * Only static helpers, so no instances.
     */
    private StringUtil() {
    }

     /**
      * Method to concatenate the elements with a separator between into one string.
      * <p>
      * 
      * Example:
      * 
     * <pre>
      *    <code>
      * 	private void createDescriptionFromStringList(Iterable&lt;String&gt; stringList) {
      * 		String description = StringUtil.concatenate(stringList, System.getProperty(&quot;line.separator&quot;));
      * 	}
     *    </code>
      * </pre>
      * 
     * @param <T>
     *            The type of element.
     * @param values
     *            The elements that should be concatenated.
     * @param separator
     *            The string that should be put between every two elements.
     * @return a string that contains the concatenation of the elements.
     */
    public static <T> String concatenate(Iterable<T> values, String separator) {
        // Guava's Joiner uses toString on each element. It throws NullPointerException on a null
        // element, and an empty iterable gives "".
        return Joiner.on(separator).join(values);
    }
}
