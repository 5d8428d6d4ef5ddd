/*
 * Fills a LinearLayout with one clickable title row per case, taking either the service case list
 * or the shop case list of a FuwuCaseBean according to caseType. Rows are inflated on a new
 * background thread. Each row is then handed to the given Handler, which sets its title, divider
 * and click handling and appends it to the container. A click reports the row's index to the
 * OnCaseClickListener set through setOnCaseClickListener.
 */
package cn.taltatra.obdalin.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.bean.FuwuCaseBean;
import cn.taltatra.obdalin.view.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.obdalin.idl.fuwu.FuwuDetailProto;
import com.obdalin.idl.sellerinfo.SellerInfoProto;

import java.util.List;

public class CaseListView {
    private Context context;
    private LayoutInflater inflater;
    private List<SellerInfoProto.ShopCase> shopCases;
    private List<FuwuDetailProto.FuwuCase> fuwuCases;
    private Handler handler;
    private LinearLayout container;
    private int caseType;
    private View caseView;
    private String caseTitle;
    private int caseCount;
    private OnCaseClickListener listener;
    /**
     * Loading starts inside the constructor, so rows can already be appearing before the caller
     * gets a chance to set a listener.
     */
    public CaseListView(Context context, FuwuCaseBean caseListBean, int caseType, LinearLayout container, Handler handler){
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        shopCases = caseListBean.getShopfuwucaselist();
        fuwuCases = caseListBean.getFuwuCaseList();
        this.container = container;
        this.caseType = caseType;
        this.handler = handler;
        loadCases();
    }

    /**
     * The count is fixed before the thread starts. Each call appends a full new set of rows, and
     * nothing here removes rows added earlier.
     */
    public void loadCases(){
        if(caseType == 0){
            caseCount = fuwuCases.size();
        }else{
            caseCount = shopCases.size();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for(int i=0;i<caseCount;i++){
                    // Only inflation runs on the background thread. Everything that touches the
                    // view tree is posted to the handler, which must run on the thread that owns
                    // container.
                    final View caseItemView = inflater.inflate(R.layout.item_service_case_content, null);
                    // The loop index is copied into a final local so that each posted runnable
                    // keeps its own row number.
                    final int position = i;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            caseView = caseItemView;
                            // 借用滚动条位置保存案例序号
                            caseView.setVerticalScrollbarPosition(position);
                            TextView titleTv = (TextView)caseView.findViewById(R.id.textview_servise_case);
                            View vi = caseView.findViewById(R.id.vi_02);
                            // Only the last row hides its divider. With 3 cases, rows 0 and 1 show
                            // it and row 2 does not.
                            if(position == caseCount-1){
                                vi.setVisibility(View.GONE);
                            }else{
                                vi.setVisibility(View.VISIBLE);
                            }
                            if(caseType == 0){
                                caseTitle = fuwuCases.get(position).getTitle();
                            }else{
                                caseTitle = shopCases.get(position).getTitle();
                            }
                            titleTv.setText(caseTitle+"");
                            caseView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    // The index is read back from the clicked view rather than
                                    // from the shared caseView field, which each posted runnable
                                    // overwrites. This way every row reports its own position.
                                    int position = v.getVerticalScrollbarPosition();
                                    listener.onCaseClick(position);
                                }
                            });
                            container.addView(caseView);
                        }
                    });
                }
            }
        }).start();
    }

    public interface OnCaseClickListener {
        void onCaseClick(int position);
    }

    /**
     * The listener is only looked up when a click happens, so rows added before this call still
     * use it.
     */
    public void setOnCaseClickListener(OnCaseClickListener listener) {
        this.listener = listener;
    }

}
