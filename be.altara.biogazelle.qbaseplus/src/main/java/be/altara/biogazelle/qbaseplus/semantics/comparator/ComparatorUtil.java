package be.altara.biogazelle.qbaseplus.semantics.comparator;

import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ComparatorUtil contains methods that are used across comparators in this
 * package
 * 
 * @see SampleComparator
 */
public class ComparatorUtil {

    /**
     * Returns the alphabetical part of the string
     * 
     * @param string
     *            The string to search for alphabetical characters
     * @return The alphabetical beginning of the string
     */
    public static String returnAlphaPart(String string) {
        // The greedy match runs from the start up to the last non-digit, so "Well12" gives "Well"
        // and "A1B2" gives "A1B". An all-digit or empty string has no match and gives "".
        String regex = "^(.*[^0-9]+)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(string);
        if (!matcher.find()) {
            return "";
        }
        return matcher.group();
    }

    /**
     * Returns the numeric part of the string
     * 
     * @param string
     *            The string to search for numeric characters
     * @return The numeric ending of a string
     */
    public static BigInteger returnNumericPart(String string) {
        // Only the trailing run of digits counts: "A1B2" gives 2, and "12A" has no match and gives
        // zero. BigInteger keeps digit runs longer than a long from overflowing.
        String regex = "(\\d+)$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(string);
        if (!matcher.find()) {
            return BigInteger.ZERO;
        }
        return new BigInteger(matcher.group());
    }
}
