/*
 * Plain holder for two image URL strings and a tip kept in two text variants, each field read and
 * written through a matching getter and setter with no checks, so unset fields stay null.
 */
package cn.taltatra.obdalin.bean;

public class ClassificationBean {
    private String grayUrl;
    private String redUrl;
    /**
     * tip and tipEn are stored separately; neither setter fills in the other.
     */
    private String tip;
    private String tipEn;

    public void setRedUrl(String redUrl) {
        this.redUrl = redUrl;
    }

    public void setGrayUrl(String grayUrl) {
        this.grayUrl = grayUrl;
    }

    public String getRedUrl() {
        return redUrl;
    }

    public String getGrayUrl() {
        return grayUrl;
    }

    public void setTipEn(String tipEn) {
        this.tipEn = tipEn;
    }

    public String getTipEn() {
        return tipEn;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
