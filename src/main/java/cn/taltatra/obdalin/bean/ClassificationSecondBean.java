/*
 * Wraps a single Fuwu.HotFuwu message; the getter returns whatever the setter last stored, or null
 * before any call.
 */
package cn.taltatra.obdalin.bean;

import com.obdalin.idl.fuwu.Fuwu;

public class ClassificationSecondBean {
    private Fuwu.HotFuwu hotFuwu;

    public void setHotFuwu(Fuwu.HotFuwu hotFuwu) {
        this.hotFuwu = hotFuwu;
    }

    public Fuwu.HotFuwu getHotFuwu() {
        return hotFuwu;

    }
}
