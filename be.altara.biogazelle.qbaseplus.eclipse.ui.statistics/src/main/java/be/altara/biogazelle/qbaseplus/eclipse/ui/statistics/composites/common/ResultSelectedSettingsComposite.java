/*
 * Builds a vertically scrolling panel for a statistics result that holds one group titled
 * "Selected settings" with a single label. Subclasses supply the label text through
 * getContentText. The constructor calls it once, so the text is fixed when the panel is built.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.common;

import be.altara.biogazelle.qbaseplus.semantics.StatisticsResult;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public abstract class ResultSelectedSettingsComposite {

  // ============================================================ CONTROLS
  // CACHE =====
  private ScrolledComposite $scrolledContentComposite;

  // =========================================================== CONSTRUCT
  // ===========
  public ResultSelectedSettingsComposite(Composite parent,
                                         StatisticsResult result) {

    $scrolledContentComposite = new ScrolledComposite(parent, SWT.V_SCROLL);

    Composite contentComposite = new Composite($scrolledContentComposite,
        SWT.NONE);
    contentComposite.setLayout(new GridLayout(1, false));
    $scrolledContentComposite.setContent(contentComposite);
    $scrolledContentComposite.setExpandHorizontal(true);
    $scrolledContentComposite.setExpandVertical(true);

    Group groupInformation = new Group(contentComposite, SWT.NONE);
    groupInformation.setLayout(new FillLayout());
    groupInformation.setText("Selected settings");

    CLabel infoTextLabel = new CLabel(groupInformation, SWT.NONE);
    infoTextLabel.setText(getContentText(result));

    // Packing first gives the content its preferred size. Using that size as the minimum, with
    // both expand flags set, makes the vertical scrollbar appear once the parent is shorter than
    // the content.
    $scrolledContentComposite.pack();
    $scrolledContentComposite.setMinSize($scrolledContentComposite.getContent().getSize());

  }

  /**
   * Called from the superclass constructor, so it runs before any subclass field initializers; an
   * implementation must not rely on its own instance fields.
   */
  protected abstract String getContentText(StatisticsResult result);

  public Composite getComposite() {
    return $scrolledContentComposite;
  }

}
