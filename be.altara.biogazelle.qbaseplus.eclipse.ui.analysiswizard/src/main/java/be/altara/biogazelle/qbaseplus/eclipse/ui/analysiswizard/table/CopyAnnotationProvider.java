/*
 * Holds, as a lazily created singleton, the set of copy annotation data elements that the copy
 * annotation table and its users share.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table;

import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Set;

public final class CopyAnnotationProvider {
	
	private static CopyAnnotationProvider uniqueCopyAnnotationProvider;
	
	private static Set<CopyAnnotationTableDataElement> copyTableDataElements;

	private CopyAnnotationProvider() {}
	
	public static CopyAnnotationProvider getInstance() {
		if (uniqueCopyAnnotationProvider == null) {
			uniqueCopyAnnotationProvider = new CopyAnnotationProvider();
			// The set is created only together with the first instance. setCopyTableDataElements
			// replaces it, and clearData empties whichever set is held at that moment.
			copyTableDataElements = Sets.newHashSet();
		}
		return uniqueCopyAnnotationProvider;
	}

	public Set<CopyAnnotationTableDataElement> getCopyTableDataElements() {
		return copyTableDataElements;
	}

	public void setCopyTableDataElements(Set<CopyAnnotationTableDataElement> copyTableDataElements) {
		CopyAnnotationProvider.copyTableDataElements = copyTableDataElements;
	}

	public Collection<CopyAnnotationTableDataElement> getRunCopyDataElements() {
		return copyTableDataElements;
	}

	public void clearData() {
		copyTableDataElements.clear();		
	}

}
