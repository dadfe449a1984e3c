package com.zenronix.star.util;

/**
 * Checks for what the user typed into the account forms.
 */
public class InputValidUtil {

	/**
	 * A mainland mobile number: 11 digits, "1" then 3 to 9.
	 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}

	/**
	 * Letters and digits only, from minLength to maxLength long.
	 */
	public static boolean isPassword(String password, int minLength, int maxLength) {
		return password != null && password.matches("[A-Za-z0-9]{" + minLength + "," + maxLength + "}");
	}
}
