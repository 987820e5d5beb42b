package be.altara.biogazelle.qbaseplus.semantics.demo;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Kernel;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;
import be.altara.biogazelle.qbaseplus.semantics.debug.ExperimentPrint;
import be.altara.biogazelle.qbaseplus.semantics.util.MemoryUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.CreateUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;
import be.altara.biogazelle.qbaseplus.xstream.ExperimentIO;
import be.altara.biogazelle.qbaseplus.xstream.InvalidExperimentFileException;
import be.altara.biogazelle.qbaseplus.xstream.InvalidExperimentVersionException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.beedraz.semantics_II.IllegalEditException;

/**
 * Fill the model with demo information.
 */
public class KernelDemoFill {
  /**
   * The name of the biogazelle demo project.
   */
  public static final String BIOGAZELLE_PROJECT_NAME = "Demo project";

  /**
   * Only static members are offered, so the class is never instantiated.
   */
  private KernelDemoFill() {
    super();
  }

  /**
   * Array with the names of the example experiment files to load in order to
   * fill the model with example data.
   */
  public static final String[] DEMO_EXPERIMENTS = {
      "quick_guide.xml",
      "genorm_pilot_experiment.xml",
      "copy_number_analysis.xml",
      "statistics_on_quick_guide.xml",
      "chip_qpcr.xml",
      "microRNA_expression_profiling.xml"
      };

  /**
   * Test class with a main method that loads the kernel with demo data and
   * do some calculations.
   * @param args this parameter will be ignored
   * @throws IllegalEditException Can't happen
   */
  public static void main(String[] args) throws IllegalEditException {
    // Initialize the kernel
    Kernel kernel = CreateUtil.createNewKernel();

    // Fill with one experiment
    fillWithDemoInformationExperiments(kernel, DEMO_EXPERIMENTS[0]);

    // Prints the whole kernel first, then reports on one experiment of the demo project.
    StringBuffer sb = new StringBuffer();
    kernel.toString(sb, 0);
    System.out.println(sb);
    // Starts from the first project so the variable is set before the name search.
    // fillWithDemoInformationExperiments always adds a project, so next() has an element. Only an
    // exact "Demo project" name replaces it, and the last match wins; a project named "Demo
    // project 1" does not match.
    Project project1 = kernel.projects.get().iterator().next();
    for (Project currentProject : kernel.projects.get()) {
      if (currentProject.name.get().equals(BIOGAZELLE_PROJECT_NAME)) {
        project1 = currentProject;
      }
    }
    // Takes whichever experiment the project iterates first. This fails if the project holds no
    // experiments.
    Experiment experiment = project1.experiments.get().iterator().next();
    ExperimentPrint.printRuns(experiment);
    ExperimentPrint.printCQMatrix(experiment);
    ExperimentPrint.printRQMatrix(experiment);
    ExperimentPrint.printNRQMatrix(experiment);
    ExperimentPrint.printCNRQMatrix(experiment);
    System.out.println("finding all target-sample combinations...");
    // A set, so a combination reached more than once is counted once.
    Set<TargetSampleCombination> tscs = findAllTargetSampleCombinations(kernel);
    System.out.println("number of not-empty combinations: " + tscs.size());
    MemoryUtil.printMemory("");
  }

  /** 
   * Fill the model with demo information by loading example experiment files
   * in the model.
   * @param kernel the kernel
   * @return project in which the demo information is added.
   */
  public static Project fillWithDemoInformationExperiments(Kernel kernel) {
    // Loads every entry of DEMO_EXPERIMENTS into one new project.
    return fillWithDemoInformationExperiments(kernel, DEMO_EXPERIMENTS);
  }

  /** 
   * Fill the model with demo information by loading provided example
   * experiment files in the model.
   * @param kernel the kernel
   * @param experimentFiles one or more xml files with experiments in biogazelle
   *     schema format
   * @return project in which the demo information is added.
   */
  private static Project fillWithDemoInformationExperiments(Kernel kernel, String... experimentFiles) {
    assert kernel != null;

    // Files are all read before the project exists, so the project is created once, after loading.
    Collection<Experiment> experiments = new ArrayList<Experiment>();
    for (String experimentFile : experimentFiles) {
      // A name without a leading slash resolves against this class's package.
      InputStream experimentInputStream = KernelDemoFill.class.getResourceAsStream(experimentFile);
      ExperimentIO eio = new ExperimentIO();
      // experimentIO has to be called in try-catch statement
      try {
        // nb: close of the stream is put in the finally clause
        try {
          Experiment experiment = eio.unmarshalExperiment(experimentInputStream);
          experiments.add(experiment);
        } finally {
          // The inner finally closes the stream whether unmarshalling succeeds or throws. Either
          // failure then reaches the outer catches.
          experimentInputStream.close();
        }
      } catch (IOException exc) {
        // Failures are only asserted. With assertions disabled, the failing file is left out and
        // the remaining files still load.
        assert false : "IOException should not happen: " + exc;
      } catch (InvalidExperimentVersionException exc) {
        assert false : "InvalidExperimentVersionException should not happen: " + exc;
      } catch (InvalidExperimentFileException exc) {
        assert false : "InvalidExperimentFileException should not happen: " + exc;
      }
    }
    try {
      return addProject(kernel, experiments);
    } catch (IllegalEditException exc) {
      assert false : "IllegalEditException should not happen: " + exc;
      // Reached only with assertions disabled.
      return null;
    }

  }

  /**
   * The project is created and registered before any experiment is attached to it.
   */
  private static Project addProject(Kernel kernel, Iterable<Experiment> experiments) throws IllegalEditException {

    Project project = createProject(kernel);

    for (Experiment experiment : experiments) {
      ModifyUtil.setProject(experiment, project);
    }

    return project;
  }

  /**
   * The name is chosen before creation, so it differs from every project already in the kernel.
   */
  private static Project createProject(Kernel kernel) throws IllegalEditException {
    assert kernel != null;
    // Create demo project
    Project project = CreateUtil.createNewProject(kernel, findUniqueProjectName(kernel));
    // Set description & conclusion
    ModifyUtil.changeDescription(project, "Description of the project");
    ModifyUtil.changeConclusion(project, "Conclusion of the project");
    // Registration comes last, after description and conclusion are set.
    ModifyUtil.addProjects(kernel, project);
    return project;
  }

  /**
   * Returns a unique project name.
   * @param kernel the kernel
   * @return The unique project name
   */
  public static String findUniqueProjectName(Kernel kernel) {
    // Tries "Demo project", then "Demo project 1", "Demo project 2", and so on. If the first two
    // exist, the result is "Demo project 2". The first attempt has no suffix; numbering starts at
    // 1.
    int index = 1;
    String name = BIOGAZELLE_PROJECT_NAME;
    while (true) {
      Project foundProject = ModifyUtil.findProject(name, kernel);
      if (foundProject == null) {
        break;
      }
      name = BIOGAZELLE_PROJECT_NAME + " " + index++;
    }
    return name;
  }

  /**
   * Covers every project and experiment, pairing each of allTargets with each sample.
   */
  private static Set<TargetSampleCombination> findAllTargetSampleCombinations(Kernel kernel) {
    Set<TargetSampleCombination> result = new HashSet<TargetSampleCombination>();
    for (Project project : kernel.projects.get()) {
      for (Experiment experiment : project.experiments.get()) {
        for (Target target : experiment.allTargets.get()) {
          for (Sample sample : experiment.samples.get()) {
            result.add(sample.getTargetSampleCombination(target));
          }
        }
      }
    }
    return result;
  }

}
