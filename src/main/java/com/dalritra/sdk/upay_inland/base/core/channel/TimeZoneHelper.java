/*
 * Turns the default time zone's raw offset, which ignores daylight saving, into a "GMT±HH:MM"
 * string. getRegion builds that string inline, wraps it in log markers, parses the sign and hour
 * digits back out and maps the whole hours to one of three region labels. formatGmtOffset produces
 * the same string on its own, and both rely on appendPadded for two-digit fields.
 */
package com.dalritra.sdk.upay_inland.base.core.channel;

import com.dalritra.sdk.upay_inland.base.upaytopcore.LogHelper;

import java.util.TimeZone;

public final class TimeZoneHelper {

	protected static String getRegion() {

		StringBuilder sb = new StringBuilder("USDK**时区    ");
		// Integer division of milliseconds by 60000 truncates toward zero, so -18000000 gives -300
		// minutes.
		int rawOffset = TimeZone.getDefault().getRawOffset() / 60000;
		char firstChar = '+';
		if (rawOffset < 0) {
			firstChar = '-';
			rawOffset = -rawOffset;
		}

		StringBuilder builder = new StringBuilder(9);
		builder.append("GMT");
		builder.append(firstChar);
		appendPadded(builder, 2, rawOffset / 60);
		builder.append(':');
		appendPadded(builder, 2, rawOffset % 60);
		String currenttime = builder.toString();//正在使用的时区
		sb.append(currenttime).append("  USDK**时区");
		String sDate = sb.toString();
		String region = "";
		int intTime = 0;
		LogHelper.out("当前时间=", sDate);
		// Splitting on "GMT" leaves the sign followed by the hour digits at the start of element
		// 1, for example "-05:00  USDK**时区".
		String[] newDate = sDate.split("GMT");
		String sStr1 = (String) newDate[1].subSequence(0, 1);
		String sStr2 = (String) newDate[1].subSequence(1, 2);
		String sStr3 = (String) newDate[1].subSequence(2, 3);
		// For a negative sign the sign and both hour digits parse together, so "-05" becomes -5;
		// minutes are dropped.
		if (sStr1.equals("-")) {
			currenttime = sStr1 + sStr2 + sStr3;
			intTime = Integer.valueOf(currenttime);
			LogHelper.out("当前时区=", intTime);
		}
		if (sStr1.equals("+")) {
			// A positive hour starting with 0 uses only the second digit ("+08" gives 8), and one
			// starting with 1 uses both ("+10" gives 10); any other tens digit leaves intTime at
			// 0.
			if (sStr2.equals("0")) {
				currenttime = sStr3;
				intTime = Integer.valueOf(currenttime);
				LogHelper.out("当前时区=", intTime);
			}
			if (sStr2.equals("1")) {
				currenttime = sStr2 + sStr3;
				intTime = Integer.valueOf(currenttime);
				LogHelper.out("当前时区=", intTime);
			}
		}
		// Worked cases: GMT-05:00 gives -5 and "en"; GMT+03:30 gives 3 and "eu"; GMT+08:00 gives 8
		// and "others".
		if (intTime >= -9 && intTime <= -3) {
			region = "en";
		} else if (intTime >= -2 && intTime <= 4) {
			region = "eu";
		} else {
			region = "others";
		}

		LogHelper.out("当前时区=", region + ":" + intTime);
		return region;
	}

	private static String getCurrentTimeZone() {
		TimeZone tz = TimeZone.getDefault();
		return formatGmtOffset(false, true,
				tz.getRawOffset());
	}

	/**
	 * Output is always "GMT±HH:MM" whatever the two flags are; for example, -18000000 becomes
	 * "GMT-05:00".
	 */
	public static String formatGmtOffset(boolean includeGmt, boolean includeMinuteSeparator, int rawOffset) {
		rawOffset /= 60000;
		char firstChar = '+';
		if (rawOffset < 0) {
			firstChar = '-';
			rawOffset = -rawOffset;
		}
		StringBuilder builder = new StringBuilder(9);
		builder.append("GMT");
		builder.append(firstChar);
		appendPadded(builder, 2, rawOffset / 60);
		builder.append(':');
		appendPadded(builder, 2, rawOffset % 60);
		return builder.toString();
	}

	// Pads the value with leading zeros to two digits
	private static void appendPadded(StringBuilder builder, int width, int value) {
		String string = Integer.toString(value);
		// The bound is fixed at two whatever width says, and values of three or more digits are
		// appended without padding.
		for (int i = 0; i < 2 - string.length(); i++) {
			builder.append('0');
		}
		builder.append(string);
	}
}
