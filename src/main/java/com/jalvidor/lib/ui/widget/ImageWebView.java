package com.jalvidor.lib.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

import java.io.File;

/**
 * Shows one local image in a WebView, so large pictures can be zoomed and panned; a single tap
 * is handed to the ImageWebViewInterface.
 */
public class ImageWebView extends WebView {

    public interface ImageWebViewInterface {
        void onSingleTap();
    }

    private ImageWebViewInterface imageViewInterface;
    private final GestureDetector detector;

    public ImageWebView(Context context) {
        this(context, null);
    }

    public ImageWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Needed for the page to load the image from a file URI.
        getSettings().setAllowFileAccess(true);
        getSettings().setBuiltInZoomControls(true);
        // Pinch zoom works, but the on-screen zoom buttons stay hidden.
        getSettings().setDisplayZoomControls(false);
        // Together with overview mode, the page starts zoomed out to fit the view.
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        setBackgroundColor(0xFF000000);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Without an interface set, a tap does nothing.
                if (imageViewInterface != null) {
                    imageViewInterface.onSingleTap();
                }
                return true;
            }
        });
    }

    public void setImageViewInterface(ImageWebViewInterface imageViewInterface) {
        this.imageViewInterface = imageViewInterface;
    }

    /** Shows the image file at path; fitWidth scales it to the view's width, else natural size. */
    public void showImage(String path, boolean fitWidth) {
        String src = Uri.fromFile(new File(path)).toString();
        // width:100% scales the image up or down to the view's width; max-width:100% only shrinks
        // images wider than the view and leaves smaller ones at natural size.
        String style = fitWidth ? "width:100%" : "max-width:100%";
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width\"></head>"
                + "<body style=\"margin:0;background:#000;display:flex;align-items:center;justify-content:center;min-height:100vh\">"
                + "<img src=\"" + src + "\" style=\"" + style + "\"/></body></html>";
        loadDataWithBaseURL("file:///", html, "text/html", "utf-8", null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // The detector's result is ignored and every event still reaches the WebView, so zoom and
        // pan keep working alongside tap detection.
        return super.onTouchEvent(event);
    }
}
