/*
 * Builds and performs edits on the experiment data model: the kernel, projects, experiments and
 * their calculation and quality-control settings, targets, samples, runs, interrun calibrators,
 * machines, wells and statistics results. It also offers factories, name lookups and sorted copies
 * of member sets. Methods marked CalculationControlled either bracket their work with
 * CalculationController.increment and decrement on the experiments involved, or pass it to a
 * calculation aspect's around advice as a join point plus closure; the aroundBody methods hold the
 * work for that path. Assigning a well a target or sample goes through changeTargetSample, which
 * keeps target–sample and target–run combinations in step with the wells that use them. The
 * helpers call one another freely, so one public call can nest several controlled calls on the
 * same experiment.
 */
package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;
import be.altara.biogazelle.qbaseplus.CalculationControlled;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.ExperimentCalculationSettings;
import be.altara.biogazelle.qbaseplus.semantics.ExperimentQualityControlSettings;
import be.altara.biogazelle.qbaseplus.semantics.InterrunCalibrator;
import be.altara.biogazelle.qbaseplus.semantics.Kernel;
import be.altara.biogazelle.qbaseplus.semantics.Machine;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.biogazelle.qbaseplus.semantics.calculate.util.BeedUtil;
import be.altara.biogazelle.qbaseplus.semantics.enums.CNRQScalingType;
import be.altara.biogazelle.qbaseplus.semantics.enums.CalculationPathWay;
import be.altara.biogazelle.qbaseplus.semantics.enums.RunType;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.showsample.ShowSample;
import be.altara.biogazelle.qbaseplus.semantics.showsample.ShowSampleEdit;
import be.altara.biogazelle.qbaseplus.semantics.util.aop.CalculationControlledExperimentAspect;
import be.altara.biogazelle.qbaseplus.semantics.util.aop.CalculationController;
import be.altara.biogazelle.qbaseplus.semantics.util.aop.CalculationControlledRunAspect;
import be.altara.biogazelle.qbaseplus.semantics.util.aop.CalculationControlledSampleAspect;
import be.altara.biogazelle.qbaseplus.semantics.util.aop.CalculationControlledTargetAspect;
import be.altara.biogazelle.qbaseplus.semantics.util.aop.CalculationControlledWellAspect;
import be.altara.biogazelle.qbaseplus.semantics.util.data.SampleUtil;
import be.altara.biogazelle.qbaseplus.semantics.wellmapping.RectangleMapping;
import be.altara.biogazelle.qbaseplus.semantics.wellmapping.RotorMapping;
import be.altara.biogazelle.qbaseplus.semantics.wellmapping.WellPositionMapping;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.beedraz.semantics_II.CompoundEdit;
import org.beedraz.semantics_II.EditStateException;
import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.aggregate.AggregateEvent;
import org.beedraz.semantics_II.expression.association.set.BidirToManyBeed;
import org.beedraz.semantics_II.expression.association.set.BidirToOneEdit;
import org.beedraz.semantics_II.expression.bool.BooleanEdit;
import org.beedraz.semantics_II.expression.collection.map.MapEdit;
import org.beedraz.semantics_II.expression.collection.set.SetEdit;
import org.beedraz.semantics_II.expression.date.DateEdit;
import org.beedraz.semantics_II.expression.enumeration.EditableEnumBeed;
import org.beedraz.semantics_II.expression.enumeration.EnumEdit;
import org.beedraz.semantics_II.expression.number.integer.long64.LongEdit;
import org.beedraz.semantics_II.expression.number.real.double64.DoubleEdit;
import org.beedraz.semantics_II.expression.string.StringEdit;

/**
 * Static helpers that build and perform edits on the beeds of Kernel, Project and the experiment
 * settings. For each property there is an edit factory, which returns an unperformed edit, and a
 * change method, which performs that edit at once.
 * <p>
 * The same pattern covers the Experiment, Target, Sample, Run, InterrunCalibrator, Machine, Well
 * and StatisticsResult properties: most properties get a pair of methods, an xxxEdit method that
 * builds an edit on one property with its goal set but not performed, so a caller can hold,
 * combine or delay it, and a changeXxx method that builds that edit and performs it at once.
 * <p>
 * EditStateException is treated as impossible for a freshly built edit, so it only trips an
 * assertion. With assertions disabled, an edit method returns null in that case, and the matching
 * change method silently skips the change.
 * <p>
 * The xxx_aroundBodyN methods are the bodies of the modification operations on experiments,
 * samples, targets and wells that run under control of the calculation aspects; they are called
 * through the ModifyUtil$AjcClosureN classes.
 */
public class ModifyUtil {

    /**
     * Private, so no instance can exist; every member is static and works only on the objects
     * passed in.
     */
    private ModifyUtil() {
        // utility class, no instances
    }
    
	/**
	 * Add <code>projects[]</code> to <code>kernel</code>
	 * When this method is used with one <code>project</code>, use {@link #changeKernel(Project, Kernel)} instead.
	 * 
	 * @param projects
	 *        <b>mutability</b>	array / elements not mutable
	 *        <b>pre		</b> projects != null
	 *        <b>basic		</b> projects.length >= 0
	 *        <b>inv-ap		</b> for all i: 0 <= i < projects.length: projects[i] != null	
	 * @param kernel
	 *        <b>mutability</b>	not mutable		
	 *        <b>pre		</b> kernel != null
	 * @creates	<i>kernel edit of project</i>, each project in projects[]	
	 * 			<b>post		</b>
	 * 			for all i: 0 <= i < projects.length:
	 * 						projects[i].kernel.get() == kernel	
	 */
	public static void addProjects(final Kernel kernel, final Project... projects) throws IllegalEditException{
		// Each project is attached by its own performed edit, one after another. An empty array
		// changes nothing. If one edit throws IllegalEditException, the projects handled before it
		// stay attached.
		assert kernel != null;
		assert projects != null;

		for (Project project : projects) {
			changeKernel(project, kernel);
		}
	}
	
	
	/**
	 * Return the project with given <code>name</code> in <code>kernel</code>
	 * When there are multiple projects in <code>kernel</code> with the same <code>name</code>, one of those projects is returned.
	 * When there is no project with given <code>name</code> in <code>kernel.projects</code>, return <code>null</code>
	 * 
	 * @param name
	 *            <b>mutability</b> not mutable
	 *            <b>pre</b> name != null
	 * @param kernel
	 *            <b>mutability</b> not mutable
	 *            <b>pre</b> kernel != null
	 * @return for all p: proj elem projects: if p.name.result() == name then result() == p
	 *         else result() == null
	 */
	public static Project findProject(final String name, final Kernel kernel)  {
		assert kernel != null;
		assert name != null;
		
		// Scans kernel.projects in the set's iteration order and returns the first exact,
		// case-sensitive match. equals is called on the argument, so a project whose name beed
		// holds null is skipped rather than causing an exception.
		for (Project project : kernel.projects.get()) {
			if (name.equals(project.name.get())) {
				return project;
			}
		}
		return null;
	}

	// The unique Kernel.userName
	
	/**
	 * Change the name of the user of the application.
	 * 
	 * @param kernel
	 *            <i>Prim</i>
	 */
	public static void changeUserName(final Kernel kernel, final String name) 
			throws IllegalEditException {
		try {
			// Builds the edit and performs it at once. An IllegalEditException raised by perform
			// is not caught and reaches the caller; only EditStateException is treated as
			// impossible.
			userNameEdit(kernel, name).perform();
		}
		catch (EditStateException e) {
			assert false : "Should not happen";
		}
	}

	/**
	 * Create an edit that sets the user name of <code>kernel</code> to <code>name</code>.
	 * 
	 * @param kernel
	 *            <i>Prim</i>, <b> Pre 	</b>	kernel != null.
	 */
	public static StringEdit userNameEdit(final Kernel kernel, String name) {
		assert kernel != null;
		
		// Starts as null so that the catch branch, when assertions are disabled, leaves a defined
		// value to return.
		StringEdit result = null;
		
		try {
			// The edit is bound to kernel.userName and only given its goal here. Nothing changes
			// until the caller performs it, and a null name is passed on as the goal unchanged.
			result = new StringEdit(kernel.userName);
			result.setGoal(name);
		}
		catch (EditStateException e) {
			assert false : "Should not happen";
			result = null;
		}
		
		return result;
	}
	
// Factory	
	
	/**
	 * creates a new <code>Project</code>
	 * @param name
	 *            <b>mutability</b> not mutable
	 * @return
	 *            <b>inv-ap</b> result().name().result() == name
	 * @creates
	 *            <b>post</b> result() != null
	 */
	public static Project createProject(final String name) throws IllegalEditException {
		// The project is created bare and then named through changeName(Project, String), so even
		// the first name is set by a performed edit, exactly like a later rename.
		Project result = new Project();
		changeName(result, name);
		return result;
	}
	
	/**
	 * Create a project with given name and given description.
	 * 
	 * @param name
	 *            value for <code>name</code>
	 *            <b>mutability</b> no parameter / returned object not mutable
	 * @param description
	 *            value for <code>description</code> of the project
	 *            <b>mutability</b> no parameter / returned object not mutable
	 */
	public static Project createProject(final String name
										, final String description) throws IllegalEditException{
		// Reuses the one-argument factory, then sets the description with a second performed edit.
		// If that second edit throws, the caller gets the exception and never sees the half-built
		// project.
		Project result = createProject(name);
		changeDescription(result, description);
		return result;
	}
	
// Project.name
	
	/**
	 * Change the name of this project.
	 * @param project
	 *            <i>Prim</i>
	 * @param name
	 *            <b>mutability</b> not mutable
	 */
	public static void changeName(final Project project, final String name)
			throws IllegalEditException {
		try {
			// Project names are stored as given, with no trimming, unlike changeName(Experiment,
			// String), which strips surrounding whitespace.
			nameEdit(project, name).perform();
		}
		catch (EditStateException e) {
			assert false : "Should not happen";
		}
	}

	/**
	 * Create an edit that sets the name of <code>project</code> to <code>name</code>.
	 * 
	 * @param project
	 *            <i>Prim</i>, <b> Pre 	</b>	project != null
	 */
	public static StringEdit nameEdit(final Project project, final String name) {
		assert project != null;
		
		StringEdit result = null;
		
		try {
			// Binds a StringEdit to project.name. The goal is set, but nothing changes until the
			// caller performs the edit.
			result = new StringEdit(project.name);
			result.setGoal(name);
		}
		catch (EditStateException e) {
			assert false : "Should not happen";
			result = null;
		}
		
		return result;
	}
	
// Project.description
		
	/**
	 * Change the description of this project.
	 * @param project
	 *            <i>Prim</i>
	 * @param content
	 *            <b>mutability</b> not mutable
	 */
	public static void changeDescription(final Project project, final String content)
			throws IllegalEditException {
		try {
			// Same build-then-perform pattern as changeName. The content string goes into the
			// description beed as is.
			descriptionEdit(project, content).perform();
		}
		catch (EditStateException e) {
			assert false : "Should not happen";
		}
	}

	/**
	 * Create an edit that sets the description of <code>project</code> to <code>description</code>.
	 * 
	 * @param project
	 *            <i>Prim</i>, <b> Pre 	</b>	project != null.
	 */
	public static StringEdit descriptionEdit(final Project project, final String description) {
		assert project != null;
		
		StringEdit result = null;
		
		try {
			// The goal may be null; no check is made here, so whatever the caller passes becomes
			// the edit's goal.
			result = new StringEdit(project.description);
			result.setGoal(description);
		}
		catch (EditStateException e) {
			assert false : "Should not happen";
			result = null;
		}
		
		return result;
	}
	
// Project.conclusion
	/**
	 * Change the conclusion of this project.
	 */
	public static void changeConclusion(final Project project, final String conclusion) 
											throws IllegalEditException {
		// This change method asserts the project itself, whereas changeName and changeDescription
		// rely on the assertion inside their edit factories.
		assert project != null;
		
		try {
			conclusionEdit(project, conclusion).perform();
		}
		catch (EditStateException e) {
			assert false : "Should not happen";
		}
	}
	
	/**
	 * Edit the conclusion of this project.
	 * @creates 
	 * 		<i>post 		</i>	result().goal == conclusion
	 */
	public static StringEdit conclusionEdit(final Project project, final String conclusion) {
		assert project != null;
		
		StringEdit result = null;
		
		try {
			// The edit targets project.conclusion; it is not performed here, so callers can still
			// combine or discard it.
			result = new StringEdit(project.conclusion);
			result.setGoal(conclusion);
		}
		catch (EditStateException e) {
			assert false : "Should not happen";
			result = null;
		}
		
		return result;
	}
	
	
// Project.experiments
	
	/**
	 * Add <code>experiments[]</code> to <code>project</code>
	 * When this method is used with one <code>experiment</code>, use {@link #setProject(Experiment, Project)} instead.
	 * 
	 * @param experiments
	 *        <b>mutability</b>	array / elements not mutable
	 *        <b>pre		</b> experiments != null
	 *        <b>basic		</b> experiments.length >= 0
	 *        <b>inv-ap		</b> for all i: 0 <= i < experiments.length: experiments[i] != null	
	 * @param project
	 *        <b>mutability</b>	not mutable		
	 *        <b>pre		</b> project != null
	 * @creates	<i>project edit of experiment</i>, each experiment in experiments[]	
	 * 			<b>post		</b>
	 * 			for all i: 0 <= i < experiments.length:
	 * 						experiments[i].project.get() == project	
	 */
	public static void addExperiments(final Project project, final Experiment... experiments) 
	throws IllegalEditException {
		// Each experiment goes through setProject, which sets the experiment's own project link
		// and then adds it to project.experiments in a separate edit. That makes two steps per
		// experiment.
		assert project != null;
		assert experiments != null;

		for (Experiment experiment : experiments) {
			setProject(experiment, project);
		}
	}
	
	
	/**
	 * Return the experiment with given <code>name</code> in <code>project</code>
	 * When there are multiple experiments in <code>project</code> with the same <code>name</code>, one of those experiments is returned.
	 * When there is no experiment with given <code>name</code> in <code>project.experiments</code>, return <code>null</code>
	 * 
	 * @param name
	 *            <b>mutability</b> not mutable
	 *            <b>pre</b> name != null
	 * @param project
	 *            <b>mutability</b> not mutable
	 *            <b>pre</b> project != null
	 * @return for all e: exp elem experiments: if e.name.result() == name then result() == e
	 *         else result() == null
	 */
	public static Experiment findExperiment(final String name, final Project project)  {
		assert project != null;
		assert name != null;
		
		// Same search rule as findProject: the first exact, case-sensitive match in set iteration
		// order, or null when none matches.
		for (Experiment experiment : project.experiments.get()) {
			if (name.equals(experiment.name.get())) {
				return experiment;
			}
		}
		return null;
	}
	
// Project.kernel
	/**
	 * Change the kernel of project
	 */
	public static void changeKernel(
			final Project project
			, final Kernel kernel) throws IllegalEditException {
		try {
			// A null kernel is allowed here; kernelEdit turns it into a null goal, which detaches
			// the project from any kernel.
			kernelEdit(project, kernel).perform();
		}
		catch (EditStateException e) {
			assert false : "Should not happen";
		}
	}
	
	/**
	 * Edit the kernel of this project.
	 * A <code>null</code> kernel clears the association.
	 * 
	 * @creates 
	 * 		<i>post 		</i>	result().goal == kernel.projects
	 */
	public static BidirToOneEdit<Kernel, Project> 
	kernelEdit(final Project project, final Kernel kernel) {
		assert project != null;
		
		BidirToOneEdit<Kernel, Project> result = null;
		
		try {
			// The goal is the kernel's projects beed rather than the kernel object, as the
			// BidirToOneEdit type requires. It stays null when no kernel is given.
			BidirToManyBeed<Kernel, Project> goal = null;
			if (kernel != null) {
				goal = kernel.projects;
			}
			result = new BidirToOneEdit<Kernel, Project>(project.kernel);
			result.setGoal(goal);
		}
		catch (EditStateException e) {
			assert false : "Should not happen";
			result = null;
		}
		
		return result;
	}
	
// ExperimentCalculationSettings	
	
	public static void changeCalculationPathWay(
			final ExperimentCalculationSettings qbaseCalculationSettings
			, final CalculationPathWay pathWay) throws IllegalEditException {
		try {
			// Used by copyExperiment_aroundBody0 to carry the path way over to a copied
			// experiment's calcSettings.
			calculationPathWayEdit(qbaseCalculationSettings, pathWay).perform();
		}
		catch (EditStateException e) {
			assert false : "Should not happen";
		}
	}
	
	/**
	 * Edit the calculationPathWay.
	 * 
	 * @creates 
	 * 		<i>post 		</i>	result().goal == pathWay
	 */
	public static EnumEdit<CalculationPathWay> 
	calculationPathWayEdit(
			final ExperimentCalculationSettings qbaseCalculationSettings
			, final CalculationPathWay pathWay) {
		
		assert qbaseCalculationSettings != null;
		
		EnumEdit<CalculationPathWay> result = null;
		
		try {
			// pathWay is not checked, so a null goal reaches the edit unchanged.
			result = new EnumEdit<CalculationPathWay>(
					qbaseCalculationSettings.calculationPathWay);
			result.setGoal(pathWay);
		}
		catch (EditStateException e) {
			assert false : "Should not happen";
			result = null;
		}
		
		return result;
	}
	
	public static void changeNumberOfPCRReplicates(
			final ExperimentCalculationSettings qbaseCalculationSettings
			, final Long numberOfPCRReplicates) throws IllegalEditException {
		try {
			// Also used when copying an experiment. The Long is passed boxed, so null is a
			// possible goal.
			numberOfPCRReplicatesEdit(qbaseCalculationSettings, numberOfPCRReplicates).perform();
		}
		catch (EditStateException e) {
			assert false : "Should not happen";
		}
	}
	
	/**
	 * Edit the numberOfPCRReplicates.
	 * 
	 * @creates 
	 * 		<i>post 		</i>	result().goal == numberOfPCRReplicates
	 */
	public static LongEdit 
	numberOfPCRReplicatesEdit(
			final ExperimentCalculationSettings qbaseCalculationSettings
			, final Long numberOfPCRReplicates) {
		
		assert qbaseCalculationSettings != null;
		
		LongEdit result = null;
		
		try {
			// Binds a LongEdit to the settings' numberOfPCRReplicates beed; no range check is made
			// on the count here.
			result = new LongEdit(
					qbaseCalculationSettings.numberOfPCRReplicates);
			result.setGoal(numberOfPCRReplicates);
		}
		catch (EditStateException e) {
			assert false : "Should not happen";
			result = null;
		}
		
		return result;
	}
	
	
	public static void changeTechnicalReproducability(
			ExperimentQualityControlSettings qualityControlSettings,
			Double technicalReproducability) throws IllegalEditException {
		try {
			// Quality-control thresholds like this one are copied one by one in
			// copyExperiment_aroundBody0, each through its change method.
			technicalReproducabilityEdit(qualityControlSettings, technicalReproducability).perform();
		}
		catch (EditStateException e) {
			assert false : "Should not happen";
		}
	}
	
	/**
	 * Edit the technicalReproducability.
	 * 
	 * @creates 
	 * 		<i>post 		</i>	result().goal == technicalReproducability
	 */
	public static DoubleEdit
	technicalReproducabilityEdit(
			ExperimentQualityControlSettings qualityControlSettings,
			Double technicalReproducability) {
		
		assert qualityControlSettings != null;
		
		DoubleEdit result = null;
		
		try {
			// The Double goal is taken as given; neither sign nor range is checked here.
			result = new DoubleEdit(
					qualityControlSettings.technicalReproducability);
			result.setGoal(technicalReproducability);
		}
		catch (EditStateException e) {
			assert false : "Should not happen";
			result = null;
		}
		
		return result;
	}
	
	public static void changeNegativeControlThreshold(
			ExperimentQualityControlSettings qualityControlSettings,
			Double negativeControlThreshold) throws IllegalEditException {
		try {
			// Performs the edit built by negativeControlThresholdEdit. An IllegalEditException
			// from perform reaches the caller.
			negativeControlThresholdEdit(qualityControlSettings, negativeControlThreshold)
					.perform();
		}
		catch (EditStateException e) {
			assert false : "Should not happen";
		}
	}
	
	/**
	 * Edit the negativeControlThreshold.
	 * 
	 * @creates 
	 * 		<i>post 		</i>	result().goal == negativeControlThreshold
	 */
	public static DoubleEdit
	negativeControlThresholdEdit(
			ExperimentQualityControlSettings qualityControlSettings,
			Double negativeControlThreshold) {
		
		assert qualityControlSettings != null;
		
		DoubleEdit result = null;
		
		try {
			// Bound to qualityControlSettings.negativeControlThreshold. The caller decides when,
			// or whether, to perform it.
			result = new DoubleEdit(
					qualityControlSettings.negativeControlThreshold);
			result.setGoal(negativeControlThreshold);
		}
		catch (EditStateException e) {
			assert false : "Should not happen";
			result = null;
		}
		
		return result;
	}
	
	
	public static void changeTargetStabilityMeasure(
			ExperimentQualityControlSettings qualityControlSettings,
			Double targetStabilityMeasure) throws IllegalEditException {
		try {
			// Same build-then-perform pattern for the target stability measure.
			targetStabilityMeasureEdit(qualityControlSettings, targetStabilityMeasure).perform();
		}
		catch (EditStateException e) {
			assert false : "Should not happen";
		}
	}
	
	/**
	 * Edit the targetStabilityMeasure.
	 * 
	 * @creates 
	 * 		<i>post 		</i>	result().goal == targetStabilityMeasure
	 */
	public static DoubleEdit
	targetStabilityMeasureEdit(
			ExperimentQualityControlSettings qualityControlSettings,
			Double targetStabilityMeasure) {
		
		assert qualityControlSettings != null;
		
		DoubleEdit result = null;
		
		try {
			// The edit carries the new targetStabilityMeasure as its goal and leaves the beed
			// untouched until performed.
			result = new DoubleEdit(
					qualityControlSettings.targetStabilityMeasure);
			result.setGoal(targetStabilityMeasure);
		}
		catch (EditStateException e) {
			assert false : "Should not happen";
			result = null;
		}
		
		return result;
	}
	
	
	public static void changeCoefficientOfVariation(
			ExperimentQualityControlSettings qualityControlSettings,
			Double coefficientOfVariation) throws IllegalEditException {
		try {
			// Same pattern for the coefficient of variation threshold.
			coefficientOfVariationEdit(qualityControlSettings, coefficientOfVariation).perform();
		}
		catch (EditStateException e) {
			assert false : "Should not happen";
		}
	}
	
	/**
	 * Edit the coefficientOfVariation.
	 * 
	 * @creates 
	 * 			<i>post 		</i>	result().goal == coefficientOfVariation
	 */
	public static DoubleEdit
	coefficientOfVariationEdit(
			ExperimentQualityControlSettings qualityControlSettings,
			Double coefficientOfVariation) {
		
		assert qualityControlSettings != null;
		
		DoubleEdit result = null;
		
		try {
			// No check ties this value to any other threshold; each setting is edited
			// independently.
			result = new DoubleEdit(
					qualityControlSettings.coefficientOfVariation);
			result.setGoal(coefficientOfVariation);
		}
		catch (EditStateException e) {
			assert false : "Should not happen";
			result = null;
		}
		
		return result;
	}
	
	
	public static void changeWellMaximumCqEnabled(
			ExperimentQualityControlSettings qualityControlSettings,
			Boolean wellMaximumCqEnabled) throws IllegalEditException {
		try {
			// The enabled flag and the cut-off value wellMaximumCq are separate beeds. Switching
			// the flag leaves the stored cut-off as it was.
			wellMaximumCqEnabledEdit(qualityControlSettings, wellMaximumCqEnabled).perform();
		}
		catch (EditStateException e) {
			assert false : "Should not happen";
		}
	}
	
	public static void changeWellMinimumCqEnabled(
			ExperimentQualityControlSettings qualityControlSettings,
			Boolean wellMinimumCqEnabled) throws IllegalEditException {
		try {
			// Mirror of changeWellMaximumCqEnabled for the lower bound's flag.
			wellMinimumCqEnabledEdit(qualityControlSettings, wellMinimumCqEnabled).perform();
		}
		catch (EditStateException e) {
			assert false : "Should not happen";
		}
	}
	
	/**
	 * Edit the wellMaximumCqEnabled.
	 * 
	 * @creates 
	 * 		<i>post 		</i>	result().goal == wellMaximumCqEnabled
	 */
	public static BooleanEdit 
	wellMaximumCqEnabledEdit(
			ExperimentQualityControlSettings qualityControlSettings,
			Boolean wellMaximumCqEnabled) {
		
		assert qualityControlSettings != null;
		
		BooleanEdit result = null;
		
		try {
			// Binds a BooleanEdit to wellMaximumCqEnabled. A null Boolean is accepted as the goal
			// here.
			result = new BooleanEdit(
					qualityControlSettings.wellMaximumCqEnabled);
			result.setGoal(wellMaximumCqEnabled);
		}
		catch (EditStateException e) {
			assert false : "Should not happen";
			result = null;
		}
		
		return result;
	}

	/**
	 * Edit the wellMinimumCqEnabled.
	 * 
	 * @creates 
	 * 		<i>post 		</i>	result().goal == wellMinimumCqEnabled
	 */
	public static BooleanEdit 
	wellMinimumCqEnabledEdit(
			ExperimentQualityControlSettings qualityControlSettings,
			Boolean wellMinimumCqEnabled) {
		
		assert qualityControlSettings != null;
		
		BooleanEdit result = null;
		
		try {
			// Same as wellMaximumCqEnabledEdit, but for the minimum-Cq flag.
			result = new BooleanEdit(
					qualityControlSettings.wellMinimumCqEnabled);
			result.setGoal(wellMinimumCqEnabled);
		}
		catch (EditStateException e) {
			assert false : "Should not happen";
			result = null;
		}
		
		return result;
	}
	
	
	public static void changeWellMaximumCq(
			ExperimentQualityControlSettings qualityControlSettings,
			Double wellMaximumCq) throws IllegalEditException {
		try {
			// Changes only the maximum cut-off value; the matching enabled flag is left alone.
			wellMaximumCqEdit(qualityControlSettings, wellMaximumCq).perform();
		}
		catch (EditStateException e) {
			assert false : "Should not happen";
		}
	}
	
	public static void changeWellMinimumCq(
			ExperimentQualityControlSettings qualityControlSettings,
			Double wellMinimumCq) throws IllegalEditException {
		try {
			// Changes only the minimum cut-off value. Nothing here compares it with wellMaximumCq,
			// so a minimum above the maximum is not refused at this level.
			wellMinimumCqEdit(qualityControlSettings, wellMinimumCq).perform();
		}
		catch (EditStateException e) {
			assert false : "Should not happen";
		}
	}
	
	/**
	 * Edit the wellMaximumCq.
	 * 
	 * @creates 
	 * 		<i>post 		</i>	result().goal == wellMaximumCq
	 */
	public static DoubleEdit 
	wellMaximumCqEdit(
			ExperimentQualityControlSettings qualityControlSettings,
			Double wellMaximumCq) {
		
		assert qualityControlSettings != null;
		
		DoubleEdit result = null;
		
		try {
			// Bound to wellMaximumCq. The goal is not checked against wellMinimumCq.
			result = new DoubleEdit(
					qualityControlSettings.wellMaximumCq);
			result.setGoal(wellMaximumCq);
		}
		catch (EditStateException e) {
			assert false : "Should not happen";
			result = null;
		}
		
		return result;
	}
	
	/**
	 * Edit the wellMinimumCq.
	 * 
	 * @creates 
	 * 		<i>post 		</i>	result().goal == wellMinimumCq
	 */
	public static DoubleEdit 
	wellMinimumCqEdit(
			ExperimentQualityControlSettings qualityControlSettings,
			Double wellMinimumCq) {
		
		assert qualityControlSettings != null;
		
		DoubleEdit result = null;
		
		try {
			// Bound to wellMinimumCq; the goal is taken as given.
			result = new DoubleEdit(
					qualityControlSettings.wellMinimumCq);
			result.setGoal(wellMinimumCq);
		}
		catch (EditStateException e) {
			assert false : "Should not happen";
			result = null;
		}
		
		return result;
	}
	
	
	public static void changeTargetSampleCombinationAverageCqEnabled(
			ExperimentQualityControlSettings qualityControlSettings,
			Boolean targetSampleCombinationAverageCqEnabled	) 
	throws IllegalEditException {
		try {
			// Flag and value for the target–sample combination average are again two beeds,
			// changed by two separate methods.
			targetSampleCombinationAverageCqEnabledEdit(
					qualityControlSettings
					, targetSampleCombinationAverageCqEnabled).perform();
		}
		catch (EditStateException e) {
			assert false : "Should not happen";
		}
	}
	
	/**
	 * Edit the targetSampleCombinationAverageCqEnabled.
	 * 
	 * @creates 
	 * 		<i>post 		</i>	result().goal == targetSampleCombinationAverageCqEnabled
	 */
	public static BooleanEdit 
	targetSampleCombinationAverageCqEnabledEdit(
			ExperimentQualityControlSettings qualityControlSettings,
			Boolean targetSampleCombinationAverageCqEnabled) {
		
		assert qualityControlSettings != null;
		
		BooleanEdit result = null;
		
		try {
			// Binds a BooleanEdit to targetSampleCombinationAverageCqEnabled with the given goal.
			result = new BooleanEdit(
					qualityControlSettings.targetSampleCombinationAverageCqEnabled);
			result.setGoal(targetSampleCombinationAverageCqEnabled);
		}
		catch (EditStateException e) {
			assert false : "Should not happen";
			result = null;
		}
		
		return result;
	}

	// ---------------------------------------------------------------------
	// settings
	// ---------------------------------------------------------------------
	public static void changeTargetSampleCombinationAverageCq(ExperimentQualityControlSettings settings, Double cutOff) throws IllegalEditException {
		try {
			// The edit is held in a local before performing. Behaviour matches the older change
			// methods above.
			DoubleEdit edit = targetSampleCombinationAverageCqEdit(settings, cutOff);
			edit.perform();
		} catch (EditStateException e) {
			assert false : "Should not happen";
		}
	}
	
	/**
	 * Returns from inside the try, and the catch returns null directly. Callers get the same
	 * results as with the older factories, which assign a result variable first.
	 */
	public static DoubleEdit targetSampleCombinationAverageCqEdit(ExperimentQualityControlSettings settings, Double cutOff) {
		assert settings != null;
		try {
			DoubleEdit edit = new DoubleEdit(settings.targetSampleCombinationAverageCq);
			edit.setGoal(cutOff);
			return edit;
		} catch (EditStateException e) {
			assert false : "Should not happen";
			return null;
		}
	}
	
	public static void changeDifferenceNegativeControlEnabled(ExperimentQualityControlSettings settings, Boolean enabled) throws IllegalEditException {
		// Same pattern: the factory's edit is performed at once, and only EditStateException is
		// absorbed.
		try {
			BooleanEdit edit = differenceNegativeControlEnabledEdit(settings, enabled);
			edit.perform();
		} catch (EditStateException e) {
			assert false : "Should not happen";
		}
	}
	
	public static BooleanEdit differenceNegativeControlEnabledEdit(ExperimentQualityControlSettings settings, Boolean enabled) {
		assert settings != null;
		try {
			// Bound to differenceNegativeControlEnabled. The numeric threshold lives in the
			// separate differenceNegativeControl beed.
			BooleanEdit edit = new BooleanEdit(settings.differenceNegativeControlEnabled);
			edit.setGoal(enabled);
			return edit;
		} catch (EditStateException e) {
			assert false : "Should not happen";
			return null;
		}
	}
	
	public static void changeDifferenceNegativeControl(ExperimentQualityControlSettings settings, Double differenceNegativeControl) throws IllegalEditException {
		try {
			// Changes only the numeric difference threshold, not its enabled flag.
			DoubleEdit edit = differenceNegativeControlEdit(settings, differenceNegativeControl);
			edit.perform();
		} catch (EditStateException e) {
			assert false : "Should not happen";
		}
	}
	
	public static DoubleEdit differenceNegativeControlEdit(ExperimentQualityControlSettings settings, Double differenceNegativeControl) {
		assert settings != null;
		try {
			// The goal may be null; no check is made here.
			DoubleEdit edit = new DoubleEdit(settings.differenceNegativeControl);
			edit.setGoal(differenceNegativeControl);
			return edit;
		} catch (EditStateException e) {
			assert false : "Should not happen";
			return null;
		}
	}
	
	public static void changeLowerBoundaryNormalCopy(ExperimentQualityControlSettings settings, Double boundary) throws IllegalEditException {
		try {
			// The lower and upper normal-copy boundaries are edited independently, so their order
			// is not enforced here.
			DoubleEdit edit = lowerBoundaryNormalCopyEdit(settings, boundary);
			edit.perform();
		} catch (EditStateException e) {
			assert false : "Should not happen";
		}
	}
	
	public static DoubleEdit lowerBoundaryNormalCopyEdit(ExperimentQualityControlSettings settings, Double boundary) {
		assert settings != null;
		try {
			// Bound to lowerBoundaryNormalCopy with the given boundary as goal.
			DoubleEdit edit = new DoubleEdit(settings.lowerBoundaryNormalCopy);
			edit.setGoal(boundary);
			return edit;
		} catch (EditStateException e) {
			assert false : "Should not happen";
			return null;
		}
	}
	
	public static void changeUpperBoundaryNormalCopy(ExperimentQualityControlSettings settings, Double boundary) throws IllegalEditException {
		try {
			// Mirror of changeLowerBoundaryNormalCopy for the upper boundary.
			DoubleEdit edit = upperBoundaryNormalCopyEdit(settings, boundary);
			edit.perform();
		} catch (EditStateException e) {
			assert false : "Should not happen";
		}
	}
	
	public static DoubleEdit upperBoundaryNormalCopyEdit(ExperimentQualityControlSettings settings, Double boundary) {
		assert settings != null;
		try {
			// Bound to upperBoundaryNormalCopy. The value is not compared with the lower boundary.
			DoubleEdit edit = new DoubleEdit(settings.upperBoundaryNormalCopy);
			edit.setGoal(boundary);
			return edit;
		} catch (EditStateException e) {
			assert false : "Should not happen";
			return null;
		}
	}
	
	public static void changeMaxCriteriaForPositiveControl(ExperimentQualityControlSettings settings, Double maxCutOff) throws IllegalEditException {
		try {
			// The max and min positive-control criteria are edited separately, with no cross-check
			// between them.
			DoubleEdit edit = maxCriteriaForPositiveControlEdit(settings, maxCutOff);
			edit.perform();
		} catch (EditStateException e) {
			assert false : "Should not happen";
		}
	}
	
	public static DoubleEdit maxCriteriaForPositiveControlEdit(ExperimentQualityControlSettings settings, Double maxCutOff) {
		assert settings != null;
		try {
			// Binds a DoubleEdit to maxCriteriaForPositiveControl.
			DoubleEdit edit = new DoubleEdit(settings.maxCriteriaForPositiveControl);
			edit.setGoal(maxCutOff);
			return edit;
		} catch (EditStateException e) {
			assert false : "Should not happen";
			return null;
		}
	}
	
	public static void changeMinCriteriaForPositiveControl(ExperimentQualityControlSettings settings, Double minCutOff) throws IllegalEditException {
		try {
			// Mirror of changeMaxCriteriaForPositiveControl for the minimum criterion.
			DoubleEdit edit = minCriteriaForPositiveControlEdit(settings, minCutOff);
			edit.perform();
		} catch (EditStateException e) {
			assert false : "Should not happen";
		}
	}
	
	public static DoubleEdit minCriteriaForPositiveControlEdit(ExperimentQualityControlSettings settings, Double minCutOff) {
		assert settings != null;
		try {
			// Binds a DoubleEdit to minCriteriaForPositiveControl.
			DoubleEdit edit = new DoubleEdit(settings.minCriteriaForPositiveControl);
			edit.setGoal(minCutOff);
			return edit;
		} catch (EditStateException e) {
			assert false : "Should not happen";
			return null;
		}
	}
	
	// ---------------------------------------------------------------------
	// experiment
	// ---------------------------------------------------------------------
	public static Experiment createExperiment(String name) throws IllegalEditException {
		
		// changeName here resolves to the Experiment overload. It trims the name and brackets the
		// new experiment with calculation control, so the name must be non-null.
		Experiment experiment = new Experiment();
		changeName(experiment, name);
		return experiment;
	}
	
	/**
	 * Builds on the one-argument factory. The description is also trimmed by
	 * changeDescription(Experiment, String), so it must be non-null too.
	 */
	public static Experiment createExperiment(String name, String description) throws IllegalEditException {
		Experiment experiment = createExperiment(name);
		changeDescription(experiment, description);
		return experiment;
	}
	
	@CalculationControlled
	public static Experiment copyExperiment(Experiment experiment) throws IllegalEditException {
		// recalculated and saved afterwards, as the calculation aspects do around the woven methods
		Experiment[] calculated = {experiment};
		// Only the source experiment is bracketed. The copy gets its own brackets from the
		// controlled helpers that copyExperiment_aroundBody0 calls while building it.
		CalculationController.increment(calculated);
		try {
		// Null is passed as the join point, and the body never reads it.
		return copyExperiment_aroundBody0(experiment, null);
		} finally {
			CalculationController.decrement(calculated);
		}
	}
	
	// ---------------------------------------------------------------------
	// property change experiment
	// ---------------------------------------------------------------------
	public static void changeLoaded(Experiment experiment, Boolean loaded) throws IllegalEditException {
		try {
			// The loaded flag is set without calculation control, unlike the name, description and
			// conclusion of an experiment.
			BooleanEdit edit = loadedEdit(experiment, loaded);
			edit.perform();
		} catch (EditStateException e) {
			// Should not happen
			assert false : "Shouldn't happen";
		}
	}
	/**
	 * Bound to experiment.isDeleting. The edit is returned unperformed, so it can be combined with
	 * others.
	 */
	public static BooleanEdit isDeletingEdit(Experiment experiment, Boolean isDeleting) {
		assert experiment != null;
		try {
			BooleanEdit edit = new BooleanEdit(experiment.isDeleting);
			edit.setGoal(isDeleting);
			return edit;
		} catch (EditStateException e) {
			assert false : "Should not happen";
			return null;
		}
	}
	
	public static void changeIsDeleting(Experiment experiment, Boolean isDeleting) throws IllegalEditException {
		try {
			// Plain flag change with no CalculationController bracket.
			BooleanEdit edit = isDeletingEdit(experiment, isDeleting);
			edit.perform();
		} catch (EditStateException e) {
			// Should not happen
			assert false : "Shouldn't happen";
		}
	}
	
	
	public static BooleanEdit loadedEdit(Experiment experiment, Boolean loaded) {
		assert experiment != null;
		try {
			// Same shape as isDeletingEdit, but bound to experiment.loaded.
			BooleanEdit edit = new BooleanEdit(experiment.loaded);
			edit.setGoal(loaded);
			return edit;
		} catch (EditStateException e) {
			assert false : "Should not happen";
			return null;
		}
	}
		
	public static void changeDirty(Experiment experiment, Boolean dirty) throws IllegalEditException {
		try {
			// The dirty flag is changed without calculation control.
			BooleanEdit edit = dirtyEdit(experiment, dirty);
			edit.perform();
		} catch (EditStateException e) {
			// Should not happen
			assert false : "Shouldn't happen";
		}
	}
	
	public static BooleanEdit dirtyEdit(Experiment experiment, Boolean dirty) {
		assert experiment != null;
		try {
			// Bound to experiment.dirty with the given goal.
			BooleanEdit edit = new BooleanEdit(experiment.dirty);
			edit.setGoal(dirty);
			return edit;
		} catch (EditStateException e) {
			assert false : "Should not happen";
			return null;
		}
	}
	
	// ---------------------------------------------------------------------
	// nonproperty change experiment
	// ---------------------------------------------------------------------
	
	@CalculationControlled
	public static void changeName(Experiment experiment, String name) throws IllegalEditException {
		// The experiment is wrapped in a one-element array, the form
		// CalculationController.increment takes. decrement receives the same array in the finally
		// block, so the bracket closes even when the edit throws.
		Experiment[] calculated = {experiment};
		CalculationController.increment(calculated);
		try {
		Experiment experimentCopy = experiment;
		String nameCopy = name;
		assert experimentCopy != null : "Nonreference variable experimentCopy";
		// Leading and trailing whitespace is stripped before the edit, so "  Exp 1 " is stored as
		// "Exp 1". Because trim is called, a null name throws NullPointerException here, and
		// callers must pass a non-null string.
		String trimmedName = nameCopy.trim();
		try {
			// Overload resolution picks nameEdit(Experiment, String) from the static type of
			// experimentCopy.
			StringEdit edit = nameEdit(experimentCopy, trimmedName);
			edit.perform();
		} catch (EditStateException e) {
			assert false : "Should not happen";
		}
		} finally {
			CalculationController.decrement(calculated);
		}
	}
	
	public static StringEdit nameEdit(Experiment experiment, String name) {
		assert experiment != null;
		try {
			StringEdit edit = new StringEdit(experiment.name);
			edit.setGoal(name);
			return edit;
		} catch (EditStateException e) {
			assert false : "Should not happen";
			return null;
		}
	}
	
	@CalculationControlled
	public static void changeDescription(Experiment experiment, String description) throws IllegalEditException {
		Experiment[] calculated = {experiment};
		CalculationController.increment(calculated);
		try {
		Experiment experimentCopy = experiment;
		String descriptionCopy = description;
		assert experimentCopy != null : "Nonreference variable experimentCopy";
		// Same trimming rule as for the name: "  notes " becomes "notes", and a null description
		// is not accepted.
		String trimmedDescription = descriptionCopy.trim();
		try {
			StringEdit edit = descriptionEdit(experimentCopy, trimmedDescription);
			edit.perform();
		} catch (EditStateException e) {
			assert false : "Should not happen";
		}
		} finally {
			CalculationController.decrement(calculated);
		}
	}
	
	public static StringEdit descriptionEdit(Experiment experiment, String description) {
		assert experiment != null;
		try {
			// No trimming in the factory itself; only changeDescription trims before calling it.
			StringEdit edit = new StringEdit(experiment.description);
			edit.setGoal(description);
			return edit;
		} catch (EditStateException e) {
			assert false : "Should not happen";
			return null;
		}
	}
	
	@CalculationControlled
	public static void changeConclusion(Experiment experiment, String conclusion) throws IllegalEditException {
		Experiment[] calculated = {experiment};
		CalculationController.increment(calculated);
		try {
		Experiment experimentCopy = experiment;
		String conclusionCopy = conclusion;
		assert experimentCopy != null : "Nonreference variable experimentCopy";
		// The conclusion is trimmed as well, so copyExperiment_aroundBody0 needs a non-null
		// conclusion on the source experiment.
		String trimmedConclusion = conclusionCopy.trim();
		try {
			StringEdit edit = conclusionEdit(experimentCopy, trimmedConclusion);
			edit.perform();
		} catch (EditStateException e) {
			assert false : "Should not happen";
		}
		} finally {
			CalculationController.decrement(calculated);
		}
	}
	
	public static StringEdit conclusionEdit(Experiment experiment, String conclusion) {
		assert experiment != null;
		try {
			StringEdit edit = new StringEdit(experiment.conclusion);
			edit.setGoal(conclusion);
			return edit;
		} catch (EditStateException e) {
			assert false : "Should not happen";
			return null;
		}
	}
	
	@CalculationControlled
	public static void addSampleProperty(Experiment experiment, String propertyName) throws IllegalEditException {
		Experiment[] calculated = {experiment};
		CalculationController.increment(calculated);
		try {
		Experiment experimentCopy = experiment;
		String propertyNameCopy = propertyName;
		assert experimentCopy != null : "Nonreference variable experimentCopy";
		try {
			// Only the experiment's set of property names grows; no sample gains the property
			// until a value is set on it.
			SetEdit<String> edit = addSamplePropertyEdit(experimentCopy, propertyNameCopy);
			edit.perform();
		} catch (EditStateException e) {
			assert false : "Should not happen";
		}
		} finally {
			CalculationController.decrement(calculated);
		}
	}
	
	public static SetEdit<String> addSamplePropertyEdit(Experiment experiment, String propertyName) {
		assert experiment != null;
		try {
			// Queues propertyName for addition to allSamplePropertyNames. A set holds each name
			// once, so adding an existing name leaves the set as it was.
			SetEdit<String> edit = new SetEdit<String>(experiment.allSamplePropertyNames);
			edit.addElementToAdd(propertyName);
			return edit;
		} catch (EditStateException e) {
			assert false : "Should not happen";
			return null;
		}
	}
	
	@CalculationControlled
	public static void removeSampleProperty(Experiment experiment, String propertyName) throws IllegalEditException {
		Experiment[] calculated = {experiment};
		CalculationController.increment(calculated);
		try {
		// The body first removes the property from every sample of the experiment and then drops
		// the name from allSamplePropertyNames.
		removeSampleProperty_aroundBody10(experiment, propertyName, null);
		} finally {
			CalculationController.decrement(calculated);
		}
	}
	
	public static SetEdit<String> removeSamplePropertyEdit(Experiment experiment, String propertyName) {
		assert experiment != null;
		try {
			SetEdit<String> edit = new SetEdit<String>(experiment.allSamplePropertyNames);
			// Only queues removal of the name from the experiment's set. The samples' own property
			// maps are untouched by this edit.
			edit.addElementToRemove(propertyName);
			return edit;
		} catch (EditStateException e) {
			assert false : "Should not happen";
			return null;
		}
	}
	
	@CalculationControlled
	public static void renameSampleProperty(Experiment experiment, String oldName, String newName) throws IllegalEditException {
		Experiment[] calculated = {experiment};
		CalculationController.increment(calculated);
		try {
		// The body refuses a new name already listed on the experiment, then moves each sample's
		// value from the old key to the new one.
		renameSampleProperty_aroundBody12(experiment, oldName, newName, null);
		} finally {
			CalculationController.decrement(calculated);
		}
	}
	
	// ---------------------------------------------------------------------
	// methods to sort targets
	// ---------------------------------------------------------------------
	public static List<Target> getSortedTargets(Experiment experiment) {
		assert experiment != null;
		// Copies the set into a new list, so sorting never reorders or alters the experiment's own
		// set.
		List<Target> targets = new ArrayList<Target>(experiment.allTargets.get());
		return getSortedTargets(targets);
	}
	public static List<Target> getSortedReferenceTargets(Experiment experiment) {
		assert experiment != null;
		// Same copy-then-sort approach, limited to the reference targets.
		List<Target> targets = new ArrayList<Target>(experiment.referenceTargets.get());
		return getSortedTargets(targets);
	}
	
	public static List<Target> getSortedTargetsOfInterest(Experiment experiment) {
		assert experiment != null;
		// Same copy-then-sort approach, limited to the targets of interest.
		List<Target> targets = new ArrayList<Target>(experiment.targetsOfInterest.get());
		return getSortedTargets(targets);
	}
	/**
	 * Sorts the given list in place and returns that same list, so a caller's list is reordered.
	 * Names compare with String.compareTo, which is case-sensitive: "Zeta" sorts before "alpha".
	 * Every target needs a non-null name.
	 */
	public static List<Target> getSortedTargets(List<Target> targets) {
		assert targets != null;
		Collections.sort(
				targets, new Comparator<Target>() {
					public int compare(Target firstTarget, Target secondTarget) {
						Target t1 = firstTarget;
						Target t2 = secondTarget;
						String name1 = t1.name.get();
						String name2 = t2.name.get();
						return name1.compareTo(name2);
					}
				});
		return targets;
	}

    // ---------------- Pointcut Target

    @CalculationControlled
    public static void addReferenceTargets(Experiment experiment, Target... targets) throws IllegalEditException {
        Experiment[] calculated = {experiment};
        CalculationController.increment(calculated);
        try {
        // don't add a target if it is already in the set of reference targets
        for(Target t : targets) {
            // The check reads referenceTargets afresh for each element. An empty array changes
            // nothing.
            if(!experiment.referenceTargets.get().contains(t)) {
                try {
                    // The type is set before the target is attached, so it already carries
                    // REFERENCE_TARGET when it joins allTargets. The two edits are performed
                    // separately, so if the second throws, the type change stays.
                    targetTypeEdit(t, TargetType.REFERENCE_TARGET).perform();
                    targetEdit(t, experiment).perform();
                }
                catch (EditStateException ese) {
                    // shouldn't happen
                    assert false : "Should not happen";
                }
            }
        }
        } finally {
            CalculationController.decrement(calculated);
        }
    }

    @CalculationControlled
    public static void addTargetsOfInterest(Experiment experiment, Target... targets) throws IllegalEditException {
        Experiment[] calculated = {experiment};
        CalculationController.increment(calculated);
        try {
        // don't add a target if it is already in the set of targets of interest
        for(Target t : targets) {
            // Membership is tested only against targetsOfInterest before each target is handled.
            if(!experiment.targetsOfInterest.get().contains(t)) {
                try {
                    // Type first, then the experiment link, in the same order as
                    // addReferenceTargets.
                    targetTypeEdit(t, TargetType.TARGET_OF_INTEREST).perform();
                    targetEdit(t, experiment).perform();
                }
                catch (EditStateException ese) {
                    // shouldn't happen
                    assert false : "Should not happen";
                }
            }
        }
        } finally {
            CalculationController.decrement(calculated);
        }
    }

    /**
     * There is no null assertion here; the target must be non-null because its targetType beed is
     * read directly.
     */
    public static EnumEdit<TargetType> targetTypeEdit(
            Target target,
            TargetType type) {
        try {
            EnumEdit<TargetType> targetTypeEdit =
                new EnumEdit<TargetType>(target.targetType);
            targetTypeEdit.setGoal(type);
            return targetTypeEdit;
        }
        catch (EditStateException ese) {
            // shouldn't happen
            assert false : "Should not happen";
            return null;
        }
    }

    /**
     * Wraps a single BidirToOneEdit in a CompoundEdit owned by the experiment. The caller performs
     * one edit that links target.experiment to experiment.allTargets, replacing any earlier link.
     */
    public static CompoundEdit<Experiment, AggregateEvent> targetEdit(
            Target target,
            Experiment experiment) {
        assert experiment != null;
        assert target != null;

        try {
            CompoundEdit<Experiment, AggregateEvent> edit =
                new CompoundEdit<Experiment, AggregateEvent>(
                    experiment);
            BidirToOneEdit<Experiment, Target> targetExperimentEdit =
                new BidirToOneEdit<Experiment, Target>(
                    target.experiment);
            // The goal is the experiment's allTargets beed. Which typed subset the target then
            // shows up in is decided by its targetType, set elsewhere.
            targetExperimentEdit.setGoal(experiment.allTargets);
            edit.addComponentEdit(targetExperimentEdit);

            return edit;
        }
        catch (EditStateException ese) {
            // shouldn't happen
            assert false : "Should not happen";
            return null;
        }
    }

    /**
     * Works on any editable TargetType beed, with no experiment in view and no calculation
     * bracket.
     */
    public static void changeTargetType(
            EditableEnumBeed<TargetType> targetTypeBeed,
            TargetType targetType)
        throws IllegalEditException {
        try {
            EnumEdit<TargetType> targetTypeEdit =
                new EnumEdit<TargetType>(targetTypeBeed);
            targetTypeEdit.setGoal(targetType);
            targetTypeEdit.perform();
        }
        catch (EditStateException e) {
            assert false : "Shouldn't happen";
        }
    }

    @CalculationControlled
    public static void changeTargetType(TargetType newTargetType, Target target)
        throws IllegalEditException {
        // The experiment comes from the target's own link, read before the edit. For a target with
        // no experiment, the array holds null.
        Experiment[] calculated = {target.experiment.getOne()};
        CalculationController.increment(calculated);
        try {
        try {
            EnumEdit<TargetType> targetTypeEdit =
                new EnumEdit<TargetType>(target.targetType);
            targetTypeEdit.setGoal(newTargetType);
            targetTypeEdit.perform();
        }
        catch (EditStateException e) {
            assert false : "Shouldn't happen";
        }
        } finally {
            CalculationController.decrement(calculated);
        }
    }

    /**
     * The experiment is only asserted non-null; the edit goes to target.targetType whatever
     * experiment is passed.
     */
    public static void changeTargetType(
            Experiment experiment,
            Target target, TargetType targetType) throws IllegalEditException {
        assert target != null;
        assert targetType != null;
        assert experiment != null;

        try {
            EnumEdit<TargetType> targetTypeEdit =
                new EnumEdit<TargetType>(target.targetType);
            targetTypeEdit.setGoal(targetType);
            targetTypeEdit.perform();
        }
        catch (EditStateException ese) {
            // Shouldn't happen
            assert false : "Should not happen";
        }
    }

    public static Target findTarget(String name, Experiment experiment) {
        assert experiment != null;
        // Looks in allTargets, so both reference targets and targets of interest can match.
        return findTarget(name, experiment.allTargets.get());
    }

    public static Target findTargetOfInterest(String name, Experiment experiment) {
        assert experiment != null;
        // Restricted to the targets-of-interest set.
        return findTarget(name, experiment.targetsOfInterest.get());
    }

    public static Target findReferenceTarget(String name, Experiment experiment) {
        assert experiment != null;
        // Restricted to the reference-target set.
        return findTarget(name, experiment.referenceTargets.get());
    }

    /**
     * Returns the first exact, case-sensitive match in set iteration order, or null when none
     * matches.
     */
    private static Target findTarget(String name, Set<Target> targets) {
        assert targets != null;
        assert name != null;

        for(Target t : targets) {
            if(name.equals(t.name.get())) {
                return t;
            }
        }
        return null;
    }

    public static Target findTargetIgnoreCase(String name, Experiment experiment) {
        // No assertions here; a null experiment throws NullPointerException on the field access.
        return findTargetIgnoreCase(name, experiment.allTargets.get());
    }

    public static Target findTargetOfInterestIgnoreCase(String name, Experiment experiment) {
        return findTargetIgnoreCase(name, experiment.targetsOfInterest.get());
    }

    /**
     * Unlike the two ignore-case lookups above it, this one asserts that the experiment is
     * non-null.
     */
    public static Target findReferenceTargetIgnoreCase(String name, Experiment experiment) {
        assert experiment != null;
        return findTargetIgnoreCase(name, experiment.referenceTargets.get());
    }

    /**
     * Case is ignored, so "ref1" finds a target named "REF1". If several names differ only in
     * case, the first one met in iteration order wins.
     */
    private static Target findTargetIgnoreCase(String name, Set<Target> targets) {
        for(Target t : targets) {
            if(name.equalsIgnoreCase(t.name.get())) {
                return t;
            }
        }
        return null;
    }

    /**
     * Runs the full body, copyOrUpdateTarget_aroundBody24: the target of the same name, or a new
     * one, takes the type, gene ids, primers, probes and order data of the given target; the
     * argument itself is never attached to the experiment.
     */
    @CalculationControlled
    public static final void copyOrUpdateTarget(Target target, Experiment experiment) throws IllegalEditException {
        // Both the destination experiment and the experiment the source target belongs to are
        // bracketed. The second entry is null for a target that belongs to no experiment.
        Experiment[] calculated = {experiment, target.experiment.getOne()};
        CalculationController.increment(calculated);
        try {
        copyOrUpdateTarget_aroundBody24(target, experiment, null);
        } finally {
            CalculationController.decrement(calculated);
        }
    }

    // ---------------- Pointcut Sample

    public static List<Sample> getSortedSamples(Experiment experiment) {
        assert experiment != null;
        // Copies the sample set into a fresh list, sorts it by name with case-sensitive compareTo,
        // and returns the copy. Each sample needs a non-null name.
        List<Sample> samples = new ArrayList<Sample>(experiment.samples.get());
        Collections.sort(samples, new Comparator<Sample>() {

            @Override
            public int compare(Sample o1, Sample o2) {
                return o1.name.get().compareTo(o2.name.get());
            }
        });
        return samples;
    }

    @CalculationControlled
    public static void addSamples(Experiment experiment, Sample... samples) throws IllegalEditException {
        Experiment[] calculated = {experiment};
        CalculationController.increment(calculated);
        try {
        // No duplicate check is made here, unlike the target adders. Every sample passed is moved
        // through changeExperiment, which also registers its property names on the experiment.
        for(Sample s : samples) {
            changeExperiment(s, experiment);
        }
        } finally {
            CalculationController.decrement(calculated);
        }
    }

    /**
     * First exact, case-sensitive name match among the experiment's samples, or null.
     */
    public static Sample findSample(String name, Experiment experiment) {
        assert experiment != null;
        assert name != null;

        for(Sample s : experiment.samples.get()) {
            if(name.equals(s.name.get())) {
                return s;
            }
        }

        return null;
    }

    /**
     * Same scan as findSample, but with equalsIgnoreCase.
     */
    public static Sample findSampleIgnoreCase(String name, Experiment experiment) {
        assert experiment != null;
        assert name != null;

        for(Sample s : experiment.samples.get()) {
            if(name.equalsIgnoreCase(s.name.get())) {
                return s;
            }
        }

        return null;
    }

    /**
     * Runs the full body, copyOrUpdateSample_aroundBody32: the sample of the same name, or a new
     * one, takes the description, type, show setting, quantities, normalization factor and
     * properties of the given sample.
     */
    @CalculationControlled
    public static final void copyOrUpdateSample(Sample sample, Experiment experiment) throws IllegalEditException {
        // As with copyOrUpdateTarget, the destination and the source sample's own experiment are
        // both bracketed; the latter may be null.
        Experiment[] calculated = {experiment, sample.experiment.getOne()};
        CalculationController.increment(calculated);
        try {
        copyOrUpdateSample_aroundBody32(sample, experiment, null);
        } finally {
            CalculationController.decrement(calculated);
        }
    }

    // ---------------- Pointcut Run

    public static List<Run> getSortedRuns(Experiment experiment) {
        assert experiment != null;
        // Returns a new list of the experiment's runs sorted by name; the experiment's set is not
        // reordered.
        List<Run> runs = new ArrayList<Run>(experiment.runs.get());
        Collections.sort(runs, new Comparator<Run>() {
            @Override
            public int compare(Run o1, Run o2) {
                return o1.name.get().compareTo(o2.name.get());
            }
        });
        return runs;
    }

    @CalculationControlled
    public static void addRuns(Experiment experiment, Run... runs) throws IllegalEditException {
        Experiment[] calculated = {experiment};
        CalculationController.increment(calculated);
        try {
        for(Run r : runs) {
            try {
                // Each run gets its own performed edit. There is no membership check as in the
                // target adders, and no property bookkeeping as in addSamples.
                experimentEdit(r, experiment).perform();
            }
            catch (EditStateException ese) {
                // shouldn't happen
                assert false : "Should not happen";
            }
        }
        } finally {
            CalculationController.decrement(calculated);
        }
    }

    public static Run findRun(String name, Experiment experiment) {
        assert experiment != null;
        assert name != null;

        // First exact, case-sensitive name match among the runs, or null.
        for(Run r : experiment.runs.get()) {
            if(name.equals(r.name.get())) {
                return r;
            }
        }

        return null;
    }

    public static Run findRunIgnoreCase(String name, Experiment experiment) {
        assert experiment != null;
        assert name != null;

        // Case-insensitive variant of findRun.
        for(Run r : experiment.runs.get()) {
            if(name.equalsIgnoreCase(r.name.get())) {
                return r;
            }
        }

        return null;
    }

    // ---------------- Pointcut InterrunCalibrator

    @CalculationControlled
    public static void addInterrunCalibrators(Experiment experiment, InterrunCalibrator... interrunCalibrators) throws IllegalEditException {
        Experiment[] calculated = {experiment};
        CalculationController.increment(calculated);
        try {
        for(InterrunCalibrator i : interrunCalibrators) {
            try {
                // Uses experimentEdit(InterrunCalibrator, Experiment) directly, so the
                // per-calibrator controlled changeExperiment is not entered; the only bracket is
                // the one opened above for this experiment.
                experimentEdit(i, experiment).perform();
            }
            catch (EditStateException ese) {
                // shouldn't happen
                assert false : "Should not happen";
            }
        }
        } finally {
            CalculationController.decrement(calculated);
        }
    }

    public static InterrunCalibrator findInterrunCalibrator(String name, Experiment experiment) {
        assert experiment != null;
        assert name != null;

        // Exact, case-sensitive match on the calibrator name; there is no ignore-case variant for
        // calibrators.
        for(InterrunCalibrator i : experiment.interrunCalibrators.get()) {
            if(name.equals(i.name.get())) {
                return i;
            }
        }

        return null;
    }

    // ---------------- Pointcut StatisticsResult

    @CalculationControlled
    public static void addStatisticsResults(Experiment experiment, StatisticsResult... statisticsResults) throws IllegalEditException {
        Experiment[] calculated = {experiment};
        CalculationController.increment(calculated);
        try {
        for(StatisticsResult s : statisticsResults) {
            // Each result is attached through the private changeExperiment, one performed edit per
            // result.
            changeExperiment(s, experiment);
        }
        } finally {
            CalculationController.decrement(calculated);
        }
    }

    /**
     * Private because addStatisticsResults is the public entry. There is no calculation bracket of
     * its own.
     */
    private static void changeExperiment(StatisticsResult statisticsResult, Experiment experiment)
        throws IllegalEditException {
        try {
            experimentEdit(statisticsResult, experiment).perform();
        }
        catch (EditStateException ese) {
            assert false : "Shouldn't happen";
        }
    }

    private static BidirToOneEdit<Experiment, StatisticsResult> experimentEdit(
            StatisticsResult statisticsResult,
            Experiment experiment) {
        assert statisticsResult != null;
        try {
            // A null experiment leaves the goal null, so performing the edit detaches the result
            // from its experiment.
            BidirToManyBeed<Experiment, StatisticsResult> experimentGoal = null;
            if(experiment != null) {
                experimentGoal = experiment.statisticsResults;
            }

            BidirToOneEdit<Experiment, StatisticsResult> edit =
                new BidirToOneEdit<Experiment, StatisticsResult>(
                    statisticsResult.experiment);
            edit.setGoal(experimentGoal);
            return edit;
        }
        catch (EditStateException ese) {
            // should not happen
            assert false : "Should not happen";
            return null;
        }
    }

    public static void changeName(StatisticsResult statisticsResult, String name) throws IllegalEditException {
        try {
            // A plain name edit on the result, without trimming or calculation control.
            nameEdit(statisticsResult, name).perform();
        }
        catch (EditStateException ese) {
            // should not happen
            assert false : "Should not happen";
        }
    }

    public static void changeValid(StatisticsResult statisticsResult, boolean valid) throws IllegalEditException {
        // Unlike the other changes in this class, the flag is set through
        // BeedUtil.updateBeedValue, not an edit built here. The primitive is boxed with
        // Boolean.valueOf first.
        BeedUtil.updateBeedValue(statisticsResult.valid, Boolean.valueOf(valid));
    }

    public static StatisticsResult findStatisticsResult(String name, Experiment experiment) {
        assert experiment != null;
        assert name != null;

        // Matching ignores case here, unlike findSample and findRun: "Anova" finds a result named
        // "ANOVA".
        for(StatisticsResult s : experiment.statisticsResults.get()) {
            if(name.equalsIgnoreCase(s.name.get())) {
                return s;
            }
        }

        return null;
    }

    public static StringEdit nameEdit(StatisticsResult statisticsResult, String name) {
        assert statisticsResult != null;

        try {
            // Bound to statisticsResult.name. The edit is returned unperformed.
            StringEdit nameEdit = new StringEdit(statisticsResult.name);
            nameEdit.setGoal(name);
            return nameEdit;
        }
        catch (EditStateException ese) {
            // should not happen
            assert false : "Should not happen";
            return null;
        }
    }

    // ----------------- Project

    /**
     * Both side association
     * @throws IllegalEditException
     */
    public static void setProject(Experiment experiment, Project project) throws IllegalEditException {
        // The experiment's own setProject runs first, then a separate SetEdit adds it to
        // project.experiments. The project must be non-null; clearProject is the way to detach.
        try {
            experiment.setProject(project);
            SetEdit<Experiment> projectsEdit =
                new SetEdit<Experiment>(project.experiments);
            projectsEdit.addElementToAdd(experiment);
            projectsEdit.perform();
        }
        catch (EditStateException ese) {
            // should not happen
            assert false : "Should not happen";
        }
    }

    public static void clearProject(Experiment experiment) throws IllegalEditException {
        try {
            // Removes the experiment from its project's set first and only then clears the
            // experiment's link, the reverse order of setProject. experiment.getProject() must be
            // non-null.
            SetEdit<Experiment> projectsEdit =
                new SetEdit<Experiment>(experiment.getProject().experiments);
            projectsEdit.addElementToRemove(experiment);
            projectsEdit.perform();
            experiment.setProject(null);
        }
        catch (EditStateException ese) {
            // should not happen
            assert false : "Should not happen";
        }
    }

	public static void replaceExperiment(Experiment oldExperiment, Experiment newExperiment, Project project)
			throws IllegalEditException {
		try {
			// One SetEdit carries both the removal and the addition, so project.experiments
			// changes in a single performed edit. The two back links are updated after that, old
			// first.
			SetEdit<Experiment> experimentsEdit = new SetEdit<Experiment>(project.experiments);
			experimentsEdit.addElementToRemove(oldExperiment);
			experimentsEdit.addElementToAdd(newExperiment);
			experimentsEdit.perform();
			oldExperiment.setProject(null);
			newExperiment.setProject(project);
		} catch (EditStateException exc) {
			assert false : "Should not happen";
		}
	}

	@CalculationControlled
	public static void changeCnrqScalingType(Experiment experiment, CNRQScalingType cnrqScalingType)
			throws IllegalEditException {
		Experiment[] calculated = {experiment};
		CalculationController.increment(calculated);
		try {
		try {
			// Asserts inside cnrqScalingTypeEdit require a non-null scaling type; a null type is
			// refused only when assertions are on.
			cnrqScalingTypeEdit(experiment, cnrqScalingType).perform();
		} catch (EditStateException exc) {
			assert false : "Shouldn't happen";
		}
		} finally {
			CalculationController.decrement(calculated);
		}
	}

	/**
	 * The only experiment factory here that also asserts its goal is non-null.
	 */
	public static EnumEdit<CNRQScalingType> cnrqScalingTypeEdit(Experiment experiment, CNRQScalingType cnrqScale) {
		assert experiment != null;
		assert cnrqScale != null;
		try {
			EnumEdit<CNRQScalingType> cnrqScaleEdit = new EnumEdit<CNRQScalingType>(experiment.cnrqScalingType);
			cnrqScaleEdit.setGoal(cnrqScale);
			return cnrqScaleEdit;
		} catch (EditStateException exc) {
			assert false : "Should not happen";
			return null;
		}
	}

	@CalculationControlled
	public static void changeCnrqScalingSample(Experiment experiment, Sample sample) {
		Experiment[] calculated = {experiment};
		CalculationController.increment(calculated);
		try {
		// Set through the experiment's own setter rather than an edit built in this class, inside
		// the usual bracket.
		experiment.setCnrqScalingSample(sample);
		} finally {
			CalculationController.decrement(calculated);
		}
	}

	@CalculationControlled
	public static void changeCnrqGroupScalingProperty(Experiment experiment, String property)
			throws IllegalEditException {
		Experiment[] calculated = {experiment};
		CalculationController.increment(calculated);
		try {
		try {
			// Sets the name of the property used for group scaling; the matching value is a
			// separate beed, changed by changeCnrqGroupScalingPropertyValue.
			scalingPropertyEdit(experiment, property).perform();
		} catch (EditStateException exc) {
			assert false : "Shouldn't happen";
		}
		} finally {
			CalculationController.decrement(calculated);
		}
	}

	public static StringEdit scalingPropertyEdit(Experiment experiment, String property) {
		assert experiment != null;
		try {
			// Bound to cnrqGroupScalingProperty; the property string is not checked against
			// allSamplePropertyNames.
			StringEdit propertyEdit = new StringEdit(experiment.cnrqGroupScalingProperty);
			propertyEdit.setGoal(property);
			return propertyEdit;
		} catch (EditStateException exc) {
			assert false : "Should not happen";
			return null;
		}
	}

	@CalculationControlled
	public static void changeCnrqGroupScalingPropertyValue(Experiment experiment, String value)
			throws IllegalEditException {
		Experiment[] calculated = {experiment};
		CalculationController.increment(calculated);
		try {
		try {
			// Changes only the value half of the group-scaling pair.
			scalingPropertyValueEdit(experiment, value).perform();
		} catch (EditStateException exc) {
			assert false : "Shouldn't happen";
		}
		} finally {
			CalculationController.decrement(calculated);
		}
	}

	public static StringEdit scalingPropertyValueEdit(Experiment experiment, String value) {
		assert experiment != null;
		try {
			// Bound to cnrqGroupScalingPropertyValue with the given goal.
			StringEdit propertyValueEdit = new StringEdit(experiment.cnrqGroupScalingPropertyValue);
			propertyValueEdit.setGoal(value);
			return propertyValueEdit;
		} catch (EditStateException exc) {
			assert false : "Should not happen";
			return null;
		}
	}

	public static Target createTarget(String name) throws IllegalEditException {
		Target target = new Target();
		// Resolves to changeName(Target, String): a plain performed edit with no trimming and no
		// calculation control, unlike the Experiment overload.
		ModifyUtil.changeName(target, name);
		return target;
	}

	public static void changeName(Target target, String name) throws IllegalEditException {
		try {
			// Renaming a target does not re-sort any list already produced by getSortedTargets.
			nameEdit(target, name).perform();
		} catch (EditStateException exc) {
			assert false : "Should not happen";
		}
	}

	public static StringEdit nameEdit(Target target, String name) {
		assert target != null;
		try {
			StringEdit nameEdit = new StringEdit(target.name);
			nameEdit.setGoal(name);
			return nameEdit;
		} catch (EditStateException exc) {
			assert false : "Should not happen";
			return null;
		}
	}

	public static void changeAmplicon(Target target, String amplicon) throws IllegalEditException {
		try {
			// Each of the target's descriptive strings follows the same pair of change method and
			// edit factory; copyOrUpdateTarget_aroundBody24 calls every one in turn.
			ModifyUtil.ampliconEdit(target, amplicon).perform();
		} catch (EditStateException exc) {
			assert false : "Shouldn't happen";
		}
	}

	public static StringEdit ampliconEdit(Target target, String amplicon) {
		assert target != null;
		try {
			// Bound to target.amplicon; the goal string is stored as given.
			StringEdit ampliconEdit = new StringEdit(target.amplicon);
			ampliconEdit.setGoal(amplicon);
			return ampliconEdit;
		} catch (EditStateException exc) {
			assert false : "Should not happen";
			return null;
		}
	}

	public static void changeCompany(Target target, String company) throws IllegalEditException {
		try {
			ModifyUtil.companyEdit(target, company).perform();
		} catch (EditStateException exc) {
			assert false : "Shouldn't happen";
		}
	}

	public static StringEdit companyEdit(Target target, String company) {
		assert target != null;
		try {
			// Bound to target.company.
			StringEdit companyEdit = new StringEdit(target.company);
			companyEdit.setGoal(company);
			return companyEdit;
		} catch (EditStateException exc) {
			assert false : "Should not happen";
			return null;
		}
	}

	public static void changeForwardPrimer(Target target, String forwardPrimer) throws IllegalEditException {
		try {
			ModifyUtil.forwardPrimerEdit(target, forwardPrimer).perform();
		} catch (EditStateException exc) {
			assert false : "Shouldn't happen";
		}
	}

	public static StringEdit forwardPrimerEdit(Target target, String forwardPrimer) {
		assert target != null;
		try {
			// Bound to target.forwardPrimer; no sequence check is made here.
			StringEdit forwardPrimerEdit = new StringEdit(target.forwardPrimer);
			forwardPrimerEdit.setGoal(forwardPrimer);
			return forwardPrimerEdit;
		} catch (EditStateException exc) {
			assert false : "Should not happen";
			return null;
		}
	}

	public static void changeOfficalGeneSymbol(Target target, String officalGeneSymbol) throws IllegalEditException {
		try {
			ModifyUtil.officalGeneSymbolEdit(target, officalGeneSymbol).perform();
		} catch (EditStateException exc) {
			assert false : "Shouldn't happen";
		}
	}

	public static StringEdit officalGeneSymbolEdit(Target target, String officalGeneSymbol) {
		assert target != null;
		try {
			// Bound to target.officalGeneSymbol, the field name as the model spells it.
			StringEdit officalGeneSymbolEdit = new StringEdit(target.officalGeneSymbol);
			officalGeneSymbolEdit.setGoal(officalGeneSymbol);
			return officalGeneSymbolEdit;
		} catch (EditStateException exc) {
			assert false : "Should not happen";
			return null;
		}
	}

	public static void changeOrderNumber(Target target, String orderNumber) throws IllegalEditException {
		assert target != null;
		try {
			ModifyUtil.orderNumberEdit(target, orderNumber).perform();
		} catch (EditStateException exc) {
			assert false : "Shouldn't happen";
		}
	}

	public static StringEdit orderNumberEdit(Target target, String orderNumber) {
		assert target != null;
		try {
			// Bound to target.orderNumber, which is kept as a string.
			StringEdit orderNumberEdit = new StringEdit(target.orderNumber);
			orderNumberEdit.setGoal(orderNumber);
			return orderNumberEdit;
		} catch (EditStateException exc) {
			assert false : "Should not happen";
			return null;
		}
	}

	public static void changeProbe1(Target target, String probe1) throws IllegalEditException {
		assert target != null;
		try {
			ModifyUtil.probe1Edit(target, probe1).perform();
		} catch (EditStateException exc) {
			assert false : "Shouldn't happen";
		}
	}

	public static StringEdit probe1Edit(Target target, String probe1) {
		assert target != null;
		try {
			// Bound to target.probe1. probe2 is a separate beed with its own pair of methods.
			StringEdit probe1Edit = new StringEdit(target.probe1);
			probe1Edit.setGoal(probe1);
			return probe1Edit;
		} catch (EditStateException exc) {
			assert false : "Should not happen";
			return null;
		}
	}

	public static void changeProbe2(Target target, String probe2) throws IllegalEditException {
		try {
			ModifyUtil.probe2Edit(target, probe2).perform();
		} catch (EditStateException exc) {
			assert false : "Shouldn't happen";
		}
	}

	public static StringEdit probe2Edit(Target target, String probe2) {
		assert target != null;
		try {
			// Bound to target.probe2.
			StringEdit probe2Edit = new StringEdit(target.probe2);
			probe2Edit.setGoal(probe2);
			return probe2Edit;
		} catch (EditStateException exc) {
			assert false : "Should not happen";
			return null;
		}
	}

	public static void changeReversePrimer(Target target, String reversePrimer) throws IllegalEditException {
		assert target != null;
		try {
			ModifyUtil.reversePrimerEdit(target, reversePrimer).perform();
		} catch (EditStateException exc) {
			assert false : "Shouldn't happen";
		}
	}

	public static StringEdit reversePrimerEdit(Target target, String reversePrimer) {
		assert target != null;
		try {
			// Bound to target.reversePrimer.
			StringEdit reversePrimerEdit = new StringEdit(target.reversePrimer);
			reversePrimerEdit.setGoal(reversePrimer);
			return reversePrimerEdit;
		} catch (EditStateException exc) {
			assert false : "Should not happen";
			return null;
		}
	}

	public static void changeEntrezGeneId(Target target, Long entrezGeneId) throws IllegalEditException {
		assert target != null;
		try {
			// The numeric identifiers use LongEdit. A null Long is accepted and becomes the goal.
			ModifyUtil.entrezGeneIdEdit(target, entrezGeneId).perform();
		} catch (EditStateException exc) {
			assert false : "Shouldn't happen";
		}
	}

	public static LongEdit entrezGeneIdEdit(Target target, Long entrezGeneId) {
		assert target != null;
		try {
			// Bound to target.entrezGeneId.
			LongEdit entrezGeneIdEdit = new LongEdit(target.entrezGeneId);
			entrezGeneIdEdit.setGoal(entrezGeneId);
			return entrezGeneIdEdit;
		} catch (EditStateException exc) {
			assert false : "Should not happen";
			return null;
		}
	}

	public static void changeRtPrimerDbId(Target target, Long rtPrimerDbId) throws IllegalEditException {
		try {
			ModifyUtil.rtPrimerDbIdEdit(target, rtPrimerDbId).perform();
		} catch (EditStateException exc) {
			assert false : "Shouldn't happen";
		}
	}

	public static LongEdit rtPrimerDbIdEdit(Target target, Long rtPrimerDbId) {
		assert target != null;
		try {
			// Bound to target.rtPrimerDbId.
			LongEdit rtPrimerDbIdEdit = new LongEdit(target.rtPrimerDbId);
			rtPrimerDbIdEdit.setGoal(rtPrimerDbId);
			return rtPrimerDbIdEdit;
		} catch (EditStateException exc) {
			assert false : "Should not happen";
			return null;
		}
	}

	/**
	 * Private: it leaves the sample type unset. Public callers use the overloads that add a type;
	 * copyExperiment_aroundBody0 uses it and sets the type itself.
	 */
	private static Sample createSample(String name) throws IllegalEditException {
		Sample sample = new Sample();
		ModifyUtil.changeName(sample, name);
		return sample;
	}

	public static Sample createSample(String name, SampleType sampleType) throws IllegalEditException {
		// The type is set through the controlled changeSampleType(SampleType, Sample), which
		// brackets whatever experiment the sample is linked to at that moment.
		Sample sample = ModifyUtil.createSample(name);
		ModifyUtil.changeSampleType(sampleType, sample);
		return sample;
	}

	public static Sample createSample(String name, String description, SampleType sampleType)
			throws IllegalEditException {
		// Name, type, then description, each by its own performed edit.
		Sample sample = ModifyUtil.createSample(name, sampleType);
		ModifyUtil.changeDescription(sample, description);
		return sample;
	}

	/**
	 * Each of these shorthands fixes one SampleType constant and otherwise behaves like
	 * createSample(name, sampleType).
	 */
	public static Sample createUnknownSample(String name) throws IllegalEditException {
		return ModifyUtil.createSample(name, SampleType.UNKNOWN);
	}

	public static Sample createStandardSample(String name, Double quantity) throws IllegalEditException {

		// The quantity goes through changeQuantity, which runs the edit inside the sample
		// calculation aspect's advice.
		Sample sample = ModifyUtil.createSample(name, SampleType.STANDARD);
		ModifyUtil.changeQuantity(quantity, sample);
		return sample;
	}

	public static Sample createMinusRTSample(String name) throws IllegalEditException {
		return ModifyUtil.createSample(name, SampleType.MINUS_RT);
	}

	public static Sample createNoAmplificationSample(String name) throws IllegalEditException {
		return ModifyUtil.createSample(name, SampleType.NO_AMPLIFICATION);
	}

	public static Sample createNoTemplateSample(String name) throws IllegalEditException {
		return ModifyUtil.createSample(name, SampleType.NO_TEMPLATE);
	}

	public static Sample createPositiveControlSample(String name) throws IllegalEditException {
		return ModifyUtil.createSample(name, SampleType.POSITIVE_CONTROL);
	}

	public static void changeName(Sample sample, String name) throws IllegalEditException {
		try {
			// Sample names are stored as given, without trimming.
			ModifyUtil.nameEdit(sample, name).perform();
		} catch (EditStateException e) {
			assert false : "Shouldn't happen";
		}
	}

	public static StringEdit nameEdit(Sample sample, String name) {
		assert sample != null;
		try {
			// Bound to sample.name; the edit is returned unperformed.
			StringEdit nameEdit = new StringEdit(sample.name);
			nameEdit.setGoal(name);
			return nameEdit;
		} catch (EditStateException exc) {
			assert false : "Should not happen";
			return null;
		}
	}

	public static void changeDescription(Sample sample, String description) throws IllegalEditException {
		try {
			// Description edits on a sample are not calculation-controlled.
			ModifyUtil.descriptionEdit(sample, description).perform();
		} catch (EditStateException e) {
			assert false : "Shouldn't happen";
		}
	}

	public static StringEdit descriptionEdit(Sample sample, String description) {
		assert sample != null;
		try {
			// Bound to sample.description.
			StringEdit descriptionEdit = new StringEdit(sample.description);
			descriptionEdit.setGoal(description);
			return descriptionEdit;
		} catch (EditStateException exc) {
			assert false : "Should not happen";
			return null;
		}
	}

	@CalculationControlled
	public static void changeSampleType(SampleType sampleType, Sample sample) throws IllegalEditException {
		// The bracket covers the experiment the sample belongs to when the call starts; the array
		// holds null for a sample with no experiment.
		Experiment[] calculated = {sample.experiment.getOne()};
		CalculationController.increment(calculated);
		try {
		try {
			ModifyUtil.sampleTypeEdit(sample, sampleType).perform();
		} catch (EditStateException e) {
			assert false : "Shouldn't happen";
		}
		} finally {
			CalculationController.decrement(calculated);
		}
	}

	public static EnumEdit<SampleType> sampleTypeEdit(Sample sample, SampleType sampleType) {
		assert sample != null;
		try {
			// Bound to sample.sampleType. A null type is passed through as the goal.
			EnumEdit<SampleType> sampleTypeEdit = new EnumEdit<SampleType>(sample.sampleType);
			sampleTypeEdit.setGoal(sampleType);
			return sampleTypeEdit;
		} catch (EditStateException exc) {
			assert false : "Should not happen";
			return null;
		}
	}

	@CalculationControlled
	public static void changeSampleType(EditableEnumBeed<SampleType> sampleTypeBeed, SampleType sampleType)
			throws IllegalEditException {
		// Edits any SampleType beed directly, with no experiment in view.
		try {
			sampleTypeEdit(sampleTypeBeed, sampleType).perform();
		} catch (EditStateException exc) {
			assert false : "Shouldn't happen";
		}
	}

	public static EnumEdit<SampleType> sampleTypeEdit(EditableEnumBeed<SampleType> sampleTypeBeed,
			SampleType sampleType) {
		assert sampleTypeBeed != null;
		try {
			// Same as sampleTypeEdit(Sample, SampleType), but bound to the given beed.
			EnumEdit<SampleType> sampleTypeEdit = new EnumEdit<SampleType>(sampleTypeBeed);
			sampleTypeEdit.setGoal(sampleType);
			return sampleTypeEdit;
		} catch (EditStateException exc) {
			assert false : "Should not happen";
			return null;
		}
	}

    @CalculationControlled
    public static void changeShowSample(Sample sample, ShowSample showSample) throws IllegalEditException {
        // Brackets the sample's current experiment around the show-setting edit.
        Experiment[] calculated = {sample.experiment.getOne()};
        CalculationController.increment(calculated);
        try {
        try {
            showSampleEdit(sample, showSample).perform();
        } catch (EditStateException e) {
            assert false : "Shouldn't happen";
        }
        } finally {
            CalculationController.decrement(calculated);
        }
    }

    public static ShowSampleEdit showSampleEdit(Sample sample, ShowSample showSample) {
        assert sample != null;
        ShowSampleEdit showSampleEdit;
        try {
            // The show setting has its own edit type, ShowSampleEdit, instead of a generic enum
            // edit.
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
        // This is the sample-level exclusion flag. Wells have a separate manualExcluded flag,
        // changed by changeExcludedManually.
        Experiment[] calculated = {sample.experiment.getOne()};
        CalculationController.increment(calculated);
        try {
        try {
            excludedEdit(sample, excluded).perform();
        } catch (EditStateException e) {
            assert false : "Shouldn't happen";
        }
        } finally {
            CalculationController.decrement(calculated);
        }
    }

    public static BooleanEdit excludedEdit(Sample sample, Boolean excluded) {
        assert sample != null;
        BooleanEdit excludedEdit;
        try {
            // Bound to sample.excluded; a null Boolean is accepted as the goal.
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
        Experiment[] calculated = {sample.experiment.getOne()};
        CalculationController.increment(calculated);
        try {
        // The body removes any existing value, then, for a non-null value, registers the name on
        // the experiment and puts the new value on the sample.
        setSampleProperty_aroundBody60(sample, name, value, null);
        } finally {
            CalculationController.decrement(calculated);
        }
    }

    @CalculationControlled
    public static void removeSampleProperty(Sample sample, String name) throws IllegalEditException {
        Experiment[] calculated = {sample.experiment.getOne()};
        CalculationController.increment(calculated);
        try {
        try {
            // Only the sample's map loses the key. The name stays in the experiment's
            // allSamplePropertyNames, in contrast to removeSampleProperty(Experiment, String).
            removeSamplePropertyEdit(sample, name).perform();
        } catch (EditStateException e) {
            assert false : "Shouldn't happen";
        }
        } finally {
            CalculationController.decrement(calculated);
        }
    }

    @CalculationControlled
    public static void renameSampleProperty(Sample sample, String oldName, String newName) throws IllegalEditException {
        Experiment[] calculated = {sample.experiment.getOne()};
        CalculationController.increment(calculated);
        try {
        // The body copies the old value to the new key and removes the old key, refusing a new key
        // that already has a value.
        renameSampleProperty_aroundBody64(sample, oldName, newName, null);
        } finally {
            CalculationController.decrement(calculated);
        }
    }

    /**
     * The returned edit only queues the addition. Callers may add more changes to it before
     * performing it.
     */
    public static MapEdit<String, String> addSamplePropertyEdit(Sample sample, String name, String value) {
        assert sample != null;
        try {
            // Only the sample's map is targeted; registering the name on the experiment is the
            // caller's job, as setSampleProperty_aroundBody60 does.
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
            // The key is queued for removal with a null value.
            propertiesSetter.addElementToRemove(name, null);
            return propertiesSetter;
        } catch (EditStateException exception) {
            assert false : "Should not happen";
            return null;
        }
    }

    public static void changeQuantityPositiveControl(Sample sample, Double quantityPositiveControl)
            throws IllegalEditException {
        // Not calculation-controlled, unlike changeQuantity, which edits sample.quantity inside
        // the sample aspect's advice.
        try {
            quantityPositiveControlEdit(sample, quantityPositiveControl).perform();
        } catch (EditStateException e) {
            assert false : "Shouldn't happen";
        }
    }

    public static DoubleEdit quantityPositiveControlEdit(Sample sample, Double quantityPositiveControl) {
        assert sample != null;
        try {
            // Bound to sample.quantityPositiveControl, separate from sample.quantity.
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
        // Both the new experiment and the sample's current one are bracketed, since the sample
        // leaves one and joins the other. Either entry may be null.
        Experiment[] calculated = {experiment, sample.experiment.getOne()};
        CalculationController.increment(calculated);
        try {
        changeExperiment_aroundBody66(sample, experiment, null);
        } finally {
            CalculationController.decrement(calculated);
        }
    }

    public static BidirToOneEdit<Experiment, Sample> experimentEdit(Sample sample, Experiment experiment) {
        assert sample != null;
        try {
            // A null experiment keeps the goal null, and performing the edit then detaches the
            // sample.
            BidirToManyBeed<Experiment, Sample> newBeed = null;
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
        Experiment[] calculated = {sample.experiment.getOne()};
        CalculationController.increment(calculated);
        try {
        try {
            interrunCalibratorEdit(sample, ic).perform();
        } catch (EditStateException e) {
            assert false : "Shouldn't happen";
        }
        } finally {
            CalculationController.decrement(calculated);
        }
    }

    /**
     * Private because changeInterrunCalibrator and removeInterrunCalibrator are the public
     * entries. A null calibrator gives a null goal, which unlinks the sample.
     */
    private static BidirToOneEdit<InterrunCalibrator, Sample> interrunCalibratorEdit(Sample sample,
            InterrunCalibrator ic) {
        assert sample != null;
        try {
            BidirToManyBeed<InterrunCalibrator, Sample> newIc = null;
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
        // Delegates to the edit factory with null, which unlinks the sample from any calibrator.
        Experiment[] calculated = {sample.experiment.getOne()};
        CalculationController.increment(calculated);
        try {
        try {
            interrunCalibratorEdit(sample, null).perform();
        } catch (EditStateException e) {
            assert false : "Shouldn't happen";
        }
        } finally {
            CalculationController.decrement(calculated);
        }
    }

    public static Run createRun(String name) throws IllegalEditException {
        Run result = new Run();
        // Resolves to changeName(Run, String), a plain performed edit.
        changeName(result, name);
        return result;
    }

    /**
     * The run type is derived from the column count: createRun("r", 1L, 72L) gives ROTOR,
     * createRun("r", 12L, 8L) gives RECTANGLE. If either count is null, runType is left unset and
     * getWellPositionMapping then has no mapping to choose.
     */
    public static Run createRun(String name, Long nbColumns, Long nbRows) throws IllegalEditException {
        Run run = createRun(name);
        // The counts are stored through the run's own setters, not through edits built here.
        run.setNumberOfColumns(nbColumns);
        run.setNumberOfRows(nbRows);
        // Both counts must be present before a type is chosen; the row count itself never affects
        // the choice.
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
            // Run names are stored untrimmed.
            nameEdit(run, name).perform();
        } catch (EditStateException e) {
            assert false : "Shouldn't happen";
        }
    }

    public static StringEdit nameEdit(Run run, String name) {
        assert run != null;
        try {
            // Bound to run.name.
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
            // Changing the type after wells exist is not checked here; getWellPositionMapping
            // reads the current type each time it is called.
            runTypeEdit(run, runType).perform();
        } catch (EditStateException e) {
            assert false : "Shouldn't happen";
        }
    }

    public static EnumEdit<RunType> runTypeEdit(Run run, RunType runType) {
        assert run != null;
        try {
            // Bound to run.runType; a null type is accepted as goal.
            EnumEdit<RunType> runTypeEdit = new EnumEdit<RunType>(run.runType);
            runTypeEdit.setGoal(runType);
            return runTypeEdit;
        } catch (EditStateException exception) {
            assert false : "Should not happen";
            return null;
        }
    }

    public static void changeDate(Run run, Date date) throws IllegalEditException {
        assert run != null;
        try {
            // The Date object is passed to the edit as given.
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
            // A null machine detaches the run from its machine.
            machineEdit(run, machine).perform();
        } catch (EditStateException exception) {
            assert false : "Shouldn't happen";
        }
    }

    public static BidirToOneEdit<Machine, Run> machineEdit(Run run, Machine machine) {
        assert run != null;
        try {
            // The goal is the machine's runs beed; it stays null for a null machine.
            BidirToManyBeed<Machine, Run> newMachine = null;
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
        // Shorthand for changeMachine with null.
        changeMachine(run, null);
    }

    public static void changeExperiment(Run run, Experiment experiment) throws IllegalEditException {
        try {
            // Not calculation-controlled, unlike changeExperiment for samples and calibrators.
            // addRuns provides the bracket when runs are added in bulk.
            experimentEdit(run, experiment).perform();
        } catch (EditStateException e) {
            assert false : "Shouldn't happen";
        }
    }

    public static BidirToOneEdit<Experiment, Run> experimentEdit(Run run, Experiment experiment) {
        assert run != null;
        try {
            // A null experiment means a null goal, which detaches the run.
            BidirToManyBeed<Experiment, Run> newExperiment = null;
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
        InterrunCalibrator interrunCalibrator = new InterrunCalibrator();
        // Resolves to changeName(InterrunCalibrator, String).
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
            // Bound to interrunCalibrator.name.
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
        // The destination experiment and the calibrator's current experiment are both bracketed;
        // either may be null.
        Experiment[] calculated = {experiment, interrunCalibrator.experiment.getOne()};
        CalculationController.increment(calculated);
        try {
        try {
            experimentEdit(interrunCalibrator, experiment).perform();
        } catch (EditStateException e) {
            assert false : "Shouldn't happen";
        }
        } finally {
            CalculationController.decrement(calculated);
        }
    }

    public static BidirToOneEdit<Experiment, InterrunCalibrator> experimentEdit(InterrunCalibrator interrunCalibrator,
            Experiment experiment) {
        assert interrunCalibrator != null;
        try {
            // The goal is the experiment's interrunCalibrators beed, or null to detach.
            BidirToManyBeed<Experiment, InterrunCalibrator> newCalibrators = null;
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
        // Shorthand for changeExperiment with a null experiment.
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
        // Each sample is linked through the controlled changeInterrunCalibrator, so each gets its
        // own bracket on its own experiment.
        assert samples != null;
        for (Sample sample : samples) {
            changeInterrunCalibrator(sample, interrunCalibrator);
        }
    }

    public static Sample findSample(String name, InterrunCalibrator interrunCalibrator) {
        assert interrunCalibrator != null;
        assert name != null;
        // Searches only the calibrator's samples, by exact, case-sensitive name.
        for (Sample sample : interrunCalibrator.samples.get()) {
            if (name.equals(sample.name.get())) {
                return sample;
            }
        }
        return null;
    }

    // static join point parts of the aspect-controlled methods below
    private static JoinPoint.StaticPart ajc$tjp_30;
    /**
     * Static join-point parts handed to Factory.makeJP by the aspect-routed methods below: _30
     * changePosition, _31 changeCqValue, _32 changeQuantity, _33 changeExcludedManually, _34
     * changeSample, _35 removeSample, _36 changeTarget, _37 removeTarget.
     */
    private static JoinPoint.StaticPart ajc$tjp_31;
    private static JoinPoint.StaticPart ajc$tjp_32;
    private static JoinPoint.StaticPart ajc$tjp_33;
    private static JoinPoint.StaticPart ajc$tjp_34;
    private static JoinPoint.StaticPart ajc$tjp_35;
    private static JoinPoint.StaticPart ajc$tjp_36;
    private static JoinPoint.StaticPart ajc$tjp_37;


    public static Sample findSampleIgnoreCase(String label, InterrunCalibrator interrunCalibrator) {
        assert interrunCalibrator != null;
        assert label != null;

        // An explicit iterator gives the same result as a for-each: the first case-insensitive
        // match, or null.
        final Iterator<Sample> iterator = interrunCalibrator.samples.get().iterator();
        while (iterator.hasNext()) {
            Sample sample = iterator.next();
            String nextName = sample.name.get();
            if (label.equalsIgnoreCase(nextName)) {
                return sample;
            }
        }
        return null;
    }

    public static Machine createMachine(String make, String model) throws IllegalEditException {
        final Machine machine = new Machine();
        // Make and model are set by two separate performed edits; if the second throws, the
        // machine is never returned.
        changeMake(machine, make);
        changeModel(machine, model);
        return machine;
    }

    public static void changeMake(Machine machine, String make) throws IllegalEditException {
        assert machine != null;
        try {
            makeEdit(machine, make).perform();
        }
        catch (EditStateException ex) {
            assert false : "Shouldn't happen";
        }
    }

    /**
     * Here return null sits after the catch rather than inside it; the result is the same as in
     * the other factories.
     */
    public static StringEdit makeEdit(Machine machine, String make){
    	assert machine != null;
        try {
        	StringEdit makeSetter = new StringEdit(machine.make);
            makeSetter.setGoal(make);
            return makeSetter;
        }
        catch (EditStateException ex) {
            assert false : "Should not happen";
        }
        return null;

    }

    public static void changeModel(Machine machine, String model) throws IllegalEditException{
    	try {
    		modelEdit(machine, model).perform();
        } catch (EditStateException ex) {
            assert false : "Shouldn't happen";
        }
    }

    /**
     * Same layout as makeEdit, bound to machine.model.
     */
    public static StringEdit modelEdit(Machine machine, String model){
    	assert machine != null;
        try {
        	StringEdit modelSetter = new StringEdit(machine.model);
            modelSetter.setGoal(model);
            return modelSetter;
        }
        catch (EditStateException ex) {
            assert false : "Should not happen";
        }
        return null;
    }


    public static Well createWell(Target target, Sample sample, Run run, Double cqvalue) throws IllegalEditException {
        try {
            assert run != null;
            // The well is created bound to its run first, because changeTargetSample reads
            // well.getRun().experiment to find the experiment. The run must already belong to an
            // experiment.
            final Well well = new Well(run);
            initialiseWell(well, target, sample, cqvalue);
            return well;
        }
        catch (EditStateException ex) {
            // With assertions disabled this path falls through to return null instead of a well.
            assert false : "Should not happen";
        }
        return null;
    }

    public static void initialiseWell(Well well, Target target, Sample sample, Double cqvalue)
        throws EditStateException, IllegalEditException {
        // Target and sample are assigned first, then the Cq value. Both steps may throw
        // IllegalEditException to the caller.
        changeTargetSample(well, target, sample);
        changeCqValue(well, cqvalue);
    }

    public static Well findWell(String position, Run run) {
        assert run != null;
        assert position != null;
        // Delegates to the run's own lookup; the position string format is whatever Run.findWell
        // expects.
        return run.findWell(position);
    }

    @CalculationControlled
    public static void changePosition(Well well, String position) throws IllegalEditException {
        try {
            // the edit itself runs inside the well calculation control advice
            JoinPoint point = Factory.makeJP(ajc$tjp_30, null, null, well, position);
            // The closure state keeps the arguments in the order of changePosition_aroundBody76's
            // parameters: the well, the new position, then the join point.
            Object[] closureState = new Object[] {well, position, point};
            CalculationControlledWellAspect aspect = CalculationControlledWellAspect.aspectOf();
            // The well aspect's around advice receives the closure and the well. Whether and when
            // the body runs is up to the advice.
            aspect.aroundWellMethod1(new ModifyUtil$AjcClosure77(closureState).linkClosureAndJoinPoint(65536), well);
        }
        catch (Throwable undeclared) {
            // Any Throwable from the advice, checked or not, leaves this method unchanged through
            // rethrow$.
            throw rethrow$(undeclared);
        }
    }

    @CalculationControlled
    public static void changeCqValue(Well well, Double cqValue) throws IllegalEditException {
        try {
            // the edit itself runs inside the well calculation control advice
            JoinPoint point = Factory.makeJP(ajc$tjp_31, null, null, well, cqValue);
            // State order well, Cq value, join point matches changeCqValue_aroundBody78.
            Object[] closureState = new Object[] {well, cqValue, point};
            CalculationControlledWellAspect aspect = CalculationControlledWellAspect.aspectOf();
            // Runs through the same well advice as changePosition, so Cq changes get the same
            // calculation handling.
            aspect.aroundWellMethod1(new ModifyUtil$AjcClosure79(closureState).linkClosureAndJoinPoint(65536), well);
        }
        catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }


    public static WellPositionMapping getWellPositionMapping(Run run) {
        assert run != null;
        // The run type must be set; createRun(name, columns, rows) sets it only when both counts
        // are given.
        assert run.runType.get() != null;

        final WellPositionMapping wellPositionMapping;
        // RECTANGLE and ROTOR each get their own mapping built on the run. Any other value leaves
        // the mapping null, after an assertion when assertions are on.
        if (run.runType.get() == RunType.RECTANGLE) {
            wellPositionMapping = new RectangleMapping(run);
        }
        else if (run.runType.get() == RunType.ROTOR) {
            wellPositionMapping = new RotorMapping(run);
        }
        else {
            assert false : "Shouldn't happen: unknown run type";
            wellPositionMapping = null;
        }
        return wellPositionMapping;
    }

    @CalculationControlled
    public static void changeQuantity(Double quantity, Sample sample) throws IllegalEditException {
        try {
            // the edit itself runs inside the sample calculation control advice
            JoinPoint point = Factory.makeJP(ajc$tjp_32, null, null, quantity, sample);
            // State order quantity, sample, join point matches changeQuantity_aroundBody80, whose
            // quantity comes first.
            Object[] closureState = new Object[] {quantity, sample, point};
            CalculationControlledSampleAspect aspect = CalculationControlledSampleAspect.aspectOf();
            // Routed through the sample aspect's advice with the sample as its argument, unlike
            // changeQuantityPositiveControl, which performs its edit directly.
            aspect.aroundSampleMethod2(new ModifyUtil$AjcClosure81(closureState).linkClosureAndJoinPoint(65536), sample);
        }
        catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    public static DoubleEdit quantityEdit(Sample sample, Double quantity){
    	assert sample!=null;
    	try {
			// Bound to sample.quantity; the edit is returned unperformed.
			final DoubleEdit quantityEdit = new DoubleEdit(sample.quantity);
			quantityEdit.setGoal(quantity);
			return quantityEdit;
		} catch (EditStateException e) {
			assert false : "Should not happen";
		}
		return null;
    }

    public static void changeCustomNormalizationFactor(Sample sample, Double customNormalizationFactor) throws IllegalEditException {
    	try {
    		// Not routed through any calculation aspect, and no bracket is opened here.
    		customNormalizationFactorEdit(sample,customNormalizationFactor).perform();
		} catch (EditStateException e) {
			assert false : "Shouldn't happen";
		}
    }

    public static DoubleEdit customNormalizationFactorEdit(Sample sample, Double customNormalizationFactor){
    	assert sample!=null;
		try {
			// Bound to sample.customNormalizationFactor.
			final DoubleEdit customNormalizationFactorEditEdit
            = new DoubleEdit(sample.customNormalizationFactor);
			customNormalizationFactorEditEdit.setGoal(customNormalizationFactor);
			return customNormalizationFactorEditEdit;
		} catch (EditStateException e) {
			assert false : "Should not happen";
		}
		return null;
    }

    @CalculationControlled
	public static void changeExcludedManually(Well well, Boolean excluded) throws IllegalEditException{
        try {
            // the edit itself runs inside the well calculation control advice
            JoinPoint point = Factory.makeJP(ajc$tjp_33, null, null, well, excluded);
            // State order well, flag, join point matches changeExcludedManually_aroundBody82,
            // which edits well.manualExcluded.
            Object[] closureState = new Object[] {well, excluded, point};
            CalculationControlledWellAspect aspect = CalculationControlledWellAspect.aspectOf();
            aspect.aroundWellMethod1(new ModifyUtil$AjcClosure83(closureState).linkClosureAndJoinPoint(65536), well);
        }
        catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }


    private static void changeTargetSample(Well well, Target target, Sample sample) throws IllegalEditException {
        try {
        	assert well != null;
        	// The old combination and old target are read before anything changes, so the cleanup
        	// steps can look at them afterwards.
        	final TargetSampleCombination oldTsc = well.targetSampleCombination.getOne();

        	// The experiment is reached through the well's run, so the run must belong to an
        	// experiment.
        	final Experiment experiment = well.getRun().experiment.getOne();
        	// The experiment looks up or creates the combination for this target and sample, so
        	// two wells with the same pair share one combination.
        	final TargetSampleCombination tsc = experiment.findOrCreateTargetSampleCombination(target, sample);
        	final Target oldTarget = well.getTarget();

        	// Makes sure the run has a combination for the new target before the well is moved
        	// onto it.
        	checkTargetRunCombination(target, well.getRun());
        	// The well now points at the new combination and is counted in its wells set, no
        	// longer in the old one.
        	changeTargetSampleCombination(well,tsc);
        	// Example: a well moves from (T1, S1) to (T1, S2). If it was the only well of (T1,
        	// S1), that combination now has zero wells and is removed from the experiment.
        	checkAndRemoveTargetSampleCombination(oldTsc, tsc);
        	// If no well of the run still uses the old target, the run's combination for that
        	// target is dropped. In the example above T1 is still on the well, so it stays.
        	checkAndRemoveTargetRunCombination(well.getRun(), oldTarget);
		} catch (EditStateException e) {
			assert false : "Shouldn't happen";
		}

    }

    /**
     * Called for its side effect only; the combination returned by the run is discarded.
     */
    private static void checkTargetRunCombination(Target target, Run run) {
		run.findOrCreateTargetRunCombination(target);
	}

	/**
	 * Public: a null combination detaches the well from any combination. Unlike
	 * changeTargetSample, it does no cleanup of the old one.
	 */
	public static void changeTargetSampleCombination(Well well, TargetSampleCombination tsc)
			throws IllegalEditException {
		assert well != null;

		try {
			// The goal is the combination's wells beed, or null when no combination is given.
			final BidirToManyBeed<TargetSampleCombination, Well> targetSampleCombinationGoal = (tsc == null ? null : tsc.wells);
			final BidirToOneEdit<TargetSampleCombination, Well> tscEdit = new BidirToOneEdit<TargetSampleCombination, Well>(
					well.targetSampleCombination);
			tscEdit.setGoal(targetSampleCombinationGoal);
			tscEdit.perform();
		} catch (EditStateException ex) {
			assert false : "Should not happen";
		}

	}

    @CalculationControlled
	public static void changeSample(Well well, Sample sample) throws IllegalEditException {
        try {
            // the edit itself runs inside the well calculation control advice
            JoinPoint point = Factory.makeJP(ajc$tjp_34, null, null, well, sample);
            // State order well, sample, join point matches changeSample_aroundBody84, which keeps
            // the well's current target.
            Object[] closureState = new Object[] {well, sample, point};
            CalculationControlledWellAspect aspect = CalculationControlledWellAspect.aspectOf();
            aspect.aroundWellMethod1(new ModifyUtil$AjcClosure87(closureState).linkClosureAndJoinPoint(65536), well);
        }
        catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
	}

    @CalculationControlled
	public static void removeSample(Well well) throws IllegalEditException {
        try {
            // the edit itself runs inside the well calculation control advice
            JoinPoint point = Factory.makeJP(ajc$tjp_35, null, null, well);
            // Only the well and the join point are packed, since removeSample_aroundBody88 takes
            // no sample.
            Object[] closureState = new Object[] {well, point};
            CalculationControlledWellAspect aspect = CalculationControlledWellAspect.aspectOf();
            // Removal runs through the same well advice, ending in changeSample with a null
            // sample.
            aspect.aroundWellMethod1(new ModifyUtil$AjcClosure89(closureState).linkClosureAndJoinPoint(65536), well);
        }
        catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
	}


    @CalculationControlled
	public static void changeTarget(Well well, Target target) throws IllegalEditException {
        try {
            // the edit itself runs inside the well calculation control advice
            JoinPoint point = Factory.makeJP(ajc$tjp_36, null, null, well, target);
            // State order well, target, join point matches changeTarget_aroundBody90, which keeps
            // the well's current sample.
            Object[] closureState = new Object[] {well, target, point};
            CalculationControlledWellAspect aspect = CalculationControlledWellAspect.aspectOf();
            aspect.aroundWellMethod1(new ModifyUtil$AjcClosure93(closureState).linkClosureAndJoinPoint(65536), well);
        }
        catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
	}

    /*
     * Removes the target of the given well by assigning no target to it.
     */
    @CalculationControlled
	public static void removeTarget(Well well) throws IllegalEditException {
        // Like removeSample, the body delegates to changeTarget with null.
        try {
            // the edit itself runs inside the well calculation control advice
            JoinPoint point = Factory.makeJP(ajc$tjp_37, null, null, well);
            Object[] closureState = new Object[] {well, point};
            CalculationControlledWellAspect aspect = CalculationControlledWellAspect.aspectOf();
            aspect.aroundWellMethod1(new ModifyUtil$AjcClosure95(closureState).linkClosureAndJoinPoint(65536), well);
        }
        catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
	}


    public static void checkAndRemoveTargetSampleCombination(TargetSampleCombination oldTsc,
			TargetSampleCombination tsc) throws EditStateException,
			IllegalEditException {

		// All three conditions must hold: the well had a combination, that combination has no
		// wells left, and it differs from the new one. Reassigning a well to its own combination
		// therefore never removes it.
		if (oldTsc != null // if well had a TSC before
				&& oldTsc.wells.get().size() == 0 // and oldTsc has no well that point to it anymore
				&& oldTsc != tsc) // and well has new different TSC
		{
			// The experiment is taken from the old combination, which need not be the well's
			// current experiment.
			Experiment experiment = oldTsc.getExperiment();
			experiment.removeTargetSampleCombination(oldTsc.getTarget(), oldTsc.getSample());
		}

	}

	public static void checkAndRemoveTargetRunCombination(Run run, Target oldTarget) {
		// Checks every well of the run. The old target may be null, in which case the run is asked
		// to remove the combination for null when no well is without a target.
		if (!containsTarget(run, oldTarget)) {
			run.removeTargetRunCombination(oldTarget);
		}
	}

	/**
	 * Targets are compared by identity with ==, not by name; two distinct Target objects with the
	 * same name count as different.
	 */
	private static boolean containsTarget(Run run, Target oldTarget) {
		for (Well well : run.wells) {
			if (well.getTarget() == oldTarget) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds a new experiment from the source's text fields and settings, then adds fresh targets,
	 * runs and samples carrying only part of the source data; wells, properties and target details
	 * are not carried over.
	 */
	static final Experiment copyExperiment_aroundBody0(Experiment experiment, JoinPoint point)
			throws IllegalEditException {
		// Goes through the Experiment overloads, which trim, so a source name "  A " is copied as
		// "A". Name and description must be non-null.
		Experiment copy = createExperiment(experiment.name.get(),
				experiment.description.get());

		// Also trimmed, so the source conclusion must be non-null as well.
		changeConclusion(copy, experiment.conclusion.get());

		// calculation settings
		AEUtil.changeAmplificationEfficiency(copy, experiment.editableAe
				.getActual().get());
		// The error of the editable amplification efficiency is copied next to its actual value,
		// each with its own performed change.
		AEUtil.changeStandardErrorAmplificationEfficiency(copy, experiment.editableAe
				.getError().get());

		// The three type settings are copied through the Locally variants of their utilities,
		// applied to copy.calcSettings.
		AEUtil.changeAmplificationEfficiencyTypeLocally(copy.calcSettings,
				experiment.calcSettings
						.amplificationEfficiencyType.get());
		// The normalization type is read from the source calcSettings and written to the copy's.
		NormalizationUtil.changeNormalizationTypeLocally(copy.calcSettings,
				experiment.calcSettings.normalizationType.get());
		// Same for the average calculation type.
		AverageCalculationUtil.changeAverageCalculationTypeLocally(copy.calcSettings,
				experiment.calcSettings.averageCalculationType.get());
		// The path way and replicate count use this class's own change methods.
		changeCalculationPathWay(copy.calcSettings,
				experiment.calcSettings.calculationPathWay.get());
		changeNumberOfPCRReplicates(copy.calcSettings, experiment
				.calcSettings.numberOfPCRReplicates.get());

		// quality control settings
		changeCoefficientOfVariation(copy.qcSettings,
				experiment.qcSettings
						.coefficientOfVariation.get());
		// Every quality-control threshold and flag is copied one by one. A setting added to the
		// settings class without a line here is not copied.
		changeTargetStabilityMeasure(copy.qcSettings,
				experiment.qcSettings
						.targetStabilityMeasure.get());
		changeNegativeControlThreshold(copy.qcSettings,
				experiment.qcSettings
						.negativeControlThreshold.get());
		changeTechnicalReproducability(copy.qcSettings,
				experiment.qcSettings
						.technicalReproducability.get());
		changeWellMaximumCqEnabled(copy.qcSettings,
				experiment.qcSettings
						.wellMaximumCqEnabled.get());
		changeWellMinimumCqEnabled(copy.qcSettings,
				experiment.qcSettings
						.wellMinimumCqEnabled.get());
		changeWellMaximumCq(copy.qcSettings,
				experiment.qcSettings
						.wellMaximumCq.get());
		changeWellMinimumCq(copy.qcSettings,
				experiment.qcSettings
						.wellMinimumCq.get());
		changeTargetSampleCombinationAverageCqEnabled(
				copy.qcSettings,
				experiment.qcSettings
						.targetSampleCombinationAverageCqEnabled.get());
		changeTargetSampleCombinationAverageCq(
				copy.qcSettings,
				experiment.qcSettings
						.targetSampleCombinationAverageCq.get());
		changeDifferenceNegativeControlEnabled(
				copy.qcSettings,
				experiment.qcSettings
						.differenceNegativeControlEnabled.get());
		changeDifferenceNegativeControl(
				copy.qcSettings,
				experiment.qcSettings
						.differenceNegativeControl.get());
		changeLowerBoundaryNormalCopy(copy.qcSettings,
				experiment.qcSettings
						.lowerBoundaryNormalCopy.get());
		changeUpperBoundaryNormalCopy(copy.qcSettings,
				experiment.qcSettings
						.upperBoundaryNormalCopy.get());
		changeMaxCriteriaForPositiveControl(
				copy.qcSettings,
				experiment.qcSettings
						.maxCriteriaForPositiveControl.get());
		changeMinCriteriaForPositiveControl(
				copy.qcSettings,
				experiment.qcSettings
						.minCriteriaForPositiveControl.get());

		// refs
		for (Target ref : experiment.referenceTargets.get()) {
			// Each reference target is a new Target with only the name copied. addReferenceTargets
			// sets its type and attaches it; the primers, probes and identifiers of the source are
			// not copied.
			Target refCopy = createTarget(ref.name.get());
			addReferenceTargets(copy, refCopy);
		}

		// Targets of interest are copied the same way, with TARGET_OF_INTEREST as their type.
		for (Target toi : experiment.targetsOfInterest.get()) {
			Target toiCopy = createTarget(toi.name.get());
			addTargetsOfInterest(copy, toiCopy);
		}

		for (Run run : experiment.runs.get()) {
			// Runs are copied by name only: no wells, dimensions, date, type or machine.
			Run runCopy = createRun(run.name.get());
			addRuns(copy, runCopy);
		}

		for (Sample sample : experiment.samples.get()) {
			// Uses the private one-argument createSample. Only the name, type and quantity are
			// taken over; description, properties and show setting are left at their defaults.
			Sample sampleCopy = createSample(sample.name.get());
			// The type and quantity are set before the sample is added to the copy, so these two
			// calls see the sample with no experiment yet.
			changeSampleType(sample.sampleType.get(),sampleCopy);
			changeQuantity(sample.quantity.get(),sampleCopy);
			addSamples(copy,sampleCopy);
		}

		return copy;
	}

	static final void changeName_aroundBody2(Experiment experiment, final String name, JoinPoint point)
			throws IllegalEditException {
		try {
			// No trimming here, unlike the public changeName(Experiment, String).
			nameEdit(experiment, name).perform();
		} catch (EditStateException ex) {
			assert false : "Should not happen";
		}
	}

	static final void changeDescription_aroundBody4(Experiment experiment,
			final String newDescription, JoinPoint point) throws IllegalEditException {
		try {
			// Performs the description edit without trimming.
			descriptionEdit(experiment, newDescription).perform();
		} catch (EditStateException ex) {
			assert false : "Should not happen";
		}
	}

	static final void changeConclusion_aroundBody6(Experiment experiment,
			final String conclusion, JoinPoint point) throws IllegalEditException {
		assert experiment != null;
		try {
			// Asserts the experiment first, then performs the conclusion edit untrimmed.
			conclusionEdit(experiment, conclusion).perform();
		} catch (EditStateException ex) {
			assert false : "Should not happen";
		}
	}

	static final void addSampleProperty_aroundBody8(final Experiment experiment,
			String samplePropertyName, JoinPoint point) {
		assert null != experiment;
		try {
			// Adds the name to the experiment's set; no sample is touched.
			addSamplePropertyEdit(experiment, samplePropertyName).perform();
		} catch (EditStateException exception) {
			assert false : "Should not happen";
		}
	}

	static final void removeSampleProperty_aroundBody10(final Experiment experiment,
			String samplePropertyName, JoinPoint point) {
		assert null != experiment;
		try {
			// The samples are read from the live set and handed over as an array; an empty
			// experiment gives an empty array.
			Collection<Sample> samples = experiment.samples.get();
			// Every sample loses the property before the name leaves the experiment's set.
			SampleUtil.removeSampleProperty(samplePropertyName, samples.toArray(new Sample[samples.size()]));
			removeSamplePropertyEdit(experiment, samplePropertyName).perform();
		} catch (EditStateException exception) {
			assert false : "Should not happen";
		}
	}

	static final void renameSampleProperty_aroundBody12(final Experiment experiment,
			String oldSamplePropertyName, String newSamplePropertyName, JoinPoint point) throws IllegalEditException {
		assert null != experiment;
		// The existing names are checked first, so renaming "a" to a name already listed throws
		// before anything changes. Renaming to the same name also throws, since that name is
		// present.
		if (experiment.allSamplePropertyNames.get().contains(newSamplePropertyName))
			throw new IllegalEditException(null, "Property name already exists!");
		// The new name is registered on the experiment before any sample is touched.
		addSampleProperty(experiment, newSamplePropertyName);
		Collection<Sample> samples = experiment.samples.get();
		// SampleUtil moves the value from the old key to the new one on every sample of the
		// experiment.
		SampleUtil.renameSampleProperty(oldSamplePropertyName, newSamplePropertyName,
				samples.toArray(new Sample[samples.size()]));
		// The controlled removal also strips the old key from every sample, after which the old
		// name leaves the experiment's set.
		removeSampleProperty(experiment, oldSamplePropertyName);
	}

	static final void addReferenceTargets_aroundBody14(Experiment experiment, final Target[] targets, JoinPoint point) {
		assert null != experiment;
		assert null != targets;
		try {
			// No membership check here, unlike the public addReferenceTargets. Every element is
			// typed and attached.
			for (Target target : targets) {
				targetTypeEdit(target, TargetType.REFERENCE_TARGET).perform();
				targetEdit(target, experiment).perform();
			}
		} catch (EditStateException exception) {
			assert false : "Should not happen";
		}
	}

	// runs the body above under control of the target calculation aspect
	static final void addReferenceTargets_aroundBody16(Experiment experiment, final Target[] targets, JoinPoint point) {
		// The state is experiment, targets, join point, matching addReferenceTargets_aroundBody14.
		// The targets array is the advice's second argument.
		try {
			CalculationControlledTargetAspect aspect = CalculationControlledTargetAspect.aspectOf();
			Object[] os = new Object[] {experiment, targets, point};
			aspect.aroundTargetsMethod2(((AroundClosure) new ModifyUtil$AjcClosure15(os)).linkClosureAndJoinPoint(65536),
					targets);
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	static final void addTargetsOfInterest_aroundBody18(Experiment experiment, final Target[] targets, JoinPoint point) {
		assert null != experiment;
		assert null != targets;
		try {
			// Same loop as addReferenceTargets_aroundBody14, with TARGET_OF_INTEREST.
			for (Target target : targets) {
				targetTypeEdit(target, TargetType.TARGET_OF_INTEREST).perform();
				targetEdit(target, experiment).perform();
			}
		} catch (EditStateException exception) {
			assert false : "Should not happen";
		}
	}

	// runs the body above under control of the target calculation aspect
	static final void addTargetsOfInterest_aroundBody20(Experiment experiment, final Target[] targets, JoinPoint point) {
		// Same packing as addReferenceTargets_aroundBody16, with the closure for the
		// targets-of-interest body.
		try {
			CalculationControlledTargetAspect aspect = CalculationControlledTargetAspect.aspectOf();
			Object[] os = new Object[] {experiment, targets, point};
			aspect.aroundTargetsMethod2(((AroundClosure) new ModifyUtil$AjcClosure19(os)).linkClosureAndJoinPoint(65536),
					targets);
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	static final void changeTargetType_aroundBody22(TargetType type, Target target, JoinPoint point) throws IllegalEditException {
		assert null != target;
		// The target must already belong to an experiment; that experiment is handed to the
		// three-argument changeTargetType.
		assert null != target.experiment.getOne();
		Experiment experiment = (Experiment) target.experiment.getOne();

		changeTargetType(experiment, target, type);
	}

	static final void copyOrUpdateTarget_aroundBody24(Target fromTarget, Experiment toBeUpdatedExperiment, JoinPoint point) throws IllegalEditException {
		// The lookup is exact and case-sensitive over allTargets, so "gene1" does not update a
		// target named "Gene1"; a new one is made instead.
		Target toBeUpdatedTarget = findTarget((String) fromTarget.name.get(), toBeUpdatedExperiment);
		if (toBeUpdatedTarget == null) {
			toBeUpdatedTarget = new Target();
			// The new target joins as a target of interest before it has a name. The type copied
			// below may switch it to a reference target.
			addTargetsOfInterest(toBeUpdatedExperiment, toBeUpdatedTarget);
		}

		// The name is set even on a found target, where it already equals the source's name.
		changeName(toBeUpdatedTarget, (String) fromTarget.name.get());
		// Goes through the controlled changeTargetType(TargetType, Target), which brackets the
		// destination experiment the target now belongs to.
		changeTargetType((TargetType) fromTarget.targetType.get(), toBeUpdatedTarget);
		changeOfficalGeneSymbol(toBeUpdatedTarget, (String) fromTarget.officalGeneSymbol.get());
		// The casts only restate the beed types; a null source value becomes a null goal on the
		// destination.
		changeEntrezGeneId(toBeUpdatedTarget, (Long) fromTarget.entrezGeneId.get());
		changeForwardPrimer(toBeUpdatedTarget, (String) fromTarget.forwardPrimer.get());
		changeReversePrimer(toBeUpdatedTarget, (String) fromTarget.reversePrimer.get());
		changeProbe1(toBeUpdatedTarget, (String) fromTarget.probe1.get());
		changeProbe2(toBeUpdatedTarget, (String) fromTarget.probe2.get());
		changeAmplicon(toBeUpdatedTarget, (String) fromTarget.amplicon.get());
		changeCompany(toBeUpdatedTarget, (String) fromTarget.company.get());
		changeOrderNumber(toBeUpdatedTarget, (String) fromTarget.orderNumber.get());
		changeRtPrimerDbId(toBeUpdatedTarget, (Long) fromTarget.rtPrimerDbId.get());
	}

	// runs the body above under control of the experiment calculation aspect
	static final void copyOrUpdateTarget_aroundBody26(Target fromTarget, Experiment toBeUpdatedExperiment, JoinPoint point) {
		try {
			CalculationControlledExperimentAspect aspect = CalculationControlledExperimentAspect.aspectOf();
			// The state is source target, destination experiment, join point. The destination
			// experiment is the advice argument.
			Object[] os = new Object[] {fromTarget, toBeUpdatedExperiment, point};
			aspect.aroundExperimentMethod2(((AroundClosure) new ModifyUtil$AjcClosure25(os)).linkClosureAndJoinPoint(65536),
					toBeUpdatedExperiment);
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	static final void addSamples_aroundBody28(Experiment experiment, final Sample[] samples, JoinPoint point) throws IllegalEditException {
		assert null != samples;
		// Each sample goes through the controlled changeExperiment(Sample, Experiment), which also
		// registers its property names on the experiment.
		for (Sample sample : samples)
			changeExperiment(sample, experiment);
	}

	// runs the body above under control of the sample calculation aspect
	static final void addSamples_aroundBody30(Experiment experiment, final Sample[] samples, JoinPoint point) {
		try {
			CalculationControlledSampleAspect aspect = CalculationControlledSampleAspect.aspectOf();
			// The samples array is the advice argument, and the state order matches
			// addSamples_aroundBody28.
			Object[] os = new Object[] {experiment, samples, point};
			aspect.aroundSamplesMethod2(((AroundClosure) new ModifyUtil$AjcClosure29(os)).linkClosureAndJoinPoint(65536),
					samples);
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	static final void copyOrUpdateSample_aroundBody32(Sample fromSample, Experiment toBeUpdatedExperiment, JoinPoint point) throws IllegalEditException {
		// Exact, case-sensitive name lookup in the destination experiment.
		Sample toBeUpdatedSample = findSample((String) fromSample.name.get(), toBeUpdatedExperiment);
		if (toBeUpdatedSample == null) {
			toBeUpdatedSample = new Sample();
			// Unlike the target path, a new sample is named before it joins the experiment.
			changeName(toBeUpdatedSample, (String) fromSample.name.get());
			addSamples(toBeUpdatedExperiment, toBeUpdatedSample);
		}

		// Description, type, show setting, quantity, positive-control quantity and normalization
		// factor are each copied by their own change method.
		changeDescription(toBeUpdatedSample, (String) fromSample.description.get());
		changeSampleType((SampleType) fromSample.sampleType.get(), toBeUpdatedSample);
		changeShowSample(toBeUpdatedSample, (ShowSample) fromSample.showSample.get());
		changeQuantity((Double) fromSample.quantity.get(), toBeUpdatedSample);
		changeQuantityPositiveControl(toBeUpdatedSample, (Double) fromSample.quantityPositiveControl.get());
		changeCustomNormalizationFactor(toBeUpdatedSample, (Double) fromSample.customNormalizationFactor.get());

		// Every key of the source is copied through setSampleProperty, which also registers the
		// name on the destination experiment. Keys that only the destination sample has are kept.
		for (String name : fromSample.properties.keySet()) {
			String value = (String) fromSample.properties.get(name);
			setSampleProperty(toBeUpdatedSample, name, value);
		}
	}

	// runs the body above under control of the experiment calculation aspect
	static final void copyOrUpdateSample_aroundBody34(Sample fromSample, Experiment toBeUpdatedExperiment, JoinPoint point) {
		try {
			CalculationControlledExperimentAspect aspect = CalculationControlledExperimentAspect.aspectOf();
			// Same packing as copyOrUpdateTarget_aroundBody26, with the source sample first.
			Object[] os = new Object[] {fromSample, toBeUpdatedExperiment, point};
			aspect.aroundExperimentMethod2(((AroundClosure) new ModifyUtil$AjcClosure33(os)).linkClosureAndJoinPoint(65536),
					toBeUpdatedExperiment);
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}


	static final void addRuns_aroundBody36(Experiment experiment, final Run[] runs, JoinPoint point) throws IllegalEditException {
		assert null != runs;
		// Each run is attached through changeExperiment(Run, Experiment), one performed edit per
		// run.
		for (Run run : runs)
			changeExperiment(run, experiment);
	}

	// runs the body above under control of the run calculation aspect
	static final void addRuns_aroundBody38(Experiment experiment, final Run[] runs, JoinPoint point) {
		try {
			CalculationControlledRunAspect aspect = CalculationControlledRunAspect.aspectOf();
			Object[] os = new Object[] {experiment, runs, point};
			// The runs array is the argument the run aspect's advice receives.
			aspect.aroundRunsMethod2(((AroundClosure) new ModifyUtil$AjcClosure37(os)).linkClosureAndJoinPoint(65536),
					runs);
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	static final void addInterrunCalibrators_aroundBody40(Experiment experiment, final InterrunCalibrator[] icbs, JoinPoint point) throws IllegalEditException {
		assert null != icbs;
		// Uses the controlled changeExperiment(InterrunCalibrator, Experiment), so each calibrator
		// also brackets its previous experiment.
		for (InterrunCalibrator icb : icbs)
			changeExperiment(icb, experiment);
	}

	static final void addStatisticsResults_aroundBody42(Experiment experiment, final StatisticsResult[] stats, JoinPoint point) throws IllegalEditException {
		assert null != stats;
		// Same private helper as the public addStatisticsResults uses.
		for (StatisticsResult stat : stats) {
			changeExperiment(stat, experiment);
		}
	}

	static final void changeCnrqScalingType_aroundBody44(Experiment experiment, CNRQScalingType cnrqScalingType, JoinPoint point) {
		try {
			// An assertion inside the edit factory also refuses a null scaling type.
			cnrqScalingTypeEdit(experiment, cnrqScalingType).perform();
		} catch (EditStateException e) {
			assert false : "Shouldn't happen";
		}
	}

	static final void changeCnrqScalingSample_aroundBody46(Experiment experiment, Sample sample, JoinPoint point) {
		assert null != experiment;
		// Sets the beed directly with set rather than through an edit or the experiment's setter,
		// as the public method does.
		experiment.cnrqScalingSample.set(sample);
	}

	// runs the body above under control of the sample calculation aspect
	static final void changeCnrqScalingSample_aroundBody48(Experiment experiment, Sample sample, JoinPoint point) {
		try {
			CalculationControlledSampleAspect aspect = CalculationControlledSampleAspect.aspectOf();
			Object[] os = new Object[] {experiment, sample, point};
			// The sample is the advice argument, so the sample aspect sees which sample becomes
			// the scaling sample.
			aspect.aroundSampleMethod2(((AroundClosure) new ModifyUtil$AjcClosure47(os)).linkClosureAndJoinPoint(65536),
					sample);
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}



	static final void changeCnrqGroupScalingProperty_aroundBody50(Experiment experiment, String cnrqGroupScalingProperty, JoinPoint point) {
		try {
			// Performs the scaling-property edit; on EditStateException, with assertions off, the
			// stack trace is printed and the call returns.
			scalingPropertyEdit(experiment, cnrqGroupScalingProperty).perform();
		} catch (EditStateException e) {
			assert false : "Should not happen";
			e.printStackTrace();
		}
	}

	static final void changeCnrqGroupScalingPropertyValue_aroundBody52(Experiment experiment, String cnrqGroupScalingPropertyValue, JoinPoint point) {
		try {
			// Same handling as changeCnrqGroupScalingProperty_aroundBody50, for the value beed.
			scalingPropertyValueEdit(experiment, cnrqGroupScalingPropertyValue).perform();
		} catch (EditStateException e) {
			assert false : "Should not happen";
			e.printStackTrace();
		}
	}

	static final void changeSampleType_aroundBody54(SampleType sampletype, Sample sample, JoinPoint point) {
		try {
			// The argument order is swapped when the factory is called, which takes the sample
			// first.
			sampleTypeEdit(sample, sampletype).perform();
		} catch (EditStateException e) {
			assert false : "Shouldn't happen";
		}
	}

	static final void changeShowSample_aroundBody56(Sample sample, ShowSample showSample, JoinPoint point) {
		try {
			// Performs the ShowSampleEdit built by showSampleEdit.
			showSampleEdit(sample, showSample).perform();
		} catch (EditStateException e) {
			assert false : "Shouldn't happen";
		}
	}

	static final void changeExcluded_aroundBody58(Sample sample, Boolean excluded, JoinPoint point) {
		try {
			// Edits sample.excluded; the well-level manualExcluded flag is untouched.
			excludedEdit(sample, excluded).perform();
		} catch (EditStateException e) {
			assert false : "Shouldn't happen";
		}
	}

	static final void setSampleProperty_aroundBody60(Sample sample, String name, String value, JoinPoint point) {
		try {
			// An existing value is removed first in its own performed edit. Example: with
			// {"tissue"→"liver"}, setting "tissue" to "heart" removes "liver", then adds "heart".
			if (sample.properties.get(name) != null) {
				removeSamplePropertyEdit(sample, name).perform();
			}
			// A null value stops after the removal, so setting a property to null deletes it from
			// the sample. The name stays on the experiment.
			if (value != null) {
				// A sample with no experiment still gets the value; only the name registration is
				// skipped.
				Experiment experiment = (Experiment) sample.experiment.getOne();
				if (experiment != null)
					addSamplePropertyEdit(experiment, name).perform();
				// The MapEdit queues the key with its value and is performed at once.
				addSamplePropertyEdit(sample, name, value).perform();
			}
		} catch (EditStateException e) {
			assert false : "Shouldn't happen";
		}
	}

	static final void removeSampleProperty_aroundBody62(Sample sample, String name, JoinPoint point) {
		try {
			// Removes the key from the sample only.
			removeSamplePropertyEdit(sample, name).perform();
		} catch (EditStateException e) {
			assert false : "Shouldn't happen";
		}
	}

	static final void renameSampleProperty_aroundBody64(Sample sample, String oldName, String newName, JoinPoint point) throws IllegalEditException {
		// Proceeds only when the new key has no value. If the old key has no value either,
		// setSampleProperty adds nothing and the old key removal is harmless.
		if (sample.properties.get(newName) == null) {
			String value = (String) sample.properties.get(oldName);
			setSampleProperty(sample, newName, value);
			removeSampleProperty(sample, oldName);
		}
		else
			throw new IllegalEditException(null, "Property name already exists!");
	}

	static final void changeExperiment_aroundBody66(Sample sample, Experiment experiment, JoinPoint point) {
		assert null != sample;
		try {
			// Property names are registered on the new experiment before the sample joins, so its
			// name set already lists every key the sample carries. A null experiment skips this
			// and only detaches.
			if (experiment != null)
				for (String propertyName : sample.properties.keySet())
					addSamplePropertyEdit(experiment, propertyName).perform();
			// The sample's to-one link is moved last, after the name bookkeeping.
			experimentEdit(sample, experiment).perform();
		} catch (EditStateException exception) {
			assert false : "Shouldn't happen";
		}
	}

	// runs the body above under control of the experiment calculation aspect
	static final void changeExperiment_aroundBody68(Sample sample, Experiment experiment, JoinPoint point) {
		try {
			CalculationControlledExperimentAspect aspect = CalculationControlledExperimentAspect.aspectOf();
			Object[] os = new Object[] {sample, experiment, point};
			// The destination experiment is the advice argument; it may be null when a sample is
			// being detached.
			aspect.aroundExperimentMethod2(((AroundClosure) new ModifyUtil$AjcClosure67(os)).linkClosureAndJoinPoint(65536),
					experiment);
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	static final void changeInterrunCalibrator_aroundBody70(Sample sample, InterrunCalibrator ic, JoinPoint point) {
		try {
			// A null calibrator unlinks the sample.
			interrunCalibratorEdit(sample, ic).perform();
		} catch (EditStateException exception) {
			assert false : "Shouldn't happen";
		}
	}

	static final void removeInterrunCalibrator_aroundBody72(Sample sample, JoinPoint point) throws IllegalEditException {
		// Delegates to the controlled changeInterrunCalibrator, which opens its own bracket.
		changeInterrunCalibrator(sample, null);
	}

	static final void changeExperiment_aroundBody74(InterrunCalibrator calibrator, Experiment experiment, JoinPoint point) {
		try {
			// Moves the calibrator to the given experiment, or detaches it for null.
			experimentEdit(calibrator, experiment).perform();
		} catch (EditStateException exception) {
			assert false : "Shouldn't happen";
		}
	}

	static final void changePosition_aroundBody76(Well well, String newValue, JoinPoint point) {
		try {
			// The edit is built and performed in place, with no separate factory for positions.
			StringEdit edit = new StringEdit(well.position);
			edit.setGoal(newValue);
			edit.perform();
		} catch (EditStateException e) {
			assert false : "Shouldn't happen";
		}
	}

	static final void changeCqValue_aroundBody78(Well well, Double newValue, JoinPoint point) {
		try {
			// Bound to well.cq; a null Cq value is accepted as goal.
			DoubleEdit edit = new DoubleEdit(well.cq);
			edit.setGoal(newValue);
			edit.perform();
		} catch (EditStateException e) {
			assert false : "Shouldn't happen";
		}
	}

	static final void changeQuantity_aroundBody80(Double quantity, Sample sample, JoinPoint point) {
		try {
			// Performs the edit from quantityEdit; the sample must be non-null.
			quantityEdit(sample, quantity).perform();
		} catch (EditStateException e) {
			assert false : "Shouldn't happen";
		}
	}

	static final void changeExcludedManually_aroundBody82(Well well, Boolean excluded, JoinPoint point) {
		try {
			// Edits well.manualExcluded, which is separate from the sample's excluded flag.
			BooleanEdit edit = new BooleanEdit(well.manualExcluded);
			edit.setGoal(excluded);
			edit.perform();
		} catch (EditStateException e) {
			assert false : "Shouldn't happen";
		}
	}

	static final void changeSample_aroundBody84(Well well, Sample sample, JoinPoint point) throws IllegalEditException {
		// Keeps the well's current target and swaps only the sample, so all combination
		// bookkeeping in changeTargetSample applies.
		changeTargetSample(well, well.getTarget(), sample);
	}

	// runs the body above under control of the sample calculation aspect
	static final void changeSample_aroundBody86(Well well, Sample sample, JoinPoint point) {
		// The sample is the advice argument; it is null when the call comes from removeSample.
		try {
			CalculationControlledSampleAspect aspect = CalculationControlledSampleAspect.aspectOf();
			Object[] os = new Object[] {well, sample, point};
			aspect.aroundSampleMethod2(((AroundClosure) new ModifyUtil$AjcClosure85(os)).linkClosureAndJoinPoint(65536),
					sample);
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	static final void removeSample_aroundBody88(Well well, JoinPoint point) throws IllegalEditException {
		// Re-enters the public changeSample with null, so the removal passes through the well
		// advice again.
		changeSample(well, null);
	}

	static final void changeTarget_aroundBody90(Well well, Target target, JoinPoint point) throws IllegalEditException {
		// Keeps the well's current sample and swaps only the target.
		changeTargetSample(well, target, well.getSample());
	}

	// runs the body above under control of the target calculation aspect
	static final void changeTarget_aroundBody92(Well well, Target target, JoinPoint point) {
		// The target is the advice argument; it is null when the call comes from removeTarget.
		try {
			CalculationControlledTargetAspect aspect = CalculationControlledTargetAspect.aspectOf();
			Object[] os = new Object[] {well, target, point};
			aspect.aroundTargetMethod2(((AroundClosure) new ModifyUtil$AjcClosure91(os)).linkClosureAndJoinPoint(65536),
					target);
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	static final void removeTarget_aroundBody94(Well well, JoinPoint point) throws IllegalEditException {
		// Re-enters the public changeTarget with null, so the well's target is cleared through the
		// same path.
		changeTarget(well, null);
	}

	/**
	 * The cast to the type variable T is unchecked after erasure, so any Throwable leaves
	 * unchanged and unwrapped. The RuntimeException return type lets callers write throw
	 * rethrow$(x), so no return is needed after the catch.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
