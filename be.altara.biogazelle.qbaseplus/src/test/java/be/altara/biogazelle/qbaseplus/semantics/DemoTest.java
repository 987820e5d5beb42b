/*
 * Checks the demo content in two ways. One test fills a fresh kernel with the demo experiments and
 * inspects the resulting project. The other runs KernelDemoFill.main with standard output captured
 * and looks for the four printed matrix headings.
 */
package be.altara.biogazelle.qbaseplus.semantics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.altara.biogazelle.qbaseplus.semantics.demo.KernelDemoFill;
import be.altara.biogazelle.qbaseplus.semantics.enums.CNRQScalingType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.CreateUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * L8: the demo experiments shipped beside KernelDemoFill fill the demo project, each fit for its
 * purpose, and KernelDemoFill.main prints the matrices.
 */
class DemoTest {

    @Test
    void theSixDemoExperimentsFillTheDemoProject() throws Exception {
        // The kernel is new, so the project holds only what the demo fill adds, and the counts
        // below rest on that.
        Project project = KernelDemoFill.fillWithDemoInformationExperiments(CreateUtil.createNewKernel());

        assertEquals(KernelDemoFill.BIOGAZELLE_PROJECT_NAME, project.name.get());
        Map<String, Experiment> experiments = new HashMap<String, Experiment>();
        // Each experiment must report itself loaded, and its name is the failure message, so a
        // failure names the unloaded experiment. Names key the map, so two experiments with the
        // same name would collapse into one entry and fail the size check.
        for (Experiment experiment : project.experiments.get()) {
            assertTrue(experiment.loaded.getboolean(), experiment.name.get());
            experiments.put(experiment.name.get(), experiment);
        }
        assertEquals(KernelDemoFill.DEMO_EXPERIMENTS.length, experiments.size());
        // Each lookup uses a fixed experiment name, so a renamed demo experiment makes get return
        // null and the test fails with a NullPointerException rather than an assertion message.
        assertEquals(5, experiments.get("geNorm pilot experiment").geNormResult.getOrderedTargets().size());
        assertTrue(experiments.get("statistics on quick guide").allSamplePropertyNames.get().size() >= 3);
        assertEquals(CNRQScalingType.POSITIVE_CONTROL, experiments.get("copy number analysis").cnrqScalingType.get());
        assertTrue(experiments.get("microRNA expression profiling").allTargets.get().size() > 10);
    }

    @Test
    void mainPrintsTheMatrices() throws Exception {
        // System.out is swapped for an autoflushing UTF-8 stream and restored in finally, so a
        // failing main does not leave later tests writing into the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            KernelDemoFill.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String text = printed.toString("UTF-8");
        // The leading newline means a heading only counts at the start of a line, so "RQ " is not
        // satisfied by the text inside "NRQ " or "CNRQ ".
        for (String matrix : new String[] {"CQ ", "RQ ", "NRQ ", "CNRQ "}) {
            assertTrue(text.contains("\n" + matrix), matrix);
        }
    }
}
