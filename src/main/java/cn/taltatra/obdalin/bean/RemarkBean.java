package cn.taltatra.obdalin.bean;

/**
 * Carries the remark of a seller order push; the seller order screen reloads on it.
 */
public class RemarkBean {
    /**
     * Null until setRemark runs.
     */
    private String remark;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
