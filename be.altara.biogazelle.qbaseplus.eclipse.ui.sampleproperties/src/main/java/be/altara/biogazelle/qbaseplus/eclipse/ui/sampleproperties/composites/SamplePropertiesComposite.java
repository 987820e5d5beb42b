/*
 * Builds the sample properties tab: a grid of the experiment's sample properties above a row
 * holding add, remove and rename buttons and a checkbox for default properties. Each button
 * handler changes the experiment through ExperimentUtils and then calls refreshTableViewer so the
 * grid shows the change. Copy and paste decisions go to the CopyPgrid and PastePgrid helpers,
 * which inspect the grid's cell selection and the clipboard. createControls must run before
 * canCopy, copyContentsToClipboard, pasteContentsFromClipboard or canPaste, because those
 * dereference samplePropertiesTableViewer, which starts as null.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.composites;

import be.altara.biogazelle.qbaseplus.eclipse.ui.composites.model.AbstractExperimentProviderEditorComposite;
import be.altara.biogazelle.qbaseplus.eclipse.ui.editors.model.BeedControlEditor;
import be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.dialog.ChangePropertyNameComboDialog;
import be.altara.biogazelle.qbaseplus.eclipse.ui.sampleproperties.grids.SamplePropertiesGrid;
import be.altara.biogazelle.qbaseplus.eclipse.ui.utils.ExperimentUtils;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.util.data.ExperimentUtil;
import be.altara.eclipse.ui.WorkbenchUtils;
import be.altara.grid.PGrid;

import java.util.Collection;

import org.beedraz.eclipse.ui.jface.dialogs.ComboDialog;
import org.beedraz.eclipse.ui.jface.dialogs.StringBeedDialog;
import org.beedraz.semantics_II.EditStateException;
import org.beedraz.semantics_II.IllegalEditException;
import org.beedraz.semantics_II.aggregate.AbstractAggregateBeed;
import org.beedraz.semantics_II.expression.string.EditableStringBeed;
import org.beedraz.semantics_II.expression.string.StringEdit;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * This class offers the graphical presentation of the tab sample properties
 * 
 */
public class SamplePropertiesComposite extends AbstractExperimentProviderEditorComposite{

  private static final String TITLE_ADD_PROPERTY = "Add property";
  private static final String LABEL_ADD_PROPERTY = "New property: ";

  private static final String TITLE_REMOVE_PROPERTY = "Remove property";
  private static final String TITLE_RENAME_PROPERTY = "Rename property";

  private static final String LABEL_REMOVE_PROPERTY = "Select property: ";
  private static final String LABEL_RENAME_PROPERTY = "Select property: ";
  private static final String LABEL_USER_INPUT = "Rename to: ";	  	

  // Buttons labels
  private static final String BUTTON_ADD_PROPERTY = "Add property";
  
  /** Label of the perspective checkbox for showing the default properties */
  private static final String CHECK_SHOW_DEFAULTPROPERTIES = "Show default properties";
  
  private static final String BUTTON_REMOVE_PROPERTY = "Remove property";
  private static final String BUTTON_RENAME_PROPERTY = "Rename property";

  /** The composite wherein the table lives */
  private Composite samplePropertiesTableComposite;

  /** The graphical representation of the table */
  private SamplePropertiesGrid samplePropertiesTableViewer = null;

  public SamplePropertiesComposite(Composite container, BeedControlEditor controlEditor, Experiment experiment ){
    super(container, controlEditor, experiment);
  }

  @Override
  public final void createControls() {	  
    
    // A default GridLayout has one column, so the table composite and the button composite stack
    // vertically in creation order.
    getComposite().setLayout(new GridLayout());

    // add the samplePropertiesTableComposite to put the sampleProperties table inside
    samplePropertiesTableComposite = new Composite(getComposite(), SWT.NONE);
    samplePropertiesTableComposite.setLayout(new FillLayout());
    // FILL_BOTH plus both grab flags let the table composite take all spare space; the button
    // composite gets no layout data and keeps its preferred size.
    GridData gridData = new GridData(GridData.FILL_BOTH);
    gridData.grabExcessVerticalSpace = true;
    gridData.grabExcessHorizontalSpace = true;
    samplePropertiesTableComposite.setLayoutData(gridData);

    // view the grid
    samplePropertiesTableViewer = new SamplePropertiesGrid(samplePropertiesTableComposite, getExperiment());

    // add a composite for the property buttons
    Composite addRemoveRenamePropertyButtonComposite = new Composite(getComposite(), SWT.NONE);
    // A default FillLayout is horizontal, so the three buttons and the checkbox share the row in
    // equal widths.
    addRemoveRenamePropertyButtonComposite.setLayout(new FillLayout());


    // button to add property
    Button addPropertyButton = new Button(addRemoveRenamePropertyButtonComposite, SWT.NONE);
    addPropertyButton.setText(BUTTON_ADD_PROPERTY);
    addPropertyButton.addSelectionListener(new SelectionAdapter() {
      /*
       * (non-Javadoc)
       * @see
       * org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse
       * .swt.events.SelectionEvent)
       */
      @Override
      public void widgetSelected(SelectionEvent e) {
        // accepts only non-empty names that are not yet used as a property
        EditableStringBeed editableStringBeed = 
          new EditableStringBeed(new AbstractAggregateBeed(){}){
            // The dialog's OK is governed by this check: null, empty and already used names are
            // refused, so adding can never create a duplicate property.
            @Override
            public boolean isAcceptable(String value) {
              if (value != null
                  && value.length() > 0
                  && ! (getExperiment().allSamplePropertyNames
                                       .get().contains(value)))
                return true;
              return false;
            }};
        // The beed is first set to the name from findUniquePropertyName, so the dialog opens
        // prefilled rather than empty.
        StringEdit stringEdit = new StringEdit(editableStringBeed);
        try {
          stringEdit.setGoal(ExperimentUtil.findUniquePropertyName(getExperiment()));
          stringEdit.perform();
        } catch (EditStateException exception) {
          // These exceptions are only reported through assertions; with assertions disabled they
          // are swallowed and the beed keeps its previous value.
          assert false : "Should not happen";
        } catch (IllegalEditException exception) {
          assert false : "Should not happen";
        }
        
        // The property is added and the grid refreshed only when the dialog closes with OK;
        // cancelling leaves the experiment untouched.
        if (StringBeedDialog.openDialog(WorkbenchUtils.shell(),
                                        TITLE_ADD_PROPERTY, LABEL_ADD_PROPERTY,
                                        editableStringBeed) == Window.OK)
        {
          ExperimentUtils.addSampleProperty(editableStringBeed.get(),
                                            getExperiment());
          samplePropertiesTableViewer.refreshTableViewer();
        }
      }
    });

    // button to remove property
    Button removePropertyButton = new Button(addRemoveRenamePropertyButtonComposite, SWT.NONE);
    removePropertyButton.setText(BUTTON_REMOVE_PROPERTY);
    removePropertyButton.addSelectionListener(new SelectionAdapter() {
      /*
       * (non-Javadoc)
       * @see
       * org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse
       * .swt.events.SelectionEvent)
       */
      @Override
      public void widgetSelected(SelectionEvent e) {
  	    // first retrieve a list of properties
        Collection<String> sampleProperties = getExperiment()
            .allSamplePropertyNames.get();

        // let the user select the property to remove
        String property = ComboDialog.openDialog(
            WorkbenchUtils.shell(), TITLE_REMOVE_PROPERTY,
            LABEL_REMOVE_PROPERTY, sampleProperties
                .toArray(new String[sampleProperties.size()]), true);

        // The name picked in the combo dialog goes straight to removeSampleProperty, and the grid
        // is refreshed afterwards so it no longer shows the removed property.
        ExperimentUtils.removeSampleProperty(property, getExperiment());

        samplePropertiesTableViewer.refreshTableViewer();
      }
    });

    // button to rename property
    Button renamePropertyButton = new Button(addRemoveRenamePropertyButtonComposite, SWT.NONE);
    renamePropertyButton.setText(BUTTON_RENAME_PROPERTY);
    renamePropertyButton.addSelectionListener(new SelectionAdapter() {
      /*
       * (non-Javadoc)
       * @see
       * org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse
       * .swt.events.SelectionEvent)
       */
      @Override
      public void widgetSelected(SelectionEvent e) {
        // first retrieve a list of properties
        Collection<String> sampleProperties = 
            getExperiment().allSamplePropertyNames.get();

        // The dialog returns a two element array; element 1 is passed as the first argument of
        // renameSampleProperty and element 0 as the second.
        String[] result = ChangePropertyNameComboDialog.openDialog(
                WorkbenchUtils.shell(), TITLE_RENAME_PROPERTY,
                LABEL_RENAME_PROPERTY, LABEL_USER_INPUT, sampleProperties
            .toArray(new String[sampleProperties.size()]));

        // A null result skips both the rename and the refresh.
        if (result != null) {
          ExperimentUtils.renameSampleProperty(result[1], result[0],
                                               getExperiment());
          samplePropertiesTableViewer.refreshTableViewer();
        }
      }
    });
    
    // checkbox to show or hide the default properties of the controls in the table
    final Button showDefaultPropertiesCheckbox = new Button(addRemoveRenamePropertyButtonComposite,
                                                            SWT.CHECK);
    // The checkbox starts checked only when the active perspective is the Analysis Wizard.
    showDefaultPropertiesCheckbox.setSelection(isActivePerspectiveAnalysisWizard());
     showDefaultPropertiesCheckbox.setText(CHECK_SHOW_DEFAULTPROPERTIES);
    // The listener forwards the new checkbox state to setShowDefaultProperties, true when checked
    // and false otherwise.
    showDefaultPropertiesCheckbox.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        // Act on selection
        if (showDefaultPropertiesCheckbox.getSelection()) {
          //-- add the columns to the grid --//
          samplePropertiesTableViewer.setShowDefaultProperties(true);
        } else {
          //-- remove the columns from the grid --//
          samplePropertiesTableViewer.setShowDefaultProperties(false);
        }
      }

    });
  }

  /**
   * Is the active perspective the Analysis Wizard perspective?
   * @return True if and only if the current perspective is the Analysis Wizard
   * perspective.
   */
  private boolean isActivePerspectiveAnalysisWizard() {
    // equals is called on the returned id, so getPerspectiveId must not return null here.
    String perspectiveId =  WorkbenchUtils.getPerspectiveId();
    if (perspectiveId.equals(WorkbenchUtils.QbasePerspective.ANALYSIS_WIZARD)) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public boolean canCopy() {
    // Copy is allowed only when at least one cell is selected, the selection does not grow in both
    // x and y between its first and last point, and no selected cell holds an error. For example,
    // first (1,2) and last (3,2) passes as a row range, while first (1,2) and last (3,4) fails as
    // a rectangle.
    PGrid pgrid = samplePropertiesTableViewer.getPgrid();
    // is user selecting something
    if (CopyPgrid.isUserSelectingSomething(pgrid)) {
      // is user selecting a rectangle?
      // is user selecting a cell with an error?
      if (!CopyPgrid.selectionIsSquare(pgrid)
          && !CopyPgrid.isCellSelectionContainingAnErrorCell(pgrid)) {
        return true;
      }
      return false;
    }

    return false;
  }

  @Override
  public void copyContentsToClipboard() {
    // The helper reads element 0 of the cell selection, so it needs the non-empty selection that
    // canCopy checks. A last x greater than the first copies a row range; otherwise a column range
    // is copied, a single cell being a column range of one cell.
    CopyPgrid.copyToClipboard(
        samplePropertiesTableViewer.getPgrid());
  }

  @Override
  public void pasteContentsFromClipboard() {
    // All paste handling, including how clipboard data maps onto the selection, is done by PGrid.
    samplePropertiesTableViewer.getPgrid().pasteClipboardContent();
  }

  @Override
  public boolean canPaste() {
    // Paste needs a TransferObject on the clipboard under PGrid.MemoryTransfer, which a PGrid copy
    // puts there, and at least one selected cell. Each call opens and disposes its own Clipboard.
    if (PastePgrid.isClipBoardContainingPgridCompatibleData(getComposite().getDisplay())) {
      if (PastePgrid.isUserSelectingValidCell(samplePropertiesTableViewer.getGrid())) {
        return true;
      }
    }
    return false;
  }

}
