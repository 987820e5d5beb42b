/*
 * Read-only accessors for the instrument type, supplier, software version and upload comment.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.imports.run.composites;

public interface UploadInformation {

	public String getInstrumentType();

	public String getInstrumentSupplier();

	public String getSoftwareVersion();

	public String getComment();

}
