package be.altara.biogazelle.qbaseplus.rdml_1_1.model;

/**
 * RDML 1.1 quantityType: a value and its unit. The unit is kept as its RDML text.
 */
public class Quantity {

    /**
     * The RDML 1.1 quantityUnitType values.
     */
    public enum UnitType {
        COP("cop"),
        FOLD("fold"),
        DIL("dil"),
        NG("ng"),
        NMOL("nMol"),
        OTHER("other");

        private final String rdmlValue;

        private UnitType(String rdmlValue) {
            this.rdmlValue = rdmlValue;
        }

        public String getRdmlValue() {
            return this.rdmlValue;
        }
    }

    private Float value;
    private String unit;

    public Quantity(float value, UnitType unit) {
        this.value = value;
        this.unit = unit.getRdmlValue();
    }

    public Float getValue() {
        return this.value;
    }

}
