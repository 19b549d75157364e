/*
 * Holds the app's fixed values as public static final fields. These are server endpoint URLs built
 * from one base address, download and web page addresses, configuration keys and codes, CMS column
 * codes, user-facing messages, activity request codes and paging sizes. All URL fields are
 * concatenated once, when the class is initialised, so each of them follows BASE_URL. The
 * remaining fields are literal values that callers compare against or show to users.
 */
package com.sylerex.henancxt.utils;

/**
 * 常量类：接口地址、配置关键字、栏目编码、提示语、请求码
 */

public class Constant {

    /**
     * 服务器地址，可由系统属性 henancxt.server 指定（默认本机的服务端口）
     */
    public static final String BASE_URL = System.getProperty("henancxt.server", "http://localhost:8090/");

    //---------------------------------------------- 接口地址 ----------------------------------------------
    public static final String ACTION_DETAILS = BASE_URL + "api/action/details"; // GET
    /**
     * Each endpoint is BASE_URL plus a relative path under api/. The field name follows that path,
     * upper-cased with slashes turned into underscores. The trailing comment gives the request
     * method for the route, and multipart marks a form body that carries file parts.
     */
    public static final String ACTION_LISTS = BASE_URL + "api/action/lists"; // GET
    /**
     * The address routes read the list and the cities with GET. Creating, editing, deleting and
     * setting the default all change data with POST.
     */
    public static final String ADDRESS_ADDRESSDEFAULT = BASE_URL + "api/address/addressdefault"; // POST
    public static final String ADDRESS_ADDRESSDELETE = BASE_URL + "api/address/addressdelete"; // POST
    public static final String ADDRESS_ADDRESSLIST = BASE_URL + "api/address/addresslist"; // GET
    /**
     * ADDRESS_CITYS and USER_REGIONCITY are two separate city lookups on different paths.
     */
    public static final String ADDRESS_CITYS = BASE_URL + "api/address/citys"; // GET
    public static final String ADDRESS_EDITADDRESS = BASE_URL + "api/address/editaddress"; // POST
    public static final String ADDRESS_NEWADDRESS = BASE_URL + "api/address/newaddress"; // POST
    /**
     * The path must match the server route character for character. Renaming the field leaves
     * requests unchanged, but editing the path changes the route that is requested.
     */
    public static final String BASE_CONFIGRATION = BASE_URL + "api/base/configration"; // GET
    public static final String CARLIMIT_INFO = BASE_URL + "api/carlimit/info"; // POST
    public static final String CMS_CONTENTSDETAILS = BASE_URL + "api/cms/contentsdetails"; // GET
    /**
     * The CMS list route and the CMS details route both use GET.
     */
    public static final String CMS_CONTENTSLISTS = BASE_URL + "api/cms/contentslists"; // GET
    /**
     * The COMM_ reads use GET, a reply is sent by POST, and a new post is sent as multipart.
     */
    public static final String COMM_DETAILS = BASE_URL + "api/comm/details"; // GET
    public static final String COMM_LISTS = BASE_URL + "api/comm/lists"; // GET
    /**
     * This is one of three multipart endpoints, with MY_REALIMAGE and USER_INFOMODIFY. Their
     * bodies are sent as multipart forms rather than as plain parameters.
     */
    public static final String COMM_POSTED = BASE_URL + "api/comm/posted"; // multipart
    public static final String COMM_POSTREPLAY = BASE_URL + "api/comm/postreplay"; // POST
    public static final String COMM_REPLAYLIST = BASE_URL + "api/comm/replaylist"; // GET
    public static final String MYREAL_CARBRAND = BASE_URL + "api/myreal/carbrand"; // GET
    /**
     * All MY_AGENT_ routes sit under api/my/agent/. Only APPLAY and APPLAYDOWN use POST; the other
     * six are GET reads.
     */
    public static final String MY_AGENT_APPLAY = BASE_URL + "api/my/agent/applay"; // POST
    public static final String MY_AGENT_APPLAYDOWN = BASE_URL + "api/my/agent/applaydown"; // POST
    public static final String MY_AGENT_CENTER = BASE_URL + "api/my/agent/center"; // GET
    public static final String MY_AGENT_CHECKCONDITION = BASE_URL + "api/my/agent/checkcondition"; // GET
    public static final String MY_AGENT_MEMBER = BASE_URL + "api/my/agent/member"; // GET
    public static final String MY_AGENT_PEOPLE = BASE_URL + "api/my/agent/people"; // GET
    public static final String MY_AGENT_RECORD = BASE_URL + "api/my/agent/record"; // GET
    public static final String MY_AGENT_TOTAL = BASE_URL + "api/my/agent/total"; // GET
    /**
     * All three AXB routes use POST, the record lookup included.
     */
    public static final String MY_AXB = BASE_URL + "api/my/axb"; // POST
    public static final String MY_AXBCHANGE = BASE_URL + "api/my/axbchange"; // POST
    public static final String MY_AXBRECORD = BASE_URL + "api/my/axbrecord"; // POST
    /**
     * All four bank-card routes use POST, so the list is also fetched by POST.
     */
    public static final String MY_BANKS_ADD = BASE_URL + "api/my/banks/add"; // POST
    public static final String MY_BANKS_DELETE = BASE_URL + "api/my/banks/delete"; // POST
    public static final String MY_BANKS_LIST = BASE_URL + "api/my/banks/list"; // POST
    public static final String MY_BANKS_UPDATE = BASE_URL + "api/my/banks/update"; // POST
    public static final String MY_BUSIN = BASE_URL + "api/my/busin"; // GET
    /**
     * MY_CANCELPAYRECORD changes a record with POST, while MY_PAYRECORD reads records with GET.
     */
    public static final String MY_CANCELPAYRECORD = BASE_URL + "api/my/cancelpayrecord"; // POST
    public static final String MY_COLLETLIST = BASE_URL + "api/my/colletlist"; // GET
    public static final String MY_DEVICE_LIST = BASE_URL + "api/my/device/list"; // GET
    public static final String MY_DEVICE_UNBIND = BASE_URL + "api/my/device/unbind"; // POST
    public static final String MY_EVALLIST = BASE_URL + "api/my/evallist"; // GET
    public static final String MY_EXCHANGECOIN = BASE_URL + "api/my/exchangecoin"; // POST
    public static final String MY_INTEGRALSUBS = BASE_URL + "api/my/integralsubs"; // GET
    public static final String MY_INVITERECORD = BASE_URL + "api/my/inviterecord"; // GET
    public static final String MY_MYCARINFO = BASE_URL + "api/my/mycarinfo"; // GET
    public static final String MY_MYREAL = BASE_URL + "api/my/myreal"; // POST
    public static final String MY_MYREALINFO = BASE_URL + "api/my/myrealinfo"; // GET
    public static final String MY_ORDERNUMB = BASE_URL + "api/my/ordernumb"; // GET
    public static final String MY_PAYRECORD = BASE_URL + "api/my/payrecord"; // GET
    public static final String MY_REALIMAGE = BASE_URL + "api/my/realimage"; // multipart
    public static final String MY_REAL_DELETE = BASE_URL + "api/my/real/delete"; // POST
    /**
     * DRIVE1, DRIVE2 and DRIVE3 are three separate POST routes that differ only in their final
     * digit.
     */
    public static final String MY_REAL_DRIVE1 = BASE_URL + "api/my/real/drive1"; // POST
    public static final String MY_REAL_DRIVE2 = BASE_URL + "api/my/real/drive2"; // POST
    public static final String MY_REAL_DRIVE3 = BASE_URL + "api/my/real/drive3"; // POST
    public static final String MY_RECOMMRECORD = BASE_URL + "api/my/recommrecord"; // GET
    public static final String MY_SINGLESTATION = BASE_URL + "api/my/singlestation"; // GET
    public static final String MY_SOCRENUMB = BASE_URL + "api/my/socrenumb"; // GET
    public static final String MY_VIPINFO = BASE_URL + "api/my/vipinfo"; // GET
    /**
     * VIPLIST uses GET and VIPLIST2 uses POST, so they differ in method as well as path.
     * OIL_INFO/OIL_INFO2 and WEATHER_INFO/WEATHER_INFO2 follow the same pattern: GET for the
     * first, POST for the second.
     */
    public static final String MY_VIPLIST = BASE_URL + "api/my/viplist"; // GET
    public static final String MY_VIPLIST2 = BASE_URL + "api/my/viplist2"; // POST
    public static final String MY_VIPORDER = BASE_URL + "api/my/viporder"; // POST
    /**
     * The four MY_YUE routes all use POST, the record reads included.
     */
    public static final String MY_YUE = BASE_URL + "api/my/yue"; // POST
    public static final String MY_YUEPOSTBANK = BASE_URL + "api/my/yuepostbank"; // POST
    public static final String MY_YUEPOSTBANK_RECORD = BASE_URL + "api/my/yuepostbank/record"; // POST
    public static final String MY_YUERECORD = BASE_URL + "api/my/yuerecord"; // POST
    /**
     * NEWS_LISTS reads with GET, while NEWS_SIGNREAD and NEWS_DELETE change data with POST.
     */
    public static final String NEWS_DELETE = BASE_URL + "api/news/delete"; // POST
    public static final String NEWS_LISTS = BASE_URL + "api/news/lists"; // GET
    public static final String NEWS_SIGNREAD = BASE_URL + "api/news/signread"; // POST
    public static final String OIL_INFO = BASE_URL + "api/oil/info"; // GET
    public static final String OIL_INFO2 = BASE_URL + "api/oil/info2"; // POST
    public static final String PAY_CXTMENT = BASE_URL + "api/pay/cxtment"; // POST
    /**
     * Among the POINTS_ routes, reads of goods, sorts, pick-up data and orders use GET.
     * Cancelling, deleting, confirming receipt and placing orders use POST.
     */
    public static final String POINTS_GOODDETAILS = BASE_URL + "api/points/gooddetails"; // GET
    public static final String POINTS_GOODSLIST = BASE_URL + "api/points/goodslist"; // GET
    public static final String POINTS_ORDERCANCEL = BASE_URL + "api/points/ordercancel"; // POST
    public static final String POINTS_ORDERDELETE = BASE_URL + "api/points/orderdelete"; // POST
    public static final String POINTS_ORDERDETAILS = BASE_URL + "api/points/orderdetails"; // GET
    public static final String POINTS_ORDERGETGOOD = BASE_URL + "api/points/ordergetgood"; // POST
    public static final String POINTS_ORDERLIST = BASE_URL + "api/points/orderlist"; // GET
    public static final String POINTS_POSTORDEROK = BASE_URL + "api/points/postorderok"; // POST
    public static final String POINTS_SELFPICK = BASE_URL + "api/points/selfpick"; // GET
    public static final String POINTS_SORTLIST = BASE_URL + "api/points/sortlist"; // GET
    public static final String PUSH_MESSAGE = BASE_URL + "api/push/message"; // GET
    public static final String SHOP_ADDCOLLECT = BASE_URL + "api/shop/addcollect"; // POST
    public static final String SHOP_CANCELCOLLECT = BASE_URL + "api/shop/cancelcollect"; // POST
    public static final String SHOP_DETAILS = BASE_URL + "api/shop/details"; // GET
    public static final String SHOP_EVALLIST = BASE_URL + "api/shop/evallist"; // GET
    public static final String SHOP_ISCOLLECT = BASE_URL + "api/shop/iscollect"; // GET
    /**
     * SHOP_LISTS uses POST, although every other SHOP_ list read uses GET.
     */
    public static final String SHOP_LISTS = BASE_URL + "api/shop/lists"; // POST
    public static final String SHOP_ORDERCANCEL = BASE_URL + "api/shop/ordercancel"; // POST
    public static final String SHOP_ORDERDELETE = BASE_URL + "api/shop/orderdelete"; // POST
    public static final String SHOP_ORDERDETAILS = BASE_URL + "api/shop/orderdetails"; // GET
    public static final String SHOP_ORDEREVAL = BASE_URL + "api/shop/ordereval"; // POST
    public static final String SHOP_ORDEREVALLIST = BASE_URL + "api/shop/orderevallist"; // GET
    public static final String SHOP_ORDERLIST = BASE_URL + "api/shop/orderlist"; // GET
    public static final String SHOP_PAYBILL = BASE_URL + "api/shop/paybill"; // GET
    public static final String SHOP_RESETCODE = BASE_URL + "api/shop/resetcode"; // POST
    public static final String SHOP_SERVEREVALLIST = BASE_URL + "api/shop/serverevallist"; // GET
    public static final String SHOP_SERVERORDEROK = BASE_URL + "api/shop/serverorderok"; // POST
    public static final String SHOP_SERVICELIST = BASE_URL + "api/shop/servicelist"; // GET
    public static final String SHOP_SHARESHOPCALLBACK = BASE_URL + "api/shop/shareshopcallback"; // POST
    public static final String SHOP_SORT = BASE_URL + "api/shop/sort"; // GET
    /**
     * Every USER_ route uses POST except two: USER_REGIONCITY uses GET and USER_INFOMODIFY is
     * multipart.
     */
    public static final String USER_APPLYVIP = BASE_URL + "api/user/applyvip"; // POST
    public static final String USER_CHECKTRIALVIP = BASE_URL + "api/user/checktrialvip"; // POST
    public static final String USER_INFOMODIFY = BASE_URL + "api/user/infomodify"; // multipart
    public static final String USER_LOGIN = BASE_URL + "api/user/login"; // POST
    public static final String USER_PSWDFORGET = BASE_URL + "api/user/pswdforget"; // POST
    public static final String USER_PSWDMODIFY = BASE_URL + "api/user/pswdmodify"; // POST
    public static final String USER_PSWDPHONE = BASE_URL + "api/user/pswdphone"; // POST
    public static final String USER_REGIONCITY = BASE_URL + "api/user/regioncity"; // GET
    public static final String USER_REGISTER = BASE_URL + "api/user/register"; // POST
    public static final String USER_SENDSMS = BASE_URL + "api/user/sendsms"; // POST
    public static final String USER_SIGN = BASE_URL + "api/user/sign"; // POST
    public static final String USER_SIGNRECORD = BASE_URL + "api/user/signrecord"; // POST
    public static final String WEATHER_INFO = BASE_URL + "api/weather/info"; // GET
    public static final String WEATHER_INFO2 = BASE_URL + "api/weather/info2"; // POST

    //---------------------------------------------- 下载地址 ----------------------------------------------
    //引导页图片
    public static final String GUIDE_IMAGE1 = BASE_URL + "guide/nav01.jpg";
    /**
     * The four guide images live on the server under guide/, numbered nav01 to nav04, so they
     * follow BASE_URL like the API routes.
     */
    public static final String GUIDE_IMAGE2 = BASE_URL + "guide/nav02.jpg";
    public static final String GUIDE_IMAGE3 = BASE_URL + "guide/nav03.jpg";
    public static final String GUIDE_IMAGE4 = BASE_URL + "guide/nav04.jpg";

    //---------------------------------------------- 网页地址 ----------------------------------------------
    //网页地址前缀（后面拼接配置项的 code）
    public static final String BASEURL_WEB = BASE_URL + "web/";
    //商家详情分享地址（未配置时使用）
    public static final String SHAREURL_SHOPDETAILS = BASEURL_WEB + "shopdetails.html";
    //好友邀请分享地址
    public static final String MY_INVITE_SHAREURL = BASEURL_WEB + "invite.html";
    //好友邀请页面地址
    public static final String MY_INVITE_WEBVIEWURL = BASEURL_WEB + "inviteinfo.html";
    //天气图标地址前缀（后面拼接天气代码 + ".png"）
    public static final String WEATHER_INFOPIC = BASE_URL + "weather/icon/";

    //---------------------------------------------- 配置关键字 ----------------------------------------------
    public static final String BASE_ACCOUNTRULES = "AccountRules"; //余额规则
    /**
     * The configuration keys are plain names, not URLs, so they do not change with BASE_URL.
     * Changing a value changes what is looked up, so spellings such as AgentStatue must be kept
     * exactly as they are.
     */
    public static final String BASE_AGENTCONDITION = "AgentCondition"; //代理申请条件
    public static final String BASE_AGENTCONDITION_STATUE = "AgentStatue"; //代理状态
    public static final String BASE_BANKTYPELIST = "BankType"; //开户银行
    public static final String BASE_COINRULES = "CoinRules"; //安心币规则
    public static final String BASE_CONFIGRATION_SCORETYPE = "ScoreType"; //积分类型
    public static final String BASE_CONFIGRATION_VIPPRI = "VipPrivilege"; //VIP特权
    public static final String BASE_PAYBILL_MONEYMAX = "PayBillMoneyMax"; //买单最大金额
    public static final String BASE_PINTS_WEIGHTPRICE = "PointsWeightPrice"; //积分商品运费
    public static final String BASE_RULES = "Rules"; //业务规则
    public static final String BASE_SIGN_RULE = "SignRule"; //签到规则
    public static final String BASE_STEP = "Step"; //系统设置
    public static final String BASE_THIRDURL = "ThirdUrl"; //第三方地址
    public static final String BASE_VIPCARDTYPE = "VipCardType"; //会员卡类型
    public static final String BASE_WEBURL = "WebUrl"; //网页地址

    //---------------------------------------------- 配置编码 ----------------------------------------------
    public static final String BASE_ANDROIDICO = "AndroidIco"; //APP图标
    /**
     * Configuration codes name single entries rather than whole groups. They use the same
     * PascalCase form as the keys above.
     */
    public static final String BASE_CLOSEOPENTIME = "CloseOpenTime"; //关闭营业时间
    public static final String BASE_ISSTARTGUIDE = "IsStartGuide"; //是否显示引导页
    public static final String BASE_UNDELAYEDMERCHANT = "UndelayedMerchant"; //不延时商家
    public static final String BASE_TRAFFICVIOLATIONS = "TrafficViolations"; //违章查询
    public static final String BASE_CARQUOTATION = "CarQuotation"; //汽车报价
    //订单规则（关键字 BusinessRules），同时作为本地保存的键
    public static final String BASE_CONFIGRATION_OTHER_CODETIME = "OrderCodeTime"; //消费码有效时间
    /**
     * These values also serve as local storage keys, so renaming one leaves any value saved under
     * the old name unreachable.
     */
    public static final String BASE_CONFIGRATION_OTHER_CODEUSETIME = "OrderCodeUseTime"; //消费码使用时间
    public static final String BASE_CONFIGRATION_OTHER_PAYNOTE = "OrderPayNote"; //支付说明
    public static final String BASE_CONFIGRATION_OTHER_COSTNOTE = "OrderCostNote"; //消费说明
    //代理条件
    public static final String BASE_AGENTCONDITION_ISVIP = "AgentIsVip";
    /**
     * AgentIsVip and AgentMoney are the two codes listed under the agent-condition heading,
     * matching BASE_AGENTCONDITION.
     */
    public static final String BASE_AGENTCONDITION_MONEY = "AgentMoney";
    //余额规则
    public static final String BASE_COINTOCASHRATIO = "CoinToCashRatio"; //兑换比例
    /**
     * These five codes sit under the same heading as BASE_ACCOUNTRULES, and that group holds them.
     */
    public static final String BASE_CASHSTARTPRICE = "CashStartPrice"; //起始金额
    public static final String BASE_CASHSTEP = "CashStep"; //递增比例
    public static final String BASE_WITHDRAWCYCLE = "WithdrawCycle"; //提现周期
    public static final String BASE_POST_EXCHANGEDISABLE = "PostExchangeDisable"; //禁止提现
    //安心币规则
    public static final String BASE_SCORETOCOINRATIO = "ScoreToCoinRatio"; //兑换比例
    /**
     * These four codes sit under the BASE_COINRULES heading. Like the five codes above, they are a
     * ratio, a start amount, a step and a disable flag.
     */
    public static final String BASE_TOCASHSTARTAMOUNT = "ToCashStartAmount"; //起始数量
    public static final String BASE_TOCASHSTEP = "ToCashStep"; //递增比例
    public static final String BASE_AXB_EXCHANGEDISABLE = "AxbExchangeDisable"; //禁止兑换
    //签到规则
    public static final String BASE_SIGN_FIRST = "SignFirst"; //首次签到
    /**
     * These codes sit under the BASE_SIGN_RULE heading.
     */
    public static final String BASE_SIGN_STEP = "SignStep"; //每日递增
    public static final String BASE_SIGN_FULL = "SignFull"; //连续签到上限
    public static final String BASE_SIGN_EXCHANGEDISABLE = "SignExchangeDisable"; //禁止兑换
    //积分商品运费
    public static final String BASE_PINTS_STARTINGWEIGHT = "PointsStartingWeight"; //首重
    /**
     * These codes sit under the BASE_PINTS_WEIGHTPRICE heading and keep its BASE_PINTS_ prefix as
     * written.
     */
    public static final String BASE_PINTS_STEPPRICE = "PointsStepPrice"; //续重价格
    public static final String BASE_PINTS_STEPWEIGHT = "PointsStepWeight"; //续重

    //---------------------------------------------- CMS栏目编码 ----------------------------------------------
    public static final String CMS_HOME_LUNBOTU = "home_lunbotu"; //首页轮播图
    /**
     * CMS column codes are lower-case with underscores. They are a separate set from the
     * PascalCase configuration names above.
     */
    public static final String CMS_COMM_LUNBOTU = "comm_lunbotu"; //社区轮播图
    public static final String CMS_HOME_NEWS = "home_news"; //头条
    public static final String CMS_AGENT_NOTICE = "agent_notice"; //代理公告
    public static final String CMS_HOME_WATER = "home_water"; //专供玻璃水
    public static final String CMS_HOME_BOH = "home_boh"; //管家服务
    public static final String CMS_HOME_BOOK = "home_book"; //保养手册
    public static final String CMS_HOME_CARAGENCY = "home_caragency"; //车务代理
    public static final String CMS_POINTS_RULE = "points_rule"; //积分攻略
    /**
     * user_agree1 and user_agree2 share a prefix but name two different documents, so the final
     * digit matters.
     */
    public static final String CMS_USER_AGREE1 = "user_agree1"; //用户协议
    public static final String CMS_USER_AGREE2 = "user_agree2"; //隐私声明
    public static final String CMS_MY_SERVER = "my_server"; //客服中心
    public static final String CMS_MY_SUGGESS = "my_suggess"; //意见反馈
    public static final String CMS_MY_ABOUT = "my_about"; //关于520
    public static final String CMS_APP_USERNOTICE = "app_usernotice"; //520会员须知
    public static final String CMS_APP_VIPNOTICE = "app_vipnotice"; //520VIP须知

    //---------------------------------------------- 提示语 ----------------------------------------------
    public static final String MESSAGE_NETERROR = "网络异常，请稍后重试";
    /**
     * These are display strings that callers reference by name. No other constant in this class
     * depends on their wording.
     */
    public static final String MESSAGE_EXITAPP = "再按一次退出程序";
    public static final String MESSAGE_ISZAN = "您已经点过赞了";
    public static final String MESSAGE_UNDERDEVELOPMENT = "该功能正在开发中，敬请期待";
    public static final String MESSAGE_UNSIMCALL = "未检测到SIM卡，无法拨打电话";
    public static final String MESSAGE_SCAN = "无法识别该二维码，请重新扫描";
    public static final String MESSAGE_REDERNOSELF = "推荐人不能是自己";
    public static final String MESSAGE_USERNOTICE = "请先阅读并同意《520会员须知》";
    public static final String MESSAGE_VIPNOTICE = "请先阅读并同意《520VIP须知》";
    public static final String MESSAGE_VIPEXPER = "您已经是VIP会员，无需申请体验";
    public static final String MESSAGE_ORDERLBAOVER = "您距离商家太远，请到店后再下单";
    public static final String MESSAGE_UNSELECTSERVER = "请选择服务项目";
    //商家营业状态
    public static final String MESSAGE_SHOPARRIVE = "所选服务需到店后才能下单";
    /**
     * STATUE2 to STATUE4 and UNOPENTIME1 to UNOPENTIME3 cover the same three cases in the same
     * order: outside opening hours, resting, and closed. Their suffixes are offset by one, so
     * STATUE2 pairs with UNOPENTIME1.
     */
    public static final String MESSAGE_SHOPOPENSTATUE2 = "当前不在营业时间内，暂不能下单";
    public static final String MESSAGE_SHOPOPENSTATUE3 = "商家歇业中，暂不能下单";
    public static final String MESSAGE_SHOPOPENSTATUE4 = "商家已停业，暂不能下单";
    public static final String MESSAGE_UNOPENTIME1 = "当前不在商家营业时间内，请在营业时间内下单";
    public static final String MESSAGE_UNOPENTIME2 = "商家歇业中，请稍后再来";
    public static final String MESSAGE_UNOPENTIME3 = "商家已停业，暂不接受下单";
    //实名认证（MESSAGE_REALSUCCESS_DESC 的第54-57个字“24小时”加粗显示）
    public static final String MESSAGE_REALSUCCESS_TITLE = "资料提交成功";
    public static final String MESSAGE_REALSUCCESS_DESC = "您的实名认证资料已提交成功，工作人员将对您提交的身份证、行驶证、驾驶证及车辆信息进行人工审核，审核结果将会在24小时内通过消息通知您，请留意查收。";
    /**
     * The first title and text pair is for details that have been submitted. This second pair is
     * for a verification that has been approved.
     */
    public static final String MESSAGE_REALSUCCESS_TITLE2 = "实名认证成功";
    public static final String MESSAGE_REALSUCCESS_DESC2 = "恭喜您已通过实名认证，可以享受520会员的全部服务";
    //空页面、错误页面
    public static final String EMPTY_TITLE = "暂无数据";
    /**
     * EMPTY_ and ERROR_ hold the generic empty-page and error-page texts. The NEWS_ and ORDER_
     * NODATA fields are title and body pairs for those two specific empty lists.
     */
    public static final String EMPTY_CONTEXT = "这里什么都没有，去别处看看吧";
    public static final String ERROR_TITLE = "加载失败";
    public static final String ERROR_CONTEXT = "网络不给力，请检查网络后重试";
    public static final String ERROR_BUTTON = "重新加载";
    public static final String NEWS_NODATA_TITLE = "暂无消息";
    public static final String NEWS_NODATA_CONTEXT = "您还没有收到任何消息";
    public static final String ORDER_NODATA_TITLE = "暂无订单";
    public static final String ORDER_NODATA_CONTEXT = "您还没有相关的订单";

    //---------------------------------------------- 请求码 ----------------------------------------------
    public static final int requestCode2 = 102; //拍照、相册（不能与 Matisse 的 23 相同）
    /**
     * Each request code is 100 plus the number in its name; for example, requestCode61 is 161 and
     * requestCode82 is 182. Because the suffixes differ, all the values are distinct. Results that
     * come back to an activity are told apart by these values, so a new code must not reuse one of
     * them.
     */
    public static final int requestCode3 = 103; //注册
    public static final int requestCode4 = 104; //积分订单 地址、门店选择
    public static final int requestCode5 = 105; //积分订单详情
    public static final int requestCode11 = 111; //添加银行卡
    public static final int requestCode12 = 112; //提现 添加银行卡
    public static final int requestCode61 = 161; //社区 详情（列表1）
    public static final int requestCode62 = 162; //社区 详情（列表2）
    public static final int requestCode63 = 163; //社区 帖子详情
    public static final int requestCode71 = 171; //扫描 推荐人
    public static final int requestCode72 = 172; //扫描 业务经理
    public static final int requestCode73 = 173; //扫描 会员卡
    public static final int requestCode81 = 181; //证照图片1
    public static final int requestCode82 = 182; //证照图片2

    //---------------------------------------------- 分页 ----------------------------------------------
    public static final int pageSize = 10; //每页条数
    public static final int pageAll = 0; //0 表示不分页，取全部

    //---------------------------------------------- 其他 ----------------------------------------------
    public static final String DIRVE_APPKEY = ""; //证照识别 appkey（未配置）
    public static final int collectTye = 1; //收藏类型：1 商家

}
