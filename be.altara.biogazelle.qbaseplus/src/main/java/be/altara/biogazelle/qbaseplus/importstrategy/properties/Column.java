package be.altara.biogazelle.qbaseplus.importstrategy.properties;

import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.InvalidColumnException;

import com.google.common.base.Joiner;
import com.google.common.collect.Sets;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Describes how to find one column in a header row: by header text, by position, or both. Column
 * does not override equals or hashCode, so maps keyed by Column match by identity.
 */
public class Column {

    /**
     * Has no headers and no indices, so it matches only a null header. It is not required, so not
     * finding it gives -1.
     */
    public static final Column MISSING = new Column((String) null, false);
    private final boolean isRequired;

    private final Set<String> possibleHeaders;
    private final Set<Integer> possibleIndices;

    public Column(String header, boolean columnIsRequired, int... indices) {
        /*
         * Chain to primary constructor.
         */
        this(header == null ? Collections.<String>emptySet() : Sets.newHashSet(header), columnIsRequired, indices);
    }

    public Column(String header1, String header2, boolean columnIsRequired, int... indices) {
        /*
         * Chain to primary constructor.
         */
        this(Sets.newHashSet(header1, header2), columnIsRequired, indices);
    }

    public Column(Set<String> headers, boolean columnIsRequired, int... indices) {
        /*
         * Chain to primary constructor.
         */
        this(headers, toSet(indices), columnIsRequired);
    }

    /**
     * PRIMARY CONSTRUCTOR
     * Creates a column accepting headers whose string is in possibleHeaders or at indices in possibleIndices
     * of the headers in the current iterator.
     */
    private Column(Set<String> possibleHeaders, Set<Integer> possibleIndices, boolean isRequired) {
        this.possibleHeaders = possibleHeaders;
        this.possibleIndices = possibleIndices;
        this.isRequired = isRequired;
    }

    private static Set<Integer> toSet(int[] indices) {
        // Insertion order is kept because searchIndexInPossibleIndices tries the indices in the
        // order given and returns the first match.
        Set<Integer> possibleIndices = Sets.newLinkedHashSet();
        for (int currentIndex : indices) {
            possibleIndices.add(currentIndex);
        }
        return possibleIndices;
    }

    private final Set<String> getPossibleHeaders() {
        return Collections.unmodifiableSet(possibleHeaders);
    }

    public final String getPossibleHeadersString() {
        return (Joiner.on(", ")).join(getPossibleHeaders());
    }

    public final Set<Integer> getPossibleIndices() {
        return Collections.unmodifiableSet(possibleIndices);
    }

    public boolean isRequired() {
        return isRequired;
    }

    public boolean matches(String header) {
        // A column without headers matches only a null header, such as the one getOrNull returns
        // for an index past the array.
        if (getPossibleHeaders().isEmpty() && header == null) {
            return true;
        }
        for (String current : getPossibleHeaders()) {
            if (equals(header, current)) {
                return true;
            }
            // Each accepted header is also used as a regular expression against the whole header,
            // case-sensitively. The normalised comparison above is tried first.
            if (current != null && header != null && Pattern.matches(current, header)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ignore capital letters, parenthesis and spaces to compare both Strings.
     */
    private boolean equals(String string1, String string2) {
        // Two nulls are equal, and one null never equals a string.
        if (string1 == null || string2 == null) return (string1 == null && string2 == null);
        // Spaces and round brackets are dropped and case is ignored, so "Sq (Mean)" equals
        // "sqmean".
        string1 = removeSpacesAndBrackets(string1).toLowerCase();
        string2 = removeSpacesAndBrackets(string2).toLowerCase();
        return string1.equals(string2);
    }

    private String removeSpacesAndBrackets(String string) {
        return string.replaceAll("[ \\(\\)]", "");
    }

    @Override
    public String toString() {
        final Joiner commaSeparated = Joiner.on(", ");
        return "( " + commaSeparated.join(possibleHeaders) + ") (" + commaSeparated.join(possibleIndices) + ")";
    }

    /**
     * Locates this column in this line iterator.
     *
     * The search order is implemented as follows:
     *  - if the current column has no possible indices, try to search the column by headers
     *  - else first trusts the possible indices.
     *  - if it is not required, fail silently.
     *
     * @param columnHeaders the headers to be searched.
     * @return index of this column in this iterator's headers.
     * @throws InvalidColumnException when this column was not found.
     */
    public int locateColumn(String[] columnHeaders) throws InvalidColumnException {
        int index;
        // When indices are given, headers at any other position are never examined.
        if (possibleIndices.isEmpty()) {
            // no indices given. try to locate using the headers.
            index = getIndexWithoutIndices(columnHeaders);
        } else {
            index = searchIndexInPossibleIndices(columnHeaders);
        }

        if (index > -1) {
            return index;
        }

        /*
         * Column not found, if it is not required we can safely return and not throw an exception.
         */
        if (!isRequired) return -1;

        String formattedIndices = formatedIndices(possibleIndices);

        throw new InvalidColumnException("The column with header \"" + getPossibleHeadersString()
                + "\" cannot be found at positions (" + formattedIndices + ").");
    }

    private int searchIndexInPossibleIndices(String[] columnHeaders) {
        for (int index : possibleIndices) {
            String columnHeader = getOrNull(columnHeaders, index);
            if (matches(columnHeader)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Checks whether this column can be located in the given headers.
     *
     * @param columnHeaders the headers to be searched.
     * @return true when this column was found, false otherwise.
     */
    public boolean findColumn(String[] columnHeaders) {
        try {
            // A missing optional column gives -1 and a missing required one throws. Both end up as
            // false.
            return locateColumn(columnHeaders) != -1;
        } catch (InvalidColumnException e) {
            return false;
        }
    }

    /**
     * Attempt to find this column in the current row.
     *
     * @param columnHeaders all the headers which will be used to search for the column.
     * @return column index in the headers, or -1 when not found.
     */
    private int getIndexWithoutIndices(String[] columnHeaders) {
        for (int i = 0; i < columnHeaders.length; i++) {
            if (matches(columnHeaders[i])) {
                return i;
            }
        }
        return -1;
    }

    private static String formatedIndices(Set<Integer> possibleIndices) {
        Set<Integer> formattedIndices = new HashSet<>();
        for (Integer index : possibleIndices) {
            // Indices are shown to the user 1-based, so {0, 2} prints as "1, 3". The HashSet does
            // not keep the given order.
            formattedIndices.add(index + 1);
        }
        return Joiner.on(", ").join(formattedIndices);
    }

    private <T> T getOrNull(T[] array, int index) {
        // Out-of-range positions yield null rather than an exception.
        if (index >= 0 && index < array.length) {
            return array[index];
        }
        return null;
    }

}
