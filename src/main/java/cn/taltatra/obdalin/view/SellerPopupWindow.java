/*
 * Shows an animated full-screen promotion popup with a download button. The constructor inflates
 * the layout and attaches a click listener to the close text and the download button. showSeller
 * plays the fade and slide animations, shows the window centred on the anchor and starts the frame
 * animation, which every click path stops along with dismissing.
 */
package cn.taltatra.obdalin.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.utils.AppInstallHelper;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class SellerPopupWindow extends PopupWindow {


    private LayoutInflater inflater;
    private Context context;
    private View anchorView;
    private View contentView;

    private ImageView sellerImage;
    private AnimationDrawable sellerAnimation;
    private TextView closeButton;
    private Button downloadButton;
    private RelativeLayout popupLayout;

    private PackageManager packageManager;

    public SellerPopupWindow(Context context, View parent) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        anchorView = parent;
        initViews();
    }

    private void initViews() {
        contentView = inflater.inflate(R.layout.zfw_seller_popupwindow, null);
        popupLayout = (RelativeLayout) contentView.findViewById(R.id.lv_popup);
        closeButton = (TextView) contentView.findViewById(R.id.tv_close);
        sellerImage = (ImageView) contentView.findViewById(R.id.zfw_seller);
        // The frame animation is set as the image background so that getBackground can be cast to
        // AnimationDrawable; a background of any other kind would make the cast fail.
        sellerImage.setBackgroundResource(R.drawable.zfw_seller_anim);
        sellerAnimation = (AnimationDrawable) sellerImage.getBackground();
        downloadButton = (Button) contentView.findViewById(R.id.zfw_seller_Btn);
        // Full screen, transparent and focusable, so the back key and touches reach this window.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(contentView);
        update();
        packageManager = context.getPackageManager();
        closeButton.setOnClickListener(new SellerClickListener());
        downloadButton.setOnClickListener(new SellerClickListener());
    }


    public void showSeller() {
        // Two animations run together: the whole content fades in while the inner layout slides in
        // from the top.
        Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        contentView.startAnimation(loadAnimation);

        Animation anim = AnimationUtils.loadAnimation(context, R.anim.push_top_in);
        popupLayout.startAnimation(anim);
        VdsAgent.showAtLocation(this,anchorView,Gravity.CENTER, 0, 0);
        // Started after the window is shown; the frame animation runs until a click stops it.
        sellerAnimation.start();
    }

    class SellerClickListener implements View.OnClickListener {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                case R.id.tv_close:
                    sellerAnimation.stop();
                    dismiss();
                    break;
                case R.id.zfw_seller_Btn:
                    sellerAnimation.stop();
                    dismiss();
                    AppInstallHelper appInstallHelper = new AppInstallHelper(context);
                    // When the application reports it has started, the helper downloads directly;
                    // otherwise it opens the download page instead.
                    if (ZfwApplication.getInstance().isStarted()) {
                        appInstallHelper.download("https://m.shop.example/seller/download");
                    } else {
                        appInstallHelper.openDownloadPage("https://m.shop.example/seller/download");
                    }
                    break;
                // Any other clicked view also dismisses the window and stops the animation.
                default:
                    dismiss();
                    sellerAnimation.stop();
                    break;
            }

        }

    }

}
