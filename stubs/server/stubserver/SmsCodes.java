// Part of the backend stand-in: the SMS verification codes (the gateway is not rebuilt; codes go to stdout).
package stubserver;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * One pending code per phone. A code lasts ten minutes and is used up by the first right answer.
 * Types are those the app asks for: 1 register, 2 find password, 3 check a phone, 4 bind a phone.
 */
public class SmsCodes {

	public static final int REGISTER = 1;
	public static final int FIND_PWD = 2;
	public static final int CHECK_PHONE = 3;
	public static final int BIND_PHONE = 4;

	private static final long TTL = 10 * 60 * 1000L;

	private static class Pending {
		String code;
		int type;
		long expires;
	}

	private final Map<String, Pending> byPhone = new HashMap<String, Pending>();
	private final SecureRandom random = new SecureRandom();

	public static boolean isKnownType(Integer type) {
		return type != null && type >= REGISTER && type <= BIND_PHONE;
	}

	/** Makes a new code for the phone (replacing any pending one) and "sends" it. */
	public void issue(String phone, int type) {
		Pending p = new Pending();
		p.code = String.format("%06d", random.nextInt(1000000));
		p.type = type;
		p.expires = System.currentTimeMillis() + TTL;
		byPhone.put(phone, p);
		System.out.println("[sms] " + phone + " code " + p.code);
	}

	/**
	 * Checks the code for the phone and uses it up when it is right. type null accepts a code of
	 * any type. Returns null on success, else the reason to show.
	 */
	public String take(String phone, String code, Integer type) {
		Pending p = phone == null ? null : byPhone.get(phone);
		if (p == null || code == null || !p.code.equals(code.trim()) || (type != null && p.type != type)) {
			return "验证码错误";
		}
		byPhone.remove(phone);
		if (System.currentTimeMillis() > p.expires) {
			return "验证码已过期，请重新获取";
		}
		return null;
	}
}
