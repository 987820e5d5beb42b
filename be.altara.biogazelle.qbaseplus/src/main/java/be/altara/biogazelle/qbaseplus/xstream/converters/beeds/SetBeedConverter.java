package be.altara.biogazelle.qbaseplus.xstream.converters.beeds;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import org.beedraz.semantics_II.bean.BeanBeed;
import org.beedraz.semantics_II.expression.collection.set.SetBeed;
import org.beedraz.semantics_II.expression.collection.set.SetEvent;

/**
 * <p>
 * Converter to marshall many association beeds.
 * </p>
 * <p>
 * <b>WARNING</b> This converter only converts from java objects to xml.
 * Unmarshalling is not supported.
 * </p>
 */
public class SetBeedConverter<_Many_ extends BeanBeed> implements Converter {



    private final Class<_Many_> childClass;

    /**
     * The tag for the children, should not be null.
     * Subclasses can override <code>getChildTag()</code> to implement
     * tags dynamically, this method is called for every
     * child class to be converted.
     */
    private final String childTag;

    /**
     * Create a converter.
     * @param childClass The class of the children. It is also allowed to feed in a subclass.
     * @param childTag The tag for the children.
     */
    public SetBeedConverter(Class<_Many_> childClass,
            String childTag) {
        this.childClass = childClass;
        this.childTag = childTag;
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

    public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
        // Each element is written under getChildTag() using XStream's default conversion; no child
        // converter can be supplied here.
        SetBeed<_Many_, SetEvent<_Many_>> p = (SetBeed<_Many_, SetEvent<_Many_>>)source;
        for (_Many_ c : p.get()) {
            writer.startNode(getChildTag());
            context.convertAnother(c);
            writer.endNode();
        }
    }

    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        // This converter only writes; any attempt to read a SetBeed through it fails at once with
        // IllegalArgumentException rather than ConversionException.
        throw new IllegalArgumentException("Method not supported");
    }

    public boolean canConvert(final Class clazz) {
        // Claims SetBeed and every subclass for both directions, so reading such a type through
        // this converter always throws.
        return SetBeed.class.isAssignableFrom(clazz);
    }

}
