/*
 * Loads experiments from files into a project. RDML files are handed to `RDMLUtil`, which returns
 * a list of experiments. XML files are unmarshalled into a single experiment. That experiment is
 * renamed so its name is unique within the project and then linked to the project. The input
 * stream is closed in a `finally` block, so it is released even when unmarshalling fails.
 */
package be.altara.biogazelle.qbaseplus.importstrategy;

import be.altara.biogazelle.qbaseplus.rdml.RDMLUtil;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.semantics.util.data.ExperimentUtil;
import be.altara.biogazelle.qbaseplus.xstream.ExperimentIO;
import be.altara.biogazelle.qbaseplus.xstream.InvalidExperimentFileException;
import be.altara.biogazelle.qbaseplus.xstream.InvalidExperimentVersionException;
import be.altara.biogazelle.qbaseplus.xstream.util.IOUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.beedraz.semantics_II.IllegalEditException;

public final class ImportExperiment {

  public static List<Experiment> importExperimentFromRDML(Project project, String fileName) throws IllegalEditException, IOException {
    return RDMLUtil.unmarshalExperiments(project, fileName);
  }

  public static Experiment importExperimentFromXML(Project project, String fileName) throws IllegalEditException,
      IOException, InvalidExperimentVersionException, InvalidExperimentFileException {
    ExperimentIO eio = new ExperimentIO();

    InputStream inputStream = IOUtil.createInputStream(fileName);
    try {
      Experiment experiment = eio.unmarshalExperiment(inputStream);
      // Runs before the experiment is attached, so uniqueness is checked against the project's
      // existing experiments.
      ImportUtil.makeExperimentNameUnique(project, experiment);

      ExperimentUtil.setProject(experiment, project);

      return experiment;
    } finally {
      inputStream.close();
    }
  }

}
