/*
 * Accepts an ID only when it is 17 digits plus a digit or X, characters 7 to 14 form a real date
 * from 1900 up to today, and the weighted checksum matches the last character.
 */
package com.caldenex.android.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

//18位居民身份证号码校验: 出生日期及校验码
public final class IdCardValidator {
	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String CHECK_CODES = "10X98765432";

	//号码有效时返回true
	public final boolean validate(String idCard) {
		if ((idCard == null) || !idCard.matches("\\d{17}[0-9Xx]")) {
			return false;
		}

		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient parsing rejects dates such as 20230230 instead of rolling them over.
		format.setLenient(false);

		try {
			Date birthday = format.parse(idCard.substring(6, 14));

			if (birthday.after(new Date()) || (Integer.parseInt(idCard.substring(6, 10)) < 1900)) {
				return false;
			}
		} catch (ParseException ex) {
			return false;
		}

		int sum = 0;

		for (int i = 0; i < 17; i++) {
			sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
		}

		// The sum mod 11 indexes CHECK_CODES, so a sum of 22 requires '1'; a lowercase x is
		// accepted.
		return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODES.charAt(sum % 11);
	}
}
