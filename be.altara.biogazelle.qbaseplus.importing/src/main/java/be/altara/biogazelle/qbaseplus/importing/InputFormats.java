/*
 * Registers the supported instrument exports as public static InputFormat constants. Each constant
 * pairs a display label, two boolean flags and its own properties object describing that export's
 * layout. Some labels share a properties class: StepOne uses the 7500 SDS 2.0 layout, the
 * Eppendorf realplex uses the qBase layout, and Mx3000P and Mx4000P share the MX3000P layout.
 * BioMark, LightCycler 1536, OpenArray and SmartCycler are the only constants with the second flag
 * set, and no constant sets both flags. getInputFormats, the InputFormatCollection entry point,
 * does not list the constants itself; ImporterStore builds the list.
 */
package be.altara.biogazelle.qbaseplus.importing;

import be.altara.biogazelle.qbaseplus.importing.runproperties.ABI5700Properties;
import be.altara.biogazelle.qbaseplus.importing.runproperties.ABI7500SDS20Properties;
import be.altara.biogazelle.qbaseplus.importing.runproperties.ABI7900AQProperties;
import be.altara.biogazelle.qbaseplus.importing.runproperties.ABI7900RQ22Properties;
import be.altara.biogazelle.qbaseplus.importing.runproperties.ABI7900RQ23Properties;
import be.altara.biogazelle.qbaseplus.importing.runproperties.ABI7X00AQProperties;
import be.altara.biogazelle.qbaseplus.importing.runproperties.ABI7X00RQProperties;
import be.altara.biogazelle.qbaseplus.importing.runproperties.CFX96Properties;
import be.altara.biogazelle.qbaseplus.importing.runproperties.EcoProperties;
import be.altara.biogazelle.qbaseplus.importing.runproperties.FluidigmProperties;
import be.altara.biogazelle.qbaseplus.importing.runproperties.ICyclerProperties;
import be.altara.biogazelle.qbaseplus.importing.runproperties.IQ5Properties;
import be.altara.biogazelle.qbaseplus.importing.runproperties.LC1536Properties;
import be.altara.biogazelle.qbaseplus.importing.runproperties.LC480Properties;
import be.altara.biogazelle.qbaseplus.importing.runproperties.Lightcycler96Properties;
import be.altara.biogazelle.qbaseplus.importing.runproperties.LightcyclerProperties;
import be.altara.biogazelle.qbaseplus.importing.runproperties.MX3000PProperties;
import be.altara.biogazelle.qbaseplus.importing.runproperties.MyIQ1Properties;
import be.altara.biogazelle.qbaseplus.importing.runproperties.MyIQ2Properties;
import be.altara.biogazelle.qbaseplus.importing.runproperties.MyIQSimpleProperties;
import be.altara.biogazelle.qbaseplus.importing.runproperties.OpenArrayProperties;
import be.altara.biogazelle.qbaseplus.importing.runproperties.OpticonMonitor1Properties;
import be.altara.biogazelle.qbaseplus.importing.runproperties.OpticonMonitor2Properties;
import be.altara.biogazelle.qbaseplus.importing.runproperties.OpticonMonitor3Properties;
import be.altara.biogazelle.qbaseplus.importing.runproperties.QBaseProperties;
import be.altara.biogazelle.qbaseplus.importing.runproperties.RotorGeneProperties;
import be.altara.biogazelle.qbaseplus.importing.runproperties.SimpleProperties;
import be.altara.biogazelle.qbaseplus.importing.runproperties.SmartCyclerProperties;
import be.altara.biogazelle.qbaseplus.importing.runproperties.ViiA7Properties;
import be.altara.biogazelle.qbaseplus.importstrategy.runs.ImporterStore;
import be.altara.biogazelle.qbaseplus.importstrategy.runs.InputFormat;
import be.altara.biogazelle.qbaseplus.importstrategy.runs.InputFormatCollection;

import java.util.List;

/**
 * All input format definitions.
 */
public class InputFormats implements InputFormatCollection {

  /** ABI Prism 5700.                    */
  public static final InputFormat ABI5700 =
      new InputFormat("5700", false, false, new ABI5700Properties());

  /** ABI Prism 7000/7300/7500 (Absolute Quant). */
  public static final InputFormat ABI7X00AQ =
      new InputFormat("7000/7300/7500 (AQ)", false, false,
          new ABI7X00AQProperties());

  /** ABI Prism 7000/7300/7500 (Relative Quant). */
  public static final InputFormat ABI7X00RQ =
      new InputFormat("7000/7300/7500 (RQ)", false, false,
          new ABI7X00RQProperties());

  /** ABI Prism 7500 SDS 2.0.            */
  public static final InputFormat ABI7500SDS20 =
      new InputFormat("7500 SDS2.0", false, false,
          new ABI7500SDS20Properties());

  /** ABI Prism 7900 (Autoquant).        */
  public static final InputFormat ABI7900AQ =
      new InputFormat("7900 (AQ)", false, false, new ABI7900AQProperties());

  /** ABI Prism 7900 (Relative Quant).   */
  public static final InputFormat ABI7900RQ22 =
      new InputFormat("7900 (RQ) SDS2.2", false, false,
          new ABI7900RQ22Properties());

  /** ABI Prism 7900 (Relative Quant).   */
  public static final InputFormat ABI7900RQ23 =
      new InputFormat("7900 (RQ) SDS2.3", false, false,
          new ABI7900RQ23Properties());

  /** Biomark.                           */
  public static final InputFormat BIOMARK =
      new InputFormat("BioMark", false, true, new FluidigmProperties());

  /** CFX-96 Real-time PCR.              */
  public static final InputFormat CFX96 =
      new InputFormat("CFX", false, false, new CFX96Properties());

  /** ECO.                 */
  public static final InputFormat ECO =
      new InputFormat("Eco", false, false, new EcoProperties());

  /** Biorad iCycler.                    */
  public static final InputFormat ICYCLER =
      new InputFormat("iCycler", true, false, new ICyclerProperties());

  /** Biorad iQ5.                        */
  public static final InputFormat IQ5 =
      new InputFormat("iQ5", true, false, new IQ5Properties());

  /** Light Cycler Carousel.             */
  public static final InputFormat LIGHTCYCLER =
      new InputFormat("LightCycler Carousel", true, false,
          new LightcyclerProperties());

  /** Light Cycler 96.                   */
  public static final InputFormat LIGHTCYCLER_96 =
      new InputFormat("LightCycler 96", true, false,
          new Lightcycler96Properties());

  /** Light Cycler 480.                  */
  public static final InputFormat LC480 =
      new InputFormat("LightCycler 480", true, false, new LC480Properties());

  /** Light Cycler high throughput.      */
  public static final InputFormat LC1536 =
      new InputFormat("LightCycler 1536", false, true, new LC1536Properties());

  /** Eppendorf Mastercycler ep realplex. */
  public static final InputFormat EPPENDORF =
      new InputFormat("Mastercycler ep realplex", false, false,
          new QBaseProperties());

  /** Mx3000P.            */
  public static final InputFormat MX3000P =
      new InputFormat("MX300xP", true, false, new MX3000PProperties());

  /** Mx4000P.            */
  public static final InputFormat MX4000P =
      new InputFormat("Mx4000P", false, false, new MX3000PProperties());

  /** MyiQ v1.                           */
  public static final InputFormat MYIQ1 =
      new InputFormat("MyiQ v1", true, false, new MyIQ1Properties());

  /** MyiQ v2.                           */
  public static final InputFormat MYIQ2 =
      new InputFormat("MyiQ v2", true, false, new MyIQ2Properties());

  /** MyiQ Simple.                           */
  public static final InputFormat MYIQSIMPLE =
      new InputFormat("MyiQ Simple", true, false, new MyIQSimpleProperties());

  /** OpenArray.                           */
  public static final InputFormat OPEN_ARRAY =
      new InputFormat("OpenArray", false, true, new OpenArrayProperties());

  /** Opticon 1.                         */
  public static final InputFormat OPTICON_MONITOR1 =
      new InputFormat("Opticon Monitor 1", true, false,
          new OpticonMonitor1Properties());

  /** Opticon 2.                         */
  public static final InputFormat OPTICON_MONITOR2 =
      new InputFormat("Opticon Monitor 2", true, false,
          new OpticonMonitor2Properties());

  /** Opticon 3.                         */
  public static final InputFormat OPTICON_MONITOR3 =
      new InputFormat("Opticon Monitor 3", true, false,
          new OpticonMonitor3Properties());

  /** Qbase Plus.                */
  public static final InputFormat QBASE =
      new InputFormat("qBase", false, false, new QBaseProperties());

  /** RotorGene.                         */
  public static final InputFormat ROTOR_GENE =
      new InputFormat("Rotor-Gene", true, false, new RotorGeneProperties());

  /** Simple. */
  public static final InputFormat SIMPLE =
      new InputFormat("simple", false, false, new SimpleProperties());

  /** SmartCycler.                       */
  public static final InputFormat SMARTCYCLER =
      new InputFormat("SmartCycler", false, true, new SmartCyclerProperties());

  /** ABI Prism StepOne.                 */
  public static final InputFormat STEP_ONE =
      new InputFormat("StepOne (Plus)", false, false,
          new ABI7500SDS20Properties());

  /** ViiA7.            */
  public static final InputFormat VIIA7 =
      new InputFormat("ViiA7", false, false, new ViiA7Properties());

  /**
   * Returns the formats of this collection by handing the runtime class, not this instance, to
   * ImporterStore.extractInputFormats. The list is built entirely by that method. Nothing is
   * cached here, so every call runs the extraction again and returns whatever the store produces.
   * The constants above are static and are created once, when the class is initialised, so
   * repeated calls see the same InputFormat objects unless the store copies them.
   */
  public List<InputFormat> getInputFormats() {
    // getClass() differs from InputFormats.class only for a subclass instance, which would be
    // described by its own class object. Whether callers may modify the returned List is decided
    // by the store, not here.
    return ImporterStore.extractInputFormats(this.getClass());
  }

}
