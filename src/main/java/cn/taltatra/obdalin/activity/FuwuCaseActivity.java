/*
 * Shows a service case built entirely from intent extras and offers shop, consult, collect and buy
 * actions. initListeners fills the text views from the extras and stores the seller id and the
 * serialized detail response. The shop and buy taps reuse one Intent and one Bundle, which
 * startTargetActivity merges and launches. A logged-out user tapping buy or consult is sent to
 * LoginActivity for result 96 with a fromType. onActivityResult continues to BuyDetailsActivity
 * only for fromType 3.
 */
package cn.taltatra.obdalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.base.BaseActivity;
import cn.taltatra.obdalin.view.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.obdalin.idl.fuwu.FuwuDetailProto;

public class FuwuCaseActivity extends BaseActivity {


    private RelativeLayout consultLayout;
    private RelativeLayout shopLayout;
    private RelativeLayout collectionLayout;
    private RelativeLayout buyLayout;

    private TextView titleText;
    private TextView nameText;
    private TextView jobText;
    private TextView gekaiText;
    private TextView companyText;
    private TextView contentText;
    /**
     * The intent and bundle are shared by every tap, so keys put earlier, such as sellerId, remain
     * when a later target is launched.
     */
    private Intent intent;
    private Bundle bundle;
    private int sellerId;
    private FuwuDetailProto.FuwuDetailResponse detailResponse;
    private LinearLayout tabsLayout;

    /**
     * Copies the current bundle entries into the shared intent before launching whichever class
     * was set last.
     */
    private void startTargetActivity() {
        intent.putExtras(bundle);
        startPage(intent);
    }


    @Override
    protected void initData() {
        super.initData();
        consultLayout = (RelativeLayout) findViewById(R.id.rv_item_detail_consult);
        shopLayout = (RelativeLayout) findViewById(R.id.rv_item_detail_shop);
        collectionLayout = (RelativeLayout) findViewById(R.id.rv_item_detail_collection);
        buyLayout = (RelativeLayout) findViewById(R.id.rv_item_detail_buy);


        titleText = (TextView) findViewById(R.id.tv_detail_title);
        nameText = (TextView) findViewById(R.id.tv_name);
        jobText = (TextView) findViewById(R.id.tv_job);
        gekaiText = (TextView) findViewById(R.id.tv_gekai);
        companyText = (TextView) findViewById(R.id.tv_complany);
        contentText = (TextView) findViewById(R.id.tv_detail_content);

        tabsLayout = (LinearLayout) findViewById(R.id.ly_tabs);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Expects the starting intent to carry extras; the detail response travels as a
        // Serializable and is passed on unchanged to BuyDetailsActivity.
        detailResponse = (FuwuDetailProto.FuwuDetailResponse) this.getIntent().getExtras().getSerializable("response");
        // A missing sellerId reads as 0.
        sellerId = this.getIntent().getExtras().getInt("sellerId");
        String title = this.getIntent().getExtras().getString("title");
        String name = this.getIntent().getExtras().getString("name");
        String job = this.getIntent().getExtras().getString("job");
        String company = this.getIntent().getExtras().getString("company");
        String description = this.getIntent().getExtras().getString("description");
        int type = this.getIntent().getExtras().getInt("type");

        // Only type 1 shows the tab row; every other value, including a missing one read as 0,
        // hides it.
        tabsLayout.setVisibility(type == 1 ? View.VISIBLE : View.GONE);

        // An empty or missing title or description shows a placeholder text instead.
        titleText.setText(TextUtils.isEmpty(title) ? "暂无标题" : "" + title);
        nameText.setText("" + name);
        // The separator between job and company is hidden when either is empty, though both texts
        // are still set.
        if (TextUtils.isEmpty(job) || TextUtils.isEmpty(company)) {
            gekaiText.setVisibility(View.GONE);
        }
        jobText.setText("" + job);
        companyText.setText("" + company);
        contentText.setText(TextUtils.isEmpty(description) ? "暂无描述" : "" + description);

    }

    @Override
    protected void initViews() {
        super.initViews();

        intent = new Intent();
        bundle = new Bundle();


        consultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Only acts when logged out, sending fromType 4; onActivityResult has no branch
                // for 4, so nothing follows that login here.
                if (ZfwApplication.getInstance().getUserInfo() == null) {
                    Intent intent = new Intent(FuwuCaseActivity.this, LoginActivity.class);
                    intent.putExtra("fromType", 4);
                    startPageForResult(intent, 96);
                }
            }
        });

        shopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Puts sellerId into the shared bundle so ShopDetailsActivity can read it.
                bundle.putInt("sellerId", sellerId);
                intent.setClass(FuwuCaseActivity.this, ShopDetailsActivity.class);
                startTargetActivity();
            }
        });

        collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Only reports the click; no further action is taken.
                VdsAgent.onClick(this, v);

            }
        });

        buyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                // Logged-out users go to login first with fromType 3; logged-in users go straight
                // to BuyDetailsActivity with the detail response.
                if (ZfwApplication.getInstance().getUserInfo() == null) {
                    Intent intent = new Intent(FuwuCaseActivity.this, LoginActivity.class);
                    intent.putExtra("fromType", 3);
                    startPageForResult(intent, 96);
                } else {

                    bundle.putSerializable("response", detailResponse);
                    intent.setClass(FuwuCaseActivity.this, BuyDetailsActivity.class);
                    startTargetActivity();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 96 with result data is handled, and within it only result code 99; other
        // codes are ignored.
        if (requestCode == 96 && data != null) {
            switch (resultCode) {
                case 99:
                    // fromType 3 is the value the buy tap sends; when it comes back, the purchase
                    // continues exactly as in the buy listener.
                    int fromType = data.getIntExtra("fromType", 0);
                    switch (fromType) {
                        case 3:
                            bundle.putSerializable("response", detailResponse);
                            intent.setClass(FuwuCaseActivity.this, BuyDetailsActivity.class);
                            startTargetActivity();

                            break;
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindLayout(R.layout.activity_fuwu_case);
        setTitleText("服务案例");
    }
}
