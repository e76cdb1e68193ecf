package com.bratator.sc.vo;

/**
 * One friend in the contact list, shown by the same holder as the other student lists; the list
 * is ordered by ascending sort key.
 */
public class ContactItem extends FanItem {
	/**
	 * Decides the position in the list; the shared holder shows only FanItem fields.
	 */
	private long sortKey;

	public long getSortKey() {
		return sortKey;
	}

	public void setSortKey(long sortKey) {
		this.sortKey = sortKey;
	}
}
