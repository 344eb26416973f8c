package pay;

/**
 * Stand-in for a payment service (billing is not rebuilt here): every payment answers unpaid,
 * unless a test itself sets paid.
 */
public class PayService {
	public static boolean paid = false;

	/** Pays fee for billNO through channel; true only when paid. */
	public static boolean pay(String channel, String billNO, String fee) {
		return paid;
	}
}
