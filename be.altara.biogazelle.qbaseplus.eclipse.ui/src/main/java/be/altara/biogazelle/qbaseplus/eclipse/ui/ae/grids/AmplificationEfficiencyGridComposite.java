/*
 * Container composite that shows one amplification efficiency grid for an experiment. It picks the
 * grid kind from the experiment's calculated efficiency type and replaces the grid whenever that
 * type changes. Grid selection changes are moved to the display thread, reduced to the first
 * selected row and passed to selection listeners, while a mouse press in the grid notifies part
 * listeners. The workbench site is kept so a grid created after a type change gets the same site
 * as the one it replaces. When the type matches no case, no grid exists and the grid-dependent
 * calls do nothing.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids;

import be.altara.biogazelle.qbaseplus.eclipse.ui.ae.AmplificationEfficiencyPart;
import be.altara.biogazelle.qbaseplus.eclipse.ui.ae.AmplificationEfficiencyPartChangedEvent;
import be.altara.biogazelle.qbaseplus.eclipse.ui.ae.AmplificationEfficiencyPartListener;
import be.altara.biogazelle.qbaseplus.eclipse.ui.ae.grids.rows.AmplificationEfficiencyGridRow;
import be.altara.biogazelle.qbaseplus.eclipse.ui.swt.ExperimentComposite;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.enums.AmplificationEfficiencyType;
import be.altara.eclipse.debug.ConsoleLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPartSite;

public final class AmplificationEfficiencyGridComposite extends ExperimentComposite implements AmplificationEfficiencyPart
{
	// --------------------------------------------------------------------------
	// private fields
	// --------------------------------------------------------------------------

	/**
	 * @init null
	 */
	private IWorkbenchPartSite $site;

	/**
	 * The current grid.
	 * 
	 * @basic
	 * @init null
	 */
	private AmplificationEfficiencyGrid $amplificationEfficiencyGrid;

	// --------------------------------------------------------------------------
	// listeners
	// --------------------------------------------------------------------------

	/**
	 * Rebuilds the grid when the calculated amplification efficiency type changes.
	 */
	private Listener<Event> $aeTypeListener = new Listener<Event>()
	{
		// The rebuild is queued on the display thread. The old grid is disposed first so the field
		// is null again, as createControlsFor… requires.
		public void beedChanged(Event event)
		{
			Display.getDefault().asyncExec(new Runnable()
			{
				public void run()
				{
					clearAEControls();
					createAEControls();

					// Lays out the composite again so the new grid takes the place of the disposed
					// one.
					layout();
				}
			});
		}
	};

	/**
	 * Forwards grid selection changes asynchronously on the display thread.
	 */
	private ISelectionChangedListener $aeGridSelectionChangedListener = new ISelectionChangedListener()
	{
		// The event is final so the queued runnable can read its selection after this method has
		// returned; listeners are notified later, not inside the viewer's notification.
		public void selectionChanged(final SelectionChangedEvent event)
		{
			Display.getDefault().asyncExec(new Runnable()
			{
				public void run()
				{
					handleSelectionChanged(event.getSelection());
				}
			});
		}
	};

	/**
	 * @basic
	 * @init new ArrayList<AmplificationEfficiencySelectionChangedListener>()
	 */
	List<AmplificationEfficiencySelectionChangedListener> $listeners = new ArrayList<AmplificationEfficiencySelectionChangedListener>();

	/**
	 * @init new HashSet<AmplificationEfficiencyPartListener>()
	 */
	private Set<AmplificationEfficiencyPartListener> $aePartListeners = new HashSet<AmplificationEfficiencyPartListener>();

	// --------------------------------------------------------------------------
	// public constructor
	// --------------------------------------------------------------------------

	public AmplificationEfficiencyGridComposite(Composite parent, Experiment experiment)
	{
		super(parent, experiment);

		// The grid is built before the type listener is added, so the first grid comes from the
		// type read now and only later type changes trigger rebuilds.
		createAEControls();
		getExperiment().calculatedAmplificationEfficiencyType.addListener($aeTypeListener);
	}

	// --------------------------------------------------------------------------
	// protected abstract createControls
	// --------------------------------------------------------------------------

	@Override
	protected void createControls()
	{
	}

	// --------------------------------------------------------------------------
	// public setSite
	// --------------------------------------------------------------------------

	public final void setSite(IWorkbenchPartSite site)
	{
		// The site goes to the current grid, if any, and is kept in $site so that grids created
		// later receive it in createControlsFor….
		if ($amplificationEfficiencyGrid != null)
			$amplificationEfficiencyGrid.setSite(site);

		$site = site;
	}

	// --------------------------------------------------------------------------
	// private site access
	// --------------------------------------------------------------------------

	private IWorkbenchPartSite getSite()
	{
		return $site;
	}

	// --------------------------------------------------------------------------
	//
	// variable AE editor controls
	//
	// --------------------------------------------------------------------------

	private void createAEControls()
	{
		// Example: TARGET_SPECIFIC and TARGET_SPECIFIC_USERDEFINED both give a
		// TargetAmplificationEfficiencyGrid, and TARGET_AND_RUN_SPECIFIC gives a
		// TargetRunAmplificationEfficiencyGrid. A null type, or any other value, leaves no grid,
		// which is why other methods test the field for null.
		AmplificationEfficiencyType type = getExperiment().calculatedAmplificationEfficiencyType.get();
		if (type != null)
			switch (type)
			{
				case TARGET_SPECIFIC:
				case TARGET_SPECIFIC_USERDEFINED:
					createControlsForTarget();
					break;

				case TARGET_AND_RUN_SPECIFIC:
					createControlsForTargetRun();
					break;
			}
	}

	private void clearAEControls()
	{
		if ($amplificationEfficiencyGrid != null)
		{
			// The selection listener is detached before disposal, and the field is reset to null
			// so the next createControlsFor… call passes its assert.
			$amplificationEfficiencyGrid.getGridTableViewer().removeSelectionChangedListener($aeGridSelectionChangedListener);
			$amplificationEfficiencyGrid.dispose();
			$amplificationEfficiencyGrid = null;
		}
	}

	public void widgetDisposed(DisposeEvent e)
	{
		// Stops type changes from queuing rebuilds for this composite, and detaches the grid's
		// selection listener if a grid exists.
		getExperiment().calculatedAmplificationEfficiencyType.removeListener($aeTypeListener);
		if ($amplificationEfficiencyGrid != null)
			$amplificationEfficiencyGrid.getGridTableViewer().removeSelectionChangedListener($aeGridSelectionChangedListener);
	}

	/**
	 * @pre $amplificationEfficiencyGrid == null;
	 * @post $amplificationEfficiencyGrid instanceof TargetRunAmplificationEfficiencyGrid;
	 */
	private void createControlsForTargetRun()
	{
		// With assertions enabled, creating a grid while another still exists fails here;
		// clearAEControls must come first.
		assert $amplificationEfficiencyGrid == null;

		$amplificationEfficiencyGrid = new TargetRunAmplificationEfficiencyGrid(AmplificationEfficiencyGridComposite.this, getExperiment());

		// The listener is attached before setDefaultSelection, so the first-row selection made
		// here can reach handleSelectionChanged, unlike the one made inside the grid constructor.
		$amplificationEfficiencyGrid.getGridTableViewer().addSelectionChangedListener($aeGridSelectionChangedListener);
		$amplificationEfficiencyGrid.setDefaultSelection();

		// getSite() is null until setSite has been called; the grid then skips registering its
		// context menu.
		$amplificationEfficiencyGrid.setSite(getSite());

		GridLayout layout = new GridLayout();
		$amplificationEfficiencyGrid.setLayout(layout);

		$amplificationEfficiencyGrid.getGrid().addMouseListener(new MouseListener() {

			public void mouseUp(MouseEvent e)
			{
			}

			public void mouseDown(MouseEvent e)
			{
				// A press in the grid notifies part listeners whether or not the selection
				// changes.
				fireAmplificationEfficiencyPartChangedEvent();
			}

			public void mouseDoubleClick(MouseEvent e)
			{
			}
		});
	}

	/**
	 * @pre $amplificationEfficiencyGrid == null;
	 * @post $amplificationEfficiencyGrid instanceof TargetAmplificationEfficiencyGrid;
	 */
	private void createControlsForTarget()
	{
		// Same steps and order as createControlsForTargetRun, but with a target grid.
		assert $amplificationEfficiencyGrid == null;

		$amplificationEfficiencyGrid = new TargetAmplificationEfficiencyGrid(AmplificationEfficiencyGridComposite.this, getExperiment());

		$amplificationEfficiencyGrid.getGridTableViewer().addSelectionChangedListener($aeGridSelectionChangedListener);
		$amplificationEfficiencyGrid.setDefaultSelection();

		$amplificationEfficiencyGrid.setSite(getSite());

		GridLayout layout = new GridLayout();
		$amplificationEfficiencyGrid.setLayout(layout);

		$amplificationEfficiencyGrid.getGrid().addMouseListener(new MouseListener() {

			public void mouseUp(MouseEvent e)
			{
			}

			public void mouseDown(MouseEvent e)
			{
				fireAmplificationEfficiencyPartChangedEvent();
			}

			public void mouseDoubleClick(MouseEvent e)
			{
			}
		});
	}

	// --------------------------------------------------------------------------
	// view - private void handleSelectionChanged
	// --------------------------------------------------------------------------

	private void handleSelectionChanged(ISelection selection)
	{
		ConsoleLogger.logStart(ConsoleLogger.LogLevel.DETAIL, "AmplificationEfficiencyGridComposite.handleSelectionChanged(): " +  //$NON-NLS-1$
											  	(selection == null ? "NULL" : String.valueOf(selection))); //$NON-NLS-1$

		// Only a StructuredSelection is handled; for a null or other selection only the log lines
		// run and no listener is notified.
		if (selection instanceof StructuredSelection)
		{
			StructuredSelection structuredSelection = (StructuredSelection) selection;
			// Only the first element counts. Selecting rows a and b reports a; an empty selection
			// or a non-row element reports null.
			if (structuredSelection.getFirstElement() instanceof AmplificationEfficiencyGridRow)
				fireAeSelectionChanged((AmplificationEfficiencyGridRow) structuredSelection.getFirstElement());
			else
				fireAeSelectionChanged(null);
		}

		ConsoleLogger.logEnd(ConsoleLogger.LogLevel.DETAIL, "AmplificationEfficiencyGridComposite.handleSelectionChanged()"); //$NON-NLS-1$
	}

	// --------------------------------------------------------------------------
	// selection listeners
	// --------------------------------------------------------------------------

	public final boolean addAeSelectionChangedListener(AmplificationEfficiencySelectionChangedListener listener)
	{
		assert listener != null ;
		// Backed by a list, so a listener added twice is notified twice; the result is the list's
		// add result.
		return $listeners.add(listener);
	}

	public final boolean removeAeSelectionChangedListener(AmplificationEfficiencySelectionChangedListener listener)
	{
		assert listener != null ;
		// Removes one occurrence and reports whether the listener was present.
		return $listeners.remove(listener);
	}

	/**
	 * @invar listeners != null ;
	 * @post forall (L in $listeners) L.selectionChanged(row == null ? null : new AmplificationEfficiencySelectionChangedEvent(row)) ;
	 */
	private void fireAeSelectionChanged(AmplificationEfficiencyGridRow row)
	{
		ConsoleLogger.logStart(ConsoleLogger.LogLevel.DETAIL, "AmplificationEfficiencyGridComposite.fireAeSelectionChanged(): " + //$NON-NLS-1$
			$listeners.size());

		// Listeners are called in the order they were added. Adding or removing one from inside a
		// callback changes the list during this loop, which makes the ArrayList iterator throw
		// ConcurrentModificationException.
		for (AmplificationEfficiencySelectionChangedListener listener : $listeners)
		{
			// A missing row is sent as a null event, because the event constructor requires a row.
			if (row == null)
				listener.selectionChanged(null);
			else
				listener.selectionChanged(new AmplificationEfficiencySelectionChangedEvent(row));
		}

		ConsoleLogger.logEnd(ConsoleLogger.LogLevel.DETAIL, "AmplificationEfficiencyGridComposite.fireAeSelectionChanged()"); //$NON-NLS-1$
	}

	// --------------------------------------------------------------------------
	// copy contents to clipboard
	// --------------------------------------------------------------------------

	public void copyContentsToClipboard()
	{
		// Does nothing when no grid exists for the current type.
		if ($amplificationEfficiencyGrid != null)
			$amplificationEfficiencyGrid.copyContentsToClipboard();
	}

	// --------------------------------------------------------------------------
	// AmplificationEfficiencyPartListeners
	// --------------------------------------------------------------------------

	@Override
	public void addAmplificationEfficiencyPartListener(AmplificationEfficiencyPartListener listener)
	{
		// Kept in a set, so adding the same listener again has no effect and the call order is not
		// defined.
		$aePartListeners.add(listener);
	}

	@Override
	public void removeAmplificationEfficiencyPartListener(AmplificationEfficiencyPartListener listener)
	{
		$aePartListeners.remove(listener);
	}
	
	protected void fireAmplificationEfficiencyPartChangedEvent()
	{
		// Each listener receives its own new event with this composite as its source.
		for (AmplificationEfficiencyPartListener listener : $aePartListeners)
			listener.partChanged(new AmplificationEfficiencyPartChangedEvent(this));
	}
}
