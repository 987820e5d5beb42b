/*
 * Bean for one run, with a validated name, its experiment and machine links, grid size, run type,
 * date, the wells and per-target combination objects. getSortedWells picks a position mapping from
 * the run type and orders wells by linear position. findWell looks positions up through a lazily
 * filled cache keyed by position string. Target run combinations are kept in a map here and are
 * also registered on, or removed from, the target, so both sides stay in step.
 */
package be.altara.biogazelle.qbaseplus.semantics;

import be.altara.biogazelle.qbaseplus.semantics.enums.RunType;
import be.altara.biogazelle.qbaseplus.semantics.wellmapping.RectangleMapping;
import be.altara.biogazelle.qbaseplus.semantics.wellmapping.RotorMapping;
import be.altara.biogazelle.qbaseplus.semantics.wellmapping.WellPositionMapping;

import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.beedraz.semantics_II.bean.AbstractBeanBeed;
import org.beedraz.semantics_II.expression.association.set.EditableBidirToOneBeed;
import org.beedraz.semantics_II.expression.date.EditableDateBeed;
import org.beedraz.semantics_II.expression.enumeration.EditableEnumBeed;
import org.beedraz.semantics_II.expression.string.EditableStringBeed;
import org.ppwcode.util.smallfries_I.MultiLineToStringUtil;

public final class Run extends AbstractBeanBeed implements DataModel {

  public final EditableBidirToOneBeed<Experiment, Run> experiment = new EditableBidirToOneBeed<Experiment, Run>(this);
  
  /**
   * Unlike Project names, no character set is enforced: the name must be non-null, at most 256
   * characters, free of leading and trailing spaces and unique within the experiment when one is
   * set. Example: "A 1" passes, "A 1 " fails.
   */
  public final EditableStringBeed name = new EditableStringBeed(this) {
    @Override
    public boolean isAcceptable(String goal) {
      if (goal != null &&
          checkNameLength(goal) &&
          checkNameFormat(goal) &&
          checkDuplicateNames(goal)) {
        return true;
      } else {
        return false;
      }
    }
  };
  
  public final boolean checkNameLength(String goal) {
    if (goal.length() <= 256) {
      return true;
    } else {
      return false;
    }
  }
  
  public final boolean checkNameFormat(String goal) {
    if (!goal.startsWith(" ") &&
        !goal.endsWith(" ")) {
      return true;
    } else {
      return false;
    }
  }
  
  /**
   * Without an experiment there is nothing to compare against, so every name passes.
   */
  public final boolean checkDuplicateNames(String goal) {
    if (experiment.get() != null) {
      if (!experiment.getOne().uniqueRunName(goal, Run.this)) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Plain field rather than a beed; the setter stores any value, including zero or negative ones,
   * unchecked.
   */
  private long numberOfRows;
  
  public final long getNumberOfRows() {
    return numberOfRows;
  }
  
  public final void setNumberOfRows(long numberOfRows) {
    this.numberOfRows = numberOfRows;
  }
  
  private long numberOfColumns;
  
  public final long getNumberOfColumns() {
    return numberOfColumns;
  }
  
  public final void setNumberOfColumns(long numberOfColumns) {
    this.numberOfColumns = numberOfColumns;
  }

  public final EditableEnumBeed<RunType> runType = new EditableEnumBeed<RunType>(this);
  
  /**
   * Null is accepted; otherwise the date must lie strictly before the moment of the check, so
   * future dates fail.
   */
  public final EditableDateBeed date = new EditableDateBeed(this) {
    @Override
    public boolean isAcceptable(Date date) {
      return date != null ? date.before(new Date()) : true;
    }
  };
  
  public final EditableBidirToOneBeed<Machine, Run> machine = new EditableBidirToOneBeed<Machine, Run>(this);
  
  /**
   * A HashMap allows a null Target key; the methods below keep such an entry only here and never
   * call back to a target.
   */
  private final Map<Target, TargetRunCombination> targetRunCombinations = new HashMap<Target, TargetRunCombination>();

  public Collection<TargetRunCombination> getTargetRunCombinations() {
    return targetRunCombinations.values();
  }

  public TargetRunCombination findTargetRunCombination(Target target) {
    return targetRunCombinations.get(target);
  }
  
  /**
   * On a miss, the new combination is put in this map and, for a non-null target, also handed to
   * the target, so a second call returns the same instance.
   */
  public TargetRunCombination findOrCreateTargetRunCombination(Target target) {
    TargetRunCombination trc = findTargetRunCombination(target);
    if (trc == null) {
      trc = new TargetRunCombination(target, this);
      targetRunCombinations.put(target, trc);
      if (target != null) {
        target.addTargetRunCombination(this, trc);
      }
    }
    return trc;
  }

  /**
   * Removes from both sides; for a target with no entry the map removal does nothing, but the
   * target is still told.
   */
  public void removeTargetRunCombination(Target target) {
    targetRunCombinations.remove(target);
    if (target != null) {
      target.removeTargetRunCombination(this);
    }
  }

  /**
   * Matches wells by target identity, not equals; the HashSet drops repeats, so wells sharing one
   * sample combination yield it once.
   */
  public Collection<TargetSampleCombination> getTargetSampleCombinations(Target target) {
    Collection<TargetSampleCombination> result = new HashSet<TargetSampleCombination>();
    for (Well well : wells) {
      if (well.getTarget() == target) {
        result.add(well.targetSampleCombination.getOne());
      }
    }
    return result;
  }

  public final Collection<Well> wells = new HashSet<Well>();
  
  /**
   * runType must be set; wells with a null position come first, and the rest ascend by the linear
   * position of the mapping. Example: linear positions 5 and 2 give 5 - 2 = 3, so the second well
   * sorts first.
   */
  public final List<Well> getSortedWells() {
    assert runType.get() != null;
    final WellPositionMapping wellPositionMapping;
    if (runType.get() == RunType.RECTANGLE) {
      wellPositionMapping = new RectangleMapping(this);
    } else if (runType.get() == RunType.ROTOR) {
      wellPositionMapping = new RotorMapping(this);
    } else {
      // With assertions off, an unknown run type yields an empty list.
      assert false : "Shouldn't happen: unknown run type";
      return new ArrayList<Well>();
    }
    List<Well> sortedWells = new ArrayList<Well>();
    Iterables.addAll(sortedWells, wells);
    Collections.sort(sortedWells, new Comparator<Well>() {

      @Override
      public int compare(Well w1, Well w2) {
        if (w1.position.get() == null) {
          return (w2.position.get() == null) ? 0 : -1;
        } else if (w2.position.get() == null) {
          return 1;
        } else {
          assert w1.position.get() != null;
          assert w2.position.get() != null;
          int linearPosition1 = wellPositionMapping.getLinearPosition(w1.position.get());
          int linearPosition2 = wellPositionMapping.getLinearPosition(w2.position.get());
          return linearPosition1 - linearPosition2;
        }
      }
    });
    return sortedWells;
  }

  /**
   * Cache from position string to well, filled by findWell while it scans.
   */
  private Hashtable<String, Well> wellPositions = new Hashtable<String, Well>();
  
  /**
   * A cached position returns at once. On a miss, all wells are scanned under the lock, each well
   * not yet cached is stored under its current position, and the last well whose position equals
   * the argument is returned, or null.
   */
  public Well findWell(String position) {
    assert position != null;
    if (wellPositions.containsKey(position)) {
      return wellPositions.get(position);
    } else {
      Well result = null;
      synchronized (wellPositions) {
        for (Well well : wells) {
          String wellPosition = well.position.get();
          if (!wellPositions.containsValue(well)) {
            wellPositions.put(wellPosition, well);
          }
          if (position.equals(wellPosition)) {
            result = well;
          }
        }
      return result;
      }
    }
  }

  /**
   * The name is indented one level and the other values two; a missing machine prints its make and
   * model as null.
   */
  @Override
  public void toString(StringBuffer buf, int nestingLevel) {
    super.toString(buf, nestingLevel);
    buf.append(MultiLineToStringUtil.indent(nestingLevel + 1))
       .append("name: ").append(name.get())
       .append("\n");
    buf.append(MultiLineToStringUtil.indent(nestingLevel + 2))
       .append("number of rows: ").append(numberOfRows)
       .append("\n");
    buf.append(MultiLineToStringUtil.indent(nestingLevel + 2))
       .append("number of columns: ").append(numberOfColumns)
       .append("\n");
    buf.append(MultiLineToStringUtil.indent(nestingLevel + 2))
       .append("date: ").append(date.get())
       .append("\n");
    String make = machine.get() == null ? null : machine.getOne().make.get();
    buf.append(MultiLineToStringUtil.indent(nestingLevel + 2))
       .append("machine make: ").append(make)
       .append("\n");
    String model = machine.get() == null ? null : machine.getOne().model.get();
    buf.append(MultiLineToStringUtil.indent(nestingLevel +2))
       .append("machine model: ").append(model)
       .append("\n");
  }

}
