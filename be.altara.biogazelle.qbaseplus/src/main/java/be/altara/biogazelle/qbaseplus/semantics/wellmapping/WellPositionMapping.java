package be.altara.biogazelle.qbaseplus.semantics.wellmapping;

import be.altara.biogazelle.qbaseplus.semantics.Run;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps between well positions in 1D and 2D (strings).
 * 
 */
public abstract class WellPositionMapping {

    /**
     * Constructor.
     * 
     * @param run
     *            The run who's well positions you wanna map.
     */
    public WellPositionMapping(Run run) {
        // This constructor asserts only that run is non-null. The counts are taken from the run as
        // given.
        assert run != null;

        nbRows = run.getNumberOfRows();
        nbColumns = run.getNumberOfColumns();
    }

    /**
     * Constructor.
     * 
     * @param nbRows
     *            The number of rows in the run.
     * @param nbColumns
     *            The number of columns in the run.
     */
    public WellPositionMapping(long nbRows, long nbColumns) {
        // These asserts are only checked when assertions are enabled.
        assert nbRows > 0;
        assert nbColumns > 0;

        this.nbRows = nbRows;
        this.nbColumns = nbColumns;
    }

    /**
     * The nb of rows of the run who's well positions this class will map.
     * 
     * @return The nb of rows of the run who's well positions this class will
     *         map.
     */
    public long getNbRows() {
        return nbRows;
    }

    /**
     * The nb of columns of the run who's well positions this class will map.
     * 
     * @return The nb of columns of the run who's well positions this class will
     *         map.
     */
    public long getNbColumns() {
        return nbColumns;
    }

    /**
     * Map the given linear well position to the corresponding 2D well position
     * (string).
     * 
     * @param linearPosition
     *            The 1D well position that should map to a 2D well position
     *            (string).
     * @return A 2D well position (string).
     */
    public String getStringPosition(int linearPosition) {
        // Returns null for a position that was never added.
        return integerToString.get(linearPosition);
    }

    /**
     * Add a mapping between the given linear well position to the corresponding
     * 2D well position (string).
     * 
     * @param integer
     *            The 1D well position that should map to a 2D well position
     *            (string).
     * @param string
     *            A 2D string well position.
     */
    protected void add(int integer, String string) {
        // Both maps are updated together so that the two lookups stay inverse. Adding an integer
        // or string that is already present overwrites that entry in its own map only.
        integerToString.put(integer, string);

        stringToInteger.put(string, integer);
    }

    /**
     * Maps the given 2D well position into a linear well position.
     * 
     * @param stringPosition
     *            The 2D well position to be mapped.
     * @return The linear well position.
     */
    public int getLinearPosition(String stringPosition) {
        // An unknown string makes get return null, and unboxing that to int throws
        // NullPointerException.
        return stringToInteger.get(stringPosition);
    }

    private final long nbRows;
    private final long nbColumns;
    private Map<Integer, String> integerToString = new HashMap<Integer, String>();
    private Map<String, Integer> stringToInteger = new HashMap<String, Integer>();

}
