/*
 * Converts a Target to and from a fixed sequence of XStream child nodes, one per field, with each
 * value written or read through the string, long or double beed converters inherited from
 * AbstractConverter. marshal writes name, official gene symbol, Entrez gene id, forward and
 * reverse primer, probe1, probe2, amplicon, company, order number, RT primer db id, then the
 * amplification efficiency and its standard error. unmarshal creates a fresh Target and walks the
 * children in that same order, copying each value in through ModifyUtil or AEUtil and wrapping any
 * IllegalEditException in a ConversionException. Reading is positional, so the write order in
 * marshal and the read order in unmarshal must stay in step.
 */
package be.altara.biogazelle.qbaseplus.xstream.converters;

import be.altara.biogazelle.qbaseplus.semantics.Target;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.AEUtil;
import be.altara.biogazelle.qbaseplus.semantics.util.data.internal.ModifyUtil;
import be.altara.biogazelle.qbaseplus.xstream.ConversionMessages;

import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.expression.number.integer.long64.EditableLongBeed;
import org.beedraz.semantics_II.expression.number.real.double64.EditableDoubleBeed;
import org.beedraz.semantics_II.expression.string.EditableStringBeed;

/**
 * A converter for instances of Target.
 *
 */
public class TargetConverter extends AbstractConverter {

	/**
	 * @see com.thoughtworks.xstream.converters.ConverterMatcher#canConvert(java.lang.Class)
	 */
	@SuppressWarnings("unchecked") //$NON-NLS-1$
	@Override
	public boolean canConvert(Class clazz) {
		// Exact class equality, so subclasses of Target are not claimed by this converter.
		return clazz.equals(Target.class);
	}

	/**
	 * @see com.thoughtworks.xstream.converters.Converter#marshal(java.lang.Object, com.thoughtworks.xstream.io.HierarchicalStreamWriter, com.thoughtworks.xstream.converters.MarshallingContext)
	 */
	@Override
	public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
		// Each startNode is closed by endNode before the next one opens, so all values become
		// sibling children of the target element.
		Target target = (Target) value;
		writer.startNode(NAME_TAG);
		// The beed object itself is passed, and the inherited string beed converter writes its
		// value inside the open node.
		context.convertAnother(target.name, this.editableStringBeedConverter);
		writer.endNode();
		writer.startNode(OFFICIAL_GENE_SYMBOL_TAG);
		context.convertAnother(target.officalGeneSymbol, this.editableStringBeedConverter);
		writer.endNode();
		writer.startNode(ENTREZ_GENE_ID_TAG);
		context.convertAnother(target.entrezGeneId, this.editableLongBeedConverter);
		writer.endNode();
		writer.startNode(FORWARD_PRIMER_TAG);
		context.convertAnother(target.forwardPrimer, this.editableStringBeedConverter);
		writer.endNode();
		writer.startNode(REVERSE_PRIMER_TAG);
		context.convertAnother(target.reversePrimer, this.editableStringBeedConverter);
		writer.endNode();
		writer.startNode(PROBE1_TAG);
		context.convertAnother(target.probe1, this.editableStringBeedConverter);
		writer.endNode();
		writer.startNode(PROBE2_TAG);
		context.convertAnother(target.probe2, this.editableStringBeedConverter);
		writer.endNode();
		writer.startNode(AMPLICON_TAG);
		context.convertAnother(target.amplicon, this.editableStringBeedConverter);
		writer.endNode();
		writer.startNode(COMPANY_TAG);
		context.convertAnother(target.company, this.editableStringBeedConverter);
		writer.endNode();
		writer.startNode(ORDER_NUMBER_TAG);
		context.convertAnother(target.orderNumber, this.editableStringBeedConverter);
		writer.endNode();
		writer.startNode(RT_PRIMER_DB_ID_TAG);
		context.convertAnother(target.rtPrimerDbId, this.editableLongBeedConverter);
		writer.endNode();
		writer.startNode(AMPLIFICATION_EFFICIENCY_TAG);
		// The efficiency is held in editableAe as an actual and error pair and is split here into
		// two sibling nodes, actual first; no choice node is ever written.
		context.convertAnother(target.editableAe.getActual(), this.editableDoubleBeedConverter);
		writer.endNode();
		writer.startNode(STANDARD_ERROR_AMPLIFICATION_EFFICIENCY_TAG);
		context.convertAnother(target.editableAe.getError(), this.editableDoubleBeedConverter);
		writer.endNode();
	}

	/**
	 * @see com.thoughtworks.xstream.converters.Converter#unmarshal(com.thoughtworks.xstream.io.HierarchicalStreamReader, com.thoughtworks.xstream.converters.UnmarshallingContext)
	 */
	@SuppressWarnings("unchecked") //$NON-NLS-1$
	@Override
	public Target unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		// The Target starts empty, and each field is applied through a change call rather than by
		// replacing its beed.
		Target target = new Target();

		// moveDown enters the next child in document order. The tag check is an assert, so with
		// assertions disabled whatever node sits in this position is read as the name.
		reader.moveDown();
		assert reader.getNodeName().equals(NAME_TAG);
		// A null parent with an explicit converter yields a new EditableStringBeed; only its value
		// is copied into the target below.
		EditableStringBeed name = (EditableStringBeed) context.convertAnother(null, EditableStringBeed.class, this.editableStringBeedConverter);
		try {
			ModifyUtil.changeName(target, name.get());
		}
		catch (IllegalEditException exc) {
			// The message names the field and the owner, and the original exception is kept as the
			// cause.
			throw new ConversionException(ConversionMessages.message("name", "target"), exc);
		}
		// Returning to the target element is required so the next moveDown reaches the following
		// sibling instead of a grandchild.
		reader.moveUp();

		reader.moveDown();
		assert reader.getNodeName().equals(OFFICIAL_GENE_SYMBOL_TAG);
		EditableStringBeed officalGeneSymbol = (EditableStringBeed) context.convertAnother(null, EditableStringBeed.class, this.editableStringBeedConverter);
		try {
			ModifyUtil.changeOfficalGeneSymbol(target, officalGeneSymbol.get());
		}
		catch (IllegalEditException exc) {
			throw new ConversionException(ConversionMessages.message("official gene symbol", "target"), exc);
		}
		reader.moveUp();

		reader.moveDown();
		assert reader.getNodeName().equals(ENTREZ_GENE_ID_TAG);
		// The Entrez gene id uses the long converter, matching the editableLongBeedConverter used
		// in marshal.
		EditableLongBeed entrezGeneId = (EditableLongBeed) context.convertAnother(null, EditableLongBeed.class, this.editableLongBeedConverter);
		try {
			ModifyUtil.changeEntrezGeneId(target, entrezGeneId.get());
		}
		catch (IllegalEditException exc) {
			throw new ConversionException(ConversionMessages.message("entrez gene id", "target"), exc);
		}
		reader.moveUp();

		reader.moveDown();
		assert reader.getNodeName().equals(FORWARD_PRIMER_TAG);
		EditableStringBeed forwardPrimer = (EditableStringBeed) context.convertAnother(null, EditableStringBeed.class, this.editableStringBeedConverter);
		try {
			ModifyUtil.changeForwardPrimer(target, forwardPrimer.get());
		}
		catch (IllegalEditException exc) {
			throw new ConversionException(ConversionMessages.message("forward primer", "target"), exc);
		}
		reader.moveUp();

		reader.moveDown();
		assert reader.getNodeName().equals(REVERSE_PRIMER_TAG);
		EditableStringBeed reversePrimer = (EditableStringBeed) context.convertAnother(null, EditableStringBeed.class, this.editableStringBeedConverter);
		try {
			ModifyUtil.changeReversePrimer(target, reversePrimer.get());
		}
		catch (IllegalEditException exc) {
			throw new ConversionException(ConversionMessages.message("reverse primer", "target"), exc);
		}
		reader.moveUp();

		reader.moveDown();
		assert reader.getNodeName().equals(PROBE1_TAG);
		EditableStringBeed probe1 = (EditableStringBeed) context.convertAnother(null, EditableStringBeed.class, this.editableStringBeedConverter);
		try {
			ModifyUtil.changeProbe1(target, probe1.get());
		}
		catch (IllegalEditException exc) {
			throw new ConversionException(ConversionMessages.message("probe1", "target"), exc);
		}
		reader.moveUp();

		reader.moveDown();
		assert reader.getNodeName().equals(PROBE2_TAG);
		EditableStringBeed probe2 = (EditableStringBeed) context.convertAnother(null, EditableStringBeed.class, this.editableStringBeedConverter);
		try {
			ModifyUtil.changeProbe2(target, probe2.get());
		}
		catch (IllegalEditException exc) {
			throw new ConversionException(ConversionMessages.message("probe2", "target"), exc);
		}
		reader.moveUp();

		reader.moveDown();
		assert reader.getNodeName().equals(AMPLICON_TAG);
		EditableStringBeed amplicon = (EditableStringBeed) context.convertAnother(null, EditableStringBeed.class, this.editableStringBeedConverter);
		try {
			ModifyUtil.changeAmplicon(target, amplicon.get());
		}
		catch (IllegalEditException exc) {
			throw new ConversionException(ConversionMessages.message("amplicon", "target"), exc);
		}
		reader.moveUp();

		reader.moveDown();
		assert reader.getNodeName().equals(COMPANY_TAG);
		EditableStringBeed company = (EditableStringBeed) context.convertAnother(null, EditableStringBeed.class, this.editableStringBeedConverter);
		try {
			ModifyUtil.changeCompany(target, company.get());
		}
		catch (IllegalEditException exc) {
			throw new ConversionException(ConversionMessages.message("company", "target"), exc);
		}
		reader.moveUp();

		reader.moveDown();
		assert reader.getNodeName().equals(ORDER_NUMBER_TAG);
		EditableStringBeed orderNumber = (EditableStringBeed) context.convertAnother(null, EditableStringBeed.class, this.editableStringBeedConverter);
		try {
			ModifyUtil.changeOrderNumber(target, orderNumber.get());
		}
		catch (IllegalEditException exc) {
			throw new ConversionException(ConversionMessages.message("order number", "target"), exc);
		}
		reader.moveUp();

		reader.moveDown();
		assert reader.getNodeName().equals(RT_PRIMER_DB_ID_TAG);
		// Like the Entrez gene id, this identifier is a long value, so both sides use the long
		// beed converter.
		EditableLongBeed rtPrimerDbId = (EditableLongBeed) context.convertAnother(null, EditableLongBeed.class, this.editableLongBeedConverter);
		try {
			ModifyUtil.changeRtPrimerDbId(target, rtPrimerDbId.get());
		}
		catch (IllegalEditException exc) {
			throw new ConversionException(ConversionMessages.message("rt primer db id", "target"), exc);
		}
		reader.moveUp();

		reader.moveDown();
		// An optional amplificationEfficiencyChoice node may precede the efficiency and is skipped
		// unread by stepping up and down to the next sibling. For children rtPrimerDbId,
		// amplificationEfficiencyChoice, amplificationEfficiency the choice node is passed over,
		// while output from marshal has no such node and skips this branch.
		if (reader.getNodeName().equals(AMPLIFICATION_EFFICIENCY_CHOICE_TAG)) {
			reader.moveUp();
			reader.moveDown();
		}
		assert reader.getNodeName().equals(AMPLIFICATION_EFFICIENCY_TAG);
		EditableDoubleBeed amplificationEfficiency = (EditableDoubleBeed) context.convertAnother(null, EditableDoubleBeed.class, this.editableDoubleBeedConverter);
		try {
			// The actual value and its standard error are set through two separate AEUtil calls,
			// in the same order that marshal writes them.
			AEUtil.changeAmplificationEfficiency(target, amplificationEfficiency.get());
		}
		catch (IllegalEditException exc) {
			throw new ConversionException(ConversionMessages.message("amplification efficiency", "target"), exc);
		}
		// Leaves the efficiency node, so the next moveDown lands on its standard error sibling.
		reader.moveUp();
		reader.moveDown();
		assert reader.getNodeName().equals(STANDARD_ERROR_AMPLIFICATION_EFFICIENCY_TAG);
		EditableDoubleBeed standardErrorAmplificationEfficiency = (EditableDoubleBeed) context.convertAnother(null, EditableDoubleBeed.class, this.editableDoubleBeedConverter);
		try {
			AEUtil.changeStandardErrorAmplificationEfficiency(target, standardErrorAmplificationEfficiency.get());
		}
		catch (IllegalEditException exc) {
			throw new ConversionException(ConversionMessages.message("standard error of the amplification efficiency", "target"), exc);
		}
		reader.moveUp();

		// Thirteen children, plus the optional choice node, have been consumed at this point; any
		// further children of the target element are not read here.
		return target;
	}

	/**
	 * Tag names are shared by marshal and unmarshal and form the stored format, so renaming one
	 * makes existing documents unreadable.
	 */
	private static final String NAME_TAG = "name"; //$NON-NLS-1$
	/**
	 * The tag text is spelled as the officalGeneSymbol field, and stored documents depend on that
	 * exact string.
	 */
	private static final String OFFICIAL_GENE_SYMBOL_TAG = "officalGeneSymbol"; //$NON-NLS-1$
	private static final String ENTREZ_GENE_ID_TAG = "entrezGeneId"; //$NON-NLS-1$
	private static final String FORWARD_PRIMER_TAG = "forwardPrimer"; //$NON-NLS-1$
	private static final String REVERSE_PRIMER_TAG = "reversePrimer"; //$NON-NLS-1$
	private static final String PROBE1_TAG = "probe1"; //$NON-NLS-1$	
	private static final String PROBE2_TAG = "probe2"; //$NON-NLS-1$
	private static final String AMPLICON_TAG = "amplicon"; //$NON-NLS-1$
	private static final String COMPANY_TAG = "company"; //$NON-NLS-1$
	private static final String ORDER_NUMBER_TAG = "orderNumber"; //$NON-NLS-1$
	private static final String RT_PRIMER_DB_ID_TAG = "rtPrimerDbId"; //$NON-NLS-1$
	/**
	 * Only checked for when reading; marshal never writes this tag.
	 */
	private static final String AMPLIFICATION_EFFICIENCY_CHOICE_TAG = "amplificationEfficiencyChoice"; //$NON-NLS-1$
	private static final String AMPLIFICATION_EFFICIENCY_TAG = "amplificationEfficiency"; //$NON-NLS-1$
	private static final String STANDARD_ERROR_AMPLIFICATION_EFFICIENCY_TAG = "standardErrorAmplificationEfficiency"; //$NON-NLS-1$

}
