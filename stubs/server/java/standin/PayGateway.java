/*
 * Stand-in for the card-payment and recharge gateways (HF and Yeepay), which can't be had here.
 * The stand-in the server starts with answers every payment as unpaid; a test may put a paying
 * gateway in BackendServer.gateway from test code.
 */
package standin;

import java.math.BigDecimal;

public interface PayGateway {
	/** Null when the card payment of amount yuan went through, else the gateway's error text. */
	String pay(User user, String orderId, BigDecimal amount);

	PayGateway UNPAID = (user, orderId, amount) -> "支付未完成：支付网关未扣款";
}
