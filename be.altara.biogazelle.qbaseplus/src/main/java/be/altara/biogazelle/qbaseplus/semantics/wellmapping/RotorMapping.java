package be.altara.biogazelle.qbaseplus.semantics.wellmapping;

import be.altara.biogazelle.qbaseplus.semantics.Run;

/**
 * Maps between well positions in 1D and 2D (strings) when on the wells are not
 * spatially arranged e.g. a Rotor where the wells are spatially arranged in a
 * line but not directly mappable to columns and rows.
 */
public class RotorMapping extends WellPositionMapping {
    /**
     * Constructor.
     * 
     * @param run
     *            The run who's linear well positions you wanna map to string
     *            well positions.
     */
    public RotorMapping(Run run) {
        // This assertion runs only after the delegated constructor has built the mapping. The
        // columns are expected to be 1 because only the rows are used.
        this(run.getNumberOfRows());

        assert run.getNumberOfColumns() == 1;
    }

    /**
     * Constructor.
     * 
     * @param nbRows
     *            The number of rows in the run.
     */
    public RotorMapping(long nbRows) {
        super(nbRows, 1);

        // Labels are 1-based, so linear 0 maps to "1".
        for (int i = 0; i < getNbRows(); i++) {
            String stringPos = Integer.toString(i + 1);

            add(i, stringPos);
        }
    }
}
