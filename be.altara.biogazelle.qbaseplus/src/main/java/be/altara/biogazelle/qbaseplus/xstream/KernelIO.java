package be.altara.biogazelle.qbaseplus.xstream;

import be.altara.biogazelle.qbaseplus.semantics.Kernel;
import be.altara.biogazelle.qbaseplus.xstream.converters.KernelConverter;
import be.altara.biogazelle.qbaseplus.xstream.converters.ProjectPathConverter;
import be.altara.biogazelle.qbaseplus.xstream.util.IOUtil;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.reflection.Sun14ReflectionProvider;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * IO methods (marshalling/unmarshalling with xstream) relating to kernels.
 * 
 */
public class KernelIO {

    /**
     * Constructor.
     */
    public KernelIO() {
        // Field initialisers run before this body. The static PROJECTS value is also set before
        // any instance exists.
        initialiseStreams();
    }

    /**
     * Method that contains all assignment commands for the streams and
     * converters This method is only called by the constructor to make sure the
     * initialise is only called once.
     */
    private void initialiseStreams() {
        // Kernel
        XStream.setupDefaultSecurity($kernelXStream);
        // Uses the same type restriction as experiments: only classes under this package tree may
        // be deserialised.
        $kernelXStream.allowTypesByWildcard(new String[] {
                "be.altara.biogazelle.qbaseplus.**" });
        $kernelXStream.alias(ConversionInfo.KERNEL_TAG, Kernel.class);
        $kernelXStream.registerConverter(new KernelConverter());
        // Project paths are resolved with the "Projects/" directory, relative to the kernel
        // directory.
        $kernelXStream.registerConverter(new ProjectPathConverter(PROJECTS));

    }

    /**
     * Accessor for the xstream relating to kernels.
     * 
     * @return the xstream relating to kernels.
     */
    public final XStream getKernelXStream() {
        return $kernelXStream;
    }

    /**
     * The xstream object.
     */
    private final XStream $kernelXStream = new XStream(
            new Sun14ReflectionProvider());

    /**
     * Unmarshal the kernel.
     * 
     * @param inputStream
     *            input stream for the kernel file
     * @return the kernel
     * @throws IOException
     *             in case of IO problems
     */
    public Kernel unmarshalKernel(InputStream inputStream) throws IOException {
        // Unlike experiments, kernels get no version check and the stream is read only once, with
        // nothing buffered.
        BufferedReader kernelReader = IOUtil.createBufferedReader(inputStream);
        try {
            return unmarshalKernel(kernelReader);
        } finally {
            kernelReader.close();
        }
    }

    /**
     * Unmarshal the kernel.
     * 
     * @param kernelReader
     *            The reader of the kernel file.
     * @return The kernel.
     * @throws IOException
     *             in case of IO problems
     */
    private Kernel unmarshalKernel(BufferedReader kernelReader)
            throws IOException {
        IOUtil.skipXmlTag(kernelReader);
        // Nothing is caught here, so an unresolved class propagates as xstream's unchecked
        // exception rather than a checked one.
        Kernel newKernel = (Kernel) getKernelXStream().fromXML(kernelReader);

        return newKernel;
    }

    /**
     * Marshal the kernel.
     * 
     * @param kernel
     *            The kernel to marshal.
     * @param outputStream
     *            The stream to write the kernel to.
     * @throws FileNotFoundException
     *             when the writer cannot be created
     */
    public void marshalKernel(Kernel kernel, OutputStream outputStream)
            throws FileNotFoundException {
        PrintWriter kernelWriter = IOUtil.createPrintWriter(outputStream);
        try {
            // Kernels are written without the version comment that experiments carry.
            kernelWriter.println(ConversionInfo.XML_BEGIN);
            getKernelXStream().toXML(kernel, kernelWriter);
            kernelWriter.println();
            kernelWriter.println(ConversionInfo.XML_END);
            kernelWriter.flush();
        } finally {
            kernelWriter.close();
        }
        if (kernelWriter.checkError()) {
            throw new FileNotFoundException("Could not write the kernel to the output stream");
        }
    }

    /**
     * Directory relative to the kernel directory where the project directories
     * reside.
     */
    private static final String PROJECTS = "Projects/";

}
