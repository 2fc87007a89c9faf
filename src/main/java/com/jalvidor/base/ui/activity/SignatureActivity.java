/*
 * Lets the user edit a personal signature of up to 30 characters and save it, returning the saved
 * text to the calling activity. The caller launches it with start, passing the current text;
 * onCreate registers the observer and fills the input, and a text watcher keeps a coloured
 * remaining-count label in step with every edit. Saving is asynchronous: saveSignature sets the
 * saving flag, disables the input and sends the request, and onSignatureAdded clears both. On
 * success it also stores the text in the cached UserInfo and finishes with RESULT_OK.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.common.util.ViewLongClickListener;
import com.jalvidor.base.manager.ApiResponseObserver;
import com.jalvidor.base.manager.HomeManager;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;

public class SignatureActivity extends TitlebarActivity {
	/**
	 * Input is not cut off at this length: the counter goes negative and saveSignature refuses
	 * text that is too long.
	 */
	private final int maxLength = 30;
	EditText signatureInput;
	TextView countLeftText;
	CheckedTextView syncMomentBox;
	/**
	 * True from sending the request until its callback arrives, so repeated taps on save cannot
	 * send a second request.
	 */
	boolean saving = false;
	/**
	 * Text passed in the "content" extra; saveSignature compares the trimmed input with it so
	 * unchanged text is not sent.
	 */
	private String originalSignature;

	private LinearLayout checkLayout = null;

	/**
	 * Does nothing when activity is null; on success the caller receives the new text in the
	 * "result" extra under requestCode.
	 */
	public static void start(Activity activity, String content, int requestCode) {
		if (activity != null) {
			Intent intent = new Intent(activity, SignatureActivity.class);
			intent.putExtra("content", content);
			activity.startActivityForResult(intent, requestCode);
		}
	}

	private ApiResponseObserver listener = new ApiResponseObserver() {
		@Override
		public void onSignatureAdded(boolean result, String signature) {
			// Both branches clear saving and re-enable the input, so a failed save can simply be
			// retried.
			dismissProgress();
			if (result) {
				ToastUtil.showToast(SignatureActivity.this, getString(R.string.signature_success));
				Intent intent = new Intent();
				intent.putExtra("result", signature);
				setResult(RESULT_OK, intent);
				UserInfo info = UserInfo.getInstance(SignatureActivity.this);
				info.personal_signature = signature;
				UserInfo.updateUserBean(info);
				saving = false;
				signatureInput.setEnabled(true);
				finish();
			} else {
				saving = false;
				signatureInput.setEnabled(true);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signature);
		// Paired with the unregister in onDestroy; the callback can only arrive while registered.
		appRuntime.registerObserver(listener);
		originalSignature = getIntent().getStringExtra("content");
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		appRuntime.unregisterObserver(listener);
	}

	private void initViews() {
		setTitle(R.string.signature_content);
		setTitlebarShowTextOrDrawable(1, 1);
		setTitlebarText(1, R.string.back);
		setTitlebarShowTextOrDrawable(2, 1);
		setTitlebarText(2, R.string.signature_save);
		// The save button's listener returns saveSignature's result as its own return value.
		setTitlebarClickListener(2, new ViewLongClickListener() {
			@Override
			public boolean onViewLongClick(View v) {
				return saveSignature();
			}
		});

		signatureInput = (EditText) findViewById(R.id.et_signature);
		countLeftText = (TextView) findViewById(R.id.text_count_left);
		syncMomentBox = (CheckedTextView) findViewById(R.id.cb_sync_moment);
		checkLayout = (LinearLayout) findViewById(R.id.ll_check);
		// Tapping anywhere in the row toggles the check box, not only the box itself.
		checkLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				syncMomentBox.setChecked(!syncMomentBox.isChecked());
			}
		});
		signatureInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// For 35 characters left is -5, the plural string contains "-5", and indexOf
				// locates it so only the number is coloured; the range check skips colouring when
				// the number is not found in the text.
				int left = maxLength - s.length();
				String hint = getResources().getQuantityString(R.plurals.signature_content_count_left, left, left);
				int start = hint.indexOf(String.valueOf(left));
				int end = start + String.valueOf(left).length();
				SpannableString spannableString = new SpannableString(hint);
				// colour the remaining count, highlighted once the limit is exceeded
				if (start >= 0 && end <= hint.length()) {
					if (left < 0) {
						spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.signature_content_left)), start, end,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else {
						spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_gray_text_color)), start, end,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
				countLeftText.setText(spannableString);
			}
		});

		// The input starts with the current signature, except for the two built-in placeholder
		// texts, which give an empty input.
		String hint = originalSignature;

		// the default placeholder signatures are not put into the input
		if (originalSignature.equals(getString(R.string.sign_msg_owner)) || originalSignature.equals(getString(R.string.sign_msg_other))) {
			hint = "";
		}
		signatureInput.setText(hint);
		// Puts the cursor at the end of the prefilled text.
		signatureInput.setSelection(hint.equals("") ? 0 : hint.length());
	}

	/**
	 * Returns true while a save is running or whenever the trimmed input differs from the
	 * original, even if it was rejected as too long; returns false for unchanged text, so " hi "
	 * against "hi" sends nothing.
	 */
	final boolean saveSignature() {
		boolean processed = false;
		if (saving) {
			return true;
		}
		final String input = signatureInput.getText().toString().trim();
		if (!input.equals(originalSignature)) {
			if (input.length() > maxLength) {
				ToastUtil.showToast(this, getResources().getQuantityString(R.plurals.signature_too_long, maxLength, maxLength));
			} else {
				boolean syncSignature = syncMomentBox.isChecked();
				// An empty signature is still saved, clearing it, but is never synced.
				if (TextUtils.isEmpty(input)) {
					syncSignature = false;
				}
				showProgress("");
				// The flag and disabled input are set before the request so nothing can change
				// while it runs.
				saving = true;
				signatureInput.setEnabled(false);
				((HomeManager) appRuntime.getManager(1)).addSignature(input, syncSignature);
			}
			processed = true;
		}
		return processed;
	}
}
