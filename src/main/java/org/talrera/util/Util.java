package org.talrera.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Util {

	/**
	 * Gives a date as SQL text, yyyy-MM-dd HH:mm:ss, which sorts as text in date order.
	 */
	public static String toSQL(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}
