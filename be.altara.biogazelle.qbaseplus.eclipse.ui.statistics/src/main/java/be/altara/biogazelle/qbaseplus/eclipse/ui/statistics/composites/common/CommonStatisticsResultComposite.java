/*
 * Contract for a statistics result view: it takes a workbench site and offers copy and print, each
 * with its own can-check.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.statistics.composites.common;

import org.eclipse.ui.IWorkbenchPartSite;

public interface CommonStatisticsResultComposite {

  public void setSite(IWorkbenchPartSite site);

  public boolean canCopy();
  public void copyContentsToClipboard();

  public boolean canPrint();
  public void printContents();

}
