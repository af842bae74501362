/* Stand-in backend (see BackendServer): one user's account and holdings, kept in memory. */
package standin;

import org.json.JSONArray;

import java.math.BigDecimal;

public class User {
	/** The user's id is the mobile number. */
	public final String userId;
	public String password;
	/** The pay password; null until set. */
	public String payPwd;
	/** Real name and id card as submitted; null until verified. */
	public String realName;
	public String idCard;
	/** The ids of whoever referred this user (may be null). */
	public String referrer;
	/** When the account was made (ms). */
	public final long createDate = System.currentTimeMillis();
	/** "1" plain user, "3" agent. */
	public String activityType = "1";
	/** Wallet (bankbook) balance in yuan. */
	public BigDecimal bankbook = BigDecimal.ZERO;
	/** Demand (活期) and fixed-term (定期) gold in grams. */
	public BigDecimal currentGrams = BigDecimal.ZERO;
	public BigDecimal regularGrams = BigDecimal.ZERO;
	/** Gold coins. */
	public BigDecimal coins = BigDecimal.ZERO;
	public BigDecimal yesterdayProfit = BigDecimal.ZERO;
	public BigDecimal totalProfit = BigDecimal.ZERO;
	/** Bound bank cards: objects {bankName, bankCardId, ...}. */
	public final JSONArray cards = new JSONArray();
	/** Delivery addresses: objects {id, deliveryName, deliveryPhone, province, city, district, address, isDefault}. */
	public final JSONArray addresses = new JSONArray();
	/** Journals, newest first: objects as the app's journal screens read them. */
	public final JSONArray bankbookJournal = new JSONArray();
	public final JSONArray currentJournal = new JSONArray();
	public final JSONArray profitJournal = new JSONArray();
	public final JSONArray coinJournal = new JSONArray();
	/** Paid fixed-term (定期) orders, newest first, as the order area keeps them (the agent's team lists read them). */
	public final JSONArray regularOrders = new JSONArray();

	public User(String userId, String password) {
		this.userId = userId;
		this.password = password;
	}
}
