package cn.taltatra.obdalin.bean;

/**
 * Carries the number of unread messages, shown as the badges of the tabs.
 */
public class IndexBean {
    /**
     * The count is 0 until set.
     */
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
