/*
 * Supplies one text row per IndustrySelectBean to an AdapterView, showing each bean's industry
 * string. getView inflates item_industry only when no row is offered for reuse. It keeps the
 * looked-up text view in a holder stored as the row's tag, so a reused row skips the lookup.
 */
package cn.taltatra.obdalin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.bean.IndustrySelectBean;
import cn.taltatra.obdalin.view.TextView;

import java.util.List;

/**
 * 行业选择列表
 */
public class SelectIndustryAdapter extends BaseAdapter {

    private List<IndustrySelectBean> industryList;
    private LayoutInflater inflater;
    private Context mContext;

    public SelectIndustryAdapter(Context context, List<IndustrySelectBean> industryList) {
        this.mContext = context;
        this.industryList = industryList;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The list must not be null. It is the caller's own list, so later changes to it are seen
        // here.
        return industryList.size();
    }

    @Override
    public Object getItem(int position) {
        return industryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewIndustryHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewIndustryHolder();
            convertView = inflater.inflate(R.layout.item_industry, parent, false);
            viewHolder.tv_industry = (TextView) convertView.findViewById(R.id.tv_industry);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewIndustryHolder) convertView.getTag();
        }
        String industry = industryList.get(position).getIndustry();
        // A null industry leaves the text view untouched, so a reused row keeps the text it showed
        // before.
        if (industry != null) {
            viewHolder.tv_industry.setText(industry);
        }
        return convertView;
    }

    public class ViewIndustryHolder {
        public TextView tv_industry;
    }

}
