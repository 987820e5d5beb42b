/*
 * Reuses the platform's internal error log view unchanged, registered under its own view
 * identifier.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.ide.application.views;

@SuppressWarnings("restriction")
public class LogView extends org.eclipse.ui.internal.views.log.LogView {

    public static final String VIEW_ID = "be.altara.biogazelle.qbaseplus.eclipse.ui.views.ErrorLog";

}
