/*
 * Keeps an EditText within maxLength characters by cutting the excess from the text just entered
 * and showing a toast. onTextChanged records the new length, the change start and the inserted
 * count, and afterTextChanged, which runs next, uses them to trim.
 */
package com.jalvidor.base.common.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;

/**
 * Desc :限制输入长度
 */
public class LimitLengthTextWatcher implements TextWatcher {
    private Context context;
    private EditText editText;
    private int maxLength = 1024;
    private int textLength = 0;//文本长度
    private int selectionStart = 0;//光标开始位置
    private int changedCount = 0;//入参：count长度

    public LimitLengthTextWatcher(Context context, EditText editText, int max) {
        this.editText = editText;
        this.context = context;
        this.maxLength = max;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.textLength = editText.length();
        this.selectionStart = start;
        this.changedCount = count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            if (this.textLength > maxLength) {
                int moreLen = (this.textLength - maxLength);//超出最大限制字符数
                int selEndIndex = (this.selectionStart + this.changedCount);//获取光标选中结束位置
                int start = (selEndIndex - moreLen);
                // Cuts the overflow from the end of the inserted range: with max 10 and length 8,
                // pasting 5 characters at position 3 gives length 13, excess 3 and end 8. So [5,8)
                // is deleted and the cursor lands at 5.
                s.delete(start, selEndIndex);
                // setText calls the watcher again, but the text then has maxLength characters, so
                // that pass does nothing.
                editText.setText(s.toString());
                editText.setSelection(start);
                ToastUtil.showToast(context, context.getResources().getQuantityString(R.plurals.tip_input_limit_count, maxLength, maxLength));
            }
        } catch (Exception e) {
            FLog.e("LimitLengthTextWatcher.java", e, ">>>>>>>>>>> afterTextChanged() <<<<<<<<<<<");
        }
    }
}
