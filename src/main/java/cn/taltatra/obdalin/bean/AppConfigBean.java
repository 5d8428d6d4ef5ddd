/*
 * Holds seven H5 page URLs as plain strings, each with a getter and setter that store or return it
 * unchanged, with no checks.
 */
package cn.taltatra.obdalin.bean;

/**
 * The H5 page URLs the server configures. The detail URLs are formats with one %d for the id.
 * Every field stays null until set.
 */
public class AppConfigBean {
    private String aboutAppUrl;
    private String agreementUrl;
    private String openShopUrl;
    private String sellerGuideUrl;
    /**
     * With a format such as ".../detail?id=%d", String.format(url, 12) gives ".../detail?id=12";
     * the id must be an integer type for %d.
     */
    private String serviceDetailUrl;
    /**
     * Filled the same way as serviceDetailUrl: a format that takes the store id.
     */
    private String storeDetailUrl;
    /**
     * The seller cash-withdrawal page URL, stored as given, with no format placeholder mentioned.
     */
    private String sellerWithdrawcashUrl;

    public String getAboutAppUrl() {
        return aboutAppUrl;
    }

    public void setAboutAppUrl(String aboutAppUrl) {
        this.aboutAppUrl = aboutAppUrl;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    public String getOpenShopUrl() {
        return openShopUrl;
    }

    public void setOpenShopUrl(String openShopUrl) {
        this.openShopUrl = openShopUrl;
    }

    public String getSellerGuideUrl() {
        return sellerGuideUrl;
    }

    public void setSellerGuideUrl(String sellerGuideUrl) {
        this.sellerGuideUrl = sellerGuideUrl;
    }

    public String getServiceDetailUrl() {
        return serviceDetailUrl;
    }

    public void setServiceDetailUrl(String serviceDetailUrl) {
        this.serviceDetailUrl = serviceDetailUrl;
    }

    public String getStoreDetailUrl() {
        return storeDetailUrl;
    }

    public void setStoreDetailUrl(String storeDetailUrl) {
        this.storeDetailUrl = storeDetailUrl;
    }

    public String getSellerWithdrawcashUrl() {
        return sellerWithdrawcashUrl;
    }

    public void setSellerWithdrawcashUrl(String sellerWithdrawcashUrl) {
        this.sellerWithdrawcashUrl = sellerWithdrawcashUrl;
    }
}
