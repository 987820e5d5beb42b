/*
 * Writes an experiment's amplification efficiencies as a ten-column table. exportContents picks a
 * layout from the experiment's calculated efficiency type. Target-specific types give one row per
 * sorted target. The target-and-run-specific type gives one row per target-run combination. Any
 * other type gives a single experiment row with only the user-defined value and error. Every
 * layout starts with the same two header rows and writes rows in the normal decimal format, with
 * null in columns that do not apply.
 */
package be.altara.biogazelle.qbaseplus.exportstrategy;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.TargetRunCombination;
import be.altara.biogazelle.qbaseplus.semantics.comparator.TargetRunComparator;
import be.altara.biogazelle.qbaseplus.semantics.enums.AmplificationEfficiencyType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.beedraz.semantics_II.expression.number.real.RealBeed;

public class AmplificationEfficiencyExportStrategy extends AbstractExperimentExportStrategy {
  
  //- Constants -------------------------------------------------------------------------------------------------------
  private static final String SHEET_NAME = "AmplificationEfficiency";
  /**
   * The two header rows are read column by column: the first names the quantity and the second
   * says computed or user-defined, so E spans columns 1 and 2 and E (SE) spans 3 and 4.
   */
  private static final String[] HEADER_LABELS_1 = new String[] { "", "E", "", "E (SE)", "", "R^2", "Slope", "Slope error",
      "Intercept", "Intercept error" };
  private static final String[] HEADER_LABELS_2 = new String[] { "", "computed", "user-defined", "computed", "user-defined",
      "computed", "computed", "computed", "computed", "computed" };
  /**
   * Length of every row array; it must match both header arrays, the ID_ indices and COLUMN_TYPES.
   */
  private static final int NUMBER_OF_COLUMNS = 10;

  /**
   * Column indices into each row array; index 0 holds the row name and the rest hold efficiency
   * statistics.
   */
  private static final int ID_NAME = 0;
  private static final int ID_COMPUTED_E = 1;
  private static final int ID_USER_DEFINED_E = 2;
  private static final int ID_COMPUTED_SE = 3;
  private static final int ID_USER_DEFINED_SE = 4;
  private static final int ID_COMPUTED_RSQUARED = 5;
  private static final int ID_COMPUTED_SLOPE = 6;
  private static final int ID_COMPUTED_SLOPEERROR = 7;
  private static final int ID_COMPUTED_YINTERCEPT = 8;
  private static final int ID_COMPUTED_YINTERCEPTERROR = 9;
  
  /**
   * Only the name column is a string; every statistic column is typed double, even in layouts
   * where it stays null.
   */
  private static final ExportColumnType[] COLUMN_TYPES = new ExportColumnType[] {
    ExportColumnType.STRING, 
    ExportColumnType.DOUBLE,
    ExportColumnType.DOUBLE,
    ExportColumnType.DOUBLE,
    ExportColumnType.DOUBLE,
    ExportColumnType.DOUBLE,
    ExportColumnType.DOUBLE,
    ExportColumnType.DOUBLE,
    ExportColumnType.DOUBLE,
    ExportColumnType.DOUBLE
  };
  
  //- Class methods ---------------------------------------------------------------------------------------------------
  public static final void exportAmplificationEfficiency(Exporter exporter, Experiment experiment) throws IOException {
    // Builds the strategy, which also sets the sheet name, then runs setup, content export and
    // finish on the exporter.
    new AmplificationEfficiencyExportStrategy(exporter, experiment).export();
  }
  
  //- Constructors ----------------------------------------------------------------------------------------------------
  AmplificationEfficiencyExportStrategy(Exporter exporter, Experiment experiment) {    
    super(exporter, experiment);
    // The sheet name is set on the exporter here, before export calls setupOutput.
    getExporter().setSheetName(SHEET_NAME);
  }

  
  //- Class and instance methods --------------------------------------------------------------------------------------
  @Override
  protected final void exportContents() {
    // Check the amplification efficiency type
    final AmplificationEfficiencyType aeType = getExperiment().calculatedAmplificationEfficiencyType.get();
    // The computed and user-defined target-specific types share one layout; any other type,
    // including null, falls through to the experiment row.
    if (aeType == AmplificationEfficiencyType.TARGET_SPECIFIC || aeType == AmplificationEfficiencyType.TARGET_SPECIFIC_USERDEFINED)
      exportAETargetSpecific();
    else if (aeType == AmplificationEfficiencyType.TARGET_AND_RUN_SPECIFIC)
      exportAETargetRunSpecific();
    else
      exportAEDefault();
  }
  
  private void exportAEDefault() {
    writeHeaderRows();
    
    // Write the experiment row
    final Object[] rowData = new Object[NUMBER_OF_COLUMNS];
    
    rowData[ID_NAME] = getExperiment().name.get();
    // Columns 5 to 9 are never assigned here and stay null from array creation.
    rowData[ID_COMPUTED_E] = null;
    rowData[ID_USER_DEFINED_E] = getValue(getExperiment().editableAe.getActual());
    rowData[ID_COMPUTED_SE] = null;
    rowData[ID_USER_DEFINED_SE] = getValue(getExperiment().editableAe.getError());
    // computed actual (= null), slope + error and yIntercept+error are not important here.
    // r-squared is only for target specific amplification efficiencies
    
    getExporter().writeRow(rowData, COLUMN_TYPES, DECIMAL_FORMAT_NORMAL);
  }
  
  
  private void exportAETargetSpecific() {
    writeHeaderRows();
    
    final List<Target> sortedTargets = ModifyUtil.getSortedTargets(getExperiment());
    for (final Target target : sortedTargets) {
      final Object[] rowData = new Object[NUMBER_OF_COLUMNS];
      
      rowData[ID_NAME] = target.name.get();
      // Each target fills every column, pairing its computed statistics with its editable
      // efficiency and error; getValue turns a missing beed into a null cell.
      rowData[ID_COMPUTED_E] = getValue(target.computedAe.getActual());
      rowData[ID_USER_DEFINED_E] = getValue(target.editableAe.getActual());
      rowData[ID_COMPUTED_SE] = getValue(target.computedAe.getError());
      rowData[ID_USER_DEFINED_SE] = getValue(target.editableAe.getError());
      rowData[ID_COMPUTED_RSQUARED] = getValue(target.computedAe.getRSquared());
      rowData[ID_COMPUTED_SLOPE] = getValue(target.computedAe.getSlope());
      rowData[ID_COMPUTED_SLOPEERROR] = getValue(target.computedAe.getSlopeError());
      rowData[ID_COMPUTED_YINTERCEPT] = getValue(target.computedAe.getYIntercept());
      rowData[ID_COMPUTED_YINTERCEPTERROR] = getValue(target.computedAe.getYInterceptError());

      getExporter().writeRow(rowData, COLUMN_TYPES, DECIMAL_FORMAT_NORMAL);
    }
    
  }

  
  private void exportAETargetRunSpecific() {
    writeHeaderRows();
    
    final List<Run> sortedRuns = ModifyUtil.getSortedRuns(getExperiment());
    for (final Run run : sortedRuns) {
      // The combinations are copied into a new list before sorting, so the run's own collection is
      // not reordered.
      final List<TargetRunCombination> trcs = new ArrayList<TargetRunCombination>(run.getTargetRunCombinations());
      Collections.sort(trcs, new TargetRunComparator());
      for (final TargetRunCombination trc : trcs) {
        // Combinations without a target are skipped, which also keeps getName from reading a null
        // target.
        if (trc.getTarget() != null) {
          final Object[] rowData = new Object[NUMBER_OF_COLUMNS];
          
          rowData[ID_NAME] = getName(trc);
          rowData[ID_COMPUTED_E] = getValue(trc.computedAe.getActual());
          // This layout writes only computed values, so both user-defined columns stay null.
          rowData[ID_USER_DEFINED_E] = null;
          rowData[ID_COMPUTED_SE] = getValue(trc.computedAe.getError());
          rowData[ID_USER_DEFINED_SE] = null;
          rowData[ID_COMPUTED_RSQUARED] = getValue(trc.computedAe.getRSquared());
          rowData[ID_COMPUTED_SLOPE] = getValue(trc.computedAe.getSlope());
          rowData[ID_COMPUTED_SLOPEERROR] = getValue(trc.computedAe.getSlopeError());
          rowData[ID_COMPUTED_YINTERCEPT] = getValue(trc.computedAe.getYIntercept());
          rowData[ID_COMPUTED_YINTERCEPTERROR] = getValue(trc.computedAe.getYInterceptError());
    
          getExporter().writeRow(rowData, COLUMN_TYPES, DECIMAL_FORMAT_NORMAL);
        }
      }
    }
    
  }
  
  /**
   * Builds labels such as "Run1 - GeneA" from the run and target names; the caller has already
   * checked that the target is non-null.
   */
  private String getName(TargetRunCombination trc) {
    if (trc != null) {
      final StringBuilder sb = new StringBuilder();
      sb.append(trc.getRun().name.get());
      sb.append(" - ");
      sb.append(trc.getTarget().name.get());

      return sb.toString();
    }
    return null;
  }

  
  /**
   * Header rows go through writeRowArray without column types, unlike the data rows.
   */
  private void writeHeaderRows() {
    getExporter().writeRowArray(HEADER_LABELS_1);
    getExporter().writeRowArray(HEADER_LABELS_2);
  }

}
