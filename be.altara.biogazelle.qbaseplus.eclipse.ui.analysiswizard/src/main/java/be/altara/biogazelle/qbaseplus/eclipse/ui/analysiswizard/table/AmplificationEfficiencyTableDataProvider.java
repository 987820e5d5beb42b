/*
 * Lazily creates one shared instance on the first getInstance call. The data list is stored and
 * returned as the same reference and stays null until setAeTableDataElementsList is called. The
 * result table reads its rows from this list each time it sets its input.
 */
package be.altara.biogazelle.qbaseplus.eclipse.ui.analysiswizard.table;

import java.util.List;

/**
 * The DataProvider for the Anplification Efficiency calculation
 * in the Data Analysis part of the Wizard
 *
 */
public class AmplificationEfficiencyTableDataProvider {
	private static AmplificationEfficiencyTableDataProvider uniqueAeTableProvider;

	private List<AmplificationEfficiencyDataElement> aeTableDataElementsList;

	private AmplificationEfficiencyTableDataProvider(){

	}
	public static AmplificationEfficiencyTableDataProvider getInstance(){
		if (uniqueAeTableProvider == null)
			uniqueAeTableProvider = new AmplificationEfficiencyTableDataProvider();
		return uniqueAeTableProvider;
	}

	public List<AmplificationEfficiencyDataElement> getAeTableDataElementsList() {
		return aeTableDataElementsList;
	}

	public void setAeTableDataElementsList(List<AmplificationEfficiencyDataElement> aeTableDataElementsList) {
		this.aeTableDataElementsList = aeTableDataElementsList;
	}
}
