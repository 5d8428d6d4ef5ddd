// Stand-in for the backend's catalogue side: categories, services, groups, shops, banners, favourites, search, H5 map, demands, error logs.
package backend;

import com.obdalin.idl.classification.ClassificationOuterClass;
import com.obdalin.idl.demand.DemandProto;
import com.obdalin.idl.error.AppErrorProto;
import com.obdalin.idl.event.BannerEventProto;
import com.obdalin.idl.fuwu.Fuwu;
import com.obdalin.idl.fuwu.FuwuDetailProto;
import com.obdalin.idl.h5.H5UrlMapProto;
import com.obdalin.idl.index.IndexProto;
import com.obdalin.idl.search.FuwuSearchProto;
import com.obdalin.idl.sellerinfo.SellerInfoProto;
import com.obdalin.idl.store.StoreProto;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer.Fault;
import backend.BackendServer.User;

/** ClassificationService, FuwuService, FuwuDetailService, SellerInfoService, BannerEventService, IndexService,
 * StoreService, FuwuSearchService, H5UrlMapService, DemandService, AppErrorService. */
public class Catalog {
    private final BackendServer s;
    final Map<Integer, List<FuwuDetailProto.FuwuComment>> comments = new HashMap<>();
    final List<DemandProto.DemandPublishRequest> demands = new ArrayList<>();
    final List<String> errorLogs = new ArrayList<>();

    Catalog(BackendServer s) {
        this.s = s;
    }

    /** Seed image paths are served by the file server. */
    String url(String path) {
        return path.startsWith("/") ? s.files.base + path : path;
    }

    String industryName(int id) {
        JSONArray list = s.seed.optJSONArray("classifications");
        for (int i = 0; i < list.length(); i++) {
            if (list.optJSONObject(i).optInt("id") == id) {
                return list.optJSONObject(i).optString("name");
            }
        }
        return "";
    }

    JSONObject fuwu(int id) {
        JSONObject f = s.fuwu.get(id);
        if (f == null) {
            throw new Fault(40401, "服务不存在");
        }
        return f;
    }

    User seller(JSONObject fuwu) {
        return s.users.get(fuwu.optInt("seller"));
    }

    static List<String> tags(JSONObject o) {
        List<String> tags = new ArrayList<>();
        JSONArray a = o.optJSONArray("tags");
        for (int i = 0; a != null && i < a.length(); i++) {
            tags.add(a.optString(i));
        }
        return tags;
    }

    int collectionCount(int fuwuId) {
        return (int) s.users.values().stream().filter(u -> u.favFuwu.contains(fuwuId)).count();
    }

    private List<JSONObject> fuwuList(JSONArray ids) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) {
            list.add(fuwu(ids.optInt(i)));
        }
        return list;
    }

    private Fuwu.HotFuwuSeller hotSeller(User u) {
        return Fuwu.HotFuwuSeller.newBuilder().setName(u.name).setCompany(u.company).setTitle(u.title).setAvatar(u.avatar).build();
    }

    private Fuwu.HotFuwu hotFuwu(JSONObject f) {
        int id = f.optInt("id");
        return Fuwu.HotFuwu.newBuilder().setHotFuwuSeller(hotSeller(seller(f))).setHotFuwuBase(Fuwu.HotFuwuBase.newBuilder()
                .setId(id).setName(f.optString("name")).addAllTag(tags(f)).setPriceType(f.optInt("price_type"))
                .setImg(url(f.optString("img"))).setOrderCount(s.orders.orderCount(id)).setCollectionCount(collectionCount(id))
                .setPrice(f.optString("price")).setPriceStart(f.optString("price_start"))).build();
    }

    public ClassificationOuterClass.ClassificationResponse.Builder getClassification(ClassificationOuterClass.ClassificationRequest r) {
        ClassificationOuterClass.ClassificationResponse.Builder b = ClassificationOuterClass.ClassificationResponse.newBuilder();
        JSONArray list = s.seed.optJSONArray("classifications");
        for (int i = 0; i < list.length(); i++) {
            JSONObject c = list.optJSONObject(i);
            ClassificationOuterClass.Classification.Builder cb = ClassificationOuterClass.Classification.newBuilder()
                    .setClassificationId(c.optInt("id")).setName(c.optString("name")).setNameEn(c.optString("name_en"))
                    .setImgChoice(url("/files/seed/" + c.optString("name_en") + "_on.png"))
                    .setImgUnchoice(url("/files/seed/" + c.optString("name_en") + ".png"));
            JSONArray subs = c.optJSONArray("subs");
            for (int j = 0; j < subs.length(); j++) {
                cb.addSubClassification(ClassificationOuterClass.SubClassification.newBuilder()
                        .setSubClassificationId(subs.optJSONObject(j).optInt("id")).setName(subs.optJSONObject(j).optString("name")));
            }
            b.addClassification(cb);
        }
        return b;
    }

    /** Most ordered first. */
    public Fuwu.HotFuwuResponse.Builder hot(Fuwu.HotFuwuRequest r) {
        List<JSONObject> all = new ArrayList<>(s.fuwu.values());
        all.sort(Comparator.comparingInt(f -> -s.orders.orderCount(f.optInt("id"))));
        Fuwu.HotFuwuResponse.Builder b = Fuwu.HotFuwuResponse.newBuilder()
                .setTitle(s.seed.optJSONObject("hot").optString("title")).setIcon(url(s.seed.optJSONObject("hot").optString("icon")));
        for (JSONObject f : BackendServer.page(all, r.getPageNo(), r.getPageSize())) {
            b.addHotFuwu(hotFuwu(f));
        }
        return b;
    }

    public Fuwu.SeckillFuwuResponse.Builder seckill(Fuwu.SeckillFuwuRequest r) {
        return Fuwu.SeckillFuwuResponse.newBuilder();
    }

    public Fuwu.IndustryFuwuPreResponse.Builder industryFuwuPre(Fuwu.IndustryFuwuPreRequest r) {
        Fuwu.IndustryFuwuPreResponse.Builder b = Fuwu.IndustryFuwuPreResponse.newBuilder();
        JSONArray types = s.seed.optJSONArray("order_types");
        for (int i = 0; i < types.length(); i++) {
            b.addOrderType(Fuwu.OrderType.newBuilder().setOrderTypeId(types.optJSONObject(i).optInt("id"))
                    .setOrderTypeName(types.optJSONObject(i).optString("name")));
        }
        return b;
    }

    /** Services of an industry (and sub-industry, 0 = all); order type 2 sorts by sales, 3 by price. */
    public Fuwu.IndustryFuwuResponse.Builder industryFuwu(Fuwu.IndustryFuwuRequest r) {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject f : s.fuwu.values()) {
            if ((r.getIndustryId() == 0 || f.optInt("industry") == r.getIndustryId())
                    && (r.getSubIndustryId() == 0 || f.optInt("sub") == r.getSubIndustryId())) {
                all.add(f);
            }
        }
        if (r.getOrderType() == 2) {
            all.sort(Comparator.comparingInt(f -> -s.orders.orderCount(f.optInt("id"))));
        } else if (r.getOrderType() == 3) {
            all.sort(Comparator.comparing(f -> new BigDecimal(f.optString("price_start"))));
        }
        Fuwu.IndustryFuwuResponse.Builder b = Fuwu.IndustryFuwuResponse.newBuilder();
        for (JSONObject f : BackendServer.page(all, r.getPageNo(), r.getPageSize())) {
            b.addIndustryFuwu(hotFuwu(f));
        }
        return b;
    }

    /** Source "index" (home page) gets the first index_count groups and whether there are more. */
    public Fuwu.HotFuwuGroupResponse.Builder hotFuwuGroup(Fuwu.HotFuwuGroupRequest r) {
        JSONObject groups = s.seed.optJSONObject("groups");
        JSONArray list = groups.optJSONArray("list");
        int n = "index".equals(r.getSource()) ? Math.min(list.length(), groups.optInt("index_count")) : list.length();
        Fuwu.HotFuwuGroupResponse.Builder b = Fuwu.HotFuwuGroupResponse.newBuilder().setTitle(groups.optString("title"))
                .setIcon(url(groups.optString("icon"))).setMore(n < list.length());
        for (int i = 0; i < n; i++) {
            JSONObject g = list.optJSONObject(i);
            b.addHotFuwuGroup(Fuwu.HotFuwuGroup.newBuilder().setHotFuwuGroupId(g.optInt("id")).setType(g.optInt("type"))
                    .setTitle(g.optString("title")).setImg(url(g.optString("img"))));
        }
        return b;
    }

    public Fuwu.HotFuwuGroupItemResponse.Builder hotFuwuGroupItem(Fuwu.HotFuwuGroupItemRequest r) {
        JSONArray list = s.seed.optJSONObject("groups").optJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            if (list.optJSONObject(i).optInt("id") == r.getHotFuwuGroupId()) {
                Fuwu.HotFuwuGroupItemResponse.Builder b = Fuwu.HotFuwuGroupItemResponse.newBuilder();
                for (JSONObject f : fuwuList(list.optJSONObject(i).optJSONArray("fuwu"))) {
                    int id = f.optInt("id");
                    b.addHotFuwuGroupItem(Fuwu.HotFuwuGroupItem.newBuilder().setFuwuId(id).setImg(url(f.optString("img")))
                            .setTitle(f.optString("name")).setDescription(f.optString("description")).setPrice(f.optString("price_start"))
                            .setOrderCount(s.orders.orderCount(id)).setCollectionCount(collectionCount(id)).setSeller(hotSeller(seller(f))));
                }
                return b;
            }
        }
        throw new Fault(40402, "专题不存在");
    }

    public Fuwu.InterestingFuwuResponse.Builder interesting(Fuwu.InterestingFuwuRequest r) {
        JSONObject seed = s.seed.optJSONObject("interesting");
        List<JSONObject> all = fuwuList(seed.optJSONArray("fuwu"));
        int n = "index".equals(r.getSource()) ? Math.min(all.size(), seed.optInt("index_count")) : all.size();
        Fuwu.InterestingFuwuResponse.Builder b = Fuwu.InterestingFuwuResponse.newBuilder().setTitle(seed.optString("title"))
                .setIcon(url(seed.optString("icon"))).setMore(n < all.size());
        for (JSONObject f : all.subList(0, n)) {
            int id = f.optInt("id");
            b.addInterestingFuwu(Fuwu.InterestingFuwu.newBuilder().setFuwuId(id).setImg(url(f.optString("img")))
                    .setTitle(f.optString("name")).setDescription(f.optString("description"))
                    .setOrderCount(s.orders.orderCount(id)).setCollectionCount(collectionCount(id)));
        }
        return b;
    }

    public FuwuDetailProto.FuwuDetailResponse.Builder getFuwuDetail(FuwuDetailProto.FuwuDetailRequest r) {
        JSONObject f = fuwu(r.getFuwuId());
        User seller = seller(f);
        FuwuDetailProto.FuwuDetail.Builder d = FuwuDetailProto.FuwuDetail.newBuilder().setFuwuId(r.getFuwuId())
                .setName(f.optString("name")).setPriceType(f.optInt("price_type")).setPrice(f.optString("price"))
                .setPriceStart(f.optString("price_start")).setPriceEnd(f.optString("price_end"))
                .setFuwuAddress(f.optString("address")).setFuwuTime(f.optString("time"))
                .setStoreNum(collectionCount(r.getFuwuId())).setBuyNum(s.orders.orderCount(r.getFuwuId()))
                .setFuwuSeller(FuwuDetailProto.FuwuSeller.newBuilder().setId(seller.id).setName(seller.name)
                        .setAvatar(seller.avatar).setTitle(seller.title).setCompany(seller.company))
                .setDescription(f.optString("description")).addAllTag(tags(f))
                .addAllFuwuComment(comments.getOrDefault(r.getFuwuId(), new ArrayList<>()));
        JSONArray phases = f.optJSONArray("phases");
        for (int i = 0; i < phases.length(); i++) {
            JSONObject p = phases.optJSONObject(i);
            d.addFuwuPhase(FuwuDetailProto.FuwuPhase.newBuilder().setName(p.optString("name"))
                    .setPrice(p.optString("price")).setDescription(p.optString("description")));
        }
        JSONArray cases = f.optJSONArray("cases");
        for (int i = 0; i < cases.length(); i++) {
            JSONObject c = cases.optJSONObject(i);
            d.addFuwuCase(FuwuDetailProto.FuwuCase.newBuilder().setTitle(c.optString("title"))
                    .setLink(url(c.optString("link"))).setDescription(c.optString("description")));
        }
        return FuwuDetailProto.FuwuDetailResponse.newBuilder().setFuwuDetail(d);
    }

    public SellerInfoProto.ShopInfoResponse.Builder getShopInfo(SellerInfoProto.ShopInfoRequest r) {
        User u = s.users.get(r.getSellerId());
        if (u == null || !u.seller) {
            throw new Fault(40403, "店铺不存在");
        }
        SellerInfoProto.ShopInfo.Builder b = SellerInfoProto.ShopInfo.newBuilder().setSellerId(u.id)
                .setShopSeller(SellerInfoProto.ShopSeller.newBuilder().setId(u.id).setName(u.name).setTitle(u.title)
                        .setCompany(u.company).setAvatar(u.avatar))
                .setAddress(u.shop.optString("address")).setDescription(u.shop.optString("description")).addAllTag(tags(u.shop));
        for (JSONObject f : s.fuwu.values()) {
            if (f.optInt("seller") == u.id) {
                b.addShopFuwu(SellerInfoProto.ShopFuwu.newBuilder().setId(f.optInt("id")).setName(f.optString("name"))
                        .setPriceType(f.optInt("price_type")).setPrice(f.optString("price")).setPriceStart(f.optString("price_start"))
                        .setDescription(f.optString("description")).addAllTag(tags(f)));
            }
        }
        JSONArray cases = u.shop.optJSONArray("cases");
        for (int i = 0; cases != null && i < cases.length(); i++) {
            JSONObject c = cases.optJSONObject(i);
            b.addCase(SellerInfoProto.ShopCase.newBuilder().setTitle(c.optString("title"))
                    .setLink(url(c.optString("link"))).setDescription(c.optString("description")));
        }
        return SellerInfoProto.ShopInfoResponse.newBuilder().setShopInfo(b);
    }

    private BannerEventProto.BannerEvent banner(JSONObject o) {
        return BannerEventProto.BannerEvent.newBuilder().setId(o.optInt("id")).setTitle(o.optString("title"))
                .setImg(url(o.optString("img"))).setLink(o.optString("link").isEmpty() ? "" : url(o.optString("link")))
                .setDescription(o.optString("description")).setIcon(o.optString("icon").isEmpty() ? "" : url(o.optString("icon")))
                .setBizId(o.optString("biz_id")).setBizType(o.optString("biz_type")).build();
    }

    public BannerEventProto.BannerEventResponse.Builder listBannerEvent(BannerEventProto.BannerEventRequest r) {
        BannerEventProto.BannerEventResponse.Builder b = BannerEventProto.BannerEventResponse.newBuilder();
        for (int i = 0; i < s.seed.optJSONArray("banners").length(); i++) {
            b.addBanner(banner(s.seed.optJSONArray("banners").optJSONObject(i)));
        }
        for (int i = 0; i < s.seed.optJSONArray("events").length(); i++) {
            b.addEvent(banner(s.seed.optJSONArray("events").optJSONObject(i)));
        }
        return b;
    }

    /** Orders placed so far (closed ones not counted). */
    public IndexProto.TradeVolumeResponse.Builder tradeVolume(IndexProto.TradeVolumeRequest r) {
        return IndexProto.TradeVolumeResponse.newBuilder().setVolume(String.valueOf(s.orders.orderCount(0)));
    }

    public StoreProto.StoreFuwuListResponse.Builder storeFuwuList(StoreProto.StoreFuwuListRequest r) {
        StoreProto.StoreFuwuListResponse.Builder b = StoreProto.StoreFuwuListResponse.newBuilder();
        for (int id : BackendServer.page(s.user(r.getBase()).favFuwu, r.getPage(), 9)) {
            JSONObject f = fuwu(id);
            User seller = seller(f);
            b.addStoreFuwu(StoreProto.StoreFuwu.newBuilder().setId(id).setName(f.optString("name")).addAllTag(tags(f))
                    .setPriceType(f.optInt("price_type")).setImg(url(f.optString("img"))).setOrderCount(s.orders.orderCount(id))
                    .setCollectionCount(collectionCount(id)).setPrice(f.optString("price")).setPriceStart(f.optString("price_start"))
                    .setSellerInfo(StoreProto.StoreSellerInfo.newBuilder().setName(seller.name).setCompany(seller.company)
                            .setTitle(seller.title).setAvatar(seller.avatar)));
        }
        return b;
    }

    public StoreProto.StoreShopListResponse.Builder storeShopList(StoreProto.StoreShopListRequest r) {
        StoreProto.StoreShopListResponse.Builder b = StoreProto.StoreShopListResponse.newBuilder();
        for (int id : BackendServer.page(s.user(r.getBase()).favShop, r.getPage(), 9)) {
            User u = s.users.get(id);
            b.addStoreShop(StoreProto.StoreShop.newBuilder().setId(id).setName(u.name).setCompany(u.company)
                    .setTitle(u.title).addAllTag(tags(u.shop)).setAvatar(u.avatar));
        }
        return b;
    }

    /** Services whose name, tags, description or seller name hold the search text; pages of 10. */
    public FuwuSearchProto.FuwuSearchResponse.Builder searchFuwu(FuwuSearchProto.FuwuSearchRequest r) {
        String q = r.getSearchParam().trim();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject f : s.fuwu.values()) {
            if (!q.isEmpty() && (f.optString("name") + tags(f) + f.optString("description") + seller(f).name).contains(q)) {
                found.add(f);
            }
        }
        FuwuSearchProto.FuwuSearchResponse.Builder b = FuwuSearchProto.FuwuSearchResponse.newBuilder();
        for (JSONObject f : BackendServer.page(found, r.getPage(), 10)) {
            User seller = seller(f);
            b.addSearchFuwu(FuwuSearchProto.SearchFuwu.newBuilder().setId(f.optInt("id")).setName(f.optString("name"))
                    .addAllTag(tags(f)).setPriceType(f.optInt("price_type")).setImg(url(f.optString("img")))
                    .setPrice(f.optString("price")).setPriceStart(f.optString("price_start"))
                    .setSellerInfo(FuwuSearchProto.SearchSellerInfo.newBuilder().setName(seller.name).setCompany(seller.company)
                            .setTitle(seller.title).setAvatar(seller.avatar)));
        }
        return b;
    }

    /** The services' tags, each once: words that searchFuwu finds. */
    public FuwuSearchProto.RecommendWordResponse.Builder recommendWord(FuwuSearchProto.RecommendWordRequest r) {
        FuwuSearchProto.RecommendWordResponse.Builder b = FuwuSearchProto.RecommendWordResponse.newBuilder();
        for (JSONObject f : s.fuwu.values()) {
            for (String tag : tags(f)) {
                if (!b.getWordList().contains(tag)) {
                    b.addWord(tag);
                }
            }
        }
        return b;
    }

    public H5UrlMapProto.H5UrlMapResponse.Builder getH5UrlMap(H5UrlMapProto.H5UrlMapRequest r) {
        H5UrlMapProto.H5UrlMapResponse.Builder b = H5UrlMapProto.H5UrlMapResponse.newBuilder();
        JSONObject map = s.seed.optJSONObject("h5");
        for (String key : map.keySet()) {
            b.putH5Url(key, url(map.optString(key)));
        }
        return b;
    }

    public DemandProto.DemandPublishResponse.Builder publish(DemandProto.DemandPublishRequest r) {
        if (!r.getMobile().matches("1\\d{10}")) {
            throw new Fault(40701, "手机号格式不正确");
        }
        if (r.getName().trim().length() < 2) {
            throw new Fault(40901, "请填写姓名");
        }
        if (r.getDescription().trim().isEmpty() && r.getVoice().isEmpty()) {
            throw new Fault(40902, "请描述您的需求");
        }
        demands.add(r);
        System.out.println("backend: demand from " + r.getName() + " " + r.getMobile() + ": " + r.getDescription() + " " + r.getVoice());
        return DemandProto.DemandPublishResponse.newBuilder();
    }

    public AppErrorProto.ErrorLogResponse.Builder log(AppErrorProto.ErrorLogRequest r) {
        errorLogs.add(r.getLogContent());
        System.out.println("backend: app error: " + r.getLogContent());
        return AppErrorProto.ErrorLogResponse.newBuilder();
    }
}
