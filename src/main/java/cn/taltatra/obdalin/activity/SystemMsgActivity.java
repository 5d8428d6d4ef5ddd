/*
 * Shows a paged list of system messages, loaded 15 at a time, oldest at the top and newest at the
 * bottom. `initData` finds the views, `initListeners` builds the adapter over the shared
 * `infoList` and requests page 1, and `initViews` adds a scroll listener. When the list comes to
 * rest at its first row, that listener asks for the next, older page. Replies come back through
 * `onSuccess2` or `onError`, matched by `requestId`. The `loading`, `isHasMore` and `page` fields
 * are shared between the scroll listener and these callbacks, so a new page is only requested when
 * none is in flight and the last reply was full.
 */
package cn.taltatra.obdalin.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.adapter.SystemMessageAdapter;
import cn.taltatra.obdalin.base.BaseActivity;
import cn.taltatra.obdalin.bean.SystemMessageBean;
import cn.taltatra.obdalin.request.ApiRequests;
import cn.taltatra.obdalin.request.RequestRegistry;
import cn.taltatra.obdalin.utils.DensityUtil;
import cn.taltatra.obdalin.utils.ImageScrollListener;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdalin.idl.message.SystemMessageOuterClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SystemMsgActivity extends BaseActivity{
    private LinearLayout rootLl;
    private RecyclerView recyclerView;
    private SystemMessageAdapter adapter;
    private LinearLayout loadingLL;
    private List<SystemMessageBean> infoList;
    private LinearLayoutManager layoutManager;
    /**
     * True from the moment a scroll schedules a page load until a success or error reply for
     * `requestId` clears it, so repeated idle events during the 500 ms delay or the request add no
     * extra loads.
     */
    private boolean loading = false;
    private int page = 1;
    /**
     * Set true before each request and false once a page returns fewer than 15 items or none at
     * all, which stops further top-of-list loads.
     */
    private boolean isHasMore = false;
    private Handler handler;
    /**
     * Captured when a load is scheduled and used after an older page arrives to place the
     * previously top row at the same spot, less 50dp.
     */
    private int savedScrollY;
    /**
     * One id per activity instance, used both to register the callback and to filter replies in
     * `onSuccess2` and `onError`.
     */
    private int requestId = RequestRegistry.generateId();

    @Override
    public void initData() {
        // Must run before `initListeners`, which attaches the adapter to this `recyclerView`.
        rootLl = (LinearLayout) findViewById(R.id.root_Ll);
        recyclerView = (RecyclerView) findViewById(R.id.chat_recycler_view);
        loadingLL = (LinearLayout) findViewById(R.id.loadingLL);
        recyclerView.setVisibility(View.GONE);
        loadingLL.setVisibility(View.VISIBLE);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 获取消息列表
     */
    private void loadMessages(int page){
        // Reset to true on every request; `onSuccess2` lowers it again when the reply is short or
        // empty.
        isHasMore = true;
        // While a callback is still registered for this id, the call sends nothing, so a second
        // load cannot start until the first reply has been handled.
        if (!RequestRegistry.getInstance().hasCallback(requestId)) {
            final String tag = getClass().getSimpleName() + "-SystemMessageService/listSystemMessage";
            RequestRegistry.getInstance().register(this, tag, requestId);
            // The page size of 15 here must match the `< 15` test in `onSuccess2` that decides
            // whether more pages exist.
            new ApiRequests().listSystemMessage(requestId, page, 15);
        }
    }

    @Override
    public void onSuccess2(int callbackId, Object result) {
        super.onSuccess2(callbackId, result);
        if(callbackId == requestId){
            // Only the first page swaps the loading view for the list; later pages arrive while
            // the list is already shown.
            if(page == 1) {
                loadingLL.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            SystemMessageOuterClass.SystemMessageListResponse response = (SystemMessageOuterClass.SystemMessageListResponse) result;
            if (response != null) {
                List<SystemMessageOuterClass.SystemMessage> sytemMessages = response.getSystemMessageList();
                if (sytemMessages == null) {
                    return;
                }
                if (sytemMessages != null && sytemMessages.size() > 0) {
                    // A short page means the server has nothing older. For example, 9 items clears
                    // `isHasMore` and hides the header, while exactly 15 keeps the header for the
                    // next pull.
                    if (sytemMessages.size() < 15) {
                        isHasMore = false;
                        adapter.setHeaderShown(false);
                    } else {
                        adapter.setHeaderShown(true);
                    }
                    List<SystemMessageBean> messageLists = new ArrayList<SystemMessageBean>();
                    for(int i=0; i<sytemMessages.size(); i++){
                        SystemMessageBean messageBean = new SystemMessageBean();
                        messageBean.setMessageId(sytemMessages.get(i).getMessageId());
                        messageBean.setMessage(sytemMessages.get(i).getMessage());
                        messageBean.setMemberId(sytemMessages.get(i).getMemberId());
                        messageBean.setRead(sytemMessages.get(i).getIsRead());
                        messageBean.setRef(sytemMessages.get(i).getRef());
                        messageBean.setType(sytemMessages.get(i).getType());
                        messageBean.setTime(sytemMessages.get(i).getTime());
                        messageBean.setTimeStamp(sytemMessages.get(i).getTimeStamp());
                        messageLists.add(messageBean);
                    }
                    // Appending to `infoList` also updates the adapter, which was built over this
                    // same list instance. The sort then moves older pages ahead of newer ones, so
                    // the appended items end up at the top.
                    infoList.addAll(messageLists);
                    sortMessages(infoList);
                    adapter.notifyDataSetChanged();
                    if (page == 1) {
                        // The first page jumps to the last row at the bottom; for example, a full
                        // page of 15 below the header scrolls to position 15, its newest message.
                        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    } else {
                        // After an older page is prepended, the new items take positions 0 to
                        // size-1 (1 to size below the header), so scrolling to the next position
                        // keeps the previously top item in view, offset 50dp from where the scroll
                        // stood before.
                        layoutManager.scrollToPositionWithOffset(sytemMessages.size() + (adapter.isHeaderShown() ? 1 : 0), savedScrollY - DensityUtil.dp2px(this, 50.0F));
                    }

                } else {
                    // An empty page ends paging in the same way as a short one, and the header is
                    // hidden with a refresh.
                    isHasMore = false;
                    adapter.setHeaderShown(false);
                    adapter.notifyDataSetChanged();
                }
            }
            loading = false;
        }
    }

    @Override
    public void onError(int callbackId, String method, int code, String message) {
        super.onError(callbackId, method, code, message);
        if(callbackId == requestId){
            // Rolls back the increment made by the scroll listener, so the next pull at the top
            // asks for the same page again; page 1 is never lowered to 0.
            if (page > 1) {
                page--;
            }
            loading = false;
        }
    }

    /**
     * 按照消息发送时间对消息进行升序排列
     * @param chatMessages 消息列表
     */
    public void sortMessages(List<SystemMessageBean> chatMessages) {
        // Sorts in place by ascending timestamp. `Collections.sort` is stable, so messages with
        // equal timestamps keep the order in which they were appended. Any exception is printed
        // and the list is left unsorted.
        try {
            Collections.sort(chatMessages, new Comparator() {
                public int compare(Object object1, Object object2) {
                    return compareByTime((SystemMessageBean) object1,
                            (SystemMessageBean) object2);
                }

                public int compareByTime(SystemMessageBean msg1, SystemMessageBean msg2) {
                    if (msg1.getTimeStamp() == msg2.getTimeStamp()) {
                        return 0;
                    }
                    // Compares the two timestamps explicitly instead of subtracting them, so large
                    // differences between long values cannot overflow into the wrong sign.
                    return msg1.getTimeStamp() > msg2.getTimeStamp() ? 1 : -1;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        setTitleRes(R.string.im_system_message);
        // `infoList` and the adapter share one list, so later `addAll` calls are seen by the
        // adapter after `notifyDataSetChanged`.
        infoList = new ArrayList<SystemMessageBean>();
        adapter = new SystemMessageAdapter(this,infoList);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The callback handles no message types; the handler is used only to post the delayed page
        // load.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    default:
                        return true;
                }
            }
        });
        // `page` starts again at 1 so the first reply takes the first-page path in `onSuccess2`.
        page = 1;
        loadMessages(page);
    }

    @Override
    public void initViews() {
        recyclerView.addOnScrollListener(new ImageScrollListener(ImageLoader.getInstance(),true,true));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled (RecyclerView recyclerView, int dx, int dy){
            }

            @Override
            public void onScrollStateChanged (RecyclerView recyclerView,int newState){
                switch (newState) {
                    // Paging is checked only when scrolling stops, and only if at least one
                    // message is already loaded.
                    case RecyclerView.SCROLL_STATE_IDLE: {
                        if (infoList == null || infoList.size() <= 0) {
                            return;
                        }
                        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                        // Example: after a full first page, scrolling up until row 0 is visible
                        // sets `loading`, shows the header and, 500 ms later, raises `page` to 2
                        // and requests it.
                        if (!loading && isHasMore && firstVisibleItem == 0) {
                            loading = true;
                            adapter.setHeaderShown(true);
                            savedScrollY = recyclerView.getScrollY();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    page++;
                                    loadMessages(page);
                                }
                            }, 500);
                        }
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindLayout(R.layout.activity_system_message);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
