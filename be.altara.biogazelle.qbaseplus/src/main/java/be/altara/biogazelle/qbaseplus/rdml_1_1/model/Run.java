package be.altara.biogazelle.qbaseplus.rdml_1_1.model;

import be.altara.biogazelle.qbaseplus.semantics.enums.RunType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * RDML 1.1 runType: the reactions of one plate, rotor, array or chip. Fields are declared in the
 * order of the schema sequence; the run date is kept as its xs:dateTime text.
 */
public class Run {

    private String id;
    private String description;
    private List<Documentation> documentations = new ArrayList<Documentation>();
    private List<Experimenter> experimenters = new ArrayList<Experimenter>();
    private String instrument;
    private DataCollectionSoftware dataCollectionSoftware;
    private String backgroundDeterminationMethod;
    private String cqDetectionMethod;
    private ThermalCyclingCondition thermalCyclingConditions;
    private PcrFormat pcrFormat;
    private String runDate;
    private List<React> reacts = new ArrayList<React>();

    /**
     * One column means a rotor (or a single well, or a free format list when rows is -1); more
     * columns with at least one row mean a plate. Any other or a missing format gives null.
     */
    public static RunFormat getRunFormatFromPcrFormat(PcrFormat pcrFormat) {
        if (pcrFormat == null || pcrFormat.getRows() == null || pcrFormat.getColumns() == null) {
            return null;
        }
        int rows = pcrFormat.getRows();
        int columns = pcrFormat.getColumns();
        if (columns == 1 && (rows == -1 || rows >= 1)) {
            return new RunFormat(RunType.ROTOR, rows, columns);
        }
        if (columns > 1 && rows >= 1) {
            return new RunFormat(RunType.RECTANGLE, rows, columns);
        }
        return null;
    }

    /**
     * A rotor (one column) is labelled 123/123, a plate ABC/123.
     */
    public static PcrFormat getPCRFormatFromDimensions(int rows, int columns) {
        if (columns == 1) {
            return new PcrFormat(rows, columns, PcrFormat.LABEL_NUMBERS, PcrFormat.LABEL_NUMBERS);
        }
        return new PcrFormat(rows, columns, PcrFormat.LABEL_LETTERS, PcrFormat.LABEL_NUMBERS);
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public PcrFormat getPCRFormat() {
        return this.pcrFormat;
    }

    public void setPCRFormat(PcrFormat pcrFormat) {
        this.pcrFormat = pcrFormat;
    }

    public Date getRunDate() {
        return RDML.parseDateTime(this.runDate);
    }

    public void setRunDate(Date runDate) {
        this.runDate = RDML.formatDateTime(runDate);
    }

    /**
     * Null when a document read holds no react.
     */
    public List<React> getReacts() {
        return this.reacts;
    }

    public void addReact(React react) {
        if (this.reacts == null) {
            this.reacts = new ArrayList<React>();
        }
        this.reacts.add(react);
    }

}
