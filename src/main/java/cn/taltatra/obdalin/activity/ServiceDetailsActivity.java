/*
 * Shows one service's detail page. The service id from the launching intent drives a single detail
 * request. The returned response is copied into fields, bound to the header views, and split into
 * process, case and comment sections, each shown only when its list is non-empty. The shared
 * intent and bundle built in initListeners carry extras to the shop, case, purchase and login
 * screens. Consulting or buying while logged out goes through LoginActivity with request code 98,
 * and the result decides what follows. Consulting while logged in opens an IM conversation with
 * the seller.
 */
package cn.taltatra.obdalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.adapter.CaseListView;
import cn.taltatra.obdalin.adapter.ServiceCommentRenderer;
import cn.taltatra.obdalin.adapter.ServiceSectionRenderer;
import cn.taltatra.obdalin.base.BaseActivity;
import cn.taltatra.obdalin.bean.AccountRefreshEvent;
import cn.taltatra.obdalin.bean.FuwuCaseBean;
import cn.taltatra.obdalin.bean.LoginChangedEvent;
import cn.taltatra.obdalin.request.ApiRequests;
import cn.taltatra.obdalin.request.RequestRegistry;
import cn.taltatra.obdalin.utils.DisplayOptions;
import cn.taltatra.obdalin.utils.NetworkUtil;
import cn.taltatra.obdalin.utils.ToastHelper;
import cn.taltatra.obdalin.view.RoundImageView;
import cn.taltatra.obdalin.view.TextView;
import cn.taltatra.obdalin.wukongim.ConversationListManager;
import cn.taltatra.obdalin.wukongim.ImLoginArgs;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdalin.idl.fuwu.FuwuDetailProto;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Implements the case-click callback so that CaseListView rows created in onSuccess2 report the
 * clicked position back here.
 */
public class ServiceDetailsActivity extends BaseActivity implements CaseListView.OnCaseClickListener {
    private TextView titleText;
    private TextView priceText;
    private TextView phaseText;
    private TextView areaText;
    private TextView timeText;
    private TextView collectionText;
    private TextView buyNumText;
    private RelativeLayout infoLayout;
    private RoundImageView avatarView;
    private TextView sellerNameText;
    private TextView sellerJobText;
    private TextView sellerCompanyText;
    private TextView contentText;
    private LinearLayout sectionLayout;
    private RelativeLayout caseLayout;
    private View caseDivider;
    private RelativeLayout commentLayout;
    private TextView commentTitleText;
    private RelativeLayout consultLayout;
    private RelativeLayout shopLayout;
    private RelativeLayout collectionLayout;
    private RelativeLayout buyLayout;
    private LinearLayout commentContentLayout;
    private LinearLayout sectionContentLayout;
    private LinearLayout caseContentLayout;
    private LinearLayout loadingLayout;
    private LinearLayout noNetworkLayout;
    /**
     * Reused by every navigation path: each click sets the target class on this one instance, and
     * openNextActivity then starts it.
     */
    private Intent intent;
    /**
     * Shared across clicks and never cleared, so keys put by earlier clicks stay in it and travel
     * with later navigations.
     */
    private Bundle bundle;
    /**
     * Created anew on each usable response and handed to the section, case and comment renderers;
     * the field is cleared in onDestroy.
     */
    private Handler handler;
    private CaseListView caseListView;
    /**
     * Kept after onSuccess2 because case clicks and the post-login purchase path read it again; it
     * stays null until a response arrives.
     */
    private FuwuDetailProto.FuwuDetailResponse response;
    private List<FuwuDetailProto.FuwuCase> caseList;
    private TextView gekaiText;
    /**
     * Id of the requested service, read from the intent extra "id" with -1 when absent; fuwuId is
     * the id reported back in the response.
     */
    private int serviceId;
    private FuwuDetailProto.FuwuDetail detail;
    private int fuwuId;
    private String title;
    private int priceType;
    private String price;
    private String priceStart;
    private String priceEnd;
    private String address;
    private String time;
    private int storeNum;
    private int buyNum;
    private int sellerId;
    private String sellerAvatar;
    private String sellerName;
    private String sellerJob;
    private String sellerCompany;
    private String description;
    /**
     * Request id obtained once per activity instance; loadDetail registers this activity under it
     * and passes it to the detail request.
     */
    private int permissionRequestCode = RequestRegistry.generateId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindLayout(R.layout.activity_servise_details);
        setTitleText("服务详情");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler = null;
    }

    @Override
    protected void initData() {
        // Looks up every view used later. initViews hides sections through these fields, so it
        // depends on this lookup having run first.
        super.initData();
        titleText = (TextView) findViewById(R.id.tv_title_detail);
        priceText = (TextView) findViewById(R.id.tv_detail_price);
        phaseText = (TextView) findViewById(R.id.tv_detail_qi);
        areaText = (TextView) findViewById(R.id.tv_detail_servise_area);
        timeText = (TextView) findViewById(R.id.tv_detail_time);
        collectionText = (TextView) findViewById(R.id.tv_detail_service_collection);
        buyNumText = (TextView) findViewById(R.id.tv_detail_service_buy);
        infoLayout = (RelativeLayout) findViewById(R.id.ly_info);
        avatarView = (RoundImageView) findViewById(R.id.iv_avatar);
        sellerNameText = (TextView) findViewById(R.id.tv_name);
        sellerJobText = (TextView) findViewById(R.id.tv_job);
        sellerCompanyText = (TextView) findViewById(R.id.tv_complany);
        contentText = (TextView) findViewById(R.id.tv_detail_content);
        sectionLayout = (LinearLayout) findViewById(R.id.linear_section);
        caseLayout = (RelativeLayout) findViewById(R.id.lv_servise_case);
        caseDivider = findViewById(R.id.vi_02);
        commentLayout = (RelativeLayout) findViewById(R.id.lv_servise_comment);
        commentTitleText = (TextView) findViewById(R.id.tv_servise_comment);
        gekaiText = (TextView) findViewById(R.id.tv_gekai);
        consultLayout = (RelativeLayout) findViewById(R.id.rv_item_detail_consult);
        shopLayout = (RelativeLayout) findViewById(R.id.rv_item_detail_shop);
        collectionLayout = (RelativeLayout) findViewById(R.id.rv_item_detail_collection);
        buyLayout = (RelativeLayout) findViewById(R.id.rv_item_detail_buy);
        commentContentLayout = (LinearLayout) findViewById(R.id.lv_servise_comment_content);
        sectionContentLayout = (LinearLayout) findViewById(R.id.lv_servise_section_content);
        caseContentLayout = (LinearLayout) findViewById(R.id.lv_servise_case_content);
        loadingLayout = (LinearLayout) findViewById(R.id.lv_loading);
        noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_ll);

        // Spinner stays up until onSuccess2 or onError hides it.
        loadingLayout.setVisibility(View.VISIBLE);
        showLoading();
    }

    @Override
    public void onCaseClick(int position) {
        // The link is trimmed before the check. A blank link opens the native case screen with
        // case and seller data; any other link opens in the titled web view. caseList and response
        // are set in onSuccess2, so this relies on a successful load.
        String link = caseList.get(position).getLink().trim();
        if (TextUtils.isEmpty(link)) {
            bundle.putInt("sellerId", sellerId);
            bundle.putString("title", caseList.get(position).getTitle());
            bundle.putString("name", response.getFuwuDetail().getFuwuSeller().getName());
            bundle.putString("job", response.getFuwuDetail().getFuwuSeller().getTitle());
            bundle.putString("company", response.getFuwuDetail().getFuwuSeller().getCompany());
            bundle.putString("description", caseList.get(position).getDescription());
            bundle.putInt("type", 1);
            bundle.putSerializable("response", response);
            intent.setClass(ServiceDetailsActivity.this, FuwuCaseActivity.class);
            openNextActivity();
        } else {
            // This branch builds a fresh intent, so the shared bundle is not used for web links.
            startPage(new Intent(ServiceDetailsActivity.this, WebViewWithTitleActivity.class).putExtra("url", link));
        }
    }

    @Override
    public void onSuccess2(int requestId, Object data) {
        super.onSuccess2(requestId, data);
        // data is expected to be a FuwuDetailResponse. A null response takes the else branch,
        // which shows a toast and finishes the activity.
        response = (FuwuDetailProto.FuwuDetailResponse) data;
        if (response != null) {
            // Hide the spinner only on a usable response; on the error path onError hides it.
            loadingLayout.setVisibility(View.GONE);
            handler = new Handler();
            // Copy the response into fields first so bindData and the click handlers can read
            // them.
            detail = response.getFuwuDetail();
            fuwuId = detail.getFuwuId();
            title = detail.getName();
            priceType = detail.getPriceType();
            price = detail.getPrice();
            priceStart = detail.getPriceStart();
            priceEnd = detail.getPriceEnd();
            address = detail.getFuwuAddress();
            time = detail.getFuwuTime();
            storeNum = detail.getStoreNum();
            buyNum = detail.getBuyNum();
            FuwuDetailProto.FuwuSeller seller = detail.getFuwuSeller();
            // Seller fields are set only when a seller is present; otherwise they keep their
            // defaults of 0 and null.
            if (detail.getFuwuSeller() != null) {
                sellerId = seller.getId();
                sellerName = seller.getName();
                sellerAvatar = seller.getAvatar();
                sellerJob = seller.getTitle();
                sellerCompany = seller.getCompany();
            }
            description = detail.getDescription();

            // Header, price and seller views are filled before the three optional sections.
            bindData();
            /**
             * 服务过程
             */
            List<FuwuDetailProto.FuwuPhase> fuwuPhaseList = detail.getFuwuPhaseList();
            // Each section below follows the same rule: show its container and build its renderer
            // only for a non-null, non-empty list, otherwise hide it. The renderers are built with
            // the content layout to fill, and only the case list view is kept, so its click
            // listener can be attached.
            if (fuwuPhaseList != null && fuwuPhaseList.size() > 0) {
                sectionLayout.setVisibility(View.VISIBLE);
                new ServiceSectionRenderer(this, fuwuPhaseList, sectionContentLayout, handler);
            } else {
                sectionLayout.setVisibility(View.GONE);
            }
            /**
             * 精彩案例
             */
            caseList = detail.getFuwuCaseList();
            if (caseList != null && caseList.size() > 0) {
                caseLayout.setVisibility(View.VISIBLE);
                caseDivider.setVisibility(View.VISIBLE);
                FuwuCaseBean caseListBean = new FuwuCaseBean();
                caseListBean.setFuwuCaseList(caseList);
                caseListView = new CaseListView(this, caseListBean, 0, caseContentLayout, handler);
                caseListView.setOnCaseClickListener(this);
            } else {
                caseLayout.setVisibility(View.GONE);
                caseDivider.setVisibility(View.GONE);
            }
            /**
             * 评论
             */
            List<FuwuDetailProto.FuwuComment> fuwuCommentList = detail.getFuwuCommentList();
            if (fuwuCommentList != null && fuwuCommentList.size() > 0) {
                // The title carries the count; for example, three comments give 评价(3).
                commentTitleText.setText("评价(" + fuwuCommentList.size() + ")");
                commentLayout.setVisibility(View.VISIBLE);
                new ServiceCommentRenderer(this, fuwuCommentList, commentContentLayout, handler);
            } else {
                commentLayout.setVisibility(View.GONE);
            }
        } else {
            ToastHelper.showToast(this, "无法获取数据");
            finish();
        }
    }

    private void bindData() {
        // Values go through string concatenation, so ints such as storeNum and buyNum become text
        // for setText.
        titleText.setText("" + title);
        updatePrice(priceType);
        areaText.setText("" + address);
        timeText.setText("" + time);
        collectionText.setText("" + storeNum);
        buyNumText.setText("" + buyNum);
        // The avatar loads through the shared ImageLoader with the avatar display options.
        ImageLoader.getInstance().displayImage(sellerAvatar, avatarView, DisplayOptions.avatarOptions);
        sellerNameText.setText("" + sellerName);
        // gekaiText is hidden when either job or company is empty, and this method never makes it
        // visible again.
        if (TextUtils.isEmpty(sellerJob) || TextUtils.isEmpty(sellerCompany)) {
            gekaiText.setVisibility(View.GONE);
        }

        sellerJobText.setText("" + sellerJob);
        sellerCompanyText.setText(sellerCompany);
        contentText.setText("" + description);
    }

    // 0: single price, 2: price range, 3: starting price
    private void updatePrice(int priceType) {
        // Unlisted types fall to default and leave the price text and phase label as they were.
        // For example, type 2 with priceStart 100 and priceEnd 300 shows 100 - 300 and hides the
        // label, while type 3 shows only 100 with the label visible.
        switch (priceType) {
            case 0:
                phaseText.setVisibility(View.GONE);
                priceText.setText("" + price);
                break;
            case 3:
                phaseText.setVisibility(View.VISIBLE);
                priceText.setText("" + priceStart);
                break;
            case 2:
                phaseText.setVisibility(View.GONE);
                priceText.setText(priceStart + " - " + priceEnd);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int requestId, String errorTag, int errorCode, String errorMessage) {
        super.onError(requestId, errorTag, errorCode, errorMessage);
        // Hides the spinner and shows the server message, but keeps the screen open with its
        // sections still hidden.
        loadingLayout.setVisibility(View.GONE);
        ToastHelper.showToast(this, errorMessage);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // All optional sections start hidden; onSuccess2 reveals those that have data.
        sectionLayout.setVisibility(View.GONE);
        caseLayout.setVisibility(View.GONE);
        caseDivider.setVisibility(View.GONE);
        commentLayout.setVisibility(View.GONE);

        // A missing id yields -1, which fails the check below and closes the screen with a toast.
        serviceId = getIntent().getIntExtra("id", -1);
        if (serviceId >= 0) {
            int networkClass = NetworkUtil.getNetworkClass(this);
            // A negative network class counts as no connection: the no-network view appears and no
            // request is sent.
            if (networkClass < 0) {
                noNetworkLayout.setVisibility(View.VISIBLE);
            } else {
                loadDetail(serviceId);
            }
        } else {
            ToastHelper.showToast(this, "该详情不存在");
            finish();
        }
    }

    private void loadDetail(int serviceId) {
        // The request is sent only if no callback is registered under this id yet, so repeated
        // calls while one is registered do nothing. The request manager is created lazily, and the
        // activity registers before the request starts so that a callback is in place first.
        if (!RequestRegistry.getInstance().hasCallback(permissionRequestCode)) {
            if (requestManager == null) {
                requestManager = new ApiRequests();
            }
            RequestRegistry.getInstance().register(this,
                    "ServiceDetailsActivity", new int[]{permissionRequestCode});
            requestManager.getFuwuDetail(permissionRequestCode, serviceId);
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Creates the shared intent and bundle. onCaseClick and onActivityResult use them too, so
        // this must have run before either.
        intent = new Intent();
        bundle = new Bundle();
        // The seller info block and the shop row both open ShopDetailsActivity with the seller id.
        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putInt("sellerId", sellerId);
                intent.setClass(ServiceDetailsActivity.this, ShopDetailsActivity.class);
                openNextActivity();
            }
        });
        consultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users go to login with fromType 4 and request code 98;
                // onActivityResult reads fromType back to decide what follows.
                if (ZfwApplication.getInstance().getUserInfo() == null) {
                    Intent intent = new Intent(ServiceDetailsActivity.this, LoginActivity.class);
                    intent.putExtra("fromType", 4);
                    startPageForResult(intent, 98);
                } else {
                    startChat();
                }
            }
        });

        shopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putInt("sellerId", sellerId);
                intent.setClass(ServiceDetailsActivity.this, ShopDetailsActivity.class);
                openNextActivity();
            }
        });
        collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        buyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buying also needs login, and fromType 3 marks this path. A logged-in user goes
                // straight to BuyDetailsActivity with the requested service id.
                if (ZfwApplication.getInstance().getUserInfo() == null) {
                    Intent intent = new Intent(ServiceDetailsActivity.this, LoginActivity.class);
                    intent.putExtra("fromType", 3);
                    startPageForResult(intent, 98);
                } else {
                    bundle.putInt("fuwuId", serviceId);
                    intent.setClass(ServiceDetailsActivity.this, BuyDetailsActivity.class);
                    openNextActivity();
                }
            }
        });
    }

    private void startChat() {
        // Shows a progress dialog that both callbacks dismiss. The seller name becomes the
        // conversation title and is reused as the chat user name.
        ImLoginArgs.showProgressDialog(ServiceDetailsActivity.this, R.string.conversation_creating);
        final StringBuffer buffer = new StringBuffer();
        buffer.append(sellerName);

        // Creates a conversation with the seller, passing the seller name, avatar and id; the
        // outcome arrives on the callbacks below.
        IMEngine.getIMService(ConversationService.class)
                .createConversation(new Callback<Conversation>() {
                    @Override
                    public void onSuccess(Conversation conversation) {

                        onConversationCreated(conversation, buffer);
                    }

                    @Override
                    public void onException(String code, String message) {
                        onConversationCreationException();
                    }

                    @Override
                    public void onProgress(Conversation data, int progress) {
                    }
                }, buffer.toString(), sellerAvatar, null, 1, Long.valueOf(sellerId));
    }

    private void onConversationCreated(Conversation conversation, StringBuffer buffer) {

        // Stores name and avatar with the conversation before the chat screen opens.
        ConversationListManager.saveConversationExtension(conversation, buffer.toString(), sellerAvatar);

        ImLoginArgs.dismissProgressDialog();
        Intent intent = new Intent(ServiceDetailsActivity.this, ChatMainActivity.class);
        intent.putExtra("conversation", conversation);
        intent.putExtra("userName", buffer.toString());
        intent.putExtra("userFace", sellerAvatar);
        // With CLEAR_TOP, if a chat activity already runs in the task, the activities above it are
        // closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        ServiceDetailsActivity.this.overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);
    }

    private void onConversationCreationException() {
        // Dismisses the dialog and reports failure with a short toast; the error code and message
        // are not shown.
        ImLoginArgs.dismissProgressDialog();
        Toast.makeText(ServiceDetailsActivity.this, "创建会话失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Callers set the target class first; the whole shared bundle is copied into the intent each
     * time.
     */
    private void openNextActivity() {
        intent.putExtras(bundle);
        startPage(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a login started from this screen (98) that returned result 99 acts here; any other
        // result does nothing.
        if (requestCode == 98) {
            switch (resultCode) {
                case 99: {
                    // Both login paths broadcast a login change and an account refresh. Only the
                    // buy path (3) then continues to BuyDetailsActivity and adds the stored
                    // response; the consult path (4) does not start the chat.
                    int fromType = data.getIntExtra("fromType", 0);
                    if (fromType == 4) {
                        EventBus.getDefault().post(new LoginChangedEvent());
                        EventBus.getDefault().post(new AccountRefreshEvent());
                    } else if (fromType == 3) {
                        EventBus.getDefault().post(new LoginChangedEvent());
                        EventBus.getDefault().post(new AccountRefreshEvent());
                        intent.setClass(ServiceDetailsActivity.this, BuyDetailsActivity.class);
                        bundle.putSerializable("response", response);
                        openNextActivity();
                    }
                }
                break;
                default:
                    break;
            }
        }
    }
}
