/* Stand-in for the AlertView library's OnItemClickListener (com.bigkoo.alertview), which no
 * registry serves: told of a pressed button with the AlertView and the button's index. */
package com.bigkoo.alertview;

public interface OnItemClickListener {
	void onItemClick(Object o, int position);
}
