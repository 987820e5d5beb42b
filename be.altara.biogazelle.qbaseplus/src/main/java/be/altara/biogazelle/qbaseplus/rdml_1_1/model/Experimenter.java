package be.altara.biogazelle.qbaseplus.rdml_1_1.model;

/**
 * RDML 1.1 experimenterType, also used as a reference (id only) inside a run.
 */
public class Experimenter {

    private String id;
    private String firstName;
    private String lastName;
    private String email;
    private String labName;
    private String labAddress;

}
