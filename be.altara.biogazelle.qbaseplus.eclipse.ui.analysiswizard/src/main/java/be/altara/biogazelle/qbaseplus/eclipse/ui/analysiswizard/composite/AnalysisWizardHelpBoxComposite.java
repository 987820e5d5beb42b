/*
 * Shows an information icon beside a read-only, wrapping, scrollable text area whose height is
 * fixed at four text lines. setHelpContent replaces the text.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class AnalysisWizardHelpBoxComposite extends Composite {

	private static final int ROWS_OF_HELP_CONTENT = 4;
	private Text helpContent;
	
	/**
	 * Initialised before the constructor body runs, so it needs a current display. A system image
	 * belongs to the display, not to this composite.
	 */
	private final Image IMAGE_INFO = getSWTImage(SWT.ICON_INFORMATION);
	
	public AnalysisWizardHelpBoxComposite(Composite parent, int style){
		super(parent, style);
		createHelpBox();
	}
	
	private void createHelpBox() {
		Composite panel = new Composite(this, SWT.NONE);
		GridLayout mainLayout = new GridLayout(1,false );
		mainLayout.marginLeft = 0;
		panel.setLayout(mainLayout);
		Composite helpContentComposite = new Composite(panel, SWT.NONE);
		GridData helpContentgd =new GridData(SWT.FILL, SWT.BOTTOM, true, true);
		helpContentComposite.setLayoutData(helpContentgd);
		GridLayout helpContentLayout = new GridLayout(2, false); 
		helpContentLayout.marginRight = 5;
		helpContentComposite.setLayout(helpContentLayout);
		
		Label helpImage = new Label(helpContentComposite, SWT.NONE);
		helpImage.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		helpImage.setImage(IMAGE_INFO);

		helpContent = new Text(helpContentComposite, SWT.LEFT | SWT.MULTI | SWT.V_SCROLL | SWT.WRAP );
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		helpContent.setLayoutData(gd);
		// Together with SWT.WRAP, this width makes long help text wrap into the four visible rows.
		gd.widthHint = 300;
		helpContent.setEditable(false);
		// Matches the composite's background so the text area reads like a label.
		helpContent.setBackground(getBackground());
		
		setRowsOfHelpContent(gd);
	}

	/**
	 * Height is rows times the font's line height; for example, a 15-pixel line gives 60 pixels.
	 * The GC is disposed in finally even if measuring fails.
	 */
	private void setRowsOfHelpContent(GridData gd) {
		GC gc = new GC( helpContent );
		try
		{
			gc.setFont( helpContent.getFont() );
			gd.heightHint = ROWS_OF_HELP_CONTENT * gc.getFontMetrics().getHeight();
		}
		finally
		{
			gc.dispose();
		}
	}

	public void setHelpContent(String content){
		helpContent.setText(content);
	}
	
	/**
	 * Called on the UI thread, so syncExec runs the runnable at once. The one-element array
	 * carries the image out of the anonymous class.
	 */
	private Image getSWTImage(int imageID) {
		Display display = Display.getCurrent();
		final Image[] result = new Image[1];
		final int finalImageID = imageID;
		display.syncExec(new Runnable() {
			public void run() {
				result[0] = display.getSystemImage(finalImageID);
			}
		});
		return result[0];
	}
}
