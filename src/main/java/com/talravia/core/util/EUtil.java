/*
 * Converts between hex strings, longs and BigIntegers, and rescales amounts by powers of ten
 * between integer base units and decimal strings. A private helper builds 10^n and another trims
 * trailing zeros; the scaling and display methods share both. Several public methods catch any
 * exception and return a default such as 0, "0" or "0x0".
 */
package com.talravia.core.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

public class EUtil {

	private static final BigInteger COIN_UNIT_WEI = new BigInteger("1");
	private static final BigInteger COIN_UNIT_LOVELACE = new BigInteger("1000");
	private static final BigInteger COIN_UNIT_BADBAGE = new BigInteger("1000000");// 查爾斯·巴貝奇
	private static final BigInteger COIN_UNIT_SHANON = new BigInteger("1000000000");// 克劳德·香农
	private static final BigInteger COIN_UNIT_SZABO = new BigInteger("1000000000000");// 尼克薩　斯扎波
																						// 百萬分之一
	private static final BigInteger COIN_UNIT_FINNEY = new BigInteger("1000000000000000");
	private static final BigInteger COIN_UNIT_ETHER = new BigInteger("1000000000000000000");

	/**
	 * The 10^18 factor as a string; toBigInteger multiplies by it, so "0.5" becomes
	 * 500000000000000000.
	 */
	private static final String ETHWEI = "1000000000000000000";

	/**
	 * Trims only strings with a '.' after the first character: "1.2300" becomes "1.23", "5.000"
	 * loses its zeros and then its dot to become "5", and "100" stays as is.
	 */
	private static String cutDecimalPoint(String string) {
		if (string != null && string.indexOf(".") > 0) {
			string = string.replaceAll("0+?$", "");
			string = string.replaceAll("[.]$", "");
		}
		return string;
	}

	/**
	 * Builds 10^decimal by appending that many zeros to "1", so 3 gives 1000; a zero or negative
	 * count runs no iterations and gives 1.
	 */
	private static BigInteger getContactUnit(int decimal) {
		BigInteger unit = BigInteger.ZERO;
		try {
			StringBuffer unitStringBuffer = new StringBuffer();
			unitStringBuffer.append("1");
			for (int i = 0; i < decimal; i++) {
				unitStringBuffer.append("0");
			}
			unit = new BigInteger(unitStringBuffer.toString());
		} catch (Exception e) {
		}

		return unit;
	}

	public static String long2Hex(long tranLong) {
		try {
			return "0x" + Long.toHexString(tranLong);
		} catch (Exception e) {
			return "0x0";
		}
	}

	/**
	 * Removes every "0x" in the string, not just a prefix, and returns 0 for null or unparsable
	 * input.
	 */
	public static long hex2Long(String hex) {
		if (hex != null) {
			long amount = 0;
			try {
				String str = hex.replace("0x", "");
				amount = Long.parseLong(str, 16);
			} catch (Exception e) {

			}
			return amount;
		} else {
			return 0;
		}
	}

	/**
	 * Drops the first two characters whatever they are, and yields zero on any failure.
	 */
	public static BigInteger hexToBiginteger(String hex) {
		BigInteger result = BigInteger.ZERO;
		try {
			result = new BigInteger(hex.substring(2), 16);
		} catch (Exception e) {
		}
		return result;
	}

	public static String bigInteger2Hex(BigInteger decimal) {
		try {
			return "0x" + decimal.toString(16);
		} catch (Exception e) {
			return "0x0";
		}
	}

	/**
	 * Parses the hex value and multiplies it by 10^decimal, so "0x2" with 3 gives 2000.
	 */
	public static BigInteger hex2BigInteger(String hex, int decimal) {
		return new BigDecimal(hex2BigInteger(hex)).multiply(new BigDecimal(getContactUnit(decimal))).toBigInteger();
	}

	public static BigInteger hex2BigInteger(String hex) {
		return new BigInteger(hex.substring(2), 16);
	}

	public static BigInteger toBigInteger(String decimal) {
		try {
			return new BigDecimal(decimal).multiply(new BigDecimal(ETHWEI)).toBigInteger();
		} catch (Exception e) {
		}
		return BigInteger.ZERO;

	}

	/**
	 * Divides base units by 10^18 to 8 places, rounding toward zero, then trims:
	 * 1500000000000000000 gives "1.50000000" and then "1.5". Zero returns "0" early, and a null
	 * fee is caught as "0".
	 */
	public static String toEthFee(BigInteger fee) {
		try {
			BigDecimal bigDecimal = new BigDecimal(fee.toString());
			String feeStr = bigDecimal.toString();
			if (feeStr.equals("0")) {
				return "0";
			}
			String contactUnit = COIN_UNIT_ETHER.toString();
			feeStr = cutDecimalPoint(bigDecimal.divide(new BigDecimal(contactUnit), 8, RoundingMode.DOWN).toString());
			return feeStr;
		} catch (Exception e) {
			return "0";
		}
	}

	public static String hex2ShowDecimal(String hex, int decimalCount) {
		try {
			BigDecimal hexAmount = new BigDecimal(hex2BigInteger(hex).toString());
			BigDecimal decimal = new BigDecimal(getContactUnit(decimalCount));
			String decimalStr = "";
			// Shows at most four fractional digits: 0x3039 (12345) with 2 decimals gives "123.45",
			// but with 6 decimals 0.012345 is cut down to "0.0123".
			if (decimalCount > 4) {
				decimalStr = hexAmount.divide(decimal, 4, RoundingMode.DOWN).toString();
			} else {
				decimalStr = hexAmount.divide(decimal, decimalCount, RoundingMode.DOWN).toString();
			}
			decimalStr = cutDecimalPoint(decimalStr);
			return decimalStr;
		} catch (Exception e) {
			return "0";
		}

	}

	/**
	 * "1.5" with 6 decimals gives 1500000; toBigInteger truncates digits beyond the scale.
	 */
	public static BigInteger decimal2Biginteger(String decimal, int deciaml) {
		try {
			BigDecimal amount = new BigDecimal(decimal).multiply(new BigDecimal(getContactUnit(deciaml)));
			return amount.toBigInteger();
		} catch (Exception e) {
		}
		return BigInteger.ZERO;
	}

	// Stub: always returns an empty string
	public static String biginteger2Decimal(BigInteger amount, int decimal) {
		return "";
	}

	// Stub: always returns 0
	public static long biginteger2Long(long amount, int decimal) {
		return 0L;
	}

	// Stub: always returns null
	public static String decimal2Hex(String decimal, int decimalCount) {
		return null;
	}

	// Stub: always returns 0
	public static long decimal2Long(String decimal, int decimalCount) {
		return 0L;
	}

	// Stub: always returns null
	public static BigInteger long2BigInteger(long amount, int decimal) {
		return null;
	}

	// Stub: always returns "0"
	public static String long2decimal(long amount, int decimal) {
		return "0";
	}

}
