/*
 * Holds the name of a template quality method and its numeric result.
 */
package be.altara.biogazelle.qbaseplus.rdml_1_1.model;

/**
 * RDML 1.1 templateQualityType.
 */
public class TemplateQuality {

    private String method;
    private Float result;

}
