package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.composite.aim;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Base composite class. Provides an invisible text field that can take the
 * focus away from the beed texts used inside the composite.
 */
public abstract class AnalysisWizardDoubleBeedTextComposite extends Composite {

  protected Text invisibleText;

  public AnalysisWizardDoubleBeedTextComposite(Composite parent, int style) {

    super(parent, style);
  }

  /**
   * Zero size hints keep the field from taking visible space while it can still take focus.
   * Subclasses must call this before invisibleText is used.
   */
  protected void createInvisibleTextField(Composite controlSection) {

    invisibleText = new Text(controlSection, SWT.SINGLE);
    GridData layoutData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
    layoutData.widthHint = 0;
    layoutData.minimumWidth = 0;
    layoutData.minimumHeight = 0;
    layoutData.heightHint = 0;
    invisibleText.setLayoutData(layoutData);
    invisibleText.setText("");
  }
}
