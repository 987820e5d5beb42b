package be.altara.biogazelle.qbaseplus.importstrategy.samples;

import be.altara.biogazelle.qbaseplus.importstrategy.ImportStrategyFactory;
import be.altara.biogazelle.qbaseplus.importstrategy.StreamImportStrategy;
import be.altara.biogazelle.qbaseplus.semantics.util.data.SampleProperty;

import java.util.Collection;

/**
 * Creates the strategy that imports a sample list; the file's extension chooses how the table is
 * read.
 */
public class ImportSamplesStrategyFactory {

    /**
     * @param separator The column separator of a text file, or null to detect it.
     * @param sampleProperties The properties that are taken from the file.
     * @throws NullPointerException For a file that is neither text nor Excel; the wizard reports it
     *         as a file type that cannot be imported.
     */
    public ImportSamplesStrategy createImportStrategy(String fileName, Character separator,
            Collection<SampleProperty> sampleProperties) {
        StreamImportStrategy streamImportStrategy = ImportStrategyFactory.newImportStrategy(fileName, separator);
        if (streamImportStrategy == null) {
            throw new NullPointerException("No table can be read from " + fileName); //$NON-NLS-1$
        }
        return new ImportSamplesStrategy(streamImportStrategy, sampleProperties);
    }
}
