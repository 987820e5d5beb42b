package be.altara.biogazelle.qbaseplus.importstrategy.runs;

import be.altara.biogazelle.qbaseplus.importstrategy.ImportStrategyFactory;
import be.altara.biogazelle.qbaseplus.importstrategy.StreamImportStrategy;
import be.altara.biogazelle.qbaseplus.importstrategy.exceptions.UnsupportedInputFormatException;
import be.altara.biogazelle.qbaseplus.importstrategy.parsers.WellInformationType;

/**
 * Creates the strategy that imports a run file in a given input format. The file's extension
 * chooses how the table is read (text or Excel).
 */
public class ImportRunStrategyFactory {

    /**
     * @param separator The column separator of a text file, or null to detect it.
     * @param limit The maximum number of data rows read, or -1 for all.
     * @param wellInformationType null when sample and target are not read from the well information.
     * @throws UnsupportedInputFormatException For a format that is not a table (RDML) or a file that
     *         is neither text nor Excel.
     */
    public ImportRunStrategy createImportStrategy(String url, Character separator, InputFormat inputFormat,
            long limit, WellInformationType wellInformationType, String wellInformationDelimiter)
        throws UnsupportedInputFormatException {
        if (inputFormat.getProperties() == null) {
            throw new UnsupportedInputFormatException(inputFormat, "Runs in the " + inputFormat.getDescription() //$NON-NLS-1$
                + " format are not read as a table.", null); //$NON-NLS-1$
        }
        StreamImportStrategy streamImportStrategy = ImportStrategyFactory.newImportStrategy(url, separator);
        if (streamImportStrategy == null) {
            throw new UnsupportedInputFormatException(inputFormat,
                "Only .txt, .csv, .xls and .xlsx files can be imported.", null); //$NON-NLS-1$
        }
        return new ImportRunStrategy(streamImportStrategy, inputFormat, limit, wellInformationType,
            wellInformationDelimiter);
    }
}
