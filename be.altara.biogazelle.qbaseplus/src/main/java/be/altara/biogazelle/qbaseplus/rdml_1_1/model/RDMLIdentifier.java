package be.altara.biogazelle.qbaseplus.rdml_1_1.model;

/**
 * RDML 1.1 rdmlIdType (element "id" of the root): a publisher and serial number for the file.
 */
public class RDMLIdentifier {

    private String publisher;
    private String serialNumber;
    private String md5Hash;

}
