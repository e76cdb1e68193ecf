/* Stand-in for the payment service that pays the app's top-up orders (the 支付宝充值 screen),
 * which no registry serves. It takes an order and answers whether it was paid. It answers unpaid,
 * unless a test's own call has set it to pay. */
package billing;

public class PayService {

	private static boolean payAllowed = false;

	/** For tests only: whether the orders paid from now on are paid. */
	public static void setPaidForTest(boolean paid) {
		payAllowed = paid;
	}

	/**
	 * Pays the order of the given id for the amount in hundredths of a yuan; true when it was
	 * paid. An order without an id or with no amount is never paid.
	 */
	public static boolean pay(String orderId, int amount) {
		if (orderId == null || orderId.length() == 0 || amount <= 0) {
			return false;
		}
		return payAllowed;
	}
}
