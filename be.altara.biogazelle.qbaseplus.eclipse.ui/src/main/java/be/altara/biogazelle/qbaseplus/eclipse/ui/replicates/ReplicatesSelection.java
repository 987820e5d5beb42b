/*
 * Chooses which replicate groups the replicates tree lists.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.replicates;

public enum ReplicatesSelection {
  ALL, FAILING, EXCLUDED
}
