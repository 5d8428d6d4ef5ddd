/*
 * Builds one view per service phase and appends each to a given LinearLayout; it is a plain
 * helper, not an Android adapter. The constructor starts the work at once: a background thread
 * inflates a row layout for each phase and posts one binding task per row to the supplied Handler.
 * Each task fills in the divider, numbered title, description and price, then adds the row. The
 * convertView and getPrice fields are overwritten by every posted task, so afterwards they hold
 * only the last row handled. Rows are appended in list order, and a row whose price does not parse
 * is left out.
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

import com.obdalin.idl.fuwu.FuwuDetailProto;

import java.util.List;

public class FuwuDetailsSectionAdapter{
    private Context context;
    private List<FuwuDetailProto.FuwuPhase> fuwuPhaseList;
    private LinearLayout linearLayout;
    private Handler handler;
    private LayoutInflater inflater;
    /**
     * Set at the start of each posted task and used only within that task, so it always refers to
     * the row being bound at that moment.
     */
    private View convertView;
    /**
     * Written by every posted task before parsing, so after all tasks have run it holds the last
     * phase's raw price.
     */
    private String getPrice;


    public FuwuDetailsSectionAdapter(Context context,List<FuwuDetailProto.FuwuPhase> fuwuPhaseList,LinearLayout linearLayout,Handler handler) {
        this.context = context;
        this.fuwuPhaseList = fuwuPhaseList;
        this.linearLayout = linearLayout;
        this.handler = handler;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Called from the constructor, so building the object starts the thread; the list,
        // container and handler must be ready, and the list should not change while rows are still
        // being posted.
        getView();
    }

    public void getView(){
        // inflate on a worker thread, bind and attach each section on the handler's thread
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                    for (int i = 0;i < fuwuPhaseList.size();i++){
                        // Inflated without a parent, so the item root's own layout parameters are
                        // dropped and addView later gives it the container's defaults.
                        final View view = inflater.inflate(R.layout.item_service_section_content, null);
                        // Copy of the loop index, because the anonymous Runnable can only capture
                        // a final local.
                        final int finalI = i;
                        // Tasks posted from this single thread run on the Handler's looper in
                        // posting order, which keeps the rows in list order.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                convertView = view;
                                RelativeLayout rv_servase_section_description = (RelativeLayout) convertView.findViewById(R.id.rv_servase_section_description);
                                LinearLayout lv_pay = (LinearLayout) convertView.findViewById(R.id.lv_pay);
                                View vi = convertView.findViewById(R.id.vi);
                                TextView tv_servise_section_small_title = (TextView) convertView.findViewById(R.id.tv_servise_section_small_title);
                                TextView tv_servise_money = (TextView) convertView.findViewById(R.id.tv_servise_money);
                                TextView tv_servise_description = (TextView) convertView.findViewById(R.id.tv_servise_description);
                                // The divider is hidden only for the first phase, so dividers
                                // appear only between rows.
                                if (finalI == 0) {
                                    vi.setVisibility(View.GONE);
                                } else {
                                    vi.setVisibility(View.VISIBLE);
                                }
                                String smallTitle = fuwuPhaseList.get(finalI).getName();
                                getPrice = fuwuPhaseList.get(finalI).getPrice();
                                // The price string must parse as a number; an empty or non-numeric
                                // value is caught here and that section is never added.
                                double price;
                                try {
                                    price = Double.parseDouble(getPrice);
                                } catch (NumberFormatException e) {
                                    return;
                                }
                                String description = fuwuPhaseList.get(finalI).getDescription();
                                // Numbering follows list position, not the count of rows added:
                                // phases A, B, C show as "1 . A", "2 . B", "3 . C", and if B's
                                // price fails to parse the screen shows rows 1 and 3.
                                tv_servise_section_small_title.setText((finalI + 1) + " . " + smallTitle);
                                // A whitespace-only description counts as empty and hides the
                                // whole description block; otherwise the untrimmed text is shown.
                                if (description.trim().length() == 0) {
                                    rv_servase_section_description.setVisibility(View.GONE);
                                } else {
                                    rv_servase_section_description.setVisibility(View.VISIBLE);
                                    tv_servise_description.setText("" + description);
                                }
                                // The pay row shows the raw price string, not the parsed number;
                                // "0" or "0.00" parses to 0.0 and hides the row, as does any
                                // negative value.
                                if (price > 0) {
                                    lv_pay.setVisibility(View.VISIBLE);
                                    tv_servise_money.setText(getPrice);
                                } else {
                                    lv_pay.setVisibility(View.GONE);
                                }
                                // Reached only after every view is bound; the early return above
                                // leaves that row's inflated view unattached.
                                linearLayout.addView(convertView);
                            }
                        });

                    }
            }
        });
        thread.start();

    }
}
