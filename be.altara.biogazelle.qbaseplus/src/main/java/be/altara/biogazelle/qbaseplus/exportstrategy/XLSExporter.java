/*
 * Excel exporter for the binary .xls format: it hands an Apache POI HSSF workbook to the shared
 * ExcelExporter base.
 */
package be.altara.biogazelle.qbaseplus.exportstrategy;

import java.io.OutputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Workbook;

public class XLSExporter
    extends ExcelExporter {

    /********************************/
    /**  Static Fields and Methods  */
    /********************************/

    private static final int MAX_COLUMNS = 256;

    /**
     * 256 is the column limit of a .xls sheet, so wider rows do not fit on one sheet in this
     * format.
     */
    public static int getMaxColumns() {
        return MAX_COLUMNS;
    }

    /*******************************************/
    /**   Constructor                          */
    /*******************************************/

    public XLSExporter(OutputStream o) {
        super(o);

    }

    @Override
    protected Workbook createNewWorkbook() {
        return new HSSFWorkbook();
    }

}
