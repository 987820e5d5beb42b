package be.altara.biogazelle.qbaseplus.rdml_1_1.model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

/**
 * The root element "rdml" of an RDML 1.1 document (namespace http://www.rdml.org). Fields are
 * declared in the order of the schema sequence; dates are kept as their xs:dateTime text.
 */
public class RDML {

    public static final String NAMESPACE = "http://www.rdml.org";
    private static final String DEFAULT_DYE = "default";

    private String version;
    private String xmlns = NAMESPACE;
    private String dateMade;
    private String dateUpdated;
    private List<RDMLIdentifier> identifiers = new ArrayList<RDMLIdentifier>();
    private List<Experimenter> experimenters = new ArrayList<Experimenter>();
    private List<Documentation> documentations = new ArrayList<Documentation>();
    private List<Dye> dyes = new ArrayList<Dye>();
    private List<Sample> samples = new ArrayList<Sample>();
    private List<Target> targets = new ArrayList<Target>();
    private List<ThermalCyclingCondition> thermalCyclingConditions = new ArrayList<ThermalCyclingCondition>();
    private List<Experiment> experiments = new ArrayList<Experiment>();

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDateMade(Date dateMade) {
        this.dateMade = formatDateTime(dateMade);
    }

    public void setDateUpdated(Date dateUpdated) {
        this.dateUpdated = formatDateTime(dateUpdated);
    }

    /**
     * Null when a document read holds no sample.
     */
    public List<Sample> getSamples() {
        return this.samples;
    }

    public void addSample(Sample sample) {
        if (this.samples == null) {
            this.samples = new ArrayList<Sample>();
        }
        this.samples.add(sample);
    }

    /**
     * The first sample whose id equals the given id ignoring case, or null.
     */
    public Sample getSampleIgnoreCase(String id) {
        if (this.samples != null) {
            for (Sample sample : this.samples) {
                if (id.equalsIgnoreCase(sample.getId())) {
                    return sample;
                }
            }
        }
        return null;
    }

    /**
     * Null when a document read holds no target.
     */
    public List<Target> getTargets() {
        return this.targets;
    }

    /**
     * RDML 1.1 requires a dye for each target. The program keeps no dyes, so every target added
     * refers to one plain dye of the document, added with the first target.
     */
    public void addTarget(Target target) {
        if (this.targets == null) {
            this.targets = new ArrayList<Target>();
        }
        if (this.dyes.isEmpty()) {
            this.dyes.add(new Dye(DEFAULT_DYE));
        }
        target.setDyeId(this.dyes.get(0));
        this.targets.add(target);
    }

    /**
     * The first target whose id equals the given id ignoring case, or null.
     */
    public Target getTargetIgnoreCase(String id) {
        if (this.targets != null) {
            for (Target target : this.targets) {
                if (id.equalsIgnoreCase(target.getId())) {
                    return target;
                }
            }
        }
        return null;
    }

    /**
     * Empty when a document read holds no experiment.
     */
    public List<Experiment> getExperiments() {
        if (this.experiments == null) {
            this.experiments = new ArrayList<Experiment>();
        }
        return this.experiments;
    }

    public void addExperiment(Experiment experiment) {
        getExperiments().add(experiment);
    }

    /**
     * Writes a date as xs:dateTime with its time zone offset, e.g. 2010-05-31T14:05:00+02:00.
     */
    static String formatDateTime(Date date) {
        return date == null ? null : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format(date);
    }

    /**
     * Reads an xs:dateTime; one without a time zone is taken in local time.
     *
     * @throws IllegalArgumentException if the text is no xs:dateTime.
     */
    static Date parseDateTime(String dateTime) {
        if (dateTime == null) {
            return null;
        }
        try {
            return DatatypeFactory.newInstance().newXMLGregorianCalendar(dateTime.trim()).toGregorianCalendar()
                .getTime();
        }
        catch (DatatypeConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

}
