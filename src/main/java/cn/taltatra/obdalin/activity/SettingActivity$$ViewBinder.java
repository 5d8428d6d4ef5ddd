/*
 * Connects SettingActivity's annotated fields to its layout. bind looks up six views by id and
 * stores them on the target, and gives five of them a debounced click listener that forwards to
 * target.onClick. unbind sets all six fields back to null.
 */
package cn.taltatra.obdalin.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.taltatra.obdalin.R;

public class SettingActivity$$ViewBinder<T extends cn.taltatra.obdalin.activity.SettingActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.zan_Rl, "field 'zanRl' and method 'onClick'");
        target.zanRl = finder.castView(view, R.id.zan_Rl, "field 'zanRl'");
        // The debouncing listener ignores rapid repeat clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.agreement_Rl, "field 'agreementRl' and method 'onClick'");
        target.agreementRl = finder.castView(view, R.id.agreement_Rl, "field 'agreementRl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The version text view is bound without a click listener.
        target.versionCodeTv = finder.castView((View) finder.findRequiredView(source, R.id.version_code_Tv, "field 'versionCodeTv'"), R.id.version_code_Tv, "field 'versionCodeTv'");
        view = finder.findRequiredView(source, R.id.current_version_Rl, "field 'currentVersionRl' and method 'onClick'");
        target.currentVersionRl = finder.castView(view, R.id.current_version_Rl, "field 'currentVersionRl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.login_out_Ll, "field 'loginOutLl' and method 'onClick'");
        target.loginOutLl = finder.castView(view, R.id.login_out_Ll, "field 'loginOutLl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.seller_guide_Rl, "field 'sellerGuideRl' and method 'onClick'");
        target.sellerGuideRl = finder.castView(view, R.id.seller_guide_Rl, "field 'sellerGuideRl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.zanRl = null;
        target.agreementRl = null;
        target.versionCodeTv = null;
        target.currentVersionRl = null;
        target.loginOutLl = null;
        target.sellerGuideRl = null;
    }
}
