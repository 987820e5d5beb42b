/*
 * Subject side of the observer pair: registers an ImportRunListener, while removal takes no
 * argument.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.imports.run;

public interface ImportRunSubject {

    public void addObserver(ImportRunListener observer);

    public void removeObserver();
}
