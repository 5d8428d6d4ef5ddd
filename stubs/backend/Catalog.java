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
        JSONArray list = s.seed.getJSONArray("classifications");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getInt("id") == id) {
                return list.getJSONObject(i).getString("name");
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
        return s.users.get(fuwu.getInt("seller"));
    }

    static List<String> tags(JSONObject o) {
        List<String> tags = new ArrayList<>();
        JSONArray a = o.optJSONArray("tags");
        for (int i = 0; a != null && i < a.length(); i++) {
            tags.add(a.getString(i));
        }
        return tags;
    }

    int collectionCount(int fuwuId) {
        return (int) s.users.values().stream().filter(u -> u.favFuwu.contains(fuwuId)).count();
    }

    private List<JSONObject> fuwuList(JSONArray ids) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) {
            list.add(fuwu(ids.getInt(i)));
        }
        return list;
    }

    private Fuwu.HotFuwuSeller hotSeller(User u) {
        return Fuwu.HotFuwuSeller.newBuilder().setName(u.name).setCompany(u.company).setTitle(u.title).setAvatar(u.avatar).build();
    }

    private Fuwu.HotFuwu hotFuwu(JSONObject f) {
        int id = f.getInt("id");
        return Fuwu.HotFuwu.newBuilder().setHotFuwuSeller(hotSeller(seller(f))).setHotFuwuBase(Fuwu.HotFuwuBase.newBuilder()
                .setId(id).setName(f.getString("name")).addAllTag(tags(f)).setPriceType(f.getInt("price_type"))
                .setImg(url(f.getString("img"))).setOrderCount(s.orders.orderCount(id)).setCollectionCount(collectionCount(id))
                .setPrice(f.getString("price")).setPriceStart(f.getString("price_start"))).build();
    }

    public ClassificationOuterClass.ClassificationResponse.Builder getClassification(ClassificationOuterClass.ClassificationRequest r) {
        ClassificationOuterClass.ClassificationResponse.Builder b = ClassificationOuterClass.ClassificationResponse.newBuilder();
        JSONArray list = s.seed.getJSONArray("classifications");
        for (int i = 0; i < list.length(); i++) {
            JSONObject c = list.getJSONObject(i);
            ClassificationOuterClass.Classification.Builder cb = ClassificationOuterClass.Classification.newBuilder()
                    .setClassificationId(c.getInt("id")).setName(c.getString("name")).setNameEn(c.getString("name_en"))
                    .setImgChoice(url("/files/seed/" + c.getString("name_en") + "_on.png"))
                    .setImgUnchoice(url("/files/seed/" + c.getString("name_en") + ".png"));
            JSONArray subs = c.getJSONArray("subs");
            for (int j = 0; j < subs.length(); j++) {
                cb.addSubClassification(ClassificationOuterClass.SubClassification.newBuilder()
                        .setSubClassificationId(subs.getJSONObject(j).getInt("id")).setName(subs.getJSONObject(j).getString("name")));
            }
            b.addClassification(cb);
        }
        return b;
    }

    /** Most ordered first. */
    public Fuwu.HotFuwuResponse.Builder hot(Fuwu.HotFuwuRequest r) {
        List<JSONObject> all = new ArrayList<>(s.fuwu.values());
        all.sort(Comparator.comparingInt(f -> -s.orders.orderCount(f.getInt("id"))));
        Fuwu.HotFuwuResponse.Builder b = Fuwu.HotFuwuResponse.newBuilder()
                .setTitle(s.seed.getJSONObject("hot").getString("title")).setIcon(url(s.seed.getJSONObject("hot").getString("icon")));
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
        JSONArray types = s.seed.getJSONArray("order_types");
        for (int i = 0; i < types.length(); i++) {
            b.addOrderType(Fuwu.OrderType.newBuilder().setOrderTypeId(types.getJSONObject(i).getInt("id"))
                    .setOrderTypeName(types.getJSONObject(i).getString("name")));
        }
        return b;
    }

    /** Services of an industry (and sub-industry, 0 = all); order type 2 sorts by sales, 3 by price. */
    public Fuwu.IndustryFuwuResponse.Builder industryFuwu(Fuwu.IndustryFuwuRequest r) {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject f : s.fuwu.values()) {
            if ((r.getIndustryId() == 0 || f.getInt("industry") == r.getIndustryId())
                    && (r.getSubIndustryId() == 0 || f.getInt("sub") == r.getSubIndustryId())) {
                all.add(f);
            }
        }
        if (r.getOrderType() == 2) {
            all.sort(Comparator.comparingInt(f -> -s.orders.orderCount(f.getInt("id"))));
        } else if (r.getOrderType() == 3) {
            all.sort(Comparator.comparing(f -> new BigDecimal(f.getString("price_start"))));
        }
        Fuwu.IndustryFuwuResponse.Builder b = Fuwu.IndustryFuwuResponse.newBuilder();
        for (JSONObject f : BackendServer.page(all, r.getPageNo(), r.getPageSize())) {
            b.addIndustryFuwu(hotFuwu(f));
        }
        return b;
    }

    /** Source "index" (home page) gets the first index_count groups and whether there are more. */
    public Fuwu.HotFuwuGroupResponse.Builder hotFuwuGroup(Fuwu.HotFuwuGroupRequest r) {
        JSONObject groups = s.seed.getJSONObject("groups");
        JSONArray list = groups.getJSONArray("list");
        int n = "index".equals(r.getSource()) ? Math.min(list.length(), groups.getInt("index_count")) : list.length();
        Fuwu.HotFuwuGroupResponse.Builder b = Fuwu.HotFuwuGroupResponse.newBuilder().setTitle(groups.getString("title"))
                .setIcon(url(groups.getString("icon"))).setMore(n < list.length());
        for (int i = 0; i < n; i++) {
            JSONObject g = list.getJSONObject(i);
            b.addHotFuwuGroup(Fuwu.HotFuwuGroup.newBuilder().setHotFuwuGroupId(g.getInt("id")).setType(g.getInt("type"))
                    .setTitle(g.getString("title")).setImg(url(g.getString("img"))));
        }
        return b;
    }

    public Fuwu.HotFuwuGroupItemResponse.Builder hotFuwuGroupItem(Fuwu.HotFuwuGroupItemRequest r) {
        JSONArray list = s.seed.getJSONObject("groups").getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getInt("id") == r.getHotFuwuGroupId()) {
                Fuwu.HotFuwuGroupItemResponse.Builder b = Fuwu.HotFuwuGroupItemResponse.newBuilder();
                for (JSONObject f : fuwuList(list.getJSONObject(i).getJSONArray("fuwu"))) {
                    int id = f.getInt("id");
                    b.addHotFuwuGroupItem(Fuwu.HotFuwuGroupItem.newBuilder().setFuwuId(id).setImg(url(f.getString("img")))
                            .setTitle(f.getString("name")).setDescription(f.getString("description")).setPrice(f.getString("price_start"))
                            .setOrderCount(s.orders.orderCount(id)).setCollectionCount(collectionCount(id)).setSeller(hotSeller(seller(f))));
                }
                return b;
            }
        }
        throw new Fault(40402, "专题不存在");
    }

    public Fuwu.InterestingFuwuResponse.Builder interesting(Fuwu.InterestingFuwuRequest r) {
        JSONObject seed = s.seed.getJSONObject("interesting");
        List<JSONObject> all = fuwuList(seed.getJSONArray("fuwu"));
        int n = "index".equals(r.getSource()) ? Math.min(all.size(), seed.getInt("index_count")) : all.size();
        Fuwu.InterestingFuwuResponse.Builder b = Fuwu.InterestingFuwuResponse.newBuilder().setTitle(seed.getString("title"))
                .setIcon(url(seed.getString("icon"))).setMore(n < all.size());
        for (JSONObject f : all.subList(0, n)) {
            int id = f.getInt("id");
            b.addInterestingFuwu(Fuwu.InterestingFuwu.newBuilder().setFuwuId(id).setImg(url(f.getString("img")))
                    .setTitle(f.getString("name")).setDescription(f.getString("description"))
                    .setOrderCount(s.orders.orderCount(id)).setCollectionCount(collectionCount(id)));
        }
        return b;
    }

    public FuwuDetailProto.FuwuDetailResponse.Builder getFuwuDetail(FuwuDetailProto.FuwuDetailRequest r) {
        JSONObject f = fuwu(r.getFuwuId());
        User seller = seller(f);
        FuwuDetailProto.FuwuDetail.Builder d = FuwuDetailProto.FuwuDetail.newBuilder().setFuwuId(r.getFuwuId())
                .setName(f.getString("name")).setPriceType(f.getInt("price_type")).setPrice(f.getString("price"))
                .setPriceStart(f.getString("price_start")).setPriceEnd(f.getString("price_end"))
                .setFuwuAddress(f.getString("address")).setFuwuTime(f.getString("time"))
                .setStoreNum(collectionCount(r.getFuwuId())).setBuyNum(s.orders.orderCount(r.getFuwuId()))
                .setFuwuSeller(FuwuDetailProto.FuwuSeller.newBuilder().setId(seller.id).setName(seller.name)
                        .setAvatar(seller.avatar).setTitle(seller.title).setCompany(seller.company))
                .setDescription(f.getString("description")).addAllTag(tags(f))
                .addAllFuwuComment(comments.getOrDefault(r.getFuwuId(), new ArrayList<>()));
        JSONArray phases = f.getJSONArray("phases");
        for (int i = 0; i < phases.length(); i++) {
            JSONObject p = phases.getJSONObject(i);
            d.addFuwuPhase(FuwuDetailProto.FuwuPhase.newBuilder().setName(p.getString("name"))
                    .setPrice(p.getString("price")).setDescription(p.getString("description")));
        }
        JSONArray cases = f.getJSONArray("cases");
        for (int i = 0; i < cases.length(); i++) {
            JSONObject c = cases.getJSONObject(i);
            d.addFuwuCase(FuwuDetailProto.FuwuCase.newBuilder().setTitle(c.getString("title"))
                    .setLink(url(c.getString("link"))).setDescription(c.getString("description")));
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
            if (f.getInt("seller") == u.id) {
                b.addShopFuwu(SellerInfoProto.ShopFuwu.newBuilder().setId(f.getInt("id")).setName(f.getString("name"))
                        .setPriceType(f.getInt("price_type")).setPrice(f.getString("price")).setPriceStart(f.getString("price_start"))
                        .setDescription(f.getString("description")).addAllTag(tags(f)));
            }
        }
        JSONArray cases = u.shop.optJSONArray("cases");
        for (int i = 0; cases != null && i < cases.length(); i++) {
            JSONObject c = cases.getJSONObject(i);
            b.addCase(SellerInfoProto.ShopCase.newBuilder().setTitle(c.getString("title"))
                    .setLink(url(c.getString("link"))).setDescription(c.getString("description")));
        }
        return SellerInfoProto.ShopInfoResponse.newBuilder().setShopInfo(b);
    }

    private BannerEventProto.BannerEvent banner(JSONObject o) {
        return BannerEventProto.BannerEvent.newBuilder().setId(o.getInt("id")).setTitle(o.getString("title"))
                .setImg(url(o.getString("img"))).setLink(o.getString("link").isEmpty() ? "" : url(o.getString("link")))
                .setDescription(o.getString("description")).setIcon(o.getString("icon").isEmpty() ? "" : url(o.getString("icon")))
                .setBizId(o.getString("biz_id")).setBizType(o.getString("biz_type")).build();
    }

    public BannerEventProto.BannerEventResponse.Builder listBannerEvent(BannerEventProto.BannerEventRequest r) {
        BannerEventProto.BannerEventResponse.Builder b = BannerEventProto.BannerEventResponse.newBuilder();
        for (int i = 0; i < s.seed.getJSONArray("banners").length(); i++) {
            b.addBanner(banner(s.seed.getJSONArray("banners").getJSONObject(i)));
        }
        for (int i = 0; i < s.seed.getJSONArray("events").length(); i++) {
            b.addEvent(banner(s.seed.getJSONArray("events").getJSONObject(i)));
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
            b.addStoreFuwu(StoreProto.StoreFuwu.newBuilder().setId(id).setName(f.getString("name")).addAllTag(tags(f))
                    .setPriceType(f.getInt("price_type")).setImg(url(f.getString("img"))).setOrderCount(s.orders.orderCount(id))
                    .setCollectionCount(collectionCount(id)).setPrice(f.getString("price")).setPriceStart(f.getString("price_start"))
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
            if (!q.isEmpty() && (f.getString("name") + tags(f) + f.getString("description") + seller(f).name).contains(q)) {
                found.add(f);
            }
        }
        FuwuSearchProto.FuwuSearchResponse.Builder b = FuwuSearchProto.FuwuSearchResponse.newBuilder();
        for (JSONObject f : BackendServer.page(found, r.getPage(), 10)) {
            User seller = seller(f);
            b.addSearchFuwu(FuwuSearchProto.SearchFuwu.newBuilder().setId(f.getInt("id")).setName(f.getString("name"))
                    .addAllTag(tags(f)).setPriceType(f.getInt("price_type")).setImg(url(f.getString("img")))
                    .setPrice(f.getString("price")).setPriceStart(f.getString("price_start"))
                    .setSellerInfo(FuwuSearchProto.SearchSellerInfo.newBuilder().setName(seller.name).setCompany(seller.company)
                            .setTitle(seller.title).setAvatar(seller.avatar)));
        }
        return b;
    }

    public FuwuSearchProto.RecommendWordResponse.Builder recommendWord(FuwuSearchProto.RecommendWordRequest r) {
        return FuwuSearchProto.RecommendWordResponse.newBuilder();
    }

    public H5UrlMapProto.H5UrlMapResponse.Builder getH5UrlMap(H5UrlMapProto.H5UrlMapRequest r) {
        H5UrlMapProto.H5UrlMapResponse.Builder b = H5UrlMapProto.H5UrlMapResponse.newBuilder();
        JSONObject map = s.seed.getJSONObject("h5");
        for (String key : map.keySet()) {
            b.putH5Url(key, url(map.getString(key)));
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
