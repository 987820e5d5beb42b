/*
 * Converts between RDML 1.1 XML and the semantics model of projects, experiments, samples,
 * targets, runs and wells, in both directions, through one XStream instance configured with type
 * permissions, element aliases and implicit collections. On import, each unmarshal method parses
 * the whole reader into an RDML object graph and passes part of it to a helper. The helper builds
 * semantics objects through RDMLProviderUtil, ModifyUtil and CreateUtil, and looks samples and
 * targets up before creating them, so repeated references reuse one object. On export, one
 * experiment or every experiment of a project is turned into a fresh RDML object and serialised;
 * samples and targets are pooled by name so each is written once. Run import goes through
 * getExperimentFromRDML, which hands the real work to CalculationControlledExperimentAspect's
 * around advice via a closure.
 */
package be.altara.biogazelle.qbaseplus.rdml_1_1;

import be.altara.biogazelle.qbaseplus.CalculationControlled;
import be.altara.biogazelle.qbaseplus.SemanticsPlugin;
import be.altara.biogazelle.qbaseplus.rdml.IRDMLPRovider;
import be.altara.biogazelle.qbaseplus.rdml.RDMLProviderUtil;
import be.altara.biogazelle.qbaseplus.rdml_1_1.converter.StepConverter;
import be.altara.biogazelle.qbaseplus.rdml_1_1.model.Adp;
import be.altara.biogazelle.qbaseplus.rdml_1_1.model.Amplicon;
import be.altara.biogazelle.qbaseplus.rdml_1_1.model.CdnaSynthesisMethod;
import be.altara.biogazelle.qbaseplus.rdml_1_1.model.CommercialAssay;
import be.altara.biogazelle.qbaseplus.rdml_1_1.model.Data;
import be.altara.biogazelle.qbaseplus.rdml_1_1.model.DataCollectionSoftware;
import be.altara.biogazelle.qbaseplus.rdml_1_1.model.Documentation;
import be.altara.biogazelle.qbaseplus.rdml_1_1.model.Dye;
import be.altara.biogazelle.qbaseplus.rdml_1_1.model.Experiment;
import be.altara.biogazelle.qbaseplus.rdml_1_1.model.Experimenter;
import be.altara.biogazelle.qbaseplus.rdml_1_1.model.ForwardPrimer;
import be.altara.biogazelle.qbaseplus.rdml_1_1.model.Mdp;
import be.altara.biogazelle.qbaseplus.rdml_1_1.model.PcrFormat;
import be.altara.biogazelle.qbaseplus.rdml_1_1.model.Probe1;
import be.altara.biogazelle.qbaseplus.rdml_1_1.model.Probe2;
import be.altara.biogazelle.qbaseplus.rdml_1_1.model.Quantity;
import be.altara.biogazelle.qbaseplus.rdml_1_1.model.RDML;
import be.altara.biogazelle.qbaseplus.rdml_1_1.model.RDMLIdentifier;
import be.altara.biogazelle.qbaseplus.rdml_1_1.model.React;
import be.altara.biogazelle.qbaseplus.rdml_1_1.model.ReversePrimer;
import be.altara.biogazelle.qbaseplus.rdml_1_1.model.Run;
import be.altara.biogazelle.qbaseplus.rdml_1_1.model.RunFormat;
import be.altara.biogazelle.qbaseplus.rdml_1_1.model.Sample;
import be.altara.biogazelle.qbaseplus.rdml_1_1.model.SampleTypeConverter;
import be.altara.biogazelle.qbaseplus.rdml_1_1.model.Sequences;
import be.altara.biogazelle.qbaseplus.rdml_1_1.model.Step;
import be.altara.biogazelle.qbaseplus.rdml_1_1.model.Target;
import be.altara.biogazelle.qbaseplus.rdml_1_1.model.TemplateQuality;
import be.altara.biogazelle.qbaseplus.rdml_1_1.model.ThermalCyclingCondition;
import be.altara.biogazelle.qbaseplus.rdml_1_1.model.XRef;
import be.altara.biogazelle.qbaseplus.semantics.Kernel;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.biogazelle.qbaseplus.semantics.enums.RunType;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.util.aop.CalculationControlledExperimentAspect;
import be.altara.biogazelle.qbaseplus.semantics.util.data.RunUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.SampleProperty;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.CreateUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;
import be.altara.biogazelle.qbaseplus.semantics.wellmapping.RectangleMapping;
import be.altara.biogazelle.qbaseplus.semantics.wellmapping.RotorMapping;
import be.altara.biogazelle.qbaseplus.semantics.wellmapping.WellPositionMapping;
import be.altara.biogazelle.qbaseplus.xstream.InvalidExperimentFileException;
import be.altara.biogazelle.qbaseplus.xstream.InvalidExperimentVersionException;

import com.google.common.collect.Lists;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.reflection.Sun14ReflectionProvider;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.beedraz.semantics_II.IllegalEditException;

final public class RDMLProvider implements IRDMLPRovider {

    private static final String SCHEMA_VERSION = "1.1";
    private static final String RDML_BEGIN = "";
    private static final String RDML_END = "\n";
    private static final String RDML_TAG_EMPTY = "";
    private static final String RDML_TAG_ID = "id";

    /**
     * The rdmlXStream field initialiser runs before this constructor body even though it is
     * declared further down, so the instance already exists when initialiseStreams configures it.
     */
    public RDMLProvider() {
        initialiseStreams();
    }

    private void initialiseStreams() {
        // With NO_REFERENCES, an object reached twice in the model is written twice in full rather
        // than as a reference, and a cyclic graph cannot be written at all.
        rdmlXStream.setMode(XStream.NO_REFERENCES);

        // only the RDML model and its basic value types may be read
        rdmlXStream.addPermission(NoTypePermission.NONE);
        // Because permissions start from NONE, a type is readable only if one of these rules
        // allows it; a model class outside the rdml_1_1.model package, or a field of another
        // library type, makes fromXML reject the document.
        rdmlXStream.addPermission(NullPermission.NULL);
        rdmlXStream.addPermission(PrimitiveTypePermission.PRIMITIVES);
        rdmlXStream.allowTypeHierarchy(Collection.class);
        rdmlXStream.allowTypes(new Class[] {String.class, Date.class});
        rdmlXStream.allowTypesByWildcard(new String[] {"be.altara.biogazelle.qbaseplus.rdml_1_1.model.**"});

        // Aliases and field aliases act on both reading and writing, so changing an element name
        // here changes both the XML accepted and the XML produced.
        rdmlXStream.alias("rdml", RDML.class);
        rdmlXStream.alias("experimenter", Experimenter.class);
        rdmlXStream.alias("id", RDMLIdentifier.class);
        rdmlXStream.alias("documentation", Documentation.class);
        rdmlXStream.alias("dye", Dye.class);
        rdmlXStream.aliasField("MD5Hash", RDMLIdentifier.class, "md5Hash");
        rdmlXStream.aliasField("id", XRef.class, "idTag");
        rdmlXStream.alias("sample", Sample.class);
        rdmlXStream.alias("cdnaSynthesisMethod", CdnaSynthesisMethod.class);
        rdmlXStream.alias("templateQuality", TemplateQuality.class);
        rdmlXStream.alias("target", Target.class);
        rdmlXStream.alias("xRef", XRef.class);
        rdmlXStream.alias("sequences", Sequences.class);
        rdmlXStream.alias("forwardPrimer", ForwardPrimer.class);
        rdmlXStream.alias("reversePrimer", ReversePrimer.class);
        rdmlXStream.alias("probe1", Probe1.class);
        rdmlXStream.alias("probe2", Probe2.class);
        rdmlXStream.alias("amplicon", Amplicon.class);
        rdmlXStream.alias("commercialAssay", CommercialAssay.class);
        rdmlXStream.alias("thermalCyclingConditions", ThermalCyclingCondition.class);
        rdmlXStream.alias("step", Step.class);
        rdmlXStream.alias("experiment", Experiment.class);
        rdmlXStream.alias("run", Run.class);
        rdmlXStream.alias("dataCollectionSoftware", DataCollectionSoftware.class);
        rdmlXStream.alias("pcrFormat", PcrFormat.class);
        rdmlXStream.alias("react", React.class);
        rdmlXStream.alias("data", Data.class);
        rdmlXStream.alias("adp", Adp.class);
        rdmlXStream.alias("mdp", Mdp.class);
        rdmlXStream.alias("quantity", Quantity.class);

        // xmlns and version become attributes of the root element, and every String field named
        // id, in any class, is also written as an attribute rather than a child element.
        rdmlXStream.useAttributeFor(RDML.class, "xmlns");
        rdmlXStream.useAttributeFor(RDML.class, "version");
        rdmlXStream.useAttributeFor(RDML_TAG_ID, String.class);

        // Step elements are read and written by StepConverter instead of the reflection-based
        // default.
        rdmlXStream.registerConverter(new StepConverter());

        // collections written without a wrapping element
        rdmlXStream.addImplicitCollection(RDML.class, "experimenters", Experimenter.class);
        // Each listed field collects repeated child elements of the item type found directly
        // inside the owner, in document order, with no enclosing list element; every owner and
        // field pair needs its own entry.
        rdmlXStream.addImplicitCollection(RDML.class, "documentations", Documentation.class);
        rdmlXStream.addImplicitCollection(RDML.class, "dyes", Dye.class);
        rdmlXStream.addImplicitCollection(RDML.class, "samples", Sample.class);
        rdmlXStream.addImplicitCollection(RDML.class, "targets", Target.class);
        rdmlXStream.addImplicitCollection(RDML.class, "thermalCyclingConditions", ThermalCyclingCondition.class);
        rdmlXStream.addImplicitCollection(RDML.class, "experiments", Experiment.class);
        rdmlXStream.addImplicitCollection(RDML.class, "identifiers", RDMLIdentifier.class);

        rdmlXStream.addImplicitCollection(ThermalCyclingCondition.class, "steps", Step.class);
        rdmlXStream.addImplicitCollection(ThermalCyclingCondition.class, "documentations", Documentation.class);

        rdmlXStream.addImplicitCollection(Experiment.class, "documentations", Documentation.class);
        rdmlXStream.addImplicitCollection(Experiment.class, "runs", Run.class);

        rdmlXStream.addImplicitCollection(Sample.class, "documentations", Documentation.class);
        rdmlXStream.addImplicitCollection(Sample.class, "xRefs", XRef.class);

        rdmlXStream.addImplicitCollection(Target.class, "documentations", Documentation.class);
        rdmlXStream.addImplicitCollection(Target.class, "xRefs", XRef.class);

        rdmlXStream.addImplicitCollection(Run.class, "reacts", React.class);
        rdmlXStream.addImplicitCollection(Run.class, "documentations", Documentation.class);
        rdmlXStream.addImplicitCollection(Run.class, "experimenters", Experimenter.class);

        rdmlXStream.addImplicitCollection(React.class, "datas", Data.class);

        rdmlXStream.addImplicitCollection(Data.class, "adps", Adp.class);
        rdmlXStream.addImplicitCollection(Data.class, "mdps", Mdp.class);
    }

    /**
     * Sun14ReflectionProvider builds objects without calling constructors or field initialisers,
     * so a field with no matching XML, including an implicit collection with no elements, is null
     * after reading; that is why the import code checks experiments, samples, targets, runs and
     * reacts for null. The replacer writes a dollar sign in names as '#' and leaves underscores
     * single.
     */
    private XStream rdmlXStream = new XStream(new Sun14ReflectionProvider(), new XppDriver(new XmlFriendlyReplacer("#",
        "_")));

    /**
     * Every marshal and unmarshal method goes through this one configured instance.
     */
    public final XStream getRDMLXStream() {
        return this.rdmlXStream;
    }

    /**
     * Builds a new project named projectName in kernel and fills it with one experiment per RDML
     * experiment; the list returned by getProjectFromRDML is not needed because the project
     * already holds them.
     */
    @Override
    public Project unmarshalProject(Kernel kernel, Reader rdmlReader, String projectName) throws IllegalEditException,
        IOException {
        assert kernel != null;

        // parse project from RDML
        RDML rdml = (RDML) this.getRDMLXStream().fromXML(rdmlReader);
        // Parsing comes first, so malformed XML throws before any project is created in the
        // kernel.
        Project project = CreateUtil.createNewProject(kernel, projectName);
        this.getProjectFromRDML(rdml, project);

        return project;
    }

    /**
     * Adds each RDML experiment as a new experiment of an existing project and returns them in
     * document order; a document without experiments gives an empty list.
     */
    @Override
    public List<be.altara.biogazelle.qbaseplus.semantics.Experiment> unmarshalExperiments(Project project,
        Reader rdmlReader) throws IllegalEditException, IOException {
        assert project != null;

        // parse experiments from RDML
        RDML rdml = (RDML) this.getRDMLXStream().fromXML(rdmlReader);
        return this.getProjectFromRDML(rdml, project);
    }

    /**
     * Runs of every experiment in the document are imported into this single experiment, so runs
     * from several RDML experiments end up side by side; samples and targets are created only as
     * wells reference them.
     */
    @Override
    public void unmarshalRuns(be.altara.biogazelle.qbaseplus.semantics.Experiment experiment, Reader rdmlReader)
        throws IllegalEditException, IOException {
        assert experiment != null;

        // parse runs from RDML
        RDML rdml = (RDML) this.getRDMLXStream().fromXML(rdmlReader);
        this.getRunsFromRDML(rdml, experiment);
    }

    /**
     * sampleProperties selects which fields are copied for newly created samples, and null copies
     * type, quantity and description; samples already in the experiment are left unchanged.
     */
    @Override
    public void unmarshalSamples(be.altara.biogazelle.qbaseplus.semantics.Experiment experiment, Reader rdmlReader,
        Collection<SampleProperty> sampleProperties) throws IllegalEditException, IOException {
        assert experiment != null;

        // parse samples from RDML
        RDML rdml = (RDML) this.getRDMLXStream().fromXML(rdmlReader);
        this.getSamplesFromRDML(rdml, experiment, sampleProperties);
    }

    @Override
    public void unmarshalTargets(be.altara.biogazelle.qbaseplus.semantics.Experiment experiment, Reader rdmlReader)
        throws IllegalEditException, IOException {
        assert experiment != null;

        // parse targets from RDML
        RDML rdml = (RDML) this.getRDMLXStream().fromXML(rdmlReader);
        this.getTargetsFromRDML(rdml, experiment);
    }

    /**
     * The whole document is built in memory before anything is written. PrintWriter does not throw
     * on write errors, so a failed write shows only in the writer's error state, not as an
     * IOException from here.
     */
    public void marshalProject(Project project, PrintWriter rdmlWriter) throws FileNotFoundException, IOException,
        InvalidExperimentVersionException, InvalidExperimentFileException {
        assert project != null;

        if (RDML_BEGIN.length() > 0) {
            rdmlWriter.println(RDML_BEGIN);
        }

        this.getRDMLXStream().toXML(this.getRDMLFromProject(project), rdmlWriter);

        // RDML_END holds a newline, so println ends the output with that newline followed by a
        // line separator.
        if (RDML_END.length() > 0) {
            rdmlWriter.println(RDML_END);
        }
    }

    /**
     * Same as marshalProject for a single experiment, which is loaded first if it is not loaded
     * yet.
     */
    public void marshalExperiment(be.altara.biogazelle.qbaseplus.semantics.Experiment experiment,
        PrintWriter rdmlWriter) throws FileNotFoundException, IOException, InvalidExperimentVersionException,
        InvalidExperimentFileException {
        assert experiment != null;

        if (RDML_BEGIN.length() > 0) {
            rdmlWriter.println(RDML_BEGIN);
        }

        this.getRDMLXStream().toXML(this.getRDMLFromExperiment(experiment), rdmlWriter);

        if (RDML_END.length() > 0) {
            rdmlWriter.println(RDML_END);
        }
    }

    /**
     * dateMade and dateUpdated come from one Date, so they are always equal in a fresh export.
     */
    private Object getRDMLFromProject(Project project) throws InvalidExperimentVersionException,
        InvalidExperimentFileException {
        assert project != null;

        RDML rdml = new RDML();
        Date date = new Date();
        rdml.setDateMade(date);
        rdml.setDateUpdated(date);
        rdml.setVersion(SCHEMA_VERSION);

        // first collect samples and targets into hashmaps
        Map<String, Sample> samples = new HashMap<String, Sample>();
        Map<String, Target> targets = new HashMap<String, Target>();
        Map<String, Experiment> experiments = new HashMap<String, Experiment>();
        // The sample and target maps are shared by all experiments, so a name used in several
        // experiments becomes one RDML element carrying the data of the first experiment that used
        // it.
        for (be.altara.biogazelle.qbaseplus.semantics.Experiment exp : project.experiments.get()) {
            Experiment experiment = this.convertExperimentToRDML(exp, samples, targets);
            experiments.put(experiment.getId(), experiment);
        }

        // add samples, targets and experiments to the RDML document
        for (Sample sample : samples.values()) {
            // Samples, targets and experiments are added in HashMap iteration order, not in
            // project order or order of first use.
            rdml.addSample(sample);
        }
        for (Target target : targets.values()) {
            rdml.addTarget(target);
        }
        for (Experiment experiment : experiments.values()) {
            rdml.addExperiment(experiment);
        }

        return rdml;
    }

    private Object getRDMLFromExperiment(be.altara.biogazelle.qbaseplus.semantics.Experiment exp)
        throws InvalidExperimentVersionException, InvalidExperimentFileException {
        assert exp != null;

        RDML rdml = new RDML();
        Date date = new Date();
        rdml.setDateMade(date);
        rdml.setDateUpdated(date);
        rdml.setVersion(SCHEMA_VERSION);

        // first collect samples and targets into hashmaps
        Map<String, Sample> samples = new HashMap<String, Sample>();
        Map<String, Target> targets = new HashMap<String, Target>();

        // collect data into rdml objects
        Experiment experiment = this.convertExperimentToRDML(exp, samples, targets);

        // add collected objects to rdml document
        for (Sample sample : samples.values()) {
            rdml.addSample(sample);
        }
        for (Target target : targets.values()) {
            rdml.addTarget(target);
        }
        rdml.addExperiment(experiment);

        return rdml;
    }

    /**
     * Converts one semantics experiment into an RDML experiment holding its runs, and adds its
     * samples and targets to the given maps only under names not yet present; wells refer to
     * samples and targets by name only.
     */
    private Experiment convertExperimentToRDML(be.altara.biogazelle.qbaseplus.semantics.Experiment exp,
        Map<String, Sample> samples, Map<String, Target> targets) throws InvalidExperimentVersionException,
        InvalidExperimentFileException {
        // An experiment that is not yet loaded is loaded through SemanticsPlugin, and the returned
        // instance is used from here on; its checked load errors are rethrown wrapped in the
        // unchecked ConversionException.
        if (!exp.loaded.get()) {
            try {
                exp = SemanticsPlugin.getDefault().unmarshalExperiment(exp);
            }
            catch (IllegalEditException ex) {
                throw new ConversionException("Failed to load experiment for export", ex);
            }
            catch (IOException ex) {
                throw new ConversionException("Failed to load experiment for export", ex);
            }
        }

        Experiment experiment = new Experiment();
        experiment.setId(exp.name.get());

        // convert samples
        for (be.altara.biogazelle.qbaseplus.semantics.Sample expSample : exp.samples.get()) {
            String sampleName = expSample.name.get();
            if (!samples.containsKey(sampleName)) {
                Sample sample = new Sample();
                sample.setId(sampleName);
                sample.setType(SampleTypeConverter.convert(expSample.sampleType.get()));
                // Any linked inter-run calibrator marks the sample; otherwise the flag is left
                // unset rather than set to false.
                if (expSample.interrunCalibrator.getOne() != null) {
                    sample.setInterRunCalibrator(true);
                }
                // A sample equal to the experiment's CNRQ scaling sample is flagged as calibrator
                // sample; when no scaling sample is set, equals(null) is false and nothing is
                // flagged.
                if (expSample.equals(exp.cnrqScalingSample.get())) {
                    sample.setCalibratorSample(true);
                }
                if (expSample.description.get() != null) {
                    sample.setDescription(expSample.description.get());
                }
                // The quantity is exported only when effective, narrowed to float and always
                // tagged with unit OTHER.
                if (expSample.quantity.isEffective()) {
                    sample.setQuantity(new Quantity(expSample.quantity.get().floatValue(), Quantity.UnitType.OTHER));
                }
                samples.put(sampleName, sample);
            }
        }

        // convert targets
        for (be.altara.biogazelle.qbaseplus.semantics.Target expTarget : exp.allTargets.get()) {
            String targetName = expTarget.name.get();
            if (!targets.containsKey(targetName)) {
                Target target = new Target();
                target.setId(targetName);
                target.setType(Target.getTargetTypeString(expTarget.targetType.get()));
                // The actual efficiency is exported narrowed to float; when it is null the element
                // is left out.
                Double ae = expTarget.editableAe.getActual().get();
                if (ae != null) {
                    target.setAmplificationEfficiency(ae.floatValue());
                }
                // A Sequences element is attached even when no sequence is known, so every
                // exported target has one, possibly empty.
                Sequences sequences = new Sequences();
                target.setSequences(sequences);
                if (expTarget.forwardPrimer.get() != null) {
                    ForwardPrimer forwardPrimer = new ForwardPrimer();
                    forwardPrimer.setSequence(expTarget.forwardPrimer.get());
                    sequences.setForwardPrimer(forwardPrimer);
                }
                if (expTarget.reversePrimer.get() != null) {
                    ReversePrimer reversePrimer = new ReversePrimer();
                    reversePrimer.setSequence(expTarget.reversePrimer.get());
                    sequences.setReversePrimer(reversePrimer);
                }
                if (expTarget.probe1.get() != null) {
                    Probe1 probe1 = new Probe1();
                    probe1.setSequence(expTarget.probe1.get());
                    sequences.setProbe1(probe1);
                }
                if (expTarget.probe2.get() != null) {
                    Probe2 probe2 = new Probe2();
                    probe2.setSequence(expTarget.probe2.get());
                    sequences.setProbe2(probe2);
                }
                if (expTarget.amplicon.get() != null) {
                    Amplicon amplicon = new Amplicon();
                    amplicon.setSequence(expTarget.amplicon.get());
                    sequences.setAmplicon(amplicon);
                }
                // The commercial assay is written when either company or order number is set; the
                // other may then be null.
                if (expTarget.company.get() != null || expTarget.orderNumber.get() != null) {
                    CommercialAssay commercialAssay = new CommercialAssay();
                    target.setCommercialAssay(commercialAssay);
                    commercialAssay.setCompany(expTarget.company.get());
                    commercialAssay.setOrderNumber(expTarget.orderNumber.get());
                }
                targets.put(targetName, target);
            }
        }

        // convert runs
        for (be.altara.biogazelle.qbaseplus.semantics.Run expRun : exp.runs.get()) {
            Run run = new Run();
            run.setId(expRun.name.get());
            experiment.addRun(run);

            // The PCR format is chosen from the run's row and column counts, which are long values
            // narrowed to int.
            run.setPCRFormat(Run.getPCRFormatFromDimensions(Long.valueOf(expRun.getNumberOfRows()).intValue(), Long
                .valueOf(expRun.getNumberOfColumns()).intValue()));
            if (expRun.date.get() != null) {
                run.setRunDate(expRun.date.get());
            }

            // The mapping gives each well a zero-based linear index, while RDML react ids are
            // one-based; hence the + 1 here, matched by - 1 when reading.
            WellPositionMapping wellPositionMapping = RunUtil.getWellPositionMapping(expRun);
            for (Well runWell : expRun.wells) {
                if (runWell.getSample() != null && runWell.getTarget() != null) {
                    // wells without a sample or a target are not exported
                    React well = new React(Integer.toString(wellPositionMapping.getLinearPosition(runWell.position.get()) + 1));
                    run.addReact(well);
                    // Both references are non-null inside the filter; the well carries a Sample
                    // and a Target holding only the name, which point to the full elements
                    // collected above.
                    if (runWell.getSample() != null) {
                        well.setSample(new Sample((String) runWell.getSample().name.get()));
                    }

                    Data data = new Data();
                    well.addData(data);
                    if (runWell.getTarget() != null) {
                        data.setTarget(new Target((String) runWell.getTarget().name.get()));
                    }
                    // Cq is written only when effective and excl only for excluded wells;
                    // otherwise the data block holds just its target.
                    if (runWell.cq.isEffective()) {
                        data.setCq(runWell.cq.get().floatValue());
                    }
                    if (runWell.excluded.get()) {
                        data.setExcl(true);
                    }
                }
            }
        }
        return experiment;
    }

    /**
     * Every experiment in the document is read into the same semantics experiment.
     */
    private void getRunsFromRDML(RDML rdml, be.altara.biogazelle.qbaseplus.semantics.Experiment experiment) {
        assert rdml != null;
        assert experiment != null;

        for (be.altara.biogazelle.qbaseplus.rdml_1_1.model.Experiment rdmlExperiment : rdml.getExperiments()) {
            this.getExperimentFromRDML(rdml, rdmlExperiment, experiment);
        }
    }

    @SuppressWarnings("unchecked")
    private void getSamplesFromRDML(RDML rdml, be.altara.biogazelle.qbaseplus.semantics.Experiment experiment,
        Collection<SampleProperty> sampleProperties) {
        assert rdml != null;
        assert experiment != null;

        // Only samples declared at document level are read here, not wells or runs; a document
        // without sample elements leaves the list null and imports nothing.
        List<Sample> samples = (List<Sample>) rdml.getSamples();
        if (samples == null) {
            return;
        }
        for (Sample sample : samples) {
            this.findOrCreateSample(experiment, sample, sampleProperties);
        }
    }

    /**
     * Target counterpart of getSamplesFromRDML: targets already in the experiment are kept as they
     * are.
     */
    private void getTargetsFromRDML(RDML rdml, be.altara.biogazelle.qbaseplus.semantics.Experiment experiment) {
        assert rdml != null;
        assert experiment != null;

        @SuppressWarnings("unchecked")
        List<Target> targets = (List<Target>) rdml.getTargets();
        if (targets == null) {
            return;
        }
        for (Target target : targets) {
            this.findOrCreateTarget(experiment, target);
        }
    }

    /**
     * Creates a new run in the same experiment as run, copying its date, run type and row and
     * column counts, so that wells of another data block can sit at the same positions; the new
     * run starts with no wells.
     */
    private be.altara.biogazelle.qbaseplus.semantics.Run createMultiColorRun(
        be.altara.biogazelle.qbaseplus.semantics.Run run, String mcRunName) {
        assert run != null;

        be.altara.biogazelle.qbaseplus.semantics.Run mcRun = RDMLProviderUtil.createNewRun(
            (be.altara.biogazelle.qbaseplus.semantics.Experiment) run.experiment.getOne(), mcRunName);
        RDMLProviderUtil.changeRunDate(mcRun, run.date.get());
        RDMLProviderUtil.changeRunType(mcRun, run.runType.get());
        mcRun.setNumberOfRows(run.getNumberOfRows());
        mcRun.setNumberOfColumns(run.getNumberOfColumns());

        return mcRun;
    }

    /**
     * Creates one semantics experiment per RDML experiment, named by its id, and imports its runs;
     * document-level samples and targets enter an experiment only when one of its wells references
     * them.
     */
    private List<be.altara.biogazelle.qbaseplus.semantics.Experiment> getProjectFromRDML(RDML rdml,
        Project project) {
        assert rdml != null;
        assert project != null;

        if (rdml.getExperiments() == null) {
            return Lists.newArrayList();
        }
        List<be.altara.biogazelle.qbaseplus.semantics.Experiment> experiments =
            new ArrayList<be.altara.biogazelle.qbaseplus.semantics.Experiment>();
        for (be.altara.biogazelle.qbaseplus.rdml_1_1.model.Experiment rdmlExperiment : rdml.getExperiments()) {
            be.altara.biogazelle.qbaseplus.semantics.Experiment exp = RDMLProviderUtil.createNewExperiment(project,
                rdmlExperiment.getId());
            this.getExperimentFromRDML(rdml, rdmlExperiment, exp);
            experiments.add(exp);
        }
        return experiments;
    }

    /**
     * Does not import anything itself: it packs its arguments and a join point into
     * RDMLProvider$AjcClosure1 and hands that to CalculationControlledExperimentAspect's around
     * advice for exp. getExperimentFromRDMLBody runs only when the advice proceeds through the
     * closure.
     */
    @CalculationControlled
    private void getExperimentFromRDML(final RDML rdml, final be.altara.biogazelle.qbaseplus.rdml_1_1.model.Experiment experiment,
        final be.altara.biogazelle.qbaseplus.semantics.Experiment exp) {
        try {
            // run the body through the calculation control aspect
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[] {rdml, experiment, exp});
            CalculationControlledExperimentAspect aspect = CalculationControlledExperimentAspect.aspectOf();
            AroundClosure closure = new RDMLProvider$AjcClosure1(new Object[] {this, rdml, experiment, exp, joinPoint});
            aspect.aroundExperimentMethod3(closure.linkClosureAndJoinPoint(69648), exp);
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Looks the target up by id in the experiment and creates it only when missing, so an existing
     * target keeps its type, efficiency, sequences and assay even if the RDML differs; absent
     * sequence elements become null arguments.
     */
    private be.altara.biogazelle.qbaseplus.semantics.Target findOrCreateTarget(
            be.altara.biogazelle.qbaseplus.semantics.Experiment exp, Target target) {
        be.altara.biogazelle.qbaseplus.semantics.Target expTarget = ModifyUtil.findTarget(target.getId(), exp);
        if (expTarget == null) {
            TargetType targetType = target.getTargetType();
            expTarget = RDMLProviderUtil.createNewTarget(targetType, exp);
            RDMLProviderUtil.changeName(expTarget, target.getId());
            RDMLProviderUtil.changeAmplificationEfficiency(expTarget, target.getAmplificationEfficiency(), null);
            Sequences sequences = target.getSequences();
            if (sequences != null) {
                String forwardPrimer = sequences.getForwardPrimer() != null ? sequences.getForwardPrimer()
                    .getSequence() : null;
                String reversePrimer = sequences.getReversePrimer() != null ? sequences.getReversePrimer()
                    .getSequence() : null;
                String probe1 = sequences.getProbe1() != null ? sequences.getProbe1().getSequence() : null;
                String probe2 = sequences.getProbe2() != null ? sequences.getProbe2().getSequence() : null;
                String amplicon = sequences.getAmplicon() != null ? sequences.getAmplicon().getSequence() : null;
                RDMLProviderUtil.changeSequences(expTarget, forwardPrimer, reversePrimer, probe1, probe2, amplicon);
            }
            CommercialAssay commercialAssay = target.getCommercialAssay();
            if (commercialAssay != null) {
                RDMLProviderUtil.changeCommercialAssay(expTarget, commercialAssay.getCompany(),
                    commercialAssay.getOrderNumber());
            }
        }
        return expTarget;
    }

    /**
     * Resolves a well's target reference against the document's targets ignoring case, then finds
     * or creates it under the document's own id; a null or empty id, or one with no matching
     * target, returns null.
     */
    private be.altara.biogazelle.qbaseplus.semantics.Target findOrCreateTarget(RDML rdml,
            be.altara.biogazelle.qbaseplus.semantics.Experiment exp, String tarId) {
        if (tarId == null || tarId.equals("")) {
            return null;
        }
        Target target = rdml.getTargetIgnoreCase(tarId);
        if (target == null) {
            return null;
        }
        return this.findOrCreateTarget(exp, target);
    }

    /**
     * Looks the sample up ignoring case and creates it only when missing. For a new sample,
     * sampleProperties limits what is copied: null copies all, while {QUANTITY} gives type
     * UNKNOWN, copies the quantity and skips the description. The calibrator flag is applied
     * whenever set, regardless of sampleProperties, and makes the new sample the experiment's CNRQ
     * scaling sample.
     */
    private be.altara.biogazelle.qbaseplus.semantics.Sample findOrCreateSample(
            be.altara.biogazelle.qbaseplus.semantics.Experiment exp, Sample sample,
            Collection<SampleProperty> sampleProperties) {
        be.altara.biogazelle.qbaseplus.semantics.Sample expSample = ModifyUtil.findSampleIgnoreCase(sample.getId(),
            exp);
        if (expSample == null) {
            SampleType sampleType = SampleType.UNKNOWN;
            if (sampleProperties == null || sampleProperties.contains(SampleProperty.TYPE)) {
                sampleType = SampleTypeConverter.convert(sample.getSampleType());
            }
            expSample = RDMLProviderUtil.createNewSample(sampleType, exp);
            RDMLProviderUtil.changeName(expSample, sample.getId());
            if (sampleProperties == null || sampleProperties.contains(SampleProperty.QUANTITY)) {
                // A missing quantity element passes null.
                Float quantity = sample.getQuantity() != null ? sample.getQuantity().getValue() : null;
                RDMLProviderUtil.changeQuantity(quantity, expSample);
            }
            if (sampleProperties == null || sampleProperties.contains(SampleProperty.DESCRIPTION)) {
                RDMLProviderUtil.changeDescription(expSample, sample.getDescription());
            }
            if (sample.getCalibratorSample() != null && sample.getCalibratorSample()) {
                ModifyUtil.changeCnrqScalingSample(exp, expSample);
            }
        }
        return expSample;
    }

    /**
     * Samples created from well references copy every property, since null is passed for
     * sampleProperties.
     */
    private be.altara.biogazelle.qbaseplus.semantics.Sample findOrCreateSample(RDML rdml,
            be.altara.biogazelle.qbaseplus.semantics.Experiment exp, String sampleId) {
        if (sampleId == null || sampleId.equals("")) {
            return null;
        }
        Sample sample = rdml.getSampleIgnoreCase(sampleId);
        if (sample == null) {
            return null;
        }
        return this.findOrCreateSample(exp, sample, null);
    }

    /**
     * Static description of getExperimentFromRDML's execution, set once by ajc$preClinit during
     * class initialisation and used for every join point built in that method.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    /**
     * Imports each RDML run of experiment into exp. The first react fixes how data blocks map to
     * runs: with several blocks, block n of every react goes into run "<id>_n", and block 1 reuses
     * the run created here after renaming; with one block the run keeps its id. For example, run
     * "R" whose reacts each hold two data blocks becomes runs "R_1" and "R_2", each with a well at
     * every react position.
     */
    static final void getExperimentFromRDMLBody(RDMLProvider this_RDMLProvider, RDML rdml,
        final be.altara.biogazelle.qbaseplus.rdml_1_1.model.Experiment experiment,
        final be.altara.biogazelle.qbaseplus.semantics.Experiment exp, JoinPoint joinPoint_SJP_triggered) {

        // A run list left null by reading means there is nothing to import.
        if (experiment.getRuns() == null) {
            return;
        }
        for (Run run : experiment.getRuns()) {
            RunFormat runFormat;
            WellPositionMapping wellPositionMapping;

            be.altara.biogazelle.qbaseplus.semantics.Run expRun = RDMLProviderUtil.createNewRun(exp, run.getId());
            RDMLProviderUtil.changeRunDate(expRun, run.getRunDate());

            // determine run dimensions
            PcrFormat pcrFormat = run.getPCRFormat();
            // A pcrFormat with no known run format aborts the import with ConversionException.
            runFormat = Run.getRunFormatFromPcrFormat(pcrFormat);
            if (runFormat == null) {
                throw new ConversionException("Invalid pcrFormat detected");
            }
            // in case of rotors, expand nbRows to actual number of wells
            if (runFormat.runType == RunType.ROTOR && runFormat.nbColumns == 1 && runFormat.nbRows == -1) {
                // For a rotor format with one column and -1 rows, the row count is taken from the
                // reacts: 36 reacts give 36 rows by 1 column.
                runFormat.nbRows = run.getReacts().size();
            }
            RDMLProviderUtil.changeRunType(expRun, runFormat.runType);
            expRun.setNumberOfRows((long) runFormat.nbRows);
            expRun.setNumberOfColumns((long) runFormat.nbColumns);

            // create appropriate well position mapping
            if (RunType.RECTANGLE == runFormat.runType) {
                // The mapping turns the zero-based index derived from a react id into the string
                // well position stored on Well.
                wellPositionMapping = new RectangleMapping(runFormat.nbRows, runFormat.nbColumns);
            }
            else if (RunType.ROTOR == runFormat.runType) {
                wellPositionMapping = new RotorMapping(runFormat.nbRows);
            }
            else {
                assert false : "Shouldn't happen: unknown run type";
                wellPositionMapping = null;
            }

            // read data
            Integer wellCounter = 1;
            Map<Integer, be.altara.biogazelle.qbaseplus.semantics.Run> mcRunMap = new HashMap<Integer, be.altara.biogazelle.qbaseplus.semantics.Run>();

            List<React> reacts = (run.getReacts() == null ? new ArrayList<React>() : run.getReacts());
            for (React well : reacts) {
                // every react starts in the run of the first data block
                if (wellCounter > 1) {
                    expRun = mcRunMap.get(1);
                }
                Well runWell = new Well(expRun);
                // React ids are one-based linear positions, so id "13" becomes index 12 before
                // mapping; a non-numeric id throws NumberFormatException.
                RDMLProviderUtil.changeWellPosition(runWell, wellPositionMapping.getStringPosition(Integer.parseInt(well.getId()) - 1));
                // Index of the current data block within this react, counted from 1.
                Integer dyeCounter = 1;
                List<Data> dataBlocks = well.getDatas();
                for (Data data : dataBlocks) {
                    // split runs into separate multicolor runs based on datablocks
                    if (wellCounter == 1) {
                        // Only the first react decides naming: with more than one block, the run
                        // built above is renamed "<id>_1" and each further block gets a new run
                        // "<id>_n" copied from the previous one.
                        if (dataBlocks.size() > 1) {
                            if (dyeCounter == 1) {
                                RDMLProviderUtil.changeRunName(expRun, run.getId().concat("_1"));
                            }
                            else {
                                String mcRunName = run.getId().concat("_").concat(String.valueOf(dyeCounter));
                                expRun = this_RDMLProvider.createMultiColorRun(expRun, mcRunName);
                            }
                        }
                        // Every block index of the first react is registered, split or not, so
                        // later reacts find the same run for each index.
                        mcRunMap.put(dyeCounter, expRun);
                    }
                    else if (mcRunMap.containsKey(dyeCounter)) {
                        expRun = mcRunMap.get(dyeCounter);
                    }
                    else {
                        // A later react with more blocks than the first creates the missing run on
                        // demand: if the first react has one block and keeps run "R", a later
                        // react with two blocks creates "R_2".
                        String mcRunName = run.getId().concat("_").concat(String.valueOf(dyeCounter));
                        expRun = this_RDMLProvider.createMultiColorRun(expRun, mcRunName);
                        mcRunMap.put(dyeCounter, expRun);
                    }

                    if (dyeCounter > 1) {
                        // Block 1 uses the well made before this loop; each further block needs
                        // its own well in its own run at the same position.
                        runWell = new Well(expRun);
                        RDMLProviderUtil.changeWellPosition(runWell, wellPositionMapping.getStringPosition(Integer
                            .parseInt(well.getId()) - 1));

                    }
                    if ((data.getCq() != null) && (data.getCq() != -1)) {
                        RDMLProviderUtil.changeWellCqValue(runWell, data.getCq());
                    }
                    // When excl is absent, the well is still marked explicitly as not excluded.
                    boolean excluded = false;
                    if ((data.getExcl() != null) && (data.getExcl().booleanValue())) {
                        excluded = true;
                    }
                    RDMLProviderUtil.changeWellExcludedManually(runWell, excluded);

                    // assign target and sample
                    be.altara.biogazelle.qbaseplus.semantics.Target expTarget = this_RDMLProvider.findOrCreateTarget(rdml,
                        exp, data.getTarget().getId());
                    // Target and sample are resolved against the document ignoring case and
                    // created in exp on first reference; a missing or empty reference gives null,
                    // which is passed on unchanged.
                    be.altara.biogazelle.qbaseplus.semantics.Sample expSample = this_RDMLProvider.findOrCreateSample(rdml,
                        exp, well.getSample().getId());
                    // Links the well to its target and sample within the run currently selected
                    // for this data block.
                    RDMLProviderUtil.changeWellTargetSample(exp, expRun, runWell, expTarget, expSample);
                    dyeCounter++;
                }
                wellCounter++;
            }
        }

    }

    /**
     * Builds the static join point part for getExperimentFromRDML; the static initialiser calls
     * it, so ajc$tjp_0 is set before any instance exists.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("RDMLProvider.java", RDMLProvider.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getExperimentFromRDML", "be.altara.biogazelle.qbaseplus.rdml_1_1.RDMLProvider", "be.altara.biogazelle.qbaseplus.rdml_1_1.model.RDML:be.altara.biogazelle.qbaseplus.rdml_1_1.model.Experiment:be.altara.biogazelle.qbaseplus.semantics.Experiment", "rdml:experiment:exp", "", "void"), 765);

    }

    // rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type variable is unchecked and erased, so it cannot fail; a checked
        // exception therefore leaves through callers that do not declare it, and the method never
        // completes normally.
        throw (T) thrown;
    }

}
