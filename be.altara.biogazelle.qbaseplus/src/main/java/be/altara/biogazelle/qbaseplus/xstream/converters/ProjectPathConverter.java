/*
 * Writes a Project as its name plus a path element built from a base string fixed at construction.
 * It reads a Project back holding only its name, through the inherited unmarshalName.
 */
package be.altara.biogazelle.qbaseplus.xstream.converters;

import be.altara.biogazelle.qbaseplus.semantics.Project;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public class ProjectPathConverter extends AbstractProjectConverter {

    private static final String PATH_TAG =
            "path";

    /**
     * Base prefix for the path element. It is joined to the project name with no separator added:
     * base "projects/" and name "alpha" give "projects/alpha".
     */
    private final String url;

    public ProjectPathConverter(final String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    @Override
    public void marshal(final Object value,
            final HierarchicalStreamWriter writer,
            final MarshallingContext context) {

        Project project = (Project) value;

        // The name is written first, as unmarshal reads only that part back.
        marshalName(project, writer, context);

        writer.startNode(PATH_TAG);
        String url = getUrl() + project.name.get();
        writer.setValue(url);
        writer.endNode();
    }

    @Override
    public Project unmarshal(
            final HierarchicalStreamReader reader,
            final UnmarshallingContext context) {

        Project project = new Project();

        unmarshalName(project, reader, context);

        return project;
    }
}
