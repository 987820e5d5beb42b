package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table;

import java.util.List;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * The {@link PlusMinusResultTable} is used to show the results
 * of the plus minus calculation. It consists of
 * a result for the negatives and for the positives'
 * in the calculation.
 */
public class PlusMinusResultTable extends AnalysisWizardTable {

    /**
     * {@value #NEGATIVE_COLUMN_TITLE}
     */
    private static final String NEGATIVE_COLUMN_TITLE = "negative";

    /**
     * {@value #POSITIVE_COLUMN_TITLE}
     */
    private static final String POSITIVE_COLUMN_TITLE = "positive";

    /**
     * The width hint for the {@link PlusMinusResultTable}
     */
    private static final int WIDTH_HINT_TABLE = 400;

    /**
     * {@link PlusMinusResultTable} constructor
     *
     * @param parent
     *      The {@link Composite} parent on which this
     *      {@link PlusMinusResultTable} will be placed on.
     * @param style
     *      The style of the table.
     */
    public PlusMinusResultTable(Composite parent, int style) {
        super(parent, style);
    }

    @Override
    protected boolean setTableHeaderVisible() {
        return true;
    }

    @Override
    protected int getWidhtHintTable() {
        return WIDTH_HINT_TABLE;
    }

    /**
     * This method creates the columns of this {@link PlusMinusResultTable}.
     * There 3 columns :
     * - 1 for the target name.
     * - 1 for the negative weight.
     * - 1 for the positive weight.
     */
    @Override
    protected void createColumns() {
        // The first column holds the target name and has an empty title. It is the only one built
        // with createTableViewerColumn; the two value columns use createWeightColumn.
        int weight = 150;
        TableViewerColumn targetColumn = createTableViewerColumn(weight,"");

        targetColumn.setLabelProvider(new ColumnLabelProvider(){
            @Override
            public String getText(Object element) {
                // Every row in the input must be a PlusMinusDataElement. Any other element type
                // throws ClassCastException in this cast, and the same holds in the other two
                // columns.
                PlusMinusDataElement elementCorrectType = (PlusMinusDataElement) element;
                return elementCorrectType.getyTargets();
            }
        });

        // This one weight of 50 is used for both the negative and the positive column. To size
        // them differently, assign weight again before the positive column is created.
        weight = 50;
        TableViewerColumn negativeColumn = createWeightColumn(weight, NEGATIVE_COLUMN_TITLE);
        negativeColumn.setLabelProvider(new ColumnLabelProvider(){
            @Override
            public String getText(Object element) {
                PlusMinusDataElement elementCorrectType = (PlusMinusDataElement) element;
                return elementCorrectType.getNegative();
            }
        });

        TableViewerColumn positiveColumn = createWeightColumn(weight,POSITIVE_COLUMN_TITLE);
        positiveColumn.setLabelProvider(new ColumnLabelProvider(){
            @Override
            public String getText(Object element) {
                PlusMinusDataElement elementCorrectType = (PlusMinusDataElement) element;
                return elementCorrectType.getPositive();
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected GridData getGridDataForTableComposite() {
        // The table grabs extra space both horizontally and vertically and spans two cells of the
        // parent grid.
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        gridData.horizontalSpan = 2;
        // Both values are 90, so the table starts 90 pixels high and does not shrink below that
        // while it grabs vertical space.
        gridData.minimumHeight=90;
        gridData.heightHint = 90;
        return gridData;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected List<?> getTableInput() {
        // The provider's list has no initial value, so this input is null until
        // setPlusMinusDataElements has been called.
        return PlusMinusTableProvider.getInstance().getPlusMinusDataElements();
    }
}
