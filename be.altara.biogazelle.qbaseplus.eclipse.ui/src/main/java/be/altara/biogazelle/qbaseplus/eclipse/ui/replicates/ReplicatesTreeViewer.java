/*
 * Shows the replicate groups of an experiment as a lazy two-level tree: the root input is a list
 * of TargetSampleCombination groups, and each group's children are its wells. refreshContents
 * picks the groups that match the current ReplicatesSelection, sorts them and hands them to the
 * base viewer. The inner content provider then fills rows only when the tree asks for them.
 * setUserSelection changes the filter and queues a refresh on the UI thread.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.replicates;

import be.altara.biogazelle.qbaseplus.eclipse.ui.qualitycontrol.QualityControlTreeViewer;
import be.altara.biogazelle.qbaseplus.exportstrategy.TargetSampleCombinationComparator;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;
import be.altara.biogazelle.qbaseplus.semantics.Well;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ILazyTreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public final class ReplicatesTreeViewer
    extends QualityControlTreeViewer<ReplicatesSelection> {

  /**
   * Starts on FAILING, so a new viewer lists only groups that fail the replicates control.
   */
  private ReplicatesSelection replicatesSelection = ReplicatesSelection.FAILING;

  public ReplicatesTreeViewer(Composite parent, IUndoContext undoContext,
                              Experiment experiment) {
    super(parent, undoContext, experiment);

    createColumns();
    initTreeViewer();
    // Runs after the field initializers, so the first load already uses FAILING.
    refreshContents();
  }

   @Override
  protected IContentProvider createTreeViewerContentProvider(TreeViewer treeViewer) {
    return new ReplicatesTreeContentProvider ( treeViewer );
  }

  /**
   * The tree requests one child at a time through updateElement and child counts through
   * updateChildCount; the provider answers by calling replace and setChildCount on the viewer.
   */
  private class ReplicatesTreeContentProvider implements ILazyTreeContentProvider{

    private TreeViewer treeViewer;

    public ReplicatesTreeContentProvider(TreeViewer treeViewer){
      this.treeViewer = treeViewer;
    }

    public void dispose() {
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    }

    public Object getParent(Object element) {
      // we don't need to get the parent of an element
      return null;
    }

    public void updateElement(Object parent, int index) {
      if(parent instanceof TargetSampleCombination){
        TargetSampleCombination replicateGroup = (TargetSampleCombination) parent;
        // Copied into a list so a well can be picked by index; the iteration order of the group's
        // wells sets the row order.
        List<Well> replicates = new ArrayList<Well>(replicateGroup.wells.get());
        if(index<replicates.size()){
          this.treeViewer.replace(parent, index, replicates.get(index));
          // Zero children marks each well row as a leaf, so it shows no expander.
          this.treeViewer.setChildCount(replicates.get(index), 0);
        }
        return;
      }

      // A List parent is the root input. Each group row gets its well count as its child count, so
      // its wells load only when it is expanded.
      if(parent instanceof List<?>){
        List<TargetSampleCombination> replicateGroups = (List<TargetSampleCombination>) parent;
        if(index<replicateGroups.size()){
          TargetSampleCombination replicateGroup = replicateGroups.get(index);
          this.treeViewer.replace(parent, index, replicateGroup);
          this.treeViewer.setChildCount(replicateGroup, replicateGroup.wells.get().size());

        }
        return;
      }
    }

    public void updateChildCount(Object element, int currentChildCount) {
      if(element instanceof List<?>){
        List<?> replicateGroups = (List<?>)element;
        // Only the root list reports its size here, and the viewer is told only when the count
        // changed; group counts are set in updateElement.
        if(replicateGroups.size()!= currentChildCount ){
          this.treeViewer.setChildCount(element,replicateGroups.size() );
        }
      }
    }
  }

  @Override
  protected void refreshContents() {
    List<TargetSampleCombination> targetSampleCombinations = new ArrayList<TargetSampleCombination>();

    // If the selection matches none of the three values, an empty list is passed on.
    if (getSelection() ==ReplicatesSelection.ALL) {
      targetSampleCombinations.addAll(Lists
          .newArrayList(getExperiment().notEmptyTargetSampleCombinations.get()));
    }
    else if (getSelection() == ReplicatesSelection.FAILING) {
        targetSampleCombinations.addAll(Lists.newArrayList(getExperiment().targetSampleCombinationsFailingReplicatesControl.get()));
    }
    else if (getSelection() ==ReplicatesSelection.EXCLUDED) {
        targetSampleCombinations.addAll(Lists.newArrayList(getExperiment().notEmptyExcludedTargetSampleCombinations.get()));
    }

    Collections.sort(targetSampleCombinations, new TargetSampleCombinationComparator());

    setTargetSampleCombinations(targetSampleCombinations);
  }

    @Override
    public void setUserSelection(ReplicatesSelection replicatesSelection) {
      // Picking the current selection again does nothing; a refresh happens only on a real change.
      if(this.replicatesSelection != replicatesSelection) {
        this.replicatesSelection = replicatesSelection;
        // With no experiment only the field changes. Otherwise the reload is queued with asyncExec
        // and runs later on the UI thread, not inside this call.
        if(getExperiment() != null) {
          Display.getDefault().asyncExec(new Runnable() {

            public void run() {
              refreshContents();
            }
          });
        }
      }
    }

  @Override
  public final ReplicatesSelection getSelection() {
    return replicatesSelection;
  }

  @Override
  protected String getPopupMenuId() {
    return "be.altara.biogazelle.qbaseplus.eclipse.ui.editors.replicatesControlEditor";
  }

  @Override
  protected boolean showCheckBoxColumn() {
    return true;
  }

  /**
   * Same id that getPopupMenuId returns, for callers outside the viewer.
   */
  public static final String POPUP_MENU_ID = "be.altara.biogazelle.qbaseplus.eclipse.ui.editors.replicatesControlEditor";

}
