package cn.taltatra.obdalin.bean;

/**
 * Carries the index of the tab the main screen should switch to.
 */
public class SizeBean {
    /**
     * The value is read as a tab index, so the default of 0 selects the first tab.
     */
    private int size;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
