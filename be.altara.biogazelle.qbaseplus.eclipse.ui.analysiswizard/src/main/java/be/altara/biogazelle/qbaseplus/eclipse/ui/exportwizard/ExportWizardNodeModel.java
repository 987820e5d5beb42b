/*
 * Defines the fixed set of export choices shown on the export selection page, in display order:
 * experiment, raw data, RDML project, CNRQ result table, samples, targets, normalization factors,
 * amplification efficiencies, replicates, reference target stabilities and statistics result.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.exportwizard;

import be.altara.biogazelle.qbaseplus.eclipse.ui.exportwizard.nodes.ExportAmplificationEfficienciesWizardNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.exportwizard.nodes.ExportCnrqMatrixWizardNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.exportwizard.nodes.ExportExperimentWizardNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.exportwizard.nodes.ExportNormalizationFactorsWizardNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.exportwizard.nodes.ExportRDMLWizardNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.exportwizard.nodes.ExportRawDataWizardNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.exportwizard.nodes.ExportReferenceTargetStabilitiesWizardNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.exportwizard.nodes.ExportReplicatesWizardNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.exportwizard.nodes.ExportSamplesWizardNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.exportwizard.nodes.ExportStatisticsResultWizardNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.exportwizard.nodes.ExportTargetsWizardNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.exportwizard.nodes.ExportWizardNode;

import com.google.common.collect.ImmutableList;

public final class ExportWizardNodeModel {

    /**
     * Each call creates new node instances in an immutable list, so nodes from separate calls are
     * distinct objects. The content provider calls this on every getElements, and changing the
     * argument order below changes the order of the tree.
     */
    public ImmutableList<ExportWizardNode> getCategories() {
        ImmutableList<ExportWizardNode> categories = ImmutableList.of(
            new ExportExperimentWizardNode(),
            new ExportRawDataWizardNode(),
            new ExportRDMLWizardNode(),
            new ExportCnrqMatrixWizardNode(),
            new ExportSamplesWizardNode(),
            new ExportTargetsWizardNode(),
            new ExportNormalizationFactorsWizardNode(),
            new ExportAmplificationEfficienciesWizardNode(),
            new ExportReplicatesWizardNode(),
            new ExportReferenceTargetStabilitiesWizardNode(),
            new ExportStatisticsResultWizardNode());
        return categories;
    }

}
