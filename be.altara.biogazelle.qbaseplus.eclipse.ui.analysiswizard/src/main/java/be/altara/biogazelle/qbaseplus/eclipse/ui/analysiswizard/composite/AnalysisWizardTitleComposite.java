/*
 * Shows a wizard heading in a read-only, bordered styled-text box whose first line is a large bold
 * title and whose second line is smaller normal text. The box is built in the constructor and
 * filled by setAnalysisWizardTitle, which creates the two fonts and registers their disposal with
 * the text widget.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public final class AnalysisWizardTitleComposite extends Composite {
	
	private static final int FONT_SIZE_TITLE_INFORMATION = 12;
	private static final int FONT_SIZE_TITLE = 18;
	
	private StyledText wizardTitle;
	
	// Track these so that they can be disposed off.
	private Font headerFont;
	private Font titleInformationFont;
	
	
	//---------
	// Methods
	//---------
	
	
	public AnalysisWizardTitleComposite(Composite parent, int style) {
		super(parent, style);
		createTitleComposite(parent);
	}
	
	private void createTitleComposite(Composite parent) {
		// Create layout.
		GridLayout layout = new GridLayout(1, false);
    	layout.marginWidth = 0;
    	layout.marginHeight = 0;
    	layout.verticalSpacing = 0;
    	layout.horizontalSpacing = 0;
    	layout.marginLeft = 0;
    	layout.marginRight = 0;
    	layout.marginBottom = 0;
    	layout.marginTop = 0;
    	
    	// The layout goes on this inner child, which holds the text widget.
    	Composite child = new Composite(this, SWT.NONE);
		child.setLayout(layout);		
		             
    	// Create title.
		wizardTitle = new StyledText(child, SWT.BORDER | SWT.READ_ONLY);
		// Not editable and disabled, so the heading cannot be typed in or focused.
		wizardTitle.setEditable(false);
		wizardTitle.setEnabled(false);    	
    	GridData textLayoutData = new GridData(SWT.FILL, SWT.TOP, true, true);    	
    	textLayoutData.heightHint = 60;
    	wizardTitle.setLayoutData(textLayoutData);
	}
	
	public void setAnalysisWizardTitle(String title, String titleInformation) {
		// Set text.
		wizardTitle.setText(title + "\n" + titleInformation);
		
		// Style the title.
		StyleRange headerStyleRange = new StyleRange();
		headerStyleRange.start = 0;
		headerStyleRange.length = title.length();
		FontData headerFontData = new FontData();
		headerFontData.setHeight(FONT_SIZE_TITLE);
		headerFontData.setStyle(SWT.BOLD);
		// Fonts are operating-system resources tied to the current display, so this must run on
		// the UI thread and the fonts must be disposed explicitly.
		headerFont = new Font(Display.getCurrent(), headerFontData);
		headerStyleRange.font = headerFont;
		wizardTitle.setStyleRange(headerStyleRange);
		
		// Style the title information.    	
		StyleRange titleInformationStyleRange = new StyleRange();        
		// The +1 skips the newline joining the two parts.
		titleInformationStyleRange.start = title.length() + 1;
		titleInformationStyleRange.length = titleInformation.length();
		FontData titleInformationFontData = new FontData();
		titleInformationFontData.setHeight(FONT_SIZE_TITLE_INFORMATION);
		titleInformationFontData.setStyle(SWT.NORMAL);
		titleInformationFont = new Font(Display.getCurrent(), titleInformationFontData);
		titleInformationStyleRange.font = titleInformationFont;
		wizardTitle.setStyleRange(titleInformationStyleRange);
		
		// Make sure the fonts get disposed.
		DisposeListener disposeListener = new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				headerFont.dispose();
				titleInformationFont.dispose();
			}};
			// The fonts are freed when the text widget is disposed, not when this composite is.
			wizardTitle.addDisposeListener(disposeListener);
	}
}
