/*
 * Stand-in for the gold-price feed: a settable current price (yuan per gram) and its history,
 * seeded from standin-seed.json.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

public class PriceFeed {
	/** Entries {date: "yyyy-MM-dd", price: "280.50"}, oldest first; the last is the current price. */
	public final JSONArray history;

	PriceFeed(JSONArray history) {
		this.history = history;
	}

	public synchronized BigDecimal current() throws JSONException {
		return new BigDecimal(today().getString("price"));
	}

	/** Sets the current price (today's entry). */
	public synchronized void set(String price) throws JSONException {
		today().put("price", price);
	}

	public synchronized JSONObject today() throws JSONException {
		return history.getJSONObject(history.length() - 1);
	}
}
