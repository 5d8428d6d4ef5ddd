/*
 * Gathers two lists of BannerEventProto.BannerEvent, a list of Fuwu.HotFuwu, one single HotFuwu,
 * and a title and icon string into one object. Every field is a plain getter and setter pair with
 * no validation, so unset fields stay null and lists are kept as the caller's references.
 */
package cn.taltatra.obdalin.bean;

import com.obdalin.idl.event.BannerEventProto;
import com.obdalin.idl.fuwu.Fuwu;

import java.util.List;

public class ZanBean {
    /**
     * bannerList and eventsList share the same element type; only the setter a caller uses decides
     * which list an item lands in.
     */
    private List<BannerEventProto.BannerEvent> bannerList;
    private List<BannerEventProto.BannerEvent> eventsList;
    /**
     * secKillEvent holds a list of HotFuwu items, while hotFuwu below holds just one.
     */
    private List<Fuwu.HotFuwu> secKillEvent;
    private Fuwu.HotFuwu hotFuwu;
    private String title;
    private String icon;

    public List<BannerEventProto.BannerEvent> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerEventProto.BannerEvent> bannerList) {
        this.bannerList = bannerList;
    }

    public List<BannerEventProto.BannerEvent> getEventsList() {
        return eventsList;
    }

    public void setEventsList(List<BannerEventProto.BannerEvent> eventsList) {
        this.eventsList = eventsList;
    }

    public List<Fuwu.HotFuwu> getSecKillEvent() {
        return secKillEvent;
    }

    public void setSecKillEvent(List<Fuwu.HotFuwu> secKillEvent) {
        this.secKillEvent = secKillEvent;
    }

    public Fuwu.HotFuwu getHotFuwu() {
        return hotFuwu;
    }

    public void setHotFuwu(Fuwu.HotFuwu hotFuwu) {
        this.hotFuwu = hotFuwu;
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
}
