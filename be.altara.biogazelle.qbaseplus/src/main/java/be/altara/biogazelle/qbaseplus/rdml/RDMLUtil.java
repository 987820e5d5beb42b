/*
 * Each public method wraps one provider call in a ReadJob or WriteJob and passes it to read or
 * write, which own the file. read buffers the file and lets openDocument decide from its first
 * bytes whether to unzip it. It then hands a reader to the job and turns parse failures into
 * IOException, while a value the model refuses passes through as itself; the file stream is closed
 * in every case. write opens a zip, starts its single entry and writes the XML declaration, then
 * the job's output. All calls share one provider, configured once when the class loads.
 */
package be.altara.biogazelle.qbaseplus.rdml;

import be.altara.biogazelle.qbaseplus.rdml_1_1.RDMLProvider;
import be.altara.biogazelle.qbaseplus.rdml_1_1.model.Experimenter;
import be.altara.biogazelle.qbaseplus.rdml_1_1.model.ThermalCyclingCondition;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Kernel;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.biogazelle.qbaseplus.semantics.util.data.SampleProperty;
import be.altara.biogazelle.qbaseplus.xstream.InvalidExperimentFileException;
import be.altara.biogazelle.qbaseplus.xstream.InvalidExperimentVersionException;
import be.altara.biogazelle.qbaseplus.xstream.util.IOUtil;

import com.thoughtworks.xstream.XStreamException;
import com.thoughtworks.xstream.converters.ErrorWritingException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.Collection;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.beedraz.semantics_II.IllegalEditException;

/**
 * Reads and writes RDML files. An .rdml file is a zip archive holding the RDML document as
 * rdml_data.xml; a plain (unzipped) RDML document is read as well. Files are written as RDML 1.1.
 * A file that is no valid RDML gives an IOException; a value the model refuses gives its
 * IllegalEditException.
 */
public final class RDMLUtil {

    /**
     * The name of the RDML document inside the archive.
     */
    public static final String RDML_DATA_FILE = "rdml_data.xml";

    /**
     * Printed as the first line of every written entry, ahead of the provider's output.
     */
    private static final String XML_DECLARATION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

    /**
     * Shared by every read and write; built once by createProvider, so its stream setup applies to
     * all of them.
     */
    private static final RDMLProvider PROVIDER = createProvider();

    private RDMLUtil() {
    }

    private static RDMLProvider createProvider() {
        RDMLProvider provider = new RDMLProvider();
        // a cycling program may name several experimenters, each as an element "experimenter"
        provider.getRDMLXStream().addImplicitCollection(ThermalCyclingCondition.class, "experimenters",
            Experimenter.class);
        return provider;
    }

    /**
     * Reads the file as a new project in kernel, named after the file without its extension (with
     * the first free suffix " 1", " 2", ... when that name is taken).
     */
    public static Project unmarshalProject(final Kernel kernel, String fileName) throws IllegalEditException,
        IOException {
        // Example: "/data/plate 3.rdml" gives "plate 3". The test > 0 keeps a name such as ".rdml"
        // whole, since its only dot is its first character.
        String name = new File(fileName).getName();
        if (name.lastIndexOf('.') > 0) {
            name = name.substring(0, name.lastIndexOf('.'));
        }
        String projectName = name;
        // If "plate 3" and "plate 3 1" are both taken, the loop tries "plate 3 1" and then settles
        // on "plate 3 2".
        for (int index = 1; !kernel.uniqueProjectName(projectName, null); index++) {
            projectName = name + " " + index;
        }
        // projectName changes in the loop, so the anonymous job needs this unchanging copy.
        final String uniqueName = projectName;
        return read(fileName, new ReadJob<Project>() {
            @Override
            public Project read(Reader reader) throws IllegalEditException, IOException {
                return PROVIDER.unmarshalProject(kernel, reader, uniqueName);
            }
        });
    }

    public static List<Experiment> unmarshalExperiments(final Project project, String fileName)
        throws IllegalEditException, IOException {
        return read(fileName, new ReadJob<List<Experiment>>() {
            @Override
            public List<Experiment> read(Reader reader) throws IllegalEditException, IOException {
                return PROVIDER.unmarshalExperiments(project, reader);
            }
        });
    }

    public static void unmarshalRuns(final Experiment experiment, String fileName) throws IllegalEditException,
        IOException {
        read(fileName, new ReadJob<Void>() {
            @Override
            public Void read(Reader reader) throws IllegalEditException, IOException {
                PROVIDER.unmarshalRuns(experiment, reader);
                return null;
            }
        });
    }

    public static void unmarshalSamples(final Experiment experiment, String fileName,
        final Collection<SampleProperty> sampleProperties) throws IllegalEditException, IOException {
        read(fileName, new ReadJob<Void>() {
            @Override
            public Void read(Reader reader) throws IllegalEditException, IOException {
                PROVIDER.unmarshalSamples(experiment, reader, sampleProperties);
                return null;
            }
        });
    }

    public static void unmarshalTargets(final Experiment experiment, String fileName) throws IllegalEditException,
        IOException {
        read(fileName, new ReadJob<Void>() {
            @Override
            public Void read(Reader reader) throws IllegalEditException, IOException {
                PROVIDER.unmarshalTargets(experiment, reader);
                return null;
            }
        });
    }

    /**
     * Writes the experiment with its samples and targets, loading it first when it is not loaded.
     */
    public static void marshalExperiment(final Experiment experiment, String fileName) throws FileNotFoundException,
        IOException, InvalidExperimentVersionException, InvalidExperimentFileException {
        write(fileName, new WriteJob() {
            @Override
            public void write(PrintWriter writer) throws IOException, InvalidExperimentVersionException,
                InvalidExperimentFileException {
                PROVIDER.marshalExperiment(experiment, writer);
            }
        });
    }

    /**
     * Writes every experiment of the project, loading those not loaded.
     */
    public static void marshalProject(final Project project, String fileName) throws FileNotFoundException,
        IOException, InvalidExperimentVersionException, InvalidExperimentFileException {
        write(fileName, new WriteJob() {
            @Override
            public void write(PrintWriter writer) throws IOException, InvalidExperimentVersionException,
                InvalidExperimentFileException {
                PROVIDER.marshalProject(project, writer);
            }
        });
    }

    private interface ReadJob<T> {
        T read(Reader reader) throws IllegalEditException, IOException;
    }

    private interface WriteJob {
        void write(PrintWriter writer) throws IOException, InvalidExperimentVersionException,
            InvalidExperimentFileException;
    }

    /**
     * The stream is opened before the try, so a failure to open goes straight to the caller with
     * nothing to close.
     */
    private static <T> T read(String fileName, ReadJob<T> job) throws IllegalEditException, IOException {
        InputStream input = new BufferedInputStream(IOUtil.createInputStream(fileName));
        try {
            // Exceptions other than those caught below, such as an IllegalEditException thrown
            // directly by the provider, pass through unchanged.
            return job.read(IOUtil.createBufferedReader(openDocument(input, fileName)));
        }
        catch (XStreamException e) {
            // A value the model refuses may arrive wrapped inside an XStream exception. Walking
            // the cause chain lets it reach the caller as an IllegalEditException instead of as an
            // invalid file.
            for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause()) {
                if (cause instanceof IllegalEditException) {
                    throw (IllegalEditException) cause;
                }
            }
            // The short message of ErrorWritingException leaves out the context lines XStream adds
            // to its full message.
            throw invalidFile(fileName, e instanceof ErrorWritingException ? ((ErrorWritingException) e)
                .getShortMessage() : e.getMessage(), e);
        }
        catch (IllegalArgumentException e) {
            // e.g. a react id that is no number, or a date that is no xs:dateTime
            throw invalidFile(fileName, e.getMessage(), e);
        }
        finally {
            // Closing the buffered stream also closes the file under it, including when a zip
            // stream was built on top of it.
            input.close();
        }
    }

    /**
     * Positions a zip archive at its rdml_data.xml; any other input is taken as the document
     * itself.
     */
    private static InputStream openDocument(InputStream input, String fileName) throws IOException {
        // The mark on the BufferedInputStream lets reset rewind after the peek, so a plain
        // document is still read from its first byte.
        input.mark(4);
        byte[] magic = new byte[4];
        int read = input.readNBytes(magic, 0, 4);
        input.reset();
        // PK followed by the bytes 3 and 4 is the zip local file header signature. A file shorter
        // than four bytes, or one starting with "<?xml", is passed on as it is.
        if (read < 4 || magic[0] != 'P' || magic[1] != 'K' || magic[2] != 3 || magic[3] != 4) {
            return input;
        }
        ZipInputStream zip = new ZipInputStream(input);
        // Entry names must match exactly, so "data/rdml_data.xml" is not found. The stream is
        // returned positioned at the matching entry, so reading it yields only that entry's bytes.
        for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
            if (RDML_DATA_FILE.equals(entry.getName())) {
                return zip;
            }
        }
        throw invalidFile(fileName, "the archive holds no " + RDML_DATA_FILE, null);
    }

    /**
     * Returns rather than throws, so callers write throw invalidFile(...) and the compiler sees
     * that branch end.
     */
    private static IOException invalidFile(String fileName, String reason, Throwable cause) {
        return new IOException("Invalid RDML file " + fileName + ": " + reason, cause);
    }

    /**
     * The entry must be open before anything is printed. The writer must be flushed before
     * closeEntry, or text still buffered in it would miss the entry.
     */
    private static void write(String fileName, WriteJob job) throws IOException, InvalidExperimentVersionException,
        InvalidExperimentFileException {
        ZipOutputStream zip = new ZipOutputStream(IOUtil.createOutputStream(fileName));
        try {
            zip.putNextEntry(new ZipEntry(RDML_DATA_FILE));
            PrintWriter writer = IOUtil.createPrintWriter(zip);
            writer.println(XML_DECLARATION);
            job.write(writer);
            writer.flush();
            zip.closeEntry();
        }
        catch (XStreamException e) {
            // Only XStream failures are wrapped here; the experiment exceptions thrown by the job
            // pass through as they are.
            throw new IOException(e.getMessage(), e);
        }
        finally {
            // Closing the zip finishes the archive and closes the output, also after a failure.
            zip.close();
        }
    }

}
