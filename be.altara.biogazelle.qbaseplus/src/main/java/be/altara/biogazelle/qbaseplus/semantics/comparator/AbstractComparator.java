package be.altara.biogazelle.qbaseplus.semantics.comparator;

import java.io.Serializable;

/**
 * Base of the comparators that order names in an alphanumeric way, so that "Sample 2" comes before
 * "Sample 10".
 */
public abstract class AbstractComparator implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Compares the alpha parts first and, when they are equal, the numeric parts. Names that are
     * still equal then, such as "A01" and "A1", are ordered as plain strings, so 0 means equal
     * names.
     * 
     * @return 0 if equal, 1 if name0 > name1 and -1 if name0 < name1
     */
    protected final int compareTwoNames(String name0, String name1) {
        int result = ComparatorUtil.returnAlphaPart(name0).compareTo(ComparatorUtil.returnAlphaPart(name1));
        if (result == 0) {
            result = ComparatorUtil.returnNumericPart(name0).compareTo(ComparatorUtil.returnNumericPart(name1));
        }
        if (result == 0) {
            result = name0.compareTo(name1);
        }
        return Integer.signum(result);
    }
}
