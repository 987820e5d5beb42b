package be.altara.biogazelle.qbaseplus.rdml_1_1.model;

import java.util.ArrayList;
import java.util.List;

/**
 * RDML 1.1 reactType: one well of a run. The id is the 1-based position, counted row by row.
 */
public class React {

    private String id;
    private Sample sample;
    private List<Data> datas = new ArrayList<Data>();

    public React(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    public Sample getSample() {
        return this.sample;
    }

    public void setSample(Sample sample) {
        this.sample = sample;
    }

    public List<Data> getDatas() {
        if (this.datas == null) {
            this.datas = new ArrayList<Data>();
        }
        return this.datas;
    }

    public void addData(Data data) {
        getDatas().add(data);
    }

}
