/*
 * Settings screen with rows for the about page, the seller guide, the agreement, a version row and
 * logout. The three link rows open the titled web view with a URL from the app config, or a fixed
 * fallback page when the config value is empty. The version row opens a ReLoginDialog, and logout
 * asks for confirmation first. ButterKnife fills in the views in initData, which also creates the
 * confirm dialog helper.
 */
package cn.taltatra.obdalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.base.BaseActivity;
import cn.taltatra.obdalin.utils.DialogHelper;
import cn.taltatra.obdalin.utils.ReLoginDialog;
import cn.taltatra.obdalin.utils.ViewUtils;
import cn.taltatra.obdalin.view.TextView;
import cn.taltatra.obdalin.utils.AccountLoginUtil;

import com.afollestad.materialdialogs.MaterialDialog;

public class SettingActivity extends BaseActivity {

    /**
     * These fields are not private because the generated binder assigns them directly.
     */
    @Bind(R.id.zan_Rl)
    RelativeLayout zanRl;
    @Bind(R.id.agreement_Rl)
    RelativeLayout agreementRl;
    @Bind(R.id.version_code_Tv)
    TextView versionCodeTv;
    @Bind(R.id.current_version_Rl)
    RelativeLayout currentVersionRl;
    @Bind(R.id.login_out_Ll)
    LinearLayout loginOutLl;
    @Bind(R.id.seller_guide_Rl)
    RelativeLayout sellerGuideRl;

    /**
     * Created in initData and reused for each logout confirmation.
     */
    private DialogHelper dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindLayout(R.layout.activity_setting);
    }

    @Override
    protected void initData() {
        super.initData();
        setTitleRes(R.string.setting);
        // Binding must come before versionCodeTv is used on the next line.
        ButterKnife.bind(this);
        // The row shows the application's channel value, turned into text.
        versionCodeTv.setText("" + ZfwApplication.getInstance().getChannel());
        dialog = new DialogHelper(this);
    }


    /**
     * One handler serves all five bound rows and picks its branch by view id; the binder routes
     * every click here.
     */
    @OnClick({R.id.zan_Rl, R.id.seller_guide_Rl,
            R.id.agreement_Rl, R.id.current_version_Rl, R.id.login_out_Ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.zan_Rl:
                String zanUrl = ZfwApplication.getInstance().getAppConfig().getAboutAppUrl();
                // TextUtils.isEmpty covers both null and empty config values, so each link row
                // always has a URL to open.
                if (TextUtils.isEmpty(zanUrl)) {
                    zanUrl = "http://m.service-market.example/protocol?from=app";
                }
                startPage(new Intent(this, WebViewWithTitleActivity.class).putExtra("url", zanUrl));
                break;
            case R.id.seller_guide_Rl:
                String sellerUrl = ZfwApplication.getInstance().getAppConfig().getSellerGuideUrl();
                if (TextUtils.isEmpty(sellerUrl)) {
                    sellerUrl = "http://m.service-market.example/protocol?from=app";
                }
                startPage(new Intent(this, WebViewWithTitleActivity.class).putExtra("url", sellerUrl));
                break;
            case R.id.agreement_Rl:
                String agreimentUrl = ZfwApplication.getInstance().getAppConfig().getAgreementUrl();
                if (TextUtils.isEmpty(agreimentUrl)) {
                    agreimentUrl = "http://m.service-market.example/protocol?from=app";
                }
                startPage(new Intent(this, WebViewWithTitleActivity.class).putExtra("url", agreimentUrl));
                break;
            case R.id.current_version_Rl:
                new ReLoginDialog(SettingActivity.this).show(true, true, false);
                break;
            case R.id.login_out_Ll:
                // Only the positive button logs out; the negative and neutral callbacks do
                // nothing, so dismissing the dialog keeps the session.
                dialog.buildConfirmDialog(getResources().getString(R.string.account_login_out_tip))
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onNegative(MaterialDialog dialog) {

                            }

                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                new AccountLoginUtil(SettingActivity.this).loginOut();
                            }

                            @Override
                            public void onNeutral(MaterialDialog dialog) {

                            }
                        });
                dialog.showDialog();
                break;
            default:
                break;
        }
    }

}
