/*
 * Reads and writes a Project as XML through one XStream instance, which is set up once for each
 * ProjectIO. The constructor limits which types XStream may create, aliases the root element as
 * "project" and registers the project and experiment-path converters. marshalProject writes a
 * ConversionInfo.XML_BEGIN line, then the XStream output, then a closing line. unmarshalProject
 * passes the reader through IOUtil.skipXmlTag before XStream parses it, so reading and writing
 * must stay in step.
 */
package be.altara.biogazelle.qbaseplus.xstream;

import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.xstream.converters.ExperimentPathConverter;
import be.altara.biogazelle.qbaseplus.xstream.converters.ProjectConverter;
import be.altara.biogazelle.qbaseplus.xstream.util.IOUtil;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.reflection.Sun14ReflectionProvider;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

public class ProjectIO {

    /**
     * The projectXStream field initializer runs before this body, so initialiseStreams configures
     * an instance that already exists.
     */
    public ProjectIO() {
        initialiseStreams();
    }

    private void initialiseStreams() {
        // Adding NoTypePermission.NONE clears every permission set so far, so it must come first;
        // placing it after the allow calls would wipe them and block all deserialization.
        projectXStream.addPermission(NoTypePermission.NONE);
        projectXStream.addPermission(NullPermission.NULL);
        projectXStream.addPermission(PrimitiveTypePermission.PRIMITIVES);
        projectXStream.addPermission(ArrayTypePermission.ARRAYS);
        projectXStream.allowTypes(new Class[] {String.class, Date.class});
        projectXStream.allowTypeHierarchy(Collection.class);
        projectXStream.allowTypeHierarchy(Map.class);
        projectXStream.allowTypesByWildcard(new String[] {
                "be.altara.biogazelle.qbaseplus.**",
                "org.beedraz.**"});
    	projectXStream.alias("project", Project.class);
        projectXStream.registerConverter(new ProjectConverter());
        // Experiment paths are built with the EXPERIMENTS prefix.
        projectXStream.registerConverter(new ExperimentPathConverter(EXPERIMENTS));
    }

    public final XStream getProjectXStream() {
        return projectXStream;
    }
    
    private final XStream projectXStream = new XStream(new Sun14ReflectionProvider());
    
    public static final String EXPERIMENTS = "Experiments/"; 
    
    /**
     * The reader created here is closed in the finally block, whether or not parsing succeeds.
     */
    public Project unmarshalProject(InputStream inputStream)
            throws IOException {
        Project newProject;
        BufferedReader projectReader = IOUtil.createBufferedReader(inputStream);
        try {
            newProject = unmarshalProject(projectReader);
        } finally {
            projectReader.close();
        }
        return newProject;
    }

    private Project unmarshalProject(BufferedReader projectReader)
            throws IOException {
        IOUtil.skipXmlTag(projectReader);
        // The cast fails with ClassCastException if the root element maps to a type other than
        // Project.
        Project newProject = (Project) getProjectXStream().fromXML(
                projectReader);
        return newProject;
    }

    public void marshalProject(Project project, OutputStream outputStream)
            throws FileNotFoundException {
        PrintWriter projectWriter = IOUtil.createPrintWriter(outputStream);
        try {
            projectWriter.println(ConversionInfo.XML_BEGIN);
            getProjectXStream().toXML(project, projectWriter);
            projectWriter.println();
            projectWriter.println("</xml>");
            projectWriter.flush();
        } finally {
            projectWriter.close();
        }
        // PrintWriter does not throw IOExceptions; checkError reports whether any write failed,
        // and such a failure is thrown as FileNotFoundException.
        if (projectWriter.checkError()) {
            throw new FileNotFoundException("Could not write the project to the output stream");
        }
    }

}
