package be.altara.biogazelle.qbaseplus.xstream.converters.beeds;

import be.altara.biogazelle.qbaseplus.xstream.ConversionMessages;

import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import org.beedraz.semantics_II.EditStateException;
import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.bean.BeanBeed;
import org.beedraz.semantics_II.expression.association.set.BidirToManyBeed;
import org.beedraz.semantics_II.expression.association.set.BidirToOneEdit;
import org.beedraz.semantics_II.expression.association.set.EditableBidirToOneBeed;

/**
 * Converter to marshall bidirectional many association beeds
 * and unmarshall them to expression objects.
 *
 */
public class BidirToManyBeedConverter<_One_ extends BeanBeed, _Many_ extends BeanBeed>
        implements Converter {

    /**
     * The beed acting as parent of this.
     */
    private final _One_ parent;


    /**
     * Class handed to XStream for each child on unmarshal; a subclass of the declared child type
     * may be given.
     */
    private final Class<_Many_> childClass;

    /**
     * The tag for the children, should not be null.
     * Subclasses can override <code>getChildTag()</code> to implement
     * tags dynamically, this method is called for every
     * child class to be converted.
     */
    private final String childTag;

    /**
     * Converter for the children or null meaning that the default XStream
     * converter will be used.
     */
    private final Converter childConverter;

    /**
     * Create a converter without a an associated converter for the children.
     * The default XStream converter will be used to convert the children.
     * @param parent The beed that is the parent of this.
     * @param childClass The class of the children. It is also allowed to feed in a subclass.
     * @param childTag The tag for the children.
     */
    public BidirToManyBeedConverter(_One_ parent, Class<_Many_> childClass, String childTag) {
        // A null child converter makes both marshal and unmarshal fall back to XStream's default
        // conversion for every child.
        this(parent, childClass, childTag, null);
    }

    /**
     * Create a converter.
     * It is allowed to set the converter argument to null, the default XStream
     * converter will be used in this case.
     * @param parent The beed that is the parent of this.
     * @param childClass The class of the children. It is also allowed to feed in a subclass.
     * @param childTag The tag for the children.
     * @param childConverter The converter for the children or null.
     */
    public BidirToManyBeedConverter(_One_ parent, Class<_Many_> childClass,
            String childTag, Converter childConverter) {
        this.parent = parent;
        this.childClass = childClass;
        this.childTag = childTag;
        this.childConverter = childConverter;
    }

    /**
     * @return The beed that is the parent of this.
     */
    public _One_ getParent() {
        return this.parent;
    }

    /**
     * @return The class of the children.
     */
    public Class<_Many_> getChildClass() {
        return this.childClass;
    }

    /**
     * @return The tag for the children.
     */
    public String getChildTag() {
        return this.childTag;
    }

    /**
     * The converter to use to marshall and unmartshall the children.
     * May be null, in this case, the default XStream converter will be used.
     */
    public Converter getChildConverter() {
        return this.childConverter;
    }

    // @Pre-conditions
    //   clazz != null
    public boolean canConvert(final Class clazz) {
        // Accepts BidirToManyBeed and every subclass; the parent and child class fixed at
        // construction are not checked against the object.
        return BidirToManyBeed.class.isAssignableFrom(clazz);
    }

    public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
        // Each child becomes one element named by getChildTag(); an empty set writes no child
        // elements at all.
        BidirToManyBeed<_One_, _Many_> p = (BidirToManyBeed<_One_, _Many_>)source;
        for (_Many_ c : p.get()) {
            writer.startNode(getChildTag());
            if (this.getChildConverter() != null) {
                context.convertAnother(c, this.getChildConverter());
            }
            else {
                context.convertAnother(c);
            }
            writer.endNode();
        }
    }

    // @Post-conditions
    //   result != null
    public BidirToManyBeed<_One_, _Many_> unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        // The parent comes from this converter, not from the stream, so every set read by one
        // instance belongs to the same parent.
        BidirToManyBeed<_One_, _Many_> result = new BidirToManyBeed<_One_, _Many_>(this.getParent());
        while (reader.hasMoreChildren()) {
            reader.moveDown();
            // Checked only with assertions enabled; otherwise an element with another name is
            // still read as getChildClass().
            assert reader.getNodeName().equals(this.getChildTag());

            _Many_ c;
            Object o;
            if (getChildConverter() != null) {
                // Passing null as the current object makes XStream build a new child instance.
                o = context.convertAnother(null, this.getChildClass(), this.getChildConverter());
            }
            else {
                o = context.convertAnother(null, this.getChildClass());
            }
            try {
                c = (_Many_)o;
                // The child is not added to result directly; attaching it through its own to-one
                // side is what fills the set.
                addChild(result, c);
            }
            catch (EditStateException e) {
                // The edit is new and has not been performed yet, so an edit-state error is not
                // expected here.
                assert false : "Shouldn't happen";
            }
            catch (IllegalEditException e) {
                // One rejected child aborts the whole unmarshal.
                throw new ConversionException(ConversionMessages.message("children", "BidirToManyBeed"));
            }
            // Every moveDown needs a matching moveUp so the reader is back at the set's level
            // before hasMoreChildren is asked again.
            reader.moveUp();
        }
        return result;
    }


    /**
     * Links a child to parent by editing the child's side of the bidirectional association; the
     * goal must be set before perform.
     */
    private void addChild(BidirToManyBeed<_One_, _Many_> parent, _Many_ child) throws EditStateException, IllegalEditException  {
        // Create the beed for the child's association
        EditableBidirToOneBeed<_One_, _Many_> editableBeed = new EditableBidirToOneBeed<_One_, _Many_>(child);
        // Create the edit for the child's association
        BidirToOneEdit<_One_, _Many_> projectEdit = new BidirToOneEdit<_One_, _Many_>(editableBeed);
        // Set the parent as goal of the child's association
        projectEdit.setGoal(parent);
        // perform the edit for the child's association
        projectEdit.perform();
    }

}
