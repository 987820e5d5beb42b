/*
 * Excel exporter for the .xlsx format: it hands an Apache POI XSSF workbook to the shared
 * ExcelExporter base.
 */
package be.altara.biogazelle.qbaseplus.exportstrategy;

import java.io.OutputStream;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class XLSXExporter
    extends ExcelExporter {

    /********************************/
    /**  Static Fields and Methods  */
    /********************************/

    private static final int MAX_COLUMNS = 16384;

    /**
     * 16384 is the column limit of a .xlsx sheet, far more than the 256 columns of the older
     * format.
     */
    public static int getMaxColumns() {
        return MAX_COLUMNS;
    }

    /*******************************************/
    /**   Constructor                          */
    /*******************************************/

    public XLSXExporter(OutputStream o) {
        super(o);

    }

    @Override
    protected Workbook createNewWorkbook() {
        return new XSSFWorkbook();
    }

}
