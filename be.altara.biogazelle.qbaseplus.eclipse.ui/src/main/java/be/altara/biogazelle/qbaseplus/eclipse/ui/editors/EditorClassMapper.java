/*
 * Keeps one static table from tree-node classes to editor id strings. The static initializer fills
 * it when the class is first loaded, and registerMapping can extend it at run time.
 * getEditorIdByClass reads the same table, so an id registered later is visible to every later
 * lookup. Most ids come from the editors' EDITOR_ID constants, but several are written as literals
 * that must match ids declared outside these classes. Lookups use the exact class object as key,
 * so a subclass of a mapped node class gets no id of its own.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.editors;

import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.AmplificationEfficiencyNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.CnrqMatrixNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.DefaultExperimentCalculationParametersNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.DefaultExperimentQualityControlSettingsNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentCalculationParametersNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentConclusionsNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentPropertiesNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ExperimentQualityControlSettingsNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.InterrunCalibrationNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.NormalizationNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.PlusMinusControlNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ProjectAnnotationsNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ProjectConclusionsNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ReferenceTargetsControlNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.ReplicatesControlNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.RunNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.SampleNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.SampleQualityControlNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.TargetBarChartNode;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.TargetNode;
import be.altara.eclipse.ui.treeviewer.model.LeafNode;

import java.util.HashMap;
import java.util.Map;

/**
 * Only static members are declared; keys are node classes extending LeafNode, and values are plain
 * editor id strings.
 */
public final class EditorClassMapper {

    /**
     * A plain HashMap with no ordering, so each node class holds at most one id. HeatMapNode gets
     * no entry from the static block, so its lookup returns null unless registerMapping adds it.
     */
    private static Map<Class<? extends LeafNode>, String> editorMapping = new HashMap<Class<? extends LeafNode>, String>();

    static {
        // amplificationefficiencies
        editorMapping
                .put(AmplificationEfficiencyNode.class, AmplificationEfficiencyEditor.EDITOR_ID);
        // cnrqmatrix
        editorMapping.put(CnrqMatrixNode.class, CnrqMatrixEditor.EDITOR_ID);
        // defaultexperimentcalculationparameters
        editorMapping.put(DefaultExperimentCalculationParametersNode.class,
                DefaultExperimentCalculationParametersEditor.EDITOR_ID);
        // defaultexperimentqualitycontrolsettings
        editorMapping.put(DefaultExperimentQualityControlSettingsNode.class,
                DefaultExperimentQualityControlSettingsEditor.EDITOR_ID);
        // experimentproperties
        editorMapping.put(ExperimentPropertiesNode.class, ExperimentPropertiesEditor.EDITOR_ID);
        // experimentcalculationparameters
        editorMapping.put(ExperimentCalculationParametersNode.class,
                ExperimentCalculationParametersEditor.EDITOR_ID);
        // experimentqualitycontrolsettings
        editorMapping.put(ExperimentQualityControlSettingsNode.class,
                ExperimentQualityControlSettingsEditor.EDITOR_ID);
        // annotations
        editorMapping.put(ProjectAnnotationsNode.class, ProjectAnnotationsEditor.EDITOR_ID);
        // replicatescontrol
        editorMapping.put(ReplicatesControlNode.class,
                "be.altara.biogazelle.qbaseplus.eclipse.ui.editors.replicatesControlEditor");
        // referencetarget control
        editorMapping.put(ReferenceTargetsControlNode.class,
                "be.altara.biogazelle.qbaseplus.eclipse.ui.editors.referenceTargetsControlEditor");
        // interruncalibration
        editorMapping.put(InterrunCalibrationNode.class, InterrunCalibrationEditor.EDITOR_ID);
        // plusminus control
        editorMapping.put(PlusMinusControlNode.class, PlusMinusControlEditor.EDITOR_ID);
        // run
        editorMapping.put(RunNode.class, "be.altara.biogazelle.qbaseplus.eclipse.ui.editors.runEditor");
        // sample
        editorMapping.put(SampleNode.class, "be.altara.biogazelle.qbaseplus.eclipse.ui.editors.sampleEditor");
        // target
        editorMapping.put(TargetNode.class, "be.altara.biogazelle.qbaseplus.eclipse.ui.editors.targetEditor");
        // normalization
        editorMapping.put(NormalizationNode.class, NormalizationEditor.EDITOR_ID);
        // experimentconclusions
        editorMapping
                .put(ExperimentConclusionsNode.class, ExperimentConclusionEditor.EDITOR_ID);
        // allconclusions
        editorMapping.put(ProjectConclusionsNode.class,
                "be.altara.biogazelle.qbaseplus.eclipse.ui.editors.projectConclusionEditor");
        // targetbarchart
        editorMapping.put(TargetBarChartNode.class,
                "be.altara.biogazelle.qbaseplus.eclipse.ui.editors.targetBarChartEditor");
        // samplequalitycontrol
        editorMapping.put(SampleQualityControlNode.class,
                "be.altara.biogazelle.qbaseplus.eclipse.ui.editors.sampleQualityControlEditor");
    }

    /**
     * Adds an entry or, because HashMap.put replaces, overwrites the id already stored for that
     * class, including one set in the static block. For example, registering TargetNode.class with
     * a new id makes every later lookup for TargetNode return that id.
     */
    public static void registerMapping(Class<? extends LeafNode> nodeClass, String editorId) {
        editorMapping.put(nodeClass, editorId);
    }

    /**
     * Returns null for a class with no entry, such as a LeafNode subclass that was never
     * registered, so callers have to handle a missing editor id.
     */
    public static String getEditorIdByClass(Class<? extends LeafNode> nodeClass) {
        return editorMapping.get(nodeClass);
    }
}
