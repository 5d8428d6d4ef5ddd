/*
 * Loads one shop by the int "sellerId" extra through ApiRequests.getShopInfo and fills the page
 * from the response. The page shows a header with avatar, name, job, company, address, a randomly
 * chosen background and tag chips. Below it are a recommendation card built from the first
 * service, a ShopServicePanel listing the services, and a CaseListView of cases. Three tab bars
 * scroll the page to section offsets that are measured once, on the first pre-draw after data
 * arrives. A sticky bar is repositioned on scroll and after each layout pass. Navigation to detail
 * pages reuses one shared Intent and Bundle, created in onCreate and filled just before each
 * start.
 */
package cn.taltatra.obdalin.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.adapter.CaseListView;
import cn.taltatra.obdalin.adapter.ShopServicePanel;
import cn.taltatra.obdalin.base.BaseActivity;
import cn.taltatra.obdalin.bean.FuwuCaseBean;
import cn.taltatra.obdalin.request.ApiRequests;
import cn.taltatra.obdalin.request.RequestRegistry;
import cn.taltatra.obdalin.utils.DisplayOptions;
import cn.taltatra.obdalin.utils.NetworkUtil;
import cn.taltatra.obdalin.utils.ToastHelper;
import cn.taltatra.obdalin.view.FlowLayout;
import cn.taltatra.obdalin.view.RoundImageView;
import cn.taltatra.obdalin.view.ScrollViewX;
import cn.taltatra.obdalin.view.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdalin.idl.sellerinfo.SellerInfoProto;

import java.util.List;
import java.util.Random;

public class ShopDetailsActivity extends BaseActivity implements CaseListView.OnCaseClickListener, ShopServicePanel.OnServiceSelectedListener, ScrollViewX.ScrollListener {

    private ImageView bgImage;
    private RelativeLayout rootLayout;
    private RelativeLayout headerLayout;
    private RoundImageView avatarImage;
    private TextView nameText;
    private TextView jobText;
    private TextView companyText;
    private TextView locationText;
    private FlowLayout tagFlowLayout;
    private LinearLayout fuwuListView;
    private RelativeLayout fuwuContentList;
    /**
     * Created only when the response has at least one case; it reports taps back through
     * onCaseClick.
     */
    private CaseListView caseAdapter;
    private RelativeLayout recommendLayout;
    private TextView recommendTitle;
    private TextView recommendPrice;
    private TextView recommendDesc;
    private TextView recommendQi;
    private RelativeLayout fuwuListLayout;
    private RelativeLayout fuwuIntroLayout;
    private TextView fuwuIntroText;
    private RelativeLayout caseListLayout;
    private LinearLayout caseListView;
    private RelativeLayout consultLayout;
    private LinearLayout tagLayout;
    private RelativeLayout fuwuMoreLayout;
    private RelativeLayout recommendCard;
    private RelativeLayout fuwuTabLayout;
    private RelativeLayout introduceTabLayout;
    private RelativeLayout caseTabLayout;

    private TextView moreText;
    private ScrollViewX scrollView;
    private LinearLayout fuwuIntroList;
    private RelativeLayout fuwuStickyLayout;

    /**
     * Taken from the "sellerId" intent extra and sent as the request key. It is also passed on as
     * "sellerId" to the case page, while the sellerId field holds the id from the response.
     */
    private int shopId;
    private int sellerId;
    private String avatarUrl;
    private String shopName;
    private int sellerUserId;
    private String sellerJob;
    private String address;
    private String sellerCompany;
    private String shopDescription;
    private List<String> tagList;
    private List<SellerInfoProto.ShopFuwu> fuwuList;
    private List<SellerInfoProto.ShopCase> caseList;
    /**
     * Created only when the shop has services; the more button switches it between modes 1 and 2.
     */
    private ShopServicePanel fuwuAdapter;
    private int requestId = RequestRegistry.generateId();

    private Handler handler;
    /**
     * Loaded from R.array.bg_shopdetails; bindShopInfo reads index 0 or 1 from it.
     */
    private TypedArray bgTypedArray;
    private SellerInfoProto.ShopInfoResponse shopInfoResponse;

    private int fuwuId;
    private int priceType;
    private String price;
    private String priceStart;
    private String fuwuDescription;

    private void loadShopData(int shopId) {
        // When a callback is already registered for requestId, no second load is started and the
        // loading view is not shown again.
        if (!RequestRegistry.getInstance().hasCallback(requestId)) {
            if (requestManager == null) {
                requestManager = new ApiRequests();
            }
            // The loading layout is hidden again in onSuccess2 for a non-null response, or in
            // onError.
            loadingLayout.setVisibility(View.VISIBLE);
            showLoading();
            RequestRegistry.getInstance().register(this,"ShopDetailsActivity", new int[]{requestId});
            requestManager.getShopInfo(requestId, shopId);
        }
    }

    private void bindShopInfo() {
        // A null address is shown as the text "null", because of the string concatenation.
        locationText.setText("" + address);
        ImageLoader.getInstance().displayImage(avatarUrl, avatarImage, DisplayOptions.avatarOptions);
        // 随机选一张店铺背景图
        int bgIndex = new Random().nextInt(2);
        bgImage.setImageDrawable(bgTypedArray.getDrawable(bgIndex));
        // Name, job and company are each hidden when empty or null, rather than showing blank
        // text.
        if (!TextUtils.isEmpty(shopName)) {
            nameText.setVisibility(View.VISIBLE);
            nameText.setText("" + shopName);
        } else {
            nameText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(sellerJob)) {
            jobText.setVisibility(View.VISIBLE);
            jobText.setText("" + sellerJob);
        } else {
            jobText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(sellerCompany)) {
            companyText.setVisibility(View.VISIBLE);
            companyText.setText("" + sellerCompany);
        } else {
            companyText.setVisibility(View.GONE);
        }
        // trim() is called on the description directly, so it must be non-null. A whitespace-only
        // description hides the intro section, but the text is still set.
        if (TextUtils.isEmpty(shopDescription.trim())) {
            fuwuIntroLayout.setVisibility(View.GONE);
        }
        fuwuIntroText.setText("" + shopDescription);
        if (tagList != null && tagList.size() > 0) {
            tagLayout.setVisibility(View.VISIBLE);
            // One MarginLayoutParams object is shared by every chip. Its margins are raw pixel
            // values, not dp.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 10;
            params.rightMargin = 10;
            params.topMargin = 12;
            params.bottomMargin = 12;
            // Each tag becomes a 13sp dark-grey TextView with the label background. Chips are
            // appended to the flow layout; existing children are not removed first.
            for (int i = 0; i < tagList.size(); i++) {
                TextView tagView = new TextView(this);
                tagView.setText("" + tagList.get(i));
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
                tagView.setTextColor(Color.rgb(51, 51, 51));
                tagView.setBackgroundResource(R.drawable.label_text_shape);
                tagFlowLayout.addView(tagView, params);
            }
        } else {
            tagLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        rootLayout = (RelativeLayout) findViewById(R.id.rootRl_shopdetails);
        fuwuIntroList = (LinearLayout) findViewById(R.id.lv_shopdetails_case_introduce_fuwu);
        fuwuStickyLayout = (RelativeLayout) findViewById(R.id.rv_shopdetails_case_introduce_fuwu_top);
        scrollView = (ScrollViewX) findViewById(R.id.sv_shopdetails_sview);
        headerLayout = (RelativeLayout) findViewById(R.id.rv_shopdetails_one);
        bgImage = (ImageView) findViewById(R.id.iv_bg_shop);
        locationText = (TextView) findViewById(R.id.tv_shopdetails_location);
        avatarImage = (RoundImageView) findViewById(R.id.iv_bg_shopdetails_info);
        nameText = (TextView) findViewById(R.id.tv_shopdetails_name);
        jobText = (TextView) findViewById(R.id.tv_shopdetails_job);
        companyText = (TextView) findViewById(R.id.tv_shopdetails_company);
        tagFlowLayout = (FlowLayout) findViewById(R.id.fl_shopdetails_tag);
        fuwuTabLayout = (RelativeLayout) findViewById(R.id.rv_shopdetails_fuwu_top);
        introduceTabLayout = (RelativeLayout) findViewById(R.id.rv_shopdetails_introduce_top);
        caseTabLayout = (RelativeLayout) findViewById(R.id.rv_shopdetails_case_top);
        recommendTitle = (TextView) findViewById(R.id.tv_shopdetails_recommend_content);
        recommendPrice = (TextView) findViewById(R.id.tv_shopdetails_recommend_price);
        recommendDesc = (TextView) findViewById(R.id.tv_shopdetails_recommend_description);
        fuwuListLayout = (RelativeLayout) findViewById(R.id.rv_shopdetails_fuwu_list);
        fuwuIntroLayout = (RelativeLayout) findViewById(R.id.rv_shopdetails_fuwu_introduce);
        fuwuIntroText = (TextView) findViewById(R.id.tv_shopdetails_fuwu_introduce_content);
        caseListLayout = (RelativeLayout) findViewById(R.id.rv_shopdetails_case_list);
        consultLayout = (RelativeLayout) findViewById(R.id.rv_shopdetails_consult);
        tagLayout = (LinearLayout) findViewById(R.id.lv_shopdetails_tag);
        fuwuMoreLayout = (RelativeLayout) findViewById(R.id.rv_shopdetails_fuwu_more);
        recommendCard = (RelativeLayout) findViewById(R.id.rv_shopdetails_two);
        recommendLayout = (RelativeLayout) findViewById(R.id.rv_shopdetails_recommend_content);
        recommendQi = (TextView) findViewById(R.id.tv_shopdetails_recommend_qi);
        fuwuListView = (LinearLayout) findViewById(R.id.lv_shopdetails_listview);
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        inflater = (LayoutInflater) getSystemService("layout_inflater");
        moreText = (TextView) findViewById(R.id.tv_shopdetails_more);
        fuwuContentList = (RelativeLayout) findViewById(R.id.rv_shopdetails_fuwu_content_list);
        caseListView = (LinearLayout) findViewById(R.id.lv_shopdetails_case_listview);
        // loadingLayout and noNetworkLayout are looked up here. initListeners and loadShopData use
        // them, so this method must run first.
        loadingLayout = (LinearLayout) findViewById(R.id.lv_loading);
        noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_ll);
    }

    @Override
    public void onCaseClick(int position) {
        // A case with a blank link opens FuwuCaseActivity with the case and seller details. Any
        // other case opens the link in a web view.
        String imgLink = caseList.get(position).getLink().trim();
        if (TextUtils.isEmpty(imgLink)) {
            // extras is the shared Bundle, so keys from earlier clicks, such as "id", stay in it
            // and travel with this intent too.
            extras.putInt("sellerId", shopId);
            extras.putString("title", caseList.get(position).getTitle());
            extras.putString("name", shopInfoResponse.getShopInfo().getShopSeller().getName());
            extras.putString("job", shopInfoResponse.getShopInfo().getShopSeller().getTitle());
            extras.putString("company", shopInfoResponse.getShopInfo().getShopSeller().getCompany());
            extras.putString("description", caseList.get(position).getDescription());
            extras.putInt("type", 2);
            intent.setClass(ShopDetailsActivity.this, FuwuCaseActivity.class);
            startActivityWithExtras();
        } else {
            startPage(new Intent(ShopDetailsActivity.this, WebViewWithTitleActivity.class).putExtra("url", imgLink));
        }
    }

    @Override
    public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    }

    @Override
    public void onSuccess2(int what, Object response) {
        super.onSuccess2(what, response);
        // A null response shows a toast and closes the page; nothing else in this method runs
        // then.
        shopInfoResponse = (SellerInfoProto.ShopInfoResponse) response;
        if (shopInfoResponse != null) {
            loadingLayout.setVisibility(View.GONE);
            // Created here because CaseListView, built below, receives this handler.
            handler = new Handler();
            //获取基本信息
            sellerId = shopInfoResponse.getShopInfo().getSellerId();
            address = shopInfoResponse.getShopInfo().getAddress();
            avatarUrl = shopInfoResponse.getShopInfo().getShopSeller().getAvatar();
            shopName = shopInfoResponse.getShopInfo().getShopSeller().getName();
            sellerUserId = shopInfoResponse.getShopInfo().getShopSeller().getId();
            sellerJob = shopInfoResponse.getShopInfo().getShopSeller().getTitle();
            sellerCompany = shopInfoResponse.getShopInfo().getShopSeller().getCompany();
            shopDescription = shopInfoResponse.getShopInfo().getDescription();
            tagList = shopInfoResponse.getShopInfo().getTagList();
            // Runs after every header field above has been assigned from the response, since it
            // reads them.
            bindShopInfo();
            //服务列表信息
            fuwuList = shopInfoResponse.getShopInfo().getShopFuwuList();
            if (fuwuList != null && fuwuList.size() > 0) {
                recommendCard.setVisibility(View.VISIBLE);
                // The first service fills the recommendation card: its name, price and
                // description. Its id is kept for the card's click handler.
                recommendTitle.setText("" + fuwuList.get(0).getName());
                priceType = fuwuList.get(0).getPriceType();
                price = fuwuList.get(0).getPrice();
                priceStart = fuwuList.get(0).getPriceStart();
                updatePriceByType(priceType);
                fuwuDescription = fuwuList.get(0).getDescription();
                fuwuId = fuwuList.get(0).getId();
                recommendDesc.setText("" + fuwuDescription);
                // The service list shows only with more than one service, and the more button only
                // with more than four. For example, 3 services show the list but not the button,
                // and 5 show both.
                fuwuListLayout.setVisibility(fuwuList.size() > 1 ? View.VISIBLE : View.GONE);
                fuwuMoreLayout.setVisibility(fuwuList.size() > 4 ? View.VISIBLE : View.GONE);
                fuwuAdapter = new ShopServicePanel(this, fuwuList, fuwuListView);
                fuwuAdapter.setOnServiceSelectedListener(this);
                fuwuAdapter.setMode(0);
            } else {
                // Without services, the card and list are hidden. fuwuMoreLayout is left as the
                // layout defines it.
                recommendCard.setVisibility(View.GONE);
                fuwuListLayout.setVisibility(View.GONE);
            }
            //案例列表信息
            caseList = shopInfoResponse.getShopInfo().getCaseList();
            if (caseList != null && caseList.size() > 0) {
                caseListLayout.setVisibility(View.VISIBLE);
                // The case list is wrapped in a FuwuCaseBean because CaseListView takes that bean.
                FuwuCaseBean caseListBean = new FuwuCaseBean();
                caseListBean.setShopfuwucaselist(caseList);
                caseAdapter = new CaseListView(this,caseListBean,1,caseListView,handler);
                caseAdapter.setOnCaseClickListener(this);
            } else {
                caseListLayout.setVisibility(View.GONE);
            }

            scrollOffsets = new int[3];
            viewTreeObserver = headerLayout.getViewTreeObserver();
            // Section positions are only known after layout, so the offsets are computed in the
            // first pre-draw and scrollMeasured stops any recomputation. Each offset is the
            // section top minus the height of fuwuContentList, minus 30 px. For example, top 800
            // and height 120 give 650. Returning true lets the draw go ahead.
            viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (!scrollMeasured) {
                        headerLayout.getMeasuredHeight();
                        headerLayout.getLayoutParams();
                        scrollOffsets[0]
                                = fuwuListLayout.getTop()
                                - fuwuContentList.getHeight() - 30;
                        scrollOffsets[1]
                                = fuwuIntroLayout.getTop()
                                - fuwuContentList.getHeight() - 30;
                        scrollOffsets[2]
                                = caseListLayout.getTop()
                                - fuwuContentList.getHeight() - 30;
                        scrollMeasured = true;
                    }
                    return true;
                }
            });
        } else {
            ToastHelper.showToast(this, "无法获取数据");
            finish();
        }
    }
    /**
     * Entry [0] is the services section, [1] the intro and [2] the cases. Until the first pre-draw
     * they are all 0, so a tab tap before then scrolls to the top.
     */
    private int[] scrollOffsets = new int[3];

    @Override
    public void onError(int what, String message, int type, String note) {
        // On an error the loading layout is hidden, a toast is shown and the page closes; no retry
        // is attempted.
        super.onError(what, message, type, note);
        loadingLayout.setVisibility(View.GONE);
        ToastHelper.showToast(this, "访问的网页出错");
        finish();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // getInt returns 0 when the key is missing from the extras.
        shopId = getIntent().getExtras().getInt("sellerId");
        bgTypedArray = getResources().obtainTypedArray(R.array.bg_shopdetails);
        if (!TextUtils.isEmpty(String.valueOf(shopId))) {
            // A negative network class shows the no-network layout, and no request is sent.
            if (NetworkUtil.getNetworkClass(ShopDetailsActivity.this) < 0) {
                noNetworkLayout.setVisibility(View.VISIBLE);
            } else {
                loadShopData(shopId);
            }
        } else {
            ToastHelper.showToast(this, "该店铺不存在");
            finish();
        }

    }
    private boolean scrollMeasured = false;


    private ViewTreeObserver viewTreeObserver;

    @Override
    public void updateStickyHeader(int scrollY) {
        // The bar sits at its natural position, the top of fuwuIntroList, until scrolling passes
        // it, then follows scrollY. With a list top of 400, scrollY 250 gives 400 and scrollY 600
        // gives 600.
        int stickyTop = Math.max(scrollY, fuwuIntroList.getTop());
        // layout() moves the view directly without requesting a layout, so the next layout pass
        // would put it back. The global layout listener below re-applies the position.
        fuwuStickyLayout.layout(0, stickyTop,
                fuwuStickyLayout.getWidth(), stickyTop + fuwuStickyLayout.getHeight());
    }

    @Override
    protected void initViews() {
        super.initViews();
        scrollView.setOnScrollListener(this);

        // After each layout pass the sticky bar is placed again for the current scroll position.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int scrollY = scrollView.getScrollY();
                        updateStickyHeader(scrollY);
                    }
                }
        );

        //topbar 点击事件
        fuwuTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Each tab scrolls to its measured offset; the offsets are filled in only after
                // data loads and the first pre-draw.
                scrollView.smoothScrollTo(0, scrollOffsets[0]);
            }
        });

        introduceTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                scrollView.smoothScrollTo(0, scrollOffsets[1]);
            }
        });

        caseTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                scrollView.smoothScrollTo(0, scrollOffsets[2]);

            }
        });

        fuwuMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The first tap sets panel mode 1 and the label "收起"; the next tap sets mode 2 and
                // "更多服务", and the taps keep alternating.
                if (!fuwuExpanded) {
                    fuwuAdapter.setMode(1);
                    moreText.setText("收起");
                    fuwuExpanded = true;
                } else {
                    fuwuAdapter.setMode(2);
                    moreText.setText("更多服务");
                    fuwuExpanded = false;
                }
            }
        });

        //咨询点击事件
        consultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The handler acts only when no user is logged in. It then opens LoginActivity
                // with fromType 4 for request code 97, which onActivityResult checks.
                if (ZfwApplication.getInstance().getUserInfo() == null) {
                    Intent intent = new Intent(ShopDetailsActivity.this, LoginActivity.class);
                    intent.putExtra("fromType", 4);
                    startPageForResult(intent, 97);
                }
            }
        });

        //推荐服务点击事件
        recommendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Opens the service details for the recommended service, the first in fuwuList.
                extras.putInt("id", fuwuId);
                intent.setClass(ShopDetailsActivity.this, ServiceDetailsActivity.class);
                startActivityWithExtras();
            }
        });
    }
    private boolean fuwuExpanded = false;

    @Override
    public void onServiceSelected(int id) {
        // A service picked in the panel opens the same details page as the recommendation card,
        // using the picked id.
        extras.putInt("id", id);
        intent.setClass(this, ServiceDetailsActivity.class);
        startActivityWithExtras();
    }

    @Override
    public void onListRefreshed() {

    }

    @Override
    public void onListCleared() {

    }
    private void updatePriceByType(int priceType) {
        // Type 0 shows the fixed price without the "starting at" marker. Types 2 and 3 show
        // priceStart with the marker. Any other type leaves both views as they were. For example,
        // type 3 with priceStart "99" shows "¥ 99" with the marker visible.
        switch (priceType) {
            case 0: //一口价
                recommendQi.setVisibility(View.GONE);
                recommendPrice.setText("\u00A5 " + price);
                break;
            case 2:
            case 3: //最低价
                recommendQi.setVisibility(View.VISIBLE);
                recommendPrice.setText("\u00A5 " + priceStart);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 97, the login started from the consult button, with
        // non-null data are examined.
        if (requestCode == 97 && (null != data)) {
            switch (resultCode) {
                case 99: {
                    if (data.getIntExtra("fromType", 0) == 4) {
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
    /**
     * These are shared by every navigation path; each path fills extras and sets the target class
     * before calling startActivityWithExtras.
     */
    private Intent intent;
    private Bundle extras;
    private LinearLayout loadingLayout;
    private LinearLayout noNetworkLayout;
    private LayoutInflater inflater;

    private void startActivityWithExtras() {
        // The shared extras are copied into the shared intent, then the page is started.
        intent.putExtras(extras);
        startPage(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindLayout(R.layout.activity_shopdetails);
        setTitleText("店铺详情");
        // These are created in onCreate, so they exist before any click or callback that fills
        // them. They are set to null in onDestroy.
        intent = new Intent();
        extras = new Bundle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        intent = null;
        extras = null;
        handler = null;
    }
}
