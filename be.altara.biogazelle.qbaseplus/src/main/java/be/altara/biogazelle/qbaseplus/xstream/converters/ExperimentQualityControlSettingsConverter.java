/*
 * Converts ExperimentQualityControlSettings to and from an XStream node tree. marshal writes each
 * quality-control setting as its own child node in a fixed order and hands the value to the
 * inherited double or boolean beed converter. unmarshal walks the children in that same order and
 * pushes each value into a fresh settings object through ModifyUtil, clamping every double so that
 * null or negative becomes 0.0. It also accepts shorter layouts: only the first four nodes are
 * required, the well Cq part may be a single enabled/value pair or separate maximum and minimum
 * nodes, and the two positive-control nodes may be missing.
 */
package be.altara.biogazelle.qbaseplus.xstream.converters;

import be.altara.biogazelle.qbaseplus.semantics.ExperimentQualityControlSettings;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;
import be.altara.biogazelle.qbaseplus.xstream.ConversionMessages;

import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.expression.bool.EditableBooleanBeed;
import org.beedraz.semantics_II.expression.number.real.double64.EditableDoubleBeed;

public class ExperimentQualityControlSettingsConverter extends AbstractConverter {

	/**
	 * Each string is the element name as written to the stream; marshal and unmarshal must use the
	 * same name for a setting, and unmarshal reads the children in the order marshal writes them.
	 */
	private static final String COEFFICIENT_OF_VARIATION_TAG = "coefficientOfVariation";

	private static final String GENE_STABILITY_MEASURE_TAG = "geneStabilityMeasure";

	private static final String NEGATIVE_CONTROL_THRESHOLD_TAG = "negativeControlThreshold";

	private static final String TECHNICAL_REPRODUCABILITY_TAG = "technicalReproducability";

	/**
	 * marshal never writes this name, but unmarshal accepts it in place of the maximum/minimum
	 * enabled pair and stores its value as the maximum enabled flag.
	 */
	private static final String WELL_CQ_ENABLED_TAG = "wellCqEnabled";

	/**
	 * marshal never writes this name, but unmarshal accepts it in place of the maximum/minimum Cq
	 * pair and stores its value as the well maximum Cq.
	 */
	private static final String WELL_CQ_TAG = "wellCq";

	private static final String WELL_MAXIMUM_CQ_ENABLED_TAG = "wellMaximumCqEnabled";

	private static final String WELL_MINIMUM_CQ_ENABLED_TAG = "wellMinimumCqEnabled";

	private static final String WELL_MAXIMUM_CQ_TAG = "wellMaximumCq";

	private static final String WELL_MINIMUM_CQ_TAG = "wellMinimumCq";

	private static final String TSC_AVERAGE_CQ_ENABLED_TAG = "tscAverageCqEnabled";

	private static final String TSC_AVERAGE_CQ_TAG = "tscAverageCq";

	private static final String DIFFERENCE_NEGATIVE_CONTROL_ENABLED_TAG = "differenceNegativeControlEnabled";

	private static final String DIFFERENCE_NEGATIVE_CONTROL_TAG = "differenceNegativeControl";

	private static final String LOWER_BOUNDARY_NORMAL_COPY_TAG = "lowerBoundaryNormalCopy";

	private static final String UPPER_BOUNDARY_NORMAL_COPY_TAG = "upperBoundaryNormalCopy";
	
	private static final String MAX_CRITERIA_FOR_POSITIVE_CONTROL_TAG = "maxCriteriaForPositiveControl";
	
	/**
	 * This exact string, casing included, is what marshal writes and unmarshal checks, so altering
	 * it stops files written with the current value from matching on read.
	 */
	private static final String MIN_CRITERIA_FOR_POSITIVE_CONTROL_TAG = "mInCriteriaForPositiveControl";

	public boolean canConvert(Class type) {
		// Exact class match, so subclasses of ExperimentQualityControlSettings are not claimed by
		// this converter.
		return type.equals(ExperimentQualityControlSettings.class);
	}

	/**
	 * Writes sixteen child nodes, each wrapping one beed of the settings, in the sequence
	 * unmarshal reads them; reading is positional, so inserting or reordering a node here needs
	 * the same change in unmarshal.
	 */
	public void marshal(Object source, HierarchicalStreamWriter writer,
			MarshallingContext context) {
		ExperimentQualityControlSettings qualityControlSettings = (ExperimentQualityControlSettings) source;

		//Coefficient of variation:
		writer.startNode(COEFFICIENT_OF_VARIATION_TAG);
		context.convertAnother(qualityControlSettings.coefficientOfVariation,
				editableDoubleBeedConverter);
		writer.endNode();

		//Gene Stability Measure
		writer.startNode(GENE_STABILITY_MEASURE_TAG);
		// The node is named for gene stability but carries targetStabilityMeasure; unmarshal feeds
		// it back through changeTargetStabilityMeasure.
		context.convertAnother(qualityControlSettings.targetStabilityMeasure,
				editableDoubleBeedConverter);
		writer.endNode();

		//Well negative control threshold:
		writer.startNode(NEGATIVE_CONTROL_THRESHOLD_TAG);
		context.convertAnother(qualityControlSettings.negativeControlThreshold,
				editableDoubleBeedConverter);
		writer.endNode();

		//Technical reproducibility
		writer.startNode(TECHNICAL_REPRODUCABILITY_TAG);
		context.convertAnother(qualityControlSettings.technicalReproducability,
				editableDoubleBeedConverter);
		writer.endNode();

		//Well maximum and minimum cq enabled:
		writer.startNode(WELL_MAXIMUM_CQ_ENABLED_TAG);
		// Both enabled flags are written before both Cq values; unmarshal tells this layout from
		// the single-pair one by the name of the first of these nodes.
		context.convertAnother(qualityControlSettings.wellMaximumCqEnabled,
				editableBooleanBeedConverter);
		writer.endNode();

		writer.startNode(WELL_MINIMUM_CQ_ENABLED_TAG);
		context.convertAnother(qualityControlSettings.wellMinimumCqEnabled,
				editableBooleanBeedConverter);
		writer.endNode();
		
		//Well maximum and minimum cq:
		writer.startNode(WELL_MAXIMUM_CQ_TAG);
		context.convertAnother(qualityControlSettings.wellMaximumCq,
				editableDoubleBeedConverter);
		writer.endNode();

		writer.startNode(WELL_MINIMUM_CQ_TAG);
		context.convertAnother(qualityControlSettings.wellMinimumCq,
				editableDoubleBeedConverter);
		writer.endNode();
		
		//TSC average CQ enabled:
		writer.startNode(TSC_AVERAGE_CQ_ENABLED_TAG);
		context.convertAnother(
				qualityControlSettings.targetSampleCombinationAverageCqEnabled,
				editableBooleanBeedConverter);
		writer.endNode();

		//TSC average CQ:
		writer.startNode(TSC_AVERAGE_CQ_TAG);
		context.convertAnother(
				qualityControlSettings.targetSampleCombinationAverageCq,
				editableDoubleBeedConverter);
		writer.endNode();
		
		//Difference negative control enabled:
		writer.startNode(DIFFERENCE_NEGATIVE_CONTROL_ENABLED_TAG);
		context.convertAnother(
				qualityControlSettings.differenceNegativeControlEnabled,
				editableBooleanBeedConverter);
		writer.endNode();

		//Difference negative control:
		writer.startNode(DIFFERENCE_NEGATIVE_CONTROL_TAG);
		context.convertAnother(
				qualityControlSettings.differenceNegativeControl,
				editableDoubleBeedConverter);
		writer.endNode();

		//Lower boundary normal copy:
		writer.startNode(LOWER_BOUNDARY_NORMAL_COPY_TAG);
		context.convertAnother(
				qualityControlSettings.lowerBoundaryNormalCopy,
				editableDoubleBeedConverter);
		writer.endNode();

		//Upper boundary normal copy:
		writer.startNode(UPPER_BOUNDARY_NORMAL_COPY_TAG);
		context.convertAnother(
				qualityControlSettings.upperBoundaryNormalCopy,
				editableDoubleBeedConverter);
		writer.endNode();
		
		//max Criteria positive control
		writer.startNode(MAX_CRITERIA_FOR_POSITIVE_CONTROL_TAG);
		// The positive-control pair is written last, which is what lets unmarshal treat it as an
		// optional tail detected with hasMoreChildren.
		context.convertAnother(
				qualityControlSettings.maxCriteriaForPositiveControl,
				editableDoubleBeedConverter);
		writer.endNode();
		
		//min Criteria positive control
		writer.startNode(MIN_CRITERIA_FOR_POSITIVE_CONTROL_TAG);
		context.convertAnother(
				qualityControlSettings.minCriteriaForPositiveControl,
				editableDoubleBeedConverter);
		writer.endNode();

	}

	@Override
	public ExperimentQualityControlSettings unmarshal(
			HierarchicalStreamReader reader, UnmarshallingContext context) {
		// A new object is filled in place, so any setting whose node is absent from the input
		// keeps the default this object starts with.
		ExperimentQualityControlSettings calculationSettings = new ExperimentQualityControlSettings();

		//coefficient of variation
		reader.moveDown();
		// Checked only when assertions are enabled; otherwise the node is read as a double
		// whatever its name.
		assert reader.getNodeName().equals(COEFFICIENT_OF_VARIATION_TAG);
		// The beed only carries the value read from the current node; its content is copied into
		// the settings object below and the beed itself is not kept.
		EditableDoubleBeed coefficientOfVariation = (EditableDoubleBeed) context
				.convertAnother(null, EditableDoubleBeed.class,
						editableDoubleBeedConverter);

		try {
			Double value = coefficientOfVariation.get();
			// Null or negative input is coerced before the edit, e.g. -1.5 and a missing value
			// both store 0.0 while 2.3 is stored as is; every double read in this method and in
			// readCQ applies the same rule.
			if (value == null || value < 0.0d)
				value = 0.0d;
			ModifyUtil.changeCoefficientOfVariation(calculationSettings, value);
		} catch (IllegalEditException exc) {
			// An edit rejected by ModifyUtil is rethrown as XStream's ConversionException with the
			// original as cause, naming the setting that failed.
			throw new ConversionException(ConversionMessages.message(
					"coefficient of variation",
					"experiment calculation settings object"), exc);
		}

		// Each moveDown is matched by a moveUp before the next sibling is read; without it the
		// next moveDown would descend into this node's children instead of reaching the sibling.
		reader.moveUp();

		//gene stability measure:
		reader.moveDown();
		assert reader.getNodeName().equals(GENE_STABILITY_MEASURE_TAG);
		EditableDoubleBeed geneStabilityMeasure = (EditableDoubleBeed) context
				.convertAnother(null, EditableDoubleBeed.class,
						editableDoubleBeedConverter);

		try {
			Double value = geneStabilityMeasure.get();
			if (value == null || value < 0.0d)
				value = 0.0d;
			ModifyUtil
					.changeTargetStabilityMeasure(calculationSettings, value);
		} catch (IllegalEditException exc) {
			throw new ConversionException(ConversionMessages.message(
					"gene stability measure",
					"experiment calculation settings object"), exc);
		}

		reader.moveUp();

		//negative control threshold:
		reader.moveDown();
		assert reader.getNodeName().equals(NEGATIVE_CONTROL_THRESHOLD_TAG);
		EditableDoubleBeed negativeControlThreshold = (EditableDoubleBeed) context
				.convertAnother(null, EditableDoubleBeed.class,
						editableDoubleBeedConverter);

		try {
			Double value = negativeControlThreshold.get();
			if (value == null || value < 0.0d)
				value = 0.0d;
			ModifyUtil.changeNegativeControlThreshold(calculationSettings,
					value);
		} catch (IllegalEditException exc) {
			throw new ConversionException(ConversionMessages.message(
					"negative control threshold",
					"experiment calculation settings object"), exc);
		}

		reader.moveUp();

		//technical reproducability
		reader.moveDown();
		assert reader.getNodeName().equals(TECHNICAL_REPRODUCABILITY_TAG);
		EditableDoubleBeed technicalReproducability = (EditableDoubleBeed) context
				.convertAnother(null, EditableDoubleBeed.class,
						editableDoubleBeedConverter);

		try {
			Double value = technicalReproducability.get();
			if (value == null || value < 0.0d)
				value = 0.0d;
			ModifyUtil.changeTechnicalReproducability(calculationSettings,
					value);
		} catch (IllegalEditException exc) {
			throw new ConversionException(ConversionMessages.message(
					"technical reproducability",
					"experiment calculation settings object"), exc);
		}

		reader.moveUp();

		
		// Input may end after the first four settings; then every Cq, negative-control, boundary
		// and positive-control setting keeps the new object's default.
		if (reader.hasMoreChildren()) {
			//
			// Well cq enabled:
			//
			reader.moveDown();
			//the first tag is the one of older versions
			assert reader.getNodeName().equals(WELL_CQ_ENABLED_TAG)
					|| reader.getNodeName().equals(WELL_MAXIMUM_CQ_ENABLED_TAG);

			// Single-pair layout: one enabled flag, applied to the maximum Cq setting only, while
			// the minimum flag keeps its default.
			if (reader.getNodeName().equals(WELL_CQ_ENABLED_TAG))
				readCQEnabled(context, calculationSettings);
			else if (reader.getNodeName().equals(WELL_MAXIMUM_CQ_ENABLED_TAG)){
				// Maximum/minimum layout: the maximum flag goes through the same helper, then the
				// reader steps to the next sibling for the minimum flag.
				readCQEnabled(context, calculationSettings);
				
				
				// wellMinimumCqEnabled
				reader.moveUp();

				// No name check here; the node after the maximum flag is taken to be the minimum
				// flag, as marshal writes it.
				reader.moveDown();
				EditableBooleanBeed wellMinimumCqEnabled = (EditableBooleanBeed) context
						.convertAnother(null, EditableBooleanBeed.class,
								editableBooleanBeedConverter);

				try {
					ModifyUtil.changeWellMinimumCqEnabled(calculationSettings,
							wellMinimumCqEnabled.get());
				} catch (IllegalEditException exc) {
					throw new ConversionException(
							ConversionMessages.message(
									"well minimum cq enabled",
									"experiment calculation settings object"), exc);
				}

			}
			

			// Closes whichever enabled node was opened last in this block, the single node or the
			// minimum node.
			reader.moveUp();

			//
			// Well cq
			//
			reader.moveDown();
			//the first tag is the one of older versions
			assert reader.getNodeName().equals(WELL_CQ_TAG) || reader.getNodeName().equals(WELL_MAXIMUM_CQ_TAG);
			
			// Same choice as for the flags: the single wellCq value becomes the maximum Cq, and
			// the two-node layout adds a following minimum node read with the same clamp.
			if (reader.getNodeName().equals(WELL_CQ_TAG))
				readCQ(context, calculationSettings);
			else if (reader.getNodeName().equals(WELL_MAXIMUM_CQ_TAG)){
				readCQ(context, calculationSettings);
				
				
				// wellMinimumCq
				reader.moveUp();

				reader.moveDown();
				EditableDoubleBeed wellLowCq = (EditableDoubleBeed) context
						.convertAnother(null, EditableDoubleBeed.class,
								editableDoubleBeedConverter);

				try {
					Double value = wellLowCq.get();
					if (value == null || value < 0.0d)
						value = 0.0d;
					ModifyUtil.changeWellMinimumCq(calculationSettings, value);
				} catch (IllegalEditException exc) {
					throw new ConversionException(
							ConversionMessages.message(
									"well minimum cq",
									"experiment calculation settings object"), exc);
				}

			}
			
			reader.moveUp();

			//
			//TSC average CQ enabled
			//
			reader.moveDown();
			assert reader.getNodeName().equals(TSC_AVERAGE_CQ_ENABLED_TAG);
			// From here on both layouts are identical, so each remaining node is read in order
			// with a plain name check.
			EditableBooleanBeed targetSampleCombinationAverageCqEnabled = (EditableBooleanBeed) context
					.convertAnother(null, EditableBooleanBeed.class,
							editableBooleanBeedConverter);

			try {
				ModifyUtil.changeTargetSampleCombinationAverageCqEnabled(
						calculationSettings,
						targetSampleCombinationAverageCqEnabled.get());
			} catch (IllegalEditException exc) {
				throw new ConversionException(
						ConversionMessages
								.message(
										"target-sample combination average cq enabled",
										"experiment calculation settings object"), exc);
			}

			reader.moveUp();

			//
			//TSC average CQ
			//
			reader.moveDown();
			assert reader.getNodeName().equals(TSC_AVERAGE_CQ_TAG);
			EditableDoubleBeed targetSampleCombinationAverageCq = (EditableDoubleBeed) context
					.convertAnother(null, EditableDoubleBeed.class,
							editableDoubleBeedConverter);

			try {
				Double value = targetSampleCombinationAverageCq.get();
				if (value == null || value < 0.0d)
					value = 0.0d;
				ModifyUtil.changeTargetSampleCombinationAverageCq(
						calculationSettings, value);
			} catch (IllegalEditException exc) {
				throw new ConversionException(ConversionMessages.message(
						"target-sample combination average cq",
						"experiment calculation settings object"), exc);
			}

			reader.moveUp();

			//
			// Difference negative control enabled
			//
			reader.moveDown();
			assert reader.getNodeName()
					.equals(DIFFERENCE_NEGATIVE_CONTROL_ENABLED_TAG);
			EditableBooleanBeed differenceNegativeControlEnabled = (EditableBooleanBeed) context
					.convertAnother(null, EditableBooleanBeed.class,
							editableBooleanBeedConverter);

			try {
				ModifyUtil.changeDifferenceNegativeControlEnabled(
						calculationSettings, differenceNegativeControlEnabled
								.get());
			} catch (IllegalEditException exc) {
				throw new ConversionException(ConversionMessages.message(
						"difference negative control enabled",
						"experiment calculation settings object"), exc);
			}

			reader.moveUp();

			//
			// Difference negative control
			//
			reader.moveDown();
			assert reader.getNodeName().equals(DIFFERENCE_NEGATIVE_CONTROL_TAG);
			EditableDoubleBeed differenceNegativeControl = (EditableDoubleBeed) context
					.convertAnother(null, EditableDoubleBeed.class,
							editableDoubleBeedConverter);

			try {
				Double value = differenceNegativeControl.get();
				if (value == null || value < 0.0d)
					value = 0.0d;
				ModifyUtil.changeDifferenceNegativeControl(calculationSettings,
						value);
			} catch (IllegalEditException exc) {
				throw new ConversionException(ConversionMessages.message(
						"difference negative control",
						"experiment calculation settings object"), exc);
			}

			reader.moveUp();

			//
			//Lower boundary normal copy
			//
			reader.moveDown();
			assert reader.getNodeName().equals(LOWER_BOUNDARY_NORMAL_COPY_TAG);
			EditableDoubleBeed lowerBoundaryNormalCopy = (EditableDoubleBeed) context
					.convertAnother(null, EditableDoubleBeed.class,
							editableDoubleBeedConverter);

			try {
				Double value = lowerBoundaryNormalCopy.get();
				if (value == null || value < 0.0d)
					value = 0.0d;
				ModifyUtil.changeLowerBoundaryNormalCopy(calculationSettings,
						value);
			} catch (IllegalEditException exc) {
				throw new ConversionException(ConversionMessages.message(
						"lower boundary normal copy",
						"experiment calculation settings object"), exc);
			}

			reader.moveUp();

			//
			//Upper boundary normal copy
			//
			reader.moveDown();
			assert reader.getNodeName().equals(UPPER_BOUNDARY_NORMAL_COPY_TAG);
			EditableDoubleBeed upperBoundaryNormalCopy = (EditableDoubleBeed) context
					.convertAnother(null, EditableDoubleBeed.class,
							editableDoubleBeedConverter);

			try {
				Double value = upperBoundaryNormalCopy.get();
				if (value == null || value < 0.0d)
					value = 0.0d;
				ModifyUtil.changeUpperBoundaryNormalCopy(calculationSettings,
						value);
			} catch (IllegalEditException exc) {
				throw new ConversionException(ConversionMessages.message(
						"upper boundary normal copy",
						"experiment calculation settings object"), exc);
			}

			reader.moveUp();

			// the positive control criteria may be absent
			if (reader.hasMoreChildren()) {
				//
				// maxCriteriaForPositiveControl
				//
				reader.moveDown();
				// Once a node follows the upper boundary, the max and min criteria are read as a
				// pair, so a minimum node is expected right after the maximum one.
				assert reader.getNodeName().equals(
						MAX_CRITERIA_FOR_POSITIVE_CONTROL_TAG);
				EditableDoubleBeed maxCriteriaForPositiveControl = (EditableDoubleBeed) context
						.convertAnother(null, EditableDoubleBeed.class,
								editableDoubleBeedConverter);

				try {
					Double maxCriteriavalue = maxCriteriaForPositiveControl.get();
					if (maxCriteriavalue == null|| maxCriteriavalue < 0.0d)
						maxCriteriavalue = 0.0d;
					ModifyUtil.changeMaxCriteriaForPositiveControl(calculationSettings,
							maxCriteriavalue);
				} catch (IllegalEditException exc) {
					throw new ConversionException(ConversionMessages.message(
							"max criteria positive control",
							"experiment calculation settings object"), exc);
				}

				reader.moveUp();
				//
				// min criteria for positive control
				//
				reader.moveDown();
				assert reader.getNodeName().equals(
						MIN_CRITERIA_FOR_POSITIVE_CONTROL_TAG);
				EditableDoubleBeed minCriteriaForPositiveControl = (EditableDoubleBeed) context
						.convertAnother(null, EditableDoubleBeed.class,
								editableDoubleBeedConverter);

				try {
					Double minCriteriavalue = minCriteriaForPositiveControl.get();
					if (minCriteriavalue == null|| minCriteriavalue < 0.0d)
						minCriteriavalue = 0.0d;
					ModifyUtil.changeMinCriteriaForPositiveControl(calculationSettings,
							minCriteriavalue);
				} catch (IllegalEditException exc) {
					throw new ConversionException(ConversionMessages.message(
							"min criteria positive control",
							"experiment calculation settings object"), exc);
				}

				reader.moveUp();
			}

		}
		// Every moveDown above has its moveUp, so the reader is left on this settings node for the
		// caller.
		return calculationSettings;
	}

	/**
	 * Reads the node the caller has moved onto as a double beed and stores it as the well maximum
	 * Cq, null or negative becoming 0.0; both the single wellCq node and wellMaximumCq land here,
	 * in the same setting. The caller moves up afterwards.
	 */
	private void readCQ(UnmarshallingContext context,
			ExperimentQualityControlSettings calculationSettings) {
		EditableDoubleBeed wellMaximumCq = (EditableDoubleBeed) context
				.convertAnother(null, EditableDoubleBeed.class,
						editableDoubleBeedConverter);

		try {
			Double value = wellMaximumCq.get();
			if (value == null || value < 0.0d)
				value = 0.0d;
			ModifyUtil.changeWellMaximumCq(calculationSettings, value);
		} catch (IllegalEditException exc) {
			throw new ConversionException(ConversionMessages.message(
					"well maximum cq",
					"experiment calculation settings object"), exc);
		}
	}

	/**
	 * Reads the node the caller has moved onto as a boolean beed and stores it as the well maximum
	 * Cq enabled flag, for both the single wellCqEnabled node and wellMaximumCqEnabled. The caller
	 * moves up afterwards.
	 */
	private void readCQEnabled(UnmarshallingContext context,
			ExperimentQualityControlSettings calculationSettings) {
		EditableBooleanBeed wellMaximumCqEnabled = (EditableBooleanBeed) context
				.convertAnother(null, EditableBooleanBeed.class,
						editableBooleanBeedConverter);

		try {
			ModifyUtil.changeWellMaximumCqEnabled(calculationSettings,
					wellMaximumCqEnabled.get());
		} catch (IllegalEditException exc) {
			throw new ConversionException(ConversionMessages.message(
					"well maximum cq enabled",
					"experiment calculation settings object"), exc);
		}

	}

}
