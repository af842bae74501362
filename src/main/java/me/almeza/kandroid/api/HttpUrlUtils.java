/*
 * Holds the string constants the app uses to address its server and fill request parameters. Most
 * are request paths of the form "/<name>.do?<action>", grouped by feature under the Chinese
 * comments. A few plain parameter values sit at the top. Nothing here builds a URL: callers read a
 * constant and pass it on, as the store extraction journal screen does by posting
 * GET_STORE_EXTRACT_GOLD_JOURNAL under the "method" key. Every member is a public static final
 * String, so the class holds no state.
 */
package me.almeza.kandroid.api;

/**
 * Paths split at "?" into a ".do" segment shared by related constants and an action name after it.
 * The segments start with app, web, wx or yeepayApp, so they are not all served under one prefix.
 * Some names share identical values: SEND_VERIFY_CODE and SEND_SMS_CODE, GET_BANKBOOK_RECHARGE and
 * GET_BANKBOOK_WITHDRAWS, GOLD_AGENT_DETAIL and BIG_OWNER_INFO, and CURRENT_ORDERS and
 * GET_CURRENT_JOURNAL. Changing one of a pair leaves requests made through the other unchanged.
 * LIST_COUPON holds a dotted method name rather than a path and equals Api.LIST_COUPON. These are
 * compile-time constants, so Java copies their values into the classes that use them, and a
 * changed value only reaches those classes once they are compiled again.
 */
public class HttpUrlUtils {
	//参数
	public static final String DataType = "4";
	/**
	 * DataType, RECOMMENDED and APP_KEY are parameter values, not paths, and nothing in this class
	 * reads them. RECOMMENDED is kept as a String, so its six digits, leading zeros included, are
	 * sent exactly as written; an int would reduce it to 0.
	 */
	public static final String RECOMMENDED = "000000";
	/**
	 * Sent as-is wherever a caller places it in a request; a change here alters every request that
	 * includes it.
	 */
	public static final String APP_KEY = "ANDROID_KCOUPON";

	//app类
	//检测版本更新
	public static final String GET_VERSION_UPDATE = "/appHelpController.do?versionUpdate";
	// 首页
	public static final String QUERY_APP_INDEX = "/appMainController.do?index";
	// 我的
	public static final String QUERY_APP_GOLD = "/appMainController.do?personalAssets";
	// 更多
	public static final String QUERY_APP_MORE = "/appMainController.do?more";
	// 门店列表
	public static final String GET_STORE_LIST = "/appGoldstoreController.do?getStoreList";
	// 获取黄金价格
	public static final String GET_GOLD_PRICE = "/appHelpController.do?price";
	// 金币兑换金额(现金)
	public static final String GOLD_EXCHANGE_MONEY = "/appGoldCoinController.do?goldExchangeMoney";
	// 金币兑换金额(券)
	public static final String GOLD_EXCHANGE_RULE = "/appGoldCoinController.do?goldExchangeRude";
	// 产品列表
	public static final String QUERY_PRODUCTS = "/appMainController.do?products";
	// 安全账户账单
	public static final String GET_GOLD_SAFEBILL = "/appMainController.do?safebill";
	// 安全账户协议
	public static final String GET_GOLD_AGREEMENT = "/appMainController.do?agreement";
	// 历史价格走势
	public static final String GET_GOLDPRICE_TREND = "/appMainController.do?priceChart";
	// 常见问题
	public static final String GET_GOLD_ANSWER = "/appMainController.do?askAnswer";
	// 获取图片列表
	public static final String GET_IMAGE = "/appHelpController.do?getImgs";
	// 查询b币金额详情和利润数据
	public static final String GET_BANKBOOKBALANCE = "/appBankbookController.do?getZZBankbookBalanceAndProfit";
	// 查询b币流水
	public static final String GET_BANKBOOKJOURNAL = "/appBankbookController.do?getBankbookDateilList";
	// 查询b币收益流水
	public static final String GET_PRO_FIT_JOURNAL = "/appBankbookController.do?getZZBankbookProfitDateil";
	// 查询b币分页收益流水
	public static final String GET_PRO_FIT_JOURNAL_WITH_TYPE = "/appBankbookController.do?getBankbookProfitDateilList";
	// b币提现
	public static final String BANKBOOK_WITHDRAW = "/appBankbookController.do?doWallertWithdrawal";
	// 查询b币充值流水
	public static final String GET_BANKBOOK_RECHARGE = "/appBankbookController.do?wallertWithdrawalDetail";
	// 查询b币提现流水
	public static final String GET_BANKBOOK_WITHDRAWS = "/appBankbookController.do?wallertWithdrawalDetail";
	// 获取可用券列表
	public static final String GET_COUPON_LIST = "/appCouponController.do?getCouponListByUserId";
	// 发送验证码
	public static final String SEND_VERIFY_CODE = "/appLoginController.do?sendVerifyCode";
	// 发送短信验证码
	public static final String SEND_SMS_CODE = "/appLoginController.do?sendVerifyCode";
	// 注册
	public static final String REGISTER = "/appLoginController.do?reg";
	//风险测评
	public static final String GET_RISK = "/appHelpController.do?riskControl";
	// 登陆
	public static final String LOGIN = "/appLoginController.do?login";
	//忘记登录密码
	public static final String FOTGET_LOGIN_PASS = "/appLoginController.do?forgetPwd";
	// 修改登录密码
	public static final String UPDATE_LOGIN_PASS = "/appLoginController.do?resetPwd";
	// 修改支付密码
	public static final String UPDATE_PAY_PASS = "/appLoginController.do?resetPayPwd";

	// 是否开通汇付天下
	public static final String GET_AUTHUSER_STATUS = "/appAuthuserController.do?getAuthuserStatus";

	// 汇付天下开通
	public static final String SET_AUTHUSER = "/appAuthuserController.do?setAuthuser";
	
	// 是否开户状态,开户信息
	public static final String GET_AUTHUSER_INFO = "/appAuthuserController.do?getAuthuserInfo";

	// 设置支付密码
	public static final String SET_PAY_PASS = "/appAuthuserController.do?doPaypwd";

	// 易宝开户
	public static final String GET_AUTHUSER = "/yeepayAppBandingReceive.do?getAuthuser";
	
	// 汇付开户
	public static final String GET_AUTHUSER_HF = "/appAuthuserController.do?toBanding";

	// 查询易宝已绑定银行卡
	public static final String GET_BANK_CARDS = "/appBankCardController.do?getBindBankCards";

	// 易宝绑卡
	public static final String TO_BANDING_PAY = "/yeepayAppBandingReceive.do?doBandingPay";

	// 获取更多平台
	public static final String GET_GOLD_INTRODUCTION = "/wxMoreCenterController.do?introduction";

	// 查询实物金种类及现价
	public static final String GET_TREAURE_DETAIL = "/webTreasureGoldController.do?toAjaxyyzbGlod";
	
	// 转入参数及风险提示
	public static final String TO_AJAX_YYZB_GLOD_PAY = "/webTreasureGoldController.do?toAjaxyyzbGlodPay";
	
	// 转入
	public static final String DO_YYZB_GOLD = "/webTreasureGoldController.do?doyyzbGlod";
	
	// 生成充值订单(不用后台支付)
	public static final String CREATE_RECHARGE_ORDER = "/webBankbookController.do?createRechargeOrder";

	// 生成订单(走后台支付)
	public static final String DO_PAY_CAI_FU_JIN = "/webTreasureGoldController.do?doPayCaiFuJin";

	// 生成汇付天下订单
	public static final String HF_PAY_ORDER = "/webHFPayController.do?hfPayOrder";

	// 重新发送汇付验证短息
	public static final String HF_SEND_MSG = "/webHFPayController.do?hfSendMsg";

	// 理财金订单
	public static final String CAI_FU_JIN_ORDER_LIST = "/webTreasureGoldController.do?caiFuJinOrderList";

	// 定期订单支付
	public static final String DO_PAY_REGULAR_ORDER = "/appRegularController.do?doPayRegular";

	// 添加|编辑收货地址
	public static final String ADD_OR_EDIT_ADDRESS = "/appAddressController.do?addOrEditAddress";

	// 获取默认收货地址
	public static final String GET_DEFAULT_ADDRESS = "/appAddressController.do?getDefaultAddress";

	// 获取地址列表
	public static final String QUERY_ADDRESS_LIST = "/appAddressController.do?addressList";

	// 删除地址
	public static final String DEL_ADDRESS = "/appAddressController.do?delAddress";

	// 定期订购页面
	public static final String TO_BUY_REGULAR = "/appRegularController.do?toBuyRegular";
	// 执行定期订购购买
	public static final String DO_BUY_REGULAR = "/appRegularController.do?doBuyRegular";
	// 活期订单支付
	public static final String DO_PAY_CURRENT_ORDER = "/appCurrentController.do?doPayCurrent";

	// 定期订单
	public static final String REGULAR_ORDERS = "/appRegularController.do?getRegularOrderList";

	// 活期金条销售页面
	public static final String TO_SELL_CURRENT = "/appCurrentController.do?toSellCurrent";
	// 执行活期金条卖出
	public static final String DO_SELL_CURRENT = "/appCurrentController.do?doSellCurrent";
	// 活期余额
	public static final String TO_CURRENT_BALANCE = "/appCurrentController.do?getCurrentBalance";

	// 体验金额
	public static final String TO_EXPER_BALANCE = "/appExperController.do?getExperBalance";

	// 易宝银行卡支付
	public static final String DO_PAY_BANKCARD_CURRENT_ORDER = "/appFiYeepayController.do?doPayByYeepay";

	// 活期订单
	public static final String CURRENT_ORDERS = "/appCurrentController.do?getCurrentBalanceDateilList";

	// 活期金额转定期
	public static final String DO_CURRENT_TO_REGULAR = "/appRegularController.do?doCurrentToRegular";

	// 查看b币提现金额
	public static final String TO_BANKBOOK_WITHDRAW = "/appBankbookController.do?toWallertWithdrawal";

	// 查询活期流水
	public static final String GET_CURRENT_JOURNAL = "/appCurrentController.do?getCurrentBalanceDateilList";

	// 提交交易密码
	public static final String CHECK_PAY_PWD = "/appValidateController.do?checkPayPwd";

	// 线下提取明细
	public static final String GET_LINE_EXTRACT_GOLD_JOURNAL = "/appExtractGoldController.do?getLineExtractGoldJournal";

	// 线下提取
	public static final String DO_EXTRACT_GOLD = "/appExtractGoldController.do?offLineExtractGold";
	// 线上提取
	public static final String DO_ONLINE_EXTRACT_GOLD = "/appExtractGoldController.do?onLineExtractGold";
	// 门店提取 节点
	public static final String GET_STORE_EXTRACT_GOLD_JOURNAL = "/appExtractGoldController.do?getStoreExtractGoldJournal";

	// 沥金提取明细
	public static final String GET_DEPOSIT_GOLD_JOURNAL = "/appDepositGoldController.do?getDepositGoldJournal";

	// 沥金提取
	public static final String DO_DEPOSIT_GOLD = "/appDepositGoldController.do?doDepositGold";

	// 是否大户
	public static final String IS_BIG_OWNER = "/appGoldCoinController.do?isBigOwner";

	// 参数
	public static final String GJB_PARAM = "/appHelpController.do?gjbParam";

	// 金币代理资料
	public static final String GOLD_AGENT_DETAIL = "/appGoldCoinController.do?bigOwnerInfo";

	// 我的下级
	public static final String MY_CHILD = "/appGoldCoinController.do?myChild";

	// 代理获得奖励
	public static final String MY_REWARD = "/appSpreadBonusController.do?getSpreadBonus";

	// 我的下级订单
	public static final String MY_ChILD_ORDER = "/appGoldCoinController.do?myChildOrder";

	// 点击大户链接
	public static final String CLICK_BIG_OWNER_URL = "/appGoldCoinController.do?clickBigOwnerUrl";
	// 大摇奖的规则
	public static final String BIG_OWNER_INFO = "/appGoldCoinController.do?bigOwnerInfo";
	// 大摇奖的抽奖详
	public static final String BIG_OWNER_INVEST_DETAIL = "/appGoldCoinController.do?bigOwnerInvestDetail";
	// 大摇奖的回馈详情
	public static final String BIG_OWNER_BACK_DETAIL = "/appGoldCoinController.do?goldJournalDetail";
	// 代理人得收益
	public static final String AGENT_PROFIT = "/appGoldCoinController.do?bigOwnerAgentBenefit";
	// 代理人得收益详情
	public static final String AGENT_PROFIT_DETAIL = "/appGoldCoinController.do?bigOwnerAgentBenefitList";
	// 切换业务
	public static final String TO_CHANGE_BUZ = "/wxBigOwnerController.do?toChangeBuz";

	// 优惠券列表
	public static final String LIST_COUPON = "issue.listNewCoupon";

	//**** 活期和定期接口 ****

	// 查询优惠券 (可用优惠券列表)
	public static final String QUERY_COUPON_BY_PROID = "/appCouponController.do?queryCouponByProId";
	
	// 购买活期
	public static final String TO_BUY_CURRENT = "/appCurrentController.do?toBuyCurrent";
	
	/**
	 * Sits in the current and regular section with TO_BUY_CURRENT and QUERY_COUPON_BY_PROID. Like
	 * DO_PAY_CURRENT_ORDER, TO_SELL_CURRENT and DO_SELL_CURRENT it targets appCurrentController
	 * and differs from them only in the action after "?", so each names a separate request.
	 */
	public static final String DO_BUY_CURRENT_ORDER = "/appCurrentController.do?doBuyCurrent";
}
