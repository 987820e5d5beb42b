/*
 * Enumerates sample types, and fixes each one's negative-control flag and short description code
 * at construction.
 */
package be.altara.biogazelle.qbaseplus.semantics.sampletype;

public enum SampleType {
	UNKNOWN(false, "UNKN"),
	STANDARD(false, "STD"),
	POSITIVE_CONTROL(false, "POS"),
	/**
	 * Only MINUS_RT, NO_AMPLIFICATION and NO_TEMPLATE are flagged as negative controls.
	 */
	MINUS_RT(true, "NRT"),
	NO_AMPLIFICATION(true, "NAC"),
	NO_TEMPLATE(true, "NTC");

	private SampleType(boolean isNegativeControl, String description) {
		$isNegativeControl = isNegativeControl;
		$description = description;
	}
	
	public boolean isNegativeControl() {
		return $isNegativeControl;
	}
	
	public String getDescription(){
		return $description;
	}

	private boolean $isNegativeControl;
	private String $description;
}
