/*
 * Static string helpers for an Android app: password checks, blank tests, comparisons that
 * tolerate null, phone validation and masking, nickname truncation by display width, and amount
 * formatting. blankToEmpty turns null and whitespace-only input into an empty string before
 * containsText and equalsText compare. formatPrice delegates to formatPriceWithSeparator with
 * groups of three, two decimals and a comma.
 */
package unnamed;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils3 {
	/**
	 * 密码是否只含合法字符（字母、数字、符号），且至少含有两种类型字符
	 *
	 * @param password 密码
	 * @return true, 合法
	 */
	public static boolean isStrongPassword(String password) {
		Pattern pattern1 = Pattern.compile("\\d");
		Matcher matcher1 = pattern1.matcher(password);
		int type = 0;
		if (matcher1.find()) {
			type += 1;
		}
		Pattern pattern2 = Pattern.compile("[a-zA-Z]");
		Matcher matcher2 = pattern2.matcher(password);
		if (matcher2.find()) {
			type += 1;
		}


		char[] charArray = password.toCharArray();
		boolean isWordLegal = false;
		int length = charArray.length;

		Pattern patternWord = Pattern.compile("[-\\da-zA-Z`=\"\\[\\],./~!@#$%^&*()_+|:]+");
		// Each character is tested alone against the allowed set. Any character outside it, such
		// as a space, sets isWordLegal to true, and a true value makes the method return false.
		for (int i = 0; i < length; i++) {
			Matcher matcher = patternWord.matcher(String.valueOf(charArray[i]));
			if (!matcher.find()) {
				isWordLegal = true;
			}
		}

		Pattern pattern3 = Pattern.compile("[-`=\"\\[\\],./~!@#$%^&*()_+|:]+");
		Matcher matcher3 = pattern3.matcher(password);
		if (matcher3.find()) {
			type += 1;
		}

		// Example: "a1" has a digit and a letter, so type is 2 and the result is true. "abc" has
		// type 1 and gives false, and "ab 1" gives false because of the space.
		if (!isWordLegal && type >= 2) {
			return true;
		}

		return false;
	}

	public static boolean containsText(String text, String textPattern) {
		text = blankToEmpty(text);
		textPattern = blankToEmpty(textPattern);

		// A blank pattern becomes empty, and every string contains the empty string, so a blank
		// pattern always gives true.
		return text.contains(textPattern);
	}

	public static boolean equalsText(String text1, String text2) {
		text1 = blankToEmpty(text1);
		text2 = blankToEmpty(text2);

		return text1.equals(text2);
	}

	/**
	 * 格式化金额，保留两位小数，整数部分每三位用逗号分隔
	 *
	 * @param money
	 * @return 格式化后的金额
	 */
	public static String formatPrice(String money) {
		// 如果money为空的时候，返回默认0.00
		if (TextUtils.isEmpty(money)) {
			return "0.00";
		}
		return formatPriceWithSeparator(money, 3, 2, ',');
	}

	public static String blankToEmpty(String text) {
		// isBlankString treats only space, tab, CR and LF as blank, unlike isBlank.
		if (isBlankString(text)) {
			return "";
		} else {
			return text;
		}
	}

	/**
	 * @param mobile 用户的电话，将第 4 至 7 位隐藏
	 * @return 隐藏后的电话
	 */
	public static String maskPhone(String mobile) {
		if (!TextUtils.isEmpty(mobile) && mobile.length() >= 7) {
			StringBuilder phonesb = new StringBuilder(mobile);
			// Indexes 3 to 6 become four asterisks: "13812345678" becomes "138****5678". A
			// 7-character input also works because the end index equals its length.
			phonesb.replace(3, 7, "****");
			mobile = phonesb.toString();
		}
		return mobile;
	}

	/**
	 * @param str 隐藏手机号码需要的数据
	 *            如果是手机号则处理，并进行隐藏
	 */
	public static String maskMobileNumber(String str) {
		// 若传入的是手机号码
		if (isPhoneNumber(str)) {
			// isPhoneNumber only checks the trimmed length, so an 11-character value that is not
			// eleven digits has no match and comes back unchanged.
			return str.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
		} else {
			return "";
		}
	}

	public static boolean isBlank(final CharSequence cs) {
		int strLen;
		if (cs == null || (strLen = cs.length()) == 0) {
			return true;
		}
		for (int i = 0; i < strLen; i++) {
			// Character.isWhitespace covers more characters than the four that isBlankString
			// checks.
			if (!Character.isWhitespace(cs.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public static boolean isBlankString(String string) {
		if (string == null || "".equals(string)) {
			return true;
		}
		for (int i = 0, strLen = string.length(); i < strLen; ++i) {
			char c = string.charAt(i);
			if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
				return false;
			}
		}
		return true;
	}

	public static boolean containsDigit(String str) {
		char[] strChar = str.toCharArray();
		for (char aStrChar : strChar) {
			// Each character is checked as a one-character string, so the empty match of
			// isDigitsOnly never applies here.
			if (isDigitsOnly(String.valueOf(aStrChar))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断电话号码是否合法
	 *
	 * @param mobile 电话号码
	 * @return true 合法
	 */
	public static boolean isChinaMobile(String mobile) {
		// The prefix alternatives fix the first three characters and \d{8} the remaining eight, so
		// only 11-character strings can match.
		String regExp = "^((13[0-9])|(14[5,7])|(15[0-3,5-9])|(17[0,3,5-8])|(18[0-9])|166|198|199|(147))\\d{8}$";
		Pattern p = Pattern.compile(regExp, Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(mobile);
		return m.matches();
	}

	/**
	 *
	 * @param mobiles
	 *            手机号
	 */
	public static boolean isValidMobile(final String mobiles) {
		// 15[^4,\D] accepts 15 followed by any digit except 4.
		String telRegex = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
		Pattern pattern = Pattern.compile(telRegex);
		Matcher matcher = pattern.matcher(mobiles);
		return matcher.matches();
	}

	public static boolean isNotBlank(final CharSequence cs) {
		return !isBlank(cs);
	}

	public static boolean isDigitsOnly(String str) {

		// The star also matches the empty string, so "" returns true.
		String regEx = "[0-9]*";
		Pattern pattern = Pattern.compile(regEx);
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();

	}

	/**
	 * 判断字符串是否为手机号（去掉首尾空格后为 11 位）
	 */
	public static boolean isPhoneNumber(String str) {

		if (StringUtils3.isBlankString(str)) {
			return false;
		}

		String ss = str.trim();
		if (ss.length() != 11) {
			return false;
		}

		return true;
	}

	/**
	 * 按字节截取昵称，非 ASCII 字符按两个字节计，超出长度时截断并加上 "..."
	 *
	 * @param length 截取的长度
	 * @param nName  所要截取数据
	 * @return 处理结果的数据
	 */
	public static String truncateNickname(int length, String nName) {

		// 含有 **** 的直接返回
		if (nName.contains("****")) {
			return nName;
		}

		int lengthTemp = 0;
		int oneFourByteOfGBKFontCount = 0;

		// ASCII characters count 1 and others count 2. The loop stops after passing length or
		// consuming the string. Example with length 4: "abcdef" stops at count 5 with a width of
		// 5, so the result is "abcd...". "abc" ends with a width of 3 and comes back whole.
		while (lengthTemp <= length && oneFourByteOfGBKFontCount < nName.length()) {
			if (nName.charAt(oneFourByteOfGBKFontCount++) < 128) {
				lengthTemp++;
			} else {
				lengthTemp += 2;
			}
		}

		if (lengthTemp > length) {
			// 超出长度，去掉最后一个字符
			return nName.subSequence(0, oneFourByteOfGBKFontCount - 1) + "...";
		} else {
			// 完全的截取，最后一个汉字或字母都完整
			return nName.subSequence(0, oneFourByteOfGBKFontCount).toString();
		}
	}

	/**
	 * 添加分割符
	 *
	 * @param moneyStr          原始字符串   123456.10
	 * @param partitionNumbers  分割位数   3
	 * @param floatNumbers      小数位数  2
	 * @param partitionSymbol   分割符    ','
	 * @return 最后格式为：123,456.10
	 */
	public static String formatPriceWithSeparator(final String moneyStr, final int partitionNumbers, final int floatNumbers, final char partitionSymbol) {
		//参数检验
		if (moneyStr == null || moneyStr.length() < 1 || partitionNumbers <= 0 || floatNumbers < 0 || partitionSymbol <= 0)
			return "0.00";

		StringBuffer appendSb = new StringBuffer();
		int dotPosition = moneyStr.indexOf((int) '.');
		int len = moneyStr.length();
		int subLen = len;
		boolean hasDot = false;
		if (dotPosition != -1) {
			subLen = dotPosition;
			hasDot = true;
		}
		// A non-positive value means the integer part fits in one group, so no separator is
		// inserted.
		int needSeparatorNum = subLen - partitionNumbers;
		if (needSeparatorNum <= 0) {
			if (hasDot) {
				int end = dotPosition + floatNumbers;
				int lastSubStart = len - 1;
				if (floatNumbers == 0) {
					// 只保留整数部分
					appendSb.append(moneyStr, 0, subLen);
				} else if (end < lastSubStart) {
					// Reads the digit right after the second decimal place. Example: "12.345"
					// reads 5, so "12.34" plus 0.01 gives "12.35".
					String str = moneyStr.substring(dotPosition + 3, dotPosition + 4);
					if (Integer.parseInt(str) > 4) {
						// 四舍五入
						BigDecimal bigDecimal = new BigDecimal(moneyStr.substring(0, end + 1)).add(new BigDecimal("0.01"));
						appendSb.append(bigDecimal.toString());
					} else
						appendSb.append(moneyStr, 0, end + 1);
				} else if (end >= lastSubStart) {
					// Too few decimals are padded: "12.3" becomes "12.30".
					appendSb.append(moneyStr);
					for (int j = 0; j < end - lastSubStart; j++) {
						appendSb.append('0');
					}
				}
			} else {
				//分割结果+ "."+小数
				if (floatNumbers > 0) {
					appendSb.append(moneyStr);
					appendSb.append('.');
					for (int j = 0; j < floatNumbers; j++) {
						appendSb.append('0');
					}
				} else {
					appendSb.append(moneyStr);
				}
			}
		} else {
			int sign = moneyStr.charAt(0) == '-' ? 1 : 0;
			int i = needSeparatorNum - sign;
			while (i > 0) {
				i -= partitionNumbers;
			}
			int j = 0;
			// Example: "1234567.891" gives i = 1 here, so the loop emits "1,", then "234,", and
			// then "567" is appended. For "-1234" the sign shifts the first cut to 2, giving
			// "-1,234".
			i += partitionNumbers + sign;
			while (i < subLen) {
				appendSb.append(moneyStr, j, i);
				appendSb.append(partitionSymbol);
				j = i;
				i += partitionNumbers;

			}
			appendSb.append(moneyStr, j, subLen);
			if (hasDot) {
				//加上小数点和小数
				int end = dotPosition + floatNumbers;
				int lastSubStart = len - 1;
				if (floatNumbers == 0) {
					// 不保留小数
				} else if (end <= lastSubStart) {
					// In this branch extra decimals are cut without rounding: ".891" becomes
					// ".89".
					appendSb.append(moneyStr, dotPosition, end + 1);
				} else if (end > lastSubStart) {
					appendSb.append(moneyStr, dotPosition, lastSubStart + 1);
					for (int k = 0; k < end - lastSubStart; k++) {
						appendSb.append('0');
					}
				}
			} else {
				//分割结果+ "."+小数
				if (floatNumbers > 0) {
					appendSb.append('.');
					for (int k = 0; k < floatNumbers; k++) {
						appendSb.append('0');
					}
				}
			}
		}
		return appendSb.toString();
	}

	public static String safeSubstring(String src, int start, int end) {
		try {
			// Any exception, including one from null src or out-of-range bounds, is printed and
			// turned into an empty string.
			return src.substring(start, end);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

}
