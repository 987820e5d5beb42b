package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table;

import be.altara.biogazelle.qbaseplus.eclipse.ui.resources.Resources;

import java.util.List;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * This {@link ReferenceSampleTable} contains a list of
 * the reference samples, each with a checkbox
 * to select it.
 */
public final class ReferenceSampleTable extends AnalysisWizardTable {

    /**
     * {@value #REMOVE_COLUMN_TITLE}
     */
    private static final String REMOVE_COLUMN_TITLE = "remove";

    /**
     * {@value #COPY_NUMBER_COLUMN_TITLE}
     */
    private static final String COPY_NUMBER_COLUMN_TITLE = "Copy number";

    /**
     * {@value #SAMPLE_NAME_COLUMN_TITLE}
     */
    private static final String SAMPLE_NAME_COLUMN_TITLE = "Sample name";

    /**
     * The width hint of the table
     */
    private static final int WIDTH_HINT_TABLE = 300;

    /**
     * The constructor for the {@link ReferenceSampleTable}.
     *
     * @param parent
     *      The parent {@link Composite} of the
     *      table
     * @param style
     */
    public ReferenceSampleTable(Composite parent, int style) {
        super(parent,style);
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
     * This method creates the columns of the {@link ReferenceSampleTable}.
     */
    @Override
    protected void createColumns() {
        // Three columns are built: sample name (weight 100), copy number (weight 60) and a
        // "remove" checkbox column (weight 40).
        int weight = 100;
        // Create table column viewer of the first column
        TableViewerColumn tVColumnGene = createTableViewerColumn(weight,SAMPLE_NAME_COLUMN_TITLE);
        tVColumnGene.setLabelProvider(new ColumnLabelProvider(){
            @Override
            public String getText(Object element) {
                // Every row must be a ReferenceSampleTableDataElement; any other type throws
                // ClassCastException in the casts in this method.
                ReferenceSampleTableDataElement elementCorrectType = (ReferenceSampleTableDataElement) element;
                return elementCorrectType.getSampleName();
            }

        });


        weight = 60;
        TableViewerColumn tVColumnMValues = createWeightColumn(weight, COPY_NUMBER_COLUMN_TITLE);
        tVColumnMValues.setLabelProvider(new ColumnLabelProvider(){
            @Override
            public String getText(Object element) {
                ReferenceSampleTableDataElement elementCorrectType = (ReferenceSampleTableDataElement) element;
                return elementCorrectType.getCopyNumber();
            }
        });

        weight = 40;
        TableViewerColumn cVColumnCVValues = createWeightColumn(weight,REMOVE_COLUMN_TITLE);
        cVColumnCVValues.setLabelProvider(new ColumnLabelProvider(){
            @Override
            public String getText(Object element) {
                // Null text leaves only the checkbox image in the cell.
                return null;
            }

            @Override
            public Image getImage(Object element) {
                ReferenceSampleTableDataElement elementCorrectType = (ReferenceSampleTableDataElement) element;
                // The image follows the row's selected flag. It is redrawn when the editing
                // support calls update on that row.
                if(elementCorrectType.isSelected()){
                    return Resources.getCheckboxImage(true);
                }else{
                    return Resources.getCheckboxImage(false);
                }
            }
        });

        // EditingSupport rejects a null viewer, so the table viewer must already exist when
        // createColumns runs.
        cVColumnCVValues.setEditingSupport(new ReferenceSampleCheckBoxEditingSupport(this.getTableViewer()));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected GridData getGridDataForTableComposite() {
        // The table fills its cell in both directions but grabs only vertical space. It keeps at
        // least 200 pixels of height.
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, false, true);
        gridData.minimumHeight=200;
        return gridData;
    }

    /**
     * The values that are put in the table.
     */
    @Override
    protected List<?> getTableInput() {
        // The provider starts with an empty list, so the table shows no rows, rather than
        // receiving null input, until a list is set.
        return ReferenceSampleTableProvider.getInstance().getReferenceSampleDataElements();
    }
}
