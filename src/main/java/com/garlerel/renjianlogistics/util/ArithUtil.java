package com.garlerel.renjianlogistics.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 货币和浮点型数据运算工具类
 *
 */
public class ArithUtil {
	/**
	 * 提供精确的加法运算。
	 * 
	 * @param v1
	 *            被加数
	 * @param v2
	 *            加数
	 * @return 两个参数的和
	 */

	public static double add(double v1, double v2) {
		// new BigDecimal(String) uses the shortest decimal form of each double, so 0.1 stays
		// 0.1. Only the final result is rounded back to double.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.add(b2).doubleValue();
	}

	/**
	 * 提供精确的减法运算。
	 * 
	 * @param v1
	 *            被减数
	 * @param v2
	 *            减数
	 * @return 两个参数的差
	 */
	public static double sub(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.subtract(b2).doubleValue();
	}

	/**
	 * 提供精确的乘法运算。
	 * 
	 * @param v1
	 *            被乘数
	 * @param v2
	 *            乘数
	 * @return 两个参数的积
	 */
	public static double mul(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.multiply(b2).doubleValue();
	}

	/**
	 * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指
	 * 定精度，以后的数字四舍五入。
	 * 
	 * @param v1
	 *            被除数
	 * @param v2
	 *            除数
	 * @param scale
	 *            表示需要精确到小数点以后几位。
	 * @return 两个参数的商
	 * @throws IllegalAccessException
	 *             scale小于0时抛出
	 */
	public static double div(double v1, double v2, int scale)
			throws IllegalAccessException {
		// A negative scale is rejected with the checked IllegalAccessException, which callers must
		// catch.
		if (scale < 0) {
			throw new IllegalAccessException("精确度不能小于0");
		}
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		// Rounds half up at scale digits, so div(2, 3, 2) gives 0.67. A zero divisor throws
		// ArithmeticException.
		return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static String formatPrice(double price) {
		DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
		df.applyPattern("####.00");
		// The pattern "####.00" drops a leading zero, so 0.5 formats as "¥.50". Zero itself is
		// special-cased to "¥0.00".
		return price == 0 ? "¥0.00" : "¥" + df.format(price);
	}

	public static String formatPrice2(double price) {
		DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
		df.applyPattern("####.00");
		// Same rule as formatPrice without the currency sign: 0.5 gives ".50" and 0 gives "0.00".
		return price == 0 ? "0.00" : df.format(price);
	}
}
