/*
 * Holds string keys for regions and countries, each value the lowercase pinyin of the Chinese name
 * in its comment, plus a default key and three numbered keys; since these are plain strings rather
 * than an enum, callers match them by string equality.
 */
package com.ixtano.util.lang;

/**
 * Holds only public static final String constants, with no state or methods.
 */
public class NationType {
	/** 默认 */
	public static final String DEFAULT = "default";
	
	/** 美洲 */
	public static final String MEIZHOU = "meizhou";
	
	/** 中国 */
	public static final String ZHONGGUO = "zhongguo";
	
	/** 日本 */
	public static final String RIBEN = "riben";
	
	/** 韩国 */
	public static final String HANGUO = "hanguo";
	
	/** 港澳台 */
	public static final String GANGAOTAI = "gangaotai";
	
	/** 欧洲 */
	public static final String OUZHOU = "ouzhou";
	
	/** 法国 */
	public static final String FAGUO = "faguo";
	
	/** 西班牙 */
	public static final String XIBANYA = "xibanya";
	
	/** 东南亚 */
	public static final String DONGNANYA = "dongnanya";
	
	/** 新加坡 */
	public static final String XINJIAPO = "xinjiapo";
	
	/** 印尼 */
	public static final String YINNI = "yinni";
	
	/** 缅甸 */
	public static final String MIANDIAN = "miandian";
	
	/** 越南 */
	public static final String YUENAN = "yuenan";
	
	/** 泰国  */
	public static final String TAIGUO = "taiguo";
	
	/** 俄罗斯 */
	public static final String ELUOSI = "eluosi";
	
	/** 巴西*/
	public static final String BAXI = "baxi";
	
	/** 德国 */
	public static final String DEGUO = "deguo";
	
	/**
	 * Unlike the keys above, this value and the next two are not place names but the lowercase
	 * form of the constant's own name.
	 */
	public static final String NATION1 = "nation1";
	
	public static final String NATION2 = "nation2";
	
	public static final String NATION3 = "nation3";
}
