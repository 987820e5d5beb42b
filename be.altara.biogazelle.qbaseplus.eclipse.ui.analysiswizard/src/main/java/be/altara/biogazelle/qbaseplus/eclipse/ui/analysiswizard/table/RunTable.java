package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table;

import be.altara.biogazelle.qbaseplus.eclipse.ui.resources.Resources;
import be.altara.biogazelle.qbaseplus.semantics.Run;

import java.util.List;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Analysis wizard table that contains
 * the name of the runs of the experiment
 * with an checkbox for including the run in
 * the analysis.
 */
public final class RunTable extends AnalysisWizardTable {

    /**
     * The height hint for the {@link RunTable}
     */
    private final static int HEIGT_HINT_TABLE = 150;

    /**
     * The width hint for the {@link RunTable}
     */
    private final static int WIDTH_HINT_TABLE = 300;

    /**
     * The title of the {@link RunTable} header
     */
    private final static String RUN_TABLE_HEADER_LABEL_TEXT = "Target runs";

    /**
     * The text value of the none button.
     */
    private final static String NONE_BUTTON_TEXT = "none";

    /**
     * The text value of the all button.
     */
    private final static String ALL_BUTTON_TEXT = "all";

    /**
     * Button that can be used to select all the runs of the analysis
     * for the post processing.
     */
    private Button allButton;

    /**
     * Button that can be used to deselect all the runs of the analysis
     * for the post processing.
     */
    private Button noneButton;

    /**
     * {@link RunTable} constructor
     */
    public RunTable(Composite parent, int style) {
        // Only this table passes a height hint to the superclass constructor; the others set
        // heights in their grid data.
        super(parent, style,HEIGT_HINT_TABLE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void createLabel(Composite parent) {
        // The header label spans two cells of the parent grid and stays at its natural size.
        Label runHeader = new Label(parent, SWT.NONE);
        GridData gridDataLabel = new GridData(SWT.BEGINNING,SWT.TOP,false,false);
        int horizontalSpanLabel = 2;
        gridDataLabel.horizontalSpan = horizontalSpanLabel;
        runHeader.setLayoutData(gridDataLabel);
        runHeader.setText(RUN_TABLE_HEADER_LABEL_TEXT);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void createButtons(Composite parent) {
        // Both buttons are kept in fields because setEnabled toggles them later. Calling
        // setEnabled before the buttons exist throws NullPointerException.
        this.allButton = new Button(parent, SWT.PUSH);
        allButton.setLayoutData(new GridData(SWT.BEGINNING,SWT.BOTTOM,false,false));
        allButton.setText(ALL_BUTTON_TEXT);
        allButton.addSelectionListener(
                new SelectionAdapter() {
                    /**
                     * The user has chosen to select every run
                     * so we change the selected value of every
                     * {@link RunTableDataElement} in the list of
                     * {@link RunTableProvider} to true.
                     *
                     * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
                     */
                    @Override
                    public void widgetSelected(SelectionEvent e) {
                        changeSelectionOfAllRuns(true);
                    }
                });

        this.noneButton = new Button(parent, SWT.PUSH);
        noneButton.setLayoutData(new GridData(SWT.BEGINNING,SWT.BOTTOM,false,false));
        noneButton.setText(NONE_BUTTON_TEXT);
        noneButton.addSelectionListener(
                new SelectionAdapter() {
                    /**
                     * The user has chosen to select no run
                     * so we change the selected value of every
                     * {@link RunTableDataElement} in the list of
                     * {@link RunTableProvider} to false.
                     *
                     * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
                     */
                    @Override
                    public void widgetSelected(SelectionEvent e) {
                        changeSelectionOfAllRuns(false);
                    }
                });
    }

    /**
     * The user has chosen either all or none of the runs
     * for the post processing of the analysis.
     * This method changes the selected value of every
     * {@link RunTableDataElement} in the list of the
     * {@link RunTableProvider} to the boolean value that
     * is given as parameter.
     *
     * @param selected
     *      The boolean value that has to be set
     *      as the selected value of every run
     */
    private void changeSelectionOfAllRuns(boolean selected) {
        // The shared provider elements are changed in place. The whole viewer is then refreshed,
        // because every row may have changed.
        List<RunTableDataElement> runTableDataElements = RunTableProvider.getInstance().getRunTableDataElements();
        for (RunTableDataElement runTableDataElement : runTableDataElements) {
            runTableDataElement.setSelected(selected);
        }
        /*
        The values of the table have changed,
        therefore the table must be refreshed in order
        to show the changed values.
        */
        this.getTableViewer().refresh();
    }

    /**
     * Enable or disable the {@link RunTable}.
     * This has as result that the user can click on all
     * the {@link Control}'s of the run selection or that the
     * user can not click on all {@link Control}'s
     * of the run selection.
     *
     * @param enable
     *     A boolean value that indicates that the run selection
     *     must be clickable if true or not if false.
     */
    @Override
    public void setEnabled(boolean enable) {
        // The buttons and the table control get their own state first, then the composite itself.
        this.setEnabledORunTablefButtons(enable);
        super.setEnabled(enable);
    }

    /**
     * Enable or disable the {@link Button}'s and the table
     * of the run selection.
     *
     * @param enable
     *      True if the {@link Button}'s must be enabled,
     *      False if the {@link Button}'s must be disabled.
     */
    private void setEnabledORunTablefButtons(boolean enable) {
        this.allButton.setEnabled(enable);
        this.noneButton.setEnabled(enable);
        TableViewer tableViewer = this.getTableViewer();
        Control control = tableViewer.getControl();
        control.setEnabled(enable);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean setTableHeaderVisible() {
        // No column header is shown, because the "Target runs" label above the table serves as the
        // title.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getWidhtHintTable() {
        return WIDTH_HINT_TABLE;
    }

    /**
     * This method creates the columns of the {@link RunTable}.
     */
    @Override
    protected void createColumns() {
        int weight = 30;
        // The checkbox is the first column and has an empty title; its weight of 30 is larger than
        // the 20 given to the name column.
        TableViewerColumn checkboxColumn = this.createTableViewerColumn(weight,"");
        checkboxColumn.setLabelProvider(new ColumnLabelProvider(){
            @Override
            public String getText(Object element) {
                // Null text leaves only the checkbox image in the cell.
                return null;
            }

            @Override
            public Image getImage(Object element){
                // Every row must be a RunTableDataElement; any other type throws
                // ClassCastException in this cast.
                RunTableDataElement runTableDataElement = (RunTableDataElement) element;
                if(runTableDataElement.isSelected()){
                    return Resources.getCheckboxImage(true);
                }else{
                    return Resources.getCheckboxImage(false);
                }
            }
        });
        // The editing support refreshes only the edited row, while the all and none buttons
        // refresh the whole table.
        RunTableCheckBoxEditingSupport checkboxEditingSupport = new RunTableCheckBoxEditingSupport(this.getTableViewer());
        checkboxColumn.setEditingSupport(checkboxEditingSupport);

        weight = 20;
        TableViewerColumn firstValueColumn = this.createWeightColumn(weight,"");
        firstValueColumn.setLabelProvider(new ColumnLabelProvider(){
            @Override
            public String getText(Object element) {
                RunTableDataElement runTableDataElement = (RunTableDataElement) element;
                Run run = runTableDataElement.getRun();
                // Every row must have a run; a row without one throws NullPointerException here.
                return run.name.get();
            }
        });

    }
    

    /**
     * {@inheritDoc}
     */
    @Override
    protected GridData getGridDataForTableComposite() {
        // No height hint is set here, because the height was passed to the constructor. The table
        // grabs only vertical space.
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, false, true);
        return gridData;
    }

    /**
     * There must be a header created
     * for this {@link RunTable}.
     *
     * @return
     *      True is returned since a header has
     *      to be created for this {@link RunTable}.
     * 
     */
    @Override
    protected boolean createLabel() {
        // This returns true, so this table gets the header label built by createLabel(Composite).
        return true;
    }
    
    /**
     * There must be a groupButtons {@link Composite} created
     * with buttons for this {@link RunTable}.
     *
     * @return
     *      True since buttons have to be created
     *      for this {@link RunTable}.
     */
    @Override
    protected boolean createButtons() {
        // This returns true, so this table gets the all and none buttons built by
        // createButtons(Composite).
        return true;
    }

    /**
     * The values that are put in the table.
     */
    @Override
    protected List<?> getTableInput() {
        return RunTableProvider.getInstance().getRunTableDataElements();
    }
}
