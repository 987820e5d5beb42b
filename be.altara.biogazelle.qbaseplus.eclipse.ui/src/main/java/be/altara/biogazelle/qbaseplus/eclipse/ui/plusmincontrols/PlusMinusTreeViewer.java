/*
 * Shows a two-level tree of an experiment's target-sample combinations with their wells beneath,
 * the list chosen by a PlusMinusSelection. refreshContents picks one of four experiment
 * collections for the current selection, sorts a copy and hands it to the superclass through
 * setTargetSampleCombinations. The private content provider receives that list as viewer input and
 * lists it as top-level elements. The same selection also drives getChildren, which narrows the
 * wells shown under a combination in the two failing modes. Changing the selection schedules a
 * refresh on the UI thread.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.plusmincontrols;

import be.altara.biogazelle.qbaseplus.eclipse.ui.qualitycontrol.QualityControlTreeViewer;
import be.altara.biogazelle.qbaseplus.exportstrategy.TargetSampleCombinationComparator;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;
import be.altara.biogazelle.qbaseplus.semantics.Well;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * PlusMinusTreeViewer is a viewer which can show all kind of lists of {@link TargetSampleCombination}s.
 * The lists which can be shown depend on the {@link PlusMinusSelection}.
 *
 */
public final class PlusMinusTreeViewer extends QualityControlTreeViewer<PlusMinusSelection> {

	/** The popup menu id. */
	public static final String POPUP_MENU_ID = "be.altara.biogazelle.qbaseplus.eclipse.ui.editors.normalizationEditor";

	/** The user selection. */
	private PlusMinusSelection plusMinusSelection;

	/**
	 * Constructor.
	 *
	 * @param parent
	 *            The parent widget.
	 * @param experiment
	 *            The experiment.
	 */
	public PlusMinusTreeViewer(final Composite parent, final Experiment experiment) {
		super(parent, experiment);
		// Set before refreshContents runs, because that method reads getSelection to choose which
		// combinations to load.
		this.plusMinusSelection = PlusMinusSelection.FAILING_POSITIVES;
		createColumns();
		initTreeViewer();
		refreshContents();
	}

	@Override
	protected IContentProvider createTreeViewerContentProvider(final TreeViewer treeViewer) {
		return new PlusMinusTreeViewerContentProvider();
	}

	@Override
	protected void refreshContents() {
		Collection<TargetSampleCombination> targetSampleCombinations = new ArrayList<TargetSampleCombination>();
		// A null selection matches no branch and leaves the empty list, so the viewer gets no
		// combinations.
		if (this.getSelection() == PlusMinusSelection.ALL_POSITIVES) {
			targetSampleCombinations = Lists.newArrayList(this.getExperiment().targetSampleCombinationsWithPositiveWells.get());
		} else if (this.getSelection() == PlusMinusSelection.ALL_NEGATIVES) {
			targetSampleCombinations = Lists.newArrayList(this.getExperiment().targetSampleCombinationsWithNegativeWells.get());
		} else if (this.getSelection() == PlusMinusSelection.FAILING_NEGATIVES) {
			targetSampleCombinations = Lists.newArrayList(this.getExperiment().targetSampleCombinationsFailingWellNegatives.get());
		} else if (this.getSelection() == PlusMinusSelection.FAILING_POSITIVES) {
			targetSampleCombinations = Lists.newArrayList(this.getExperiment().targetSampleCombinationsFailingWellPositives.get());
		}
		// The cast holds because both the initial value and Lists.newArrayList produce an
		// ArrayList, and sorting this copy leaves the experiment's collections untouched.
		Collections.sort((List<TargetSampleCombination>) targetSampleCombinations, new TargetSampleCombinationComparator());
		this.setTargetSampleCombinations(targetSampleCombinations);
	}

	@Override
	public void setUserSelection(final PlusMinusSelection userSelection) {
		// Re-selecting the current value does nothing. Otherwise the refresh is queued with
		// asyncExec on the default display, so it runs later on the UI thread and this call
		// returns at once.
		if (this.plusMinusSelection != userSelection) {
			this.plusMinusSelection = userSelection;
			// With no experiment, the new selection is only stored and takes effect at the next
			// refreshContents.
			if (this.getExperiment() != null) {
				Display.getDefault().asyncExec(new Runnable() {

					@Override
					public void run() {
						refreshContents();
					}
				});
			}
		}
	}

	@Override
	protected PlusMinusSelection getSelection() {
		return this.plusMinusSelection;
	}

	@Override
	protected String getPopupMenuId() {
		return POPUP_MENU_ID;
	}

	/**
	 * PlusMinusTreeViewerContentProvider is the content provider for the tree viewer.
	 *
	 */
	private class PlusMinusTreeViewerContentProvider implements ITreeContentProvider {

		/**
		 * The list of TargetSampleCombinations which is set as input of the tree viewer.
		 */
		private Collection<TargetSampleCombination> targetSampleCombinations;

		@Override
		public void dispose() {
			// NOP
		}

		@Override
		public void inputChanged(final Viewer viewer, final Object oldInput, final Object newInput) {
			// getElements returns this stored collection and ignores its own argument.
			this.targetSampleCombinations = (Collection<TargetSampleCombination>) newInput;

		}

		@Override
		public Object getParent(final Object element) {
			return null;
		}

		@Override
		public Object[] getElements(final Object inputElement) {
			return this.targetSampleCombinations.toArray();
		}

		@Override
		public Object[] getChildren(final Object parentElement) {
			// Wells are copied into a HashSet, so duplicates drop out and their order under a
			// combination is unspecified.
			if (parentElement instanceof TargetSampleCombination) {
				final Collection<Well> wells = new HashSet<Well>();
				final TargetSampleCombination targetSampleCombination = (TargetSampleCombination) parentElement;
				if (PlusMinusTreeViewer.this.getSelection() == PlusMinusSelection.FAILING_POSITIVES) {
					// Collections2.filter keeps a well only when the predicate returns true, so
					// only wells whose positiveControl flag reads false are listed here.
					wells.addAll(Collections2.filter(targetSampleCombination.wells.get(), new FilterPositiveControl()));
				} else if (PlusMinusTreeViewer.this.getSelection() == PlusMinusSelection.FAILING_NEGATIVES) {
					// Same rule for negatives: only wells whose negativeControl flag reads false
					// are kept.
					wells.addAll(Collections2.filter(targetSampleCombination.wells.get(), new FilterNegativeControl()));
				} else {
					wells.addAll(targetSampleCombination.wells.get());
				}
				return wells.toArray();
			}
			// Wells are leaves, so any other element gets null children, matching hasChildren.
			return null;
		}

		@Override
		public boolean hasChildren(final Object element) {
			// True for every combination, even one whose filtered wells turn out empty, so such a
			// node still shows an expand marker.
			return element instanceof TargetSampleCombination;
		}

		/**
		 * FilterPositiveControl is a Predicate to filter Wells where the positiveControl is not set.
		 *
		 */
		private class FilterPositiveControl implements Predicate<Well> {

			@Override
			public boolean apply(final Well well) {
				return !well.positiveControl.getboolean();
			}
		}

		/**
		 * FilterNegativeControl is a Predicate to filter Wells where the negativeControl is not set.
		 *
		 */
		private class FilterNegativeControl implements Predicate<Well> {

			@Override
			public boolean apply(final Well well) {
				return !well.negativeControl.getboolean();
			}
		}
	}
}
