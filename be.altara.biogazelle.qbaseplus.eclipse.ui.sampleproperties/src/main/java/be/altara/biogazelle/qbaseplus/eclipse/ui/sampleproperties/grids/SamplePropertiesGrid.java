package be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.grids;

import be.altara.biogazelle.qbaseplus.eclipse.ui.ServiceRequestEvaluationEnum;
import be.altara.biogazelle.qbaseplus.eclipse.ui.ServiceRequestEvaluationUtil;
import be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.editors.SamplePropertiesEditor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.grids.rows.SamplePgridRow;
import be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.pgridcolumnfactory.PgridColumnFactory;
import be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.pgridcolumnfactory.PgridColumnType;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.comparator.SampleComparator;
import be.altara.eclipse.ui.WorkbenchPartSite;
import be.altara.eclipse.ui.WorkbenchUtils;
import be.altara.grid.Content;
import be.altara.grid.DefaultContentImpl;
import be.altara.grid.PGrid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPartSite;

public class SamplePropertiesGrid implements WorkbenchPartSite {

    /**
     * The id of the pop up menu.
     */
    public static final String POPUP_MENU_ID = SamplePropertiesEditor.EDITOR_ID;

    private Experiment experiment;

    /**
     * A {@link PGrid}.
     */
    private PGrid pgrid;
    /**
     * The parent {@link Composite}.
     */
    private Composite parent;
    /**
     * The site.
     */
    private IWorkbenchPartSite site = null;

    /**
     * The {@link TextCellEditor}.
     */
    private TextCellEditor editor;
    /**
     * The grid content.
     */
    private Content content = new DefaultContentImpl();
    /**
     * The pgrid {@link GridTableViewer}.
     */
    private GridTableViewer pgridTableViewer;

    /**
     * A selection change can change whether copy or paste applies, so the command enablement is
     * re-evaluated.
     */
    ISelectionChangedListener pgridListener = new ISelectionChangedListener() {
	@Override
	public void selectionChanged(final SelectionChangedEvent event) {
	    requestEvaluation();
	}
    };

    private Listener<Event> experimentListener = new Listener<Event>() {
	@Override
	public void beedChanged(Event event) {

	    // Experiment events are not guaranteed to arrive on the UI thread. The rebuild is posted
	    // to the display thread, and each event queues one full refresh.
	    Display.getDefault().asyncExec(new Runnable() {
		@Override
		public void run() {
		    if (experiment != null && !getGrid().isDisposed()) {
			refreshTableViewer();
		    }
		}
	    });
	}
    };

    private boolean showDefaultProperties;

    /**
     * @param parent the parent {@link Composite}
     * @param experiment the experiment whose samples are shown
     */
    public SamplePropertiesGrid(Composite parent, Experiment experiment) {
	assert parent != null;

	this.parent = parent;
	// This ties the grid's lifetime to the parent, which also detaches the listeners on the
	// experiment.
	parent.addDisposeListener(new DisposeListener() {
	    @Override
	    public void widgetDisposed(DisposeEvent e) {
		dispose();
	    }
	});

	this.experiment = experiment;

	// The default columns follow the perspective active at construction. Later changes come only
	// through setShowDefaultProperties.
	showDefaultProperties = isActivePerspectiveAnalysisWizard();

	// Create the grid
	pgrid = PGrid.createMatrixGrid(parent, (Content) new DefaultContentImpl());
	editor = pgrid.getEditor();

	// Store the TableViewer for easier access and modification
	pgridTableViewer = pgrid.getViewer();

	// Listeners go on before the first build, so changes made during construction still schedule a
	// refresh.
	addListeners();

	createGrid();
	// Give the PGrid our content
	pgrid.setContent(getContent());
	// refreshTableViewer clears before rebuilding, so calling it right after createGrid does not
	// duplicate columns or rows.
	refreshTableViewer();
	pgrid.getViewer();

	// First autoscale all columns based on the nr of characters inside
	pack();
    }

    /**
     * Populate the content in the grid
     */
    private void createColumns() {
	Content content = getContent();

	PgridColumnFactory pgridColumnFactory = new PgridColumnFactory(content, getPgrid(), getGridTableViewer());

	// SAMPLE NAME COLUMN
	pgridColumnFactory.createAndAddPgridColumn(PgridColumnType.SAMPLE_NAME_COLUMN);

	// SAMPLE PROPERTIES COLUMNS
	List<String> allSamplePropertyNames = new ArrayList<String>(experiment.allSamplePropertyNames
		.get());
	// Natural String order is case-sensitive, so names starting in uppercase come before lowercase
	// ones.
	Collections.sort(allSamplePropertyNames);

	// The column order is the sample name, then the sorted property columns, then the four default
	// columns when enabled.
	for (String propertyName : allSamplePropertyNames) {
	    pgridColumnFactory.createAndAddPgridColumn(PgridColumnType.SAMPLE_PROPERTY_COLUMN, propertyName,
		    experiment);
	}

	if (showDefaultProperties) {
	    // CUSTOM NORMALIZATION FACTOR COLUMN
	    pgridColumnFactory.createAndAddPgridColumn(PgridColumnType.CUSTOM_NORMALIZATION_FACTOR_COLUMN);
	    // QUANTITY COLUMN
	    pgridColumnFactory.createAndAddPgridColumn(PgridColumnType.QUANTITY_COLUMN);
	    // POSITIVE CONTROL COLUMN
	    pgridColumnFactory.createAndAddPgridColumn(PgridColumnType.POSITIVE_CONTROL_COLUMN);
	    // SAMPLETYPE COLUMN
	    pgridColumnFactory.createAndAddPgridColumn(PgridColumnType.SAMPLE_TYPE_COLUMN);
	}

    }

    /**
     * Populate the content in the grid
     */
    private void createRows() {

	// The samples are copied so that sorting never reorders the experiment's own collection.
	List<Sample> samples = new ArrayList<Sample>(experiment.samples.get());
	Collections.sort(samples, new SampleComparator());

	for (Sample sample : samples) {
	    SamplePgridRow SamplePRow = new SamplePgridRow(sample);
	    content.addRow(SamplePRow);
	}
    }

    private void createGrid() {
	createColumns();
	createRows();
    }

    /**
     * Every change triggers a full rebuild. Clearing first is required because createColumns and
     * createRows only append.
     */
    public final void refreshTableViewer() {
	clearGrid();
	createGrid();
	getGridTableViewer().setInput(getContent());
	pack();
	getPgrid().updateErrors();
    }

    /**
     * Clear all the rows and columns of the grid.
     */
    protected final void clearGrid() {
	clearRows();
	clearColumns();
    }

    /**
     * Removes all the rows from the grid content.
     */
    private void clearRows() {
	getContent().clearRows();
    }

    /**
     * Dispose of the graphical stuff.
     *
     * @post getSite()==null
     */
    public void dispose() {
	// Copy/paste enablement is re-evaluated before the grid goes away.
	requestEvaluation();

	// Tell the site we're no longer a selection provider
	setSite(null);

	//clean up columns & rows
	clearColumns();

	// Get rid of all the SWT-components
	getGrid().dispose();

	// This must precede nulling the experiment, because removing the listeners reads the
	// experiment's collections.
	removeListeners();

	clearRows();

	experiment = null;
    }

    /**
     * Requests new evaluations of the experiment editor copy/paste actions.
     */
    private void requestEvaluation() {
	ServiceRequestEvaluationUtil.requestServiceEvaluation(new ServiceRequestEvaluationEnum[] {
		ServiceRequestEvaluationEnum.CAN_COPY_EXPERIMENTEDITOR,
		ServiceRequestEvaluationEnum.CAN_PASTE_EXPERIMENTEDITOR });

    }

    /**
     * add listeners
     *
     */
    private void addListeners() {
	experiment.samples.addListener(experimentListener);
	experiment.allSamplePropertyNames.addListener(experimentListener);
	pgrid.getViewer().addSelectionChangedListener(pgridListener);
    }

    /**
     * remove listeners
     *
     */
    private void removeListeners() {
	experiment.samples.removeListener(experimentListener);
	experiment.allSamplePropertyNames.removeListener(experimentListener);
	pgrid.getViewer().removeSelectionChangedListener(pgridListener);

    }

    /**
     * Show (or hide) all default columns
     *
     * @param visible
     *            True if the columns have to be shown, false otherwise
     */
    public void setShowDefaultProperties(boolean visible) {
	showDefaultProperties = visible;
	refreshTableViewer();
    }

    /**
     * @return true if the QBasePlus analysis wizard perspective is active
     */
    private boolean isActivePerspectiveAnalysisWizard() {
	return (WorkbenchUtils.getPerspectiveId().equals(WorkbenchUtils.QbasePerspective.ANALYSIS_WIZARD));
    }

    /**
     * @return Returns the parent.
     */
    public final Composite getParent() {
	return parent;
    }

    /**
     * Removes all the current columns from the grid
     *
     * @post all columns are disposed of
     * @post for all other objects: getContent().getColumns().isEmpty()
     */
    protected void clearColumns() {

	// Remove all the swt-columns
	for (GridColumn column : getGrid().getColumns()) {
	    column.dispose();
	}

	// Remove all the column util-objects
	getContent().clearColumns();
    }

    /**
     * @return Returns the site.
     */
    @Override
    public final IWorkbenchPartSite getSite() {
	return site;
    }

    /**
     * @param newSite
     *            The site to set.
     */
    @Override
    public void setSite(IWorkbenchPartSite newSite) {
	// The identity check skips re-registration. The old site loses its selection provider before
	// the new site gets the viewer.
	if (site != newSite) {
	    if (site != null) {
		site.setSelectionProvider(null);
	    }
	    site = newSite;
	    if (site != null) {
		site.setSelectionProvider(getGridTableViewer());
	    }
	}
    }

    /**
     * Resizes the column width based on the contents of the columns
     */
    public void pack() {
	// Each column is sized to its current contents, so pack must run after rows are added.
	for (final GridColumn column : getGridTableViewer().getGrid().getColumns()) {
	    column.pack();
	}
    }

    /**
     * @return Returns the grid.
     */
    public final Grid getGrid() {
	return getGridTableViewer().getGrid();
    }

    /**
     * @return Returns the editor.
     */
    public TextCellEditor getEditor() {
	return editor;
    }

    /**
     * @return Returns the content.
     */
    public Content getContent() {
	return content;
    }

    /**
     * @return Returns the gridTableViewer.
     */
    public final GridTableViewer getGridTableViewer() {
	return pgridTableViewer;
    }

    /**
     * @return Returns the pgrid.
     */
    public final PGrid getPgrid() {
	return pgrid;
    }

}
