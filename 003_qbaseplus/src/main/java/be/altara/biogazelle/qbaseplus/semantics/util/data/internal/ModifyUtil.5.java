package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;

import be.altara.biogazelle.qbaseplus.CalculationControlled;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.InterrunCalibrator;
import be.altara.biogazelle.qbaseplus.semantics.Machine;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.enums.RunType;
import be.altara.biogazelle.qbaseplus.semantics.showsample.ShowSample;
import be.altara.biogazelle.qbaseplus.semantics.showsample.ShowSampleEdit;
import java.util.Date;

import org.beedraz.semantics_II.EditStateException;
import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.expression.association.set.BidirToManyBeed;
import org.beedraz.semantics_II.expression.association.set.BidirToOneEdit;
import org.beedraz.semantics_II.expression.bool.BooleanEdit;
import org.beedraz.semantics_II.expression.collection.map.MapEdit;
import org.beedraz.semantics_II.expression.date.DateEdit;
import org.beedraz.semantics_II.expression.enumeration.EnumEdit;
import org.beedraz.semantics_II.expression.number.real.double64.DoubleEdit;
import org.beedraz.semantics_II.expression.string.StringEdit;

/**
 * Static helpers that change semantic beans only through edits. Each xxxEdit method builds an edit
 * with its goal set but does not perform it, so callers can combine or delay it. Each changeXxx
 * method builds and performs that edit at once.
 */
public class ModifyUtil {

    @CalculationControlled
    public static void changeShowSample(Sample sample, ShowSample showSample) throws IllegalEditException {
        // IllegalEditException from perform propagates to the caller when the goal is rejected.
        // EditStateException is not expected, because the edit was just created and has never been
        // performed.
        try {
            showSampleEdit(sample, showSample).perform();
        } catch (EditStateException e) {
            assert false : "Shouldn't happen";
        }
    }

    public static ShowSampleEdit showSampleEdit(Sample sample, ShowSample showSample) {
        assert sample != null;
        ShowSampleEdit showSampleEdit;
        // The edit is freshly constructed, so setGoal is not expected to find it in a wrong state.
        // With assertions disabled this method returns null in that case.
        try {
            showSampleEdit = new ShowSampleEdit(sample.showSample);
            showSampleEdit.setGoal(showSample);
        } catch (EditStateException exception) {
            assert false : "Should not happen";
            return null;
        }
        return showSampleEdit;
    }

    @CalculationControlled
    public static void changeExcluded(Sample sample, Boolean excluded) throws IllegalEditException {
        try {
            excludedEdit(sample, excluded).perform();
        } catch (EditStateException e) {
            assert false : "Shouldn't happen";
        }
    }

    public static BooleanEdit excludedEdit(Sample sample, Boolean excluded) {
        assert sample != null;
        BooleanEdit excludedEdit;
        try {
            excludedEdit = new BooleanEdit(sample.excluded);
            excludedEdit.setGoal(excluded);
        } catch (EditStateException exception) {
            assert false : "Should not happen";
            return null;
        }
        return excludedEdit;
    }

    @CalculationControlled
    public static void setSampleProperty(Sample sample, String name, String value) throws IllegalEditException {
        try {
            addSamplePropertyEdit(sample, name, value).perform();
        } catch (EditStateException e) {
            assert false : "Shouldn't happen";
        }
    }

    @CalculationControlled
    public static void removeSampleProperty(Sample sample, String name) throws IllegalEditException {
        try {
            removeSamplePropertyEdit(sample, name).perform();
        } catch (EditStateException e) {
            assert false : "Shouldn't happen";
        }
    }

    @CalculationControlled
    public static void renameSampleProperty(Sample sample, String oldName, String newName) throws IllegalEditException {
        try {
            // one edit that adds the value under the new name and drops the old name
            MapEdit<String, String> propertyEdit = addSamplePropertyEdit(sample, newName,
                    sample.properties.get().get(oldName));
            // The old key is queued on the same edit as the new one, so a single perform applies
            // both changes. The value is read before the edit is built, so whatever the lookup
            // yields for a missing oldName is what gets stored under newName.
            propertyEdit.addElementToRemove(oldName, null);
            propertyEdit.perform();
        } catch (EditStateException e) {
            assert false : "Shouldn't happen";
        }
    }

    /**
     * The returned edit only queues the addition. Callers may add more changes to it before
     * performing it, as renameSampleProperty does.
     */
    public static MapEdit<String, String> addSamplePropertyEdit(Sample sample, String name, String value) {
        assert sample != null;
        try {
            MapEdit<String, String> propertiesSetter = new MapEdit<String, String>(sample.properties);
            propertiesSetter.addElementToAdd(name, value);
            return propertiesSetter;
        } catch (EditStateException exception) {
            assert false : "Should not happen";
            return null;
        }
    }

    public static MapEdit<String, String> removeSamplePropertyEdit(Sample sample, String name) {
        assert sample != null;
        try {
            MapEdit<String, String> propertiesSetter = new MapEdit<String, String>(sample.properties);
            // The key is queued for removal with a null value, as renameSampleProperty also does.
            propertiesSetter.addElementToRemove(name, null);
            return propertiesSetter;
        } catch (EditStateException exception) {
            assert false : "Should not happen";
            return null;
        }
    }

    public static void changeQuantityPositiveControl(Sample sample, Double quantityPositiveControl)
            throws IllegalEditException {
        try {
            quantityPositiveControlEdit(sample, quantityPositiveControl).perform();
        } catch (EditStateException e) {
            assert false : "Shouldn't happen";
        }
    }

    public static DoubleEdit quantityPositiveControlEdit(Sample sample, Double quantityPositiveControl) {
        assert sample != null;
        try {
            DoubleEdit quantityPositiveControlEdit = new DoubleEdit(sample.quantityPositiveControl);
            quantityPositiveControlEdit.setGoal(quantityPositiveControl);
            return quantityPositiveControlEdit;
        } catch (EditStateException exception) {
            assert false : "Should not happen";
            return null;
        }
    }

    @CalculationControlled
    public static void changeExperiment(Sample sample, Experiment experiment) throws IllegalEditException {
        try {
            experimentEdit(sample, experiment).perform();
        } catch (EditStateException e) {
            assert false : "Shouldn't happen";
        }
    }

    public static BidirToOneEdit<Experiment, Sample> experimentEdit(Sample sample, Experiment experiment) {
        assert sample != null;
        try {
            BidirToManyBeed<Experiment, Sample> newBeed = null;
            // A null experiment leaves the goal null, so performing the edit detaches the sample
            // from any experiment.
            if (experiment != null) {
                newBeed = experiment.samples;
            }
            BidirToOneEdit<Experiment, Sample> experimentEdit = new BidirToOneEdit<Experiment, Sample>(
                    sample.experiment);
            experimentEdit.setGoal(newBeed);
            return experimentEdit;
        } catch (EditStateException exception) {
            assert false : "Should not happen";
            return null;
        }
    }

    @CalculationControlled
    public static void changeInterrunCalibrator(Sample sample, InterrunCalibrator ic) throws IllegalEditException {
        try {
            interrunCalibratorEdit(sample, ic).perform();
        } catch (EditStateException e) {
            assert false : "Shouldn't happen";
        }
    }

    private static BidirToOneEdit<InterrunCalibrator, Sample> interrunCalibratorEdit(Sample sample,
            InterrunCalibrator ic) {
        assert sample != null;
        try {
            BidirToManyBeed<InterrunCalibrator, Sample> newIc = null;
            // A null calibrator leaves the goal null, which detaches the sample;
            // removeInterrunCalibrator relies on this.
            if (ic != null) {
                newIc = ic.samples;
            }
            BidirToOneEdit<InterrunCalibrator, Sample> icEdit = new BidirToOneEdit<InterrunCalibrator, Sample>(
                    sample.interrunCalibrator);
            icEdit.setGoal(newIc);
            return icEdit;
        } catch (EditStateException exception) {
            assert false : "Should not happen";
            return null;
        }
    }

    @CalculationControlled
    public static void removeInterrunCalibrator(Sample sample) throws IllegalEditException {
        try {
            interrunCalibratorEdit(sample, null).perform();
        } catch (EditStateException e) {
            assert false : "Shouldn't happen";
        }
    }

    /**
     * The run type is not set here, so a run made this way keeps the run type its constructor gave
     * it.
     */
    public static Run createRun(String name) throws IllegalEditException {
        // The name is set through an edit, so a rejected name throws IllegalEditException and the
        // new run is never returned.
        Run result = new Run();
        changeName(result, name);
        return result;
    }

    public static Run createRun(String name, Long nbColumns, Long nbRows) throws IllegalEditException {
        // Dimensions are stored directly on the run and not through edits; only the name and run
        // type go through edits.
        Run run = createRun(name);
        run.setNumberOfColumns(nbColumns);
        run.setNumberOfRows(nbRows);
        // The run type is only set when both dimensions are known; with either one null the run
        // keeps its current type. Only the column count picks the type: 1 column with 72 rows
        // gives ROTOR, while 12 columns with 8 rows gives RECTANGLE.
        if (nbColumns != null && nbRows != null) {
            if (nbColumns.longValue() == 1) {
                changeRunType(run, RunType.ROTOR);
            } else {
                changeRunType(run, RunType.RECTANGLE);
            }
        }
        return run;
    }

    public static void changeName(Run run, String name) throws IllegalEditException {
        try {
            nameEdit(run, name).perform();
        } catch (EditStateException e) {
            assert false : "Shouldn't happen";
        }
    }

    public static StringEdit nameEdit(Run run, String name) {
        assert run != null;
        try {
            StringEdit stringEdit = new StringEdit(run.name);
            stringEdit.setGoal(name);
            return stringEdit;
        } catch (EditStateException exception) {
            assert false : "Should not happen";
            return null;
        }
    }

    public static void changeRunType(Run run, RunType runType) throws IllegalEditException {
        try {
            runTypeEdit(run, runType).perform();
        } catch (EditStateException e) {
            assert false : "Shouldn't happen";
        }
    }

    public static EnumEdit<RunType> runTypeEdit(Run run, RunType runType) {
        assert run != null;
        try {
            EnumEdit<RunType> runTypeEdit = new EnumEdit<RunType>(run.runType);
            runTypeEdit.setGoal(runType);
            return runTypeEdit;
        } catch (EditStateException exception) {
            assert false : "Should not happen";
            return null;
        }
    }

    public static void changeDate(Run run, Date date) throws IllegalEditException {
        // run must not be null; the same check is repeated in dateEdit.
        assert run != null;
        try {
            dateEdit(run, date).perform();
        } catch (EditStateException exception) {
            assert false : "Shouldn't happen";
        }
    }

    public static DateEdit dateEdit(Run run, Date date) {
        assert run != null;
        try {
            DateEdit dateSetter = new DateEdit(run.date);
            dateSetter.setGoal(date);
            return dateSetter;
        } catch (EditStateException exception) {
            assert false : "Should not happen";
            return null;
        }
    }

    public static void changeMachine(Run run, Machine machine) throws IllegalEditException {
        assert run != null;
        try {
            machineEdit(run, machine).perform();
        } catch (EditStateException exception) {
            assert false : "Shouldn't happen";
        }
    }

    public static BidirToOneEdit<Machine, Run> machineEdit(Run run, Machine machine) {
        assert run != null;
        try {
            BidirToManyBeed<Machine, Run> newMachine = null;
            // A null machine leaves the goal null, which detaches the run; removeMachine relies on
            // this.
            if (machine != null) {
                newMachine = machine.runs;
            }
            BidirToOneEdit<Machine, Run> machineSetter = new BidirToOneEdit<Machine, Run>(
                    run.machine);
            machineSetter.setGoal(newMachine);
            return machineSetter;
        } catch (EditStateException exception) {
            assert false : "Should not happen";
            return null;
        }
    }

    public static void removeMachine(Run run) throws IllegalEditException {
        // Same as changeMachine with a null machine: the run is detached from its machine.
        changeMachine(run, null);
    }

    public static void changeExperiment(Run run, Experiment experiment) throws IllegalEditException {
        try {
            experimentEdit(run, experiment).perform();
        } catch (EditStateException e) {
            assert false : "Shouldn't happen";
        }
    }

    public static BidirToOneEdit<Experiment, Run> experimentEdit(Run run, Experiment experiment) {
        assert run != null;
        try {
            BidirToManyBeed<Experiment, Run> newExperiment = null;
            // A null experiment leaves the goal null, so the run ends up without an experiment.
            if (experiment != null) {
                newExperiment = experiment.runs;
            }
            BidirToOneEdit<Experiment, Run> experimentEdit = new BidirToOneEdit<Experiment, Run>(
                    run.experiment);
            experimentEdit.setGoal(newExperiment);
            return experimentEdit;
        } catch (EditStateException exception) {
            assert false : "Should not happen";
            return null;
        }
    }

    public static InterrunCalibrator createInterrunCalibrator(String name) throws IllegalEditException {
        // As with createRun, a rejected name throws IllegalEditException and the calibrator is not
        // returned.
        InterrunCalibrator interrunCalibrator = new InterrunCalibrator();
        changeName(interrunCalibrator, name);
        return interrunCalibrator;
    }

    public static void changeName(InterrunCalibrator interrunCalibrator, String name) throws IllegalEditException {
        try {
            nameEdit(interrunCalibrator, name).perform();
        } catch (EditStateException exception) {
            assert false : "Should not happen";
        }
    }

    public static StringEdit nameEdit(InterrunCalibrator interrunCalibrator, String name) {
        assert interrunCalibrator != null;
        try {
            StringEdit stringEdit = new StringEdit(interrunCalibrator.name);
            stringEdit.setGoal(name);
            return stringEdit;
        } catch (EditStateException exception) {
            assert false : "Should not happen";
            return null;
        }
    }

    @CalculationControlled
    public static void changeExperiment(InterrunCalibrator interrunCalibrator, Experiment experiment)
        throws IllegalEditException {
        try {
            experimentEdit(interrunCalibrator, experiment).perform();
        } catch (EditStateException e) {
            assert false : "Shouldn't happen";
        }
    }

    public static BidirToOneEdit<Experiment, InterrunCalibrator> experimentEdit(InterrunCalibrator interrunCalibrator,
            Experiment experiment) {
        assert interrunCalibrator != null;
        try {
            BidirToManyBeed<Experiment, InterrunCalibrator> newCalibrators = null;
            // A null experiment leaves the goal null, which detaches the calibrator;
            // removeExperiment relies on this.
            if (experiment != null) {
                newCalibrators = experiment.interrunCalibrators;
            }
            BidirToOneEdit<Experiment, InterrunCalibrator> experimentEdit = new BidirToOneEdit<Experiment, InterrunCalibrator>(
                    interrunCalibrator.experiment);
            experimentEdit.setGoal(newCalibrators);
            return experimentEdit;
        } catch (EditStateException exception) {
            assert false : "Should not happen";
            return null;
        }
    }

    @CalculationControlled
    public static void removeExperiment(InterrunCalibrator interrunCalibrator) throws IllegalEditException {
        // Same as changeExperiment with a null experiment: the calibrator is detached from its
        // experiment.
        changeExperiment(interrunCalibrator, null);
    }

    /**
     * @param interrunCalibrator
     *            The interrunCalibrator
     * @param samples
     *            The samples
     * @throws IllegalEditException
     */
    public static void addSamples(InterrunCalibrator interrunCalibrator, Sample... samples)
        throws IllegalEditException {
        assert samples != null;
        // Each sample gets its own edit, performed in array order. If one edit throws
        // IllegalEditException, the samples before it are already moved and the rest are
        // untouched. An empty array changes nothing.
        for (Sample sample : samples) {
            changeInterrunCalibrator(sample, interrunCalibrator);
        }
    }

    public static Sample findSample(String name, InterrunCalibrator interrunCalibrator) {
        assert interrunCalibrator != null;
        assert name != null;
        // The scan returns the first sample whose name equals the argument, or null when none
        // matches. Samples with a null name never match, because the comparison is called on the
        // argument.
        for (Sample sample : interrunCalibrator.samples.get()) {
            if (name.equals(sample.name.get())) {
                return sample;
            }
        }
        return null;
    }

}
