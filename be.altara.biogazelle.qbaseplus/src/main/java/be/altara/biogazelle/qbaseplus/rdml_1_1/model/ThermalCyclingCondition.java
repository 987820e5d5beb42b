package be.altara.biogazelle.qbaseplus.rdml_1_1.model;

import java.util.ArrayList;
import java.util.List;

/**
 * RDML 1.1 thermalCyclingConditionsType: a cycling program. Inside a run or a cDNA synthesis
 * method only the id is set, as a reference.
 */
public class ThermalCyclingCondition {

    private String id;
    private String description;
    private List<Documentation> documentations = new ArrayList<Documentation>();
    private Float lidTemperature;
    private List<Experimenter> experimenters = new ArrayList<Experimenter>();
    private List<Step> steps = new ArrayList<Step>();

}
