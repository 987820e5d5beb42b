/*
 * Two run properties, sample and target, each holding a fixed marker string returned by
 * getDescription.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data;

public enum RunProperty {

    SAMPLE("<S>"),

    TARGET("<T>");

    private final String description;

    private RunProperty(String description) {
        this.description = description;
    }

    public String getDescription() {
        return this.description;
    }
}
