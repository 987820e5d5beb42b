/*
 * Shows one statistics result in an editor. The constructor passes StatisticsResultNode.class to
 * the base class, and createMainComposite builds a StatisticsResultComposite over the result that
 * the base class reads from the editor input. Copy and print requests, and the checks for whether
 * they are possible, all go straight to that main composite, so they act on the composite that
 * createMainComposite returned.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.editors;

import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.SupportCopyEditor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.SupportPrintEditor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.StatisticsResultComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.editors.model.StatisticsResultProviderEditorPart;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.tree.StatisticsResultNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.tree.StatisticsUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.NodeUtils;

import org.eclipse.swt.widgets.Composite;

/**
 * GUI for the Statistics Result.
 * 
 */
public class StatisticsResultEditor
extends StatisticsResultProviderEditorPart<StatisticsResultComposite, StatisticsResultNode>
implements SupportCopyEditor, SupportPrintEditor {

    /**
     * The {@link Editor}ID for the {@link StatisticsResultEditor}.
     */
    public static final String EDITOR_ID = "be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.editors.statisticsResultEditor";

    /**
     * Sole constructor.
     */
    public StatisticsResultEditor() {
        super(StatisticsResultNode.class);
    }

    @Override
    protected StatisticsResultComposite createMainComposite(Composite parent) {
        // The editor passes itself as the owning editor, along with the result that
        // getStatisticsResult takes from the editor input's data model.
        return new StatisticsResultComposite(parent, this, getStatisticsResult());
    }

    // ----------------
    // SupportCopyEditor
    // ----------------

    @Override
    public void copyContentsToClipboard() {
        getMainComposite().copyContentsToClipboard();
    }

    protected String getNodePath() {
        // The path is found in two steps: the tree node for the shown result is looked up from the
        // result, and that node is then handed to NodeUtils.
        return NodeUtils.getNodePath(StatisticsUtils.getStatisticsResultNodeFromStatisticsResult(getStatisticsResult()));
    }

    @Override
    public final boolean canCopy() {
        // Because this method is final, subclasses cannot change whether copying is offered; the
        // answer always comes from the main composite.
        return getMainComposite().canCopy();
    }

    // ----------------
    // SupportPrintEditor
    // ----------------

    /**
     * {@inheritDoc}
     */
    @Override
    public void printContents() {
        getMainComposite().printContents();

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean canPrint() {
        return getMainComposite().canPrint();
    }

}
