/*
 * Lists the phases of a staged order payment, one row per phase. Each row shows a 1-based number
 * on a radio button, a trimmed title, a price and a description hidden when blank. The mode set by
 * setType decides how getView sets each radio button's checked state. Because the mode is read
 * only while binding, a change applies to rows bound afterwards, such as after
 * notifyDataSetChanged.
 */
package cn.taltatra.obdalin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.view.TextView;

import com.obdalin.idl.order.OrderDetail;

import java.util.List;

/**
 * 购买详情分阶段付款界面的Adapter
 */

public class BuyDetailsStagsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<OrderDetail.OrderDetailFuwuPhase> fuwuPhaseList;
    private int type = 0;//0不处理选中状态，1全部选中，2只选中第一个
    /**
     * Row index checked in mode 2; 0 is the first phase.
     */
    private int firstPosition = 0;

    public BuyDetailsStagsAdapter(Context context, List<OrderDetail.OrderDetailFuwuPhase> fuwuPhaseList) {
        this.context = context;
        this.fuwuPhaseList = fuwuPhaseList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return fuwuPhaseList.size();
    }

    @Override
    public Object getItem(int position) {
        return fuwuPhaseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Accepts 0, 1 or 2; other values act like 0 in getView.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating against parent without attaching applies the list's layout params to the
            // row.
            convertView = inflater.inflate(R.layout.item_stag_service_pay, parent, false);
            viewHolder.rb_circle_stag = (RadioButton) convertView.findViewById(R.id.rb_circle_stag);
            viewHolder.tv_stag_title = (TextView) convertView.findViewById(R.id.tv_stag_title);
            viewHolder.tv_stag_cost = (TextView) convertView.findViewById(R.id.tv_stag_cost);
            viewHolder.tv_stag_service_description = (TextView) convertView.findViewById(R.id.tv_stag_service_description);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 标题
        String title = fuwuPhaseList.get(position).getName() != null ? fuwuPhaseList.get(position).getName().trim() : "";
        // 阶段描述
        String description = fuwuPhaseList.get(position).getDescription() != null ? fuwuPhaseList.get(position).getDescription().trim() : "";
        // The price must be numeric. "200" gives 200.0 and shows "￥  200", while "0" leaves the
        // cost text as it was.
        String price = fuwuPhaseList.get(position).getPrice();
        double pay = Double.valueOf(price);
        if (pay > 0) {
            viewHolder.tv_stag_cost.setText("￥  " + price);// 阶段金额初始化
        }
        viewHolder.tv_stag_title.setText("" + title);
        viewHolder.tv_stag_service_description.setText("" + description);
        // A description that is null or blank after trimming hides its view, so the row collapses
        // to title and price.
        viewHolder.tv_stag_service_description.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);

        // 阶段序号
        viewHolder.rb_circle_stag.setText("" + (position + 1));

        // Mode 1 checks every row. Mode 2 checks only the row at firstPosition, so with three
        // phases rows 2 and 3 are unchecked. Mode 0 leaves the button unchanged.
        switch (type) {
            case 1:
                // 全部选中
                setStagIsChecked(viewHolder, true);
                break;
            case 2:
                //默认选中第一个
                setStagIsChecked(viewHolder, (position == firstPosition));
                break;
            default:
                break;
        }
        return convertView;
    }

    private void setStagIsChecked(ViewHolder viewHolder, boolean isCheck) {
        viewHolder.rb_circle_stag.setChecked(isCheck);
    }

    class ViewHolder {
        RadioButton rb_circle_stag;
        TextView tv_stag_title;// 标题
        TextView tv_stag_cost;// 阶段金额初始化
        TextView tv_stag_service_description;// 描述
    }
}
