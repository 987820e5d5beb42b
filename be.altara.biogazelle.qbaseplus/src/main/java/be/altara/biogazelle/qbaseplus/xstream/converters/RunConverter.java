/*
 * Writes a Run to XStream's hierarchical stream as a fixed sequence of child nodes (name, row
 * count, column count, run type, date, an optional machine, then the wells) and reads that same
 * sequence back into a new Run. Reading depends on the writer's order: each step moves down into
 * the next child, checks its name by assertion, and moves back up. Scalar beed values go through
 * converters inherited from AbstractConverter and are applied with ModifyUtil. The machine and
 * each well are handed to a MachineConverter and a WellConverter, the latter built for the run and
 * for the experiment given to the constructor.
 */
package be.altara.biogazelle.qbaseplus.xstream.converters;

import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Machine;
import be.altara.biogazelle.qbaseplus.semantics.Run;
import be.altara.biogazelle.qbaseplus.semantics.Well;
import be.altara.biogazelle.qbaseplus.semantics.enums.RunType;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;
import be.altara.biogazelle.qbaseplus.xstream.ConversionMessages;
import be.altara.biogazelle.qbaseplus.xstream.converters.beeds.EditableEnumBeedConverter;

import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.Collection;
import java.util.Date;

import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.expression.date.EditableDateBeed;
import org.beedraz.semantics_II.expression.enumeration.EditableEnumBeed;
import org.beedraz.semantics_II.expression.string.EditableStringBeed;

public class RunConverter extends AbstractConverter {

    private static final String NAME_TAG = "name";
    private static final String NB_ROWS_TAG = "nbRows";
    private static final String NB_COLUMNS_TAG = "nbColumns";
    private static final String DATE_TAG = "date";
    private static final String RUN_TYPE_TAG = "runType";
    private static final String MACHINE_TAG = "machine";
    private static final String WELLS_TAG = "wells";
    private static final String WELL_TAG = "well";

    /**
     * Passed to each WellConverter this class creates, when writing and when reading; it is not
     * used otherwise here.
     */
    private final Experiment experiment;

    public RunConverter(Experiment experiment) {
        this.experiment = experiment;
    }

    /**
     * Reads and writes the run type beed, offering every RunType constant as the set of allowed
     * values.
     */
    @SuppressWarnings("hiding")
    private final EditableEnumBeedConverter<RunType> runTypeConverter = new EditableEnumBeedConverter<RunType>() {
        @Override
        protected RunType[] possibleValues() {
            return RunType.values();
        }
    };

    /** {@inheritDoc} */
    @Override
    @SuppressWarnings("rawtypes")
    public boolean canConvert(Class clazz) {
        // Matches Run exactly, so subclasses of Run are not handled by this converter.
        return clazz.equals(Run.class);
    }

    /** {@inheritDoc} */
    @SuppressWarnings("synthetic-access")
    @Override
    public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
        Run run = (Run) value;

        writer.startNode(NAME_TAG);
        context.convertAnother(run.name, editableStringBeedConverter);
        writer.endNode();

        writer.startNode(NB_ROWS_TAG);
        writer.setValue(Long.toString(run.getNumberOfRows()));
        writer.endNode();

        writer.startNode(NB_COLUMNS_TAG);
        writer.setValue(Long.toString(run.getNumberOfColumns()));
        writer.endNode();

        writer.startNode(RUN_TYPE_TAG);
        context.convertAnother(run.runType, runTypeConverter);
        writer.endNode();

        writer.startNode(DATE_TAG);
        context.convertAnother(run.date, editableDateBeedConverter);
        writer.endNode();

        // The machine node is written only when the run has a machine; unmarshal detects its
        // absence by looking at the name of the next node.
        if (run.machine.getOne() != null) {
            writer.startNode(MACHINE_TAG);
            context.convertAnother(run.machine.getOne(), new MachineConverter());
            writer.endNode();
        }

        writer.startNode(WELLS_TAG);
        // Wells are written in the order getSortedWells returns them, and one WellConverter built
        // for this run serves them all.
        Collection<Well> sortedWells = run.getSortedWells();
        WellConverter wellConverter = new WellConverter(run, experiment);
        for (Well well : sortedWells) {
            writer.startNode(WELL_TAG);
            context.convertAnother(well, wellConverter);
            writer.endNode();
        }

        // Closes the wells node opened above, so every well element sits inside it.
        writer.endNode();
    }

    /** {@inheritDoc} */
    @Override
    public Run unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        // Starts from an empty Run and fills each property through ModifyUtil, turning any
        // IllegalEditException into a ConversionException that names the field.
        Run run = new Run();

        reader.moveDown();
        // Assertions run only with the JVM's -ea flag; without it a node out of place is not
        // detected here and is parsed as whatever field this position expects.
        assert reader.getNodeName().equals(NAME_TAG);
        EditableStringBeed name = (EditableStringBeed) context.convertAnother(null, EditableStringBeed.class, editableStringBeedConverter);
        try {
            ModifyUtil.changeName(run, name.get());
        } catch (IllegalEditException exc) {
            throw new ConversionException(ConversionMessages.message("name", "run"), exc);
        }
        reader.moveUp();

        reader.moveDown();
        assert reader.getNodeName().equals(NB_ROWS_TAG);
        try {
            // Long.valueOf rejects an empty or non-numeric value with NumberFormatException, which
            // is reported as a ConversionException; for example "12" gives 12 rows, while "12x"
            // fails.
            long nbRows = Long.valueOf(reader.getValue());
            run.setNumberOfRows(nbRows);
        } catch (NumberFormatException exc) {
            throw new ConversionException(ConversionMessages.message("number of rows", "run"), exc);
        }
        reader.moveUp();

        reader.moveDown();
        assert reader.getNodeName().equals(NB_COLUMNS_TAG);
        try {
            long nbRows = Long.valueOf(reader.getValue());
            run.setNumberOfColumns(nbRows);
        } catch (NumberFormatException exc) {
            throw new ConversionException(ConversionMessages.message("number of columns", "run"), exc);
        }
        reader.moveUp();

        reader.moveDown();
        assert reader.getNodeName().equals(RUN_TYPE_TAG);
        EditableEnumBeed<RunType> runType = (EditableEnumBeed<RunType>) context.convertAnother(null, EditableEnumBeed.class, runTypeConverter);
        try {
            ModifyUtil.changeRunType(run, runType.get());
        } catch (IllegalEditException exc) {
            throw new ConversionException(ConversionMessages.message("run type", "run"), exc);
        }
        reader.moveUp();

        reader.moveDown();
        assert reader.getNodeName().equals(DATE_TAG);
        EditableDateBeed date = (EditableDateBeed) context.convertAnother(null, EditableDateBeed.class, editableDateBeedConverter);
        try {
            ModifyUtil.changeDate(run, date.get());
        } catch (IllegalEditException exc) {
            throw new ConversionException(ConversionMessages.message("date", "run"), exc);
        }
        reader.moveUp();

        // This moveDown enters either the machine node or, when no machine was written, the wells
        // node; hasMachine records which one it was.
        reader.moveDown();
        boolean hasMachine = false;
        if (MACHINE_TAG.equals(reader.getNodeName())) {
            hasMachine = true;
            Machine machine = (Machine) context.convertAnother(null, Machine.class, new MachineConverter());
            try {
                ModifyUtil.changeMachine(run, machine);
            } catch (IllegalEditException exc) {
                throw new ConversionException(ConversionMessages.message("machine", "run"), exc);
            }
            reader.moveUp();
        }

        // After a machine the reader was moved back up, so it must step down once more to reach
        // the wells node; without a machine it is already there, and moving down again would enter
        // the first well instead.
        if (hasMachine) {
            reader.moveDown();
        }

        assert reader.getNodeName().equals(WELLS_TAG);
        WellConverter wellConverter = new WellConverter(run, experiment);
        // Each child of the wells node is one well; the converter was built with this run, and the
        // value convertAnother returns is not stored here.
        while (reader.hasMoreChildren()) {
            reader.moveDown();
            context.convertAnother(null, Well.class, wellConverter);
            reader.moveUp();
        }
        // Leaves the wells node, balancing the moveDown that entered it on either path above.
        reader.moveUp();

        return run;
    }

}
