package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table;

import be.altara.biogazelle.qbaseplus.eclipse.ui.resources.Resources;

import com.google.common.base.Strings;

import java.util.List;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Defines the table for the selection of the target table during the wizard
 * 
 * 
 */
public class TargetTable extends AnalysisWizardTable {

    // ==================== CONSTANTS ====================

    /**
     * The widthHint of the table viewer
     */
    private static final int WIDTH_HINT_TABLE = 350;

    // ==================== COMPONENT ====================

    /**
     * Label to describe the <code>Table</code>
     */
    private Label targetTableHeaderLabel;

    /**
     * @param parent
     *            the parent composite for this table
     * @param style
     *            the style bits for this table
     * 
     */
    public TargetTable(Composite parent, int style) {
        super(parent, style);
    }

    /**
     * @param parent
     *            the parent composite for this table
     * @param style
     *            the style bits for this table
     * @param scrollStyle
     *            the horizontal and vertical scroll style bits
     * 
     */
    public TargetTable(Composite parent, int style, int scrollStyle) {
        super(parent, style, scrollStyle);
    }

    @Override
    protected void createColumns() {
        // create CheckBox column
        TableViewerColumn checkBoxColumn = createTableViewerColumn(30, ""); //$NON-NLS-1$
        // The checkbox column shows only an image, drawn from the element's selected flag, so
        // getText returns null.
        checkBoxColumn.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                return null;
            }

            @Override
            public Image getImage(Object element) {
                TargetTableDataElement dataElement = (TargetTableDataElement) element;
                if (dataElement.isSelected()) {
                    return Resources.getCheckboxImage(true);
                } else {
                    return Resources.getCheckboxImage(false);
                }
            }
        });
        // Clicking the image toggles selection through the editing support, which also reports
        // errors in this table's label.
        checkBoxColumn.setEditingSupport(new TargetTableCheckBoxEditingSupport(this.getTableViewer(), this));

        // create Name column
        TableViewerColumn targetNameColumn = createWeightColumn(100, ""); //$NON-NLS-1$
        targetNameColumn.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                // Every input element must be a TargetTableDataElement with a target set;
                // otherwise this cast or lookup throws.
                String targetName = ((TargetTableDataElement) element).getTarget().name.get();
                return targetName;
            }
        });
        // Fixed width of 290 plus the 30 of the checkbox column is 320, which fits inside the 350
        // width hint.
        targetNameColumn.getColumn().setWidth(290);
    }

    @Override
    protected List<?> getTableInput() {
        // Rows come from the shared provider, so every TargetTable shows the same elements.
        return TargetTableProvider.getInstance().getTargetTableDataElements();
    }

    @Override
    protected boolean setTableHeaderVisible() {
        return false;
    }

    @Override
    protected int getWidhtHintTable() {
        return WIDTH_HINT_TABLE;
    }

    @Override
    protected GridData getGridDataForTableComposite() {
        GridData gridData = new GridData(SWT.LEFT, SWT.FILL, false, false);
        // Spans two grid columns so the table sits below the single-column header label.
        gridData.horizontalSpan = 2;
        return gridData;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enables or disables the viewer's control explicitly as well as calling the inherited
        // behaviour.
        this.getTableViewer().getControl().setEnabled(enabled);
        super.setEnabled(enabled);
    }

    /**
     * This table has a header label.
     * 
     * @return true
     */
    @Override
    protected boolean createLabel() {
        return true;
    }

    /**
     * Creates the header label for this table, with its layout data and a
     * blank text. {@link #setLabelText} can be used to change the text of this
     * label.
     */
    @Override
    protected void createLabel(Composite composite) {
        this.targetTableHeaderLabel = new Label(composite, SWT.NONE);
        GridData data = new GridData(SWT.BEGINNING, SWT.TOP, false, false);
        // A minimum width of 300 keeps room for the error messages written later by setLabelText.
        data.minimumWidth = 300;
        data.horizontalSpan = 1;
        this.targetTableHeaderLabel.setLayoutData(data);
        // Thirty spaces give the label an initial preferred width. A later setText does not lay
        // out the parent again.
        this.targetTableHeaderLabel.setText(Strings.repeat(" ", 30)); //$NON-NLS-1$

    }

    /**
     * @param text
     *            Set the text in the label
     */
    public void setLabelText(String text) {
        // The label exists only after createLabel(Composite) has run; before that, calls are
        // ignored.
        if (this.targetTableHeaderLabel != null) {
            this.targetTableHeaderLabel.setText(text);
        }
    }
}
