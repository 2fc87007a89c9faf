/*
 * Shows the question search entry screen. On creation it binds the layout, opens the soft
 * keyboard, registers an observer and asks the study API manager for hot keywords, which arrive
 * through onQaSearchTop and are laid out two per row. Each resume reloads the stored history from
 * the base class and clears the search box. Tapping a history row or a hot keyword, or submitting
 * the box through the base class, goes to search, which records the word with a timestamp, opens
 * the result screen and finishes this one. The clean button asks for confirmation before an empty
 * history list is written.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvidor.base.common.util.MessageDialog;
import com.jalvidor.base.common.util.OnDialogButtonListener;
import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.ui.lg.entity.LGTimeWordEn;
import com.jalvidor.base.common.util.TimeFormatter;
import com.jalvidor.luye.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;

public class QuestionSearchActivity extends QuestionSearchBaseActivity {

	private LinearLayout titleLayout = null;

	private LinearLayout hotKeyLayout;

    private TextView titleTV;

    // 游覧记录区域 开始
	View historyHolder;
    LinearLayout historyList;
    private View cleanBtn;

	private LayoutInflater inflater;

    // 游覧记录区域 结束

	private StudyApiResponseObserver dataListener = new StudyApiResponseObserver() {
        @Override
        public void onQaSearchTop(boolean isSuc, ArrayList<String> keywords) {
            showHotKeys(keywords);
        }
    };

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, QuestionSearchActivity.class);
        activity.startActivity(intent);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
        // This must run before the findViewById calls below, because the base class binds the
        // search box inside this call and the views looked up here come from this layout.
        setContentViewNoTitlebar(R.layout.activity_question_search);
		
		// Kept for createHistoryItem and showHotKeys, which inflate rows with a null parent.
		inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		historyHolder = findViewById(R.id.module_lg_search_history_holder);
		historyList = (LinearLayout) findViewById(R.id.module_lg_search_history_list_layout);
		cleanBtn = findViewById(R.id.module_lg_search_history_cleanBtn);
		cleanBtn.setOnClickListener(clickListener2);
		hotKeyLayout = (LinearLayout) findViewById(R.id.keywordsflow_layout);
        titleTV = (TextView) findViewById(R.id.tv_search_title_text);
        titleLayout = (LinearLayout) findViewById(R.id.ll_search_title);

        showSoftInput(this);
		
		// Registered before the load request so that the reply reaches dataListener; onDestroy
		// unregisters it.
		appRuntime.registerObserver(dataListener);
        StudyApiManager manager = (StudyApiManager) appRuntime.getManager(3);
        manager.loadTopQaSearch();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilding on every resume drops entries that loadHistory now treats as expired.
		showHistory();
        // Empties the box each time the screen comes back to the front.
        setKeyword("");
	}

	@Override
    public void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(dataListener);
    }

	private View.OnClickListener clickListener2 = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.module_lg_search_history_cleanBtn:
	            showClearHistoryDialog();
				break;
			}
		}
	};

	/**
     * 确认清除搜索记录
     */
    final void showClearHistoryDialog() {
    	// Only the confirm button gets a listener, and cancel passes null. Confirming saves an
    	// empty list under the history key, then empties and hides the list and its holder.
    	MessageDialog.showTwoButtons(activity, getString(R.string.dlg_title),
    			getString(R.string.is_clear_history_content), getString(R.string.okay),
    	new
    	
    	OnDialogButtonListener() {
			@Override
            public void onButtonClick(MessageDialog dialog, View btn) {
            	ArrayList<LGTimeWordEn> history = new ArrayList<LGTimeWordEn>();
				saveHistory(history);
				
				if (null != historyList) {
		            historyList.removeAllViews();
		            historyList.setVisibility(View.GONE);
		        }
    			historyHolder.setVisibility(View.GONE);
            }
		}
		, getString(R.string.cancel), null);
    }
    
    /**
     * Rebuilds the history list from loadHistory. With entries, it shows the title, holder and
     * list and adds one row per entry in stored order, which is newest first because addHistory
     * inserts at index 0. With none, it hides the holder and list but leaves the title visibility
     * as it was.
     */
    private void showHistory() {
        if (null != historyList) {
            ArrayList<LGTimeWordEn> historys = loadHistory();
            
            if (null != historys && historys.size() > 0) {
            	titleLayout.setVisibility(View.VISIBLE);
                historyHolder.setVisibility(View.VISIBLE);
                historyList.setVisibility(View.VISIBLE);
                historyList.removeAllViews();
                
                int historyCount = historys.size();
                for (LGTimeWordEn entity : historys) {
                    // The divider shows on every row when there are two or more entries and is
                    // hidden only when there is exactly one; three entries give three rows, each
                    // with its line.
                    View item = createHistoryItem(entity.wordStr, entity.timeStr, historyCount != 1);
                    historyList.addView(item);
                }
            } else {
                historyHolder.setVisibility(View.GONE);
                historyList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds one history row. Clicking it reads the word back from the row's TextView, trims it
     * and searches only when the result is non-empty.
     */
    private View createHistoryItem(String word, String timeStr, boolean isShowLine) {
        View rootView = inflater.inflate(R.layout.lg_search_history_item, null);
        
        TextView wordTV = (TextView) rootView.findViewById(R.id.module_lg_search_history_item_wordTV);
        wordTV.setText(word);
        
        TextView timeTV = (TextView) rootView.findViewById(R.id.module_lg_search_history_item_timeTV);
        timeTV.setText(timeStr);
        
        rootView.findViewById(R.id.module_lg_search_history_item_line).setVisibility(isShowLine ? View.VISIBLE : View.GONE);
        
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String word = ((TextView) view.findViewById(R.id.module_lg_search_history_item_wordTV)).getText().toString().trim();
                if (!TextUtils.isEmpty(word)) {
                    search(word);
                }
            }
        });
        return rootView;
    }

    @Override
    protected void search(String word) {
    	LGTimeWordEn timeWord = new LGTimeWordEn();
    	timeWord.wordStr = word;
    	timeWord.timeStr = TimeFormatter.format("yyyy.MM.dd HH:mm", new Date());
    	addHistory(timeWord);
    	
        QuestionSearchResultActivity.start(activity, word);
        finish();
    }

	/**
     * 热词
     */
    private void showHotKeys(ArrayList<String> keywords) {
    		// Returns without clearing the layout, so an empty reply keeps whatever keywords were
    		// shown before.
    		if (null == keywords || keywords.size() == 0) {
    			return;
    		}
		
		if (null != hotKeyLayout && null != keywords) {
			hotKeyLayout.removeAllViews();

			// Keywords fill cells two at a time. An even index inflates a new cell and uses its
			// first TextView; an odd index uses the second TextView of cell i/2. For five
			// keywords, indices 0, 2 and 4 create cells 0, 1 and 2, while indices 1 and 3 fill the
			// second slots of cells 0 and 1, leaving the second slot of cell 2 unset.
			int count = keywords.size();
			for (int i=0; i<count; i++) {
				TextView tvKey = null;
				
				if (i%2 == 0) {
					View cellView = inflater.inflate(
							R.layout.lg_search_activity_hot_key_cell, null);

					tvKey = (TextView) cellView.findViewById(R.id.tv_lg_search_activity_hot_key);
					hotKeyLayout.addView(cellView);
				} else {
					tvKey = (TextView) hotKeyLayout.getChildAt(i/2).findViewById(R.id.module_lg_search_activity_hot_key_cell_tv02);
				}
				
				tvKey.setText(keywords.get(i));
				tvKey.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (null != view && view instanceof TextView) {
							String keyStr = ((TextView) view).getText()
									.toString();
							if (!TextUtils.isEmpty(keyStr)) {
								// The analytics event is logged only for hot keyword taps; history
								// rows and typed searches call search without it.
								MobclickAgent.onEvent(activity, "50032");
								search(keyStr);
							}
						}
					}
				});
			}
		}
	}
}
