/*
 * Shows a two-pane category screen: the first list holds the top-level classifications, and the
 * second holds the sub-classifications of the selected one under a header showing its names.
 * initData checks the network and requests the data. onSuccess2 builds the first list's rows,
 * copies the first classification's sub-items into secondClassifications and wires both adapters.
 * A first-level row is picked either by a tap or by an IntValueBean event carrying a
 * classification id; either way selectFirstClassification refills the shared secondClassifications
 * and sets selectedIndex. A tap on the header or on a second-level row then reads selectedIndex to
 * open ClassificationSecondActivity. The fragment also receives EventBus events for the unread dot
 * and the seller prompt.
 */
package cn.taltatra.obdalin.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.activity.ClassificationSecondActivity;
import cn.taltatra.obdalin.activity.LoginActivity;
import cn.taltatra.obdalin.activity.MessageListActivity;
import cn.taltatra.obdalin.activity.SearchActivity;
import cn.taltatra.obdalin.activity.TabMainActivity;
import cn.taltatra.obdalin.adapter.ClassificationAdapter;
import cn.taltatra.obdalin.adapter.SecondClassificationAdapter;
import cn.taltatra.obdalin.bean.IndexBean;
import cn.taltatra.obdalin.bean.IntValueBean;
import cn.taltatra.obdalin.bean.ClassificationBean;
import cn.taltatra.obdalin.bean.SellerPromptEvent;
import cn.taltatra.obdalin.request.ApiRequests;
import cn.taltatra.obdalin.request.RequestRegistry;
import cn.taltatra.obdalin.utils.AppInstallHelper;
import cn.taltatra.obdalin.utils.NetworkUtil;
import cn.taltatra.obdalin.utils.StatisticsHelper;
import cn.taltatra.obdalin.utils.ToastHelper;
import cn.taltatra.obdalin.view.SellerPopupWindow;
import cn.taltatra.obdalin.view.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.obdalin.idl.classification.ClassificationOuterClass;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能介绍: 分类页，左侧列表展示所有一级分类，右侧列表展示选中一级分类下的二级分类，
 * 点击二级分类列表后进入该分类下的服务列表
 */
public class ClassificationFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout rootLayout;
    private LinearLayout loadingLayout;
    private LinearLayout loadingContainer;
    private LinearLayout noNetworkLayout;

    private LinearLayout classificationListLayout;
    private ListView firstListView;
    private ListView secondListView;

    private LinearLayout searchLayout;
    private RelativeLayout messageLayout;

    private ImageView completeImage;

    /**
     * 点击分类，存储分类数据
     */
    private List<ClassificationBean> classificationItems;

    /**
     * Replaced with the response's list on success. It stays null until then, and
     * onEventMainThread(IntValueBean) returns early while it is null.
     */
    private List<ClassificationOuterClass.Classification> classifications;
    private List<ClassificationOuterClass.SubClassification> subClassifications;
    /**
     * The same list instance is handed to secondAdapter, so it is cleared and refilled in place
     * and never reassigned. The adapter sees new items after notifyDataSetChanged.
     */
    private List<ClassificationOuterClass.SubClassification> secondClassifications;
    private ClassificationAdapter firstAdapter;
    private SecondClassificationAdapter secondAdapter;

    private Intent intent;
    private Bundle bundle;
    /**
     * 获取数据的ID
     */
    private int requestId = RequestRegistry.generateId();
    private ApiRequests serviceRequest;
    private ClassificationOuterClass.ClassificationResponse response;

    private TextView nameText;
    private TextView nameEnText;
    private String name;
    private String nameEn;
    private View headView;
    private LinearLayout headLayout;

    /**
     * Index into classifications of the highlighted row. It starts at 0 to match the first
     * classification that onSuccess2 shows.
     */
    private int selectedIndex = 0;

    /**
     * 初始化加载数据
     */
    private void requestClassification() {
        // Nothing is sent while this id still has a callback registered, so repeated taps on the
        // no-network layout do not start a second request.
        if (!RequestRegistry.getInstance().hasCallback(requestId)) {
            if (serviceRequest == null) {
                serviceRequest = new ApiRequests();
            }
            //注册结果回调人
            String tag = getClass().getSimpleName() + "-ClassificationService/getClassification";
            // Registered before the call so the result can be routed back to this fragment under
            // requestId.
            RequestRegistry.getInstance().register(this, tag, requestId);
            //请求获取分类数据
            serviceRequest.getClassification(requestId);
            //显示loading画面
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setupLists() {
        firstAdapter = new ClassificationAdapter(classificationItems, context);
        firstListView.setAdapter(firstAdapter);
        // The header text is filled from index 0, matching the sub-items that onSuccess2 copied
        // in.
        if ((subClassifications != null) || (!(subClassifications.size() < 0))) {
            //给二级分类列表头部加入分类名称以及分类名称英文
            updateTipText(0);

            // The header is added before setAdapter, so position 0 of secondListView is the header
            // and sub-classification rows start at 1; openSecondClassification relies on this
            // offset.
            secondListView.addHeaderView(headView);

            // Created only once; it keeps the shared secondClassifications list.
            if (secondAdapter == null)
                secondAdapter = new SecondClassificationAdapter(context, secondClassifications);
            secondListView.setAdapter(secondAdapter);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homepage_classification;
    }

    public void updateTipText(int i) {
        // i must be a valid index into classifications. The concatenations below show a null name
        // as "null" instead of passing null.
        name = classifications.get(i).getName();
        nameEn = classifications.get(i).getNameEn();
        nameText.setText(name + "");
        nameEnText.setText(nameEn + "");
    }

    @Override
    public void onSuccess2(int requestId, Object o) {

        // Both overlays are hidden whatever the result, including a null response.
        loadingLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
        // The object is expected to be the ClassificationResponse for the getClassification
        // request.
        response = (ClassificationOuterClass.ClassificationResponse) o;
        if (response == null) {
            ToastHelper.showToast(context, "未知错误");
        } else {
            if (classificationItems == null)
                classificationItems = new ArrayList<>();
            classifications = response.getClassificationList();
            int size = classifications.size();

            for (int i = 0; i < size; i++) {
                ClassificationBean listItem = new ClassificationBean();
                // Name and English name into the tips, selected image into the red URL and
                // unselected image into the gray URL, as ClassificationAdapter reads them.
                listItem.setTip(classifications.get(i).getName());
                listItem.setTipEn(classifications.get(i).getNameEn());
                listItem.setRedUrl(classifications.get(i).getImgChoice());
                listItem.setGrayUrl(classifications.get(i).getImgUnchoice());
                if (classifications != null) {
                    classificationItems.add(listItem);
                }

            }
            // An empty list returns before setupLists, so neither adapter nor the header is set.
            if (size == 0) {
                return;
            }
            // Starts with the first classification selected; an empty response leaves the lists
            // empty.
            subClassifications = classifications.get(0).getSubClassificationList();

            if (secondClassifications == null)
                secondClassifications = new ArrayList<>();

            secondClassifications.clear();
            // Copied into the shared list rather than assigned, so the reference held by
            // secondAdapter stays current.
            secondClassifications.addAll(subClassifications);

            setupLists();
        }

    }

    @Override
    public void onError(int requestId, String messageType, int errorCode, String errorMsg) {
        // Replaces the base handler entirely: any error code only hides the loading layout and
        // shows errorMsg as a toast, leaving noNetworkLayout as it was.
        loadingLayout.setVisibility(View.GONE);
        ToastHelper.showToast(context, errorMsg);
    }

    /**
     * 初始化页面ui
     */
    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);

        rootLayout = (RelativeLayout) rootView.findViewById(R.id.lv_root);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.lv_loading);

        loadingContainer = (LinearLayout) rootView.findViewById(R.id.loadingLL);
        // The loading content starts visible; loadingLayout itself is shown only when a request is
        // sent.
        loadingContainer.setVisibility(View.VISIBLE);

        //无网络 加载
        noNetworkLayout = (LinearLayout) rootView.findViewById(R.id.no_network_ll);

        //获取分类的layout以及列表
        classificationListLayout = (LinearLayout) rootView.findViewById(R.id.lv_list);
        firstListView = (ListView) rootView.findViewById(R.id.list_first_classification);
        secondListView = (ListView) rootView.findViewById(R.id.list_second_classification);
        //搜索layout
        searchLayout = (LinearLayout) rootView.findViewById(R.id.lv_search);
        //消息按钮
        messageLayout = (RelativeLayout) rootView.findViewById(R.id.lv_message);
        completeImage = (ImageView) rootView.findViewById(R.id.iv_complete);

        // context was set by BaseFragment just before initViews, so it is non-null here.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //初始化二级分类列表，用作头部
        headView = inflater.
                inflate(R.layout.item_second_classificatin_head, null);
        headLayout = (LinearLayout) headView.findViewById(R.id.lv_headview);

        //初始化分类名称以及分类名称英文
        nameText = (TextView) headView.findViewById(R.id.tv_tip_name);
        nameEnText = (TextView) headView.findViewById(R.id.tv_tip_name_en);

        //注册事件
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // 如果没有网络，则直接显示网络异常
        int networkClass = NetworkUtil.getNetworkClass(context);


        // A negative network class is treated as no network: only the retry layout is shown and no
        // request is made.
        if (networkClass < 0) {
            noNetworkLayout.setVisibility(View.VISIBLE);
        } else {
            noNetworkLayout.setVisibility(View.GONE);

            //如果有消息，那么显示红点
            if (ZfwApplication.getInstance().getUserInfo() != null) {
                // The dot is updated only for a logged-in user, and shown when the current state
                // is above 0.
                completeImage.setVisibility(ZfwApplication.getInstance().getCurrentState() > 0 ? View.VISIBLE : View.GONE);
            }

            // 获取分类列表
            requestClassification();
        }

    }

    /**
     * 初始化二级分类列表
     *
     * @param i
     */
    public void selectFirstClassification(int i) {
        // selectedIndex is stored first so a later header or row tap opens the newly selected
        // classification.
        selectedIndex = i;
        firstAdapter.setSelectedPosition(i);
        // Invalidating the data set makes the first list rebuild its rows so the new highlight is
        // drawn.
        firstAdapter.notifyDataSetInvalidated();
        // Scrolls the tapped row to the top of the list over 200 ms.
        firstListView.smoothScrollToPositionFromTop(i, 0, 200);
        // The shared list is emptied before refilling, so a null item leaves the second list
        // empty.
        secondClassifications.clear();

        ClassificationOuterClass.Classification item = classifications.get(i);
        if (item != null) {
            secondClassifications.addAll(item.getSubClassificationList());
        }

        updateTipText(i);

        secondAdapter.notifyDataSetChanged();
        // Jumps back to position 0, the header, which now shows the new names.
        secondListView.setSelection(0);

        //记录统计
        Map<String, String> data = new HashMap<>();
        if (item != null) {
            // The classification id is sent to the event tracker as a string, and only when the
            // item exists.
            data.put(getString(R.string.hit_industry_click_key), item.getClassificationId() + "");
        }
        StatisticsHelper.trackEvent(getString(R.string.hit_industry_click), data);
    }

    @Override
    protected void initListeners() {

        //点击
        noNetworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A retry re-runs the whole initData, including the network check.
                initData();
            }
        });
        searchLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);

        // A header tap passes position 0, the same value the header has inside secondListView.
        if (headLayout != null) {
            headLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    //传入0进去，标识是打开该二级分类下的所有服务列表
                    openSecondClassification(0);
                }
            });
        }

        //初始化第一个listview
        firstListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // firstListView has no header, so position is an index into classifications.
                selectFirstClassification(position);
            }
        });

        //初始化第二个listview
        secondListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                //第一个选中状态的位置
                openSecondClassification(i);
            }
        });
    }

    /**
     * i is a secondListView position. For i = 0, secondCid stays 0 and the title is the selected
     * first-level name. Otherwise the item is secondClassifications.get(i - 1); for example, i = 3
     * reads the item at index 2.
     */
    public void openSecondClassification(int i) {
        int firstCid = classifications.get(selectedIndex).getClassificationId();
        int secondCid = 0;

        String title;

        if (i == 0) {//如果是第一项，那么其实传入的参数就是First ID
            title = classifications.get(selectedIndex).getName();
        } else {//否则传过去具体的second ID
            secondCid = secondClassifications.get(i - 1).getSubClassificationId();
            title = secondClassifications.get(i - 1).getName();
        }

        intent = new Intent(context, ClassificationSecondActivity.class);

        bundle = new Bundle();

        bundle.putInt("classificationId", firstCid);
        bundle.putInt("secondClassificationId", secondCid);
        bundle.putString("title", title);
        // Marks the opened screen as launched from this page.
        bundle.putString("from", "classification");

        intent.putExtras(bundle);
        context.startActivity(intent);
        ((TabMainActivity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

        //记录统计
        Map<String, String> data = new HashMap<>();
        data.put(getString(R.string.hit_industry_sub_click_first), firstCid + "");
        // A header open is recorded with a second id of 0.
        data.put(getString(R.string.hit_industry_sub_click_second), secondCid + "");
        StatisticsHelper.trackEvent(getString(R.string.hit_industry_sub_click), data);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.lv_search:
                //转移到搜索界面
                startActivity(new Intent(context, SearchActivity.class));
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

                Map<String, String> data1 = new HashMap<>();
                data1.put(getString(R.string.hit_search_click_source), "classification");
                StatisticsHelper.trackEvent(getString(R.string.hit_search_click), data1);
                break;
            case R.id.lv_message:
                if (ZfwApplication.getInstance().getUserInfo() == null) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    // The login screen receives fromType 5 when it is opened from the message
                    // button.
                    intent.putExtra("fromType", 5);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(context, MessageListActivity.class));
                }

                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

                Map<String, String> data = new HashMap<>();
                data.put(getString(R.string.hit_im_list_source), "classification");
                StatisticsHelper.trackEvent(getString(R.string.hit_im_list), data);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 处理切换tab事件，需要选中当前处于tabid=*的详情列表
     *
     * @param intValueBean
     */
    public void onEventMainThread(IntValueBean intValueBean) {
        // The value is a classification id, not a list position; it is matched against
        // getClassificationId.
        int tabId = intValueBean.value;

        if (classifications == null) {
            return;
        }
        int classificationSize = classifications.size();
        // Negative ids are ignored. The first classification whose id matches is selected and the
        // loop stops; if none matches, nothing changes.
        if (tabId >= 0) {
            for (int i = 0; i < classificationSize; i++) {
                ClassificationOuterClass.Classification item = classifications.get(i);
                if (item.getClassificationId() == tabId) {
                    selectFirstClassification(i);
                    break;
                }
            }
        }
    }

    /**
     * 根据数值显示或隐藏消息红点
     *
     * @param indexBean
     */
    public void onEventMainThread(IndexBean indexBean) {
        if (indexBean != null) {
            int totalIndex = indexBean.getIndex();
            // A total above 0 shows the red dot, and 0 or less hides it.
            completeImage.setVisibility(totalIndex > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 卖家用户弹出提示框
     *
     * @param event
     */
    public void onEventMainThread(SellerPromptEvent event) {
        // Runs only for seller users. The popup and the helper are created on the first event and
        // reused afterwards, and the helper is called with 5.
        if (ZfwApplication.getInstance().getUserInfo().isSeller()) {
            if (sellerPopup == null) {
                sellerPopup = new SellerPopupWindow(getActivity(), rootLayout);
            }
            if (sellerHelper == null) {
                sellerHelper = new AppInstallHelper(getActivity());
            }
            sellerHelper.showInstallGuide(5, ZfwApplication.getInstance().getUserInfo().isSeller(), sellerPopup);
        }
    }

    /**
     * Both are null until the first SellerPromptEvent for a seller creates them.
     */
    private AppInstallHelper sellerHelper;
    private SellerPopupWindow sellerPopup;
}
