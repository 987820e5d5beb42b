/*
 * Writes a CNRQ matrix with one row per sorted sample. For each sorted target it writes a CNRQ
 * column, optionally followed by its standard error. With log export on, each value becomes its
 * base-10 logarithm and its error is converted to that scale. With property export on, each sample
 * row also gets every sample property, type, description, quantity, normalization factor and
 * positive control quantity. Two trailing rows then list each target's name and type under its
 * data columns.
 */
package be.altara.biogazelle.qbaseplus.exportstrategy;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Sample;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.TargetSampleCombination;
import be.altara.biogazelle.qbaseplus.semantics.enums.TargetType;
import be.altara.biogazelle.qbaseplus.semantics.sampletype.SampleType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CNRQExportStrategy extends AbstractExperimentExportStrategy {
  
  //- Class and instance variables  -----------------------------------------------------------------------------------
  private static final String TARGET_TYPE          = "type";
  /**
   * These labels head the property columns and start the trailing target rows; TARGET_TYPE and
   * SAMPLE_TYPE share the same text.
   */
  private static final String TARGET_NAME          = "name";
  private static final String POSITIVE_QC          = "positive control quantity";
  private static final String NORMALIZATION_FACTOR = "normalization factor";
  private static final String SAMPLE_QUANTITY      = "quantity";
  private static final String SAMPLE_DESCRIPTION   = "description";
  private static final String SAMPLE_TYPE          = "type";
  
  private static final String SHEET_NAME     = "CNRQ Matrix";
  private static final String HEADER_SAMPLES = "Samples";
  private static final String HEADER_CNRQ    = "CNRQ";
  private static final String HEADER_SE_CNRQ = "SE(CNRQ)";
  
  private boolean includeErrors;
  private boolean exportLogs;
  private boolean exportProperties;
  
  //- Class methods ---------------------------------------------------------------------------------------------------
  public static void exportCNRQ(Exporter exporter, Experiment experiment, boolean exportLogs, boolean includeErrors, boolean exportSampleProperties) throws IOException {
    // The static method takes exportLogs before includeErrors while the constructor takes
    // includeErrors first, so the arguments are reordered here.
    new CNRQExportStrategy(exporter, experiment, includeErrors, exportLogs, exportSampleProperties).export();
  }
  
  //- Constructors ----------------------------------------------------------------------------------------------------

  CNRQExportStrategy(Exporter exporter, Experiment experiment, boolean includeErrors, boolean exportLogs, boolean exportProperties) {    
    super(exporter, experiment);
    this.includeErrors = includeErrors;
    this.exportLogs = exportLogs;
    this.exportProperties = exportProperties;
    getExporter().setSheetName(SHEET_NAME);
  }

  //- Class and instance methods --------------------------------------------------------------------------------------
  @Override
  protected void exportContents() {
    // Get the targets and sort them 
    final List<Target> sortedTargets = ModifyUtil.getSortedTargets(getExperiment());
    List<Sample> sortedSamples = ModifyUtil.getSortedSamples(getExperiment());
    
    // Write column titles
    final List<String> header = new ArrayList<String>();
    header.add(HEADER_SAMPLES);
    // Each target adds one or two header cells, e.g. "GeneA CNRQ" and "GeneA SE(CNRQ)" when errors
    // are included. The data loop below must add cells in exactly this order.
    for (final Target target : sortedTargets) {
      header.add(target.name.get() + " " + HEADER_CNRQ);
      if (includeErrors) {
        header.add(target.name.get() + " " + HEADER_SE_CNRQ);
      }
    }
    // add properties
    if (this.exportProperties) {
    	// Property names come from the experiment, not the sample, so every row gets the same
    	// property columns in header order.
    	for (String sampleProperty : getExperiment().allSamplePropertyNames.get()) {
    		header.add(sampleProperty);
    	}
	    header.add(SAMPLE_TYPE);
	    header.add(SAMPLE_DESCRIPTION);
	    header.add(SAMPLE_QUANTITY);
	    header.add(NORMALIZATION_FACTOR);
	    header.add(POSITIVE_QC);
    }
    getExporter().writeRow(header);
    
    for (final Sample sample : sortedSamples) {
      final List<Object> rowData    = new ArrayList<Object>();
      final List<ExportColumnType> columnTypes = new ArrayList<ExportColumnType>();

      rowData.add(sample.name.get());
      columnTypes.add(ExportColumnType.STRING);
      
      for (final Target target : sortedTargets) {
      	final TargetSampleCombination tsc = sample.getTargetSampleCombination(target);
      	// A sample without a combination for a target gets null cells instead of losing the
      	// column, so rows stay aligned with the header.
      	Double x = (tsc == null) ? null : tsc.scaledCnrq.getDouble();
      	Double seX = (tsc == null) ? null : tsc.scaledSECnrq.getDouble();
      	if (this.exportLogs && x != null) {
      		// The error is converted first because it needs the linear value. For x = 100 and SE =
      		// 23.0259, SE becomes 23.0259 / ln 10 / 100 ≈ 0.1 and x becomes 2.
      		seX = (seX / Math.log(10)) / Math.abs(x);
      		x = Math.log10(x);
      	}
      	rowData.add(x);
      	columnTypes.add(ExportColumnType.DOUBLE);
      	if (includeErrors) {
      		rowData.add(seX);
      		columnTypes.add(ExportColumnType.DOUBLE);
      	}
      }
      
      // add properties
      if (this.exportProperties) {
      	for (String sampleProperty : getExperiment().allSamplePropertyNames.get()) {
	        // Property values are written as strings, in the same order as the property names in
	        // the header.
	        rowData.add(sample.properties.get(sampleProperty));
	        columnTypes.add(ExportColumnType.STRING);
      	}

	      rowData.add(sample.sampleType.get().getDescription());
	      columnTypes.add(ExportColumnType.STRING);
	
	      rowData.add(sample.description.get());
	      columnTypes.add(ExportColumnType.STRING);
	
	      // Quantity, normalization factor and positive control quantity are typed double,
	      // matching the last three header labels.
	      rowData.add(sample.quantity.get());
	      columnTypes.add(ExportColumnType.DOUBLE);
	
	      rowData.add(sample.normalizationFactor.get());
	      columnTypes.add(ExportColumnType.DOUBLE);

	      rowData.add(sample.quantityPositiveControl.get());
	      columnTypes.add(ExportColumnType.DOUBLE);
      }

      // Sample rows use the scientific format, unlike the amplification efficiency export.
      getExporter().writeRow(rowData, columnTypes, AbstractExportStrategy.DECIMAL_FORMAT_SCIENTIFIC);
    }
    
    if (this.exportProperties) {
      // export target properties also
      {
	      final List<Object> rowData    = new ArrayList<Object>();
	      final List<ExportColumnType> columnTypes = new ArrayList<ExportColumnType>();
	
	      // names
	      rowData.add(TARGET_NAME);
	      columnTypes.add(ExportColumnType.STRING);
	      // With errors included, the name is repeated so it sits above both the CNRQ and the SE
	      // column of that target. These rows start with a label instead of a sample name.
	      for (final Target target : sortedTargets) {
	        rowData.add(target.name.get());
	        columnTypes.add(ExportColumnType.STRING);
	        if (includeErrors) {
	          rowData.add(target.name.get());
	          columnTypes.add(ExportColumnType.STRING);
	        }
	      }
	      // Target rows end after the target columns and have no cells under the property columns.
	      getExporter().writeRow(rowData, columnTypes, AbstractExportStrategy.DECIMAL_FORMAT_SCIENTIFIC);
      }
      
      // types
      {
	      final List<Object> rowData    = new ArrayList<Object>();
	      final List<ExportColumnType> columnTypes = new ArrayList<ExportColumnType>();
	      rowData.add(TARGET_TYPE);
	      columnTypes.add(ExportColumnType.STRING);
	      for (final Target target : sortedTargets) {
	        // Same layout as the name row, filled with each target type's description.
	        rowData.add(target.targetType.get().getDescription());
	        columnTypes.add(ExportColumnType.STRING);
	        if (includeErrors) {
	          rowData.add(target.targetType.get().getDescription());
	          columnTypes.add(ExportColumnType.STRING);
	        }
	      }
	      getExporter().writeRow(rowData, columnTypes, AbstractExportStrategy.DECIMAL_FORMAT_SCIENTIFIC);
      }
    }
  }
}
