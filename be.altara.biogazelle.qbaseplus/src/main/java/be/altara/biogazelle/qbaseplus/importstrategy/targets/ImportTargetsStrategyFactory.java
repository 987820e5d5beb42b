package be.altara.biogazelle.qbaseplus.importstrategy.targets;

import be.altara.biogazelle.qbaseplus.importstrategy.ImportStrategyFactory;
import be.altara.biogazelle.qbaseplus.importstrategy.StreamImportStrategy;

/**
 * Creates the strategy that imports a target list; the file's extension chooses how the table is
 * read.
 */
public class ImportTargetsStrategyFactory {

    /**
     * @param separator The column separator of a text file, or null to detect it.
     * @throws NullPointerException For a file that is neither text nor Excel; the wizard reports it
     *         as a file type that cannot be imported.
     */
    public ImportTargetsStrategy createImportStrategy(String fileName, Character separator) {
        StreamImportStrategy streamImportStrategy = ImportStrategyFactory.newImportStrategy(fileName, separator);
        if (streamImportStrategy == null) {
            throw new NullPointerException("No table can be read from " + fileName); //$NON-NLS-1$
        }
        return new ImportTargetsStrategy(streamImportStrategy);
    }
}
