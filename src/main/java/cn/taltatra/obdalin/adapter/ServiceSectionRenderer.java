/*
 * Builds one view per service phase and appends them to a given LinearLayout, starting from the
 * constructor. renderPhases inflates each row on a background thread and posts a task to the
 * supplied Handler. That task fills the row's numbered title, description and price and adds the
 * row to the container. Rows arrive in list order.
 */
package cn.taltatra.obdalin.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.view.TextView;

import com.obdalin.idl.fuwu.FuwuDetailProto.FuwuPhase;

import java.util.List;

public class ServiceSectionRenderer {

    private Context context;
    private LinearLayout container;
    private LayoutInflater inflater;
    private Handler handler;
    private List<FuwuPhase> phases;
    /**
     * currentItemView and currentPrice are shared by every posted task; each task overwrites them
     * before use.
     */
    private View currentItemView;
    private String currentPrice;

    public ServiceSectionRenderer(Context context, List<FuwuPhase> phases, LinearLayout container, Handler handler) {
        this.context = context;
        this.phases = phases;
        this.container = container;
        this.handler = handler;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Rendering begins as soon as the renderer is built, so the list, container and handler
        // must already be ready.
        renderPhases();
    }

    /**
     * 填充服务阶段部分，移动线程
     */
    public void renderPhases() {
        //start thread
        new Thread(new Runnable() {

            @Override
            public void run() {
                for (int i = 0; i < phases.size(); i++) {
                    // Inflating without a parent drops the row root's layout_ attributes; addView
                    // applies the container's defaults instead.
                    final View itemView = inflater.inflate(R.layout.item_service_section_content, null);
                    // Copied into a final local so each posted task reads its own phase.
                    final int index = i;
                    //post to the handler's thread
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            currentItemView = itemView;
                            RelativeLayout rv_servase_section_description = (RelativeLayout)currentItemView. findViewById(R.id.rv_servase_section_description);
                            LinearLayout lv_pay = (LinearLayout)currentItemView. findViewById(R.id.lv_pay);
                            View view = currentItemView.findViewById(R.id.vi);
                            TextView tv_servise_section_small_title = (TextView)currentItemView. findViewById(R.id.tv_servise_section_small_title);
                            TextView tv_servise_money= (TextView)currentItemView. findViewById(R.id.tv_servise_money);
                            TextView tv_servise_description = (TextView)currentItemView. findViewById(R.id.tv_servise_description);

                            // The divider view is hidden on the first row only, so dividers appear
                            // between rows.
                            if(index == 0){
                                view.setVisibility(View.GONE);
                            }
                            else{
                                view.setVisibility(View.VISIBLE);
                            }
                            String name = phases.get(index).getName();
                            currentPrice = phases.get(index).getPrice();
                            // A price string that is not numeric is caught inside the posted task,
                            // and that row is never added.
                            double moneyNumber;
                            try {
                                moneyNumber = Double.parseDouble(currentPrice);
                            } catch (NumberFormatException e) {
                                return;
                            }
                            String description = phases.get(index).getDescription();

                            // Titles are numbered from 1, so a first phase named Consulting reads
                            // 1 . Consulting.
                            tv_servise_section_small_title.setText((index+1)+" . "+name);
                            // Whitespace-only descriptions count as empty and hide the description
                            // block.
                            if(description.trim().length() == 0) {
                                rv_servase_section_description.setVisibility(View.GONE);
                            }else{
                                rv_servase_section_description.setVisibility(View.VISIBLE);
                                tv_servise_description.setText(description + "");
                            }

                            // Positive prices show the raw price string; zero or negative hides
                            // the whole pay row.
                            if(moneyNumber > 0) {
                                lv_pay.setVisibility(View.VISIBLE);
                                tv_servise_money.setText(currentPrice);
                            }else{
                                //如果价格不大于零，隐藏此处
                                lv_pay.setVisibility(View.GONE);
                            }

                            // Only rows whose price parsed reach this append.
                            container.addView(currentItemView);
                        }
                    });
                }
            }
        }).start();
    }
}
