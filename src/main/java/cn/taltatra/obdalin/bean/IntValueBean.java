package cn.taltatra.obdalin.bean;

/**
 * Carries one int, the industry id the classification tab should show.
 */
public class IntValueBean {
    /**
     * The field is public and mutable; receivers read value directly.
     */
    public int value;

    public IntValueBean(int value) {
        this.value = value;
    }
}
