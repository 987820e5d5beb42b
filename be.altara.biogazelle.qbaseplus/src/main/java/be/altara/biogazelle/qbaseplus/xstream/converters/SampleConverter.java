/*
 * Writes a Sample as an ordered list of child nodes and rebuilds a new Sample from that list.
 * Marshal always writes all nine nodes: name, description, sample type, show sample, quantity,
 * custom normalization factor, properties, excluded and positive-control quantity. Unmarshal
 * requires the first three and reads each later one only while the sample node still has children,
 * so a document that stops early still loads. Missing fields are left as the new Sample had them,
 * except show sample, which is set to USE_PREFERENCES. Every value is applied through ModifyUtil,
 * and an IllegalEditException becomes a ConversionException naming the field.
 */
package be.altara.biogazelle.qbaseplus.xstream.converters;

import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.showsample.EditableShowSampleBeed;
import be.altara.biogazelle.qbaseplus.semantics.showsample.ShowSample;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;
import be.altara.biogazelle.qbaseplus.xstream.ConversionMessages;
import be.altara.biogazelle.qbaseplus.xstream.converters.beeds.EditableEnumBeedConverter;

import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.expression.bool.EditableBooleanBeed;
import org.beedraz.semantics_II.expression.enumeration.EditableEnumBeed;
import org.beedraz.semantics_II.expression.number.real.double64.EditableDoubleBeed;
import org.beedraz.semantics_II.expression.string.EditableStringBeed;

/** Converter for samples using Xstream. */
public class SampleConverter extends AbstractConverter {

    /** Tag of the name property. */
    private static final String NAME_TAG = "name";

    /** Tag of the description property. */
    private static final String    DESCRIPTION_TAG = "description";

    /** Tag of the sample type property. */
    private static final String SAMPLE_TYPE_TAG = "sampleType";

    /** Tag of the showSample property. */
    private static final String SHOW_SAMPLE_TAG = "showSample";

    /** Tag of the quantity property. */
    private static final String QUANTITY_TAG = "quantity";

    /** Tag of the custom normalization factor property. */
    private static final String    CUSTOM_NORMALIZATION_FACTOR_TAG = "customNormalizationFactor";

    /**
     * Tag of the positive-control quantity; written last, after the excluded node, and so also the
     * last optional node read back.
     */
    private static final String QUANTITY_POSITIVE_CONTROL_TAG = "quantityPositiveControl";

    /** Tag of the properties. */
    private static final String    PROPERTIES_TAG      = "properties";

    /** Tag of a single property. */
    private static final String    PROPERTY_TAG        = "property";

    /** Attribute name for the key. */
    private static final String PROPERTY_KEY                  = "key";

    /** Attribute name for the value. */
    private static final String PROPERTY_VALUE                = "value";

    /** Tag of the excluded property. */
    private static final String EXCLUDED_TAG                  = "excluded";

    /** The sampleType converter. */
    private final EditableEnumBeedConverter<SampleType> sampleTypeConverter =
            new EditableEnumBeedConverter<SampleType>() {
                // Lists every SampleType constant as the values the enum beed converter may
                // produce.
                @Override
                protected SampleType[] possibleValues() {
                    return SampleType.values();
                }
            };

    /** {@inheritDoc} */
    @Override
    @SuppressWarnings("rawtypes")
    public boolean canConvert(Class clazz) {
        // Matches Sample exactly, so subclasses are not converted here.
        return clazz.equals(Sample.class);
    }

    /** {@inheritDoc} */
    @SuppressWarnings("synthetic-access")
    @Override
    public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
        // The write order below must match the read order in unmarshal, because reading identifies
        // the optional nodes by position and checks their names only with assertions.
        Sample sample = (Sample) value;

        writer.startNode(NAME_TAG);
        context.convertAnother(sample.name, editableStringBeedConverter);
        writer.endNode();

        writer.startNode(DESCRIPTION_TAG);
        context.convertAnother(sample.description, editableStringBeedConverter);
        writer.endNode();

        writer.startNode(SAMPLE_TYPE_TAG);
        context.convertAnother(sample.sampleType, sampleTypeConverter);
        writer.endNode();

        writer.startNode(SHOW_SAMPLE_TAG);
        // A new EditableShowSampleBeedConverter is created for each call, here and in unmarshal.
        context.convertAnother(sample.showSample, new EditableShowSampleBeedConverter());
        writer.endNode();

        writer.startNode(QUANTITY_TAG);
        context.convertAnother(sample.quantity, editableDoubleBeedConverter);
        writer.endNode();

        writer.startNode(CUSTOM_NORMALIZATION_FACTOR_TAG);
        context.convertAnother(sample.customNormalizationFactor, editableDoubleBeedConverter);
        writer.endNode();

        writer.startNode(PROPERTIES_TAG);
        // One property element per map key, with key and value stored as attributes; the element
        // order follows the map's key set iteration, and an empty map gives an empty properties
        // node.
        for (String key : sample.properties.keySet()) {
            writer.startNode(PROPERTY_TAG);
            writer.addAttribute(PROPERTY_KEY, key);
            writer.addAttribute(PROPERTY_VALUE, sample.properties.get(key));
            writer.endNode();
        }
        writer.endNode();

        writer.startNode(EXCLUDED_TAG);
        context.convertAnother(sample.excluded, editableBooleanBeedConverter);
        writer.endNode();
        
        // Kept after the excluded node; unmarshal expects it in this last position.
        writer.startNode(QUANTITY_POSITIVE_CONTROL_TAG);
        context.convertAnother(sample.quantityPositiveControl, editableDoubleBeedConverter);
        writer.endNode();
    }

    /** {@inheritDoc} */
    @Override
    public Sample unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        Sample sample = new Sample();

        reader.moveDown();
        // Assertions run only with -ea; without them a misnamed node is read as whatever field
        // this position expects.
        assert reader.getNodeName().equals(NAME_TAG);
        EditableStringBeed name = (EditableStringBeed) context.convertAnother(null, EditableStringBeed.class, editableStringBeedConverter);
        try {
            ModifyUtil.changeName(sample, name.get());
        } catch (IllegalEditException exc) {
            throw new ConversionException(ConversionMessages.message("name", "sample"), exc);
        }
        reader.moveUp();

        reader.moveDown();
        assert reader.getNodeName().equals(DESCRIPTION_TAG);
        EditableStringBeed description = (EditableStringBeed) context.convertAnother(null, EditableStringBeed.class, editableStringBeedConverter);
        try {
            ModifyUtil.changeDescription(sample, description.get());
        } catch (IllegalEditException exc) {
            throw new ConversionException(ConversionMessages.message("description", "sample"), exc);
        }
        reader.moveUp();

        reader.moveDown();
        assert reader.getNodeName().equals(SAMPLE_TYPE_TAG);
        EditableEnumBeed<SampleType> sampleTypeBeed = 
            (EditableEnumBeed<SampleType>) context.convertAnother(null, EditableEnumBeed.class, sampleTypeConverter);
        try {
            SampleType sampleType = sampleTypeBeed.get();
            // A sample type that reads back as null is stored as UNKNOWN, so this path never
            // passes null to changeSampleType; note that this call takes the value before the
            // sample.
            if (sampleType == null) {
                sampleType = SampleType.UNKNOWN;
            }
            ModifyUtil.changeSampleType(sampleType, sample);
        } catch (IllegalEditException exc) {
            throw new ConversionException(ConversionMessages.message("sample type", "sample"), exc);
        }
        reader.moveUp();

        // The optional part starts here: each step below runs only if another child remains, so
        // nodes can be left out only from the end, since the next node present is read in the
        // position of any missing one.
        if (reader.hasMoreChildren()) {
            reader.moveDown();
            assert reader.getNodeName().equals(SHOW_SAMPLE_TAG);
            EditableShowSampleBeed showSampleBeed = 
                (EditableShowSampleBeed) context.convertAnother(null, EditableShowSampleBeed.class, new EditableShowSampleBeedConverter());
            try {
                ModifyUtil.changeShowSample(sample, showSampleBeed.get());
            } catch (IllegalEditException exc) {
                throw new ConversionException(ConversionMessages.message("show sample", "sample"), exc);
            }
            reader.moveUp();
        }else{
            try {
                ModifyUtil.changeShowSample(sample, ShowSample.USE_PREFERENCES);
            } catch (IllegalEditException exc) {
                throw new ConversionException(ConversionMessages.message("show sample", "sample"), exc);
            }
        }

        // changeQuantity takes the value before the sample, the reverse of the order most other
        // ModifyUtil calls here use.
        if (reader.hasMoreChildren()) {
            reader.moveDown();
            assert reader.getNodeName().equals(QUANTITY_TAG);
            EditableDoubleBeed quantityBeed = 
                    (EditableDoubleBeed) context.convertAnother(null, EditableDoubleBeed.class, editableDoubleBeedConverter);
            try {
                ModifyUtil.changeQuantity(quantityBeed.get(), sample);
            } catch (IllegalEditException exc) {
                throw new ConversionException(ConversionMessages.message("quantity", "sample"), exc);
            }
            reader.moveUp();
        }

        if (reader.hasMoreChildren()) {
            reader.moveDown();
            assert reader.getNodeName().equals(CUSTOM_NORMALIZATION_FACTOR_TAG);
            EditableDoubleBeed customNormalizationFactorBeed = 
                    (EditableDoubleBeed) context.convertAnother(null, EditableDoubleBeed.class, editableDoubleBeedConverter);
            try {
                ModifyUtil.changeCustomNormalizationFactor(sample, customNormalizationFactorBeed.get());
            } catch (IllegalEditException exc) {
                throw new ConversionException(ConversionMessages.message("custom normalization factor", "sample"), exc);
            }
            reader.moveUp();
        }

        // Each property element carries its key and value as attributes; an empty properties node
        // adds no properties.
        if (reader.hasMoreChildren()) {
            reader.moveDown();
            assert reader.getNodeName().equals(PROPERTIES_TAG);
            // This inner hasMoreChildren looks at the children of the properties node, not of the
            // sample, because the reader has moved down into it.
            while (reader.hasMoreChildren()) {
                reader.moveDown();
                assert reader.getNodeName().equals(PROPERTY_TAG);
                
                // XStream's getAttribute gives null for an absent attribute, and that null is
                // passed to setSampleProperty as it is.
                String key = reader.getAttribute(PROPERTY_KEY);
                String value = reader.getAttribute(PROPERTY_VALUE);
                
                try {
                    ModifyUtil.setSampleProperty(sample, key, value);
                } catch (IllegalEditException exc) {
                    throw new ConversionException(ConversionMessages.message("property", "sample"), exc);
                }
                
                reader.moveUp();
            }
            // Leaves the properties node so the next hasMoreChildren check is again about the
            // sample's own children.
            reader.moveUp();
        }

        if (reader.hasMoreChildren()) {
            reader.moveDown();
            assert reader.getNodeName().equals(EXCLUDED_TAG);
            EditableBooleanBeed excludedBeed = 
                    (EditableBooleanBeed) context.convertAnother(null, EditableBooleanBeed.class, editableBooleanBeedConverter);
            try {
                ModifyUtil.changeExcluded(sample, excludedBeed.get());
            } catch (IllegalEditException exc) {
                throw new ConversionException(ConversionMessages.message("excluded", "sample"), exc);
            }
            reader.moveUp();
        }
        
        // Last node this method reads; any children after it are not read.
        if (reader.hasMoreChildren()) {
            reader.moveDown();
            assert reader.getNodeName().equals(QUANTITY_POSITIVE_CONTROL_TAG);
            EditableDoubleBeed quantityPositiveControlBeed = 
                    (EditableDoubleBeed) context.convertAnother(null, EditableDoubleBeed.class, editableDoubleBeedConverter);
            try {
                ModifyUtil.changeQuantityPositiveControl(sample, quantityPositiveControlBeed.get());
            } catch (IllegalEditException exc) {
                throw new ConversionException(ConversionMessages.message("quantityPositiveControlBeed", "sample"), exc);
            }
            reader.moveUp();
        }

        return sample;
    }
}
