/*
 * Connects BuyResultActivity's four annotated fields to their views by id and sends clicks on the
 * action button to the activity's onClick. unbind clears the same fields so the activity stops
 * holding the views.
 */
package cn.taltatra.obdalin.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.view.Button;
import cn.taltatra.obdalin.view.TextView;

public class BuyResultActivity$$ViewBinder<T extends BuyResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when an id is missing from the layout, so
    // each field is set once bind completes.
    view = finder.findRequiredView(source, R.id.order_empty_icon_iv, "field 'orderEmptyIconIv'");
    target.orderEmptyIconIv = finder.castView(view, R.id.order_empty_icon_iv, "field 'orderEmptyIconIv'");
    view = finder.findRequiredView(source, R.id.order_empty_title_tv, "field 'orderEmptyTitleTv'");
    target.orderEmptyTitleTv = finder.castView(view, R.id.order_empty_title_tv, "field 'orderEmptyTitleTv'");
    view = finder.findRequiredView(source, R.id.order_empty_tip_tv, "field 'orderEmptyTipTv'");
    target.orderEmptyTipTv = finder.castView(view, R.id.order_empty_tip_tv, "field 'orderEmptyTipTv'");
    view = finder.findRequiredView(source, R.id.order_empty_btn, "field 'orderEmptyBtn' and method 'onClick'");
    target.orderEmptyBtn = finder.castView(view, R.id.order_empty_btn, "field 'orderEmptyBtn'");
    // The debouncing listener drops further clicks until the current one has been handled on the
    // main thread, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.orderEmptyIconIv = null;
    target.orderEmptyTitleTv = null;
    target.orderEmptyTipTv = null;
    target.orderEmptyBtn = null;
  }
}
