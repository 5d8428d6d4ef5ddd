package cn.taltatra.obdalin.dbhelp;

import org.litepal.crud.DataSupport;

/**
 * A keyword the user searched for, stored with LitePal.
 */
public class SearchRecentRecord extends DataSupport {
    /**
     * The only stored column, persisted when save() runs.
     */
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
