/*
 * Holds two separate case lists, one of FuwuDetailProto.FuwuCase and one of
 * SellerInfoProto.ShopCase, each kept as the reference the caller passed rather than a copy.
 */
package cn.taltatra.obdalin.bean;

import com.obdalin.idl.fuwu.FuwuDetailProto;
import com.obdalin.idl.sellerinfo.SellerInfoProto;

import java.util.List;

public class FuwuCaseBean {
    private List<FuwuDetailProto.FuwuCase> fuwuCaseList;
    private List<SellerInfoProto.ShopCase> shopfuwucaselist;

    public void setFuwuCaseList(List<FuwuDetailProto.FuwuCase> fuwuCaseList) {
        this.fuwuCaseList = fuwuCaseList;
    }

    /**
     * The parameter name differs from the field, but it is assigned to shopfuwucaselist; a caller
     * may set only one of the two lists, leaving the other null.
     */
    public void setShopfuwucaselist(List<SellerInfoProto.ShopCase> fuwucaselist) {
        this.shopfuwucaselist = fuwucaselist;
    }

    public List<FuwuDetailProto.FuwuCase> getFuwuCaseList() {
        return fuwuCaseList;
    }

    public List<SellerInfoProto.ShopCase> getShopfuwucaselist() {
        return shopfuwucaselist;
    }
}
