package be.altara.biogazelle.qbaseplus.xstream;

/**
 * Interface providing a callback in case of a persistence exception (i.e. save,
 * delete, ...)
 * 
 */
public interface PersistenceExceptionHandler {

    /**
     * Handles an occurred persistence exception.
     * 
     * @param ex
     *            the exception
     */
    void handle(Exception ex);

}
