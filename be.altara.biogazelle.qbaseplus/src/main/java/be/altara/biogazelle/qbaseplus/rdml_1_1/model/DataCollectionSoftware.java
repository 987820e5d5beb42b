/*
 * Plain holder of a software name and version, without accessors.
 */
package be.altara.biogazelle.qbaseplus.rdml_1_1.model;

/**
 * RDML 1.1 dataCollectionSoftwareType.
 */
public class DataCollectionSoftware {

    private String name;
    private String version;

}
