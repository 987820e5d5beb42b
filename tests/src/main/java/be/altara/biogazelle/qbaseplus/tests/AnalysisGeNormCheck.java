package be.altara.biogazelle.qbaseplus.tests;

import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;

import java.util.ArrayList;

/**
 * D3: the "geNorm" node of the demo experiment "geNorm pilot experiment" stays closed unlicensed; its editor shows the
 * M and V values of the candidate genes, also when their names hold the characters of the interpretation's markup.
 */
public final class AnalysisGeNormCheck implements Runnable {

    @Override
    public void run() {
        try {
            ExplorerSupport.explorer();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        Workbench.ui(() -> {
            for (Target target : new ArrayList<Target>(WizardDialogs.experiment("geNorm pilot experiment").referenceTargets.get())) {
                ModifyUtil.changeName(target, target.name.get() + " & <1>");
            }
            return null;
        });
        AnalysisSupport.checkChart("geNorm pilot experiment", "geNorm",
                "be.altara.biogazelle.qbaseplus.eclipse.genorm.ui.editors.geNormEditor", 3, "the M and V values of the candidate genes");
    }
}
