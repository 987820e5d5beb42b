/*
 * Converts a survival-analysis statistics result to and from XML for XStream. marshal writes eight
 * child elements in a fixed order and delegates each field's content to the context. unmarshal
 * reads those elements back in the same order and builds a StatisticsResultSurvivalAnalysis
 * through its constructor. The element order and the tag constants are the only link between the
 * two methods, so a change to the fields must be made at the same position in both.
 */
package be.altara.biogazelle.qbaseplus.xstream.statistics;

import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsResultSurvivalAnalysis;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StatisticsResultSurvivalAnalysisConverter implements Converter {
	/**
	 * XML tag names
	 */
	private static final String STATUS_PROPERTY_TAG = "statusProperty";
	private static final String EVENT_PROPERTY_VALUE_TAG = "eventPropertyValue";
	private static final String NO_EVENT_PROPERTY_VALUE_TAG = "noEventPropertyValue";
	private static final String TIME_PROPERTY_TAG = "timeProperty";
	private static final String TARGETS_TAG = "targets";
	/**
	 * Wraps each single target inside the targets element, so the list length is recovered by
	 * counting children.
	 */
	private static final String TARGET_TAG = "target";
	private static final String DIRECTION_TAG = "direction";
	private static final String CORRECT_MULTIPLE_TESTING_TAG = "correctMultipleTesting";
	private static final String TARGETNAMES_TAG = "targetNames";
	
	/**
	 * Compares with equals, so only StatisticsResultSurvivalAnalysis itself is accepted and its
	 * subclasses are not.
	 */
	public boolean canConvert(Class clazz) {
		return clazz.equals(StatisticsResultSurvivalAnalysis.class);
	}
	
	public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
		StatisticsResultSurvivalAnalysis survivalAnalysis = (StatisticsResultSurvivalAnalysis)value;
		// Unlike the mean-comparison converter, the string fields here go to the context as they
		// are, with no empty-string substitution for null.
		writer.startNode(STATUS_PROPERTY_TAG);
			context.convertAnother(survivalAnalysis.statusProperty);
		writer.endNode();
		writer.startNode(EVENT_PROPERTY_VALUE_TAG);
			context.convertAnother(survivalAnalysis.eventPropertyValue);
		writer.endNode();
		writer.startNode(NO_EVENT_PROPERTY_VALUE_TAG);
			context.convertAnother(survivalAnalysis.noEventPropertyValue);
		writer.endNode();
		writer.startNode(TIME_PROPERTY_TAG);
			context.convertAnother(survivalAnalysis.timeProperty);
		writer.endNode();
		writer.startNode(TARGETS_TAG);
			// One target element per entry; an empty targets list produces an empty targets
			// element and reads back as an empty list.
			for(Target target : survivalAnalysis.targets) {
				writer.startNode(TARGET_TAG);
					context.convertAnother(target);		
				writer.endNode();
			}
		writer.endNode();
		writer.startNode(DIRECTION_TAG);
			context.convertAnother(survivalAnalysis.direction);
		writer.endNode();
		writer.startNode(CORRECT_MULTIPLE_TESTING_TAG);
			context.convertAnother(survivalAnalysis.correctMultipleTesting);
		writer.endNode();
		writer.startNode(TARGETNAMES_TAG);
			context.convertAnother(survivalAnalysis.targetNames);
		writer.endNode();
	}
	
	/**
	 * Consumes the elements in the exact order marshal writes them. The asserts on element names
	 * run only when the JVM has assertions enabled, so otherwise a reordered document is read by
	 * position into the wrong fields.
	 */
	public StatisticsResultSurvivalAnalysis unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		reader.moveDown();		//statusProperty
			assert(reader.getNodeName().equals(STATUS_PROPERTY_TAG));
			String statusProperty = (String)context.convertAnother(null, String.class);
			reader.moveUp();
		reader.moveDown();		//eventPropertyValue
			assert(reader.getNodeName().equals(EVENT_PROPERTY_VALUE_TAG));
			String eventPropertyValue = (String)context.convertAnother(null, String.class);
			reader.moveUp();
		reader.moveDown();		//noEventPropertyValue
			assert(reader.getNodeName().equals(NO_EVENT_PROPERTY_VALUE_TAG));
			String noEventPropertyValue = (String)context.convertAnother(null, String.class);
			reader.moveUp();
		reader.moveDown();		//timeProperty
			assert(reader.getNodeName().equals(TIME_PROPERTY_TAG));
			String timeProperty = (String)context.convertAnother(null, String.class);
			reader.moveUp();
		reader.moveDown();		//targets
			assert(reader.getNodeName().equals(TARGETS_TAG));
			List<Target> targets = new ArrayList<Target>();
			// Collects every target child until the targets element has none left, building a
			// fresh ArrayList whatever list type was written.
			while(reader.hasMoreChildren()){
				reader.moveDown(); //target
					assert(reader.getNodeName().equals(TARGET_TAG));
					Target target = (Target)context.convertAnother(null, Target.class);
					targets.add(target);
				reader.moveUp();
			}
			// Steps back out of the targets element before moving on to direction, the next
			// sibling.
			reader.moveUp();
		reader.moveDown();		//direction
			assert(reader.getNodeName().equals(DIRECTION_TAG));
			StatisticsResult.Direction direction = (StatisticsResult.Direction)context.convertAnother(null, StatisticsResult.Direction.class);
			reader.moveUp();
		reader.moveDown();		//correctMultipleTesting
			assert(reader.getNodeName().equals(CORRECT_MULTIPLE_TESTING_TAG));
			Boolean correctMultipleTesting = (Boolean)context.convertAnother(null, Boolean.class);
			reader.moveUp();
		reader.moveDown();		//targetNames
			assert(reader.getNodeName().equals(TARGETNAMES_TAG));
			// Requested as a List even though the value is kept as a Collection.
			Collection<String> targetNames = (Collection<String>)context.convertAnother(null, List.class);
			reader.moveUp();
			
		// Constructor arguments follow the order in which the values were read.
		StatisticsResultSurvivalAnalysis survivalAnalysis = new StatisticsResultSurvivalAnalysis
			(statusProperty, eventPropertyValue, noEventPropertyValue, timeProperty, targets, direction, correctMultipleTesting, targetNames);		
					
		return survivalAnalysis;
	}
}
