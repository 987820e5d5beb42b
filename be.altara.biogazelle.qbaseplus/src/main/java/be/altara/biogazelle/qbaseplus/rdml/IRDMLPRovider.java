package be.altara.biogazelle.qbaseplus.rdml;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Kernel;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.semantics.util.data.SampleProperty;
import be.altara.biogazelle.qbaseplus.xstream.InvalidExperimentFileException;
import be.altara.biogazelle.qbaseplus.xstream.InvalidExperimentVersionException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.Collection;
import java.util.List;

import org.beedraz.semantics_II.IllegalEditException;

/**
 * Reads RDML documents into the semantics model and writes the model as RDML, for one version of
 * the RDML standard.
 */
public interface IRDMLPRovider {

    /**
     * Creates a new project named projectName in kernel, holding the experiments of the document.
     */
    Project unmarshalProject(Kernel kernel, Reader rdmlReader, String projectName) throws IllegalEditException,
        IOException;

    /**
     * Adds the experiments of the document to project and returns them.
     */
    List<Experiment> unmarshalExperiments(Project project, Reader rdmlReader) throws IllegalEditException,
        IOException;

    /**
     * Adds the runs of every experiment of the document to experiment.
     */
    void unmarshalRuns(Experiment experiment, Reader rdmlReader) throws IllegalEditException, IOException;

    /**
     * Adds the samples of the document to experiment, with the given properties (all when null).
     */
    void unmarshalSamples(Experiment experiment, Reader rdmlReader, Collection<SampleProperty> sampleProperties)
        throws IllegalEditException, IOException;

    /**
     * Adds the targets of the document to experiment.
     */
    void unmarshalTargets(Experiment experiment, Reader rdmlReader) throws IllegalEditException, IOException;

    void marshalProject(Project project, PrintWriter rdmlWriter) throws FileNotFoundException, IOException,
        InvalidExperimentVersionException, InvalidExperimentFileException;

    void marshalExperiment(Experiment experiment, PrintWriter rdmlWriter) throws FileNotFoundException,
        IOException, InvalidExperimentVersionException, InvalidExperimentFileException;

}
