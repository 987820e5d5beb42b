/*
 * Table of an experiment's samples with their normalization factors, plus one relative-quantity
 * column per reference target when the experiment normalizes on reference targets. The constructor
 * builds a context menu, then populate registers a calculation listener and fills in columns, rows
 * and input in that order. Each time the experiment's calculation-finished counter changes, the
 * whole table is rebuilt, because the normalization type, and so the set of columns, may have
 * changed. The listener is removed again in widgetDisposed.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.normalization.table;

import be.altara.biogazelle.qbaseplus.eclipse.ui.dnd.CopyNormalizationFactors;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.comparator.SampleComparator;
import be.altara.biogazelle.qbaseplus.semantics.comparator.TargetComparator;
import be.altara.biogazelle.qbaseplus.semantics.enums.NormalizationType;
import be.altara.eclipse.ui.customtableviewer.model.CustomTableViewer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchPartSite;

public class NormalizationTableViewer extends CustomTableViewer {
	private Experiment $experiment = null;
	private MenuManager $menuManager;
	
	/**
	 * One id names both the menu manager and its registration with the workbench site.
	 */
	public static final String POPUP_MENU_ID = "be.altara.biogazelle.qbaseplus.eclipse.ui.editors.normalizationEditor";

	/**
	 * constructor
	 * @param parent the parent Composite
     * @param theExperiment the experiment
	 */
	public NormalizationTableViewer(Composite parent, Experiment theExperiment) {
		super(parent);
	    $experiment = theExperiment;
		$menuManager = new MenuManager(null,POPUP_MENU_ID);
		// With remove-all set, the menu is emptied before each showing, so the listener below adds
		// the two group markers again every time; other contributions go into those groups.
		$menuManager.setRemoveAllWhenShown(true);
		$menuManager.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				manager.add(new GroupMarker("export.ext"));
				manager.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
			}
		});
		Table table = getTableViewer().getTable();
		table.setMenu($menuManager.createContextMenu(table));
		// Columns must exist before rows are added and input is set; the calculation listener
		// field is already initialised here, since field initialisers run before the constructor
		// body.
		populate();
	}
	
	private void populate() {
		addListeners();
		createColumns();
		createRows();
		setInput(getRowsArray());
		pack();
	}
	
	@Override
	public void widgetDisposed() {
		removeListeners();
		super.widgetDisposed();
	}
	
	public void setSite(IWorkbenchPartSite pSite) {
		if (pSite != null) {
			pSite.registerContextMenu(POPUP_MENU_ID, getMenuManager(), getTableViewer());
		}
	}

	public final MenuManager getMenuManager() {
		return $menuManager;
	}

	/**
	 * returns the experiment of this NormalizationTableViewer
	 * @return the experiment 
	 */
	public final Experiment getExperiment() {
		return $experiment;
	}

	public final void copyContentsToClipboard() {
		CopyNormalizationFactors.copyToClipboard(getTableViewer().getTable().getDisplay(), getExperiment());
	}
	
	private void createRows() {
		// Samples are copied into a new list so sorting with SampleComparator leaves the
		// experiment's own collection untouched.
		List<Sample> sampleList = new ArrayList<Sample>(getExperiment().samples.get());
		Collections.sort(sampleList, new SampleComparator());
		for (Sample sample : sampleList) {
			addRow(new SampleRow(this, sample));
		}	
	}
	
		private void createColumns() {
			SampleNameColumn nameColumn = new SampleNameColumn(this);
			addColumn(nameColumn);
			
			// Example: with REFERENCE_TARGETS and two reference targets the columns are name,
			// target, target, factor; with any other type there are just name and factor.
			if (getExperiment().calcSettings.normalizationType.get() == NormalizationType.REFERENCE_TARGETS) {
				List<Target> referenceTargetList = new ArrayList<Target>(getExperiment().referenceTargets.get());
				Collections.sort(referenceTargetList, new TargetComparator());
				for (Target target : referenceTargetList) {
					TargetColumn targetColumn = new TargetColumn(this, target);
					addColumn(targetColumn);
				}
			}
			
			NormalizationFactorColumn normalizationFactorColumn = new NormalizationFactorColumn(this);
			addColumn(normalizationFactorColumn);
		}
	
	/*
	 *  Add and Remove Listeners
	 */
	private void addListeners() {
		getExperiment().calculationFinishedCounter.addListener($calculationListener);
	}
	
	private void removeListeners() {
		getExperiment().calculationFinishedCounter.removeListener($calculationListener);
	}
	
	/*
	 * Event Handling
	 */
	private Listener<Event> $calculationListener = new Listener<Event>() {
		public void beedChanged(Event pEvent) {
			handleContentChanged();
		}
	};
	
	private void handleContentChanged() {
		// The rebuild is posted to the display so its SWT calls run on the UI thread whichever
		// thread raised the event; columns and rows are cleared first so nothing is added twice.
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				clearColumns();
				createColumns();
				clearRows();
				createRows();
				setInput(getRowsArray());
				pack();	
			}
		});
	}
}
