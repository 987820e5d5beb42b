package be.altara.biogazelle.qbaseplus.rdml_1_1.model;

import java.util.ArrayList;
import java.util.List;

/**
 * RDML 1.1 dataType: the result of one target in one react. Fields are declared in the order of
 * the schema sequence.
 */
public class Data {

    private Target tar;
    private Float cq;
    private String excl;
    private List<Adp> adps = new ArrayList<Adp>();
    private List<Mdp> mdps = new ArrayList<Mdp>();
    private Float endPt;
    private Float bgFluor;
    private Float quantFluor;

    public Target getTarget() {
        return this.tar;
    }

    public void setTarget(Target target) {
        this.tar = target;
    }

    public Float getCq() {
        return this.cq;
    }

    public void setCq(Float cq) {
        this.cq = cq;
    }

    /**
     * In RDML an excl element marks the data as excluded, its text giving the reason. Returns null
     * without excl, false for the text "false" and true otherwise.
     */
    public Boolean getExcl() {
        if (this.excl == null) {
            return null;
        }
        return !"false".equalsIgnoreCase(this.excl.trim());
    }

    public void setExcl(Boolean excluded) {
        this.excl = excluded == null ? null : excluded.toString();
    }

}
