/*
 * Wires the profile screen's views into UserInfoActivity. bind looks up each id in the source
 * through the ButterKnife Finder and casts it into the matching field of the target. It also
 * attaches click listeners that all forward to the one target.onClick, and unbind nulls those
 * fields again. bind has to run before the activity touches any of its view fields. The eight
 * click ids here match the ids listed on the activity's @OnClick annotation.
 */
package cn.taltatra.obdalin.activity;

import android.view.View;

import cn.taltatra.obdalin.R;

/**
 * The type bound T lets the binder assign the activity's package-private view fields directly, so
 * each field it writes must stay non-private and keep its declared type.
 */
public class UserInfoActivity$$ViewBinder<T extends cn.taltatra.obdalin.activity.UserInfoActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; after each findRequiredView it holds the view that
        // the following cast or listener uses, so each cast and listener must stay directly after
        // its own lookup.
        View view;
        // findRequiredView fails with the quoted description when the id is not in the layout, so
        // every id here must exist in the inflated layout; castView then converts the view to the
        // field's declared type.
        view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar'");
        target.mIvAvatar = finder.castView(view, R.id.iv_avatar, "field 'mIvAvatar'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
        target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
        view = finder.findRequiredView(source, R.id.tv_number, "field 'mTvNumber'");
        target.mTvNumber = finder.castView(view, R.id.tv_number, "field 'mTvNumber'");
        view = finder.findRequiredView(source, R.id.tv_area, "field 'mTvArea'");
        target.mTvArea = finder.castView(view, R.id.tv_area, "field 'mTvArea'");
        // lv_industry is both a field and a click target, so the same looked-up view is first
        // stored and then given the listener.
        view = finder.findRequiredView(source, R.id.lv_industry, "field 'mLvIndustry' and method 'onClick'");
        target.mLvIndustry = finder.castView(view, R.id.lv_industry, "field 'mLvIndustry'");
        // The debouncing listener drops rapid repeat clicks, and doClick passes the clicked view
        // on so target.onClick can switch on its id.
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(
                    android.view.View p0
                ) {
                    target.onClick(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.tv_industry, "field 'mTvIndustry'");
        target.mTvIndustry = finder.castView(view, R.id.tv_industry, "field 'mTvIndustry'");
        view = finder.findRequiredView(source, R.id.tv_years_working, "field 'mTvYearsWorking'");
        target.mTvYearsWorking = finder.castView(view, R.id.tv_years_working, "field 'mTvYearsWorking'");
        view = finder.findRequiredView(source, R.id.tv_current_company, "field 'mTvCurrentCompany'");
        target.mTvCurrentCompany = finder.castView(view, R.id.tv_current_company, "field 'mTvCurrentCompany'");
        view = finder.findRequiredView(source, R.id.tv_job, "field 'mTvJob'");
        target.mTvJob = finder.castView(view, R.id.tv_job, "field 'mTvJob'");
        view = finder.findRequiredView(source, R.id.scroll_user_info, "field 'mScrollUserInfo'");
        target.mScrollUserInfo = finder.castView(view, R.id.scroll_user_info, "field 'mScrollUserInfo'");
        view = finder.findRequiredView(source, R.id.lv_avatar_loading, "field 'mLvAvatarLoading'");
        target.mLvAvatarLoading = finder.castView(view, R.id.lv_avatar_loading, "field 'mLvAvatarLoading'");
        // no_network_ll is likewise both a field and a click target; in the activity its click
        // reruns the profile load.
        view = finder.findRequiredView(source, R.id.no_network_ll, "field 'mNoNetworkLl' and method 'onClick'");
        target.mNoNetworkLl = finder.castView(view, R.id.no_network_ll, "field 'mNoNetworkLl'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(
                    android.view.View p0
                ) {
                    target.onClick(p0);
                }
            });
        // From here on the ids are click targets only: no field is assigned, the view just gets
        // the forwarding listener.
        view = finder.findRequiredView(source, R.id.rv_person_avatar, "method 'onClick'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(
                    android.view.View p0
                ) {
                    target.onClick(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.lv_user_name, "method 'onClick'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(
                    android.view.View p0
                ) {
                    target.onClick(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.lv_area, "method 'onClick'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(
                    android.view.View p0
                ) {
                    target.onClick(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.lv_years_working, "method 'onClick'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(
                    android.view.View p0
                ) {
                    target.onClick(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.lv_current_company, "method 'onClick'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(
                    android.view.View p0
                ) {
                    target.onClick(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.lv_job, "method 'onClick'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(
                    android.view.View p0
                ) {
                    target.onClick(p0);
                }
            });
    }

    @Override
    public void unbind(T target) {
        // Only the twelve field references are cleared; the click listeners attached in bind stay
        // on their views and still point at the target.
        target.mIvAvatar = null;
        target.mTvName = null;
        target.mTvNumber = null;
        target.mTvArea = null;
        target.mLvIndustry = null;
        target.mTvIndustry = null;
        target.mTvYearsWorking = null;
        target.mTvCurrentCompany = null;
        target.mTvJob = null;
        target.mScrollUserInfo = null;
        target.mLvAvatarLoading = null;
        target.mNoNetworkLl = null;
    }
}
