/*
 * Turns trade-log entries into list rows showing a description, a time and a signed, coloured
 * amount. The list is kept by reference, so the owner changes it and calls notifyDataSetChanged to
 * redraw. getView reuses recycled rows through a ViewHolder stored in each row's tag.
 */
package cn.taltatra.obdalin.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.view.TextView;

import com.obdalin.idl.person.PersonAccountInfoProto;

import java.util.List;

public class BalanceDetailsAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Same list object the caller passed in; the caller's later additions and clears are what
     * getCount and getView read.
     */
    private List<PersonAccountInfoProto.TradeLog> tradeLogs;
    private LayoutInflater inflater;

    public BalanceDetailsAdapter(Context context, List<PersonAccountInfoProto.TradeLog> mTradeLogs) {
        this.mContext = context;
        this.tradeLogs = mTradeLogs;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return tradeLogs.size();
    }

    @Override
    public Object getItem(int position) {
        return tradeLogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are looked up only when a new row is inflated; recycled rows take them from
        // the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_withdraw_details, null);
            viewHolder.tv_balance_hint = (TextView) convertView.findViewById(R.id.tv_balance_hint);
            viewHolder.tv_date_time = (TextView) convertView.findViewById(R.id.tv_date_time);
            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String balance = tradeLogs.get(position).getBalance();
        // The balance must be a numeric string. "15.00" parses to 15.0 and shows "+15.00" in
        // colour CF. "-3.20" or "0" is not positive, so it shows unchanged in colour C1.
        double tempBalance = Double.parseDouble(balance);
        String content = tradeLogs.get(position).getContent();
        String dataTiem = tradeLogs.get(position).getDateTime();
        viewHolder.tv_balance_hint.setText("" + content);
        viewHolder.tv_date_time.setText("" + dataTiem);

        if (tempBalance > 0) {
            viewHolder.tv_money.setTextColor(ContextCompat.getColor(mContext, R.color.CF));
            viewHolder.tv_money.setText("+" + balance);
        } else {
            viewHolder.tv_money.setTextColor(ContextCompat.getColor(mContext, R.color.C1));
            viewHolder.tv_money.setText("" + balance);
        }

        return convertView;
    }

    /**
     * Caches the three text views of one row so recycling skips findViewById.
     */
    class ViewHolder {
        TextView tv_balance_hint;//文字说明
        TextView tv_date_time;//时间
        TextView tv_money;//金钱
    }
}
