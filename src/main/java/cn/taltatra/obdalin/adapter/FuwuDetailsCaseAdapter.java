/*
 * Builds one clickable row per case title inside the given LinearLayout, reading titles from the
 * service list when type is 0 and from the shop list otherwise, and reports which row was tapped
 * through FuwuDetailsCaseCallBack. The rows are inflated on a background thread, while each row is
 * filled in and appended on the Handler's thread through post, so rows appear in index order. The
 * row index is stored in the view's vertical scrollbar position and read back when the row is
 * clicked. The callback must be set before any row is tapped, because the click listener calls it
 * directly.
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

import com.obdalin.idl.fuwu.FuwuDetailProto;
import com.obdalin.idl.sellerinfo.SellerInfoProto;

import java.util.List;

public class FuwuDetailsCaseAdapter {
    private Context context;
    /**
     * Any value other than 0 is treated as the shop list; the same test is repeated when each
     * row's title is read.
     */
    private int type; //是商家详情案例还是服务详情案例:0--fuwu,1--shop
    private LayoutInflater inflater;
    private String description;
    private LinearLayout linearLayout;
    private Handler handler;
    private View convertView;
    private List<SellerInfoProto.ShopCase> shopfuwucaselist;
    private List<FuwuDetailProto.FuwuCase> fuwuCaseList;
    /**
     * Fixed before the worker thread starts, and also used to find the last row, whose divider is
     * hidden.
     */
    private int size;
    private FuwuDetailsCaseCallBack fuwuDetailsCaseCallBack;

    public FuwuDetailsCaseAdapter(Context context, FuwuCaseBean fuwuCaseBean, int type, LinearLayout linearLayout, Handler
            handler) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.shopfuwucaselist = fuwuCaseBean.getShopfuwucaselist();
        this.fuwuCaseList = fuwuCaseBean.getFuwuCaseList();
        this.linearLayout = linearLayout;
        this.type = type;
        this.handler = handler;
        // Building starts inside the constructor, so rows begin appearing with no further call,
        // and the callback can only be attached after this.
        getView();
    }

    public void getView() {
        if (type == 0) {
            size =  fuwuCaseList.size();
        } else {
            size = shopfuwucaselist.size();
        }
        // Only inflation runs on this thread; view binding and addView are posted back to the
        // Handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < size; i++) {
                    final int finalI = i;
                    final View view = inflater.inflate(R.layout.item_service_case_content, null);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            convertView = view;
                            // The index is kept on the view itself because convertView is
                            // overwritten by every later row, so the click listener must recover
                            // it from the view that was tapped.
                            convertView.setVerticalScrollbarPosition(finalI);
                            TextView tv_servise_case = (TextView) convertView.findViewById(R.id.textview_servise_case);

                            View vi_02 = convertView.findViewById(R.id.vi_02);
                            // With size 3, rows 0 and 1 show the vi_02 divider and row 2 hides it.
                            if (finalI == size - 1) {
                                vi_02.setVisibility(View.GONE);
                            } else {
                                vi_02.setVisibility(View.VISIBLE);
                            }

                            if (type == 0) {
                                description = fuwuCaseList.get(finalI).getTitle();
                            } else {
                                description = shopfuwucaselist.get(finalI).getTitle();
                            }

                            tv_servise_case.setText(description + "");
                            convertView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // fuwuDetailsCaseCallBack is read at tap time, so a callback
                                    // set after construction still takes effect.
                                    fuwuDetailsCaseCallBack.getPosition(v.getVerticalScrollbarPosition());
                                }
                            });
                            linearLayout.addView(convertView);
                        }
                    });
                }
            }
        }).start();
    }

    public interface FuwuDetailsCaseCallBack {
        public void getPosition(int position);
    }

    public void setFuwuDetailsCaseCallBack(FuwuDetailsCaseCallBack fuwuDetailsCaseCallBack) {
        this.fuwuDetailsCaseCallBack = fuwuDetailsCaseCallBack;
    }
}
