// Stand-in for the backend's order side: the order state machine, payments, the seller's balance, system messages.
package backend;

import com.obdalin.idl.alipay.Alipay;
import com.obdalin.idl.fuwu.FuwuDetailProto;
import com.obdalin.idl.message.SystemMessageOuterClass;
import com.obdalin.idl.message.SystemMessageOuterClass.SystemMessage;
import com.obdalin.idl.order.OrderBuyer;
import com.obdalin.idl.order.OrderDetail;
import com.obdalin.idl.order.OrderList;
import com.obdalin.idl.order.OrderSeller;
import com.obdalin.idl.person.PersonAccountInfoProto.TradeLog;
import com.obdalin.idl.weixin.WeixinPay;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import backend.BackendServer.Fault;
import backend.BackendServer.User;

/**
 * OrderBuyerService, OrderSellerService, OrderListService, OrderDetailService, AlipayService,
 * WeixinPayService, SystemMessageService.
 * order_status: 0 waiting for the seller, 2 accepted and unpaid, 1 in service, 3 to be commented,
 * 4 finished, -1 closed. While 1, phase_status: 0 phase unpaid, 1 in progress, 2 waiting for the
 * buyer to confirm. Phases are paid in order, so the paid ones are the first paidCount.
 */
public class Orders {
    static final String[] STATUS_NAMES = {"已关闭", "待接单", "服务中", "待付款", "待评价", "已完成"};

    static class Order {
        String no, demand, outTradeNo;
        int fuwuId, status, phase, phaseStatus, paidCount, dueUpTo;
        User buyer, seller;
        BigDecimal due;
        final List<OrderDetail.OrderDetailFuwuPhase> phases = new ArrayList<>();
        final List<OrderDetail.OrderProcessRecord> records = new ArrayList<>();
    }

    private final BackendServer s;
    final Map<String, Order> orders = new LinkedHashMap<>();
    private int seq;

    Orders(BackendServer s) {
        this.s = s;
    }

    /** Orders of a service (0: all services) that were not closed. */
    int orderCount(int fuwuId) {
        return (int) orders.values().stream().filter(o -> (fuwuId == 0 || o.fuwuId == fuwuId) && o.status != -1).count();
    }

    private Order order(String no, User viewer, boolean asSeller) {
        Order o = orders.get(no);
        if (o == null || (asSeller ? o.seller : o.buyer) != viewer) {
            throw new Fault(41002, "订单不存在");
        }
        return o;
    }

    private static void expect(boolean state) {
        if (!state) {
            throw new Fault(41007, "订单状态已变化，请刷新");
        }
    }

    private static void record(Order o, String text) {
        o.records.add(0, OrderDetail.OrderProcessRecord.newBuilder().setContent(text).setTime(BackendServer.now()).build());
    }

    private static BigDecimal price(OrderDetail.OrderDetailFuwuPhase p) {
        return new BigDecimal(p.getPrice());
    }

    /** A price the seller typed: a positive amount, else the fault the screens show. */
    private static String amount(String text) {
        try {
            BigDecimal p = new BigDecimal(text.trim());
            if (p.signum() > 0) {
                return BackendServer.money(p);
            }
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new Fault(41003, "请填写每个阶段的价格");
    }

    private static BigDecimal sum(List<OrderDetail.OrderDetailFuwuPhase> phases) {
        return phases.stream().map(Orders::price).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    private static String phaseText(Order o) {
        return o.phases.size() > 1 ? "阶段" + o.phase : "";
    }

    public OrderBuyer.OrderBuyerGenerateResponse.Builder generateOrder(OrderBuyer.OrderBuyerGenerateRequest r) {
        User buyer = s.user(r.getBase());
        JSONObject f = s.catalog.fuwu(r.getFuwuId());
        if (r.getDemand().trim().isEmpty()) {
            throw new Fault(41001, "请填写需求描述");
        }
        if (f.optInt("seller") == buyer.id) {
            throw new Fault(41008, "不能购买自己的服务");
        }
        for (Order o : orders.values()) {
            if (o.buyer == buyer && o.fuwuId == r.getFuwuId() && o.status >= 0 && o.status <= 2) {
                throw new Fault(-100099, o.no);
            }
        }
        Order o = new Order();
        o.no = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", ++seq);
        o.fuwuId = r.getFuwuId();
        o.demand = r.getDemand().trim();
        o.buyer = buyer;
        o.seller = s.catalog.seller(f);
        JSONArray phases = f.optJSONArray("phases");
        for (int i = 0; i < phases.length(); i++) {
            JSONObject p = phases.optJSONObject(i);
            o.phases.add(OrderDetail.OrderDetailFuwuPhase.newBuilder().setName(p.optString("name")).setPrice(p.optString("price"))
                    .setOrderIndex(i + 1).setDescription(p.optString("description")).build());
        }
        orders.put(o.no, o);
        record(o, "订单已提交，等待卖家确认");
        s.notify(o.seller, 601, o.no, "您有新的订单：" + f.optString("name"));
        return OrderBuyer.OrderBuyerGenerateResponse.newBuilder().setOrderNo(o.no);
    }

    /** Accepting takes the price (a one-phase order's) or each phase's price, and asks for payment. */
    public OrderSeller.AcceptOrderResponse.Builder accept(OrderSeller.AcceptOrderRequest r) {
        Order o = order(r.getOrderNo(), s.user(r.getBase()), true);
        expect(o.status == 0);
        if (!r.getPrice().isEmpty()) {
            expect(o.phases.size() == 1);
            o.phases.set(0, o.phases.get(0).toBuilder().setPrice(amount(r.getPrice())).build());
        } else if (r.getFuwuPhaseCount() > 0) {
            expect(r.getFuwuPhaseCount() == o.phases.size());
            for (int i = 0; i < o.phases.size(); i++) {
                o.phases.set(i, o.phases.get(i).toBuilder().setPrice(amount(r.getFuwuPhase(i).getPrice())).build());
            }
        }
        if (o.phases.isEmpty() || o.phases.stream().anyMatch(p -> price(p).signum() <= 0)) {
            throw new Fault(41003, "请填写每个阶段的价格");
        }
        o.status = 2;
        o.phase = 1;
        record(o, "卖家已接单，服务总价 ¥" + BackendServer.money(sum(o.phases)));
        s.notify(o.buyer, 801, o.no, "卖家已接单，请付款");
        return OrderSeller.AcceptOrderResponse.newBuilder();
    }

    public OrderSeller.RejectOrderResponse.Builder reject(OrderSeller.RejectOrderRequest r) {
        Order o = order(r.getOrderNo(), s.user(r.getBase()), true);
        expect(o.status == 0);
        if (r.getReason().trim().isEmpty()) {
            throw new Fault(41009, "请填写拒绝原因");
        }
        o.status = -1;
        record(o, "卖家拒绝了订单：" + r.getReason().trim());
        s.notify(o.buyer, 802, o.no, "卖家拒绝了您的订单：" + r.getReason().trim());
        return OrderSeller.RejectOrderResponse.newBuilder();
    }

    /** New prices for the phases not yet paid, in order (also before accepting). */
    public OrderSeller.ModifyPriceResponse.Builder modifyPrice(OrderSeller.ModifyPriceRequest r) {
        Order o = order(r.getOrderNo(), s.user(r.getBase()), true);
        expect(o.status >= 0 && o.status <= 2);
        if (r.getPricesCount() != o.phases.size() - o.paidCount) {
            throw new Fault(41010, "价格数与未付款阶段数不符");
        }
        for (int i = 0; i < r.getPricesCount(); i++) {
            int at = o.paidCount + i;
            o.phases.set(at, o.phases.get(at).toBuilder().setPrice(amount(r.getPrices(i))).build());
        }
        o.outTradeNo = null;
        record(o, "卖家修改了价格，未付款部分合计 ¥" + BackendServer.money(sum(o.phases.subList(o.paidCount, o.phases.size()))));
        s.notify(o.buyer, 804, o.no, "卖家修改了订单价格");
        return OrderSeller.ModifyPriceResponse.newBuilder();
    }

    /** Asks to pay the whole rest or the current phase; the order is paid once the provider notifies (settle). */
    public OrderBuyer.OrderBuyerPayResponse.Builder payOrder(OrderBuyer.OrderBuyerPayRequest r) {
        Order o = order(r.getOrderNo(), s.user(r.getBase()), false);
        expect(o.status == 2 || (o.status == 1 && o.phaseStatus == 0));
        due(o, r.getAllPay());
        return OrderBuyer.OrderBuyerPayResponse.newBuilder();
    }

    private static void due(Order o, boolean all) {
        o.dueUpTo = all ? o.phases.size() : o.paidCount + 1;
        o.due = sum(o.phases.subList(o.paidCount, o.dueUpTo));
        o.outTradeNo = o.no + "-" + o.dueUpTo + "-" + BackendServer.token().substring(0, 6);
    }

    /** The payment provider's notice that outTradeNo was paid (FileServer /pay/notify). */
    void settle(String outTradeNo) {
        for (Order o : orders.values()) {
            if (outTradeNo.equals(o.outTradeNo)) {
                o.paidCount = o.dueUpTo;
                o.outTradeNo = null;
                o.status = 1;
                o.phaseStatus = 1;
                record(o, "买家已付款 ¥" + BackendServer.money(o.due));
                s.notify(o.seller, 602, o.no, "买家已付款，请开始服务");
                return;
            }
        }
        throw new Fault(41005, "支付单不存在");
    }

    public OrderSeller.CompleteOrderResponse.Builder complete(OrderSeller.CompleteOrderRequest r) {
        Order o = order(r.getOrderNo(), s.user(r.getBase()), true);
        expect(o.status == 1 && o.phaseStatus == 1);
        o.phaseStatus = 2;
        record(o, "卖家已完成" + phaseText(o) + "服务，等待买家确认");
        s.notify(o.buyer, 803, o.no, "卖家已完成" + phaseText(o) + "服务，请确认");
        return OrderSeller.CompleteOrderResponse.newBuilder();
    }

    /** Confirming a phase pays its price to the seller and moves on to the next phase, or to the comment. */
    public OrderBuyer.OrderBuyerConfirmResponse.Builder confirmOrder(OrderBuyer.OrderBuyerConfirmRequest r) {
        Order o = order(r.getOrderNo(), s.user(r.getBase()), false);
        expect(o.status == 1 && o.phaseStatus == 2);
        BigDecimal earned = price(o.phases.get(o.phase - 1));
        o.seller.balance = o.seller.balance.add(earned);
        o.seller.tradeLog.add(0, TradeLog.newBuilder().setBalance(BackendServer.money(earned))
                .setContent("订单" + o.no + phaseText(o) + "收入 ¥" + BackendServer.money(earned)).setDateTime(BackendServer.now()).build());
        record(o, "买家已确认" + phaseText(o) + "服务");
        s.notify(o.seller, 603, o.no, "买家已确认" + phaseText(o) + "服务");
        if (o.phase == o.phases.size()) {
            o.status = 3;
        } else {
            o.phase++;
            o.phaseStatus = o.phase <= o.paidCount ? 1 : 0;
        }
        return OrderBuyer.OrderBuyerConfirmResponse.newBuilder();
    }

    public OrderBuyer.OrderBuyerCommentResponse.Builder commentOrder(OrderBuyer.OrderBuyerCommentRequest r) {
        Order o = order(r.getOrderNo(), s.user(r.getBase()), false);
        expect(o.status == 3);
        if (r.getContent().trim().isEmpty() || r.getScore() < 1 || r.getScore() > 5) {
            throw new Fault(41011, "请填写评价并打分");
        }
        o.status = 4;
        s.catalog.comments.computeIfAbsent(o.fuwuId, k -> new ArrayList<>()).add(0, FuwuDetailProto.FuwuComment.newBuilder()
                .setName(o.buyer.name).setTitle(o.buyer.title).setCompany(o.buyer.company).setContent(r.getContent().trim())
                .setScore(r.getScore()).setDate(BackendServer.now().substring(0, 10)).setAvatar(o.buyer.avatar).build());
        record(o, "买家已评价，订单完成");
        s.notify(o.seller, 603, o.no, "买家评价了订单");
        return OrderBuyer.OrderBuyerCommentResponse.newBuilder();
    }

    /** What the viewer pays now: the current phase while in service, else all that is unpaid. */
    private static BigDecimal fee(Order o) {
        return o.status == 1 ? price(o.phases.get(o.phase - 1)) : sum(o.phases.subList(o.paidCount, o.phases.size()));
    }

    /** {msg, msg_extend, handle_name}: the status and next step as the viewer's screens and order list show them. */
    private static String[] texts(Order o, boolean seller) {
        String fee = "¥" + BackendServer.money(fee(o));
        switch (o.status) {
            case -1: return new String[]{"订单已关闭", "", ""};
            case 0: return seller ? new String[]{"等待您接单", "", "接单"} : new String[]{"等待卖家接单", "", ""};
            case 2: return seller ? new String[]{"等待买家付款", "合计 " + fee, ""} : new String[]{"待付款", "", "去付款"};
            case 3: return seller ? new String[]{"等待买家评价", "", ""} : new String[]{"发表评价", "", "去评价"};
            case 4: return new String[]{"订单已完成", "", ""};
        }
        switch (o.phaseStatus) {
            case 0: return seller ? new String[]{"等待买家支付" + phaseText(o) + "费用", fee, ""}
                    : new String[]{"待付款", "", "去付款"};
            case 1: return seller ? new String[]{"服务中", "", "完成服务"} : new String[]{"等待完成" + phaseText(o) + "服务", "", ""};
            default: return seller ? new String[]{"等待买家确认" + phaseText(o) + "服务", "", ""}
                    : new String[]{"确认接受" + phaseText(o) + "服务", "", "确认服务"};
        }
    }

    public OrderDetail.OrderDetailResponse.Builder orderDetail(OrderDetail.OrderDetailRequest r) {
        User viewer = s.user(r.getBase());
        Order o = orders.get(r.getOrderNo());
        boolean seller = o != null && o.seller == viewer;
        o = order(r.getOrderNo(), viewer, seller);
        JSONObject f = s.catalog.fuwu(o.fuwuId);
        String[] texts = texts(o, seller);
        return OrderDetail.OrderDetailResponse.newBuilder().setIsSeller(seller).setCurrentPhase(o.phase)
                .setBuyer(OrderDetail.OrderDetailBuyer.newBuilder().setBuyerId(o.buyer.id).setName(o.buyer.name)
                        .setMobile(o.buyer.mobile).setDemand(o.demand)
                        .setAreaName(s.seed.optJSONObject("cities").optString(String.valueOf(o.buyer.city)))
                        .setIndustryName(s.catalog.industryName(o.buyer.industry)).setWorkAge(o.buyer.workAge)
                        .setCompany(o.buyer.company).setTitle(o.buyer.title))
                .setSeller(OrderDetail.OrderDetailSeller.newBuilder().setSellerId(o.seller.id).setMobile(o.seller.mobile))
                .setOrderDetailFuwu(OrderDetail.OrderDetailFuwu.newBuilder().setFuwuId(o.fuwuId).setFuwuName(f.optString("name"))
                        .setPriceType(f.optInt("price_type")).setPrice(BackendServer.money(sum(o.phases)))
                        .setPriceStart(f.optString("price_start")).addAllTag(Catalog.tags(f)).addAllFuwuPhase(o.phases)
                        .setDefaultPayWay(f.optInt("price_type") == 0 ? 1 : 0))
                .setStatus(OrderDetail.OrderDetailStatus.newBuilder().setOrderStatus(o.status)
                        .setIndex(o.phases.size() > 1 ? o.phase : 0).setPhaseStatus(o.phaseStatus)
                        .setFee(o.status == 0 || o.status == -1 ? "0" : BackendServer.money(fee(o))).setMsg(texts[0]).setMsgExtend(texts[1]))
                .addAllOrderProcessRecord(o.records).addAllModifyPriceShow(seller && o.status >= 0 && o.status <= 2
                        ? o.phases.subList(o.paidCount, o.phases.size()).stream().map(p -> OrderDetail.ModifyPriceShow.newBuilder()
                        .setName(p.getName()).setPrice(p.getPrice()).build()).collect(Collectors.toList()) : new ArrayList<>());
    }

    /** status 1: open orders (0, 1, 2), 2: done (3, 4, closed), 0: all; newest first. */
    public OrderList.OrderListResponse.Builder listOrder(OrderList.OrderListRequest r) {
        User viewer = s.user(r.getBase());
        List<Order> mine = new ArrayList<>();
        for (Order o : orders.values()) {
            boolean open = o.status >= 0 && o.status <= 2;
            if ((r.getIsSeller() ? o.seller : o.buyer) == viewer && (r.getStatus() == 0 || (r.getStatus() == 1) == open)) {
                mine.add(0, o);
            }
        }
        OrderList.OrderListResponse.Builder b = OrderList.OrderListResponse.newBuilder();
        for (Order o : BackendServer.page(mine, r.getPageNo(), r.getPageSize())) {
            JSONObject f = s.catalog.fuwu(o.fuwuId);
            b.addOrderItem(OrderList.OrderItem.newBuilder().setOrderNo(o.no).setFuwuName(f.optString("name"))
                    .setPriceType(f.optInt("price_type")).setPrice(BackendServer.money(sum(o.phases)))
                    .setPriceStart(f.optString("price_start")).addAllTag(Catalog.tags(f)).setOrderStatus(o.status)
                    .setOrderStatusName(STATUS_NAMES[o.status + 1]).setHandleName(texts(o, r.getIsSeller())[2]));
        }
        return b;
    }

    /** The payment submitted by payOrder; a phase of an order in service is paid without one (its screen pays it directly). */
    private Order pending(String no, User buyer) {
        Order o = order(no, buyer, false);
        if (o.outTradeNo == null && o.status == 1 && o.phaseStatus == 0) {
            due(o, false);
        }
        if (o.outTradeNo == null) {
            throw new Fault(41006, "请先提交支付");
        }
        return o;
    }

    public Alipay.BuildOrderResponse.Builder buildOrder(Alipay.BuildOrderRequest r) {
        Order o = pending(r.getOrderNo(), s.user(r.getBase()));
        String name = s.catalog.fuwu(o.fuwuId).optString("name");
        return Alipay.BuildOrderResponse.newBuilder().setSubject(name)
                .setBody(o.dueUpTo == o.phases.size() ? name + " 全款" : name + " " + o.phases.get(o.dueUpTo - 1).getName())
                .setTotalFee(BackendServer.money(o.due)).setOutTradeNo(o.outTradeNo).setNotifyUrl(s.files.base + "/pay/notify");
    }

    public WeixinPay.PrepayResponse.Builder prepay(WeixinPay.PrepayRequest r) {
        Order o = pending(r.getOrderNo(), s.user(r.getBase()));
        JSONObject wx = s.seed.optJSONObject("weixin");
        Map<String, String> p = new TreeMap<>();
        p.put("appid", wx.optString("appid"));
        p.put("partnerid", wx.optString("partnerid"));
        // The prepay id is made locally from the trade number. A WeChat Pay prepay id is issued by
        // WeChat's unified-order API, so this id works only against this stub.
        p.put("prepayid", "wx" + o.outTradeNo);
        p.put("package", "Sign=WXPay");
        p.put("noncestr", BackendServer.token());
        p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder signed = new StringBuilder();
        p.forEach((k, v) -> signed.append(k).append('=').append(v).append('&'));
        return WeixinPay.PrepayResponse.newBuilder().setPayInfo(WeixinPay.PayInfo.newBuilder().setPrepayid(p.get("prepayid"))
                .setPartnerid(p.get("partnerid")).setPackageValue(p.get("package")).setNoncestr(p.get("noncestr"))
                .setTimestamp(p.get("timestamp")).setSign(BackendServer.hash("MD5", signed + "key=" + Accounts.SECRET).toUpperCase()));
    }

    public SystemMessageOuterClass.SystemMessageUnreadNumResponse.Builder getUnreadNum(SystemMessageOuterClass.SystemMessageUnreadNumRequest r) {
        User u = s.user(r.getBase());
        SystemMessageOuterClass.SystemMessageUnreadNumResponse.Builder b = SystemMessageOuterClass.SystemMessageUnreadNumResponse.newBuilder()
                .setNum((int) u.messages.stream().filter(m -> !m.getIsRead()).count());
        if (!u.messages.isEmpty()) {
            b.setSystemMessage(u.messages.get(0));
        }
        return b;
    }

    /** Newest first; the page handed out is read from then on. */
    public SystemMessageOuterClass.SystemMessageListResponse.Builder listSystemMessage(SystemMessageOuterClass.SystemMessageListRequest r) {
        User u = s.user(r.getBase());
        List<SystemMessage> page = BackendServer.page(u.messages, r.getPageNo(), r.getPageSize());
        SystemMessageOuterClass.SystemMessageListResponse.Builder b = SystemMessageOuterClass.SystemMessageListResponse.newBuilder().addAllSystemMessage(page);
        for (int i = 0; i < page.size(); i++) {
            page.set(i, page.get(i).toBuilder().setIsRead(true).build());
        }
        return b;
    }
}
