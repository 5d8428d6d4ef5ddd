/*
 * Lets a buyer rate an order with stars and text, then submit the comment. initListeners reads
 * orderId from the intent and creates the loading dialog. initViews keeps score in step with the
 * rating bar and validates input on submit. submitComment sends the request; its success reply
 * shows a toast, sets result 85 and finishes the activity.
 */
package cn.taltatra.obdalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.base.BaseActivity;
import cn.taltatra.obdalin.request.ApiRequests;
import cn.taltatra.obdalin.request.RequestRegistry;
import cn.taltatra.obdalin.utils.DialogHelper;
import cn.taltatra.obdalin.utils.ToastHelper;
import cn.taltatra.obdalin.view.Button;
import cn.taltatra.obdalin.view.EditText;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * [订单评价]<br/>
 */
public class OrderCommentActivity extends BaseActivity {
    EditText commentEdt;
    RatingBar ratingBar;
    Button submitButton;
    /**
     * Starts at 5 and is replaced on every rating change, so unless the bar reports a change, 5 is
     * submitted.
     */
    private int score = 5;
    private int requestId = RequestRegistry.generateId();
    private String orderId;
    private DialogHelper loadingDialog5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindLayout(R.layout.activity_order_comment);
    }
    @Override
    protected void initData() {
        super.initData();
        commentEdt = (EditText) findViewById(R.id.comment_Edt);
        ratingBar = (RatingBar) findViewById(R.id.comment_evaluate_Rb);
        submitButton = (Button) findViewById(R.id.comment_Btn);
    }

    /**
     * [评价服务]<br/>
     */
    void submitComment(String orderId, String content, int score) {
        // A callback still registered under requestId blocks a second submit, so repeated taps
        // send only one request.
        if (!RequestRegistry.getInstance().hasCallback(requestId)) {
            // The dialog comes from initListeners and is shown before the request is registered
            // and sent.
            loadingDialog5.buildLoadingDialog(R.string.material_dialog_requesting).build();
            loadingDialog5.showDialog();
            String callbackTag = getClass().getSimpleName() + "-OrderBuyerService/commentOrder";
            RequestRegistry.getInstance().register(this, callbackTag, new int[]{requestId});
            new ApiRequests().commentOrder(requestId,orderId,content,score);
        }
    }

    @Override
    public void onSuccess2(int id, Object object) {
        super.onSuccess2(id, object);
        // The dialog is dismissed for any reply; only this screen's id leads to the toast, the
        // result and finish.
        loadingDialog5.dismissDialog();
        if (id == requestId) {
            ToastHelper.showToast(this, "评价成功");
            // Result code 85 tells the caller that the order was commented.
            setResult(85);
            finish();
        }
    }

    @Override
    public void onError(int id, String msg, int code, String source) {
        // Apart from the base class handling, this override only closes the dialog; the screen
        // stays open so the user can submit again.
        super.onError(id, msg, code, source);
        loadingDialog5.dismissDialog();
    }



    @Override
    protected void initListeners() {
        super.initListeners();
        setTitleRes(R.string.order_detail_buyer_comment);
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        loadingDialog5 = new DialogHelper(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            @Instrumented
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                VdsAgent.onRatingChanged(this, ratingBar, rating, fromUser);
                // The cast to int truncates, so half stars are dropped: 3.5 becomes 3, and 0.5
                // becomes 0, which the submit check then rejects.
                score = (int) rating;
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String comment = commentEdt.getText().toString();
                // Only an empty comment is rejected; text made only of spaces passes because it is
                // not trimmed.
                if (TextUtils.isEmpty(comment)) {
                    ToastHelper.showToast(OrderCommentActivity.this, "评价不能为空");
                    commentEdt.requestFocus();
                } else if (score == 0) {
                    ToastHelper.showToast(OrderCommentActivity.this, "请您给此次服务打分");
                } else {
                    submitComment(orderId, comment, score);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
