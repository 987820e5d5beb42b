package be.altara.biogazelle.qbaseplus.eclipse.ui.utils;

/**
 * A small class that keeps track of whether an exception occurred.
 */
final class UtilParams {
	
	/** Whether an exception occurred. */
	public boolean inException;
}
