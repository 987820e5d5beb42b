package be.altara.biogazelle.qbaseplus.rdml_1_1.model;

import be.altara.biogazelle.qbaseplus.semantics.enums.RunType;

/**
 * The run type and dimensions of a run, derived from its pcrFormat. Not an RDML element.
 */
public class RunFormat {

    public RunType runType;
    public int nbRows;
    public int nbColumns;

    public RunFormat(RunType runType, int nbRows, int nbColumns) {
        this.runType = runType;
        this.nbRows = nbRows;
        this.nbColumns = nbColumns;
    }

}
