package be.altara.biogazelle.qbaseplus.eclipse.ui.composites.target;

import java.util.ArrayList;
import java.util.Collection;

import org.beedraz.eclipse.ui.jface.EditableBeedControl;
import org.beedraz.eclipse.ui.jface.property.simple.integer.LongBeedText;
import org.beedraz.eclipse.ui.jface.property.simple.string.StringBeedText;
import org.beedraz.semantics_II.expression.number.integer.long64.EditableLongBeed;
import org.beedraz.semantics_II.expression.string.EditableStringBeed;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

/**
 * Composite to display general target properties.
 */
public class TargetPropertiesComposite extends Composite {

	/**
	 * default label width
	 */
	private static final int DEFAULT_LABEL_WIDTH = 120;
	/**
	 * default text width
	 */
	private static final int DEFAULT_TEXT_WIDTH = 150;

	// the target properties being edited

	private EditableStringBeed $targetName;

	private EditableStringBeed $officialGeneSymbol;

	private EditableLongBeed $entrezGeneId;

	// target name controls
	/**
	 * Label for target name
	 */
	private CLabel $targetNameLabel = null;
	/**
	 * Text property for target name
	 */
	private StringBeedText $targetNameText = null;

	// official gene symbol controls
	/**
	 * Label for Official Gene Symbol
	 */
	private CLabel $officialGeneSymbolLabel = null;
	/**
	 * Text property for Official Gene Symbol
	 */
	private StringBeedText $officialGeneSymbolText = null;

	// entrez Gene ID controls
	/**
	 * Label for Entrez Gene ID
	 */
	private CLabel $entrezGeneIdLabel = null;
	/**
	 * Text property for Entrez Gene ID
	 */
	private LongBeedText $entrezGeneIdText = null;

	// properties composite
	private Group $propertiesGroup = null;

	/**
	 * Creates a new <code>TargetPropertiesComposite</code>.
	 * @param parent (Composite) The parent composite.
	 * @param style (int) The style.
	 */
	public TargetPropertiesComposite(Composite parent, int style) {
		super(parent, style);

		// Layout
		GridData compositeGridData = new GridData();
		compositeGridData.horizontalSpan = 2;
		setLayoutData(compositeGridData);
		GridLayout gridLayout = new org.eclipse.swt.layout.GridLayout(2, false);
		// These offsets cancel GridLayout's default 5-pixel margin on the left, top and bottom.
		gridLayout.marginLeft = -5;
		gridLayout.marginTop = -5;
		gridLayout.marginBottom = -5;
		setLayout(gridLayout);

		GridData labelGridData = new GridData();
		// The labels get a 120-pixel preferred width so that the three label texts occupy the same
		// width.
		labelGridData.widthHint = DEFAULT_LABEL_WIDTH;
		GridData minimumTextGridData = new GridData();
		minimumTextGridData.widthHint = DEFAULT_TEXT_WIDTH;

		// Each text field gets its own GridData instance, all with the same 150-pixel width hint.
		GridData entrezGeneIdTextGridData = new GridData();
		entrezGeneIdTextGridData.widthHint = DEFAULT_TEXT_WIDTH;

		GridData officialGeneSymbolTextGridData = new GridData();
		officialGeneSymbolTextGridData.widthHint = DEFAULT_TEXT_WIDTH;

		GridData targetNameTextGridData = new GridData();
		targetNameTextGridData.widthHint = DEFAULT_TEXT_WIDTH;

		// internal group layout
		GridLayout groupLayout = new GridLayout();
		// Children are added as label then text, so each pair fills one row of this two-column
		// grid. Adding or reordering controls must keep that pairing.
		groupLayout.numColumns = 2;

		// Properties composite
		this.$propertiesGroup = new Group(this, SWT.NONE);
		this.$propertiesGroup.setText("Properties");
		this.$propertiesGroup.setLayout(groupLayout);

		// target name
		this.$targetNameLabel = new CLabel(this.$propertiesGroup, SWT.NONE);
		this.$targetNameLabel.setText("Target Name :");
		this.$targetNameLabel.setLayoutData(labelGridData);
		this.$targetNameText = new StringBeedText(this.$propertiesGroup);
		this.$targetNameText.setLayoutData(targetNameTextGridData);

		// official gene symbol
		this.$officialGeneSymbolLabel = new CLabel(this.$propertiesGroup, SWT.NONE);
		this.$officialGeneSymbolLabel.setText("Official Gene Symbol :");
		this.$officialGeneSymbolLabel.setLayoutData(new GridData(DEFAULT_LABEL_WIDTH, SWT.DEFAULT));
		this.$officialGeneSymbolText = new StringBeedText(this.$propertiesGroup);
		this.$officialGeneSymbolText.setLayoutData(officialGeneSymbolTextGridData);

		// entrez gene ID
		this.$entrezGeneIdLabel = new CLabel(this.$propertiesGroup, SWT.NONE);
		this.$entrezGeneIdLabel.setText("Entrez Gene ID :");
		this.$entrezGeneIdLabel.setLayoutData(new GridData(DEFAULT_LABEL_WIDTH, SWT.DEFAULT));
		this.$entrezGeneIdText = new LongBeedText(this.$propertiesGroup);
		this.$entrezGeneIdText.setLayoutData(entrezGeneIdTextGridData);
	}

	/**
	 * Sets the name of the given target.
	 * @param targetName (EditableStringBeed) The name of the target.
	 */
	public final void setTargetName(EditableStringBeed targetName) {
		assert (this.$targetNameText != null);

		// Only a different beed instance rebinds. Null is passed on to setBeed, which unbinds the
		// text.
		if (this.$targetName != targetName) {
			this.$targetName = targetName;

			this.$targetNameText.setBeed(this.$targetName);
		}
	}

	/**
	 * Sets the official gene symbol of the given target.
	 * @param officialGeneSymbol The official gene symbol.
	 */
	public final void setOfficialGeneSymbolText(EditableStringBeed officialGeneSymbol) {
		assert (this.$officialGeneSymbolText != null);

		// The same identity rule applies as in setTargetName.
		if (this.$officialGeneSymbol != officialGeneSymbol) {
			this.$officialGeneSymbol = officialGeneSymbol;

			this.$officialGeneSymbolText.setBeed(this.$officialGeneSymbol);
		}
	}

	/**
	 * Sets the Entrez id of the given target.
	 * @param entrezGeneId (EditableLongBeed) The id for Entrez for the target.
	 */
	public void setEntrezGeneId(EditableLongBeed entrezGeneId) {
		assert (this.$entrezGeneIdText != null);

		if (this.$entrezGeneId != entrezGeneId) {
			this.$entrezGeneId = entrezGeneId;

			this.$entrezGeneIdText.setBeed(this.$entrezGeneId);
		}
	}

	/**
	 * Returns a new list in display order: name, gene symbol, Entrez id.
	 */
	public Collection<EditableBeedControl<?, ?, ?, Text>> getBeedControls() {
		Collection<EditableBeedControl<?, ?, ?, Text>> controls = new ArrayList<EditableBeedControl<?, ?, ?, Text>>();

		controls.add(this.$targetNameText);
		controls.add(this.$officialGeneSymbolText);
		controls.add(this.$entrezGeneIdText);

		return controls;
	}

}
