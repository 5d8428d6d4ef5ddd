/*
 * Builds clickable service rows for a shop page inside a given LinearLayout. The constructor
 * splits the service list once into a first page and a rest list, and setMode chooses which of
 * them renderList inflates into the container. For each row, bindItemView points the shared view
 * fields at that row's views before bindItem and bindLabels fill them, so those two must not run
 * first. Clicking a row passes the service id to the listener set through
 * setOnServiceSelectedListener.
 */
package cn.taltatra.obdalin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.view.TextView;

import com.obdalin.idl.sellerinfo.SellerInfoProto.ShopFuwu;

import java.util.ArrayList;
import java.util.List;

public class ShopServicePanel {

    /**
     * Filled once by splitFuwuLists: the first page holds at most three services and the rest list
     * holds those after them.
     */
    private List<ShopFuwu> firstPageList;
    private List<ShopFuwu> restList;

    private Context context;
    private List<ShopFuwu> fuwuList;
    private LinearLayout container;
    private LayoutInflater inflater;

    private TextView titleTv;
    private TextView priceTv;
    private TextView priceUpTv;
    private TextView label1Tv;
    private TextView label2Tv;
    private TextView label3Tv;
    private View endView;

    private int selectedId;
    private int mode;
    private LinearLayout labelLayout;
    private OnServiceSelectedListener listener;
    public ShopServicePanel(Context context, List<ShopFuwu> fuwuList, LinearLayout container) {
        this.context = context;
        this.fuwuList = fuwuList;
        this.container = container;
        // 获取布局填充器
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        firstPageList = new ArrayList<ShopFuwu>();
        restList = new ArrayList<ShopFuwu>();

        splitFuwuLists();

    }

    /**
     * 服务拆分
     */
    private void splitFuwuLists() {
        // Index 0 is never placed in either list. With 6 services the first page gets indices 1 to
        // 3 and the rest list gets 4 and 5. With 3 services only 1 and 2 go to the first page, and
        // with 0 or 1 both lists stay empty.
        if(fuwuList.size() > 1){
            if (fuwuList.size() < 4) {
                for (int i = 1; i < fuwuList.size(); i++) {
                    firstPageList.add(fuwuList.get(i));
                }
            } else {
                for (int i = 1; i <= 3; i++) {
                    firstPageList.add(fuwuList.get(i));
                }
                for (int i = 4; i < fuwuList.size(); i++) {
                    restList.add(fuwuList.get(i));
                }
            }
        }
    }

    /**
     * Shows up to three tags, and more than three shows only the first three. Appending "" turns a
     * null tag into the text null instead of failing.
     */
    private void bindLabels(List<String> labels){
        switch (labels.size()){
            case 0:
                labelLayout.setVisibility(View.GONE);
                break;
            case 1:
                label2Tv.setVisibility(View.GONE);
                label3Tv.setVisibility(View.GONE);
                String label1 = labels.get(0);
                label1Tv.setText(label1 + "");
                break;
            case 2:
                label3Tv.setVisibility(View.GONE);
                String label11 = labels.get(0);
                String label12 = labels.get(1);
                label1Tv.setText(label11 + "");
                label2Tv.setText(label12 + "");
                break;
            case 3:
                String label21 = labels.get(0);
                String label22 = labels.get(1);
                String label23 = labels.get(2);
                label1Tv.setText(label21 + "");
                label2Tv.setText(label22 + "");
                label3Tv.setText(label23 + "");
                break;
            default:
                label1Tv.setText(labels.get(0) + "");
                label2Tv.setText(labels.get(1) + "");
                label3Tv.setText(labels.get(2) + "");
                break;
        }
    }

    /**
     * 类型模式
     *
     * @param mode 0表示显示前三个，1表示显示更多收起的其余服务，2表示清空后重新显示前三个
     */
    public void setMode(int mode) {
        // Modes 0 and 1 append to whatever the container already holds, so showing the first page
        // and then the rest lists both in order. Only mode 2 clears the container first, and any
        // other value stores the mode but renders nothing.
        this.mode = mode;
        switch (mode) {
            case 0:
                renderList(firstPageList, mode);
                break;
            case 1:
                renderList(restList, mode);
                break;
            case 2:
                renderList(firstPageList, mode);
                break;
        }
    }

    /**
     * Reassigns the shared view fields to this row's views, so the fields always point at the most
     * recently rendered row.
     */
    public void bindItemView(int position, View convertView, List<ShopFuwu> fuwuList) {
        titleTv = (TextView) convertView.findViewById(R.id.zan_select_item_title_Tv);
        label1Tv = (TextView) convertView.findViewById(R.id.zan_item_label1_Tv);
        label2Tv = (TextView) convertView.findViewById(R.id.zan_item_label2_Tv);
        label3Tv = (TextView) convertView.findViewById(R.id.zan_item_label3_Tv);
        priceTv = (TextView) convertView.findViewById(R.id.zan_select_item_price_Tv);
        priceUpTv = (TextView) convertView.findViewById(R.id.zan_select_item_price_up_Tv);
        labelLayout = (LinearLayout) convertView.findViewById(R.id.zan_item_label_Ll);
        endView = convertView.findViewById(R.id.vi_end);
        bindItem(position,fuwuList);
    }

    public void bindItem(int position, List<ShopFuwu> fuwuList) {
        int id = fuwuList.get(position).getId();
        String title = fuwuList.get(position).getName();
        titleTv.setText(title + "");

        int priceType = fuwuList.get(position).getPriceType();
        String price = fuwuList.get(position).getPrice();
        // Any non-zero priceType shows the up marker next to the price.
        if (priceType == 0) {
            priceUpTv.setVisibility(View.GONE);
        } else {
            priceUpTv.setVisibility(View.VISIBLE);
        }
        priceTv.setText(price + "");

        List<String> labels = fuwuList.get(position).getTagList();
        bindLabels(labels);

    }

    public void setOnServiceSelectedListener(OnServiceSelectedListener l){
        this.listener = l;
    }

    public interface OnServiceSelectedListener{
        void onServiceSelected(int serviceId);
    }

    /**
     * 渲染基本布局
     */

    public void renderList(final List<ShopFuwu> list, final int mode) {
        if (mode == 2) {
            container.removeAllViews();
        }
        for (int i = 0; i < list.size(); i++) {
            // Inflated without a parent, so the layout params of the XML root are dropped and the
            // container applies its defaults on addView.
            View convertView = inflater.inflate(R.layout.item_shopdetails_fuwu, null);
            // The row index is stored as the view's vertical scrollbar position and read back on
            // click to find the service in list.
            convertView.setVerticalScrollbarPosition(i);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mode == 0) {
                        selectedId = list.get(v.getVerticalScrollbarPosition()).getId();
                    } else {
                        selectedId = list.get(v.getVerticalScrollbarPosition()).getId();
                    }
                    // The listener must be set before the first click, because it is called
                    // without a null check.
                    listener.onServiceSelected(selectedId);
                }
            });
            bindItemView(i, convertView, list);
            container.addView(convertView);
        }
    }
}
