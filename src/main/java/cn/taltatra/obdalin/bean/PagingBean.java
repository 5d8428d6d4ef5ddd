package cn.taltatra.obdalin.bean;

/**
 * Carries a page and its size, for the unread count request of the main screen.
 */
public class PagingBean {
    /**
     * Both fields are 0 until set; there is no default page or size.
     */
    private int page;
    private int pageSize;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
