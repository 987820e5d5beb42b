package be.altara.biogazelle.qbaseplus.rdml_1_1.model;

/**
 * RDML 1.1 dyeType; a target refers to it through its dyeId.
 */
public class Dye {

    private String id;
    private String description;

    public Dye(String id) {
        this.id = id;
    }

}
