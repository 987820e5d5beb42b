/*
 * Converts a target-correlation statistics result to and from XML for XStream. The result holds
 * two target lists and two matching name collections, so marshal writes the targets1 and targets2
 * elements one after the other, each as a run of target children, and unmarshal reads them into
 * separate lists in that order. All ten top-level elements are written even when sampleProperty is
 * null, so the reader can step through them by position. The decoded values then go to the
 * StatisticsResultTargetCorrelation constructor.
 */
package be.altara.biogazelle.qbaseplus.xstream.statistics;

import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsResultTargetCorrelation;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsSettingsTargetCorrelation;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StatisticsResultTargetCorrelationConverter implements Converter {
	/**
	 * XML tag names
	 */
	private static final String SAMPLE_SELECTION_TAG = "sampleSelection";
	private static final String SAMPLE_PROPERTY_TAG = "sampleProperty";
	private static final String SAMPLE_PROPERTY_VALUES_TAG = "samplePropertyValues";
	private static final String TARGETS1_TAG = "targets1";
	private static final String TARGETS2_TAG = "targets2";   
	/**
	 * Child tag shared by both target lists; only the enclosing targets1 or targets2 element tells
	 * which list an entry belongs to.
	 */
	private static final String TARGET_TAG = "target";
	private static final String NORMALDISTRIBUTION_TAG = "normalDistribution";
	private static final String DIRECTION_TAG = "direction";
	private static final String CORRECT_MULTIPLE_TESTING_TAG = "correctMultipleTesting";
	private static final String TARGETNAMES1_TAG = "targetNames1";
	private static final String TARGETNAMES2_TAG = "targetNames2";
	
	/**
	 * Accepts StatisticsResultTargetCorrelation exactly, not its subclasses.
	 */
	public boolean canConvert(Class clazz) {
		return clazz.equals(StatisticsResultTargetCorrelation.class);
	}
	
	/**
	 * Casts without checking, relying on XStream calling this converter only for a class that
	 * canConvert accepted.
	 */
	public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
		StatisticsResultTargetCorrelation correlation = (StatisticsResultTargetCorrelation)value;
		writer.startNode(SAMPLE_SELECTION_TAG);
			context.convertAnother(correlation.sampleSelection);
		writer.endNode();
		// The sampleProperty element is opened even when the property is null and is then left
		// empty, so the element count and order that unmarshal depends on do not change.
		writer.startNode(SAMPLE_PROPERTY_TAG);
		if (correlation.sampleProperty != null) {
			context.convertAnother(correlation.sampleProperty);
		}
		writer.endNode();
		writer.startNode(SAMPLE_PROPERTY_VALUES_TAG);
			context.convertAnother(correlation.samplePropertyValues);
		writer.endNode();
		writer.startNode(TARGETS1_TAG);
			// Each entry of targets1 becomes its own target element; an empty list leaves targets1
			// empty.
			for(Target target : correlation.targets1) {
				writer.startNode(TARGET_TAG);
					context.convertAnother(target);		
				writer.endNode();
			}
		writer.endNode();
		writer.startNode(TARGETS2_TAG);
			// Same layout as targets1, kept in a separate parent element so the two lists are not
			// merged on reading.
			for(Target target : correlation.targets2) {
				writer.startNode(TARGET_TAG);
					context.convertAnother(target);		
				writer.endNode();
			}
		writer.endNode();
		writer.startNode(NORMALDISTRIBUTION_TAG);
			context.convertAnother(correlation.normalDistribution);
		writer.endNode();
		writer.startNode(DIRECTION_TAG);
			context.convertAnother(correlation.direction);
		writer.endNode();	
		writer.startNode(CORRECT_MULTIPLE_TESTING_TAG);
			context.convertAnother(correlation.correctMultipleTesting);
		writer.endNode();
		writer.startNode(TARGETNAMES1_TAG);
			context.convertAnother(correlation.targetNames1);
		writer.endNode();
		writer.startNode(TARGETNAMES2_TAG);
			context.convertAnother(correlation.targetNames2);
		writer.endNode();
	}
	
	/**
	 * Reads the ten elements strictly in the order marshal writes them, matching each moveDown
	 * with a moveUp. The name asserts are checked only when the JVM runs with assertions enabled;
	 * without them a reordered document is decoded by position or fails in a cast.
	 */
	public StatisticsResultTargetCorrelation unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		reader.moveDown();		//sampleSelection
			assert(reader.getNodeName().equals(SAMPLE_SELECTION_TAG));
			StatisticsSettingsTargetCorrelation.SampleSelection sampleSelection = (StatisticsSettingsTargetCorrelation.SampleSelection)context.convertAnother(null, StatisticsSettingsTargetCorrelation.SampleSelection.class);
			reader.moveUp();
		reader.moveDown();		//sampleProperty
			assert(reader.getNodeName().equals(SAMPLE_PROPERTY_TAG));
			// An empty sampleProperty element, written when the property was null, is read back
			// here as a string rather than as null.
			String sampleProperty = (String)context.convertAnother(null, String.class);
			reader.moveUp();
		reader.moveDown();		//samplePropertyValues
			assert(reader.getNodeName().equals(SAMPLE_PROPERTY_VALUES_TAG));
			List<String> samplePropertyValues = (List<String>)context.convertAnother(null, List.class);
			reader.moveUp();
		reader.moveDown();		//targets1
			assert(reader.getNodeName().equals(TARGETS1_TAG));
			List<Target> targets1 = new ArrayList<Target>();
			// Gathers every target child of targets1; with no children the loop is skipped and the
			// list stays empty.
			while(reader.hasMoreChildren()){
				reader.moveDown(); //target
					assert(reader.getNodeName().equals(TARGET_TAG));
					Target target = (Target)context.convertAnother(null, Target.class);
					targets1.add(target);
				reader.moveUp();
			}
			// Leaves targets1 so that the next moveDown reaches its sibling targets2 rather than a
			// nested element.
			reader.moveUp();
		reader.moveDown();		//targets2
			assert(reader.getNodeName().equals(TARGETS2_TAG));
			List<Target> targets2 = new ArrayList<Target>();
			// Same loop as for targets1, filling a second list so that the order within each list
			// is kept.
			while(reader.hasMoreChildren()){
				reader.moveDown(); //target
					assert(reader.getNodeName().equals(TARGET_TAG));
					Target target = (Target)context.convertAnother(null, Target.class);
					targets2.add(target);
				reader.moveUp();
			}
			reader.moveUp();
		reader.moveDown();		//normalDistribution
			assert(reader.getNodeName().equals(NORMALDISTRIBUTION_TAG));
			StatisticsResult.NormalDistribution normalDistribution = (StatisticsResult.NormalDistribution)context.convertAnother(null, StatisticsResult.NormalDistribution.class);
			reader.moveUp();
		reader.moveDown();		//direction
			assert(reader.getNodeName().equals(DIRECTION_TAG));
			StatisticsResult.Direction direction = (StatisticsResult.Direction)context.convertAnother(null, StatisticsResult.Direction.class);
			reader.moveUp();
		reader.moveDown();		//correctMultipleTesting
			assert(reader.getNodeName().equals(CORRECT_MULTIPLE_TESTING_TAG));
			Boolean correctMultipleTesting = (Boolean)context.convertAnother(null, Boolean.class);
			reader.moveUp();
		reader.moveDown();		//targetNames1
			assert(reader.getNodeName().equals(TARGETNAMES1_TAG));
			// Both name collections are requested as a List, whatever Collection type the fields
			// held when written.
			Collection<String> targetNames1 = (Collection<String>)context.convertAnother(null, List.class);
			reader.moveUp();
		reader.moveDown();		//targetNames2
			assert(reader.getNodeName().equals(TARGETNAMES2_TAG));
			Collection<String> targetNames2 = (Collection<String>)context.convertAnother(null, List.class);
			reader.moveUp();
			
		// Arguments are passed in the order the elements were read, with the two target lists and
		// the two name collections each kept as a pair.
		StatisticsResultTargetCorrelation correlation = 
			new StatisticsResultTargetCorrelation(sampleSelection, sampleProperty, samplePropertyValues, targets1, targets2,
				normalDistribution, direction, correctMultipleTesting, targetNames1, targetNames2);
				
		return correlation;
	}
}
