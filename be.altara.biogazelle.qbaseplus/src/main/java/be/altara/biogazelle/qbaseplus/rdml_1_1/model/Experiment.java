/*
 * Holds an experiment's id, description, documentation references and runs; only the id and the
 * runs have accessors.
 */
package be.altara.biogazelle.qbaseplus.rdml_1_1.model;

import java.util.ArrayList;
import java.util.List;

/**
 * RDML 1.1 experimentType: a set of runs.
 */
public class Experiment {

    private String id;
    private String description;
    private List<Documentation> documentations = new ArrayList<Documentation>();
    private List<Run> runs = new ArrayList<Run>();

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Null when a document read holds no run.
     */
    public List<Run> getRuns() {
        return this.runs;
    }

    public void addRun(Run run) {
        // The list starts empty but can be null after reading, so it is created here before the
        // first add.
        if (this.runs == null) {
            this.runs = new ArrayList<Run>();
        }
        this.runs.add(run);
    }

}
