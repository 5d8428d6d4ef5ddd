/*
 * Shows a list of orders followed by one footer row that reports the loading state. Tapping a row
 * or its action button opens the order detail screen for a buyer or a seller. The seller flag
 * fixed at construction picks the detail activity. The caller later sets loadState, which the
 * footer reads whenever it is bound. getItemViewType gives 1 for order rows and 9 or -1 for the
 * last row, and onCreateViewHolder sends every type other than 1 to the footer holder, so both
 * last-row codes get the same footer layout.
 */
package cn.taltatra.obdalin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.activity.OrderDetailForBuyerActivity;
import cn.taltatra.obdalin.activity.OrderDetailForSellerActivity;
import cn.taltatra.obdalin.utils.StatisticsHelper;
import cn.taltatra.obdalin.view.Button;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.obdalin.idl.order.OrderList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<OrderList.OrderItem> orderItems;
    /**
     * Footer state: 0 shows the spinner with the loading text, 1 shows the end-of-list text and -1
     * the failure text. It starts at 0, and setting it sends no notification, so the footer
     * changes only when it is bound again.
     */
    private int loadState;
    /**
     * Decides whether both click handlers open the seller or the buyer order detail screen.
     */
    private boolean seller;

    public OrderListAdapter(Context context, List<OrderList.OrderItem> orderItems, boolean seller) {
        this.context = context;
        this.orderItems = orderItems;
        this.seller = seller;
    }

    public int getLoadState() {
        return loadState;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    @Override
    public int getItemCount() {
        // Order count plus the footer row, or just the footer for a null list.
        return orderItems == null ? 1 : orderItems.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it follows the row's place in the list, not the order.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The last row gets 9 once the count reaches 20, and -1 before that. For example, 25
        // orders give a count of 26, so position 25 gets 9; 5 orders give a count of 6, and
        // position 5 is not below 5, so it gets -1.
        return getItemCount() >= 20 && position == getItemCount() - 1 ? 9 : position < orderItems.size() ? 1 : -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OrderItemViewHolder) {
            final OrderList.OrderItem orderItem = orderItems.get(position);
            if (null != orderItem) {
                final String orderNo = orderItem.getOrderNo();
                String serverName = orderItem.getFuwuName();
                ((OrderItemViewHolder) holder).titleText.setText(serverName);
                if (orderItem.getPriceType() == 0) {  //固定价格,隐藏'起'字
                    String price = orderItem.getPrice();
                    ((OrderItemViewHolder) holder).priceText.setText(price);
                    ((OrderItemViewHolder) holder).priceUpText.setVisibility(View.GONE);
                } else {
                    String price = orderItem.getPriceStart();
                    ((OrderItemViewHolder) holder).priceText.setText(price);
                    ((OrderItemViewHolder) holder).priceUpText.setVisibility(View.VISIBLE);
                }
                // tagCount picks how many of the three label views to fill and show, reading
                // tagList by index, so the list needs at least tagCount entries. A zero count or a
                // null list hides the whole label row.
                int tagCount = orderItem.getTagCount();
                List<String> tagList = orderItem.getTagList();
                if (tagList != null && tagCount > 0) {
                    ((OrderItemViewHolder) holder).labelLayout.setVisibility(View.VISIBLE);
                    switch (tagCount) {
                        case 1:
                            ((OrderItemViewHolder) holder).label1Text.setVisibility(View.VISIBLE);
                            ((OrderItemViewHolder) holder).label1Text.setText(tagList.get(0));
                            ((OrderItemViewHolder) holder).label2Text.setVisibility(View.GONE);
                            ((OrderItemViewHolder) holder).label3Text.setVisibility(View.GONE);
                            break;
                        case 2:
                            ((OrderItemViewHolder) holder).label1Text.setVisibility(View.VISIBLE);
                            ((OrderItemViewHolder) holder).label2Text.setVisibility(View.VISIBLE);
                            ((OrderItemViewHolder) holder).label1Text.setText(tagList.get(0));
                            ((OrderItemViewHolder) holder).label2Text.setText(tagList.get(1));
                            ((OrderItemViewHolder) holder).label3Text.setVisibility(View.GONE);
                            break;
                        case 3:
                            ((OrderItemViewHolder) holder).label1Text.setVisibility(View.VISIBLE);
                            ((OrderItemViewHolder) holder).label2Text.setVisibility(View.VISIBLE);
                            ((OrderItemViewHolder) holder).label3Text.setVisibility(View.VISIBLE);
                            ((OrderItemViewHolder) holder).label1Text.setText(tagList.get(0));
                            ((OrderItemViewHolder) holder).label2Text.setText(tagList.get(1));
                            ((OrderItemViewHolder) holder).label3Text.setText(tagList.get(2));
                    }
                } else {
                    ((OrderItemViewHolder) holder).labelLayout.setVisibility(View.GONE);
                }
                int orderStateCode = orderItem.getOrderStatus();
                String orderStateName = orderItem.getOrderStatusName();
                ((OrderItemViewHolder) holder).orderStateText.setText(orderStateName);
                // The action button shows only when handleName has text, and it also serves as the
                // button's label.
                final String handleName = orderItem.getHandleName();
                ((OrderItemViewHolder) holder).operaButton.setVisibility(TextUtils.isEmpty(handleName) ? View.GONE : View.VISIBLE);
                ((OrderItemViewHolder) holder).operaButton.setText(handleName);
                ((OrderItemViewHolder) holder).operaButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", orderNo);
                        bundle.putBoolean("orderOpera",true);
                        intent.putExtras(bundle);
                        if (seller) {
                            intent.setClass(context, OrderDetailForSellerActivity.class);
                        } else {
                            intent.setClass(context, OrderDetailForBuyerActivity.class);
                        }
                        // context has to be an Activity, because it is cast to play the slide-in
                        // transition right after the screen starts.
                        context.startActivity(intent);
                        ((Activity)context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    }
                });
                // A tap anywhere on the row opens the detail screen without the orderOpera flag,
                // then records a statistics event keyed by the order number.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", orderNo);
                        intent.putExtras(bundle);
                        if (seller) {
                            intent.setClass(context, OrderDetailForSellerActivity.class);
                        } else {
                            intent.setClass(context, OrderDetailForBuyerActivity.class);
                        }
                        context.startActivity(intent);
                        ((Activity)context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        Map<String, String> params = new HashMap<String, String>();
                        params.put(context.getString(R.string.hit_order_detail_key), orderNo);
                        StatisticsHelper.trackEvent(context.getString(R.string.hit_order_detail),
                                params);
                    }
                });
            }
        } else if (holder instanceof OrderFooterViewHolder) {
            // Values other than 0, 1 and -1 leave the footer's spinner and text as they were.
            switch (getLoadState()) {
                case 0:
                    ((OrderFooterViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                    ((OrderFooterViewHolder) holder).loadText.setText(context.getString(R.string.loading));
                    break;
                case 1:
                    ((OrderFooterViewHolder) holder).progressBar.setVisibility(View.GONE);
                    ((OrderFooterViewHolder) holder).loadText.setText(context.getString(R.string.loading_end));
                    break;
                case -1:
                    ((OrderFooterViewHolder) holder).progressBar.setVisibility(View.GONE);
                    ((OrderFooterViewHolder) holder).loadText.setText(context.getString(R.string.loading_failed));
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // Only type 1 gets the order layout; 9, -1 and any other code get the footer layout.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.fragment_order_recycle_item, parent, false);
                holder = new OrderItemViewHolder(view);
                break;
            default:
                view = LayoutInflater.from(context).inflate(R.layout.fragment_zan_recycle_item_footer, parent, false);
                holder = new OrderFooterViewHolder(view);
                break;
        }
        return holder;
    }

    /**
     * Looks up each row view once, when the order layout is inflated.
     */
    public class OrderItemViewHolder extends RecyclerView.ViewHolder{
        TextView titleText;
        TextView priceText;
        TextView priceUpText;
        LinearLayout labelLayout;
        TextView label1Text;
        TextView label2Text;
        TextView label3Text;
        TextView orderStateText;
        Button operaButton;

        public OrderItemViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.service_item_title_Tv);
            priceText = (TextView) itemView.findViewById(R.id.service_item_price_Tv);
            priceUpText = (TextView) itemView.findViewById(R.id.service_item_price_up_Tv);
            labelLayout = (LinearLayout) itemView.findViewById(R.id.service_item_label_Ll);
            label1Text = (TextView) itemView.findViewById(R.id.item_label1_Tv);
            label2Text = (TextView) itemView.findViewById(R.id.item_label2_Tv);
            label3Text = (TextView) itemView.findViewById(R.id.item_label3_Tv);
            orderStateText = (TextView) itemView.findViewById(R.id.order_state_Txt);
            operaButton = (Button) itemView.findViewById(R.id.order_opera_Btn);
        }
    }

    /**
     * Holds the spinner and the status text that the loadState switch updates.
     */
    public class OrderFooterViewHolder extends RecyclerView.ViewHolder{
        ProgressBar progressBar;
        TextView loadText;
        public OrderFooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            loadText = (TextView) itemView.findViewById(R.id.loadText);
        }
    }

}
