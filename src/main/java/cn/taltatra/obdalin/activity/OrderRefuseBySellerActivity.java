/*
 * Lets a seller reject an order with a typed reason, then closes itself once the server accepts.
 * initListeners reads the order id from the intent extra "orderId" and creates the progress
 * dialog. Tapping send with a non-empty reason calls requestRefuse, which shows the dialog,
 * registers this activity with RequestRegistry under requestId and fires rejectOrder. The registry
 * then calls onSuccess2 or onError, and both dismiss the dialog. Only a success for requestId sets
 * result code 87 and leaves through onBackPressed.
 */
package cn.taltatra.obdalin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.base.BaseActivity;
import cn.taltatra.obdalin.request.ApiRequests;
import cn.taltatra.obdalin.request.RequestCallback;
import cn.taltatra.obdalin.request.RequestRegistry;
import cn.taltatra.obdalin.utils.ToastHelper;
import cn.taltatra.obdalin.utils.DialogHelper;
import cn.taltatra.obdalin.view.EditText;
import cn.taltatra.obdalin.view.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class OrderRefuseBySellerActivity extends BaseActivity implements RequestCallback {
    @Bind(R.id.refuse_order_close)
    ImageView refuseOrderClose;
    @Bind(R.id.order_refuse_send)
    TextView orderRefuseSend;
    private DialogHelper progressDialog;//加载请求中dialog
    @Bind(R.id.order_refuse_reason)
    EditText orderRefuseReason;
    private String orderId;
    /**
     * The id is generated once per activity instance. It tells this activity's reply apart from
     * others, and hasCallback on it stops a second refusal from being sent while the registry
     * still holds a callback for it.
     */
    private int requestId = RequestRegistry.generateId();


    @Override
    protected void initData() {
        super.initData();
        // Fills the @Bind fields through the generated binder; they stay null until this runs.
        ButterKnife.bind(this);
    }

    @Override
    public void onSuccess2(int callbackId, Object content) {
        super.onSuccess2(callbackId, content);
        progressDialog.dismissDialog();
        // The dialog is dismissed for any callback id, but only the reply to this activity's own
        // request closes the screen.
        if (callbackId == requestId) {
            setResult(87);
            onBackPressed();
        }

    }

    @Override
    public void onError(int callbackId, String errorMsg, int errType, String showMsg) {
        super.onError(callbackId, errorMsg, errType, showMsg);
        progressDialog.dismissDialog();
    }

    void requestRefuse(String orderId, String reason) {
        if (!RequestRegistry.getInstance().hasCallback(requestId)) {
            progressDialog.buildLoadingDialog(R.string.material_dialog_requesting).build();
            progressDialog.showDialog();
            RequestRegistry.getInstance().register(this, OrderRefuseBySellerActivity.class.getSimpleName(), new int[]{requestId});
            new ApiRequests().rejectOrder(requestId, orderId, reason);
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        orderId = getIntent().getStringExtra("orderId");
        progressDialog = new DialogHelper(this);
    }

    @Override
    protected void initViews() {
        super.initViews();

    }

    @Override
    public void onBackPressed() {
        // finish runs after the default back handling. push_bottom_out is then played as the exit
        // animation, with no enter animation for the screen beneath.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.push_bottom_out,
                0);
    }

    @OnClick({R.id.refuse_order_close, R.id.order_refuse_send})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.refuse_order_close:
                onBackPressed();
                break;
            case R.id.order_refuse_send:
                // Only a completely empty reason is stopped here; the text is not trimmed, so
                // spaces count as a reason.
                if (TextUtils.isEmpty(orderRefuseReason.getText().toString())) {
                    ToastHelper.showToast(this, R.string.order_detail_buyer_refuse_reason_tip);
                } else {
                    requestRefuse(orderId, orderRefuseReason.getText().toString());
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindLayout(R.layout.activity_order_refuse_seller);
        // -1 is MATCH_PARENT for both width and height, so the window fills the screen.
        getWindow().setLayout(-1, -1);
        setTitle("");
    }
}
