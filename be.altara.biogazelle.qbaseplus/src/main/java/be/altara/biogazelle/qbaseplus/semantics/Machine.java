/*
 * Bean for a machine's make and model and the runs linked to it through a bidirectional to-many
 * association; toString prints make and model one level in and the runs three levels in.
 */
package be.altara.biogazelle.qbaseplus.semantics;

import org.beedraz.semantics_II.bean.AbstractBeanBeed;
import org.beedraz.semantics_II.expression.association.set.BidirToManyBeed;
import org.beedraz.semantics_II.expression.string.EditableStringBeed;
import org.ppwcode.util.smallfries_I.MultiLineToStringUtil;

public final class Machine extends AbstractBeanBeed {

  public final EditableStringBeed make = new EditableStringBeed(this);

  public final EditableStringBeed model = new EditableStringBeed(this);

  /**
   * Run's machine field is the to-one end typed for this association.
   */
  public final BidirToManyBeed<Machine, Run> runs = new BidirToManyBeed<Machine, Run>(this);

  @Override
  public void toString(StringBuffer buf, int nestingLevel) {
    super.toString(buf, nestingLevel);
    buf.append(MultiLineToStringUtil.indent(nestingLevel + 1))
       .append("make: ").append(make.get())
       .append("\n");
    buf.append(MultiLineToStringUtil.indent(nestingLevel + 1))
       .append("model: ").append(model.get())
       .append("\n");
    runs.toString(buf, nestingLevel + 3);
  }

}
