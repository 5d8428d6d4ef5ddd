/*
 * Shows a bottom sheet of share targets and hands the chosen one to ShareHelper. The constructor
 * inflates the layout and attaches a click listener to all six items. It dims the targets whose
 * apps are not installed, adds a touch rule that closes the sheet, and adds a dismiss rule that
 * frees bitmaps. showShare must be called before any item is tapped, because it stores the title,
 * link and source the listener checks and creates the ShareHelper the listener calls.
 */
package cn.taltatra.obdalin.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.taltatra.obdalin.AppConstants;
import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.utils.ShareHelper;
import cn.taltatra.obdalin.utils.ToastHelper;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class SharePopupWindow extends PopupWindow {

    private Context context;
    private View anchorView;
    /**
     * Bitmaps the owner can add; the dismiss listener recycles them and sets the list to null, so
     * the list is gone after the first dismiss.
     */
    protected List<Bitmap> bitmaps;

    private LinearLayout popupLayout;
    private LinearLayout heliaoItem;
    private LinearLayout heliaoGroupItem;
    private LinearLayout qqItem;
    private LinearLayout weixinItem;
    private LinearLayout friendItem;
    private LinearLayout weiboItem;

    private ImageView qqIcon;
    private ImageView weixinIcon;
    private ImageView friendIcon;

    PackageManager packageManager;
    private String shareTitle;
    private String shareDescription;
    private String shareSource;
    private String placeholder = "";
    private ShareHelper shareHelper;
    private int mode = 1;

    public SharePopupWindow(Context context, View parent) {
        this.anchorView = parent;
        this.context = context;

        bitmaps = new ArrayList<Bitmap>();

        final View view = View.inflate(this.context, R.layout.share_popupwindows, null);
        popupLayout = (LinearLayout) view.findViewById(R.id.ll_popup);
        heliaoItem = (LinearLayout) view.findViewById(R.id.heliao);
        heliaoGroupItem = (LinearLayout) view.findViewById(R.id.heliao_group);
        qqItem = (LinearLayout) view.findViewById(R.id.qqLl);
        weixinItem = (LinearLayout) view.findViewById(R.id.weixinLl);
        friendItem = (LinearLayout) view.findViewById(R.id.friendLl);
        weiboItem = (LinearLayout) view.findViewById(R.id.weiboLl);

        qqIcon = (ImageView) view.findViewById(R.id.qqiv);
        weixinIcon = (ImageView) view.findViewById(R.id.weixiniv);
        friendIcon = (ImageView) view.findViewById(R.id.friendiv);

        TextView weixinFriendView = (TextView) view.findViewById(R.id.tv_weixin_friend);
        TextView weixinGroupView = (TextView) view.findViewById(R.id.tv_weixin_group);
        TextView qqtextView = (TextView) view.findViewById(R.id.tv_qq);

        this.setFocusable(true);
        this.setOutsideTouchable(true);

        this.setContentView(view);
        // Releasing a touch above the share panel dismisses the window; returning true claims
        // every touch that reaches the root view itself.
        view.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // getTop gives the panel's offset inside the root view, in the same coordinates as
                // event.getY(). For example, with the panel at 600 px, a release at y 550
                // dismisses and one at y 650 does not.
                int height = view.findViewById(R.id.ll_popup).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        packageManager = this.context.getPackageManager();

        heliaoItem.setOnClickListener(new ShareClickListener());
        heliaoGroupItem.setOnClickListener(new ShareClickListener());
        qqItem.setOnClickListener(new ShareClickListener());
        weixinItem.setOnClickListener(new ShareClickListener());
        friendItem.setOnClickListener(new ShareClickListener());
        weiboItem.setOnClickListener(new ShareClickListener());

        // Without com.tencent.mm both related labels are disabled and their icons set to alpha 102
        // of 255, about 40 percent opacity. The items stay clickable, but the listener checks
        // installation again before sharing.
        if (isAppInstalled(this.context, "com.tencent.mm")) {
            weixinFriendView.setEnabled(true);
            weixinGroupView.setEnabled(true);
        } else {
            weixinFriendView.setEnabled(false);
            weixinGroupView.setEnabled(false);
            weixinIcon.setAlpha(102);
            friendIcon.setAlpha(102);
        }

        // The same rule for com.tencent.mobileqq and its single item.
        if (isAppInstalled(this.context, "com.tencent.mobileqq")) {
            qqtextView.setEnabled(true);
        } else {
            qqtextView.setEnabled(false);
            qqIcon.setAlpha(102);
        }

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Null entries are skipped and already recycled ones are left alone, so recycle is
                // called only on live bitmaps before the list is dropped.
                if (bitmaps != null && bitmaps.size() > 0) {
                    for (int i = 0; i < bitmaps.size(); i++) {
                        if (bitmaps.get(i) == null) {
                            continue;
                        }
                        if (!bitmaps.get(i).isRecycled()) {
                            bitmaps.get(i).recycle();
                        }
                    }
                    bitmaps.clear();
                    bitmaps = null;
                }
                System.gc();
            }
        });
    }

    /**
     * Size and background are set on each call before showing at the bottom of the anchor. The
     * link is stored in shareDescription and the placeholder argument in shareSource; content goes
     * only to ShareHelper.
     */
    public void showShare(String title, String content, String link, String placeholder) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.push_bottom_in);
        popupLayout.startAnimation(anim);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        VdsAgent.showAtLocation(this,anchorView,Gravity.BOTTOM, 0, 0);
        update();

        this.shareTitle = title;
        this.shareDescription = link;
        this.shareSource = placeholder;
        shareHelper = new ShareHelper(context, title, content, link, placeholder);
    }

    public boolean isAppInstalled(Context context, String packagename) {
        ApplicationInfo applicationInfo;
        // A null or empty name counts as not installed, without asking the package manager.
        if (packagename == null || "".equals(packagename))
            return false;
        try {
            // A missing package throws NameNotFoundException, which becomes false; the flag also
            // matches packages removed with their data kept.
            applicationInfo = context.getPackageManager().getApplicationInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);

        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        return applicationInfo != null;
    }

    class ShareClickListener implements View.OnClickListener {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // All three stored values must be non-empty. Otherwise the window closes with a toast
            // and no target is used, which is also the result when showShare was never called.
            if (TextUtils.isEmpty(shareSource) || TextUtils.isEmpty(shareTitle) || TextUtils.isEmpty(shareDescription)) {
                ToastHelper.showToast(context, "内容为空，分享失败");
                dismiss();
            } else {
                switch (v.getId()) {
                    case R.id.qqLl:
                        // If the app is missing, the tap does nothing and the window stays open.
                        if (isAppInstalled(context, "com.tencent.mobileqq")) {
                            // The global default text is set to the source plus a per-target
                            // suffix before sharing; for example, source x becomes x-qq.
                            AppConstants.defaultText = shareSource + "-qq";
                            shareHelper.shareToQQ();
                            dismiss();
                        }
                        break;
                    case R.id.weixinLl:
                        if (isAppInstalled(context, "com.tencent.mm")) {
                            AppConstants.defaultText = shareSource + "-wechat";
                            shareHelper.shareToWeChat(false);
                            dismiss();
                        }
                        break;
                    case R.id.friendLl:
                        // Uses the same helper call as the weixinLl item, but with true instead of
                        // false and its own suffix.
                        if (isAppInstalled(context, "com.tencent.mm")) {
                            AppConstants.defaultText = shareSource + "-moments";
                            shareHelper.shareToWeChat(true);
                            dismiss();
                        }
                        break;
                    // These three items share without any install check.
                    case R.id.weiboLl:
                        shareHelper.share();
                        dismiss();
                        break;
                    case R.id.heliao:
                        shareHelper.shareToRenmai(true);
                        dismiss();
                        break;
                    case R.id.heliao_group:
                        shareHelper.shareToRenmai(false);
                        dismiss();
                        break;

                }
            }
        }
    }

}
