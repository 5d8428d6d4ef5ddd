/*
 * Collects a bank account number and a withdrawal amount, shows the amount after a 6% deduction,
 * and reformats the account number into space-separated groups of four as it is typed. initData
 * looks up the views and shows the submit label dimmed and unclickable. initListeners puts the
 * logged-in user's name into the holder label. initViews attaches the two text watchers, which use
 * the views found in initData.
 */
package cn.taltatra.obdalin.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.RelativeLayout;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.base.BaseActivity;
import cn.taltatra.obdalin.view.ClearableEditText;
import cn.taltatra.obdalin.view.TextView;

/**
 * 余额提现界面
 */
public class BalanceWithdrawDepositActivity extends BaseActivity {

    private TextView accountNameTv;
    private ClearableEditText bankAccountEt;
    private ClearableEditText amountEt;//提现金额
    private TextView actualAmountTv;//实际到账金额
    private RelativeLayout detailLayout;//提交按钮容器
    private TextView submitTv;//提交

    private String accountName;//银行卡持有者

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindLayout(R.layout.activity_balance_withdraw_deposit);
        setTitleText("余额");

    }

    @Override
    protected void initData() {
        super.initData();
        accountNameTv = (TextView) findViewById(R.id.tv_account_name);
        bankAccountEt = (ClearableEditText) findViewById(R.id.et_bank_account);
        amountEt = (ClearableEditText) findViewById(R.id.et_amount_drawn);
        actualAmountTv = (TextView) findViewById(R.id.tv_actual_to_account_details);
        detailLayout = (RelativeLayout) findViewById(R.id.rv_item_detail_buy);
        submitTv = (TextView) findViewById(R.id.item_detail_buy);

        submitTv.setText("提交");
        detailLayout.setClickable(false);
        submitTv.setTextColor(ContextCompat.getColor(this, R.color.C5));

        bankAccountEt.setHintTextColor(ContextCompat.getColor(this, R.color.C5));
        amountEt.setHintTextColor(ContextCompat.getColor(this, R.color.C5));
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        if (ZfwApplication.getInstance().getUserInfo() == null)
            return;

        accountName = ZfwApplication.getInstance().getUserInfo().getName();
        // Only a non-empty name replaces the label's text; without user info the method has
        // already returned and the label stays as laid out.
        if (!accountName.isEmpty())
            accountNameTv.setText(accountName + "");
    }

    @Override
    protected void initViews() {
        super.initViews();
        bankAccountEt.addTextChangedListener(bankAccountWatcher);
        amountEt.addTextChangedListener(amountWatcher);
    }

    private void setSubmitState(boolean clickable, int colorId) {
    }

    /**
     * An empty amount leaves the label untouched. Otherwise the amount is multiplied by 0.94, so
     * "100" shows "94.0" through double-to-string, while text that does not parse, or a result not
     * above zero, shows "0.00".
     */
    public void updateActualAmount() {
        String amontStr = amountEt.getText().toString();
        if (amontStr.isEmpty())
            return;

        double actual;
        try {
            actual = Double.valueOf(amontStr) * 0.94;
        } catch (NumberFormatException e) {
            actual = 0;
        }
        actualAmountTv.setText((actual > 0 ? actual + "" : "0.00"));
    }

    private TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // When either field is empty the submit text is dimmed and the result reset to "0.00".
            // The following updateActualAmount returns early for an empty amount, so "0.00" stays;
            // with only the account empty, the computed amount replaces it.
            if (bankAccountEt.getText().toString().isEmpty() || s.toString().isEmpty()) {
                detailLayout.setClickable(false);
                submitTv.setTextColor(ContextCompat.getColor(BalanceWithdrawDepositActivity.this, R.color.C5));
                actualAmountTv.setText("0.00");
                updateActualAmount();
            } else {
                setSubmitState(true, R.color.white);
                updateActualAmount();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Carries state across the three callbacks of one edit: beforeTextChanged records the old
     * length and its space count, onTextChanged copies the new text into textBuffer and decides
     * whether to reformat, and afterTextChanged rewrites the field.
     */
    private TextWatcher bankAccountWatcher = new TextWatcher() {
        private char[] chars;//输入的字符
        int lastLength = 0;//上次字符串的长度
        int currentLength = 0;//当前字符串长度
        boolean editing = false;//是否正在编辑中
        int cursorPos = 0;//光标的位置
        private StringBuffer textBuffer = new StringBuffer();
        int spaceCount = 0;//空格的个数

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastLength = s.length();
            //每次输入前，要把原来的数据清空。
            if (textBuffer.length() > 0) {
                textBuffer.delete(0, textBuffer.length());
            }
            //计算字符串中的空格个数
            spaceCount = 0;
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) == ' ') {
                    spaceCount++;
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            currentLength = s.length();
            textBuffer.append(s.toString());
            // The !editing check matters because setText in afterTextChanged re-enters this
            // watcher while editing is still true; the nested call takes the else branch, so the
            // reformatted text is not formatted a second time.
            if (currentLength != lastLength && currentLength > 3 && !editing) {
                editing = true;
            } else {
                editing = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Spaces are stripped and then re-inserted at indices 4, 9, 14 and 19 of the growing
            // buffer, so "123456789" becomes "1234 5678 9"; no more than four spaces are added, so
            // digits past the twentieth stay ungrouped.
            if (editing) {
                cursorPos = bankAccountEt.getSelectionEnd();
                //去除空格
                int pos = 0;
                while (pos < textBuffer.length()) {
                    if (textBuffer.charAt(pos) == ' ') {
                        textBuffer.deleteCharAt(pos);
                        continue;
                    }
                    pos++;
                }
                //插入空格，每4个数字后插入一个空格。
                int nextSpaceCount = 0;
                for (int i = 0; i < textBuffer.length(); i++) {
                    if (i == 4 || i == 9 || i == 14 || i == 19) {
                        textBuffer.insert(i, ' ');
                        nextSpaceCount++;
                    }
                }
                //新增了空格时，光标随之后移
                if (nextSpaceCount > spaceCount) {
                    cursorPos += (nextSpaceCount - spaceCount);
                }

                chars = new char[textBuffer.length()];
                textBuffer.getChars(0, textBuffer.length(), chars, 0);
                String bankAccountStr = textBuffer.toString();

                // Clamping keeps the selection inside the rebuilt text, whose length can differ
                // from the text the cursor was read from.
                if (cursorPos > bankAccountStr.length()) {
                    cursorPos = bankAccountStr.length();
                } else if (cursorPos < 0) {
                    cursorPos = 0;
                }

                bankAccountEt.setText(bankAccountStr);
                Selection.setSelection(bankAccountEt.getText(), cursorPos);
                editing = false;
            }
        }
    };

}
