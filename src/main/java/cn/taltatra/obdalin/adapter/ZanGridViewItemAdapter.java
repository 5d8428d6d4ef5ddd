/*
 * Binds a list of banner events into grid cells that each show an icon and a title, reusing
 * inflated cells through a ViewHolder stored as the view tag. Tapping a cell picks a detail screen
 * from the event's business type and passes it either the parsed business id or the event link. It
 * then starts that screen with a slide-in transition from the hosting context.
 */
package cn.taltatra.obdalin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.activity.ServiceDetailsActivity;
import cn.taltatra.obdalin.activity.ShopDetailsActivity;
import cn.taltatra.obdalin.activity.TabMainActivity;
import cn.taltatra.obdalin.activity.WebViewWithTitleActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdalin.idl.event.BannerEventProto;

import java.util.List;

public class ZanGridViewItemAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Backing list for every count, item and cell lookup; getItemId simply returns the position as
     * the id.
     */
    private List<BannerEventProto.BannerEvent> eventsList;

    public ZanGridViewItemAdapter(Context context, List<BannerEventProto.BannerEvent> list) {

        this.eventsList = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return eventsList.size();
    }

    @Override
    public Object getItem(int position) {
        return eventsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh = null;
        // A null convertView means there is no recycled cell, so a new one is inflated and its
        // child views are looked up once and cached in the holder tag; recycled cells reuse that
        // holder.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.fragment_zan_gridview_item, null, false);
            vh.zan_middle_label_Rl = (LinearLayout) convertView.findViewById(R.id.zan_middle_label_Rl);
            vh.zan_middle_label_Img = (ImageView) convertView.findViewById(R.id.zan_middle_label_Iv);
            vh.zan_middle_label_Title = (TextView) convertView.findViewById(R.id.zan_middle_label_Tv);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        String icon = eventsList.get(position).getIcon();
        String title = eventsList.get(position).getTitle();
        final String bizType = eventsList.get(position).getBizType();
        final String bizId = eventsList.get(position).getBizId();
        final String linkUrl = eventsList.get(position).getLink();

        ImageLoader.getInstance().displayImage(icon, vh.zan_middle_label_Img);
        vh.zan_middle_label_Title.setText(title);
        // A new listener replaces the previous one on each bind, so a recycled cell always acts on
        // its current event's captured values.
        vh.zan_middle_label_Rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Non-numeric ids leave id at 0: bizId "42" gives 42, while "abc" logs the
                // exception and passes 0.
                int id = 0;
                try {
                    id = Integer.parseInt(bizId);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                Intent it = new Intent();
                if (bizType.equals("fuwu")) { //服务
                    it.putExtra("id", id);
                    it.setClass(mContext, ServiceDetailsActivity.class);
                } else if (bizType.equals("shop")) { //商铺
                    it.putExtra("sellerId", id);
                    it.setClass(mContext, ShopDetailsActivity.class);
                } else if (bizType.equals("industry")) {
                    // no target page for industry items
                } else if (bizType.equals("event")) {
                    it.putExtra("url", linkUrl);
                    it.setClass(mContext, WebViewWithTitleActivity.class);
                }
                // Only the matched types set a target class; "industry" or an unknown type leaves
                // the component null, and the tap does nothing.
                if (it.getComponent() == null) {
                    return;
                }
                // The transition call that follows casts the context, so this adapter must be
                // built with a TabMainActivity.
                mContext.startActivity(it);
                ((TabMainActivity) mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
        return convertView;
    }


    class ViewHolder {
        LinearLayout zan_middle_label_Rl;
        ImageView zan_middle_label_Img;
        TextView zan_middle_label_Title;
    }
}
