/*
 * Converts ExperimentCalculationSettings to and from five child elements, in this order:
 * amplification efficiency type, normalization type, average calculation type, calculation pathway
 * and number of PCR replicates. Enum settings go through EditableEnumBeedConverter subclasses
 * created on each call, and the replicate count goes through the inherited long beed converter.
 * Reading builds a new settings object and applies each value with a utility method, turning
 * IllegalEditException into ConversionException. The normalization and average elements may be
 * absent when reading, in which case the class defaults are set; the other three are required in
 * their positions.
 */
package be.altara.biogazelle.qbaseplus.xstream.converters;

import be.altara.biogazelle.qbaseplus.semantics.ExperimentCalculationSettings;
import be.altara.biogazelle.qbaseplus.semantics.enums.AmplificationEfficiencyType;
import be.altara.biogazelle.qbaseplus.semantics.enums.AverageCalculationType;
import be.altara.biogazelle.qbaseplus.semantics.enums.CalculationPathWay;
import be.altara.biogazelle.qbaseplus.semantics.enums.NormalizationType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.AEUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.AverageCalculationUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.NormalizationUtil;
import be.altara.biogazelle.qbaseplus.xstream.ConversionMessages;

import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.expression.enumeration.EditableEnumBeed;
import org.beedraz.semantics_II.expression.number.integer.long64.EditableLongBeed;

public class ExperimentCalculationSettingsConverter extends AbstractConverter {

    private static final String NUMBER_OF_PCR_REPLICATES_TAG = "numberOfPCRReplicates";
    private static final String CALCULATION_PATH_WAY_TAG = "calculationPathWay";
    private static final String AMPLIFICATION_EFFICIENCY_TYPE_TAG = "amplificationEfficiencyType";
    private static final String NORMALIZATION_TYPE_TAG = "normalizationType";
    private static final String AVERAGE_CALCULATION_TYPE_TAG = "averageCalculationType";

    public boolean canConvert(Class clazz) {
        return clazz.equals(ExperimentCalculationSettings.class);
    }

    public void marshal(Object value, HierarchicalStreamWriter writer,
            MarshallingContext context) {
        // The elements must be written in the order unmarshal reads them, since reading walks the
        // children one by one.
        ExperimentCalculationSettings calculationSettings = (ExperimentCalculationSettings) value;
        
        // amplification efficiency type
        writer.startNode(AMPLIFICATION_EFFICIENCY_TYPE_TAG);
        // A new enum converter instance is created for each element on every call; only the long
        // converter is shared.
        context.convertAnother(calculationSettings.amplificationEfficiencyType,
                new EditableAmplificationEfficiencyTypeBeedConverter());
        writer.endNode();
        
        // normalization type
        writer.startNode(NORMALIZATION_TYPE_TAG);
        context.convertAnother(calculationSettings.normalizationType,
                new EditableNormalizationTypeBeedConverter());
        writer.endNode();
        
        
        // average calculation type
        writer.startNode(AVERAGE_CALCULATION_TYPE_TAG);
        context.convertAnother(calculationSettings.averageCalculationType,
                new EditableAverageCalculationTypeBeedConverter());
        writer.endNode();
        
        // calculation pathway
        writer.startNode(CALCULATION_PATH_WAY_TAG);
        context.convertAnother(calculationSettings.calculationPathWay,
                new EditableCalculationPathWayBeedConverter());
        writer.endNode();
        
        // number of PCR replicates
        writer.startNode(NUMBER_OF_PCR_REPLICATES_TAG);
        context.convertAnother(calculationSettings.numberOfPCRReplicates,
                editableLongBeedConverter);
        writer.endNode();
    }

    public ExperimentCalculationSettings unmarshal(
            HierarchicalStreamReader reader, UnmarshallingContext context) {
        ExperimentCalculationSettings calculationSettings =
            new ExperimentCalculationSettings();
        
        // amplification efficiency type
        reader.moveDown();
        // Amplification efficiency type must be the first child; this check runs only with
        // assertions enabled.
        assert reader.getNodeName().equals(AMPLIFICATION_EFFICIENCY_TYPE_TAG);
        // The enum converter returns the beed as the raw EditableEnumBeed type, so the cast to the
        // parameterized type is unchecked.
        EditableEnumBeed<AmplificationEfficiencyType> amplificationEfficiencyType = (EditableEnumBeed<AmplificationEfficiencyType>) context
                .convertAnother(null, EditableEnumBeed.class,
                        new EditableAmplificationEfficiencyTypeBeedConverter());
        try {
            // The value read is applied with AEUtil; if it is rejected with IllegalEditException,
            // conversion fails with a message naming the field and the object.
            AEUtil.changeAmplificationEfficiencyTypeLocally(calculationSettings, 
                    amplificationEfficiencyType.get());
        } catch (IllegalEditException exc) {
            throw new ConversionException(ConversionMessages.message(
                    "amplification efficiency type",
                    "experiment calculation settings object"), exc);
        }
        reader.moveUp();
        
        // normalization type (optional element)
        reader.moveDown();
        
        // The reader has already moved into the next child, so this test decides whether that
        // child is the normalization element. If it is, the element is read and the reader steps
        // on to the following child. If not, the reader stays on the same child for the average
        // check.
        if (reader.getNodeName().equals(NORMALIZATION_TYPE_TAG)) {
            EditableEnumBeed<NormalizationType> normalizationType =
                    (EditableEnumBeed<NormalizationType>) context
                        .convertAnother(null, EditableEnumBeed.class,
                                new EditableNormalizationTypeBeedConverter());
            try {
                NormalizationUtil.changeNormalizationTypeLocally(calculationSettings, normalizationType.get());
            } catch (IllegalEditException exc) {
                throw new ConversionException(ConversionMessages.message(
                        "normalization type",
                        "experiment calculation settings object"), exc);
            }
            reader.moveUp();
            // Moves into the element after normalization type, so the average check looks at it.
            reader.moveDown();
        } else {
            // element missing: set the default value
            try {
                // marshal always writes this element, so the default only applies to input that
                // lacks it.
                NormalizationUtil.changeNormalizationTypeLocally(calculationSettings, ExperimentCalculationSettings.DEFAULT_NORMALIZATION_TYPE);
            } catch (IllegalEditException e) {
                // shouldn't happen
                assert false : "Should not happen";
            }
        }
        
        // average calculation type (optional element)
        if (reader.getNodeName().equals(AVERAGE_CALCULATION_TYPE_TAG)) {
            // Follows the same pattern as normalization: on a match the reader moves on, otherwise
            // the current child is left for the pathway step.
            EditableEnumBeed<AverageCalculationType> averageCalculationType =
                    (EditableEnumBeed<AverageCalculationType>) context
                        .convertAnother(null, EditableEnumBeed.class,
                                new EditableAverageCalculationTypeBeedConverter());
            try {
                AverageCalculationUtil.changeAverageCalculationTypeLocally(calculationSettings, averageCalculationType.get());
            } catch (IllegalEditException exc) {
                throw new ConversionException(ConversionMessages.message(
                        "average calculation type",
                        "experiment calculation settings object"), exc);
            }
            reader.moveUp();
            reader.moveDown();
        } else {
            // element missing: set the default value
            try {
                // Falls back to the class default when the element is absent.
                AverageCalculationUtil.changeAverageCalculationTypeLocally(calculationSettings, ExperimentCalculationSettings.DEFAULT_AVERAGE_CALCULATION_TYPE);
            } catch (IllegalEditException e) {
                // shouldn't happen
                assert false : "Should not happen";
            }

        }
        
        
        // calculation pathway
        assert reader.getNodeName().equals(CALCULATION_PATH_WAY_TAG);
        // There is no moveDown here, because both optional branches leave the reader on the child
        // after them. For example, input with only amplification efficiency type, pathway and
        // replicates reaches this line on the pathway element, after both defaults have been set.
        EditableEnumBeed<CalculationPathWay> calculationPathWayBeed = (EditableEnumBeed<CalculationPathWay>) context
                .convertAnother(null, EditableEnumBeed.class,
                        new EditableCalculationPathWayBeedConverter());
        try {
            ModifyUtil.changeCalculationPathWay(calculationSettings,
                    calculationPathWayBeed.get());
        } catch (IllegalEditException exc) {
            throw new ConversionException(ConversionMessages.message(
                    "calculation pathway",
                    "experiment calculation settings object"), exc);
        }
        // Leaves the pathway element so the next moveDown reaches the replicate count.
        reader.moveUp();
        
        // number of PCR replicates
        reader.moveDown();
        assert reader.getNodeName().equals(NUMBER_OF_PCR_REPLICATES_TAG);
        // The replicate count is read as an EditableLongBeed, and its value is cast to Long before
        // it is applied.
        EditableLongBeed numberOfPCRReplicates = (EditableLongBeed) context
                .convertAnother(null, EditableLongBeed.class,
                        editableLongBeedConverter);
        try {
            ModifyUtil.changeNumberOfPCRReplicates(calculationSettings,
                    (Long) numberOfPCRReplicates.get());
        } catch (IllegalEditException exc) {
            throw new ConversionException(ConversionMessages.message(
                    "number of PCR replicates",
                    "experiment calculation settings object"), exc);
        }
        // Returns the reader to the settings element, matching the moveDown above.
        reader.moveUp();
        
        return calculationSettings;
    }
}
