/*
 * Shows one image of a pager, zoomable, with a loading bar. A fragment is made by newInstance,
 * which stores the URL in its arguments; onCreate reads it back, onCreateView builds the image and
 * progress views and attaches PhotoViewAttacher with a tap listener, and onActivityCreated starts
 * the load through the app's image loader with an ImageLoadListener on this fragment.
 */
package com.bratator.sc.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bratator.sc.FengdadascApplication;
import com.bratator.sc.R;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * One zoomable image of the image pager.
 */
public class ImageDetailFragment extends Fragment {

	private String imageUrl;
	private ImageView imageView;
	ProgressBar progressBar;
	PhotoViewAttacher attacher;

	/**
	 * The URL travels in the arguments bundle, which the fragment manager keeps when it re-creates
	 * the fragment, not in a constructor.
	 */
	public static ImageDetailFragment newInstance(String imageUrl) {
		ImageDetailFragment fragment = new ImageDetailFragment();
		Bundle args = new Bundle();
		args.putString("url", imageUrl);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments imageUrl stays null and that null is what is handed to the image
		// loader.
		imageUrl = getArguments() != null ? getArguments().getString("url") : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
		imageView = (ImageView) v.findViewById(R.id.detail_image);
		// PhotoViewAttacher wraps the ImageView to add pinch zoom and taps.
		attacher = new PhotoViewAttacher(imageView);
		// 点击图片关闭浏览
		attacher.setOnViewTapListener(new ImageDetailTapListener(this));
		progressBar = (ProgressBar) v.findViewById(R.id.detail_loading);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loading starts here, after onCreateView has set imageView, so the loader always has a
		// target view.
		FengdadascApplication.getImageLoader().displayImage(imageUrl, imageView,
				new ImageLoadListener(this));
	}

}
