package com.jalvidor.base.ui.course.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;

/**
 * Page bar for PDF viewing. Seek bar progress is the page number counted from 1, and callbacks get
 * 0-based indexes. Unless dragging is allowed, the user cannot move past the furthest page read.
 */
public class PdfViewControlBarView extends RelativeLayout implements View.OnClickListener
{
    Context context = null;
    SeekBar progressBar = null;
    TextView currentPageText = null;
    private TextView totalPageText = null;
    private ImageView menuButton = null;
    private ImageView screenButton = null;
	
    //是否拖动进度条(手动改变进度条)
    boolean progressDragging = false;
	int currentPage = 0;
	private int totalPage = 0;

	/**阅读了多少页（用于控制能否拖动进度）*/
	int hasReadPage = 0;

	//是否弹出过提示“请按顺序浏览，不能跳过没学的部分”
	boolean skipWarningShown = false;

	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener()
	{
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser)
		{
			FLog.d("PdfViewControlBarView", "onProgressChanged progress:" + progress + " mCurrentPage:"
					+ currentPage + " fromUser:" + fromUser + " mHasReadPage:" + hasReadPage);

			//用户手动更改
			if (fromUser)
			{
				//非拖动播放中
				if (!progressDragging && progress > hasReadPage)
				{
					// Snap back to the furthest page read. A setProgress call from code re-enters
					// onProgressChanged with fromUser false, so this does not loop.
					progressBar.setProgress(hasReadPage);

					// Warn at most once per touch gesture; onStopTrackingTouch clears the flag.
					if (!skipWarningShown) {
						skipWarningShown = true;

						ToastUtil.showToast(context, R.string.can_not_skip_not_learn);
					}
				}
				//拖动播放
				else
				{
					if (callback != null) {
						// Convert the page number to an index, e.g. progress 5 gives index 4. The
						// page label only updates when a callback is set.
						callback.onPageChanged(progress - 1);

						currentPageText.setText(Integer.toString(progress));
					}
				}
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar)
		{
			if (callback != null) {
				callback.onSeekStart();
			}
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar)
		{
			// Check the limit again on release, so onSeekEnd never reports a page beyond the one
			// read.
			int progress = seekBar.getProgress();

			//非拖动播放中
			if (!progressDragging && progress > hasReadPage)
			{
				progressBar.setProgress(hasReadPage);
			}
			//拖动播放
			else
			{
				if (callback != null) {
					callback.onSeekEnd(seekBar.getProgress() - 1);
				}
			}
			// Reset so the next blocked drag warns again.
			skipWarningShown = false;
		}
	};

    public PdfViewControlBarView(Context context)
    {
        super(context);
        initView(context);
    }

    public PdfViewControlBarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public PdfViewControlBarView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView(context);
    }
    
    private void initView(Context context)
    {
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.browser_pdf_control_bar, this);
        progressBar = (SeekBar) view.findViewById(R.id.pdf_progress);
        currentPageText = (TextView) view.findViewById(R.id.page_current);
        totalPageText = (TextView) view.findViewById(R.id.page_total);
        menuButton =(ImageView) view.findViewById(R.id.iv_menu);
        screenButton = (ImageView) view.findViewById(R.id.iv_screen_btn);
        // 给按钮注册事件
        menuButton.setOnClickListener(this);
        screenButton.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(seekBarListener);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        // menuButton maps to onPrevPage and screenButton to onNextPage.
        if (view == menuButton)
        {
        	if (callback != null) {
        		callback.onPrevPage();
			}
        } else if (view == screenButton)
        {
        	if (callback != null) {
        		callback.onNextPage();
			}
        } 
    }

    public int getHasReadPage()
	{
		return hasReadPage;
	}

	public void setHasReadPage(int hasReadPage)
	{
		this.hasReadPage = hasReadPage;
	}

	/**
	 * Takes the page number counted from 1, on the same scale as the seek bar. While dragging is
	 * not allowed, the furthest page read only grows: pages 3, 7, 5 leave it at 7.
	 */
	public void setCurrentPage(int currentPage)
	{
		this.currentPage = currentPage;


		// 拖动播放时不需要更新进度
		if (!progressDragging)
		{
			// 记录最大播放进度
			if (this.currentPage > hasReadPage)
			{
				setHasReadPage(this.currentPage);
			}
		}

		FLog.d("PdfViewControlBarView", "setCurrentPage mCurrentPage:" + this.currentPage);
		currentPageText.setText(Integer.toString(this.currentPage));
		progressBar.setProgress(this.currentPage);
	}
	
	/**
	 * The seek bar max is the page count, so the last page's progress equals totalPage.
	 */
	public void setTotalPage(int totalPage)
	{
		this.totalPage = totalPage;
		FLog.d("PdfViewControlBarView", "setTotalPage mTotalPage:" + this.totalPage);
	    totalPageText.setText("" + totalPage);
	    progressBar.setMax(totalPage);
	}

	/**
	 * 设置是否允许拖动进度
	 */
	public void setProgressDrag(boolean isAllow)
	{
		// true lifts the limit: the user may seek anywhere, and setCurrentPage stops advancing
		// hasReadPage.
		this.progressDragging = isAllow;
	}

	PdfControlCallback callback = null;

	public void setIPdfViewControlCallback(PdfControlCallback callback)
	{
		this.callback = callback;
	}

	/**
	 * 改变方向时切换图标
     */
	public void setOrientation(int orentation)
	{
		// Values other than landscape and portrait leave the icon unchanged.
		if (orentation == Configuration.ORIENTATION_LANDSCAPE)
		{
			screenButton.setImageResource(R.drawable.control_bar_zoom_small_selector);

		} else if (orentation == Configuration.ORIENTATION_PORTRAIT) {

			screenButton.setImageResource(R.drawable.control_bar_zoom_large_selector);
		}
	}
}
