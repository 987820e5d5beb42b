/*
 * Converts a Well to and from XStream nodes inside one Run and Experiment given at construction.
 * marshal writes position, cq and excluded, then sample and target nodes only when the well has
 * them, leaving those two to whichever converters the context selects by class. unmarshal reads
 * the same order, plus an optional quantity node between cq and excluded, and creates the Well on
 * the run. It then attaches the well to the experiment's target-sample combination, making sure
 * the run has a matching target-run combination first.
 */
package be.altara.biogazelle.qbaseplus.xstream.converters;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;
import be.altara.biogazelle.qbaseplus.xstream.ConversionMessages;

import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import org.beedraz.semantics_II.EditStateException;
import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.expression.association.set.BidirToOneEdit;
import org.beedraz.semantics_II.expression.bool.EditableBooleanBeed;
import org.beedraz.semantics_II.expression.number.real.double64.EditableDoubleBeed;
import org.beedraz.semantics_II.expression.string.EditableStringBeed;

/**
 * A converter for instances of Well.
 *
 */
public class WellConverter extends AbstractConverter {

	/**
	 * A converter instance serves a single run and experiment: new wells are created on the run,
	 * and targets and combinations are resolved against the experiment.
	 */
	public WellConverter(Run run, Experiment experiment) {
		this.run = run;
		this.experiment = experiment;
	}

	/**
	 * @see com.thoughtworks.xstream.converters.ConverterMatcher#canConvert(java.lang.Class)
	 */
	@SuppressWarnings("unchecked") //$NON-NLS-1$
	@Override
	public boolean canConvert(Class clazz) {
		return clazz.equals(Well.class);
	}

	/**
	 * @see com.thoughtworks.xstream.converters.Converter#marshal(java.lang.Object, com.thoughtworks.xstream.io.HierarchicalStreamWriter, com.thoughtworks.xstream.converters.MarshallingContext)
	 */
	@Override
	public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
		Well well = (Well) value;
		writer.startNode(POSITION_TAG);
		context.convertAnother(well.position, this.editableStringBeedConverter);
		writer.endNode();
		writer.startNode(CQ_TAG);
		context.convertAnother(well.cq, this.editableDoubleBeedConverter);
		writer.endNode();
		writer.startNode(EXCLUDED_TAG);
		// The manualExcluded beed is stored under the excluded tag.
		context.convertAnother(well.manualExcluded, this.editableBooleanBeedConverter);
		writer.endNode();
		Sample sample = well.getSample();
		if (sample != null) {
			writer.startNode(SAMPLE_TAG);
			// No converter is passed, so the context picks a registered converter by the object's
			// class.
			context.convertAnother(sample);
			writer.endNode();
		}
		Target target = well.getTarget();
		if (target != null) {
			writer.startNode(TARGET_TAG);
			context.convertAnother(target);
			writer.endNode();
		}
	}

	/**
	 * @see com.thoughtworks.xstream.converters.Converter#unmarshal(com.thoughtworks.xstream.io.HierarchicalStreamReader, com.thoughtworks.xstream.converters.UnmarshallingContext)
	 */
	@SuppressWarnings("unchecked") //$NON-NLS-1$
	@Override
	public Well unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		Well well = new Well(this.run);

		reader.moveDown();
		assert reader.getNodeName().equals(POSITION_TAG);
		EditableStringBeed position = (EditableStringBeed) context.convertAnother(null, EditableStringBeed.class, this.editableStringBeedConverter);
		try {
			ModifyUtil.changePosition(well, position.get());
		}
		catch (IllegalEditException exc) {
			throw new ConversionException(ConversionMessages.message("position", "well"), exc);
		}
		reader.moveUp();

		reader.moveDown();
		assert reader.getNodeName().equals(CQ_TAG);
		EditableDoubleBeed cq = (EditableDoubleBeed) context.convertAnother(null, EditableDoubleBeed.class, this.editableDoubleBeedConverter);
		try {
			ModifyUtil.changeCqValue(well, cq.get());
		}
		catch (IllegalEditException exc) {
			throw new ConversionException(ConversionMessages.message("cq value", "well"), exc);
		}
		reader.moveUp();

		// The quantity is kept aside because it is stored on the sample, so it is applied only
		// once a sample node has been read and is dropped if there is none.
		Double quantity = null;
		reader.moveDown();
		if (QUANTITY_TAG.equals(reader.getNodeName())) {
			assert reader.getNodeName().equals(QUANTITY_TAG);
			EditableDoubleBeed quantityBeed = (EditableDoubleBeed) context.convertAnother(null, EditableDoubleBeed.class, this.editableDoubleBeedConverter);
			quantity = quantityBeed.get();
			reader.moveUp();
			reader.moveDown();
		}
		assert reader.getNodeName().equals(EXCLUDED_TAG);
		EditableBooleanBeed excluded = (EditableBooleanBeed) context.convertAnother(null, EditableBooleanBeed.class, this.editableBooleanBeedConverter);
		try {
			ModifyUtil.changeExcludedManually(well, excluded.get());
		}
		catch (IllegalEditException exc) {
			throw new ConversionException(ConversionMessages.message("excluded value", "well"), exc);
		}
		reader.moveUp();

		boolean hasSample = false;
		Sample sample = null;
		Target target = null;
		// After excluded, the allowed child sequences are none, sample, target, or sample then
		// target.
		if (reader.hasMoreChildren()) {
			reader.moveDown();
			if (SAMPLE_TAG.equals(reader.getNodeName())) {
				hasSample = true;
				sample = (Sample) context.convertAnother(null, Sample.class);
				if (quantity != null) {
					try {
						ModifyUtil.changeQuantity(quantity, sample);
					}
					catch (IllegalEditException exc) {
						throw new ConversionException(ConversionMessages.message("quantity", "well"), exc);
					}
				}
				reader.moveUp();
			}
			// If the first remaining child was not a sample, the reader is still inside it and
			// reads it as the target without another moveDown. For example, with children excluded
			// then target, hasSample is false and the open node is converted directly; after a
			// sample that was left via moveUp, a fresh moveDown is needed.
			if ( !hasSample || reader.hasMoreChildren()) {
				if (hasSample) {
					reader.moveDown();
				}
				assert reader.getNodeName().equals(TARGET_TAG);
				target = (Target) context.convertAnother(null, Target.class);
				reader.moveUp();
			}
		}

		try {
			// Any target not found in the experiment's allTargets, including the null left when no
			// target node exists, ends up null before the combinations are looked up.
			if ( !this.experiment.allTargets.get().contains(target)) {
				target = null;
			}
			// Ensures the run holds a combination for this target, which may be null, before the
			// well is linked.
			this.run.findOrCreateTargetRunCombination(target);
			TargetSampleCombination tsc = this.experiment.findOrCreateTargetSampleCombination(target, sample);
			// The edit moves the well's targetSampleCombination to the found combination's wells
			// set, and perform applies it on both ends.
			BidirToOneEdit<TargetSampleCombination, Well> tscEdit = new BidirToOneEdit<TargetSampleCombination, Well>(
			                                                                                                          well.targetSampleCombination);
			tscEdit.setGoal(tsc.wells);
			tscEdit.perform();
		}
		catch (IllegalEditException exc) {
			throw new ConversionException(ConversionMessages.message("targetSampleCombination", "well"), exc);
		}
		catch (EditStateException e) {
			// With assertions disabled this exception is ignored and the well is returned as it
			// stands.
			assert false : "Shouldn't happen"; //$NON-NLS-1$
		}

		return well;
	}

	private final Run run;
	private final Experiment experiment;

	private static final String TARGET_TAG = "target"; //$NON-NLS-1$
	private static final String SAMPLE_TAG = "sample"; //$NON-NLS-1$
	private static final String POSITION_TAG = "position"; //$NON-NLS-1$
	private static final String QUANTITY_TAG = "quantity"; //$NON-NLS-1$
	private static final String CQ_TAG = "cq"; //$NON-NLS-1$
	private static final String EXCLUDED_TAG = "excluded"; //$NON-NLS-1$

}
