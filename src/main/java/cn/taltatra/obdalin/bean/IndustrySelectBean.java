package cn.taltatra.obdalin.bean;

/**
 * One industry of the industry picker.
 */
public class IndustrySelectBean {
    /**
     * This class never assigns the field, so getIndustry returns null unless it is filled from
     * outside.
     */
    private String industry;

    public String getIndustry() {
        return industry;
    }
}
