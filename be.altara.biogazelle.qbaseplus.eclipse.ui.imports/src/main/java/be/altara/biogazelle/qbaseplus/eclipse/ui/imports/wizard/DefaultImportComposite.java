/*
 * Builds an SWT panel for choosing what to import and where it goes: a single-selection tree of
 * projects with their loaded experiments, a file field filled through a Browse dialog, and a
 * separator combo. The constructor first lays out the widgets through the overridable initialize
 * and create methods, then fills the tree from the semantics plugin's kernel. After each browse,
 * the chosen files are recorded and filesSelected receives a suggested experiment name. The
 * separator combo is then enabled or disabled depending on whether any chosen file is a CSV-style
 * file. Callers read the choices back through the getters and can hear text and tree changes
 * through addListener.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.imports.wizard;

import be.altara.biogazelle.qbaseplus.SemanticsPlugin;
import be.altara.biogazelle.qbaseplus.eclipse.configuration.ConfigurationUtil;
import be.altara.biogazelle.qbaseplus.eclipse.ui.comparators.ExperimentComparator;
import be.altara.biogazelle.qbaseplus.eclipse.ui.comparators.ProjectComparator;
import be.altara.biogazelle.qbaseplus.importstrategy.ImportStrategyFactory;
import be.altara.biogazelle.qbaseplus.semantics.Experiment;
import be.altara.biogazelle.qbaseplus.semantics.Kernel;
import be.altara.biogazelle.qbaseplus.semantics.Project;
import be.altara.eclipse.ui.DialogUtils;
import be.altara.eclipse.ui.FormTextComposite;
import be.altara.eclipse.ui.StringUtils;
import be.altara.eclipse.ui.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * @invar import files string field should contain ';' separated filenames when
 *          multiple import files are selected.
 */
public class DefaultImportComposite extends Composite {

  /**
   * Passed to filesSelected in place of an experiment name when several files are picked; it is
   * public, so code outside can compare against it.
   */
  public static final String LABEL_MULTIPLE_FILES_SELECTED =
    "<multiple files selected>";

  /**
   * Form markup for a single link whose target comes from the configured import formats URL; it is
   * built once when the class loads and rendered by createHelpTextPart.
   */
  private static final String TEXT_HELP_IMPORT =
    new StringBuilder("<form><p><a href=\"")
                        .append(ConfigurationUtil.getImportFormatsUrl())
                        .append("\" nowrap=\"true\">Help on available import")
                        .append(" file formats</a></p>")
                        .append("</form>").toString();

  private Text          importFileNameText;
  private Label         selectExperimentLabel;
  private Tree          projectExperimentTree;

  /**
   * Maps each loaded experiment to its tree item so setSelectedExperiment can select it;
   * experiments that were not loaded have no entry.
   */
  private Map<Experiment, TreeItem> treeExperiments =
      new HashMap<Experiment, TreeItem>();
  /**
   * Maps each separator combo label to its separator character; the automatic detection label maps
   * to null.
   */
  private Map<String, Character> comboSeparators =
      new HashMap<String, Character>();

  private Combo        separartorCombo;
  /**
   * The four combo labels in display order; index 0 is the automatic detection entry and serves as
   * the reset value.
   */
  private String[] separatorsString;

  /**
   * Holds the picked files only when more than one was chosen; it is null before any pick, after a
   * single pick and after an empty pick, and then the file field text is the only record.
   */
  private File[] importFiles;

  public DefaultImportComposite(Composite parent, int style) {
    super(parent, style);
    // The widgets must exist before the tree is filled, because initializeProjectExperimentTree
    // adds items to the tree created by initialize.
    initialize();
    initializeProjectExperimentTree();
  }

  public final String getFileName() {
    return importFileNameText.getText();
  }

  public final Character getSeparator() {
    // Returns null for the automatic detection entry, and also for any text typed into the
    // editable combo that matches no label.
    return comboSeparators.get(separartorCombo.getText());
  }

  public final Experiment getExperiment() {
    // The tree is single-selection, so only the first selected item counts; the result is null
    // when nothing is selected or a project node is selected.
    TreeItem[] selection = projectExperimentTree.getSelection();
    if (selection.length > 0) {
      Object object = selection[0].getData();
      if (object instanceof Experiment) {
        return (Experiment) object;
      }
      return null;
    }
    return null;
  }

  public final Project getProject() {
    // Mirrors getExperiment: returns the project only when a top-level project node is selected,
    // and null for an experiment node or no selection.
    TreeItem[] selection = projectExperimentTree.getSelection();
    if (selection.length > 0) {
      Object object = selection[0].getData();
      if (object instanceof Project) {
        return (Project) object;
      }
      return null;
    }
    return null;
  }

  public final void setSelectedExperiment(Experiment e) {
    // Does nothing for null or for an experiment missing from treeExperiments, such as one that
    // was not loaded when the tree was built.
    if (e != null) {
      TreeItem ti = treeExperiments.get(e);
      if (ti != null) {
        projectExperimentTree.setSelection(ti);
      }
    }
  }

  /**
   * Hook called after every non-null dialog result with a suggested experiment name: the file name
   * without its extension, the multiple-files label, or an empty string.
   */
  protected void filesSelected(String defaultExperimentName) {
    // by default doing nothing, override to react to files selected
  }

  /**
   * Checks if they where files selected. When there where no files selected
   * then the file name text "importFileNameText" will be cleared.
   * When there where more than one file selected then the name of each file
   * will be shown in "importFileNameText" separated by ';' and the value
   * "&lt;mutliple files selected&gt;" is passed to the filesSelected(String)
   * method. In all other cases the absolute file name will be shown in
   * "importFileNameText" and the stripped file name passed to the
   * filesSelected(String)method.
   *
   * @see #filesSelected(String)
   */
  protected void handleBrowseButtonClick() {
    File[] files = DialogUtils.openImportFiles(SWT.MULTI);
    // A null dialog result leaves the field and the files unchanged, though the combo is still
    // reset below.
    if (files != null) {
      if (files.length == 0) {
        // no files selected
        String defaultFileName = "";
        importFileNameText.setText("");
        importFiles = null;
        filesSelected(defaultFileName);
        defaultFileName = null;
      } else if (files.length != 1) {
        // more than 1 file selected
        StringBuilder multipleFileNames = new StringBuilder();
        // The field text is built from bare names with "; " after each, so a.csv and b.txt give
        // "a.csv; b.txt; ".
        for (int i = 0; i < files.length; i++) {
          multipleFileNames.append(files[i].getName());
          multipleFileNames.append("; ");
        }
        importFileNameText.setText(multipleFileNames.toString());
        filesSelected(LABEL_MULTIPLE_FILES_SELECTED);
        importFiles = files;
        multipleFileNames = null;
      } else {
        // 1 file selected
        importFileNameText.setText(files[0].getAbsolutePath());
        // A single file is tracked only through its absolute path in the text field, so
        // hasMultipleFiles stays false and getImportFiles returns null.
        importFiles = null;
        String defaultExperimentName = StringUtils.stripFileExtension(
            files[0].getName());
        filesSelected(defaultExperimentName);
        defaultExperimentName = null;
      }
    }
    // Runs after every browse, including one that returned null, so the separator choice always
    // goes back to automatic detection.
    updateSeparatorsCombo();
  }

  private void initializeBrowseButton(Button browseButton) {
    browseButton.addSelectionListener(new SelectionAdapter() {
        public void widgetSelected(SelectionEvent e) {
          handleBrowseButtonClick();
        }
      });
  }

  private void initializeProjectExperimentTree() {
    SemanticsPlugin plugin = SemanticsPlugin.getDefault();
    // Without a plugin instance the tree is left empty.
    if (plugin == null) {
      return;
    }

    Kernel kernel = plugin.getKernel();

    // Projects, and each project's experiments, are copied into lists and sorted before items are
    // created, so the tree order follows the comparators rather than the kernel's collections.
    List<Project> sortedProjects = new ArrayList<Project>(kernel.projects.get());
    Collections.sort(sortedProjects, new ProjectComparator());
    for (Project p : sortedProjects) {
      TreeItem pti = new TreeItem(projectExperimentTree, SWT.NONE);
      pti.setText(p.name.get());
      pti.setData(p);
      List<Experiment> sortedExperiments = new ArrayList<Experiment>(
          p.experiments.get());
      Collections.sort(sortedExperiments, new ExperimentComparator());
      for (Experiment exp : sortedExperiments) {
        // Unloaded experiments are skipped, so they can be neither shown nor selected.
        if (!exp.loaded.get().booleanValue()) {
          continue;
        }
        TreeItem ti = new TreeItem(pti, SWT.NONE);
        ti.setText(exp.name.get());
        ti.setData(exp);
        treeExperiments.put(exp, ti);
      }
    }
    // Expands every project node so its experiments show without a click.
    TreeItem[] roots = projectExperimentTree.getItems();
    for (int i = 0; i < roots.length; i++) {
      roots[i].setExpanded(true);
    }
  }

  /**
   * This method initializes this.
   */
  protected void initialize() {
    // FillLayout makes the single main composite fill this control; 450x400 is the initial size.
    setLayout(new FillLayout());
    createMainComposite();
    setSize(new Point(450, 400));
  }

  /**
   * Subclasses can override createWarningTextPart (empty here) or createHelpTextPart to add rows
   * below the main part in the same three-column grid.
   */
  protected Composite createMainComposite() {
    Composite importComp = createMainPart();
    createWarningTextPart(importComp);
    createHelpTextPart(importComp);
    return importComp;
  }

  protected Composite createMainPart() {
    GridData gridDataBrowseButton = new GridData();
    gridDataBrowseButton.horizontalAlignment = GridData.END;
    gridDataBrowseButton.widthHint = 80;

    GridData gridDataExpLabel = new GridData();
    gridDataExpLabel.horizontalSpan = 3;
    gridDataExpLabel.horizontalAlignment = GridData.FILL;
    gridDataExpLabel.grabExcessHorizontalSpace = true;

    GridData gridDataFileText = new GridData();
    gridDataFileText.widthHint = 250;
    gridDataFileText.horizontalAlignment = GridData.FILL;
    gridDataFileText.grabExcessHorizontalSpace = true;

    Composite importComp = new Composite(this, SWT.NONE);
    GridLayout gridLayout = new GridLayout();
    // Three columns hold label, wide field and button; full-width rows such as the experiment
    // label, the tree and the help parts use horizontalSpan 3.
    gridLayout.numColumns = 3;
    importComp.setLayout(gridLayout);


    GridData gridDataLabels = new GridData();
    gridDataLabels.grabExcessHorizontalSpace = true;
    gridDataLabels.horizontalAlignment = GridData.FILL;

    GridData gridDataTree = new GridData();
    gridDataTree.horizontalSpan = 3;
    gridDataTree.heightHint = 200;
    gridDataTree.horizontalAlignment = GridData.FILL;
    gridDataTree.grabExcessHorizontalSpace = true;
    gridDataTree.verticalAlignment = GridData.FILL;
    gridDataTree.grabExcessVerticalSpace = true;

    this.selectExperimentLabel = new Label(importComp, SWT.NONE);
    this.selectExperimentLabel.setText("Select experiment : ");
    this.selectExperimentLabel.setLayoutData(gridDataExpLabel);

    this.projectExperimentTree = new Tree(importComp,
    SWT.SINGLE | SWT.BORDER);
    this.projectExperimentTree.setLayoutData(gridDataTree);

    // Grid cells fill in creation order, so this label starts the row after the tree, followed by
    // the text field and the Browse button.
    CLabel emptyLabel1 = new CLabel(importComp, SWT.NONE);
    emptyLabel1.setText("Import File : ");

    this.importFileNameText = new Text(importComp, SWT.BORDER);
    this.importFileNameText.setLayoutData(gridDataFileText);

    Button browseButton = new Button(importComp, SWT.NONE);
    browseButton.setText("Browse");
    browseButton.setLayoutData(gridDataBrowseButton);
    initializeBrowseButton(browseButton);

    CLabel emptyLabel2 = new CLabel(importComp, SWT.NONE);
    emptyLabel2.setText("Separator : ");
    createSeparartorsCombo(importComp);

    // Empty filler taking the third cell of the separator row, so later widgets start a new row.
    Label emptyLabel3 = new Label(importComp, SWT.NONE);
    emptyLabel3.setText("");

    return importComp;
  }

  protected void createWarningTextPart(Composite parent) {
    // Do nothing
  }

  protected void createHelpTextPart(Composite parent) {
    // blank line
    GridData gridData = new GridData();
    gridData.horizontalSpan = 3;
    gridData.horizontalAlignment = GridData.FILL;
    gridData.grabExcessHorizontalSpace = true;
    Label helpLabel = new Label(parent, SWT.NONE);
    helpLabel.setLayoutData(gridData);
    FormTextComposite.LinkHandler linkHandler =
      new FormTextComposite.LinkHandler() {
      public void handleLink(Object data) {
        final String url = data.toString();
        // Only links starting with "http" open a web browser, with a busy cursor shown while it
        // opens.
        if (url.substring(0, 4).equals("http")) {
          BusyIndicator.showWhile(null, new Runnable() {
            public void run() {
              Utils.openWebBrowser(url);
            }
          });
        }
      }
    };
    FormTextComposite labelTextComposite = new FormTextComposite(
        parent, SWT.NONE, TEXT_HELP_IMPORT, linkHandler);
    gridData = new GridData();
    gridData.horizontalSpan = 3;
    gridData.horizontalAlignment = GridData.FILL;
    gridData.grabExcessHorizontalSpace = true;
    labelTextComposite.setLayoutData(gridData);
    labelTextComposite.marginWidth = 1;
    // The preferred height is measured after the layout data is attached and written into that
    // same GridData, fixing the row height to the form text's height.
    Point size = labelTextComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT);
    gridData.heightHint = size.y;
  }

  private void createSeparartorsCombo(Composite parentComp) {
    GridData comboData = new GridData();
    comboData.grabExcessHorizontalSpace = true;
    comboData.horizontalAlignment = GridData.FILL;
    this.separartorCombo = new Combo(parentComp, SWT.NONE);
    this.separartorCombo.setLayoutData(comboData);
    // Stays disabled until a browse selects CSV-style files; see updateSeparatorsCombo.
    this.separartorCombo.setEnabled(false);
    this.separatorsString = new String[4];
    this.separatorsString[0] = "  {automatic detection}";
    // Each label and its map entry share an index, so getSeparator can look up whichever label is
    // shown.
    this.comboSeparators.put(this.separatorsString[0], null);
    this.separatorsString[1] = "; {semi colon delimited}";
    this.comboSeparators.put(this.separatorsString[1], Character.valueOf(';'));
    this.separatorsString[2] = ", {comma delimited}";
    this.comboSeparators.put(this.separatorsString[2], Character.valueOf(','));
    this.separatorsString[3] = "  {TAB delimited}";
    this.comboSeparators.put(this.separatorsString[3], Character.valueOf('\t'));
    this.separartorCombo.setItems(this.separatorsString);
    this.separartorCombo.setVisibleItemCount(4);
    this.separartorCombo.setText(this.separatorsString[0]);
  }

  private void updateSeparatorsCombo() {
    // In both branches the combo goes back to automatic detection; only the enabled state depends
    // on the file types.
    if (hasCSVorTXTFilesSelected()) {
      this.separartorCombo.setEnabled(true);
      this.separartorCombo.setText(this.separatorsString[0]);
    } else {
      this.separartorCombo.setEnabled(false);
      this.separartorCombo.setText(this.separatorsString[0]);
    }
  }

  protected boolean hasCSVorTXTFilesSelected() {
    if (this.importFiles != null) {
      for (File f : importFiles) {
        if (ImportStrategyFactory.isCsvFile(f.getName())) {
          return true;
        }
      }
    }
    // The field text is tested too, which covers a single pick where importFiles is null, as well
    // as text typed by hand.
    String importfiletext = importFileNameText.getText();
    if (importfiletext != null &&
      ImportStrategyFactory.isCsvFile(importfiletext)
    ) {
      return true;
    }
    return false;
  }

  /**
   * Same two-step test as hasCSVorTXTFilesSelected, but for the .rdml extension; file names are
   * lower-cased before the check, while the field text is matched case-sensitively.
   */
  protected boolean hasRDMLFilesSelected() {
    if (this.importFiles != null) {
      for (File f : importFiles) {
        if (f.getName().toLowerCase().endsWith(".rdml")) {
          return true;
        }
      }
    }
    String importfiletext = importFileNameText.getText();
    if (importfiletext != null && importfiletext.endsWith(".rdml")) {
      return true;
    }
    return false;
  }

  public final boolean hasMultipleFiles() {
    if (importFiles != null && importFiles.length > 1) {
      return true;
    } else {
      return false;
    }
  }

  public final File[] getImportFiles() {
    // Returns the field's array itself, and null unless more than one file was chosen.
    return this.importFiles;
  }

  public void addListener(Listener listener) {
    // One listener hears both edits of the file field (Modify) and changes of tree selection
    // (Selection), so a single handler sees both kinds of change.
    importFileNameText.addListener(SWT.Modify, listener);
    projectExperimentTree.addListener(SWT.Selection, listener);
  }

  public void setEnabledOfProjectExperimentTree(boolean enabled) {
    projectExperimentTree.setEnabled(enabled);
  }

  public boolean isEnabledOfProjextExperimentTree() {
    return projectExperimentTree.getEnabled();
  }
}
