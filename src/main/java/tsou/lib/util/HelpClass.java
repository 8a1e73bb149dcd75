package tsou.lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HelpClass {
	/** True for null or "". */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** True when s equals one of the candidates; a null s or a null array gives false. */
	public static boolean isEqual(String s, String... candidates) {
		if (s == null || candidates == null) {
			return false;
		}
		for (String c : candidates) {
			if (s.equals(c)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isNotEquals(String s, String... candidates) {
		return !isEqual(s, candidates);
	}

	/** Parses "yyyy-MM-dd HH:mm:ss"; a time that cannot be read counts as now. */
	public static Date getDateByString(String time) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
			return new Date();
		}
	}
}
