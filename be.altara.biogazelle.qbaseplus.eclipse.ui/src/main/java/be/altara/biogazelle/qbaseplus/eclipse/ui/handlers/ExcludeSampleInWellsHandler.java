/*
 * Exclude command: reuses the shared sample handler with its flag fixed to false.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.handlers;

public class ExcludeSampleInWellsHandler extends ExcludeIncludeSampleInWellsHandler {

    public ExcludeSampleInWellsHandler() {
        super(false);
    }
}
