/*
 * Writes a StatisticsResult as five child nodes (name, valid, goal, test and data) and reads them
 * back in that order into a new StatisticsResult. Name and valid go through beed converters
 * inherited from AbstractConverter and are applied with ModifyUtil, while goal, test and data are
 * handed to whatever converter the XStream context has for their type and are assigned straight to
 * the fields. The data node records the class name of the data object without its package. Reading
 * puts a fixed package in front of that name and loads the class, so the right type can be
 * rebuilt.
 */
package be.altara.biogazelle.qbaseplus.xstream.converters;

import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsResultData;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettings;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;
import be.altara.biogazelle.qbaseplus.xstream.ConversionMessages;

import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.expression.bool.EditableBooleanBeed;
import org.beedraz.semantics_II.expression.string.EditableStringBeed;

/** Converter for statistics results using Xstream. */
public class StatisticsResultConverter extends AbstractConverter {

    /** Tag of the name property. */
    private static final String NAME_TAG = "name";
    
    /** Tag of the valid property. */
    private static final String VALID_TAG = "valid";
    
    /** Tag of the goal property. */
    private static final String GOAL_TAG = "goal";
    
    /** Tag of the test property. */
    private static final String TEST_TAG = "test";
    
    /** Tag of the data property.  */
    private static final String DATA_TAG = "data";
    
    /** The name of the type attribute. */
    private static final String TYPE_ATTRIBUTE_NAME = "type";
    
    /** The package name of the statistics result data classes. */
    private static final String CONVERTER_CLASS_PACKAGE_PREFIX = 
        "be.altara.biogazelle.qbaseplus.semantics.statistics.";

    /** {@inheritDoc} */
    @Override
    @SuppressWarnings("rawtypes")
    public boolean canConvert(Class clazz) {
        // Only StatisticsResult itself matches; subclasses are not converted here.
        return clazz.equals(StatisticsResult.class);
    }

    /** {@inheritDoc} */
    @SuppressWarnings("synthetic-access")
    @Override
    public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
        StatisticsResult statisticsResult = (StatisticsResult) value;

        writer.startNode(NAME_TAG);
        context.convertAnother(statisticsResult.name, editableStringBeedConverter);
        writer.endNode();

        writer.startNode(VALID_TAG);
        context.convertAnother(statisticsResult.valid, editableBooleanBeedConverter);
        writer.endNode();

        writer.startNode(GOAL_TAG);
        // With no converter argument, the context picks the converter registered for the runtime
        // type of the goal; the same holds for test and data below.
        context.convertAnother(statisticsResult.goal);
        writer.endNode();

        writer.startNode(TEST_TAG);
        context.convertAnother(statisticsResult.test);
        writer.endNode();
        
        writer.startNode(DATA_TAG);
        // The type attribute is the only record of the concrete data class, and unmarshal needs it
        // to choose which class to rebuild.
        writer.addAttribute(TYPE_ATTRIBUTE_NAME, getClassName(statisticsResult.data.getClass()));
        context.convertAnother(statisticsResult.data);
        writer.endNode();
    }

    
    /**
     * @param clazz
     * @return the name of the class, including the parents but excluding packages
     */
    private String getClassName(Class<?> clazz) {
        String classWithPackage = clazz.getName();
        // Cuts everything up to the last dot and keeps nested-class separators: a class named
        // a.b.Outer$Inner gives Outer$Inner, and a class in the default package keeps its full
        // name, since lastIndexOf then returns -1 and substring starts at 0.
        return classWithPackage.substring(classWithPackage.lastIndexOf('.') + 1);      
    }
    
    /** {@inheritDoc} */
    @Override
    public StatisticsResult unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        // Name and valid go through ModifyUtil, with errors reported as ConversionException; goal,
        // test and data are assigned directly.
        StatisticsResult statisticsResult = new StatisticsResult();
        
        reader.moveDown();
        assert reader.getNodeName().equals(NAME_TAG);
        EditableStringBeed name = 
            (EditableStringBeed) context.convertAnother(null, EditableStringBeed.class, editableStringBeedConverter);
        try {
            ModifyUtil.changeName(statisticsResult, name.get());
        } catch (IllegalEditException exc) {
            throw new ConversionException(
                ConversionMessages.message("name", "statisticsResult"), exc);
        }
        reader.moveUp();

        reader.moveDown();
        assert reader.getNodeName().equals(VALID_TAG);
        EditableBooleanBeed valid = 
            (EditableBooleanBeed) context.convertAnother(null, EditableBooleanBeed.class, editableBooleanBeedConverter);
        try {
            ModifyUtil.changeValid(statisticsResult, valid.get());
        } catch (IllegalEditException exc) {
            throw new ConversionException(
                ConversionMessages.message("valid", "statisticsResult"), exc);
        }
        reader.moveUp();

        reader.moveDown();
        assert reader.getNodeName().equals(GOAL_TAG);
        // Converted by the context's own converter for StatisticsGoal, the same path marshal used
        // to write it.
        StatisticsSettings.StatisticsGoal goal = (StatisticsSettings.StatisticsGoal) context.convertAnother(null, StatisticsSettings.StatisticsGoal.class);
        statisticsResult.goal = goal;
        reader.moveUp();

        reader.moveDown();
        assert reader.getNodeName().equals(TEST_TAG);
        StatisticsSettings.StatisticsTest test = (StatisticsSettings.StatisticsTest) context.convertAnother(null, StatisticsSettings.StatisticsTest.class);
        statisticsResult.test = test;
        reader.moveUp();
        
        reader.moveDown();
        assert reader.getNodeName().equals(DATA_TAG);
        Class<?> clazz;
        try {
            // Only the name without the package is stored, so the data class must sit directly in
            // this package; a type attribute Outer$Inner resolves to the prefix followed by
            // Outer$Inner. A missing attribute becomes the text "null" through string
            // concatenation, which then fails to load.
            String dataType = CONVERTER_CLASS_PACKAGE_PREFIX + reader.getAttribute(TYPE_ATTRIBUTE_NAME);
            // Passing false loads the class without running its static initializers, so they do
            // not run before the type check below.
            clazz = Class.forName(dataType, false, StatisticsResultConverter.class.getClassLoader());
            // A name that resolves to no class, or to a class that is not a StatisticsResultData,
            // raises a ConversionException.
            if (!StatisticsResultData.class.isAssignableFrom(clazz)) {
                throw new ConversionException(
                    ConversionMessages.message("data", "statisticsResult"));
            }
        } catch (ClassNotFoundException e) {
            throw new ConversionException(
                ConversionMessages.message("data", "statisticsResult"), e);
        }
        // The context converts the data node as the class just resolved, and the result is cast to
        // StatisticsResultData, the supertype checked above.
        StatisticsResultData data = (StatisticsResultData) context.convertAnother(null, clazz);
        statisticsResult.data = data;
        reader.moveUp();

        return statisticsResult;
    }
}
