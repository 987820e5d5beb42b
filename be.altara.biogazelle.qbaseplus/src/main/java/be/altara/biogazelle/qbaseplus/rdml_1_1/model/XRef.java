package be.altara.biogazelle.qbaseplus.rdml_1_1.model;

/**
 * RDML 1.1 xRefType: a reference to an external database. The field idTag is written as the
 * element "id".
 */
public class XRef {

    private String name;
    private String idTag;

}
