package be.altara.biogazelle.qbaseplus.licensing;

/**
 * Marker interface for extended license types.
 * 
 */
public interface ExtendedLicenseType {

}
