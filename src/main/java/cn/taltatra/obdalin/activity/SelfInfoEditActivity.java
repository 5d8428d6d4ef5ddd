/*
 * Edits one field of the user's profile and hands the new value back to the caller. The "type"
 * extra picks the result key, the title, the empty-input message and, for working years, a numeric
 * keyboard. The field is prefilled from the extra under that same key. Save rejects blank input
 * with a toast; otherwise it returns the trimmed text and finishes.
 */
package cn.taltatra.obdalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.base.BaseActivity;
import cn.taltatra.obdalin.utils.ToastHelper;
import cn.taltatra.obdalin.view.EditText;

/**
 * 编辑个人信息的一项: "type" 2 姓名 (name), 6 工作年限 (workingYears, 只收数字), 7 现任公司
 * (currentCompany), 8 职位 (job); 以 RESULT_OK 在同一个键下返回新值
 */
public class SelfInfoEditActivity extends BaseActivity {
    private EditText editText;
    private String key;
    private int emptyTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindLayout(R.layout.activity_self_info_edit);
    }

    @Override
    protected void initViews() {
        super.initViews();
        editText = (EditText) findViewById(R.id.self_info_edt);
        // A missing type reads as 0 and, like any unlisted value, falls through to the job case.
        switch (getIntent().getIntExtra("type", 0)) {
            case 2:
                key = "name";
                setTitleText("姓名");
                emptyTip = R.string.me_name_cannot_be_empty;
                break;
            case 6:
                key = "workingYears";
                setTitleText("工作年限");
                emptyTip = R.string.me_working_years_cannot_be_empty;
                // Only changes the keyboard and input class; the saved value is still returned as
                // a String.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 7:
                key = "currentCompany";
                setTitleText("现任公司");
                emptyTip = R.string.me_current_company_cannot_be_empty;
                break;
            default:
                key = "job";
                setTitleText("职位");
                emptyTip = R.string.me_current_job_cannot_be_empty;
                break;
        }
        // The caller passes the current value under the same key the result uses, so the screen
        // reads and returns one name.
        String value = getIntent().getStringExtra(key);
        if (value != null) {
            editText.setText(value);
            // Moves the cursor to the end of the prefilled text so typing appends.
            editText.setSelection(editText.length());
        }
        findViewById(R.id.self_info_save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input of only spaces counts as empty and gets the empty
                // tip.
                String text = editText.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastHelper.showToast(SelfInfoEditActivity.this, emptyTip);
                } else {
                    // The result intent carries only this one key; the caller is expected to read
                    // the value under the key it sent.
                    setResult(RESULT_OK, new Intent().putExtra(key, text));
                    finish();
                }
            }
        });
    }
}
