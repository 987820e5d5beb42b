/*
 * Writes an experiment as its name plus a path element made of a prefix and the name, and reads it
 * back from the name alone; the path element is not consulted when reading.
 */
package be.altara.biogazelle.qbaseplus.xstream.converters;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public class ExperimentPathConverter extends AbstractExperimentConverter {
	
	private static final String PATH_TAG = "path";
	private final String url;
	
	public ExperimentPathConverter(String url) {
		this.url = url;
	}
	
	public String getUrl() {
		return url;
	}
	
	public void marshal(Object value, HierarchicalStreamWriter writer,
			MarshallingContext context) {
		Experiment experiment = (Experiment) value;
		marshalName(experiment, writer, context);
		writer.startNode(PATH_TAG);
		// With the prefix EXPERIMENTS and a name of "Run1", the path is "Experiments/Run1";
		// String.valueOf turns a null prefix into "null".
		String path = new StringBuilder(String.valueOf(getUrl())).append(
        		(String) experiment.name.get()).toString();
		writer.setValue(path);
		writer.endNode();
	}

	public Experiment unmarshal(HierarchicalStreamReader reader,
			UnmarshallingContext context) {
		Experiment experiment = new Experiment();
		unmarshalName(experiment, reader, context);
		return experiment;
	}
}
