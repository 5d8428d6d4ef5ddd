/*
 * Binds a list of orders to RecyclerView rows and adds one trailing loading-status row after them.
 * getItemCount reserves that trailing slot and getItemViewType marks it. onCreateViewHolder then
 * inflates either an order row or the status row, and onBindViewHolder fills it from the OrderItem
 * or from loadType. Tapping an order row or its action button starts the seller or buyer detail
 * screen chosen by isSeller, passing the order number. The owner changes loadType through
 * setLoadType and must then request a rebind itself, as the setter only stores the value.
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
import cn.taltatra.obdalin.view.Button;

import com.obdalin.idl.order.OrderList.OrderItem;

import java.util.List;

/**
 * 订单
 *
 */
public class OrderRecyclerItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType; only ITEM_TYPE_NORMAL gets the order layout in
     * onCreateViewHolder, and every other code, including -1, gets the status row.
     */
    public static final int ITEM_TYPE_NORMAL = 1;
    public static final int ITEM_TYPE_FOOTER = 9;
    private Context mContext;
    private List<OrderItem> orderList;
    /**
     * Status shown in the trailing row: -1 failed, 0 loading, 1 finished. It starts at 0, so the
     * row reads as loading until another value is set.
     */
    private int loadType;
    private boolean isSeller;

    /**
     * The context must be an Activity, since both click handlers cast it to one to set the
     * transition animation. isSeller is fixed here and picks the detail screen for every row.
     */
    public OrderRecyclerItemAdapter(Context mContext, List<OrderItem> orderList, boolean isSeller) {
        this.mContext = mContext;
        this.orderList = orderList;
        this.isSeller = isSeller;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int per) {
        RecyclerView.ViewHolder holder = null;
        switch (per) {
            case ITEM_TYPE_NORMAL:
                View orderItemView = LayoutInflater.from(mContext).inflate(
                        R.layout.fragment_order_recycle_item, viewGroup, false);
                holder = new OrderRecyclerViewHolder(orderItemView);
                break;
            // Reached by ITEM_TYPE_FOOTER and also by -1, so the trailing slot gets the status
            // layout whether or not getItemViewType marked it as a footer.
            default:
                View footView = LayoutInflater.from(mContext).inflate(
                        R.layout.fragment_zan_recycle_item_footer, viewGroup, false);
                holder = new OrderRecyclerFooterViewHolder(footView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof OrderRecyclerViewHolder) {
            // Adapter positions map straight onto list indices here because the status row is
            // always last, never first.
            final OrderItem orderItem = orderList.get(i);
            if (orderItem == null) {
                return;
            }
            final String orderId = orderItem.getOrderNo();
            // 标题
            final String title = orderItem.getFuwuName();
            ((OrderRecyclerViewHolder) holder).orderTitle.setText(title);

            // 价格
            int priceType = orderItem.getPriceType();
            // A price type of 0 shows the fixed price and hides the rising-price marker; any other
            // value shows the starting price with the marker visible.
            if(priceType == 0) {
                // 固定价格
                String price = orderItem.getPrice();
                ((OrderRecyclerViewHolder) holder).orderPrice.setText(price);
                ((OrderRecyclerViewHolder) holder).orderPriceUp.setVisibility(View.GONE);
            } else {
                // 起价
                String price = orderItem.getPriceStart();
                ((OrderRecyclerViewHolder) holder).orderPrice.setText(price);
                ((OrderRecyclerViewHolder) holder).orderPriceUp.setVisibility(View.VISIBLE);
            }

            // 标签
            int tagSize = orderItem.getTagCount();
            // The count from getTagCount decides how many labels are filled, and tags.get is
            // called up to that count, so it must not exceed the list length or the get throws.
            List<String> tags = orderItem.getTagList();
            if(tags == null || tagSize <= 0) {
                ((OrderRecyclerViewHolder) holder).serviceLabelLl.setVisibility(View.GONE);
            } else {
                ((OrderRecyclerViewHolder) holder).serviceLabelLl.setVisibility(View.VISIBLE);
                // Each case sets all three label views so a recycled row does not keep labels from
                // its previous order; counts above three match no case and leave the three views
                // as they were.
                switch (tagSize) {
                    case 1:
                        ((OrderRecyclerViewHolder) holder).serviceLabel1Txt.setVisibility(View.VISIBLE);
                        ((OrderRecyclerViewHolder) holder).serviceLabel1Txt.setText(tags.get(0));
                        ((OrderRecyclerViewHolder) holder).serviceLabel2Txt.setVisibility(View.GONE);
                        ((OrderRecyclerViewHolder) holder).serviceLabel3Txt.setVisibility(View.GONE);
                        break;
                    case 2:
                        ((OrderRecyclerViewHolder) holder).serviceLabel1Txt.setVisibility(View.VISIBLE);
                        ((OrderRecyclerViewHolder) holder).serviceLabel2Txt.setVisibility(View.VISIBLE);
                        ((OrderRecyclerViewHolder) holder).serviceLabel1Txt.setText(tags.get(0));
                        ((OrderRecyclerViewHolder) holder).serviceLabel2Txt.setText(tags.get(1));
                        ((OrderRecyclerViewHolder) holder).serviceLabel3Txt.setVisibility(View.GONE);
                        break;
                    case 3:
                        ((OrderRecyclerViewHolder) holder).serviceLabel1Txt.setVisibility(View.VISIBLE);
                        ((OrderRecyclerViewHolder) holder).serviceLabel2Txt.setVisibility(View.VISIBLE);
                        ((OrderRecyclerViewHolder) holder).serviceLabel3Txt.setVisibility(View.VISIBLE);
                        ((OrderRecyclerViewHolder) holder).serviceLabel1Txt.setText(tags.get(0));
                        ((OrderRecyclerViewHolder) holder).serviceLabel2Txt.setText(tags.get(1));
                        ((OrderRecyclerViewHolder) holder).serviceLabel3Txt.setText(tags.get(2));
                        break;
                    default:
                        break;
                }
            }

            // 订单状态
            orderItem.getOrderStatus();
            String orderStateName = orderItem.getOrderStatusName();
            ((OrderRecyclerViewHolder) holder).orderState.setText(orderStateName);

            // 订单按钮
            String orderBtn = orderItem.getHandleName();
            ((OrderRecyclerViewHolder) holder).orderOperaBtn.setVisibility(TextUtils.isEmpty(orderBtn) ? View.GONE : View.VISIBLE);
            ((OrderRecyclerViewHolder) holder).orderOperaBtn.setText(orderBtn);
            ((OrderRecyclerViewHolder) holder).orderOperaBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 订单
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The action button sends orderId plus orderOpera set to true, which the row
                    // click below leaves out; both open the same order.
                    bundle.putString("orderId", orderId);
                    bundle.putBoolean("orderOpera", true);
                    intent.putExtras(bundle);
                    // The seller screen is used when the adapter was built with isSeller true,
                    // else the buyer screen.
                    if (isSeller) {
                        intent.setClass(mContext, OrderDetailForSellerActivity.class);
                    } else {
                        intent.setClass(mContext, OrderDetailForBuyerActivity.class);
                    }
                    mContext.startActivity(intent);
                    ((Activity)mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            });
            ((OrderRecyclerViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 订单
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", orderId);
                    intent.putExtras(bundle);
                    if (isSeller) {
                        intent.setClass(mContext, OrderDetailForSellerActivity.class);
                    } else {
                        intent.setClass(mContext, OrderDetailForBuyerActivity.class);
                    }
                    mContext.startActivity(intent);
                    ((Activity)mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            });
        } else if (holder instanceof OrderRecyclerFooterViewHolder) {
            // Cases match the loadType codes; any other value leaves the progress bar and text as
            // the row last showed them.
            switch (getLoadType()) {
                case -1: // 加载失败
                    ((OrderRecyclerFooterViewHolder) holder).progress.setVisibility(View.GONE);
                    ((OrderRecyclerFooterViewHolder) holder).loadText.setText(mContext.getString(R.string.loading_failed));
                    break;
                case 0: // 加载中
                    ((OrderRecyclerFooterViewHolder) holder).progress.setVisibility(View.VISIBLE);
                    ((OrderRecyclerFooterViewHolder) holder).loadText.setText(mContext.getString(R.string.loading));
                    break;
                case 1: // 加载完毕
                    ((OrderRecyclerFooterViewHolder) holder).progress.setVisibility(View.GONE);
                    ((OrderRecyclerFooterViewHolder) holder).loadText.setText(mContext.getString(R.string.loading_end));
                    break;
                default:

                    break;
            }
        }
    }

    @Override
    public long getItemId(int i) {
        // The position itself is the id, so an order's id changes when rows before it are added or
        // removed.
        return i;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer. With a null list the count is 1, and getItemViewType then
        // gives that slot type -1.
        return (orderList == null) ? 1 : orderList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The status slot gets ITEM_TYPE_FOOTER only once the count reaches 20. With 25 orders the
        // count is 26, so position 25 is the footer and positions 0 to 24 are ITEM_TYPE_NORMAL;
        // with 5 orders the count is 6, so position 5 falls through to -1.
        return getItemCount() >= 20 && position == getItemCount() - 1 ? ITEM_TYPE_FOOTER
                : orderList != null && position < orderList.size() ?  ITEM_TYPE_NORMAL : -1;
    }

    /**
     * Read by onBindViewHolder each time the status row is bound.
     */
    public int getLoadType() {
        return loadType;
    }

    /**
     * Only stores the value; a notify call is needed before the status row shows it.
     */
    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    /**
     * Holds the views of one order row, looked up once when the holder is created so binding does
     * not search the layout again.
     */
    public class OrderRecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView orderTitle;
        TextView orderPrice;
        TextView orderPriceUp;
        LinearLayout serviceLabelLl;
        TextView serviceLabel1Txt;
        TextView serviceLabel2Txt;
        TextView serviceLabel3Txt;
        TextView orderState;
        /**
         * The app's own Button view from its view package, not the Android widget.
         */
        Button orderOperaBtn;

        public OrderRecyclerViewHolder(View itemView) {
            super(itemView);
            orderTitle = (TextView) itemView.findViewById(R.id.service_item_title_Tv);
            orderPrice = (TextView) itemView.findViewById(R.id.service_item_price_Tv);
            orderPriceUp = (TextView) itemView.findViewById(R.id.service_item_price_up_Tv);
            serviceLabelLl = (LinearLayout) itemView.findViewById(R.id.service_item_label_Ll);
            serviceLabel1Txt = (TextView) itemView.findViewById(R.id.item_label1_Tv);
            serviceLabel2Txt = (TextView) itemView.findViewById(R.id.item_label2_Tv);
            serviceLabel3Txt = (TextView) itemView.findViewById(R.id.item_label3_Tv);
            orderState = (TextView) itemView.findViewById(R.id.order_state_Txt);
            orderOperaBtn = (Button) itemView.findViewById(R.id.order_opera_Btn);
        }
    }

    /**
     * Holds the progress bar and text of the trailing status row, which onBindViewHolder sets from
     * loadType.
     */
    public class OrderRecyclerFooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progress;
        TextView loadText;

        public OrderRecyclerFooterViewHolder(View itemView) {
            super(itemView);
            progress = (ProgressBar) itemView.findViewById(R.id.progress);
            loadText = (TextView) itemView.findViewById(R.id.loadText);
        }
    }
}
