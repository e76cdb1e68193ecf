/*
 * Orders ContactItem objects in ascending order of their sort key. The raw Comparator casts both
 * arguments, so any other element type throws ClassCastException.
 */
package com.bratator.sc.fragment;

import com.bratator.sc.vo.ContactItem;

import java.util.Comparator;

class ContactComparator implements Comparator {
	final ContactFragment contactFragment;

	ContactComparator(ContactFragment fragment) {
		super();
		contactFragment = fragment;		
	}

	@Override
	public int compare(Object lh, Object rh) {
		return compareItem((ContactItem) lh, (ContactItem) rh);
	}

	public int compareItem(ContactItem lhs, ContactItem rhs) {
		// Compares with relational operators instead of subtracting, so keys far apart cannot
		// overflow into a wrong sign; equal keys give 0.
		return lhs.getSortKey() < rhs.getSortKey() ? -1
				: (lhs.getSortKey() > rhs.getSortKey() ? 1 : 0);
	}
}
