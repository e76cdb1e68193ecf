/* Stand-in for the ConvenientBanner library's OnItemClickListener
 * (com.bigkoo.convenientbanner.listener), which no registry serves: told the index of a tapped
 * page. */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
	void onItemClick(int position);
}
