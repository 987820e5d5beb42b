/*
 * Plain holder of an assay's company and order number. Both start as null and are set and read
 * only through the accessors below, without checks.
 */
package be.altara.biogazelle.qbaseplus.rdml_1_1.model;

/**
 * RDML 1.1 commercialAssayType.
 */
public class CommercialAssay {

    private String company;
    private String orderNumber;

    public String getCompany() {
        return this.company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getOrderNumber() {
        return this.orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

}
