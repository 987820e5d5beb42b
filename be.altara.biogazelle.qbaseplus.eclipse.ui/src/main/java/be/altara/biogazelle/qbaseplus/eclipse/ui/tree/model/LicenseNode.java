package be.altara.biogazelle.qbaseplus.eclipse.ui.tree.model;

import be.altara.eclipse.ui.treeviewer.model.LeafNode;

/**
 * node of which some information might not be available because of a missing license
 * 
 */
public interface LicenseNode extends LeafNode {

	/**
	 * @return true if the node is connected to an experiment for which a license is needed and is available
	 */
	public boolean hasLicense();
	
}
