/*
 * Base SWT form for export pages. It is a three-column grid with, in order, a caption, a data
 * selector built by the subclass, a spacer, an optional subclass row, the export file name row
 * with its Browse button, and another optional subclass row. The constructor runs in a fixed
 * order: it builds the layout and widgets, then lets the subclass fill its selector, then connects
 * the Browse button to doBrowseButtonClick. Because these hooks run inside the superclass
 * constructor, a subclass field they assign would be overwritten by any initializer of its own.
 * getFileName and addListener expose the file name text to the wizard page.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.export.wizard;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * An extension point to choose to which experiment you want to export the data, including a file name for
 * the export file.
 *
 */
public abstract class DefaultExportComposite  extends Composite {

    // ============================================================
	//
	// Instance Variables
	//
    // ============================================================
	private Composite mainComposite = null;
	
	private Label selectDataLabel;

	private Text exportFileNameText;
	private CLabel exportFileNameLabel;
	private Button browseButton;
	
	private Label spacerLabel1;

	
    // ============================================================
	//
	// Constructor
	//
    // ============================================================

    /**
     * Constructor.
     */
    public DefaultExportComposite(final Composite parent, final int style) {
        super(parent, style);
        // initializeTree fills the widget that createTree made inside initializeComposite, and
        // initializeBrowseButton needs the button created there, so this order must be kept.
        initializeComposite();
        initializeTree();
        initializeBrowseButton();

    }

    // ============================================================
	//
	// Instance Methods
	//
    // ============================================================

    /*
     * Public methods
     */
    
    /**
     * Return the filename of the export file.
     *
     * @return The file name as written in the text field.
     */
    public final String getFileName() {
        // Returns the text exactly as typed, an empty string when blank; pages test for "" to
        // decide whether a file was given.
        return exportFileNameText.getText();
    }

    protected void setExportFileNameText(final String name) {
    	exportFileNameText.setText(name);
    }

    protected abstract void doBrowseButtonClick();
    
    private void initializeBrowseButton() {
        // Both ordinary and default selection events open the subclass's browse action.
        browseButton.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(final SelectionEvent arg0) {
				doBrowseButtonClick();
			}
			
			@Override
			public void widgetDefaultSelected(final SelectionEvent arg0) {
				doBrowseButtonClick();
			}
		});
    }
    
    protected abstract void initializeTree();
	
	/*
	 * Private methods
	 */
	private void initializeComposite() {
		// FillLayout makes the single inner grid composite fill this whole control.
		final FillLayout thisFillLayout = new FillLayout();
        this.setLayout(thisFillLayout);
        
        this.createMainComposite();
        
        // Sets an initial size of 450 by 400 pixels; a layout in the parent may still resize it.
        this.setSize(new Point(450, 400));
	}
	
	
    private final void createMainComposite() {
        
        // Keeps the Browse button at the right end of its cell, 80 pixels wide.
        final GridData exportFileNameButtonGridData = new GridData();
        exportFileNameButtonGridData.horizontalAlignment = GridData.END;
        exportFileNameButtonGridData.widthHint = 80;
        
        // The file name field asks for 250 pixels but takes any extra horizontal space.
        final GridData exportFileNameGridData = new GridData();
        exportFileNameGridData.widthHint = 250;
        exportFileNameGridData.horizontalAlignment = GridData.FILL;
        exportFileNameGridData.grabExcessHorizontalSpace = true;
        
        mainComposite = new Composite(this, SWT.NONE);
        final GridLayout thisGridLayout = new GridLayout();
        // Three columns fit the label, text field and button of the file name row; full-width
        // widgets span all three.
        thisGridLayout.numColumns = 3;
        mainComposite.setLayout(thisGridLayout);
        
        final GridData numberOfColumnsGridData = new GridData();
        numberOfColumnsGridData.grabExcessHorizontalSpace = true;
        numberOfColumnsGridData.horizontalAlignment = GridData.FILL;

        selectDataLabel = new Label(mainComposite, SWT.NONE);
        // Called during construction, before subclass field initializers have run, so overrides
        // must not depend on instance state.
        selectDataLabel.setText(getSelectDataText());
        selectDataLabel.setLayoutData(this.createLabelGridData());
        
        createTree(mainComposite);
        
        spacerLabel1 = new Label(mainComposite, SWT.NONE);
        spacerLabel1.setText("");
        spacerLabel1.setLayoutData(this.createLabelGridData());

        // Lets subclasses put widgets between the selector and the file name row; they should fill
        // whole three-cell rows to keep later rows aligned.
        createCompositeBefore(mainComposite);
        
        exportFileNameLabel = new CLabel(mainComposite, SWT.NONE);
        exportFileNameLabel.setText("Export File : ");
        
        exportFileNameText = new Text(mainComposite, SWT.BORDER);
        exportFileNameText.setLayoutData(exportFileNameGridData);

        browseButton = new Button(mainComposite, SWT.NONE);
        browseButton.setText("Browse");
        
        browseButton.setLayoutData(exportFileNameButtonGridData);
        
        // The same hook point after the file name row.
        createCompositeAfter(mainComposite);
    }
	
	
    private GridData createLabelGridData() {
        final GridData result = new GridData();
        // Spanning three columns puts the label on a row of its own.
        result.horizontalSpan = 3;
        result.horizontalAlignment = GridData.FILL;
        result.grabExcessHorizontalSpace = true;

        return result;
    }

    protected abstract String getSelectDataText();
    
    protected abstract void createTree(final Composite mainComposite);
    
    protected void createCompositeBefore(final Composite mainComposite) {
    	
    	
    }

    protected void createCompositeAfter(final Composite mainComposite) {
    	
    	
    }
	
	public void addListener(final Listener listener) {
		// Modify fires on every change, including text set by setExportFileNameText after a
		// browse, so the page re-checks its status each time.
		exportFileNameText.addListener(SWT.Modify, listener);
		
	}

}
