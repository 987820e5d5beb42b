package be.altara.biogazelle.qbaseplus.xstream;

import be.altara.biogazelle.qbaseplus.SemanticsPlugin;
import be.altara.biogazelle.qbaseplus.licensing.VersionUtil;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.xstream.converters.ExperimentConverter;
import be.altara.biogazelle.qbaseplus.xstream.converters.SampleConverter;
import be.altara.biogazelle.qbaseplus.xstream.converters.StatisticsResultConverter;
import be.altara.biogazelle.qbaseplus.xstream.converters.TargetConverter;
import be.altara.biogazelle.qbaseplus.xstream.statistics.StatisticsResultMeanComparisonConverter;
import be.altara.biogazelle.qbaseplus.xstream.statistics.StatisticsResultSurvivalAnalysisConverter;
import be.altara.biogazelle.qbaseplus.xstream.statistics.StatisticsResultTargetCorrelationConverter;
import be.altara.biogazelle.qbaseplus.xstream.util.IOUtil;
import be.altara.eclipse.licensing.client.hostinfo.Util;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.reflection.Sun14ReflectionProvider;
import com.thoughtworks.xstream.mapper.CannotResolveClassException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.io.input.TeeInputStream;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * IO methods (marshalling/unmarshalling with xstream) relating to experiments.
 * 
 */
public class ExperimentIO {

    /**
     * This is the highest experiment version attribute this reader accepts. Files with a larger
     * number are rejected.
     */
    public static int VERSION = 1;

    /**
     * Constructor.
     */
    public ExperimentIO() {
        // Field initialisers run before this body, so $experimentXStream already exists when it is
        // configured.
        initialiseStreams();
    }

    /**
     * Method that contains all assignment commands for the streams and
     * converters This method is only called by the constructor to make sure the
     * initialise is only called once.
     */
    private void initialiseStreams() {
        // Experiment
        XStream.setupDefaultSecurity($experimentXStream);
        // setupDefaultSecurity first limits which types may be deserialised, and this wildcard
        // then admits every class under this package tree.
        $experimentXStream.allowTypesByWildcard(new String[] {
                "be.altara.biogazelle.qbaseplus.**" });
        $experimentXStream.alias(ConversionInfo.EXPERIMENT_TAG, Experiment.class);
        $experimentXStream.registerConverter(new ExperimentConverter());
        $experimentXStream.registerConverter(new TargetConverter());
        $experimentXStream.registerConverter(new SampleConverter());
        $experimentXStream.registerConverter(new StatisticsResultConverter());
        $experimentXStream.registerConverter(new StatisticsResultMeanComparisonConverter());
        $experimentXStream.registerConverter(new StatisticsResultTargetCorrelationConverter());
        $experimentXStream.registerConverter(new StatisticsResultSurvivalAnalysisConverter());

    }

    /**
     * Accessor for the xstream relating to experiments.
     * 
     * @return the xstream relating to experiments.
     */
    public final XStream getExperimentXStream() {
        return $experimentXStream;
    }

    /**
     * The xstream object This is used for read/write experiments
     */
    private final XStream $experimentXStream = new XStream(
            new Sun14ReflectionProvider());

    /**
     * Unmarshal the experiment.
     * 
     * @param inputStream
     *            input stream for the experiment file
     * @return the experiment
     * @throws IOException
     *             in case of IO problems
     * @throws InvalidExperimentVersionException
     *             in case of an experiment of newer or unreadable version
     * @throws InvalidExperimentFileException
     *             in case the experiment file refers to an unknown class
     */
    public Experiment unmarshalExperiment(InputStream inputStream)
            throws IOException, InvalidExperimentVersionException,
            InvalidExperimentFileException {

        TeeInputStream teeInputStream;
        Reader reader;
        String xpathExpression;
        XPath xpath;
        String evaluate;

        // The stream is read twice. Everything the DOM parser consumes is copied into out, so the
        // whole document ends up buffered in memory for xstream to replay.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        teeInputStream = new TeeInputStream(inputStream, out);
        // Because the parser is given a Reader, the bytes are decoded as UTF-8 whatever the XML
        // declaration says.
        reader = new InputStreamReader(teeInputStream, "UTF-8");

        // The names are matched with name() because the parser is namespace aware and XML_BEGIN
        // declares a default namespace. A plain /xml/experiment path would therefore match
        // nothing.
        xpathExpression = "/*[name()='xml']/*[name()='" + ConversionInfo.EXPERIMENT_TAG
                + "']/@*[name()='version']";
        xpath = XPathFactory.newInstance().newXPath();
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        documentBuilderFactory.setNamespaceAware(true);
        try {
            // refuse DTDs so that no external entities get resolved
            documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document document = documentBuilderFactory.newDocumentBuilder().parse(new InputSource(reader));
            evaluate = xpath.evaluate(xpathExpression, document);
            try {
                // A missing attribute yields "" and is accepted, as is any version up to VERSION.
                // With VERSION 1, "2" is rejected and "abc" fails parseInt.
                if (!"".equals(evaluate) && Integer.parseInt(evaluate) > VERSION) {
                    throw new InvalidExperimentVersionException();
                }
            } catch (NumberFormatException e) {
                throw new InvalidExperimentVersionException();
            }
        } catch (XPathExpressionException e) {
            // Every parse failure, including malformed XML and I/O errors while parsing, is
            // reported as a version problem rather than an IOException.
            throw new InvalidExperimentVersionException();
        } catch (ParserConfigurationException | SAXException | IOException e) {
            throw new InvalidExperimentVersionException();
        }

        // The original stream has already been consumed by the parser, so the buffered copy is
        // read instead.
        BufferedReader experimentReader = IOUtil.createBufferedReader(
                new ByteArrayInputStream(out.toByteArray()));
        try {
            return unmarshalExperiment(experimentReader);
        } finally {
            experimentReader.close();
        }
    }

    /**
     * Unmarshal the experiment.
     * 
     * @param experimentReader
     *            The reader of the experiment file.
     * @return The experiment.
     * @throws IOException
     *             in case of IO problems
     * @throws InvalidExperimentFileException
     *             in case the experiment file refers to an unknown class
     */
    private Experiment unmarshalExperiment(BufferedReader experimentReader)
            throws IOException, InvalidExperimentFileException {
        IOUtil.skipXmlTag(experimentReader);
        try {
            Experiment newExperiment = (Experiment) getExperimentXStream().fromXML(
                    experimentReader);

            return newExperiment;
        } catch (CannotResolveClassException ex) {
            // Only unresolved classes are turned into the checked exception. Other xstream
            // exceptions are unchecked and propagate unchanged.
            throw new InvalidExperimentFileException(ex);
        }
    }

    /**
     * Marshal the experiment.
     * 
     * @param experiment
     *            The experiment to marshal.
     * @param outputStream
     *            The stream to write the experiment to.
     * @throws FileNotFoundException
     *             when the writer cannot be created
     */
    public void marshalExperiment(Experiment experiment,
            OutputStream outputStream) throws FileNotFoundException {
        PrintWriter experimentWriter = IOUtil.createPrintWriter(outputStream);
        try {
            experimentWriter.println(ConversionInfo.XML_BEGIN);
            // The version comment sits inside the xml wrapper, ahead of the experiment element.
            experimentWriter.println(getVersionComment());
            getExperimentXStream().toXML(experiment, experimentWriter);
            // Ensures XML_END starts on its own line after the serialised experiment.
            experimentWriter.println();
            experimentWriter.println(ConversionInfo.XML_END);
            experimentWriter.flush();
        } finally {
            experimentWriter.close();
        }
        if (experimentWriter.checkError()) {
            throw new FileNotFoundException("Could not write the experiment to the output stream");
        }
    }
    	
    /**
     * Method that generates a version comment to add to the experiment output
     * 
     * @return XML comment containing version info
     */
    private String getVersionComment() {
    	// The timestamp is local date, then hours and minutes, then the time zone name.
    	DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmm z");
    	    	
    	StringBuilder builder = new StringBuilder();
    		
    	builder.append("<!--\n");		
    	builder.append("  qbase+ version: 3.4.1 (" + VersionUtil.getBuildStamp() + ")\n");		    	    		    
    	builder.append("  build: " + (String) SemanticsPlugin.getDefault().getBundle().getHeaders().get("Bundle-Version") + "\n");		    	    		    
    	builder.append("  operating system: " + getOsType() + " " + getBitness() + "\n");
    	builder.append("  timestamp: " + dateFormat.format(Calendar.getInstance().getTime()) + "\n");
    	builder.append("-->");
    	    	    	
    	return builder.toString();
    }
    
    /**
     * @return type of currently running OS
     */
    private String getOsType() {
    	try {
    		return Util.getOsType().getName();
    	} catch (IOException e) {
    		// Concatenating the null returned here puts the text "null" into the comment.
    		return null;
    	}
    }
    
    /**
     * @return bitness (32 or 64) of currently running OS
     */
    private String getBitness() {
    	try {
    		return Util.getBitness().getName();
    	} catch (IOException e) {
    		return null;
    	}
    }
}
