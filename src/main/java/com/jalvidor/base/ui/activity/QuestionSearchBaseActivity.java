/*
 * Shared base for the question search screens. Once a layout is set, it wires the search box, the
 * cancel button and the clear icon. It also keeps a keyword history in shared preferences as JSON
 * under getHistoryKey. Submitting from the keyboard trims the text, writes it back to the box and
 * passes a non-empty word to the subclass's search, while empty input shows a toast. Reading
 * history drops entries for which TimeFormatter.getMinutesBetween against the current time gives
 * 30 or more; adding moves a repeated word to the front and caps the list at 30.
 */
package com.jalvidor.base.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.common.util.TimeFormatter;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.lg.entity.LGTimeWordEn;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;

public abstract class QuestionSearchBaseActivity extends TitlebarActivity {

    private View cancelBtn;
    View cleanIcon;
    EditText searchEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Both content setters call initViews after the layout is set, so the views it looks up
        // exist. A subclass that sets its layout another way leaves searchEdit null and the cancel
        // and clear controls without listeners.
        initViews();
    }

    @Override
    public void setContentViewNoTitlebar(int layoutResID) {
        super.setContentViewNoTitlebar(layoutResID);
        initViews();
    }

    private void initViews() {
        searchEdit = (EditText) findViewById(R.id.search_edittext);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Send, Done and Search IME actions all submit; any other action returns false so
                // that default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submitSearch();
                    handled = true;
                }
                return handled;
            }
        });
        searchEdit.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                boolean handled = false;
                // Hardware Enter is acted on only for key down, so one press submits once instead
                // of on both down and up.
                if (KeyEvent.KEYCODE_ENTER == i && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    submitSearch();
                    handled = true;
                }
                return handled;
            }
        });

        searchEdit.addTextChangedListener(new SearchTextWatcher(this));

        searchEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A tap turns the cursor and focus back on; the focus listener below hides the
                // cursor again when focus leaves.
                searchEdit.setCursorVisible(true);
                searchEdit.setFocusable(true);
                searchEdit.setFocusableInTouchMode(true);
            }
        });
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasfocus) {
                searchEdit.setCursorVisible(hasfocus);
            }
        });

        cancelBtn = findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(clickListener);

        cleanIcon = findViewById(R.id.iv_search_clean);
        cleanIcon.setOnClickListener(clickListener);
    }

    // 游覧记录区域 开始
    protected String getHistoryKey() {
        // Both search screens share this single preferences key unless a subclass overrides it.
        return "question_search_keyword";
    }

    /**
     * 搜索历史
     */
    protected ArrayList<LGTimeWordEn> loadHistory() {
        // Starts empty, so a missing or empty stored string gives an empty list; the parsed list
        // replaces it and is null-checked below.
        ArrayList<LGTimeWordEn> history = new ArrayList<LGTimeWordEn>();

        String json = SharedPrefs.getInstance().getString(getHistoryKey());
        if (!TextUtils.isEmpty(json)) {
            history = JsonUtil.fromJsonList(json, LGTimeWordEn.class);
        }

        if (null != history) {
            // Expired entries are gathered first and removed after the loop, so the indices stay
            // valid during the scan.
            ArrayList<LGTimeWordEn> deletedHistory = new ArrayList<LGTimeWordEn>();

            int count = history.size();
            for (int i = 0; i < count; i++) {
                LGTimeWordEn entity = history.get(i);

                // Each stored timeStr is compared with the current time formatted the same way,
                // and a result of 30 or more marks the entry for removal.
                if (TimeFormatter.getMinutesBetween(entity.timeStr,
                        TimeFormatter.format("yyyy.MM.dd HH:mm", new Date())) >= 30) {
                    deletedHistory.add(entity);
                }
            }

            history.removeAll(deletedHistory);
        }

        return history;
    }

    /**
     * 保存搜索历史
     */
    protected void saveHistory(ArrayList<LGTimeWordEn> words) {
        Gson gson = new Gson();
        // Replaces the whole stored list, so passing an empty list clears the history.
        SharedPrefs.getInstance().putString(getHistoryKey(), gson.toJson(words)).commit();
    }

    /**
     * 添加搜索历史
     */
    protected void addHistory(LGTimeWordEn word) {
        if (word != null) {
            ArrayList<LGTimeWordEn> history = loadHistory();
            if (null == history) {
                history = new ArrayList<LGTimeWordEn>();
            }

            // Removes at most one earlier entry with the same word. The break ends the loop right
            // after the removal, before the iterator advances again.
            for (LGTimeWordEn timeWord : history) {
                if (timeWord.wordStr.equals(word.wordStr)) {
                    history.remove(timeWord);
                    break;
                }
            }

            int count = history.size();
            // With 30 or more entries, the last and oldest entry is dropped before the insert. For
            // example, 30 entries become 29 and then 30 again after the new word goes in at index
            // 0.
            if (count >= 30) {
                history.remove(count - 1);
            }

            history.add(0, word);
            saveHistory(history);
        }
    }

    /**
     * word must not be null, since its length places the cursor at the end of the text.
     */
    protected void setKeyword(String word) {
        if (searchEdit != null) {
            searchEdit.setText(word);
            searchEdit.setSelection(word.length());
        }
    }

    // 游覧记录区域 结束

    private void submitSearch() {
        closeInputMethod(this);
        String word = searchEdit.getText().toString().trim();
        // The trimmed word is written back so the box shows exactly what is searched.
        setKeyword(word);

        if (!TextUtils.isEmpty(word)) {
            search(word);
        } else {
            ToastUtil.showToast(activity, getString(R.string.input_the_search_keyword));
        }
    }

    protected abstract void search(String word);

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Clearing empties the box and hides the clear icon; cancel only finishes the screen.
            switch (view.getId()) {
            case R.id.iv_search_clean:
                setKeyword("");
                cleanIcon.setVisibility(View.GONE);
                break;
            case R.id.cancel_btn:
                finish();
                break;
            }
        }
    };
}
