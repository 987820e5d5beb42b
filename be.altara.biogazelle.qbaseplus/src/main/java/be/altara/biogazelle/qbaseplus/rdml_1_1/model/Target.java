package be.altara.biogazelle.qbaseplus.rdml_1_1.model;

import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;

import java.util.ArrayList;
import java.util.List;

/**
 * RDML 1.1 targetType. Inside a data element (as "tar") only the id is set, as a reference to a
 * target of the document. Fields are declared in the order of the schema sequence.
 */
public class Target {

    private static final String REFERENCE = "ref";
    private static final String TARGET_OF_INTEREST = "toi";

    private String id;
    private String description;
    private List<Documentation> documentations = new ArrayList<Documentation>();
    private List<XRef> xRefs = new ArrayList<XRef>();
    private String type;
    private String amplificationEfficiencyMethod;
    private Float amplificationEfficiency;
    private Float detectionLimit;
    private Dye dyeId;
    private Sequences sequences;
    private CommercialAssay commercialAssay;

    public Target() {
    }

    public Target(String id) {
        this.id = id;
    }

    /**
     * The RDML targetTypeType value: "ref" for a reference target, "toi" otherwise.
     */
    public static String getTargetTypeString(TargetType targetType) {
        return targetType == TargetType.REFERENCE_TARGET ? REFERENCE : TARGET_OF_INTEREST;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * "ref" (in any case) gives a reference target; any other or no type a target of interest.
     */
    public TargetType getTargetType() {
        return REFERENCE.equalsIgnoreCase(this.type) ? TargetType.REFERENCE_TARGET : TargetType.TARGET_OF_INTEREST;
    }

    public Float getAmplificationEfficiency() {
        return this.amplificationEfficiency;
    }

    public void setAmplificationEfficiency(Float amplificationEfficiency) {
        this.amplificationEfficiency = amplificationEfficiency;
    }

    public void setDyeId(Dye dyeId) {
        this.dyeId = dyeId;
    }

    public Sequences getSequences() {
        return this.sequences;
    }

    public void setSequences(Sequences sequences) {
        this.sequences = sequences;
    }

    public CommercialAssay getCommercialAssay() {
        return this.commercialAssay;
    }

    public void setCommercialAssay(CommercialAssay commercialAssay) {
        this.commercialAssay = commercialAssay;
    }

}
