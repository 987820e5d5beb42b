/*
 * Leaf node shown under a StatisticsNode that, when opened, starts NewStatisticsWizard in a wizard
 * dialog on the workbench shell, with the current selection as input. Opening does nothing unless
 * the licence allows OPEN_STATISTICS_WIZARD. The experiment it provides is the one of its parent
 * StatisticsNode.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.tree;

import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.StatisticsPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.wizard.NewStatisticsWizard;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentProviderNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.OpenLeafNode;
import be.altara.biogazelle.qbaseplus.licensing.constraints.Constraints;
import be.altara.biogazelle.qbaseplus.licensing.constraints.LicensedAction;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.eclipse.ui.WorkbenchUtils;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IWorkbench;

/**
 * Statistics wizard node.
 */
public class StatWizardNode extends OpenLeafNode implements ExperimentProviderNode {

    /**
     * Constructor.
     * 
     * @param parent
     *            The parent node
     */
    public StatWizardNode(StatisticsNode parent) {
        super(parent);
    }

    @Override
    public final StatisticsNode getParent() {
        // The cast holds because the constructor accepts only a StatisticsNode as parent.
        return (StatisticsNode) super.getParent();
    }


    private boolean hasLicense() {
        return Constraints.actionAllowed(LicensedAction.OPEN_STATISTICS_WIZARD);
    }


    // ------------------
    // Icon
    // ------------------

    private static final String ICON_STAT_WIZARD = "icons/full/etool16/statWizard.gif";

    @Override
    public final Image getIcon() {
        return StatisticsPlugin.getDefault().getIconImage(getIconUrl());
    }

    @Override
    public final String getIconUrl() {
        return ICON_STAT_WIZARD;
    }

    // ------------------
    // Text
    // ------------------

    private static final String NODE_TITLE = "Stat wizard";

    @Override
    public final String getText() {
        return NODE_TITLE;
    }
    
    // ------------------
    // Commands
    // ------------------

    @Override
    public void open(IStructuredSelection selection) {
        
        // Without the licence the method returns quietly, with no dialog and no message.
        if (!hasLicense()) {
            return;
        }
        
        NewStatisticsWizard wizard = new NewStatisticsWizard();
        IWorkbench workbench = WorkbenchUtils.activeWindow().getWorkbench();
        // The wizard gets the workbench and selection before the dialog is created and opened, so
        // it sees them when its pages are built.
        wizard.init(workbench, selection);
        WizardDialog wd = new WizardDialog(WorkbenchUtils.shell(), wizard);
        wd.open();
    }

    // ------------------
    // ExperimentProviderNode
    // ------------------

    public Experiment getExperiment() {
        // Delegates to the parent StatisticsNode, which in turn asks its analysis node.
        return getParent().getExperiment();
    }
}
