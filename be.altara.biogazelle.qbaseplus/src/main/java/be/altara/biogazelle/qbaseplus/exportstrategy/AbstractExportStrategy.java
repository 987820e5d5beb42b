package be.altara.biogazelle.qbaseplus.exportstrategy;

import be.altara.biogazelle.qbaseplus.semantics.util.QBasePlusDecimalFormat;

import java.io.IOException;

import org.beedraz.semantics_II.expression.number.real.RealBeed;

public abstract class AbstractExportStrategy {
  
  //- Constants -------------------------------------------------------------------------------------------------------
  /**
   * Scientific version of the decimal format.
   */
  public static final QBasePlusDecimalFormat DECIMAL_FORMAT_SCIENTIFIC = QBasePlusDecimalFormat.scientific;
  
  /**
   * Normal version of the decimal format.
   */
  public static final QBasePlusDecimalFormat DECIMAL_FORMAT_NORMAL = QBasePlusDecimalFormat.normal;
  
  //- Class and instance variables ------------------------------------------------------------------------------------
  private final Exporter exporter;
  
  //- Constructors ----------------------------------------------------------------------------------------------------
  public AbstractExportStrategy(Exporter exporter) {
    super();
    this.exporter = exporter;
  }
  
  //- Class and instance methods --------------------------------------------------------------------------------------
  /**
   * Returns the double value of the given RealBeed. If the beed is null, null is 
   * returned instead of the non-existing value.
   */
  protected Double getValue(RealBeed<?> value) {
    if (value != null)
      return value.getDouble();
    else
      return null;
  }
  
  public Exporter getExporter() {
    return exporter;
  }
  
  /**
   * Sets up the exporter's output, exports the contents and finishes the output.
   * 
   * @throws IOException
   */
  public void export() throws IOException {
    // setupOutput must run before exportContents writes any row. finishOutput runs only if
    // exportContents returns normally; an exception skips it.
    getExporter().setupOutput();
    exportContents();
    getExporter().finishOutput();
  }

  /**
   * Concrete strategy implementation.
   */
  protected abstract void exportContents();
}
