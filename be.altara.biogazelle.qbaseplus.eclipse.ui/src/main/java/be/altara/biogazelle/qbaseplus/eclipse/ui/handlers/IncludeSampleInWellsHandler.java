/*
 * Include command: reuses the shared sample handler with its flag fixed to true.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.handlers;

public class IncludeSampleInWellsHandler extends ExcludeIncludeSampleInWellsHandler {

    public IncludeSampleInWellsHandler() {
        super(true);
    }
}
