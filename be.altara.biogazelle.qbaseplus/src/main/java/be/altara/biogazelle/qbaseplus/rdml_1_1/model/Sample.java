package be.altara.biogazelle.qbaseplus.rdml_1_1.model;

import java.util.ArrayList;
import java.util.List;

/**
 * RDML 1.1 sampleType. Inside a react only the id is set, as a reference to a sample of the
 * document. Fields are declared in the order of the schema sequence.
 */
public class Sample {

    private String id;
    private String description;
    private List<Documentation> documentations = new ArrayList<Documentation>();
    private List<XRef> xRefs = new ArrayList<XRef>();
    private String type;
    private Boolean interRunCalibrator;
    private Quantity quantity;
    private Boolean calibratorSample;
    private CdnaSynthesisMethod cdnaSynthesisMethod;
    private Quantity templateRNAQuantity;
    private TemplateQuality templateRNAQuality;
    private Quantity templateDNAQuantity;
    private TemplateQuality templateDNAQuality;

    public Sample() {
    }

    public Sample(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The RDML sample type (unkn, ntc, nac, std, ntp, nrt, pos or opt), see SampleTypeConverter.
     */
    public String getSampleType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setInterRunCalibrator(Boolean interRunCalibrator) {
        this.interRunCalibrator = interRunCalibrator;
    }

    public Quantity getQuantity() {
        return this.quantity;
    }

    public void setQuantity(Quantity quantity) {
        this.quantity = quantity;
    }

    public Boolean getCalibratorSample() {
        return this.calibratorSample;
    }

    public void setCalibratorSample(Boolean calibratorSample) {
        this.calibratorSample = calibratorSample;
    }

}
