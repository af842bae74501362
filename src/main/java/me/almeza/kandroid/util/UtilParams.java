package me.almeza.kandroid.util;

/**
 * Public parameters of the app, filled from the "gjbParam" reply by SplashActivity and kept in
 * memory for the other screens.
 */
public class UtilParams {

	/** 客服电话 */
	public static String phone;
	/** 客服邮箱 */
	public static String email;
	/** 微信公众号 */
	public static String wechart;
	/** 首页介绍 */
	private static String indexInvTxt;
	/** 首页注册信息 */
	private static String indexRegTxt;
	/** 安卓版本号 */
	private static String version;
	/** 代理活动参数 */
	private static String agentStr;

	public static void setPhone(String phone) {
		UtilParams.phone = phone;
	}

	public static void setEmail(String email) {
		UtilParams.email = email;
	}

	public static void setWechart(String wechart) {
		UtilParams.wechart = wechart;
	}

	public static String getIndexInvTxt() {
		return indexInvTxt;
	}

	public static void setIndexInvTxt(String indexInvTxt) {
		UtilParams.indexInvTxt = indexInvTxt;
	}

	public static String getIndexRegTxt() {
		return indexRegTxt;
	}

	public static void setIndexRegTxt(String indexRegTxt) {
		UtilParams.indexRegTxt = indexRegTxt;
	}

	public static void setVersion(String version) {
		UtilParams.version = version;
	}

	public static void setAgentStr(String agentStr) {
		UtilParams.agentStr = agentStr;
	}
}
