package be.altara.biogazelle.qbaseplus.rdml_1_1.model;

/**
 * RDML 1.1 pcrFormatType: the plate or rotor layout of a run. Labels are "ABC", "123" or "A1a1".
 */
public class PcrFormat {

    public static final String LABEL_LETTERS = "ABC";
    public static final String LABEL_NUMBERS = "123";

    private Integer rows;
    private Integer columns;
    private String rowLabel;
    private String columnLabel;

    public PcrFormat(int rows, int columns, String rowLabel, String columnLabel) {
        this.rows = rows;
        this.columns = columns;
        this.rowLabel = rowLabel;
        this.columnLabel = columnLabel;
    }

    public Integer getRows() {
        return this.rows;
    }

    public Integer getColumns() {
        return this.columns;
    }

}
