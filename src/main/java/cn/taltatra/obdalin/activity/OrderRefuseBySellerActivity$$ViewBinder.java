/*
 * Binds three views of OrderRefuseBySellerActivity into its fields and clears them again. bind
 * looks up each view by id in the source and casts it into the matching target field. The close
 * and send views also get a click listener that forwards to target.onClick; the reason field gets
 * none. unbind nulls the same three fields.
 */
package cn.taltatra.obdalin.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.view.EditText;
import cn.taltatra.obdalin.view.TextView;

public class OrderRefuseBySellerActivity$$ViewBinder<T extends OrderRefuseBySellerActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this description if the id is absent from the layout, so the
        // layout and the field have to stay in step.
        view = finder.findRequiredView(source, R.id.refuse_order_close, "field 'refuseOrderClose' and method 'onClick'");
        target.refuseOrderClose = finder.castView(view, R.id.refuse_order_close, "field 'refuseOrderClose'");
        // The debouncing listener ignores a click that arrives while an earlier one is still being
        // handled, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.order_refuse_send, "field 'orderRefuseSend' and method 'onClick'");
        target.orderRefuseSend = finder.castView(view, R.id.order_refuse_send, "field 'orderRefuseSend'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.order_refuse_reason, "field 'orderRefuseReason'");
        target.orderRefuseReason = finder.castView(view, R.id.order_refuse_reason, "field 'orderRefuseReason'");
    }

    @Override
    public void unbind(T target) {
        // After this the three fields are null, so the activity must not touch them once unbound.
        target.refuseOrderClose = null;
        target.orderRefuseSend = null;
        target.orderRefuseReason = null;
    }

}
