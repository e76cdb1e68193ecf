/* Stand-in for the ConvenientBanner library's holder creator
 * (com.bigkoo.convenientbanner.holder.CBViewHolderCreator), which no registry serves: each
 * createHolder() call gives a new page holder (a com.bigkoo.convenientbanner.holder.Holder). */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator {
	Object createHolder();
}
