/*
 * Connects ReleaseDemandActivity to its layout: bind finds each view in source by resource id,
 * casts it to the type of the matching field and stores it, and unbind clears the same nine
 * fields. The commit button, delete label and record area also get a click listener that forwards
 * the tapped view to the activity's onClick(View). bind has to run before the activity reads any
 * of these fields.
 */
package cn.taltatra.obdalin.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.taltatra.obdalin.R;

public class ReleaseDemandActivity$$ViewBinder<T extends ReleaseDemandActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView makes binding fail with a message naming the quoted field when the id is
    // absent from source, so the layout must contain every id used here; castView then fits the
    // view to the field's declared type.
    view = finder.findRequiredView(source, R.id.demand_dEt, "field 'mDemandDEt'");
    target.mDemandDEt = finder.castView(view, R.id.demand_dEt, "field 'mDemandDEt'");
    view = finder.findRequiredView(source, R.id.iv_voice, "field 'iv_voice'");
    target.iv_voice = finder.castView(view, R.id.iv_voice, "field 'iv_voice'");
    view = finder.findRequiredView(source, R.id.record_progressBar, "field 'recordProgressBar'");
    target.recordProgressBar = finder.castView(view, R.id.record_progressBar, "field 'recordProgressBar'");
    view = finder.findRequiredView(source, R.id.input_name_Edt, "field 'mInputNameEdt'");
    target.mInputNameEdt = finder.castView(view, R.id.input_name_Edt, "field 'mInputNameEdt'");
    view = finder.findRequiredView(source, R.id.input_phone_number_Edt, "field 'mInputPhoneNumberEdt'");
    target.mInputPhoneNumberEdt = finder.castView(view, R.id.input_phone_number_Edt, "field 'mInputPhoneNumberEdt'");
    view = finder.findRequiredView(source, R.id.demand_commit_Btn, "field 'mDemandCommitBtn' and method 'onClick'");
    target.mDemandCommitBtn = finder.castView(view, R.id.demand_commit_Btn, "field 'mDemandCommitBtn'");
    // DebouncingOnClickListener drops a click that follows another before the main thread has
    // posted again, so a quick double tap reaches onClick once; the view is passed on so onClick
    // can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_record_hint, "field 'tvRecordHint'");
    target.tvRecordHint = finder.castView(view, R.id.tv_record_hint, "field 'tvRecordHint'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = finder.castView(view, R.id.tv_delete, "field 'tvDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_record, "field 'rvRecord' and method 'onClick'");
    target.rvRecord = finder.castView(view, R.id.rv_record, "field 'rvRecord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // After this, any of these fields read on the activity is null, and the activity holds no
    // reference to the old views.
    target.mDemandDEt = null;
    target.iv_voice = null;
    target.recordProgressBar = null;
    target.mInputNameEdt = null;
    target.mInputPhoneNumberEdt = null;
    target.mDemandCommitBtn = null;
    target.tvRecordHint = null;
    target.tvDelete = null;
    target.rvRecord = null;
  }
}
