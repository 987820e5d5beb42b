package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table;

import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.SWTColors;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.util.QBasePlusDecimalFormat;

import java.util.List;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;

/**
 * This {@link ReferenceTargetTable} is an extension on the
 * basic implementation of an {@link AnalysisWizardTable}.
 * The {@link ReferenceTargetTable} shows the M value and the cv value
 * of the reference genes.
 */
public class ReferenceTargetTable extends AnalysisWizardTable {

    /**
     * {@value #AVERAGE_TEXT}
     */
    private static final String AVERAGE_TEXT = "Average";

    /**
     * {@value #CV_COLUMN_TITLE}
     */
    private static final String CV_COLUMN_TITLE = "CV";

    /**
     * {@value #M_COLUMN_TITLE}
     */
    private static final String M_COLUMN_TITLE = "M";

    /**
     * {@value #REFERENCE_GENE_COLUMN_TITLE}
     */
    private static final String REFERENCE_GENE_COLUMN_TITLE = "Reference gene";

    /**
     * The width hint for the {@link ReferenceTargetTable}
     */
    private static final int WIDTH_HINT_TABLE = 300;

    /**
     * The height hint for the {@link ReferenceTargetTable}
     */
    private static final int HEIGHT_HINT_TABLE = 150;

    /**
     * The constructor for the {@link ReferenceTargetTable}.
     *
     * @param parent
     *      The parent {@link Composite} of the
     *      {@link ReferenceTargetTable}
     * @param style
     */
    public ReferenceTargetTable(Composite parent, int style) {
        super(parent, style);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean setTableHeaderVisible() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getWidhtHintTable() {
        return WIDTH_HINT_TABLE;
    }

    /**
     * This method creates the columns of the {@link ReferenceTargetTable}.
     */
    @Override
    protected void createColumns() {
        int weight = 150;
        // Create table column viewer of the first column
        TableViewerColumn tVColumnGene = createTableViewerColumn(weight,REFERENCE_GENE_COLUMN_TITLE);
        tVColumnGene.setLabelProvider(new ColumnLabelProvider(){
            @Override
            public String getText(Object element) {
                // The average row is handled before the cast, so it shows the fixed "Average" text
                // instead of a target name.
                if (element instanceof AverageReferenceTargetTableDataElement) {
                    return AVERAGE_TEXT;
                }
                // Every element that is not an average row, separator rows included, must be a
                // ReferenceTargetTableDataElement here.
                ReferenceTargetTableDataElement elementCorrectType = (ReferenceTargetTableDataElement) element;
                return elementCorrectType.getTargetName();
            }

            @Override
            public Color getBackground(Object element) {
                // Separator rows are grey in the name column, matching the grey the value columns
                // give them.
                if(element instanceof SeparateReferenceTargetTableDataElementRow){
                    return SWTColors.COLOR_GRAY;
                }
                return super.getBackground(element);
            }

        });


        weight = 50;
        TableViewerColumn tVColumnMValues = createTableViewerColumn(weight, M_COLUMN_TITLE);
        // The M and CV columns share the label provider that colours a cell by the row's CV value.
        tVColumnMValues.setLabelProvider(new ReferenceTargetColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                if (element instanceof AverageReferenceTargetTableDataElement) {
                    // The average row supplies its own M and CV values. The formatter turns null
                    // or NaN into an empty cell.
                    return formatValueAsString(((AverageReferenceTargetTableDataElement)element).getMValue());
                }
                ReferenceTargetTableDataElement elementCorrectType = (ReferenceTargetTableDataElement) element;
                return formatValueAsString(elementCorrectType.getMValue());
            }
        });

        // The weight of 50 set for the M column is also used for the CV column.
        TableViewerColumn tVColumnCVValues = createTableViewerColumn(weight,CV_COLUMN_TITLE);
        tVColumnCVValues.setLabelProvider(new ReferenceTargetColumnLabelProvider(){
            @Override
            public String getText(Object element) {
                if (element instanceof AverageReferenceTargetTableDataElement) {
                    return formatValueAsString(((AverageReferenceTargetTableDataElement)element).getCVValue());
                }
                ReferenceTargetTableDataElement elementCorrectType = (ReferenceTargetTableDataElement) element;
                return formatValueAsString(elementCorrectType.getCVValue());
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected GridData getGridDataForTableComposite() {
        // The table fills its cell but grabs only vertical space. Its preferred height is 150
        // pixels.
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, false, true);
        gridData.heightHint=HEIGHT_HINT_TABLE;
        return gridData;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected List<?> getTableInput() {
        return ReferenceTargetTableProvider.getInstance().getReferenceTargetTableDataElements();
    }


    @Override
    protected GridLayout getTableCompositeLayout() {
        // The table composite uses a two-column grid with an 18 pixel top margin.
        GridLayout gridLayoutTable = new GridLayout(2,false);
        gridLayoutTable.marginTop=18;
        return gridLayoutTable;
    }

    /**
     *
     * @param doubleValue
     *      The {@link Double} that must be formatted as
     *      text and printed in the table.
     *
     * @return
     *      The {@link Double} value formatted as a {@link String}
     */
    private static final String formatValueAsString(Double doubleValue) {
        // Null and NaN both give an empty cell, so "NaN" is never printed.
        if (doubleValue == null || doubleValue.isNaN()) {
            return "";
        }
        return QBasePlusDecimalFormat.normal.format(doubleValue.doubleValue());
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The table control gets its own enabled state, in addition to this composite.
        Control tableViewer = getTableViewer().getControl();
        tableViewer.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    /**
     * This label provider is responsible to change the
     * colour in the table cells that give a visual
     * feedback on the quality of the target
     * of the row to which it is part.
     * (Visual indication solely on CV value).
     */
    private static class ReferenceTargetColumnLabelProvider
            extends ColumnLabelProvider {

        /**
         * A {@link Device} of a {@link PlatformUI} (Workbench)
         * on which the colors for the table cells are based.
         */
        static final Device device = PlatformUI.getWorkbench().getDisplay();

        /**
         * The colour green of a table cell that indicates a good quality.
         */
        static final Color COLOR_GREEN = device.getSystemColor(SWT.COLOR_GREEN);

        /**
         * The colour red of a table cell that does not indicate a good quality.
         */
        static final Color COLOR_RED = device.getSystemColor(SWT.COLOR_RED);

        /**
         * The default colour of the row of a table cell that indicates
         * no explicit good or bad quality.
         */
        static final Color COLOR_WHITE = device.getSystemColor(SWT.COLOR_WHITE);

        @Override
        public Color getBackground(Object element) {
            // The column does not affect the colour: the M and CV cells of a row both get a colour
            // from that row's CV.
            return getBackgroundColorForRow(element);
        }

        /**
         * Get the {@link Color} of a row.
         * The color can be gray, white, green or red.
         *
         * @return
         *      Returns the {@link Color} of a row.
         *      The {@link Color} can be gray, white, green or red.
         */
        private Color getBackgroundColorForRow(Object element) {
            // Separator rows turn grey before the cast, since they carry no CV value.
            if(element instanceof SeparateReferenceTargetTableDataElementRow){
                return SWTColors.COLOR_GRAY;
            }
            // Every element other than a separator must be a ReferenceTargetTableDataElement at
            // this cast.
            ReferenceTargetTableDataElement elementCorrectType = (ReferenceTargetTableDataElement) element;
            return evalValuesToColor(elementCorrectType.getCVValue(),
                        getThreshold(elementCorrectType));
        }

        /**
         *
         * @param value
         *      The first value for the evaluation.
         * @param threshold
         *      Threshold value for the evaluation.
         *
         * @return
         *      the interpreted {@link Color}
         */
        final static Color evalValuesToColor(Double value, Double threshold) {
            // A missing CV or a missing threshold leaves the cell white, meaning no verdict.
            if ((value == null) || (threshold == null)) {
                return COLOR_WHITE;
            }
            // The comparison is strict. With a threshold of 0.2, a CV of 0.19 is green and a CV of
            // 0.2 is red. A NaN CV compares false, so it is red.
            return value < threshold ? COLOR_GREEN : COLOR_RED;
        }

        /**
         * Get the threshold of the {@link Experiment} of the reference
         * target table data element.
         * @param element
         *      The {@link ReferenceTargetTableDataElement}
         *
         * @return
         *      The {@link Double} for the threshold of the {@link ReferenceTargetColumnLabelProvider}
         */
        public final Double getThreshold(ReferenceTargetTableDataElement element) {
            // The element must have an experiment set; a null experiment throws
            // NullPointerException when the cell is coloured.
            Experiment experiment = element.getExperiment();
            Double threshold = experiment.qcSettings.coefficientOfVariation.get();
            return threshold;
        }
    }
}
