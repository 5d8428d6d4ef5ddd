/*
 * A plain LitePal model of the logged-in user; each private field is persisted and reached only
 * through its getter and setter.
 */
package cn.taltatra.obdalin.dbhelp;

import org.litepal.crud.DataSupport;

/**
 * The logged-in user, stored with LitePal: its server id, the sid and token every request
 * carries, and the profile shown on the Me tab.
 */
public class UserInfo extends DataSupport {
    /**
     * Stays 0 until set, since int fields start at zero.
     */
    private int userId;
    private String sid;
    /**
     * The sid and token are stored exactly as given; nothing here checks or refreshes them.
     */
    private String token;
    private String mobile;
    private String avatar;
    private String name;
    private String title;
    private String company;
    /**
     * Defaults to false, so a record saved without calling setSeller reads as not a seller.
     */
    private boolean seller;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public boolean isSeller() {
        return seller;
    }

    public void setSeller(boolean seller) {
        this.seller = seller;
    }
}
