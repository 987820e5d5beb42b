package be.altara.biogazelle.qbaseplus.semantics.util.data.internal;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.ExperimentCalculationSettings;
import be.altara.biogazelle.qbaseplus.semantics.ExperimentQualityControlSettings;
import be.altara.biogazelle.qbaseplus.semantics.Kernel;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.semantics.enums.CalculationPathWay;
import org.beedraz.semantics_II.EditStateException;
import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.expression.association.set.BidirToManyBeed;
import org.beedraz.semantics_II.expression.association.set.BidirToOneEdit;
import org.beedraz.semantics_II.expression.bool.BooleanEdit;
import org.beedraz.semantics_II.expression.enumeration.EnumEdit;
import org.beedraz.semantics_II.expression.number.integer.long64.LongEdit;
import org.beedraz.semantics_II.expression.number.real.double64.DoubleEdit;
import org.beedraz.semantics_II.expression.string.StringEdit;

/**
 * Static helpers that build and perform edits on the beeds of Kernel, Project and the experiment
 * settings. For each property there is an edit factory, which returns an unperformed edit, and a
 * change method, which performs that edit at once.
 */
public class ModifyUtil {

    /**
     * Static methods only, so no instance is ever created.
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
		assert kernel != null;
		assert projects != null;

		// Each project is moved by its own performed edit, so if one edit is rejected the loop
		// stops and the projects before it keep their new kernel. An empty array changes nothing.
		for (Project project : projects) {
			// A null element is not checked here; it reaches the project != null assertion in
			// kernelEdit.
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
		
		// Returns the first match in the iteration order of kernel.projects, so with duplicate
		// names the result depends on that order.
		for (Project project : kernel.projects.get()) {
			// Comparing from the given name means a project whose name is null never matches and
			// causes no NullPointerException.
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
			// The edit is created and performed in one go, so its state allows perform and
			// EditStateException is not expected; IllegalEditException is not caught and reaches
			// the caller when the beed rejects the goal.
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
		// The name itself is not checked; null is passed on as goal and the beed decides at
		// perform time whether to accept it.
		assert kernel != null;
		
		StringEdit result = null;
		
		try {
			// Each factory builds a fresh edit on one beed and only sets its goal, so the edit is
			// never performed here; performing it is left to the caller or to the matching change
			// method.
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
		// A new project is not attached to any kernel; use changeKernel or addProjects for that.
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
		// The name is applied before the description; if the description edit is rejected the
		// exception is thrown and the new project is not returned to the caller.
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
		// This is the only change method that checks its argument itself; the others rely on the
		// assertion inside the edit factory.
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
		assert project != null;
		assert experiments != null;

		// Same rules as addProjects: one performed edit per experiment, earlier ones stay applied
		// when a later one is rejected, and an empty array changes nothing.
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
		
		// First match in the iteration order of project.experiments; an experiment with a null
		// name never matches.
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
			// Stays null when kernel is null, so passing null detaches the project instead of
			// failing the precondition the other edits impose.
			BidirToManyBeed<Kernel, Project> goal = null;
			if (kernel != null) {
				goal = kernel.projects;
			}
			// The goal is the to-many end kernel.projects, not the kernel itself; the edit links
			// project.kernel to that end, and a null goal leaves the project without a kernel.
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
	
	/**
	 * Boxed Long, so null can be passed on as goal; whether it is accepted is left to the beed
	 * when the edit is performed.
	 */
	public static void changeNumberOfPCRReplicates(
			final ExperimentCalculationSettings qbaseCalculationSettings
			, final Long numberOfPCRReplicates) throws IllegalEditException {
		try {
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
			result = new LongEdit(
					qbaseCalculationSettings.numberOfPCRReplicates);
			// The goal is not range-checked here; a value the beed refuses shows up as
			// IllegalEditException on perform.
			result.setGoal(numberOfPCRReplicates);
		}
		catch (EditStateException e) {
			assert false : "Should not happen";
			result = null;
		}
		
		return result;
	}
	
	
	/**
	 * Boxed Double, so null can be passed on as goal; acceptance is decided by the beed at perform
	 * time.
	 */
	public static void changeTechnicalReproducability(
			ExperimentQualityControlSettings qualityControlSettings,
			Double technicalReproducability) throws IllegalEditException {
		try {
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
	
	
	/**
	 * Boxed Boolean, so null can be passed on as goal as well as true or false.
	 */
	public static void changeWellMaximumCqEnabled(
			ExperimentQualityControlSettings qualityControlSettings,
			Boolean wellMaximumCqEnabled) throws IllegalEditException {
		try {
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
	
	
	/**
	 * Only this one bound is edited; nothing here compares it with wellMinimumCq, so any ordering
	 * between the two is left to the beeds.
	 */
	public static void changeWellMaximumCq(
			ExperimentQualityControlSettings qualityControlSettings,
			Double wellMaximumCq) throws IllegalEditException {
		try {
			wellMaximumCqEdit(qualityControlSettings, wellMaximumCq).perform();
		}
		catch (EditStateException e) {
			assert false : "Should not happen";
		}
	}
	
	/**
	 * Edited on its own, without reference to wellMaximumCq.
	 */
	public static void changeWellMinimumCq(
			ExperimentQualityControlSettings qualityControlSettings,
			Double wellMinimumCq) throws IllegalEditException {
		try {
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
}
