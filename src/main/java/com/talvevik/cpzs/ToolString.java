/*
 * Holds a static string check that treats whitespace-only input as blank.
 */
package com.talvevik.cpzs;

// 字符串工具
public class ToolString {

	/**
	 * 字符串既不为null也不是空白时返回true
	 */
	public static boolean isNoBlankAndNoNull(String str) {
		return str != null && str.trim().length() > 0;
	}
}
