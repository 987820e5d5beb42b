/*
 * Runs each refusing edit check against a two-target, two-sample experiment. Each refused edit
 * must throw IllegalEditException and leave a probed value unchanged. A second test renames two
 * custom sample properties, one with no value on any sample, and then serializes the experiment
 * through the experiment XStream.
 */
package be.altara.biogazelle.qbaseplus.semantics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import be.altara.biogazelle.qbaseplus.semantics.util.data.ExperimentUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.CreateUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;
import be.altara.biogazelle.qbaseplus.xstream.ExperimentIO;

import java.util.Arrays;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.beedraz.semantics_II.IllegalEditException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/**
 * The edit checks refuse bad input with IllegalEditException and leave the model as it was; good
 * input leaves nothing the views or the experiment file cannot take.
 */
class EditChecksTest {

    @Test
    void badInputIsRefusedAndNothingChanges() throws Exception {
        // Reference R and target T over samples s1 and s2; every cell has a Cq, so each
        // target-sample pair has exactly one well.
        Experiment e = Model.experiment(new String[] {"*R", "T"}, new String[] {"s1", "s2"},
            new double[][] {{20, 20}, {22, 22}});
        Well well = Model.tsc(e, "T", "s1").wells.get().iterator().next();
        Sample s2 = Model.sample(e, "s2");
        ModifyUtil.addSampleProperty(e, "p");
        ModifyUtil.addSampleProperty(e, "q");
        Project project = e.getProject();

        // Each entry pairs a refused edit with a probe read before and after it. LinkedHashMap
        // keeps insertion order, so the index in the failure message counts checks in the order
        // they are put. Each lambda is a distinct key, so no entry replaces another.
        Map<Executable, Callable<Object>> refused = new LinkedHashMap<Executable, Callable<Object>>();
        refused.put(() -> ModifyUtil.changeName(e, "a/b"), () -> e.name.get());
        // Renaming s2 to s1 would give two samples the same name.
        refused.put(() -> ModifyUtil.changeName(s2, "s1"), () -> s2.name.get());
        // Renaming T to R would clash with the reference target's name.
        refused.put(() -> ModifyUtil.changeName(Model.target(e, "T"), "R"), () -> Model.target(e, "T").name.get());
        refused.put(() -> ModifyUtil.changeCqValue(well, -1.0), () -> well.cq.get());
        // s2 was created as an UNKNOWN sample by Model.experiment.
        refused.put(() -> ModifyUtil.changeQuantity(5.0, s2), () -> s2.quantity.get());
        refused.put(() -> ModifyUtil.changeTechnicalReproducability(e.qcSettings, -0.1),
            () -> e.qcSettings.technicalReproducability.get());
        // Renaming p onto the existing property q; the probe is the number of property names.
        refused.put(() -> ExperimentUtil.renameSampleProperty(e, "p", "q"), () -> e.allSamplePropertyNames.get().size());
        // Creates a second project with the existing project's name; the probe is the kernel's
        // project count.
        refused.put(() -> CreateUtil.createNewProject((Kernel) project.kernel.getOne(), project.name.get()),
            () -> ((Kernel) project.kernel.getOne()).projects.get().size());

        int index = 0;
        for (Map.Entry<Executable, Callable<Object>> entry : refused.entrySet()) {
            // The probe runs before the edit so that a value changed by a refused edit shows in
            // the equality check. The index advances only in the second message, so both messages
            // of one entry carry the same number.
            Object before = entry.getValue().call();
            assertThrows(IllegalEditException.class, entry.getKey(), "check " + index);
            assertEquals(before, entry.getValue().call(), "check " + index++);
        }
    }

    @Test
    void aCustomSamplePropertyWithoutValuesIsListedAndRenamedWithoutNulls() throws Exception {
        Experiment e = Model.experiment(new String[] {"*R", "T"}, new String[] {"s1", "s2"},
            new double[][] {{20, 20}, {22, 22}});
        // p gets no value on any sample, and q gets a value only on s1.
        ModifyUtil.addSampleProperty(e, "p");
        ModifyUtil.addSampleProperty(e, "q");
        ModifyUtil.setSampleProperty(Model.sample(e, "s1"), "q", "x");

        // the sample properties grid offers these values in its combo
        assertEquals(Arrays.asList("x"), e.getAllSamplePropertyValues("q", true));

        // The property without values is renamed first. Afterwards the listing must still hold
        // only x, with no null for s2, which has no value.
        ExperimentUtil.renameSampleProperty(e, "p", "r");
        ExperimentUtil.renameSampleProperty(e, "q", "s");

        assertEquals(Arrays.asList("x"), e.getAllSamplePropertyValues("s", true));
        // as the experiment is saved
        new ExperimentIO().getExperimentXStream().toXML(e);
    }
}
