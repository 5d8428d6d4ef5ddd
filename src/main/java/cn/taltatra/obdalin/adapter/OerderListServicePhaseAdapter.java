/*
 * Feeds a list view with the phases of one order, alternating between a left-hand and a right-hand
 * row layout. The constructor reads the order and phase status codes and passes them, with the
 * current phase number, to setOrderDetailStatus, which turns them into two flags and a stored
 * phase index. getView then binds each row: order index, price if positive, name, description if
 * not blank, and a progress marker made of a radio button and a pay text. The marker depends on
 * those flags and on how the row's one-based position compares with the current phase. View
 * holders kept in each row's tag spare recycled rows repeated view lookups.
 */
package cn.taltatra.obdalin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.view.TextView;

import com.obdalin.idl.order.OrderDetail;

import java.util.List;

public class OerderListServicePhaseAdapter extends BaseAdapter {
    private List<OrderDetail.OrderDetailFuwuPhase> phaseList;
    /**
     * View type codes returned by getItemViewType; ListView requires them to lie from 0 to
     * getViewTypeCount() minus 1.
     */
    public static final int ITEM_TYPE_LEFT = 0;
    public static final int ITEM_TYPE_RIGHT = 1;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Set for order status -1, 3 or 4. While true, every row is shown checked and complete
     * whatever current_phase is, and no method here sets it back to false.
     */
    private boolean payAllSuccess = false;
    /**
     * Picks the text for the current phase's row: the service_underway string when true, the
     * inline literal when false.
     */
    private boolean payPhase1 = false;
    /**
     * One-based number of the phase in progress; with 0 and payAllSuccess false, getView leaves
     * every row's marker views as they were.
     */
    private int current_phase;

    public OerderListServicePhaseAdapter(Context context, List<OrderDetail.OrderDetailFuwuPhase> phaseList, OrderDetail.OrderDetailStatus orderDetailStatus, int current_phase) {
        this.phaseList = phaseList;
        this.mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int orderStatus = orderDetailStatus.getOrderStatus();
        int phaseStatus = orderDetailStatus.getPhaseStatus();
        // The status object is read only here; later changes have to be passed through
        // setOrderDetailStatus.
        setOrderDetailStatus(orderStatus, phaseStatus, current_phase);
    }

    /**
     * Codes -1, 3 and 4 set payAllSuccess; 0 sets payPhase1; 1 sets payPhase1 only when
     * phaseStatus is non-zero, so (1, 0) clears it and (1, 2) sets it. Any other order status
     * leaves both flags unchanged, while current_phase is stored in every case. Visible rows show
     * new values only after the list is refreshed.
     */
    public void setOrderDetailStatus(int orderStatus, int phaseStatus, int current_phase) {
        this.current_phase = current_phase;
        switch (orderStatus) {
            case -1:
            case 3:
            case 4:
                payAllSuccess = true;
                break;
            case 0:
                payPhase1 = true;
                break;
            case 1:
                if (phaseStatus == 0) {
                    payPhase1 = false;
                } else {
                    payPhase1 = true;
                }
                break;
        }
    }


    @Override
    public int getCount() {
        return phaseList.size();
    }

    @Override
    public Object getItem(int position) {
        return phaseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two ITEM_TYPE values, so the list keeps a separate recycle pool per layout
        // and never passes a row of one layout to a bind of the other.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // phases alternate between the left and the right layout
        switch ((position + 1) % 2) {
            // Even positions give remainder 1 and use the left layout, odd positions the right:
            // position 0 is left, 1 is right, 2 is left again.
            case 1:
                return ITEM_TYPE_LEFT;
            case 0:
                return ITEM_TYPE_RIGHT;
        }
        // Not reached for any non-negative position, because the two cases cover both possible
        // remainders.
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder matching this row's type gets a value; the other stays null and the type
        // switch below never touches it.
        ServicePhaseLeftViewHolder servicePhaseLeftViewHolder = null;
        ServicePhaseRightViewHolder servicePhaseRightViewHolder = null;
        int type = getItemViewType(position);
        // A new row is inflated with attachToRoot false because the list view attaches it itself;
        // its holder is then stored in the tag for reuse.
        if (convertView == null) {

            switch (type) {
                case ITEM_TYPE_LEFT:
                    servicePhaseLeftViewHolder = new ServicePhaseLeftViewHolder();
                    convertView = inflater.inflate(R.layout.item_fuwu_section_content_left, parent, false);
                    servicePhaseLeftViewHolder.tv_stage_count = (TextView) convertView.findViewById(R.id.tv_stage_count);
                    servicePhaseLeftViewHolder.tv_service_price = (TextView) convertView.findViewById(R.id.tv_service_price);
                    servicePhaseLeftViewHolder.rb_service_stage_right = (RadioButton) convertView.findViewById(R.id.rb_service_stage_right);
                    servicePhaseLeftViewHolder.tv_service_description_left = (TextView) convertView.findViewById(R.id.tv_service_description_left);
                    servicePhaseLeftViewHolder.tv_service_section_small_title = (TextView) convertView.findViewById(R.id.tv_service_section_small_title);
                    servicePhaseLeftViewHolder.tv_pay_description = (TextView) convertView.findViewById(R.id.tv_pay_description);
                    convertView.setTag(servicePhaseLeftViewHolder);
                    break;
                case ITEM_TYPE_RIGHT:
                    servicePhaseRightViewHolder = new ServicePhaseRightViewHolder();
                    convertView = inflater.inflate(R.layout.item_fuwu_section_content_right, parent, false);
                    servicePhaseRightViewHolder.tv_stage_count = (TextView) convertView.findViewById(R.id.tv_stage_count);
                    servicePhaseRightViewHolder.tv_service_price = (TextView) convertView.findViewById(R.id.tv_service_price);
                    servicePhaseRightViewHolder.rb_service_stage_left = (RadioButton) convertView.findViewById(R.id.rb_service_stage_left);
                    servicePhaseRightViewHolder.tv_service_section_small_title = (TextView) convertView.findViewById(R.id.tv_service_section_small_title);
                    servicePhaseRightViewHolder.tv_service_description_right = (TextView) convertView.findViewById(R.id.tv_service_description_right);
                    servicePhaseRightViewHolder.tv_pay_description = (TextView) convertView.findViewById(R.id.tv_pay_description);
                    convertView.setTag(servicePhaseRightViewHolder);
                    break;
            }

        } else {
            // A recycled view comes from the same type's pool, so its tag holds the matching
            // holder class and the cast succeeds.
            switch (type) {
                case ITEM_TYPE_LEFT:
                    servicePhaseLeftViewHolder = (ServicePhaseLeftViewHolder) convertView.getTag();
                    break;
                case ITEM_TYPE_RIGHT:
                    servicePhaseRightViewHolder = (ServicePhaseRightViewHolder) convertView.getTag();
                    break;
            }
        }
        String smallTitle = phaseList.get(position).getName();
        String getPrice = phaseList.get(position).getPrice();
        // Precondition: the price must be a numeric string, since this method does not catch
        // NumberFormatException.
        double price = Double.parseDouble(getPrice);
        // The stage number comes from the phase's own order index, not from the row position.
        int index = phaseList.get(position).getOrderIndex();
        // Trimmed once here, so a whitespace-only description is treated as empty and the trimmed
        // text is what gets shown.
        String description = phaseList.get(position).getDescription().trim();
        switch (type) {
            case ITEM_TYPE_LEFT:
                if (phaseList != null && phaseList.size() > 0) {
                    servicePhaseLeftViewHolder.tv_stage_count.setText(index + " ");

                    // A positive price is shown as the raw string after the currency sign, for
                    // example "120.50" becomes "¥  120.50"; zero or negative hides the price view.
                    if (price > 0) {
                        servicePhaseLeftViewHolder.tv_service_price.setVisibility(View.VISIBLE);
                        servicePhaseLeftViewHolder.tv_service_price.setText("¥  " + getPrice);
                    } else {
                        servicePhaseLeftViewHolder.tv_service_price.setVisibility(View.GONE);
                    }
                    servicePhaseLeftViewHolder.tv_service_section_small_title.setText("" + smallTitle);
                    if (description.length() == 0) {
                        servicePhaseLeftViewHolder.tv_service_description_left.setVisibility(View.GONE);
                    } else {
                        servicePhaseLeftViewHolder.tv_service_description_left.setVisibility(View.VISIBLE);
                        servicePhaseLeftViewHolder.tv_service_description_left.setText("" + description);
                    }
                    // Left rows use the radio button with the right-suffixed id and right rows the
                    // one with the left-suffixed id; both branches otherwise follow the same
                    // rules.
                    if (payAllSuccess) {
                        servicePhaseLeftViewHolder.rb_service_stage_right.setVisibility(View.VISIBLE);
                        servicePhaseLeftViewHolder.rb_service_stage_right.setChecked(true);
                        servicePhaseLeftViewHolder.tv_pay_description.setVisibility(View.VISIBLE);
                        servicePhaseLeftViewHolder.tv_pay_description.setText(R.string.service_complete);
                    } else{
                        // Example with current_phase 2: position 0 (phase 1) is checked and shows
                        // service_complete; position 1 (phase 2) is visible but unchecked, with
                        // the underway text or the literal; position 2 and later hide both views.
                        // With current_phase 0 nothing is set, so a recycled row keeps its last
                        // bind's marker.
                        if(current_phase != 0){
                        if (position + 1 < current_phase) {
                            servicePhaseLeftViewHolder.rb_service_stage_right.setVisibility(View.VISIBLE);
                            servicePhaseLeftViewHolder.rb_service_stage_right.setChecked(true);
                            servicePhaseLeftViewHolder.tv_pay_description.setVisibility(View.VISIBLE);
                            servicePhaseLeftViewHolder.tv_pay_description.setText(R.string.service_complete);
                        } else if (position + 1 == current_phase) {
                            servicePhaseLeftViewHolder.rb_service_stage_right.setVisibility(View.VISIBLE);
                            servicePhaseLeftViewHolder.rb_service_stage_right.setChecked(false);
                            servicePhaseLeftViewHolder.tv_pay_description.setVisibility(View.VISIBLE);
                            String payDescription;
                            if (payPhase1) {
                                payDescription = mContext.getString(R.string.service_underway);
                            } else {
                                payDescription = "待付款";
                            }
                            servicePhaseLeftViewHolder.tv_pay_description.setText(payDescription);
                        } else {
                            // Later phases hide both marker views and uncheck the radio button, so
                            // a recycled row does not keep an earlier checked state.
                            servicePhaseLeftViewHolder.tv_pay_description.setVisibility(View.GONE);
                            servicePhaseLeftViewHolder.rb_service_stage_right.setVisibility(View.GONE);
                            servicePhaseLeftViewHolder.rb_service_stage_right.setChecked(false);
                        }
                    }
                    }
                }
                break;

            case ITEM_TYPE_RIGHT:
                if (phaseList != null && phaseList.size() > 0) {
                    servicePhaseRightViewHolder.tv_stage_count.setText(index + " ");
                    if (price > 0) {
                        servicePhaseRightViewHolder.tv_service_price.setVisibility(View.VISIBLE);
                        servicePhaseRightViewHolder.tv_service_price.setText("¥  " + getPrice);
                    } else {
                        servicePhaseRightViewHolder.tv_service_price.setVisibility(View.GONE);
                    }
                    servicePhaseRightViewHolder.tv_service_section_small_title.setText("" + smallTitle);
                    if (description.length() == 0) {
                        servicePhaseRightViewHolder.tv_service_description_right.setVisibility(View.GONE);
                    } else {
                        servicePhaseRightViewHolder.tv_service_description_right.setVisibility(View.VISIBLE);
                        servicePhaseRightViewHolder.tv_service_description_right.setText("" + description);
                    }
                    // Mirrors the left branch step for step, using this layout's radio button and
                    // description view.
                    if (payAllSuccess) {
                        servicePhaseRightViewHolder.rb_service_stage_left.setVisibility(View.VISIBLE);
                        servicePhaseRightViewHolder.rb_service_stage_left.setChecked(true);
                        servicePhaseRightViewHolder.tv_pay_description.setVisibility(View.VISIBLE);
                        servicePhaseRightViewHolder.tv_pay_description.setText(R.string.service_complete);
                    } else {
                        if(current_phase != 0){
                        if (position + 1 < current_phase) {
                            servicePhaseRightViewHolder.rb_service_stage_left.setVisibility(View.VISIBLE);
                            servicePhaseRightViewHolder.rb_service_stage_left.setChecked(true);
                            servicePhaseRightViewHolder.tv_pay_description.setVisibility(View.VISIBLE);
                            servicePhaseRightViewHolder.tv_pay_description.setText(R.string.service_complete);
                        } else if (position + 1 == current_phase) {
                            servicePhaseRightViewHolder.rb_service_stage_left.setVisibility(View.VISIBLE);
                            servicePhaseRightViewHolder.rb_service_stage_left.setChecked(false);
                            servicePhaseRightViewHolder.tv_pay_description.setVisibility(View.VISIBLE);
                            // Same choice as in the left branch: payPhase1 selects the
                            // service_underway string, otherwise the inline literal is shown.
                            String s = payPhase1 ? mContext.getString(R.string.service_underway) : "待付款";
                            servicePhaseRightViewHolder.tv_pay_description.setText(s);
                        } else {
                            servicePhaseRightViewHolder.tv_pay_description.setVisibility(View.GONE);
                            servicePhaseRightViewHolder.rb_service_stage_left.setVisibility(View.GONE);
                            servicePhaseRightViewHolder.rb_service_stage_left.setChecked(false);
                        }
                    }
                    }

                }
                break;
        }
        return convertView;
    }


    /**
     * Caches the left-layout row's views; stored in the row's tag so a recycled row skips
     * findViewById.
     */
    class ServicePhaseLeftViewHolder {
        private TextView tv_service_section_small_title;
        private TextView tv_stage_count;
        private TextView tv_service_price;
        private RadioButton rb_service_stage_right;
        private TextView tv_service_description_left;
        private TextView tv_pay_description;

    }

    /**
     * Same role for the right-layout row, holding the radio button and description view that
     * layout defines.
     */
    class ServicePhaseRightViewHolder {
        TextView tv_service_section_small_title;
        TextView tv_service_description_right;
        TextView tv_stage_count;
        TextView tv_service_price;
        RadioButton rb_service_stage_left;
        TextView tv_pay_description;
    }
}
