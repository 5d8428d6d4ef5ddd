/*
 * Lists the phases of an order in a ListView, alternating between a left and a right row layout,
 * and marks each phase as done, current or pending. The constructor uses applyOrderStatus to turn
 * the order and phase status into two flags plus a 1-based current phase index. getView then reads
 * those fields for every row. Rows at even positions use the left layout and rows at odd positions
 * use the right one. The two holder classes keep each layout's views in the row's tag, so recycled
 * rows skip findViewById.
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

import com.obdalin.idl.order.OrderDetail.OrderDetailFuwuPhase;
import com.obdalin.idl.order.OrderDetail.OrderDetailStatus;

import java.util.List;

public class OrderPhaseAdapter extends BaseAdapter {
    private List<OrderDetailFuwuPhase> phases;
    /**
     * This index is 1-based: the phase at position p counts as phase p + 1. A value of zero leaves
     * every row's status views untouched.
     */
    private int currentPhaseIndex;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Both flags are only set inside applyOrderStatus, and allCompleted is never cleared once set.
     */
    private boolean allCompleted = false;
    private boolean underway = false;

    /**
     * Requires a non-null status; its order and phase status decide the row states before any row
     * is drawn.
     */
    public OrderPhaseAdapter(Context context, List<OrderDetailFuwuPhase> phases, OrderDetailStatus status, int currentPhaseIndex) {
        this.phases = phases;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        applyOrderStatus(status.getOrderStatus(),status.getPhaseStatus(), currentPhaseIndex);
    }

    /**
     * Updates the fields getView reads but does not refresh the list, so callers must notify the
     * adapter themselves for visible rows to change.
     */
    public void applyOrderStatus(int orderStatus, int phaseStatus,int currentPhaseIndex) {
        this.currentPhaseIndex = currentPhaseIndex;
        // Statuses -1, 3 and 4 mark everything complete, 0 means under way, and 1 depends on the
        // phase status. Any other value leaves both flags as they were.
        switch (orderStatus) {
            case -1:
            case 3:
            case 4:
                allCompleted = true;
                break;
            case 0:
                underway = true;
                break;
            case 1:
                // Under status 1, a phase status of 0 means not under way. getView then shows the
                // literal awaiting-payment text instead of the under-way string.
                if (phaseStatus == 0) {
                    underway = false;
                } else {
                    underway = true;
                }
                break;
        }
    }

    @Override
    public int getCount() {
        return phases.size();
    }


    @Override
    public Object getItem(int position) {
        return phases.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types let ListView recycle left and right rows separately, which the tag casts in
        // getView rely on.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gives (0 + 1) % 2 = 1, so type 0 and the left layout; position 1 gives 2 % 2
        // = 0, so type 1 and the right layout.
        if ((position + 1) % 2 == 0) {
            return 1;
        }
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LeftPhaseViewHolder leftHolder = null;
        RightPhaseViewHolder rightHolder = null;
        int type = getItemViewType(position);
        // A fresh row inflates the layout for its type and stores the new holder as the tag.
        // attachToRoot is false because ListView adds the row itself.
        if (convertView == null) {
            switch (type) {
                case 0:
                    leftHolder = new LeftPhaseViewHolder();
                    convertView = inflater.inflate(R.layout.item_fuwu_section_content_left, parent,false);
                    leftHolder.stageCountView = (TextView) convertView.findViewById(R.id.tv_stage_count);
                    leftHolder.priceView = (TextView) convertView.findViewById(R.id.tv_service_price);
                    leftHolder.stageRadio = (RadioButton) convertView.findViewById(R.id.rb_service_stage_right);
                    leftHolder.descriptionView = (TextView) convertView.findViewById(R.id.tv_service_description_left);
                    leftHolder.titleView = (TextView) convertView.findViewById(R.id.tv_service_section_small_title);
                    leftHolder.payDescriptionView = (TextView) convertView.findViewById(R.id.tv_pay_description);
                    convertView.setTag(leftHolder);
                    break;
                case 1:
                    rightHolder = new RightPhaseViewHolder();
                    convertView = inflater.inflate(R.layout.item_fuwu_section_content_right, parent, false);
                    rightHolder.stageCountView = (TextView) convertView.findViewById(R.id.tv_stage_count);
                    rightHolder.priceView = (TextView) convertView.findViewById(R.id.tv_service_price);
                    rightHolder.stageRadio = (RadioButton) convertView.findViewById(R.id.rb_service_stage_left);
                    rightHolder.titleView = (TextView) convertView.findViewById(R.id.tv_service_section_small_title);
                    rightHolder.descriptionView = (TextView) convertView.findViewById(R.id.tv_service_description_right);
                    rightHolder.payDescriptionView = (TextView) convertView.findViewById(R.id.tv_pay_description);
                    convertView.setTag(rightHolder);
                    break;
            }
        } else {
            // ListView only passes back a convertView of the same view type, so the tag holds the
            // matching holder class.
            switch (type) {
                case 0:
                    leftHolder = (LeftPhaseViewHolder) convertView.getTag();
                    break;
                case 1:
                    rightHolder = (RightPhaseViewHolder) convertView.getTag();
                    break;
            }
        }
        String name = phases.get(position).getName();
        String price = phases.get(position).getPrice();
        // The price string must parse as a number; the parsed value only decides whether the price
        // view shows.
        double priceDobule = Double.parseDouble(price);
        // The stage number shown comes from the phase's orderIndex, not from its list position.
        int index = phases.get(position).getOrderIndex();
        String description = phases.get(position).getDescription().trim();
        switch (type) {
            case 0:
                if (phases != null && phases.size() > 0) {
                    leftHolder.stageCountView.setText(index + " ");
                    // Positive prices show as the raw string after the yuan sign, so 12.50 reads ¥
                    // 12.50; zero or negative hides the view.
                    if (priceDobule > 0) {
                        leftHolder.priceView.setVisibility(View.VISIBLE);
                        leftHolder.priceView.setText("¥  " + price);
                    } else {
                        leftHolder.priceView.setVisibility(View.GONE);
                    }
                    leftHolder.titleView.setText(name + "");
                    // The description was trimmed above, so whitespace-only text hides the view
                    // too.
                    if (description.length() == 0) {
                        leftHolder.descriptionView.setVisibility(View.GONE);
                    } else {
                        leftHolder.descriptionView.setVisibility(View.VISIBLE);
                        leftHolder.descriptionView.setText(description + "");
                    }

                    if (allCompleted) {//如果所有阶段全部完成，则
                        /*
                            若所有阶段同步完成，则依次显示"服务完成"。
                         */
                        leftHolder.stageRadio.setVisibility(View.VISIBLE);
                        // When everything is complete, every row gets a checked radio and the
                        // completed text, and currentPhaseIndex is ignored.
                        leftHolder.stageRadio.setChecked(true);
                        leftHolder.payDescriptionView.setVisibility(View.VISIBLE);
                        leftHolder.payDescriptionView.setText(R.string.service_complete);
                    } else {//如果存在阶段未完成
                        // With currentPhaseIndex 0, the radio and status text are left as
                        // inflated, or as a recycled row had them.
                        if (currentPhaseIndex != 0) {
                            // For currentPhaseIndex 3, positions 0 and 1 show as completed,
                            // position 2 as the current phase, and positions 3 onward hide both
                            // the radio and the status text.
                            if(position+1<currentPhaseIndex) {
                                leftHolder.stageRadio.setVisibility(View.VISIBLE);
                                leftHolder.stageRadio.setChecked(true);
                                leftHolder.payDescriptionView.setVisibility(View.VISIBLE);
                                leftHolder.payDescriptionView.setText(R.string.service_complete);
                            }else if(position+1==currentPhaseIndex){
                                /*
                                    当前服务阶段：进行中则显示“进行中”，否则显示“待付款”，单选按钮不选中。
                                */
                                leftHolder.stageRadio.setVisibility(View.VISIBLE);
                                leftHolder.stageRadio.setChecked(false);
                                leftHolder.payDescriptionView.setVisibility(View.VISIBLE);
                                // The under-way text comes from a string resource, while the
                                // awaiting-payment text is a literal.
                                String content = underway ? context.getString(R.string.service_underway) : "待付款";
                                leftHolder.payDescriptionView.setText(content);
                            }else {
                                //待完成
                                /*
                                    若当前阶段为待完成，则隐藏状态描述和单选按钮。
                                */
                                leftHolder.payDescriptionView.setVisibility(View.GONE);
                                // Unchecking as well as hiding keeps a recycled row from carrying
                                // a checked state into a later display.
                                leftHolder.stageRadio.setVisibility(View.GONE);
                                leftHolder.stageRadio.setChecked(false);
                            }
                        }
                    }
                }//服务阶段根据item布局变为左右
                break;
            case 1:
                // The right-hand branch repeats the left logic on the right holder, so any change
                // to one must be mirrored in the other.
                if (phases != null && phases.size() > 0) {
                    rightHolder.stageCountView.setText(index + " ");
                    if (priceDobule > 0) {
                        rightHolder.priceView.setVisibility(View.VISIBLE);
                        rightHolder.priceView.setText("¥  " + price);
                    } else {
                        rightHolder.priceView.setVisibility(View.GONE);
                    }
                    rightHolder.titleView.setText(name + "");
                    if (description.length() == 0) {
                        rightHolder.descriptionView.setVisibility(View.GONE);
                    } else {
                        rightHolder.descriptionView.setVisibility(View.VISIBLE);
                        rightHolder.descriptionView.setText(description + "");
                    }

                    if (allCompleted) {//如果所有阶段全部完成，则
                        /*
                            若所有阶段同步完成，则依次显示"服务完成"。
                         */
                        rightHolder.stageRadio.setVisibility(View.VISIBLE);
                        rightHolder.stageRadio.setChecked(true);
                        rightHolder.payDescriptionView.setVisibility(View.VISIBLE);
                        rightHolder.payDescriptionView.setText(R.string.service_complete);
                    } else {//如果存在阶段未完成
                        if (currentPhaseIndex != 0) {
                            if(position+1<currentPhaseIndex) {
                                rightHolder.stageRadio.setVisibility(View.VISIBLE);
                                rightHolder.stageRadio.setChecked(true);
                                rightHolder.payDescriptionView.setVisibility(View.VISIBLE);
                                rightHolder.payDescriptionView.setText(R.string.service_complete);
                            }else if(position+1==currentPhaseIndex){
                                /*
                                    当前服务阶段：进行中则显示“进行中”，否则显示“待付款”，单选按钮不选中。
                                */
                                rightHolder.stageRadio.setVisibility(View.VISIBLE);
                                rightHolder.stageRadio.setChecked(false);
                                rightHolder.payDescriptionView.setVisibility(View.VISIBLE);
                                String content = underway ? context.getString(R.string.service_underway) : "待付款";
                                rightHolder.payDescriptionView.setText(content);
                            }else {
                                //待完成
                                /*
                                    若当前阶段为待完成，则隐藏状态描述和单选按钮。
                                */
                                rightHolder.payDescriptionView.setVisibility(View.GONE);
                                rightHolder.stageRadio.setVisibility(View.GONE);
                                rightHolder.stageRadio.setChecked(false);
                            }
                        }
                    }
                }//服务阶段根据item布局变为左右
                break;
        }
        // Returns the inflated or recycled row, now filled for this position.
        return convertView;
    }

    /**
     * Both holders hold the same six views; only the layout they were found in differs.
     */
    class LeftPhaseViewHolder {
        private TextView stageCountView;//阶段数
        private TextView priceView;//价格
        private RadioButton stageRadio;//服务阶段
        private TextView titleView;//小标题
        private TextView descriptionView;//文字结果描述
        private TextView payDescriptionView;
    }

    class RightPhaseViewHolder {
        TextView stageCountView;
        TextView priceView;
        RadioButton stageRadio;
        TextView titleView;
        TextView descriptionView;
        TextView payDescriptionView;
    }
}
