/*
 * Converts an InterrunCalibrator to and from an XStream node tree with two children, name then
 * samples, and unmarshal reads them back in that order. The samples collection is handed to a
 * BidirToManyBeedConverter built per call around the calibrator, with each element under a sample
 * node. On reading, a sample is attached only if the experiment given to the constructor holds it
 * at that moment; any other sample is dropped.
 */
package be.altara.biogazelle.qbaseplus.xstream.converters;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.InterrunCalibrator;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;
import be.altara.biogazelle.qbaseplus.xstream.ConversionMessages;
import be.altara.biogazelle.qbaseplus.xstream.converters.beeds.BidirToManyBeedConverter;

import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.expression.association.set.BidirToManyBeed;
import org.beedraz.semantics_II.expression.string.EditableStringBeed;

public class InterrunCalibratorConverter extends AbstractConverter {

	/**
	 * Used only on read, to filter the samples attached to the calibrator.
	 */
	private final Experiment $experiment;
	
	/////////////
	//constants//
	/////////////
	private static final String NAME_TAG="name";
	private static final String SAMPLES_TAG="samples";
	private static final String SAMPLE_TAG="sample";

	///////////////
	//constructor//
	///////////////
	
	public InterrunCalibratorConverter(Experiment experiment) {
		super();
		$experiment = experiment;
	}

	// //////////
	// marshal //
	// //////////
	@Override
	public boolean canConvert(Class clazz) {
		// Exact class match, so subclasses are not claimed by this converter.
		return clazz.equals(InterrunCalibrator.class);
	}

	@Override
	public void marshal(final Object object, final HierarchicalStreamWriter writer,
			final MarshallingContext context) {
		InterrunCalibrator interrunCalibrator = (InterrunCalibrator) object;

		//name
		writer.startNode(NAME_TAG);
		context.convertAnother(interrunCalibrator.name, editableStringBeedConverter );
		writer.endNode(); // name
		
		//samples
		writer.startNode(SAMPLES_TAG);
		BidirToManyBeed<InterrunCalibrator,Sample> samples = interrunCalibrator.samples;
		
		// The calibrator is the owning side, and each sample is written as its own sample node
		// inside samples.
		context.convertAnother(samples, new BidirToManyBeedConverter(interrunCalibrator, Sample.class, SAMPLE_TAG) );
		writer.endNode(); // samples
		
	}

	@Override
	public InterrunCalibrator unmarshal(final HierarchicalStreamReader reader,
			final UnmarshallingContext context) {
		InterrunCalibrator interrunCalibrator=new InterrunCalibrator();
		
		// name
		reader.moveDown();
		assert reader.getNodeName().equals(NAME_TAG);

		EditableStringBeed name = (EditableStringBeed) context.convertAnother(null, EditableStringBeed.class,
				editableStringBeedConverter);
		try {
			ModifyUtil.changeName(interrunCalibrator, name.get());
		} catch (IllegalEditException exc) {
			throw new ConversionException(ConversionMessages.message("name",
					"interrunCalibrator"), exc);
		}					
		
		reader.moveUp();
		
		//samples
		reader.moveDown();
		assert reader.getNodeName().equals(SAMPLES_TAG);
		
		// The beed only carries the samples read from the stream; they are attached one by one
		// below.
		BidirToManyBeed<InterrunCalibrator,Sample> samples = (BidirToManyBeed<InterrunCalibrator,Sample>)
				context.convertAnother(null, BidirToManyBeed.class, new BidirToManyBeedConverter(interrunCalibrator, Sample.class, SAMPLE_TAG));
		
		try {
			for (Sample sample : samples.get()) {
				// For example, with experiment samples A and B and stored samples A and C, only A
				// is attached.
				if($experiment.samples.get().contains(sample))
					ModifyUtil.addSamples(interrunCalibrator, sample);
			}
		} catch (IllegalEditException exc) {
			throw new ConversionException(ConversionMessages.message("samples",
					"interrunCalibrator"), exc);
		}					
		
		
		reader.moveUp();
		
		return(interrunCalibrator);
	}

}
