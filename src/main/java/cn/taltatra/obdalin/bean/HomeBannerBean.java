/*
 * Holds one row of the home list. The type value tells which other fields are filled: banners,
 * popup banners, a hot service, a hot service group or an interesting service, along with an
 * optional title and icon. Each field is a plain getter and setter pair, and two setters carry
 * names that differ from their getters.
 */
package cn.taltatra.obdalin.bean;

import com.obdalin.idl.event.BannerEventProto;
import com.obdalin.idl.fuwu.Fuwu;

import java.util.List;

/**
 * One row of the home list. type picks the view; only the fields of that view are
 * set, the others stay null.
 */
public class HomeBannerBean {
    /**
     * Read to pick the row layout; the fields that don't belong to that layout stay null, so a
     * reader checks type before reading them.
     */
    private int type;
    private String title;
    private String icon;
    private List<BannerEventProto.BannerEvent> banners;
    private List<BannerEventProto.BannerEvent> popupBanners;
    private Fuwu.HotFuwu hotFuwu;
    private Fuwu.HotFuwuGroup hotFuwuGroup;
    private Fuwu.InterestingFuwu interestingFuwu;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<BannerEventProto.BannerEvent> getBanners() {
        return banners;
    }

    /**
     * This setter fills the field that getBanners returns, despite the different name.
     */
    public void setBannerList(List<BannerEventProto.BannerEvent> banners) {
        this.banners = banners;
    }

    public List<BannerEventProto.BannerEvent> getPopupBanners() {
        return popupBanners;
    }

    /**
     * This setter fills popupBanners, which getPopupBanners returns; the method name says event
     * list, but the field is the popup banners.
     */
    public void setEventList(List<BannerEventProto.BannerEvent> popupBanners) {
        this.popupBanners = popupBanners;
    }

    public Fuwu.HotFuwu getHotFuwu() {
        return hotFuwu;
    }

    public void setHotFuwu(Fuwu.HotFuwu hotFuwu) {
        this.hotFuwu = hotFuwu;
    }

    public Fuwu.HotFuwuGroup getHotFuwuGroup() {
        return hotFuwuGroup;
    }

    public void setHotFuwuGroup(Fuwu.HotFuwuGroup hotFuwuGroup) {
        this.hotFuwuGroup = hotFuwuGroup;
    }

    public Fuwu.InterestingFuwu getInterestingFuwu() {
        return interestingFuwu;
    }

    public void setInterestingFuwu(Fuwu.InterestingFuwu interestingFuwu) {
        this.interestingFuwu = interestingFuwu;
    }
}
