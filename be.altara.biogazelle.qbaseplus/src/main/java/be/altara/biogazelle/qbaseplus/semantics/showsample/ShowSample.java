/*
 * Lists the ShowSample choices: SHOW, HIDE and USE_PREFERENCES.
 */
package be.altara.biogazelle.qbaseplus.semantics.showsample;

public enum ShowSample {
	
	SHOW,
	HIDE,
	USE_PREFERENCES;
	
}
