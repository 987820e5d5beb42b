/*
 * Observer callback with a single no-argument update notification.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.imports.run;

public interface ImportRunListener {

    public void updateImportRunListener();
}
