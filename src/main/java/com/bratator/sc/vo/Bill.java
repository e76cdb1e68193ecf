package com.bratator.sc.vo;

/**
 * One transaction of the user's account: its type, the money in fen (negative when paid out) and
 * its time in milliseconds.
 */
public class Bill {
	private String type;
	/**
	 * In fen: -500 is 5 yuan paid out.
	 */
	private int money;
	private long time;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
