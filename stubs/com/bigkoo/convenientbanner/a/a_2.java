/* Stand-in for the ConvenientBanner library's holder creator (com.bigkoo.convenientbanner.a.a_2),
 * which no registry serves: each cN() call gives a new page holder
 * (a com.bigkoo.convenientbanner.holder.Holder). */
package com.bigkoo.convenientbanner.a;

public interface a_2 {
	Object cN();
}
