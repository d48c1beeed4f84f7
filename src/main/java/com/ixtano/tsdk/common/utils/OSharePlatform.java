/*
 * String names for the two share targets, Facebook and Line.
 */
package com.ixtano.tsdk.common.utils;

public class OSharePlatform {
	/**
	 * Facebook
	 */
	public static final String FACEBOOK = "Facebook";
	/**
	 * Line
	 */
	public static final String LINE = "Line";
}
