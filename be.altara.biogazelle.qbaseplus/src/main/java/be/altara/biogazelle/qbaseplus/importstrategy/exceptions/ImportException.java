package be.altara.biogazelle.qbaseplus.importstrategy.exceptions;

/**
 * Superclass of the failures of an import; the subclasses say which part of the file is wrong.
 */
public class ImportException extends Exception {

    private static final long serialVersionUID = 1L;

    public ImportException(String message) {
        super(message);
    }

    public ImportException(String message, Throwable exc) {
        super(message, exc);
    }

}
