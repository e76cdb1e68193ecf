/* Stand-in for the ConvenientBanner library's network-image page holder
 * (com.bigkoo.convenientbanner.view.NetworkImageHolderView), which no registry serves: shows an
 * image URL through the app's Universal Image Loader. */
package com.bigkoo.convenientbanner.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bratator.sc.FengdadascApplication;

public class NetworkImageHolderView implements Holder {
	private ImageView imageView;

	@Override
	public View createView(Context context) {
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return imageView;
	}

	@Override
	public void showData(Context context, int position, Object data) {
		FengdadascApplication.getImageLoader().displayImage((String) data, imageView);
	}
}
