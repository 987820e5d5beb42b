/*
 * Checked exception carrying the XStream class-resolution failure hit while reading an experiment.
 */
package be.altara.biogazelle.qbaseplus.xstream;

import com.thoughtworks.xstream.mapper.CannotResolveClassException;

public class InvalidExperimentFileException extends Exception {
	public InvalidExperimentFileException(CannotResolveClassException ex) {
		super(ex);
	}
}
