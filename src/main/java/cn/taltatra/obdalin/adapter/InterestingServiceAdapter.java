/*
 * Binds a list of interesting-service items into RecyclerView rows and opens the service's detail
 * page on tap. Each row shows an image, a title, a description and a count area.
 * onCreateViewHolder inflates one row layout, sets its background and caches its child views;
 * onBindViewHolder fills them from the item at that position. The Context must be the
 * InterestingServiceActivity, which is cast for the finishing check and to run the slide
 * transition.
 */
package cn.taltatra.obdalin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.activity.InterestingServiceActivity;
import cn.taltatra.obdalin.activity.WebViewWithTitleActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.obdalin.idl.fuwu.Fuwu;

import java.util.List;

public class InterestingServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Fuwu.InterestingFuwu> items;
    private Context context;


    public InterestingServiceAdapter(Context context, List<Fuwu.InterestingFuwu> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes whenever rows shift.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        if (viewHolder instanceof InterestingServiceViewHolder) {

            // Holders come only from onCreateViewHolder, so the instanceof check always holds; a
            // null item leaves the row unbound.
            Fuwu.InterestingFuwu item = items.get(i);
            if(item!=null) {
                final int fuwuId = item.getFuwuId();
                String imgUrl = item.getImg();
                String title = item.getTitle();
                String description = item.getDescription();
                int orders = item.getOrderCount();
                int score = item.getCollectionCount();
                if (orders == 0 && score == 0) {//当销售数和收藏数都为零的时候，不显示销售数和收藏数的容器
                    ((InterestingServiceViewHolder) viewHolder).countContainer.setVisibility(View.GONE);
                }else{
                    ((InterestingServiceViewHolder) viewHolder).countContainer.setVisibility(View.VISIBLE);
                    // With the container shown, each count toggles on its own: orders 5 and score
                    // 0 show sales 5 and hide the collection count. Negative counts also reach
                    // this branch and leave the container visible with both counts hidden.
                    if (orders > 0) {
                        ((InterestingServiceViewHolder) viewHolder).salesView.setVisibility(View.VISIBLE);
                        ((InterestingServiceViewHolder) viewHolder).salesView.setText(orders + "");
                    } else {
                        ((InterestingServiceViewHolder) viewHolder).salesView.setVisibility(View.GONE);
                    }
                    if (score > 0) {
                        ((InterestingServiceViewHolder) viewHolder).commentView.setVisibility(View.VISIBLE);
                        ((InterestingServiceViewHolder) viewHolder).commentView.setText(score + "");
                    } else {
                        ((InterestingServiceViewHolder) viewHolder).commentView.setVisibility(View.GONE);
                    }
                }
                // Image loading is skipped once the activity is finishing; the cast throws if the
                // context is another class.
                if (context != null && !((InterestingServiceActivity)context).isFinishing()) {
                    // One default background serves as both placeholder and error image.
                    Glide.with(context).load(imgUrl).crossFade().placeholder(R.mipmap.icon_default_backgound).error(R.mipmap.icon_default_backgound).diskCacheStrategy(DiskCacheStrategy.ALL).into(((InterestingServiceViewHolder) viewHolder).image);
                }
                ((InterestingServiceViewHolder)viewHolder).titleView.setText(title);
                ((InterestingServiceViewHolder)viewHolder).descriptionView.setText(description);

                ((InterestingServiceViewHolder) viewHolder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        Intent intent = new Intent(context, WebViewWithTitleActivity.class);
                        // The trimmed detail-URL template is formatted with the fuwuId captured at
                        // bind time. Each bind sets a fresh listener, so a recycled row carries
                        // its new id.
                        intent.putExtra("url",String.format(ZfwApplication.getInstance().getAppConfig().getServiceDetailUrl().trim(),fuwuId));
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                    }
                });
            }
        }
    }

    /**
     * The view type argument is unused since the adapter has a single layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // create a new view
        View v = LayoutInflater.from(context).inflate(R.layout.fragment_zan_recycle_item_interest_service, viewGroup, false);
        RecyclerView.ViewHolder vh = new InterestingServiceViewHolder(v);
        return vh;
    }

    public class InterestingServiceViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView titleView;
        TextView descriptionView;
        LinearLayout countContainer;
        TextView salesView;
        TextView commentView;

        public InterestingServiceViewHolder(View v) {
            super(v);
            // The background is set once here, so every row built through this holder starts with
            // the BC2 color whatever the layout declares.
            v.setBackgroundResource(R.color.BC2);
            image = (ImageView) v.findViewById(R.id.interest_service_item_img);
            titleView = (TextView) v.findViewById(R.id.interest_service_item_title_Tv);
            descriptionView = (TextView) v.findViewById(R.id.interest_service_item_context_Tv);
            // Parent of the sales and collection counts, hidden as a whole when both are zero.
            countContainer = (LinearLayout) v.findViewById(R.id.number_Ll);
            salesView = (TextView) v.findViewById(R.id.sales_Txt);
            commentView = (TextView) v.findViewById(R.id.comment_Txt);
        }
    }
}
