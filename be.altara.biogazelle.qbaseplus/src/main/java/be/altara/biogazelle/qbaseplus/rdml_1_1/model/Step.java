package be.altara.biogazelle.qbaseplus.rdml_1_1.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * RDML 1.1 stepType: a numbered step holding one of temperature, gradient, loop, pause or lidOpen.
 * The chosen element is kept by name with its child values in document order; StepConverter
 * reads and writes it.
 */
public class Step {

    private Integer nr;
    private String description;
    private String kind;
    private final Map<String, String> parameters = new LinkedHashMap<String, String>();

    public Integer getNr() {
        return this.nr;
    }

    public void setNr(Integer nr) {
        this.nr = nr;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The element name of the step's choice: temperature, gradient, loop, pause or lidOpen.
     */
    public String getKind() {
        return this.kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    /**
     * The children of the chosen element (e.g. temperature, duration, measure), name to text.
     */
    public Map<String, String> getParameters() {
        return this.parameters;
    }

}
