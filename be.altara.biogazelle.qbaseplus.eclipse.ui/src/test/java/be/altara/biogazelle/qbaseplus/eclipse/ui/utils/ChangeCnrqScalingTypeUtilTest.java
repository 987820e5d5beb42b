/*
 * Checks that ChangeCnrqScalingTypeUtil, given parameters for an experiment already scaled to one
 * chosen sample, switches the scaling to a different chosen sample. The test joins all Eclipse
 * jobs before reading the experiment's scaling sample, so any work the util scheduled as a job has
 * ended by then.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.utils;

import static org.junit.jupiter.api.Assertions.assertSame;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.enums.CNRQScalingType;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.ExperimentUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.CreateUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;

import org.eclipse.core.runtime.jobs.Job;
import org.junit.jupiter.api.Test;

/**
 * C6 and the wizard's scaling page hand the user's choice to ChangeCnrqScalingTypeUtil.
 */
class ChangeCnrqScalingTypeUtilTest {

    @Test
    void scalingToAnotherSampleAppliesTheChosenSample() throws Exception {
        Experiment experiment = CreateUtil.createNewExperiment(
            CreateUtil.createNewProject(CreateUtil.createNewKernel(), "P"), "E");
        ModifyUtil.changeLoaded(experiment, Boolean.TRUE);
        Sample s1 = ModifyUtil.createSample("s1", SampleType.UNKNOWN);
        Sample s2 = ModifyUtil.createSample("s2", SampleType.UNKNOWN);
        ModifyUtil.addSamples(experiment, s1, s2);
        // Starting state is scaling to s1, so the switch to s2 keeps the scaling type and changes
        // only the sample.
        ExperimentUtil.changeCnrqScalingType(experiment, CNRQScalingType.CHOSEN_SAMPLE, s1, null, null);

        CnrqScalingParameters parameters = new CnrqScalingParameters();
        parameters.setExperiment(experiment);
        parameters.setScalingSample(s2);
        parameters.setDestinationScalingtype(CNRQScalingType.CHOSEN_SAMPLE);
        new ChangeCnrqScalingTypeUtil(parameters).handleCnrqScalingTypeChanged();
        // A null family joins every job, and a null monitor reports no progress; this blocks until
        // the job manager has no running or waiting jobs.
        Job.getJobManager().join(null, null);

        // assertSame checks that the experiment now points to the s2 object itself, not to an
        // equal copy.
        assertSame(s2, experiment.cnrqScalingSample.get());
    }
}
