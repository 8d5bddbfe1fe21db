/*
 * Static string checks and conversions: phone number and ID number format tests, an
 * index-to-letter mapping, and Chinese-to-pinyin conversion.
 */
package com.rennevan.visit.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 字符串工具
 */
public class TextUtil {

	/** 11位大陆手机号, 以1开头 */
	public static boolean checkPhoneNum(String phone) {
		// matches() requires the whole string to fit the pattern, so extra spaces or a country
		// prefix make the check fail.
		return phone != null && phone.matches("1\\d{10}");
	}

	/** 18位身份证号(末位可为X), 或15位旧身份证号 */
	public static boolean checkIdentity(String id) {
		// Both alternatives must match the whole string, so 16-digit or 17-digit inputs are
		// rejected.
		return id != null && id.matches("\\d{15}|\\d{17}[\\dXx]");
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** 0..25 对应 "A".."Z", 其余为 "#" */
	public static String charater(int i) {
		return i >= 0 && i < 26 ? String.valueOf((char) ('A' + i)) : "#";
	}

	/** 汉字转为不带声调的小写拼音, 其他字符原样保留 */
	public static String getPingYin(String src) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v; for example, 绿 becomes lv.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder sb = new StringBuilder();
		for (char c : src.toCharArray()) {
			String[] py = null;
			try {
				// Characters with several readings return several strings here, and only the first
				// reading is kept.
				py = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
			}
			// A non-Chinese character and a swallowed format error both leave py null, so the
			// character is copied unchanged.
			if (py != null && py.length > 0) {
				sb.append(py[0]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
