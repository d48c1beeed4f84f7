/*
 * String keys for game-progress analytics events, one constant per tracked milestone.
 */
package com.ixtano.tsdk.common.utils;

/**
 * 打点事件
 */
public class ReportEventUtils {
	/**
	 * The three gold-spending keys share the cost_gold prefix, and the 50 and 100 variants append
	 * their threshold.
	 */
	public static final String COST_GOLD_EVENT = "cost_gold";
	public static final String COST50_EVENT = "cost_gold50";
	public static final String COST100_EVENT = "cost_gold100";
	public static final String DATAREAD_EVENT = "dataread";
	public static final String COMPLETE1_EVENT = "complete_q1";
	public static final String COMPLETE2_EVENT = "complete_q2";
	public static final String COMPLETE3_EVENT = "complete_q3";
	/**
	 * tutorial_complete here and complete_tutorial below are two different strings, so each
	 * constant has to be used exactly where its event is meant.
	 */
	public static final String COMPLETE_EVENT = "tutorial_complete";
	public static final String GACHA5_EVENT = "gacha_5";
	public static final String PACKAGE_1_EVENT = "package_1";
	public static final String COMPLETE_TUTORIAL_EVENT = "complete_tutorial";
	public static final String COMPLETE_RAID_EVENT = "complete_raid";
}
