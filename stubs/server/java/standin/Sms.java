/*
 * Stand-in for the SMS gateway: instead of texting, a code is printed to stdout and kept, so that
 * a person running the stand-in reads it there and a test reads it with lastCode(phone).
 */
package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class Sms {
	private final Map<String, String> codes = new HashMap<>();
	private final Random random = new Random();

	/** Sends a fresh six-digit code to the phone. */
	public synchronized String send(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		System.out.println("[sms] code for " + phone + ": " + code);
		return code;
	}

	public synchronized String lastCode(String phone) {
		return codes.get(phone);
	}

	/** True when the code is the last one sent to the phone; a used code is gone. */
	public synchronized boolean check(String phone, String code) {
		if (code == null || !code.equals(codes.get(phone))) {
			return false;
		}
		codes.remove(phone);
		return true;
	}
}
