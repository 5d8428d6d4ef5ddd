/*
 * Pairs a StoreProto.StoreShop with a StoreProto.StoreFuwu. The two fields are set independently,
 * so either may be null while the other is filled.
 */
package cn.taltatra.obdalin.bean;

import com.obdalin.idl.store.StoreProto;

public class CollectionFuwuBean {
    private StoreProto.StoreShop storeShop;
    private StoreProto.StoreFuwu storeFuwu;

    public void setStoreShop(StoreProto.StoreShop storeShop) {
        this.storeShop = storeShop;
    }

    public StoreProto.StoreShop getStoreShop() {
        return storeShop;
    }

    public void setStoreFuwu(StoreProto.StoreFuwu storeFuwu) {
        this.storeFuwu = storeFuwu;
    }

    public StoreProto.StoreFuwu getStoreFuwu() {
        return storeFuwu;
    }
}
