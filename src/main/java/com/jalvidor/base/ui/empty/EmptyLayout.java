/*
 * Overlays a loading, retry or no-data state on the one sibling view it shares a container with.
 * On construction it inflates its own layout and caches the header, retry section, progress bar
 * and no-data text. Later, setType finds the sibling through the parent container, hides every
 * state and shows only what the chosen style asks for. Retry clicks go to whatever listener is set
 * when the click happens. Apart from the header height, the setters only change the no-data text
 * view, so they matter only while that view is shown.
 */
package com.jalvidor.base.ui.empty;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvidor.luye.R;

public class EmptyLayout extends LinearLayout{

	private Context context = null;
	
	/**
	 * The container's other child. It is found on the first setType call and then cached, so the
	 * lookup runs once.
	 */
	private View peerView = null;
	
	private LinearLayout notWebLayout = null;
	
	private Button retryButton = null;
	
	private ProgressBar loadingBar = null;
	
	private TextView noDataView = null;
	
	private TextView headerView = null;
	
	/**
	 * Read at click time, so it may be set before or after the button is wired. While it is null,
	 * retry clicks do nothing.
	 */
	EmptyRetryListener emptyInterface = null;
	
	public EmptyLayout(Context context) {
		this(context, null);
	}
	
	public EmptyLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public EmptyLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		
		initView();
	}
	
	/**
	 * Requires this view to sit inside an EmptyEmbeddedContainer with exactly two children, itself
	 * and the content view. Otherwise the cast fails or the state check throws, and with no parent
	 * yet the count call throws a null pointer. It takes child 1 unless that child is this layout,
	 * in which case child 0 is the peer, so the two children may be in either order.
	 */
	private void getPeerView() {
		EmptyEmbeddedContainer parent = (EmptyEmbeddedContainer) getParent();
		if (parent.getChildCount() != 2) {
			throw new IllegalStateException("EmptyEmbeddedContainer can host only one direct child ");
		}
		
		peerView = parent.getChildAt(1);
		if (peerView instanceof EmptyLayout) {
			peerView = parent.getChildAt(0);
		}
	}
	
	private void initView() {
		View notWebView = LayoutInflater.from(context).inflate(R.layout.empty_layout, null);
		
		// Inflated with no root, so match-parent params are given here. The inflated root's own
		// layout attributes are not applied.
		this.addView(notWebView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		m_init(notWebView);
	}
	
	private void m_init(View view) {
		headerView = (TextView) view.findViewById(R.id.empty_header_tv);
		
		notWebLayout = (LinearLayout) view.findViewById(R.id.empty_not_web_rl);
		retryButton = (Button)view.findViewById(R.id.empty_retry_btn);
		
		loadingBar = (ProgressBar)view.findViewById(R.id.empty_loading_pb);
		
		noDataView = (TextView) view.findViewById(R.id.empty_no_data);
		
		retryButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(emptyInterface != null) {
					emptyInterface.onRetry();
				}
			}
		});
	}
	
	public void setEmptyInterface(EmptyRetryListener emptyInterface) {
		this.emptyInterface = emptyInterface;
	}
	
	/**需要在子view开始展示之前调用此方法
	 * 
	 * @param style
	 */
	public void setType(EmptyStyle style) {
		// Must run after this view is attached to its container, because the peer is resolved
		// through getParent on first use.
		if (peerView == null) {getPeerView();}
		
		// Everything is hidden first so each style starts from a blank state. The peer is made
		// invisible rather than gone, so it keeps its space in the layout.
		peerView.setVisibility(View.INVISIBLE);
		notWebLayout.setVisibility(View.GONE);
		loadingBar.setVisibility(View.GONE);
		noDataView.setVisibility(View.GONE);
		// Styles not listed here, such as EmptyStyle_NOSEARCH, fall to default and leave every
		// part hidden, including the peer.
		switch (style) {
		case EmptyStyle_LOADING:
			loadingBar.setVisibility(View.VISIBLE);
			break;
		case EmptyStyle_RETRY:
			notWebLayout.setVisibility(View.VISIBLE);
			break;
		case EmptyStyle_NODATA:
			noDataView.setVisibility(View.VISIBLE);
			break;
		case EmptyStyle_NORMAL:
			if(peerView != null){
				peerView.setVisibility(View.VISIBLE);
			}
			break;
		case EmptyStyle_LOADING_WITH_VIEW:
			loadingBar.setVisibility(View.VISIBLE);
			if(peerView != null){
				peerView.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}
	
	public void setView4Exam(int res) {
		// Clears the text and the compound drawables so that only the given background resource
		// shows.
		noDataView.setText("");
		noDataView.setBackgroundResource(res);
		noDataView.setCompoundDrawables(null, null , null , null);
	}
	
	//自定义view
	public void setView4Custom(int res) {
		noDataView.setText("");
		noDataView.setBackgroundResource(res);
		// Same as the exam variant except that it clears the drawables through the
		// intrinsic-bounds setter. With all nulls the visible result is the same.
		noDataView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
	}
	
	/**修改header高度
	 * 
	 * @param height
	 */
	public void setHeaderHeight(int height) {
		headerView.setVisibility(View.VISIBLE);
		// The height becomes top padding in pixels, so the header text is pushed down by that
		// amount rather than resized.
		headerView.setPadding(0, height, 0, 0);
	}
	
	/**设置没有数据时显示的文案
	 *
	 * @param text
	 */
	public void setNoDataDefault(String text) {
		noDataView.setText(text);
	}
	
	
	/**设置没有数据时上方居中显示的图片
	 *
	 * @param res
	 */
	public void setNoDataDefault(int res) {
		noDataView.setText("");
		// A 0 resource id leaves that side empty, so only the top drawable is set, above the
		// cleared text.
		noDataView.setCompoundDrawablesWithIntrinsicBounds(0, res,0,0);
	}
	
	public void setEmptyViewForSearchCourse(String keyword) {
		// setText resets any earlier message, so repeated calls don't pile up. The result has
		// three parts: the fixed prefix, the keyword coloured across its whole length, then the
		// fixed suffix. For example, keyword "java" gives the prefix, an orange "java", then the
		// suffix.
		noDataView.setText(R.string.no_found_for_now);
		SpannableString str =  new SpannableString(keyword);
		str.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.orange_reward)), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		noDataView.append(str);
		noDataView.append(this.getContext().getString(R.string.change_key_for_search));

	}

}
