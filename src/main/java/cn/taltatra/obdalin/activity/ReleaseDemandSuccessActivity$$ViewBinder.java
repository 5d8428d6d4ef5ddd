/*
 * Binds ReleaseDemandSuccessActivity's back button and toolbar title by resource id, and binding
 * fails when either id is missing from source. Debounced taps on the back button call the
 * activity's onClick(), and unbind clears both fields.
 */
package cn.taltatra.obdalin.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.taltatra.obdalin.R;

public class ReleaseDemandSuccessActivity$$ViewBinder<T extends ReleaseDemandSuccessActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_Btn, "field 'mBackBtn' and method 'onClick'");
    target.mBackBtn = finder.castView(view, R.id.back_Btn, "field 'mBackBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The tapped view is not passed on, because the target's onClick takes no argument.
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mToolbarTitleTv'");
    target.mToolbarTitleTv = finder.castView(view, R.id.toolbar_title_tv, "field 'mToolbarTitleTv'");
  }

  @Override
  public void unbind(T target) {
    target.mBackBtn = null;
    target.mToolbarTitleTv = null;
  }
}
