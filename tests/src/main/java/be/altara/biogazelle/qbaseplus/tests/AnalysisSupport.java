package be.altara.biogazelle.qbaseplus.tests;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.model.AbstractComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.AbstractEditorPart;
import be.altara.biogazelle.qbaseplus.eclipse.ui.projectexplorer.ProjectExplorerUtils;
import be.altara.biogazelle.qbaseplus.eclipse.ui.tree.model.EntityNode;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.SemanticsPlugin;
import be.altara.eclipse.ui.treeviewer.model.Node;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorPart;

/** What the Analysis, Stat and Grid checks do as a user: load a demo experiment, reach its nodes, try to open them. */
final class AnalysisSupport {

    static final String OPEN = "be.altara.biogazelle.qbaseplus.eclipse.ui.commands.openNode";

    private AnalysisSupport() {
    }

    /** The node below this demo experiment, loaded first as the explorer's Load Experiment does. */
    static Node node(String experiment, String... path) throws Exception {
        ExplorerSupport.explorer();
        Workbench.ui(() -> {
            for (Project project : SemanticsPlugin.getDefault().getKernel().projects.get()) {
                for (Experiment e : project.experiments.get()) {
                    if (e.name.get().equals(experiment) && !e.loaded.get()) {
                        ProjectExplorerUtils.loadExperiment(e);
                    }
                }
            }
            return null;
        });
        ExplorerSupport.jobs();
        List<String> full = new ArrayList<String>(List.of("Demo project", "Experiments", experiment));
        full.addAll(List.of(path));
        return ExplorerSupport.node(full.toArray(new String[0]));
    }

    /**
     * The Open command on the node opens nothing without a licence (hasLicense); the editor then opens on the node's
     * input as the analysis wizard opens it, past the check.
     */
    static IEditorPart openBehindLicence(EntityNode<?> node, String editorId) throws Exception {
        ExplorerSupport.closeEditors();
        ExplorerSupport.select(node);
        ExplorerSupport.run(OPEN);
        Workbench.settle(500);
        Check.that(!node.hasLicense(), node.getText() + " is licensed");
        Check.equal(null, Workbench.ui(() -> ExplorerSupport.page().getActiveEditor()), "the editor opened unlicensed");
        IEditorPart editor = Workbench.ui(() -> ExplorerSupport.page().openEditor(node.getEditorInput(), editorId));
        Workbench.settle(1000);
        Check.equal(editorId, editor.getEditorSite().getId(), "editor");
        return editor;
    }

    /**
     * The node below "Analysis" of this demo experiment opens behind its licence (openBehindLicence), and the editor's
     * chart shows at least min values; the editors are closed afterwards.
     */
    static void checkChart(String experiment, String nodeName, String editorId, int min, String what) {
        try {
            EntityNode<?> node = (EntityNode<?>) node(experiment, "Analysis", nodeName);
            IEditorPart editor = openBehindLicence(node, editorId);
            List<Double> values = Workbench.ui(() -> chartValues(control(editor)));
            System.out.println(nodeName + " on " + experiment + ": " + values);
            Check.that(values.size() >= min, "the chart shows " + what + ": " + values);
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            ExplorerSupport.closeEditors();
        }
    }

    /** The main composite's control of the editor (a protected part of 001's editors, read here as the editor holds it). */
    static Composite control(IEditorPart editor) throws Exception {
        Method main = AbstractEditorPart.class.getDeclaredMethod("getMainComposite");
        main.setAccessible(true);
        return Workbench.ui(() -> ((AbstractComposite) main.invoke(editor)).getComposite());
    }

    /** The values the charts below this control show (category or XY datasets of every plot). */
    static List<Double> chartValues(Control control) throws Exception {
        List<Double> values = new ArrayList<Double>();
        if (has(control, "getChart") && call(control, "getChart") != null) {
            Object plot = call(call(control, "getChart"), "getPlot");
            int datasets = (Integer) call(plot, "getDatasetCount");
            for (int d = 0; d < datasets; d++) {
                Object dataset = plot.getClass().getMethod("getDataset", int.class).invoke(plot, d);
                if (dataset != null && has(dataset, "getRowCount")) {
                    for (int r = 0; r < (Integer) call(dataset, "getRowCount"); r++) {
                        for (int c = 0; c < (Integer) call(dataset, "getColumnCount"); c++) {
                            add(values, dataset.getClass().getMethod("getValue", int.class, int.class).invoke(dataset, r, c));
                        }
                    }
                } else if (dataset != null && has(dataset, "getSeriesCount")) {
                    for (int s = 0; s < (Integer) call(dataset, "getSeriesCount"); s++) {
                        for (int i = 0; i < (Integer) dataset.getClass().getMethod("getItemCount", int.class).invoke(dataset, s); i++) {
                            add(values, dataset.getClass().getMethod("getYValue", int.class, int.class).invoke(dataset, s, i));
                        }
                    }
                }
            }
        }
        if (control instanceof Composite) {
            for (Control child : ((Composite) control).getChildren()) {
                values.addAll(chartValues(child));
            }
        }
        return values;
    }

    private static void add(List<Double> values, Object value) {
        if (value instanceof Number && Double.isFinite(((Number) value).doubleValue())) {
            values.add(((Number) value).doubleValue());
        }
    }

    private static boolean has(Object o, String method) {
        try {
            o.getClass().getMethod(method);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    private static Object call(Object o, String method) throws Exception {
        return o.getClass().getMethod(method).invoke(o);
    }
}
