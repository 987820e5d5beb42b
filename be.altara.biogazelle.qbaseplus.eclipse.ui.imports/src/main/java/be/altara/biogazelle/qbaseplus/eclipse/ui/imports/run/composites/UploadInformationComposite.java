/*
 * Form for the upload information of an import, laid out as a three-column grid: label, text
 * field, and then either a "(Required)" note or an empty filler label. Instrument type is the only
 * required field. Each edit to it reports to the RequiredFieldListener whether it is non-empty,
 * and isFormComplete applies the same test on demand. The UploadInformation getters return the raw
 * field text.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.imports.run.composites;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Composite to enter the upload information of an import. 
 */
public class UploadInformationComposite extends Composite implements UploadInformation {

	private Text textInstrumentSupplier;
	private Text textInstrumentType;
	private Text textSoftwareVersion;
	private Text textComment;
	
	/**
	 * Called on every edit of the instrument type, but not during construction, so the owner
	 * should query isFormComplete for the initial state.
	 */
	private final RequiredFieldListener requiredFieldListener;
	
	
	/**
	 * Create the composite
	 */
	public UploadInformationComposite(Composite parent, int style, RequiredFieldListener listener) {
		super(parent, style);
		this.requiredFieldListener = listener;
		// Three columns: a right-aligned label, a text field that takes the extra width, and a
		// note or filler cell.
		setLayout(new GridLayout(3, false));
		
		
		Label label = new Label(this, SWT.NONE);
		label.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false, 1, 1));
		label.setText("Instrument supplier");
		
		textInstrumentSupplier = new Text(this, SWT.BORDER);
		final GridData gd_textInstrumentSupplier = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		textInstrumentSupplier.setLayoutData(gd_textInstrumentSupplier);
		
		// Filler for the third column, so the next label starts a new row.
		createEmptySpaceLabel();
		
		Label labelInstrumentType = new Label(this, SWT.NONE);
		labelInstrumentType.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false, 1, 1));
		labelInstrumentType.setText("Instrument type");
		
		textInstrumentType = new Text(this, SWT.BORDER);
		final GridData gd_textInstrumentType = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		textInstrumentType.setLayoutData(gd_textInstrumentType);

		Label lblRequired = new Label(this, SWT.NONE);
		lblRequired.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
		lblRequired.setText("(Required)");
		
		Label labelSoftwareVersion = new Label(this, SWT.NONE);
		labelSoftwareVersion.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false, 1, 1));
		labelSoftwareVersion.setText("Software version");
		
		textSoftwareVersion = new Text(this, SWT.BORDER);
		final GridData gd_textSoftwareVersion = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		textSoftwareVersion.setLayoutData(gd_textSoftwareVersion);
		
		createEmptySpaceLabel();

		Label labelComment = new Label(this, SWT.NONE);
		labelComment.setLayoutData(new GridData(SWT.END, SWT.TOP, false, false, 1, 1));
		labelComment.setText("Comment");
		
		textComment = new Text(this, SWT.WRAP | SWT.MULTI | SWT.BORDER);
		final GridData gd_textComment = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		// The comment box takes the extra vertical space and asks for a height of 100 pixels.
		gd_textComment.heightHint = 100;
		textComment.setLayoutData(gd_textComment);
		
		createEmptySpaceLabel();
		
		// Only the instrument type is watched, because it is the only required field.
		textInstrumentType.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				handleInputOfRequiredFieldChanged();
			}
		});
	
		
	}

	private void handleInputOfRequiredFieldChanged() {
		// The text is not trimmed, so input made only of spaces counts as filled.
		requiredFieldListener.changed(!textInstrumentType.getText().isEmpty());
	}

	private Label createEmptySpaceLabel() {
		Label emptySpace = new Label(this, SWT.NONE);
		emptySpace.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false, 1, 1));
		emptySpace.setText("");
		return emptySpace;
	}

	@Override
	public String getInstrumentType() {
		return textInstrumentType.getText();
	}

	@Override
	public String getInstrumentSupplier() {
		return textInstrumentSupplier.getText();
	}

	@Override
	public String getSoftwareVersion() {
		return textSoftwareVersion.getText();
	}

	@Override
	public String getComment() {
		return textComment.getText();
	}
	
	/**
	 * Enables or disables only the four text fields; the labels are left as they are.
	 */
	public void setElementsInCompositeEnabled(boolean enabled) {
		textInstrumentSupplier.setEnabled(enabled);
		textInstrumentType.setEnabled(enabled);
		textSoftwareVersion.setEnabled(enabled);
		textComment.setEnabled(enabled);
	}
	public boolean isFormComplete() {
		// Same non-empty test as handleInputOfRequiredFieldChanged, so this agrees with the last
		// value sent to the listener.
		return !textInstrumentType.getText().isEmpty();
	}

	
	/**
	 * changed receives true when the instrument type field is non-empty.
	 */
	public interface RequiredFieldListener {
		void changed(boolean required);
	}


}
