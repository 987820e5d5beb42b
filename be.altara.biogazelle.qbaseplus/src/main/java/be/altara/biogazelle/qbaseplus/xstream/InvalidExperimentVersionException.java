/*
 * Checked exception without a message, used when an experiment's version is rejected.
 */
package be.altara.biogazelle.qbaseplus.xstream;

public class InvalidExperimentVersionException extends Exception {

}
