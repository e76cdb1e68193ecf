/* Stand-in for the ConvenientBanner library's local-image page holder
 * (com.bigkoo.convenientbanner.view.LocalImageHolderView), which no registry serves: shows a
 * drawable resource id. */
package com.bigkoo.convenientbanner.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;

public class LocalImageHolderView implements Holder {
	private ImageView imageView;

	@Override
	public View createView(Context context) {
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return imageView;
	}

	@Override
	public void showData(Context context, int position, Object data) {
		imageView.setImageResource((Integer) data);
	}
}
