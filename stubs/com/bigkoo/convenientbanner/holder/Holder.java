/* Stand-in for the ConvenientBanner library's page holder, which no registry serves: makes a
 * page's view and shows one list item in it. Used by ConvenientBanner and the holders in view. */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder {
	View createView(Context context);

	void showData(Context context, int position, Object data);
}
