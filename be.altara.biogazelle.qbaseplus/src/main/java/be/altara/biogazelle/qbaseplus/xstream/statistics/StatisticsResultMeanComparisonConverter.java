/*
 * Converts a mean-comparison statistics result to and from nested XML elements for XStream.
 * marshal writes nine child elements in a fixed order and hands each field's content to the
 * context's own converters. unmarshal walks the same elements in the same order and passes the
 * decoded values to the StatisticsResultMeanComparison constructor. The two methods share no state
 * and are tied only by the element order and the tag constants, so any field that is added or
 * moved must change in both methods at the same position.
 */
package be.altara.biogazelle.qbaseplus.xstream.statistics;

import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.statistics.StatisticsResultMeanComparison;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StatisticsResultMeanComparisonConverter implements Converter {
	/**
	 * XML tag names
	 */
	private static final String SAMPLE_PROPERTY_TAG = "sampleProperty";
	private static final String SAMPLE_PROPERTY_VALUES_TAG = "samplePropertyValues";
	private static final String TARGETS_TAG = "targets";
	/**
	 * Wraps each single entry of the targets list, so the reader can tell where one target ends
	 * and the next begins.
	 */
	private static final String TARGET_TAG = "target";
	private static final String NORMALDISTRIBUTION_TAG = "normalDistribution";
	private static final String PAIRED_TAG = "paired";
	private static final String PAIRING_PROPERTY_TAG = "pairingProperty";
	private static final String DIRECTION_TAG = "direction";
	private static final String CORRECT_MULTIPLE_TESTING_TAG = "correctMultipleTesting";
	private static final String TARGETNAMES_TAG = "targetNames";
	
	/**
	 * Matches the exact class only, so a subclass of StatisticsResultMeanComparison is not handled
	 * by this converter.
	 */
	public boolean canConvert(Class clazz) {
		return clazz.equals(StatisticsResultMeanComparison.class);
	}
	
	/**
	 * Casts value straight to StatisticsResultMeanComparison, so it relies on XStream dispatching
	 * here only after canConvert accepted the class; any other object fails with a
	 * ClassCastException.
	 */
	public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
		StatisticsResultMeanComparison meanComparison = (StatisticsResultMeanComparison)value;
		writer.startNode(SAMPLE_PROPERTY_TAG);
			context.convertAnother(meanComparison.sampleProperty);
		writer.endNode();
		writer.startNode(SAMPLE_PROPERTY_VALUES_TAG);
			context.convertAnother(meanComparison.samplePropertyValues);
		writer.endNode();
		writer.startNode(TARGETS_TAG);
			// Each target gets its own target element; an empty list leaves an empty targets
			// element, which unmarshal turns back into an empty list.
			for(Target target : meanComparison.targets) {
				writer.startNode(TARGET_TAG);
					context.convertAnother(target);		
				writer.endNode();
			}
		writer.endNode();
		writer.startNode(NORMALDISTRIBUTION_TAG);
			context.convertAnother(meanComparison.normalDistribution);
		writer.endNode();
		writer.startNode(PAIRED_TAG);
			context.convertAnother(meanComparison.paired);
		writer.endNode();
		writer.startNode(PAIRING_PROPERTY_TAG);
			// an unpaired comparison has no pairing property: written empty
			context.convertAnother(meanComparison.pairingProperty == null ? "" : meanComparison.pairingProperty);
		writer.endNode();
		writer.startNode(DIRECTION_TAG);
			context.convertAnother(meanComparison.direction);
		writer.endNode();	
		writer.startNode(CORRECT_MULTIPLE_TESTING_TAG);
			context.convertAnother(meanComparison.correctMultipleTesting);
		writer.endNode();
		writer.startNode(TARGETNAMES_TAG);
			context.convertAnother(meanComparison.targetNames);
		writer.endNode();
	}
	
	/**
	 * Reads the child elements strictly by position, and each moveDown must be matched by a moveUp
	 * before the next sibling is reached. The asserts on element names run only when the JVM has
	 * assertions enabled; with them off, a document in a different order is decoded into the wrong
	 * fields or fails in a cast.
	 */
	public StatisticsResultMeanComparison unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		reader.moveDown();		//sampleProperty
			assert(reader.getNodeName().equals(SAMPLE_PROPERTY_TAG));
			String sampleProperty = (String)context.convertAnother(null, String.class);
			reader.moveUp();	
		reader.moveDown();		//samplePropertyValues
			assert(reader.getNodeName().equals(SAMPLE_PROPERTY_VALUES_TAG));
			List<String> samplePropertyValues = (List<String>)context.convertAnother(null, List.class);
			reader.moveUp();
		reader.moveDown();		//targets
			assert(reader.getNodeName().equals(TARGETS_TAG));
			List<Target> targets = new ArrayList<Target>();
			// Loops over however many target children were written, so zero children gives an
			// empty list.
			while(reader.hasMoreChildren()){
				reader.moveDown(); //target
					assert(reader.getNodeName().equals(TARGET_TAG));
					Target target = (Target)context.convertAnother(null, Target.class);
					targets.add(target);
				reader.moveUp();
			}
			// Leaves the targets element itself, once the loop has consumed all of its children.
			reader.moveUp();
		reader.moveDown();		//normalDistribution
			assert(reader.getNodeName().equals(NORMALDISTRIBUTION_TAG));
			StatisticsResult.NormalDistribution normalDistribution = (StatisticsResult.NormalDistribution)context.convertAnother(null, StatisticsResult.NormalDistribution.class);
			reader.moveUp();
		reader.moveDown();		//paired
			assert(reader.getNodeName().equals(PAIRED_TAG));
			StatisticsResult.Paired paired = (StatisticsResult.Paired)context.convertAnother(null, StatisticsResult.Paired.class);
			reader.moveUp();
		reader.moveDown();		//pairingProperty
			assert(reader.getNodeName().equals(PAIRING_PROPERTY_TAG));
			// Reads back whatever string was written, so an unpaired comparison is restored with
			// an empty pairing property rather than null.
			String pairingProperty = (String)context.convertAnother(null, String.class);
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
			// Requested as a List, whatever Collection type the targetNames field held when it was
			// written.
			Collection<String> targetNames = (Collection<String>)context.convertAnother(null, List.class);
			reader.moveUp();
			
		// Arguments follow the same order in which the elements were read.
		StatisticsResultMeanComparison meanComparison = 
			new StatisticsResultMeanComparison(sampleProperty, samplePropertyValues, 
				targets, normalDistribution, paired, pairingProperty, direction, correctMultipleTesting, targetNames);
				
		return meanComparison;
	}

}
