/*
 * Keeps a kernel, its projects and their experiments saved as a tree of XML files under an output
 * path, and rewrites the matching file when a watched property or set changes. Construction either
 * writes a given kernel out in full or reads kernel.xml and each project.xml back, then attaches
 * listeners across the tree. Kernel-level events go to two shared listener fields; per-project and
 * per-experiment listener instances sit in maps, filled through the public add methods, so the
 * remove methods can find and detach them. Each write goes to a ".temp" file that is then renamed
 * over the target, and files that are read are copied to ".backup". Failures during
 * listener-driven work go to the PersistenceExceptionHandler instead of being thrown.
 */
package be.altara.biogazelle.qbaseplus.xstream;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.InterrunCalibrator;
import be.altara.biogazelle.qbaseplus.semantics.Kernel;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.util.aop.CalculationController;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;
import be.altara.biogazelle.qbaseplus.xstream.listeners.ExperimentNameListener;
import be.altara.biogazelle.qbaseplus.xstream.listeners.ExperimentPropertyListener;
import be.altara.biogazelle.qbaseplus.xstream.listeners.ExperimentsListener;
import be.altara.biogazelle.qbaseplus.xstream.listeners.InterrunCalibratorsListener;
import be.altara.biogazelle.qbaseplus.xstream.listeners.ProjectNameListener;
import be.altara.biogazelle.qbaseplus.xstream.listeners.ProjectPropertyListener;
import be.altara.biogazelle.qbaseplus.xstream.listeners.RunsListener;
import be.altara.biogazelle.qbaseplus.xstream.listeners.SamplesListener;
import be.altara.biogazelle.qbaseplus.xstream.listeners.StatisticsResultsListener;
import be.altara.biogazelle.qbaseplus.xstream.listeners.TargetsListener;
import be.altara.biogazelle.qbaseplus.xstream.util.IOUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.beedraz.semantics_II.Event;
import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.Listener;
import org.beedraz.semantics_II.expression.collection.set.SetEvent;

@SuppressWarnings("unchecked")
public class PersistenceListenerWrapper {
    
    // * URL constants
    
    private static final String TEMP = ".temp";
    
    /**
     * File and directory names are appended directly to the output string, so the output path must
     * end with a separator; for example output "/data/" yields "/data/kernel.xml".
     */
    private static final String KERNEL_XML = "kernel.xml";
    private static final String PROJECT_XML = "project.xml";
    private static final String EXPERIMENT_XML = "experiment.xml";
    /**
     * Holds one directory per project name, each with project.xml and an Experiments/
     * subdirectory.
     */
    private static final String PROJECTS = "Projects/";
    
    
    // * Constructor
    
    /**
     * A newly created kernel, given as parameter, is marshaled.
     * Listeners are added to the entire tree of objects.
     */
    public PersistenceListenerWrapper(String output, Kernel newKernel, PersistenceExceptionHandler exceptionHandler) throws FileNotFoundException {
        // The whole tree is written before any listener is attached; a FileNotFoundException from
        // this first write reaches the caller, unlike later listener-driven writes, which go to
        // the handler.
        assert exceptionHandler != null;
        
        $output = output;
        $kernel = newKernel;
        $exceptionHandler = exceptionHandler;
        
        marshalKernelRecursively();
        
        initialiseListeners(newKernel);
    }
    
    /**
     * A kernel is unmarshaled from disk. 
     * Listeners are added to the entire tree of objects.
     */
    public PersistenceListenerWrapper(String output, PersistenceExceptionHandler exceptionHandler) throws IllegalEditException, IOException {
        // Projects whose project.xml cannot be read are dropped from the kernel and reported, but
        // a failure reading kernel.xml itself propagates out of this constructor.
        assert exceptionHandler != null;
        $output = output;
        $exceptionHandler = exceptionHandler;
        
        $kernel = unmarshalKernel();
        
        initialiseListeners($kernel);
    }
    
    
    // * Add or remove listeners to the entire tree
    
    private void initialiseListeners(Kernel kernel){
        // Attaches listeners top-down over the tree as it stands now; projects added later are
        // hooked by $projectsListener.
        addKernelListeners(kernel);
        
        for (Project project:kernel.projects.get()){
            addProjectListeners(project);
            
            for (Experiment experiment:project.experiments.get()){
                addExperimentListeners(experiment);
            }
        }
    }
    
    public void removeListeners(){
        // Mirrors initialiseListeners over the current tree; project and experiment listeners are
        // looked up in the maps and their entries taken out, so a second call finds no stored
        // entries.
        removeKernelListeners();
        
        for (Project project:getKernel().projects.get()){
            removeProjectListeners(project);
            
            for (Experiment experiment:project.experiments.get()){
                removeExperimentListeners(experiment);
            }
        }
    }
    
    
    
    // * Listeners
    
    private void addKernelListeners(Kernel kernel){
        // One anonymous listener serves all three kernel properties, so a change to any of them
        // rewrites only kernel.xml.
        kernel.userName.addListener($kernelPropertyListener);
        kernel.defaultExperimentCalcSettings.addListener($kernelPropertyListener);
        kernel.defaultExperimentQcSettings.addListener($kernelPropertyListener);
        kernel.projects.addListener($projectsListener);
    }
    
    private void addProjectListeners(Project project){
        // A new name listener is created on each call; removeProjectListeners detaches whatever
        // instance is stored under the project in $projectNameListeners, which only
        // addProjectNameListener fills.
        project.name.addListener(new ProjectNameListener(project, this));
        
        // One property listener is shared by description, both default settings and conclusion, so
        // each of these changes is handled by the same instance.
        ProjectPropertyListener propertyListener = findOrCreateProjectPropertyListener(project);
        project.description.addListener(propertyListener);
        project.defaultExperimentCalcSettings.addListener(propertyListener);
        project.defaultExperimentQcSettings.addListener(propertyListener);
        project.experiments.addListener(new ExperimentsListener(project, this));
        project.conclusion.addListener(propertyListener);
    }
    
    private ProjectPropertyListener findOrCreateProjectPropertyListener(Project project){
        // Returns the listener stored for the project, or a new one when none is stored; this
        // method does not put the new one in the map, only addProjectPropertyListener does.
        ProjectPropertyListener propertyListener = $projectPropertyListeners.get(project);
        if (propertyListener == null){
            propertyListener = new ProjectPropertyListener(project, this);
        }
        return propertyListener;
    }
    
    public void addExperimentListeners(Experiment experiment){
        // As with projects, the name and set listeners are fresh instances per call, and removal
        // relies on what the matching add method stored for this experiment.
        experiment.name.addListener(new ExperimentNameListener(experiment, this));
        
        // The single property listener is attached to the experiment's own properties and to each
        // target, sample, run, interrun calibrator and statistics result currently in its sets, so
        // a change anywhere inside the experiment reaches one handler.
        ExperimentPropertyListener propertyListener = findOrCreateExperimentPropertyListener(experiment);
        experiment.description.addListener(propertyListener);
        experiment.editableAe.getActual().addListener(propertyListener);
        experiment.editableAe.getError().addListener(propertyListener);
        experiment.calcSettings.addListener(propertyListener);
        experiment.qcSettings.addListener(propertyListener);
        experiment.allTargets.addListener(new TargetsListener(experiment, this));
        for (Target target:experiment.allTargets.get()){
            target.addListener(propertyListener);
        }
        experiment.samples.addListener(new SamplesListener(experiment, this));
        for (Sample sample:experiment.samples.get()){
            sample.addListener(propertyListener);
        }
        experiment.runs.addListener(new RunsListener(experiment, this));
        for (Run run:experiment.runs.get()){
            run.addListener(propertyListener);
        }
        experiment.interrunCalibrators.addListener(new InterrunCalibratorsListener(experiment, this));
        for (InterrunCalibrator irc:experiment.interrunCalibrators.get()){
            irc.addListener(propertyListener);
        }
        experiment.statisticsResults.addListener(new StatisticsResultsListener(experiment, this));
        for (StatisticsResult statisticsResult:experiment.statisticsResults.get()){
            statisticsResult.addListener(propertyListener);
        }
        experiment.conclusion.addListener(propertyListener);
    }
    
    public ExperimentPropertyListener findOrCreateExperimentPropertyListener(Experiment experiment){
        // A stored listener is reused so that adding and removing act on the same instance; a
        // newly created one is not stored here.
        ExperimentPropertyListener propertyListener = $experimentPropertyListeners.get(experiment);
        if (propertyListener == null){
            propertyListener = new ExperimentPropertyListener(experiment, this);
        }
        return propertyListener;
    }
    
    private void removeKernelListeners(){
        // Removes the exact instances attached in addKernelListeners, which is why those listeners
        // are held in final fields.
        getKernel().userName.removeListener($kernelPropertyListener);
        getKernel().defaultExperimentCalcSettings.removeListener($kernelPropertyListener);
        getKernel().defaultExperimentQcSettings.removeListener($kernelPropertyListener);
        getKernel().projects.removeListener($projectsListener);
    }
    
    private void removeProjectListeners(Project project){
        // Each map entry is removed as it is used, so after this call the project has no entries
        // left in the three project maps.
        ProjectNameListener nameListener = $projectNameListeners.remove(project);
        project.name.removeListener(nameListener);
        
        ProjectPropertyListener propertyListener = $projectPropertyListeners.remove(project);
        project.description.removeListener(propertyListener);
        project.defaultExperimentCalcSettings.removeListener(propertyListener);
        project.defaultExperimentQcSettings.removeListener(propertyListener);
        ExperimentsListener experimentsListener = $experimentsListeners.remove(project);
        project.experiments.removeListener(experimentsListener);
        project.conclusion.removeListener(propertyListener);
    }
    
    public void removeExperimentListeners(Experiment experiment){
        // Each per-experiment map entry is taken out as it is used; child elements lose the shared
        // property listener only for the members currently in each set.
        ExperimentNameListener nameListener = $experimentNameListeners.remove(experiment);
        experiment.name.removeListener(nameListener);
        
        ExperimentPropertyListener propertyListener = $experimentPropertyListeners.remove(experiment);
        experiment.description.removeListener(propertyListener);
        experiment.editableAe.getActual().removeListener(propertyListener);
        experiment.editableAe.getError().removeListener(propertyListener);
        experiment.calcSettings.removeListener(propertyListener);
        experiment.qcSettings.removeListener(propertyListener);
        TargetsListener targetsListener = $targetsListeners.remove(experiment);
        experiment.allTargets.removeListener(targetsListener);
        for (Target target:experiment.allTargets.get()){
            target.removeListener(propertyListener);
        }
        SamplesListener samplesListener = $samplesListeners.remove(experiment);
        experiment.samples.removeListener(samplesListener);
        for (Sample sample:experiment.samples.get()){
            sample.removeListener(propertyListener);
        }
        RunsListener runsListener = $runsListeners.remove(experiment);
        experiment.runs.removeListener(runsListener);
        for (Run run:experiment.runs.get()){
            run.removeListener(propertyListener);
        }
        InterrunCalibratorsListener ircsListener = $interrunCalibratorsListeners.remove(experiment);
        experiment.interrunCalibrators.removeListener(ircsListener);
        for (InterrunCalibrator irc:experiment.interrunCalibrators.get()){
            irc.removeListener(propertyListener);
        }
        StatisticsResultsListener  statisticsResultsListener = $statisticsResultsListeners.remove(experiment);
        experiment.statisticsResults.removeListener(statisticsResultsListener);
        for (StatisticsResult statisticsResult:experiment.statisticsResults.get()){
            statisticsResult.removeListener(propertyListener);
        }
        experiment.conclusion.removeListener(propertyListener);
    }
    
    
    // * Constructor properties
    
    private final String $output;
    /**
     * Root prefix for every path built below, used exactly as given.
     */
    public final String getOutput() { return $output; }
    
    private final Kernel $kernel;
    public final Kernel getKernel() { return $kernel; }
    
    private final PersistenceExceptionHandler $exceptionHandler;
    public final PersistenceExceptionHandler getExceptionHandler() { return $exceptionHandler; }
    
    
    // * Marshaling
    
    private final ExperimentIO $experimentIO = new ExperimentIO();
    /**
     * One reader and writer per file kind; all reads and writes in this class go through these
     * three instances.
     */
    private final ProjectIO $projectIO = new ProjectIO();
    private final KernelIO $kernelIO = new KernelIO();
    
    /**
     * Rewrites kernel.xml only; because listeners call this, any exception, such as a missing
     * output directory, goes to the handler.
     */
    public void marshalKernelAndHandleException(){
        try {
            marshalKernel(getKernel());
        } catch (Exception exc) {
            getExceptionHandler().handle(exc);
        }
    }
    
    /**
     * Writes project.xml plus each loaded experiment of the project, reporting failures rather
     * than throwing.
     */
    private void marshalProjectRecursivelyAndHandleException(Project project){
        try {
            marshalProjectRecursively(project);
        } catch (Exception exc) {
            getExceptionHandler().handle(exc);
        }
    }
    
    public void marshalProjectAndHandleException(Project project){
        try {
            // Writes only project.xml; the project's experiments are left untouched.
            marshalProject(project);
        } catch (Exception exc) {
            getExceptionHandler().handle(exc);
        }
    }
    
    public void marshalExperimentAndHandleException(Experiment experiment){
        try {
            // The experiment path is built from its project's name, so an experiment without a
            // project is skipped silently instead of failing the assert in marshalExperiment.
            if (experiment.getProject() != null) {
                marshalExperiment(experiment);
            }
        } catch (Exception exc) {
            getExceptionHandler().handle(exc);
        }
    }
    
    
    // * Common Listeners
    
    private final Listener<Event> $kernelPropertyListener = new Listener<Event>(){
        // Any event from the user name or default settings rewrites kernel.xml.
        public void beedChanged(Event event){
            marshalKernelAndHandleException();
        }
    };
    
    private final Listener<SetEvent<Project>> $projectsListener = new Listener<SetEvent<Project>>(){
        @Override
        public void beedChanged(SetEvent<Project> event){
            // kernel.xml is rewritten first because it carries the project list that
            // unmarshalKernel later reads names from; each added project then gets its full file
            // tree before its listeners are attached.
            marshalKernelAndHandleException();
            Set<Project> added = event.getAddedElements();
            for(Project project : added){
                marshalProjectRecursivelyAndHandleException(project);
                
                addProjectListeners(project);
            }
            //remove project dir,xml and listeners for the removed projects
            Set<Project> removed = event.getRemovedElements();
            for(Project project : removed){
                try{
                    try{
                        // The directory is found by the project's current name. A failed delete is
                        // reported but listener removal still goes ahead; any other exception
                        // stops work on this project only, is reported, and the loop moves to the
                        // next removed project.
                        FileUtils.deleteDirectory(new File(getURLProjectDir(project.name.get())));
                    }
                    catch(IOException e){
                        getExceptionHandler().handle(new Exception("Unable to remove project directory."));
                    }
                    removeProjectListeners(project);
                    for (Experiment experiment:project.experiments.get()){
                        removeExperimentListeners(experiment);
                    }
                }
                catch(Exception exc){
                    getExceptionHandler().handle(new Exception(
                            "Error while removing project: " + exc));
                }
            }
            
        }
    };
    
    /**
     * Keyed by the Project object; removeProjectListeners takes entries out again, and an entry
     * replaced by a second put is lost for removal.
     */
    private final Map<Project, ProjectNameListener> $projectNameListeners = new HashMap<Project, ProjectNameListener>();
    
    public void addProjectNameListener(Project project, ProjectNameListener projectNameListener) {
        $projectNameListeners.put(project, projectNameListener);
    }
    
    private final Map<Project, ProjectPropertyListener> $projectPropertyListeners = new HashMap<Project, ProjectPropertyListener>();
    public void addProjectPropertyListener(Project project, ProjectPropertyListener projectPropertyListener) {
        $projectPropertyListeners.put(project, projectPropertyListener);
    }
    
    private final Map<Project, ExperimentsListener> $experimentsListeners = new HashMap<Project, ExperimentsListener>();
    public void addExperimentsListener(Project project, ExperimentsListener experimentsListener) {
        $experimentsListeners.put(project, experimentsListener);
    }
    
    /**
     * Per-experiment registries, emptied entry by entry in removeExperimentListeners.
     */
    private final Map<Experiment, ExperimentNameListener> $experimentNameListeners = new HashMap<Experiment, ExperimentNameListener>();
    public void addExperimentNameListener(Experiment experiment, ExperimentNameListener experimentNameListener) {
        $experimentNameListeners.put(experiment, experimentNameListener);
    }
    /**
     * Drops the stored name listener without detaching it from the experiment's name.
     */
    public void removeExperimentNameListener(Experiment experiment) {
        $experimentNameListeners.remove(experiment);
    }
    
    private final Map<Experiment, ExperimentPropertyListener> $experimentPropertyListeners = new HashMap<Experiment, ExperimentPropertyListener>();
    public void addExperimentPropertyListener(Experiment experiment, ExperimentPropertyListener experimentPropertyListener) {
        $experimentPropertyListeners.put(experiment, experimentPropertyListener);
    }
    
    private final Map<Experiment, TargetsListener> $targetsListeners = new HashMap<Experiment, TargetsListener>();
    public void addTargetsListener(Experiment experiment, TargetsListener targetsListener) {
        $targetsListeners.put(experiment, targetsListener);
    }
    
    private final Map<Experiment, SamplesListener> $samplesListeners = new HashMap<Experiment, SamplesListener>();
    public void addSamplesListener(Experiment experiment, SamplesListener samplesListener) {
        $samplesListeners.put(experiment, samplesListener);
    }
    
    private final Map<Experiment, RunsListener> $runsListeners = new HashMap<Experiment, RunsListener>();
    public void addRunsListener(Experiment experiment, RunsListener runsListener) {
        $runsListeners.put(experiment, runsListener);
    }
    
    private final Map<Experiment, InterrunCalibratorsListener> $interrunCalibratorsListeners = new HashMap<Experiment, InterrunCalibratorsListener>();
    public void addInterrunCalibratorsListener(Experiment experiment, InterrunCalibratorsListener interrunCalibratorsListener) {
        $interrunCalibratorsListeners.put(experiment, interrunCalibratorsListener);
    }
    
    private final Map<Experiment, StatisticsResultsListener> $statisticsResultsListeners = new HashMap<Experiment, StatisticsResultsListener>();
    public void addStatisticsResultsListener(Experiment experiment, StatisticsResultsListener statisticsResultsListener) {
        $statisticsResultsListeners.put(experiment, statisticsResultsListener);
    }
    
    
    // * Unmarshaling
    
    Kernel unmarshalKernel() throws IllegalEditException, IOException {
        // Reads kernel.xml; the projects it yields supply the names used to find each project.xml,
        // and each is swapped for the project read from that file.
        String kernelURL = getURLKernelXML();
        InputStream inputStream = IOUtil.createInputStream(kernelURL);
        try{
            Kernel newKernel = $kernelIO.unmarshalKernel(inputStream);
            
            // Iterates over a copy because the ModifyUtil.changeKernel calls inside the loop
            // change which projects belong to newKernel.
            Set<Project> tmpProjects = new HashSet<Project>(newKernel.projects.get());
            
            for (Project tmpProject:tmpProjects){
                try {
                    Project newProject = unmarshalProject(tmpProject.name.get());
                    
                    // The project taken from kernel.xml is detached before the one read from
                    // project.xml is attached; on any failure the catch blocks detach it too, so
                    // the returned kernel keeps only projects that loaded.
                    ModifyUtil.changeKernel(tmpProject, null);
                    ModifyUtil.changeKernel(newProject, newKernel);
                } catch (FileNotFoundException exc) {
                    ModifyUtil.changeKernel(tmpProject, null);
                    getExceptionHandler().handle(new Exception("Project file not found ... continue with other projects: " + exc));
                } catch (Exception exc) {
                    ModifyUtil.changeKernel(tmpProject, null);
                    getExceptionHandler().handle(new Exception("Error while loading project ... continue with other projects: " + exc));
                }
            }
            
            return newKernel;
        }
        finally{
            // The stream is closed even when kernel.xml fails to parse; that exception still
            // propagates.
            inputStream.close();
        }
    }
    
    private Project unmarshalProject(String projectName) throws IOException, IllegalEditException {
        String projectURL = getURLProjectXML(projectName);
        InputStream inputStream = IOUtil.createInputStream(projectURL);
        try{
            Project newProject = $projectIO.unmarshalProject(inputStream);
            // The backup is made only after a successful read, so project.xml.backup holds the
            // last file that parsed; a failed copy is printed to standard output and not reported
            // to the handler.
            backupURL(projectURL);
            return newProject;
        }
        finally{
            inputStream.close();
        }
    }
    
    public void loadExperiment(Experiment emptyExperiment){
        assert emptyExperiment != null;
        // Expects an experiment already in a project; the project's name and the experiment's own
        // name locate experiment.xml. The kernel is only checked by assert.
        Project project = emptyExperiment.getProject();
        assert project != null;
        Kernel kernel = (Kernel)project.kernel.getOne();
        assert kernel != null;
        try {
            Experiment newExperiment = unmarshalExperiment(project.name.get(), emptyExperiment.name.get());
            // Replacement happens only when reading succeeded; each of the four failure types goes
            // to the handler and leaves the empty experiment in place.
            ModifyUtil.replaceExperiment(emptyExperiment, newExperiment, project);
        } catch (IllegalEditException ex) {
            getExceptionHandler().handle(ex);
        } catch (IOException ex) {
            getExceptionHandler().handle(ex);
        } catch (InvalidExperimentVersionException ex) {
            getExceptionHandler().handle(ex);
        } catch (InvalidExperimentFileException ex) {
            getExceptionHandler().handle(ex);
        }
    }
    
    /**
     * Same lookup as loadExperiment, but returns the read experiment without putting it into the
     * project and lets failures propagate.
     */
    public Experiment unmarshalExperiment(Experiment emptyExperiment) throws IllegalEditException, IOException, InvalidExperimentVersionException, InvalidExperimentFileException {
        assert emptyExperiment != null;
        Project project = emptyExperiment.getProject();
        assert project != null;
        Kernel kernel = (Kernel)project.kernel.getOne();
        assert kernel != null;
        
        Experiment newExperiment = unmarshalExperiment(project.name.get(), emptyExperiment.name.get());
        return newExperiment;
    }
    
    private Experiment unmarshalExperiment(String projectName, String experimentName) throws IOException, IllegalEditException, InvalidExperimentVersionException, InvalidExperimentFileException {
        String experimentURL = getURLExperimentXML(projectName, experimentName);
        InputStream inputStream = IOUtil.createInputStream(experimentURL);
        try{
            Experiment newExperiment = $experimentIO.unmarshalExperiment(inputStream);
            // Marking it loaded is what lets marshalExperiment write it back later; an experiment
            // left unloaded is never written.
            ModifyUtil.changeLoaded(newExperiment, Boolean.TRUE);
            backupURL(experimentURL);
            return newExperiment;
        }
        finally{
            inputStream.close();
        }
    }
    
    private void backupURL(String url) {
        // For example ".../E1/experiment.xml" is copied to ".../E1/experiment.xml.backup",
        // overwriting any earlier backup.
        String backupURL = url.concat(".backup");
        try{
            FileUtils.copyFile(new File(url),new File(backupURL));
        }
        catch(IOException exc){
            System.out.println("Error while making kernel backup: " + exc);
        }
    }
    
    public void unloadExperiment(Experiment experiment){
        assert experiment != null;
        Project project = experiment.getProject();
        assert project != null;
        
        // A new experiment that carries only the old name takes the old one's place; the old one
        // is marked unloaded before the swap, and marshalExperiment skips unloaded experiments.
        Experiment newExperiment = new Experiment();
        try {
            ModifyUtil.changeName(newExperiment, experiment.name.get());
            ModifyUtil.changeLoaded(experiment,Boolean.FALSE);

            ModifyUtil.replaceExperiment(experiment, newExperiment, project);
        } catch (IllegalEditException ex) {
            getExceptionHandler().handle(ex);
        }
    }
    
    
    // * Methods for marshal
    
    private void marshalKernel(Kernel kernel) throws FileNotFoundException {
        // Written to kernel.xml.temp first and renamed over kernel.xml only if marshalling returns
        // normally, so a failed write leaves the previous kernel.xml in place.
        String kernelURL = getURLKernelXML();
        String tempKernelURL = kernelURL.concat(TEMP);
        OutputStream outputStream = IOUtil.createOutputStream(tempKernelURL);
        try{
            $kernelIO.marshalKernel(kernel, outputStream);
            IOUtil.renameFile(tempKernelURL, kernelURL,true);
        }
        finally{
            try{
                // Close failures are swallowed; success is judged only by whether marshalling
                // threw.
                outputStream.close();
            }
            catch(IOException io){}
        }
    }
    
    /**
     * Projects/ is created before any project writes its directory inside it.
     */
    public void marshalKernelRecursively() throws FileNotFoundException {
        Kernel kernel = getKernel();
        marshalKernel(kernel);
        
        IOUtil.createDirectory(getURLProjectsDir());
        for (Project project:kernel.projects.get()){
            marshalProjectRecursively(project);
        }
    }
    
    
    private void marshalProject(Project project) throws FileNotFoundException {
        String projectURL = getURLProjectXML(project.name.get());
        String tempProjectURL = projectURL.concat(TEMP);

        // The project directory has to exist before the temp file inside it can be opened.
        IOUtil.createDirectory(getURLProjectDir(project.name.get()));
        
        OutputStream outputStream = IOUtil.createOutputStream(tempProjectURL);
        try{
            $projectIO.marshalProject(project, outputStream);
        }
        finally{
            try{
                outputStream.close();
            }
            catch(IOException io){}
        }
        // Renamed only after the stream is closed and only when marshalling did not throw, so
        // Projects/P1/project.xml.temp becomes Projects/P1/project.xml.
        IOUtil.renameFile(tempProjectURL, projectURL,true);
    }
    
    private void marshalProjectRecursively(Project project) throws FileNotFoundException {
        marshalProject(project);
        
        // Creates the Experiments/ directory even when no experiment is written, since unloaded or
        // calculation-disabled experiments are skipped.
        IOUtil.createDirectory(getURLExperimentsDir(project.name.get()));
        for (Experiment experiment:project.experiments.get()){
            marshalExperiment(experiment);
        }
    }
    
    private void marshalExperiment(Experiment experiment) throws FileNotFoundException {
        //Don't marshal experiments that are not loaded
        if (!experiment.loaded.get()) {
            return;
        }
        //Do not marshal experiment if calculations are disabled:
        if (!CalculationController.isEnabled(experiment)) {
            return;
        }
        
        Project project = experiment.getProject();
        // The path depends on the project's name; the public wrapper checks for a project before
        // calling, but marshalProjectRecursively relies on the experiment belonging to the project
        // it iterates.
        assert project != null;
        String experimentURL = getURLExperimentXML(project.name.get(), experiment.name.get());
        String tempExperimentURL = experimentURL.concat(TEMP);
        
        IOUtil.createDirectory(getURLExperimentDir(project.name.get(), experiment.name.get()));
        
        OutputStream outputStream = IOUtil.createOutputStream(tempExperimentURL);
        try{
            $experimentIO.marshalExperiment(experiment, outputStream);
        }
        finally{
            try{
                outputStream.close();
            }
            catch(IOException io){}
        }
        // Same temp-then-rename step as for projects:
        // Projects/P1/Experiments/E1/experiment.xml.temp becomes experiment.xml.
        IOUtil.renameFile(tempExperimentURL, experimentURL, true);
    }
    
    
    // * URLs
    
    private String getURLKernelXML() {
        // Paths are plain string concatenation: with output "out/" this gives "out/kernel.xml".
        return getOutput() + KERNEL_XML;
    }
    
    private String getURLProjectsDir(){
        return getOutput() + PROJECTS;
    }
    
    public String getURLProjectDir(String projectName){
        // Names go into the path unaltered; output "out/" and project "P1" give
        // "out/Projects/P1/".
        return getURLProjectsDir() + projectName + "/";
    }
    
    private String getURLProjectXML(String projectName){
        return getURLProjectDir(projectName) + PROJECT_XML;
    }
    
    private String getURLExperimentsDir(String projectName){
        return getURLProjectDir(projectName) + "Experiments/";
    }
    
    public String getURLExperimentDir(String projectName, String experimentName){
        // With output "out/", project "P1" and experiment "E1" this gives
        // "out/Projects/P1/Experiments/E1/".
        return getURLExperimentsDir(projectName) + experimentName + "/";
    }
    
    private String getURLExperimentXML(String projectName, String experimentName){
        return getURLExperimentDir(projectName, experimentName) + EXPERIMENT_XML;
    }
    
    /**
     * Util method that renames (moves) the original folder (oldPath) to the new path (newPath)
     * In some cases it can be that the oldpath does not exists anymore and that newPath already exists.
     * If the two paths are equal nothing should be changed.
     */
    public void renameDirectory(String oldName, String oldPath, String newPath) {
        // When the new directory already exists, the old one is deleted only if oldName is
        // non-null, the old path exists and it differs from the new path; otherwise nothing
        // changes.
        if (IOUtil.exists(newPath)) {
            if((oldName == null) || !IOUtil.exists(oldPath) || newPath.equals(oldPath)){
                //it could be that the old dir is not renamed
            }
            else{
                try{
                    // The existing new directory is taken as already holding the content, so the
                    // old one is deleted without copying anything.
                    FileUtils.deleteDirectory(new File(oldPath));
                }
                catch(IOException e){
                    getExceptionHandler().handle(new Exception("Unable to remove directory: " + oldPath));
                }
            }
        } else {
            // With no new directory and no old one to move, nothing can be renamed and the failure
            // is reported; oldName is only checked for null and not used otherwise.
            if ((oldName == null) || !IOUtil.exists(oldPath)) {
                getExceptionHandler().handle(
                        new Exception(
                        "Unable to rename directory: new directory does not exist and there is no old directory to copy from"
                        + oldPath));
            } else {
                //move the old directory to the new path.
                boolean success = IOUtil.renameFile(oldPath, newPath);
                // IOUtil.renameFile reports failure through its return value here, so it is turned
                // into an exception for the handler.
                if (!success) {
                    getExceptionHandler().handle(
                            new Exception(
                            "Unable to rename directory: " + oldPath));
                }
            }
            
        }
    }
    
}
