/*
 * Supplies gallery pages for a ViewPager, one per URI in the delegate's current BrowserEvent. Each
 * page prefetches its image into Fresco's disk cache, reads the cached file back and shows it in
 * an ImageWebView, or reveals a placeholder when loading fails. Pages are rebuilt on every data
 * change. A tap on a page or on an image asks the delegate to switch full screen, using the
 * fragment's needFullScreen().
 */
package com.jalvidor.base.ui.fragment.browser;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.jalvidor.base.ui.course.entity.BrowserEvent;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.thread.ThreadPool;
import com.jalvidor.lib.ui.widget.ImageWebView;
import com.jalvidor.luye.R;

import java.io.File;

class GalleryPagerAdapter extends PagerAdapter {
	final GalleryFragment fragment;
	private Activity activity;
	GalleryPagerAdapter(GalleryFragment fragment,Activity activity){
		this.fragment = fragment;
		this.activity = activity;
	}
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = LayoutInflater.from(activity).inflate(R.layout.item_gallery_image,container,false);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.mDelegate.setFullScreen(fragment.needFullScreen(), true);
			}
		});
		// The placeholder starts hidden and is revealed by postShowView only when the image cannot
		// be shown.
		final View emptyPhoto = view.findViewById(R.id.iv_empty_photo);
		emptyPhoto.setVisibility(View.GONE);
		final Uri uri = fragment.mDelegate.getCurrentEvent().uris.get(position);

		final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		final ImageWebView photoView = (ImageWebView) view.findViewById(R.id.photo_view);
		// Callbacks run on the executor passed to subscribe, not on the UI thread, so every view
		// change is posted to the UI handler.
		com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().prefetchToDiskCache(com.facebook.imagepipeline.request.ImageRequest.fromUri(uri), null).subscribe(
				new com.facebook.datasource.BaseDataSubscriber<Void>() {

					@Override
					protected void onNewResultImpl(com.facebook.datasource.DataSource<Void> dataSource) {
						// When isFinished() is true, the file lookup runs 500 ms later on the UI thread.
						// Otherwise the placeholder is shown.
						if (dataSource.isFinished()) {
							ThreadPool.getUIHandler().postDelayed(new Runnable() {
								@Override
								public void run() {
									// The cached file is found with a SimpleCacheKey built from
									// the URI string; if no resource or file comes back, the
									// placeholder is shown instead.
									com.facebook.binaryresource.FileBinaryResource resource = (com.facebook.binaryresource.FileBinaryResource) com.facebook.drawee.backends.pipeline.Fresco.getImagePipelineFactory().getMainDiskStorageCache()
											.getResource(new com.facebook.cache.common.SimpleCacheKey(uri.toString()));
									if (resource != null) {
										File imageFile = resource.getFile();
										if (imageFile != null) {
											String imgPath = imageFile.getAbsolutePath();

											FLog.d("GalleryFragment.java", imgPath);
											photoView.setImageViewInterface(new ImageWebView.ImageWebViewInterface() {
												@Override
												public void onSingleTap() {
													fragment.mDelegate.setFullScreen(fragment.needFullScreen(), true);
												}
											});
											photoView.showImage(imgPath, false);
											photoView.setVisibility(View.VISIBLE);
											progressBar.setVisibility(View.GONE);
											// Marks the gallery image as ready and asks the
											// fragment to run its resolve step with no delay.
											fragment.imageLoaded = true;
											fragment.postResolveRunnable(0L);
											return;
										}
									}

									postShowView(emptyPhoto);
								}

							}, 500);
						} else {
							postShowView(emptyPhoto);
						}

					}

					@Override
					protected void onFailureImpl(com.facebook.datasource.DataSource<Void> dataSource) {
						postShowView(emptyPhoto);
					}

				}, ThreadPool.getThreadsExecutor());

		container.addView(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		return view;
	}

	/**
	 * Posting keeps visibility changes on the UI thread, whichever thread calls this.
	 */
	final void postShowView(final View view) {
		ThreadPool.getUIHandler().post(new Runnable() {
			@Override
			public void run() {
				view.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public int getCount() {
		// Returns 0 while there is no delegate, no current event or no URI list.
		if (fragment.mDelegate != null) {
			BrowserEvent event = fragment.mDelegate.getCurrentEvent();
			if (event != null && event.uris != null) {
				return event.uris.size();
			}
		}
		return 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		// instantiateItem returns the inflated page view itself as the key object.
		return view == o;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		return PagerAdapter.POSITION_NONE;
	}
}
