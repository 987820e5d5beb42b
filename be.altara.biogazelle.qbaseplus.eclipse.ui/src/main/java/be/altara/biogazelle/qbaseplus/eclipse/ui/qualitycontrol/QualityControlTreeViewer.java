package be.altara.biogazelle.qbaseplus.eclipse.ui.qualitycontrol;

import be.altara.biogazelle.qbaseplus.eclipse.ui.qualitycontrol.columns.TargetSampleColumn;
import be.altara.biogazelle.qbaseplus.eclipse.ui.resources.Resources;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.SampleUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.WellUtils;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;
import be.altara.biogazelle.qbaseplus.semantics.Well;

import java.util.Collection;

import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.Listener;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IWorkbenchPartSite;

/**
 * Tree of target-sample combinations with their wells as children, for the quality control editors.
 * Subclasses choose the combinations from a user selection of type <code>S</code>; they call
 * {@link #createColumns()}, {@link #initTreeViewer()} and {@link #refreshContents()} at the end of
 * their constructor. The contents are chosen anew after every calculation of the experiment.
 *
 * @param <S> the type of the user selection
 */
public abstract class QualityControlTreeViewer<S> {

	private final Experiment experiment;

	/** Undo context of the manual exclusions made in the check box column; may be null. */
	private final IUndoContext undoContext;

	private final TreeViewer treeViewer;

	private MenuManager menuManager;

	private final Listener<Event> calculationListener = new Listener<Event>() {

		public void beedChanged(Event event) {
			Display.getDefault().asyncExec(new Runnable() {

				public void run() {
					if (!treeViewer.getControl().isDisposed()) {
						refreshContents();
					}
				}
			});
		}
	};

	protected QualityControlTreeViewer(Composite parent, Experiment experiment) {
		this(parent, null, experiment);
	}

	protected QualityControlTreeViewer(Composite parent, IUndoContext undoContext, Experiment experiment) {
		this.experiment = experiment;
		this.undoContext = undoContext;
		// Virtual, so subclasses may give a lazy content provider.
		this.treeViewer = new TreeViewer(parent, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI | SWT.VIRTUAL);
		this.treeViewer.setUseHashlookup(true);
		this.treeViewer.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		if (experiment != null) {
			experiment.calculationFinishedCounter.addListener(this.calculationListener);
			this.treeViewer.getTree().addDisposeListener(new DisposeListener() {

				public void widgetDisposed(DisposeEvent e) {
					QualityControlTreeViewer.this.experiment.calculationFinishedCounter
						.removeListener(QualityControlTreeViewer.this.calculationListener);
				}
			});
		}
	}

	/** @return the content provider of the tree viewer */
	protected abstract IContentProvider createTreeViewerContentProvider(TreeViewer treeViewer);

	/** Chooses the combinations for the current selection and shows them. */
	protected abstract void refreshContents();

	/** Shows the combinations of the given user selection. */
	public abstract void setUserSelection(S userSelection);

	/** @return the current user selection */
	protected abstract S getSelection();

	/** @return the id under which the context menu is registered */
	protected abstract String getPopupMenuId();

	/** @return whether a check box column lets the user include or exclude wells */
	protected boolean showCheckBoxColumn() {
		return false;
	}

	public final Experiment getExperiment() {
		return this.experiment;
	}

	public final TreeViewer getTreeViewer() {
		return this.treeViewer;
	}

	public final MenuManager getMenuManager() {
		return this.menuManager;
	}

	/** Sets the content provider, the tree's look and its context menu. */
	protected void initTreeViewer() {
		this.treeViewer.setContentProvider(createTreeViewerContentProvider(this.treeViewer));
		Tree tree = this.treeViewer.getTree();
		tree.setHeaderVisible(true);
		tree.setLinesVisible(true);
		this.menuManager = new MenuManager(null, getPopupMenuId());
		this.menuManager.setRemoveAllWhenShown(true);
		this.menuManager.addMenuListener(new IMenuListener() {

			public void menuAboutToShow(IMenuManager manager) {
				manager.add(new GroupMarker("export.ext"));
				manager.add(new GroupMarker("additions"));
			}
		});
		tree.setMenu(this.menuManager.createContextMenu(tree));
	}

	/** Creates the name column, the check box column if shown, and the run, sample type and Cq columns. */
	protected void createColumns() {
		TargetSampleColumn.createColumn(this.treeViewer).getColumn().setWidth(200);
		if (showCheckBoxColumn()) {
			TreeViewerColumn included = createColumn("Included", 60, SWT.CENTER, new ColumnLabelProvider() {

				@Override
				public String getText(Object element) {
					return "";
				}

				@Override
				public Image getImage(Object element) {
					Boolean include = getIncluded(element);
					return include == null ? null : Resources.getCheckboxImage(include.booleanValue());
				}
			});
			included.setEditingSupport(new IncludedEditingSupport());
		}
		createColumn("Run", 120, SWT.LEFT, new WellLabelProvider() {

			@Override
			protected String getText(Well well) {
				return WellUtils.getRunName(well);
			}
		});
		createColumn("Sample type", 100, SWT.LEFT, new WellLabelProvider() {

			@Override
			protected String getText(Well well) {
				return well.getSample() == null ? "" : SampleUtils.getSampleTypeAsString(well.getSample());
			}
		});
		createColumn("Cq", 80, SWT.RIGHT, new WellLabelProvider() {

			@Override
			protected String getText(Well well) {
				return WellUtils.getCqAsString(well);
			}
		});
	}

	private TreeViewerColumn createColumn(String header, int width, int alignment, ColumnLabelProvider labelProvider) {
		TreeViewerColumn column = new TreeViewerColumn(this.treeViewer, alignment);
		column.getColumn().setText(header);
		column.getColumn().setWidth(width);
		column.setLabelProvider(labelProvider);
		return column;
	}

	/**
	 * Shows the combinations; a lazy content provider takes them as a list. The same combinations again (as after
	 * including or excluding a well) only refresh the tree: a new but equal input would be taken for the old one
	 * while GTK clears the virtual tree, and the lazy updates then reach rows already removed (the program aborts).
	 */
	protected final void setTargetSampleCombinations(Collection<TargetSampleCombination> targetSampleCombinations) {
		if (!this.treeViewer.getControl().isDisposed()) {
			if (targetSampleCombinations.equals(this.treeViewer.getInput())) {
				this.treeViewer.refresh();
			} else {
				this.treeViewer.setInput(targetSampleCombinations);
			}
		}
	}

	/** Registers the context menu with the site, so commands can be contributed to it. */
	public void setSite(IWorkbenchPartSite site) {
		if (site != null) {
			site.registerContextMenu(getPopupMenuId(), this.menuManager, this.treeViewer);
		}
	}

	/**
	 * @return whether the well, or any well of the combination, is included; null for an
	 *         auto-excluded well or one without an exclusion state, which shows no check box
	 */
	private static Boolean getIncluded(Object element) {
		if (element instanceof Well) {
			Boolean autoExcluded = WellUtils.getAutoExcluded((Well) element);
			Boolean manualExcluded = WellUtils.getManualExcluded((Well) element);
			if ((autoExcluded != null && autoExcluded.booleanValue()) || manualExcluded == null) {
				return null;
			}
			return Boolean.valueOf(!manualExcluded.booleanValue());
		}
		if (element instanceof TargetSampleCombination) {
			for (Well well : ((TargetSampleCombination) element).wells.get()) {
				if (Boolean.FALSE.equals(WellUtils.getManualExcluded(well))) {
					return Boolean.TRUE;
				}
			}
			return Boolean.FALSE;
		}
		return null;
	}

	/** Text of a well in a column; combinations show nothing. */
	private abstract static class WellLabelProvider extends ColumnLabelProvider {

		@Override
		public final String getText(Object element) {
			return element instanceof Well ? getText((Well) element) : "";
		}

		protected abstract String getText(Well well);
	}

	/** Includes or excludes a well or all wells of a combination, as an undoable operation. */
	private final class IncludedEditingSupport extends EditingSupport {

		private final CheckboxCellEditor cellEditor = new CheckboxCellEditor();

		IncludedEditingSupport() {
			super(QualityControlTreeViewer.this.treeViewer);
		}

		@Override
		protected boolean canEdit(Object element) {
			return getIncluded(element) != null;
		}

		@Override
		protected CellEditor getCellEditor(Object element) {
			return this.cellEditor;
		}

		@Override
		protected Object getValue(Object element) {
			return getIncluded(element);
		}

		@Override
		protected void setValue(Object element, Object value) {
			boolean include = ((Boolean) value).booleanValue();
			if (element instanceof Well) {
				WellUtils.setManualExcluded((Well) element, include, QualityControlTreeViewer.this.undoContext);
			} else if (element instanceof TargetSampleCombination) {
				WellUtils.setManualExcluded((TargetSampleCombination) element, include,
					QualityControlTreeViewer.this.undoContext);
			}
			QualityControlTreeViewer.this.treeViewer.refresh();
		}
	}
}
