/*
 * Holds the client's server addresses as public static, non-final strings: a main base, a photo
 * base, an H5 page base, fixed external links, a push socket host and port, and a long run of
 * endpoint URLs, each made by appending a path to one of the bases. Static initialization runs top
 * to bottom, so each base is set before the endpoint fields that read it. The backend.url and
 * backend.socket system properties are read only during that initialization. At runtime
 * resetAddress swaps the main and H5 bases through setUrl and setH5Url, then rebuilds the endpoint
 * strings, because each one was concatenated once and does not follow its base by itself.
 */
package com.fenvarex.obd.global;

/**
 * 常量
 * 
 */
public class Constant
{
	public static boolean IS_DEBUG=false;
	
	public static  String mMode = "00";
	
	/**
	 * Literal address, not routed through backend(), so the backend.url property does not redirect
	 * it, and resetAddress leaves it unchanged.
	 */
	public static String TN_URL_01 = "http://203.0.113.1:8080/sim/gettn"; //格尔getTn
	
	/**
	 * Default main base. With backend.url set, backend() keeps only this string's path /CARNT/ and
	 * takes scheme, host and port from the property. The trailing slash matters because the
	 * endpoint paths below are appended with no separator.
	 */
	public static String url_release = backend("http://203.0.113.2:8088/CARNT/");
	
	/**
	 * LAN alternatives to the release base, kept as plain literals that backend() never sees;
	 * nothing in this class reads them, so they change no address unless some caller passes one to
	 * setUrl or resetAddress.
	 */
	public static String url_test_1 = "http://192.168.0.150:8088/CARNT/"; // 本地
	public static String url_test_2 = "http://192.168.0.180:8088/CARNT/"; // 本地
	
	public static String url_test_3 = "http://192.168.0.160:8080/CARNT/"; // 本地
	public static String url_test_4 = "http://192.168.0.160:8080/CARNT/"; // 本地
	/**
	 * Current main base, private so it changes only through setUrl, which resetAddress calls. It
	 * must be declared after url_release and before any field that reads it: static initializers
	 * run in textual order, and Java rejects reading a field by simple name before its
	 * declaration.
	 */
	private static String url = url_release;
	/**
	 * Base for the image upload endpoint only. It is rewritten by backend() like the main base,
	 * and resetAddress leaves it as is, so it keeps whatever host it got at class initialization.
	 */
	public static String url_photo =backend("http://203.0.113.3:8088/CARNT/");

	/**
	 * Copy of url taken at class initialization; the vehicle data endpoints below are built on it.
	 * setUrl and resetAddress never assign it, so it keeps the start-up base even after the main
	 * base is switched.
	 */
	public static String obdurl = url;

	
	
	public static String CARNET_DOWNLOAD_URL= backend("http://203.0.113.2/download/android/CarNT.apk");
	
	/**
	 * Only h5weburl is read by the page fields and setH5Url; these two literals matter only when
	 * one of them is passed in as the new H5 base.
	 */
	public static String h5weburl_release = "http://h5.carapp.example:8088/";
	public static String h5weburl_test = "http://h5-test.carapp.example:8088/";
	/**
	 * Current H5 base; it starts as the release address and is replaced by setH5Url. backend.url
	 * does not affect it. Assigning this public field directly, rather than through setH5Url,
	 * leaves the four derived page fields on the old base.
	 */
	public static String h5weburl = h5weburl_release;

	/**
	 * Derived from h5weburl once at initialization, as are the three page fields after it.
	 * setH5Url recomputes all four with the same paths, so a path change here must be repeated
	 * there.
	 */
	public static String chepinUrl=h5weburl+"CARNT/H5/chepin.jsp?ver=1"; // 车品
	
	public static String CARLIFE_GOODS_H5=h5weburl+"CARNT/H5/carshop.jsp"; // 车生活Item商品
	
	/**
	 * Fixed external link. Neither backend() nor resetAddress touches this or the other literal
	 * links that follow.
	 */
	public static String PARALLEL_CAR="http://importcars.example/?c=search"; // 平行进口车
	
	public static String DETAIL_URL=h5weburl+"CARNT/H5/servDetail.jsp"; // 套餐服务项目详情

	public static String SECK_URL=h5weburl+"CARNT/H5/seck.jsp?ver=1"; // 秒杀列表

	/**
	 * Written with the release H5 host instead of being built from h5weburl, so setH5Url does not
	 * move it, or the help link after it, to a new H5 base.
	 */
	public static String BANPENG_HELP="http://h5.carapp.example:8088/CARNT/desc/spray.jsp"; // 板喷帮助文档
	
	public static String CARNET_VIP_HELP="http://h5.carapp.example:8088/CARNT/desc/member/index.html"; // 会员中心贴吧首页帮助文档

	public static String E_DAIJIA ="http://h5.edaijia.cn/app/index.html"; // e代驾

	public static String MOST_IN_LIFE =" http://wx.cheshen.cn/media/toutiao.htm?from_qd=chewt"; // 立身之本

	public static String taobao_url="http://shop.store.example/"; // 淘宝店铺
	
	public static String shareUrl="http://www.appsite.example/Download/carNtDownload.html"; // 微信分享链接
	
	public static String logoUrl="http://203.0.113.3/pic/logo.png"; // 微信分享图标链接
	
	public static String car_logo="http://203.0.113.2/pic/carLogo/"; // 车标logo
	
	public static String calendar_url="http://203.0.113.3:8088/CARNT/fsrule.html";
	
	/**
	 * Literal host. Unlike CARNT_SOCKET_HOST_NEW, it ignores backend.socket.
	 */
	public static String CARNT_SOCKET_HOST="203.0.113.3"; // socket 测试地址
	
	public static String CARNT_SOCKET_HOST_NEW=System.getProperty("backend.socket", "203.0.113.2:9877").split(":")[0]; // 推送socket正式地址
	
	public static String URL_COFFEE_RULE="http://h5.carapp.example:8088/CARNT/desc/4scafe.jsp";//4S店咖啡规则接口
	
	public static String URL_BREAK_RULE="http://h5.carapp.example:8088/CARNT/desc/illegal.jsp";//违章代办规则接口
	
	public static String URL_INTEGRAL_RULE="http://203.0.113.3:8088/CARNT/integralRule.jsp";//积分规则接口
	
	public static String URL_CASHVOLUMERULE="http://203.0.113.3:8088/CARNT/cashVolumeRule.jsp";//抵用券规则接口
	
	/**
	 * Fixed notify address on a literal host. backend.url does not redirect it and resetAddress
	 * does not rebuild it.
	 */
	public static String NOTIFY_URL="http://203.0.113.3:8088/CARNT/Alipay/alipayNotify.action";//支付宝支付通知
	
	public static int CARNT_SOCKET_PROT=Integer.parseInt(System.getProperty("backend.socket", "203.0.113.2:9877").split(":")[1]); // 推送socket端口
	
	/**
	 * First endpoint built from url. From here on, each field is its base plus a fixed path,
	 * evaluated once, so later changes to url reach these fields only when resetAddress rebuilds
	 * them.
	 */
	public static String URL_AGREEMENT = url + "protocol.jsp";

	/**
	 * resetAddress repeats this path verbatim. Adding or renaming an endpoint here needs the
	 * matching line in that method, or the field keeps its start-up base after a reset.
	 */
	public static String URL_GETREGVERIFYCODE = url
			+ "User/getRegVerifyCode";// 获取短信验证码

	public static String URL_CHECKVERIFYCODE = url
			+ "CUser/checkVerifyCode.action";// 校验短信验证码

	public static String URL_USERREGISTER = url + "User/UserRegister";// 用户注册

	public static String URL_SIGNIN = url
			+ "User/signIn.action";

	

	public static String URL_GETCARBRAND = url + "Car/getCarBrand20.action";

	public static String URL_GETCARSET = url + "Car/getCarSet20.action";

	public static String URL_GETCARMODEL = url + "Car/getCarModel20.action";

	public static String URL_CHECKREGVERIFYCODE = url
			+ "User/checkRegVerifyCode";

	public static String URL_GETTODAYMULITINFO = url
			+ "CommonService/getTodayMulitInfo";
	
	public static String URL_GETREGIONADVS = url
			+ "CommonService/getRegionAdvs";

	public static String Url_UpdateUserPwd = url
			+ "CUser/UpdateUserPwd";

	public static String URL_LOGOUT = url + "CUser/Logout";

	public static String URL_GETVERIFYCODEBYUSERNAME = url
			+ "CUser/getVerifyCodeByUsername.action";

	public static String URL_CHECKVERIFYCODEBYUSERNAME = url
			+ "CUser/checkVerifyCodeByUsername.action";

	public static String URL_UPDATENEWPWDBYUSERNAME = url
			+ "CUser/updateNewPwdByUsername.action";

	public static String URL_GETVERIFYCODE = url + "SysCommon/getVerifyCode";

	public static String URL_GETILLEGALBYUSER = url
			+ "illegal/GetIllegalByUser";

	public static String URL_GETILLEGALCITYCODE = url
			+ "illegal/GetIllegalCityCode";

	public static String URL_GETILLEGAL = url + "IllegalNew/realtimeIllegal";

	public static String URL_PAGEILLEGALPOLICES = url
			+ "illegal/pageIllegalPolices.action";

	/**
	 * Built on obdurl, which equals url at initialization, so at start-up this is the same as url
	 * plus the path. resetAddress rebuilds it from the new main base instead of obdurl.
	 */
	public static String URL_ENERGY = obdurl
			+ "Ener/Energy";

	public static String URL_ENERGYMONTH = obdurl
			+ "Ener/EnergyMonth";

	public static String URL_GETCARCURRENTPLACE = obdurl
			+ "CCurrentPlace/getCarCurrentPlace.action";

	public static String URL_QUERYCARDASHBOARD = obdurl
			+ "CarDashBoard/queryCarDashBoard.action";

	public static String URL_CHECKCARERRORCODE = obdurl
			+ "CErrorCode/checkCarErrorCode.action";
	
	public static String URL_EVALUATION = obdurl+ "Evaluation/evaluation.action";

	public static String URL_TRAJECTORY = obdurl + "Car/Trajectory";

	public static String URL_COORDINATE = obdurl + "Car/Coordinate";

	/**
	 * Back on url. The later obdurl fields sit near the car control status entry, and
	 * URL_UPLOADIMAGEBASE64 uses url_photo.
	 */
	public static String URL_UPDATEUSECAR = url + "CUser/UpdateUseCar";

	public static String URL_GETSERVCLASS = url + "CommonService/getServClass";

	public static String URL_GETSERVCLASSTHREE = url + "CommonService/getServClass3";

	public static String URL_GETSERVLIST = url + "ServDetail/getServList";

	public static String URL_GETREGION = url + "CommonService/getRegion";

	public static String URL_GETSERVSHOPBYCOMPID = url
			+ "ServShop/getServShopByCompId";

	public static String URL_GETSERVLISTBYSHOP = url
			+ "ServDetail/getServListByShop";

	public static String URL_GETCOMMENTBYSHOP = url + "ServComment/getCommentByShop";
	
	public static String URL_GETSERVDETAIL = url + "ServDetail/getServDetail";
	
	public static String URL_NEWGETSERVDETAIL = url + "ServDetail/getServDetailH5";

	public static String URL_GETHOMEDISCOUNTLIST = url + "ShopDiscount/getHomeDiscountList";

	public static String URL_GETDISCOUNTDETAIL = url + "ShopDiscount/getDiscountDetail";

	public static String URL_GETCASHVOLLIST = url + "CashVolume/getCashVolList";

	public static String URL_CREATEPREDATEORDER = url + "ServOrder/createPreDateOrder";

	public static String URL_REVOKECASHVOL = url + "ServDetail/revokeCashVol";

	public static String URL_GETRESCUEORDERRECORD = url + "Rescue/getRescueOrderRecord";

	public static String URL_GETSERVSHOPLIST = url + "ServShop/getServShopList";

	public static String URL_CREATERESCUEORDER = url + "Rescue/createRescueOrder";

	public static String URL_GETSHOPSERVCLASSLIST = url + "ServShop/getShopServClassList";

	public static String URL_GETSERVLISTBYCLASSID = url + "ServDetail/getServListByClassId";
	
	public static String URL_EDITRESCUEORDER = url + "Rescue/editRescueOrder";

	public static String URL_CREATEINSURCALCULATE = url + "InsurCalculate/createInsurCalculate";

	public static String URL_TIMINGTHERESCUEORDER=url+"Rescue/timingTheRescueOrder";

	public static String URL_GETSHOPARTICLELIST=url+"Article/getShopArticleList";

	public static String URL_GETHISTORYRESCUEORDER=url+"Rescue/getHistoryRescueOrder";

	public static String URL_GETINSURCALCULATERECORD=url+"InsurCalculate/getInsurCalculateRecord";

	public static String URL_GETSHOPFOCUSPHOTO=url+"Article/getShopFocusPhoto";

	public static String URL_GETREPAIRANDMAINTAINSERVS = url + "ServDetail/getRepairAndMaintainServs";

	public static String URL_GETINSURRECORDBYUSER = url + "InsurRecord/getInsurRecordByUser";

	public static String URL_CREATEINSURRECORD = url + "InsurRecord/createInsurRecord";

	public static String URL_GETINSURCOPYLIST = url + "InsurCopy/getInsurCopyList";

	public static String URL_GETCOMMONARTICLELIST = url + "Article/getCommonArticleList";

	public static String URL_GETARTICLEDETAIL = url + "Article/getArticleDetail";

	public static String URL_GETSHOPLISTBYCONDITION = url + "ServShop/getShopListByCondition";

	public static String URL_UPDATETEMPCAR = url + "TempCar/updateTempCar";

	public static String URL_GETSYSPARAMLISTBYGROUPID = url + "SysCommon/getSysParamListByGroupId";

	public static String URL_PAGEILLEGALRECORDS = url + "IllegalNew/allIllegal";

	public static String URL_GETCARREMINDINFO = url + "CarRemind/getCarRemindInfo";

	public static String URL_EDITCARREMINDINFO = url + "CarRemind/editCarRemindInfo";

	public static String URL_SETMESSSAGESET = url + "MsgCenter/SetMesssageSet";

	/**
	 * Also on obdurl, like the energy, position, dashboard, error code, evaluation and track
	 * fields above. After resetAddress, all of them follow the new main base.
	 */
	public static String URL_CARCONTROLSTATUS = obdurl + "CarControl/carControlStatus.action";

	public static String URL_VALIDATECNTPWD = obdurl + "CNTPwd/validateCNTPwd.action";

	public static String URL_EVALUATIONHISTORY = obdurl + "Evaluation/evaluationHistory.action";

	public static String URL_GETCARS = url + "User/getCars";


	public static String URL_GETCARSTATISTICSBYMONTH = obdurl + "Ener/getCarStatisticsByMonth";

	public static String URL_GETUSERORDERLIST = url + "ServOrder/getUserOrderList";

	public static String URL_PAYOFFSERVORDER = url + "ServOrder/payOffServOrder";

	public static String URL_GETUSERORDERSTATUS = url + "ServOrder/getUserOrderStatus";

	public static String URL_PAGEALLNOTIFICATION = url + "CNotification/newPageAllNotification.action";

	public static String URL_DELETENOTIFICATIONBYID = url + "CNotification/deleteNotificationById.action";

	public static String URL_PAGENOTIFICATIONBYKEY = url + "CNotification/pageNotificationByKey.action";

	public static String URL_ADDFEEDBACK = url + "SystemSet/addFeedback.action";

	public static String URL_UPDATEUSERINFO = url + "CUser/UpdateUserInfo";

	public static String URL_GETUSERCASHVOLLIST=url + "CashVolume/getUserCashVolList";

	public static String URL_GETINTEGRALRECORD = url + "IntegralAction/getIntegralRecord";

	public static String URL_GETEXCHANGEPRIZES=url + "IntegralAction/getExchangePrizes";

	public static String URL_EXCHANGECASHVOL=url + "IntegralAction/exChangeCashVol";

	public static String URL_GETUSERFAVORITE=url + "UserFavorite/getUserFavorite";

	public static String URL_ADDSHOPFAVORITE=url + "UserFavorite/addShopFavorite";

	public static String URL_ADDARTICLEFAVORITE=url + "UserFavorite/addArticleFavorite";

	public static String URL_TMEPCARTRANSFORM=url + "TempCar/tmepCarTransform";

	public static String URL_SAVETEMPCAR = url + "TempCar/saveTempCar";

	public static String URL_GETPAYMENTRECORDS = url + "Alipay/getPaymentRecords.action";

	public static String URL_CREATEPAYMENTRECORD = url + "Alipay/createPaymentRecord.action";

	public static String URL_GETPAYMENTPACKAGES = url + "Alipay/getPaymentPackages.action";

	public static String URL_UPDATEPAYMENTINVOICE = url + "Alipay/updatePaymentInvoice.action";

	public static String URL_REMOVEFAVORITEBYIDS = url + "UserFavorite/removeFavoriteByIds";

	public static String URL_GETVERIFYCODEBYCNT = url + "CNTPwd/getVerifyCodeByCNT.action";

	public static String URL_UPDATENEWPWDBYCNT = url + "CNTPwd/updateNewPwdByCNT.action";

	public static String URL_MODIFYCNTPWD = url + "CNTPwd/modifyCNTPwd.action";

	public static String URL_ADDCAR = url + "Car/AddCar";

	public static String URL_UPDATEVERSION = url + "Version/updateVersion.action";

	public static String URL_CREATEORDERURGE = url + "Notify/createOrderUrge";

	public static String URL_UPLOADIMAGE = url + "UploadImage";

	public static String URL_ADDILLEGAL = url + "illegal/AddIllegal";

	public static String URL_UPDATEILLEGAL = url + "illegal/UpdateIllegal";

	public static String URL_DELETEILLEGALCAR = url + "illegal/deleteIllegalCar";

	public static String URL_DELETECAR = url + "Car/DeleteCar";

	public static String URL_UPDATEUSERPHONE = url + "CUser/updateUserPhone.action";

	public static String URL_GETVERIFYCODE1 = url + "CUser/getVerifyCode.action";

	public static String URL_GLOBALSEARCH = url + "searchAction/globalSearch";

	public static String URL_CATEGORYSEARCH = url + "searchAction/categorySearch";

	public static String URL_PUBLISHSERVCOMMENT = url + "ServComment/publishServComment";

	public static String URL_BINDINGSHOP4S = url + "TempCar/bindingShop4s";

	public static String URL_UPDATECAR = url + "Car/UpdateCar";

	/**
	 * The only endpoint on url_photo, so a backend.url override of the photo base applies here,
	 * but a new main base given to resetAddress does not.
	 */
	public static String URL_UPLOADIMAGEBASE64 = url_photo + "CUser/UploadImageBase64.action";

	public static String url_getInsuranceAccidents = url + "Insurance/getInsuranceAccidents.action";

	public static String  URL_GETDISOUNTLISTBYTYPE= url + "ShopDiscount/getDisountListByType";

	public static String  URL_GETRECOMMENDGOODS= url + "Coffee/getRecommendGoods";
	
	public static String  URL_GETHOMEGOODS= url + "Coffee/getHomeGoods";
	
	public static String  URL_GETGOODS= url + "Coffee/getGoods";
	
	public static String URL_DELETETEMPCAR = url + "TempCar/deleteTempCar";
	
	public static String URL_GETHOMEPROMOTIONLIST = url+ "ServDetail/getHomeCarProductGroup";
	
	public static String URL_ADDTOSHOPCART = url + "ShoppingCart/addToShopCart";
	
	public static String URL_GETSHOPCART= url + "ShoppingCart/getShopCart";

	public static String URL_REMOVESHOPCART = url + "ShoppingCart/removeShopCart";
	
	public static String URL_EDIESHOPCART = url + "ShoppingCart/edieShopCart";
	
	public static String URL_GETNEARCOFFEESHOP = url + "ServShop/getNearCoffeeShop";
	
	public static String URL_CREATEMULITSERVORDER = url + "ServOrder/createMulitServOrder";

	public static String URL_GETMULITPAYCASHVOLLIST = url + "CashVolume/getMulitPayCashVolList";

	public static String URL_CANCELMULITSERVORDER = url + "ServOrder/cancelMulitServOrder";

	public static String URL_GETSERVDETAILCOMMENT = url + "ServComment/getServDetailComment";

	public static String URL_GETCARPRODUCTLISTBYCATEGORY = url + "ServDetail/getCarProductListByCategory";
	
	public static String URL_PUBLISHMULITSERVCOMMENT = url + "ServComment/publishMulitServComment";
	
	public static String URL_GETLASTESTDISCOUNT = url + "/DisMaintain/getLastestDiscount";
	
	public static String URL_GETNEARBYDISCOUNT = url + "DisMaintain/getNearbyDiscount";
	
	public static String URL_GETNEWLASTESTDISCOUNT = url+ "DisMaintain/getNewLastestDiscount";
	
	public static String URL_GETCARWASHSERVLIST = url+ "ServDetail/getCarWashServList";
	
	public static String URL_GETSHOPCARTCOUNT = url+ "ShoppingCart/getShopCartCount";

	public static String URL_GETUSERAVAILABLECASHVOL = url+ "CashVolume/getUserAvailableCashVol";

	public static String URL_GETMYCASHVOLLIST = url+ "CashVolume/getMyCashVolList";

	public static String URL_GETACTLIST = url + "Act/getActList";
	
	public static String URL_GETUSERADRLIST = url + "UserAdr/getUserAdrList";
	
	public static String URL_GETDEFAULTADR = url + "UserAdr/getDefaultAdr";

	public static String URL_SAVEUSERADR = url + "UserAdr/saveUserAdr";

	public static String URL_UPDATEUSERADR= url + "UserAdr/updateUserAdr";

	public static String URL_DELETEUSERADR= url + "UserAdr/deleteUserAdr";

	public static String URL_GETCARPRODUCTLISTBYRANDOM = url + "ServDetail/getCarProductListByRandom";

	public static String URL_SECKILLSERVDETAILLIST = url + "SeckillServDetail/seckillServDetailList";

	public static String URL_GETCURRENTSECKILL = url + "SeckillSchedule/getCurrentSeckill";

	public static String URL_SHARECASHVOLUME = url + "ShareRecord/shareCashVolume";
	
	public static String URL_TIMESLOTLIST = url + "SeckillSchedule/timeSlotList";
	
	public static String URL_SECKILLSERVDETAIL = url + "SeckillServDetail/seckillServDetail";

	public static String URL_GETRECEIVINGDISTANCE = url + "ServShop/getReceivingDistance";

	public static String URL_CANCELORDER = url + "ServOrder/cancelOrder";

	public static String URL_SHARECASHVOL= url + "ServOrder/shareCashVol";

	public static String URL_GET_CASH_VOL_SHARE_BONUS= url + "ServOrder/getCashVolShareBonus";

	public static String URL_CREATEILLEGALBILL= url + "IllegalNew/createIllegalBill";

	public static String URL_ILLEGALORDERLIST= url + "IllegalNew/getIllegalOrderList";

	public static String URL_MAINTAINSHOPLIST= url + "Maintain/mainTainShopList";

	public static String URL_MAINTAINDETAILLIST= url + "Maintain/mainTainDetailList";

	public static String URL_PRICECALCULATION= url + "Maintain/priceCalculation";

	public static String URL_GETSCHEDULEDETAIL= url + "ShopSchedule/getScheduleDetail";

	public static String URL_GETSCHEDULEFORANDROID= url + "ShopSchedule/getScheduleforAndroid";

	public static String URL_GET_HOT_CAR_BRAND= url + "CarBaseAction/getHotCarBrand";

	public static String URL_NEWPUBLISHMULITSERVCOMMENT= url + "ServComment/newPublishMulitServComment";

	public static String URL_GETCOMMENTLABEL= url + "ServComment/getCommentLabel";

	public static String URL_GETSHOPCOMMENT= url + "ServComment/getShopComment";

	public static String URL_COMMENTARTICLELIST= url + "CommentArticle/commentArticleList";
	
	public static String URL_ADDCOMMENTARTICLE= url + "CommentArticle/addCommentArticle";

	public static String URL_LIKECOMMENTARTICLE= url + "CommentArticle/likeCommentArticle";
	
	public static String URL_GETSPRAYDETAILLIST= url + "ServDetail/getSprayDetailList";

	public static String URL_NEWESTARTICLE= url + "Article/newestArticle";
	
	public static String URL_GETCHARGINGSTATION= url + "Charging/getChargingStation";

	public static String URL_GETACTIVITYBYCOMPID= url + "Act/getActivityByCompId";

	public static String URL_GETALLCOFFEESHOP= url + "ServShop/getAllCoffeeShop";
	
	public static String URL_GETCOFFEEGOODS= url + "Coffee/getGoodsByCompId";
	
	public static String URL_GETALLHEADLINE= url + "headline/getAllHeadline";

	public static String URL_GETHOMEIMAGES= url + "CommonService/getHomeImages";

	public static String URL_SECKDETAILLIST= url + "SeckillServDetail/seckDetailList";
	
	public static String URL_GEACTLISTBYID= url + "Act/getActivityById";
	
	public static String URL_ACRSHARECALLBACK= url + "Act/acrShareCallBack";

	public static String URL_SERVSEARCH= url + "searchAction/servSearch";
	
	public static String URL_GETINITIMAGES= url + "CommonService/getInitImages";
	
	/**
	 * Every field declared after this, from the IM endpoints to the membership and surprise
	 * entries, follows the same base plus path pattern and has its own rebuild line in
	 * resetAddress.
	 */
	public static String URL_LOGISTICSRECORDBYEXPNO= url + "Logistics/logisticsRecordByExpNo";	
	/**
	 * IM环信接口
	 */
	public static String URL_GETSERVUSERBYCOMPID = url + "im/getServUserByCompId";
	
	/**
	 * 创建群组
	 */
	public static String URL_CREATEGROUP = url + "im/createGroup";
	
	/**
	 * 显示群名称
	 */
	public static String URL_GETGROUPNAME = url + "im/getGroupName";
	
	/**
	 * 咨询辣妹子
	 */
	public static String URL_CREATECHATWITHHOTGIRL = url + "im/createChatWithHotGirl";
	
	/*
	 * 主页的套餐项目列表
	 */
	public static String URL_GETHOMESPECSERVDETAIL = url+ "ServDetail/getHomeSpecServDetail";
	
	/*
	 * 活动列表
	 */
	public static String URL_GETHOMEACTLISTL= url + "Act/getHomeActList";
	
	/*
	 * 套餐项目列表
	 */
	public static String URL_GETSPECSERVLIST = url + "DisMaintain/getSpecServList";
	
	/*
	 * 订单详情
	 */
	public static String URL_GETORDERDETAIL = url + "ServOrder/getOrderDetail";
	
	/*
	 * 广东板材喷漆图片
	 */
	public static String URL_GETSPRAYACT= url + "spray/getSprayAct";
	
	/*
	 * 提交广东板材喷漆
	 */
	public static String URL_CREATESPRAYITEM= url + "spray/createSprayItem";
	
	/**
	 *  获取浏览习惯
	 */
	public static String URL_GETBROWSEHOBBY= url + "BrowHobbyAction/getbrowseHobby";
	
	/**
	 *  获取车品标签1
	 */
	public static String URL_SECONDCLASSLIST= url + "ServDetail/secondClassList";
	/**
	 *  获取车品标签2
	 */
	public static String URL_THIRDCLASSLIST= url + "ServDetail/thirdClassList";
	/**
	 *  搜索
	 */
	public static String URL_GETCARPRODUCTLISTBYSORTO= url + "ServDetail/getCarProductListBysorto";
	
	/**
	 *  活动
	 */
	public static String URL_GETEFFECTIVEACT= url + "Act/getEffectiveAct";
	
	
	/**
	 * 淘宝物流
	 */
	public static String URL_LOGISTICSLISTBYUSERID= url + "Logistics/LogisticsListByUserId";
	
	/**
	 * 淘宝物流
	 */
	public static String URL_LOGISTICSDETAILBYEXPNO= url + "Logistics/LogisticsDetailByExpNo";
	
	/**
	 *   车生活信息列表
	 */
	public static String URL_GETCARLIFEINFO= url+ "CommonService/getCarLifeInfo";
	
		/*
	 * 告诉朋友
	 */
	public static String URL_GETTOLDFRIENDSMEMEXPVALUE= url+ "ExperienceValue/getToldFriendsMemExpValue";
	/*
	 * 分享活动， 留言等信息分享,并校验是否获取经验值
	 */
	public static String URL_GETACTSHAREMEMEXPVALUE= url+ "ExperienceValue/getActShareMemExpValue";
	/*
	 *  种草蜂产品
	 */
	public static String URL_GETINFORMATIONSHAREMEMEXPVALUE= url+ "ExperienceValue/getInformationShareMemExpValue";
	/*
	 *   产品分享
	 */
	public static String URL_GETPROSHAREMEMEXPVALUE= url+ "ExperienceValue/getProShareMemExpValue";
	
	/**
	 *  根据用户ID获取会员等级
	 */
	public static String URL_GETMEMBERGRADEBYUSERID= url + "ExperienceValue/getMembergRadeByUserId";
	/**
	 *  根据用户ID获取会员经验值
	 */
	public static String URL_GETMEMEXPVALUEBYUSERID= url + "ExperienceValue/getMemExpValueByUserId";
	/**
	 *  查询可兑换的商品
	 */
	public static String URL_GETEXCHANGEPRO= url + "MemberIntegral/getExchangePro";
	/**
	 *  根据用户ID查询当前会员的信息
	 */
	public static String URL_GETMEMBERINFOBYUSERID= url + "ExperienceValue/getMemberInfoByUserId";


	/**
	 *  会员签到
	 */
	public static String URL_MEMBERSIGN= url + "MemberIntegral/memberSign";
	
	/**
	 *  创建兑换的订单
	 */
	public static String URL_CREATEEXCHANGEORDER= url + "MemberIntegral/createExchangeOrder";
	
	/**
	 *  查询二维码是否有可用的现金券接口
	 */
	public static String URL_HASAVAILABLECASHVOL= url + "Act/hasAvailableCashVol";
	
		
	
	
	
	/**
	 *  发现惊喜
	 */
	public static String URL_DISCOVERSURPRISE= url + "ServDetail/discoverSurprise";
	
	/**
	 * The address as written; with the system property backend.url set (e.g.
	 * http://127.0.0.1:8080/CARNT/), the same path on that server's scheme, host and port.
	 */
	private static String backend(String address) {
		// Read each time backend() runs, which happens only in the initializers of url_release,
		// url_photo and CARNET_DOWNLOAD_URL. Setting the property after class initialization
		// therefore changes no address.
		String base = System.getProperty("backend.url");
		// With no property set, the address is used exactly as written, including any query it
		// has.
		if (base == null) {
			return address;
		}
		// URI.create throws IllegalArgumentException for a malformed property value. Because this
		// runs inside a static initializer, the class then fails to load.
		java.net.URI b = java.net.URI.create(base);
		return b.getScheme() + "://" + b.getRawAuthority() + java.net.URI.create(address).getRawPath();
	}

	/**
	 * 设置新的URL地址
	 * @param address
	 */
	public static void setUrl(String address) {
		// Replaces only the stored base. The endpoint fields and obdurl still hold strings built
		// from the old base until resetAddress rebuilds them. A null argument is stored as is, and
		// later concatenation would write it as the text null.
		url = address;
	}

	/**
	 * 获取地址
	 */
	public static String getUrl() {
		// Returns the base last given to setUrl, or the release base if setUrl was never called.
		// If setUrl ran without resetAddress, the endpoint fields may still point at an older base
		// than this.
		return url;
	}

	/**
	 * 设置H5的URL地址
	 * @param h5url
	 */
	public static void setH5Url(String h5url) {
		h5weburl = h5url;
		chepinUrl=h5weburl+"CARNT/H5/chepin.jsp?ver=1";
		DETAIL_URL=h5weburl+"CARNT/H5/servDetail.jsp";
		SECK_URL =h5weburl+"CARNT/H5/seck.jsp?ver=1";
		CARLIFE_GOODS_H5=h5weburl+"CARNT/H5/carshop.jsp";
	}

	/**
	 * 获取H5的地址
	 */
	public static String getH5Url() {
		// Returns the latest base given to setH5Url, or h5weburl_release before any call.
		return h5weburl;
	}

	/**
	 * 重置请求地址
	 * @param url
	 * @param h5url
	 */
	public static void resetAddress(String url,String h5url) {
		// 重置 --- H5 地址
		Constant.setH5Url(h5url);

		// 重置 --- url
		Constant.setUrl(url);

		URL_AGREEMENT = url + "protocol.jsp";
		URL_GETREGVERIFYCODE = url + "User/getRegVerifyCode";
		URL_CHECKVERIFYCODE = url + "CUser/checkVerifyCode.action";
		URL_USERREGISTER = url + "User/UserRegister";
		URL_SIGNIN = url+ "User/signIn.action";
		URL_GETCARBRAND = url + "Car/getCarBrand20.action";
		URL_GETCARSET = url + "Car/getCarSet20.action";
		URL_GETCARMODEL = url + "Car/getCarModel20.action";
		URL_CHECKREGVERIFYCODE = url + "User/checkRegVerifyCode";
		URL_GETTODAYMULITINFO = url+ "CommonService/getTodayMulitInfo";
		URL_GETREGIONADVS = url+ "CommonService/getRegionAdvs";
		Url_UpdateUserPwd = url+ "CUser/UpdateUserPwd";
		URL_LOGOUT = url + "CUser/Logout";
		URL_GETVERIFYCODEBYUSERNAME = url+ "CUser/getVerifyCodeByUsername.action";
		URL_CHECKVERIFYCODEBYUSERNAME = url+ "CUser/checkVerifyCodeByUsername.action";
		URL_UPDATENEWPWDBYUSERNAME = url+ "CUser/updateNewPwdByUsername.action";
		URL_GETVERIFYCODE = url + "SysCommon/getVerifyCode";
		URL_GETILLEGALBYUSER = url+ "illegal/GetIllegalByUser";
		URL_GETILLEGALCITYCODE = url + "illegal/GetIllegalCityCode";
		URL_GETILLEGAL = url + "IllegalNew/realtimeIllegal";
		URL_PAGEILLEGALPOLICES = url + "illegal/pageIllegalPolices.action";
		// These fields started on obdurl but are rebuilt on the new main base. obdurl itself is
		// not reassigned, so it no longer matches them.
		URL_ENERGY = url + "Ener/Energy";
		URL_ENERGYMONTH = url + "Ener/EnergyMonth";
		URL_GETCARCURRENTPLACE = url + "CCurrentPlace/getCarCurrentPlace.action";
		URL_QUERYCARDASHBOARD = url + "CarDashBoard/queryCarDashBoard.action";
		URL_CHECKCARERRORCODE = url + "CErrorCode/checkCarErrorCode.action";
		URL_EVALUATION = url + "Evaluation/evaluation.action";
		URL_TRAJECTORY = url + "Car/Trajectory";
		URL_COORDINATE = url + "Car/Coordinate";
		URL_UPDATEUSECAR = url + "CUser/UpdateUseCar";
		URL_GETSERVCLASS = url + "CommonService/getServClass";
		URL_GETSERVCLASSTHREE = url + "CommonService/getServClass3";
		URL_GETSERVLIST = url + "ServDetail/getServList";
		URL_GETREGION = url + "CommonService/getRegion";
		URL_GETSERVSHOPBYCOMPID = url+ "ServShop/getServShopByCompId";
		URL_GETSERVLISTBYSHOP = url+ "ServDetail/getServListByShop";
		URL_GETCOMMENTBYSHOP = url + "ServComment/getCommentByShop";
		URL_GETSERVDETAIL = url + "ServDetail/getServDetail";
		URL_NEWGETSERVDETAIL = url + "ServDetail/getServDetailH5";
		URL_GETHOMEDISCOUNTLIST = url + "ShopDiscount/getHomeDiscountList";
		URL_GETDISCOUNTDETAIL = url + "ShopDiscount/getDiscountDetail";
		URL_GETCASHVOLLIST = url + "CashVolume/getCashVolList";
		URL_CREATEPREDATEORDER = url + "ServOrder/createPreDateOrder";
		URL_REVOKECASHVOL =  url + "ServDetail/revokeCashVol";
		URL_GETRESCUEORDERRECORD = url + "Rescue/getRescueOrderRecord";
		URL_GETSERVSHOPLIST = url + "ServShop/getServShopList";
		URL_CREATERESCUEORDER = url + "Rescue/createRescueOrder";
		URL_GETSHOPSERVCLASSLIST = url + "ServShop/getShopServClassList";
		URL_GETSERVLISTBYCLASSID = url + "ServDetail/getServListByClassId";
		URL_EDITRESCUEORDER = url + "Rescue/editRescueOrder";
		URL_CREATEINSURCALCULATE = url + "InsurCalculate/createInsurCalculate";
		URL_TIMINGTHERESCUEORDER=url+"Rescue/timingTheRescueOrder";
		URL_GETSHOPARTICLELIST=url+"Article/getShopArticleList";
		URL_GETHISTORYRESCUEORDER=url+"Rescue/getHistoryRescueOrder";
		URL_GETINSURCALCULATERECORD=url+"InsurCalculate/getInsurCalculateRecord";
		URL_GETSHOPFOCUSPHOTO=url+"Article/getShopFocusPhoto";
		URL_GETREPAIRANDMAINTAINSERVS = url+ "ServDetail/getRepairAndMaintainServs";
		URL_GETINSURRECORDBYUSER = url+ "InsurRecord/getInsurRecordByUser";
		URL_CREATEINSURRECORD = url+ "InsurRecord/createInsurRecord";
		URL_GETINSURCOPYLIST = url+ "InsurCopy/getInsurCopyList";
		URL_GETCOMMONARTICLELIST = url+ "Article/getCommonArticleList";
		URL_GETARTICLEDETAIL = url+ "Article/getArticleDetail";
		URL_GETSHOPLISTBYCONDITION = url+ "ServShop/getShopListByCondition";
		URL_UPDATETEMPCAR = url+ "TempCar/updateTempCar";
		URL_GETSYSPARAMLISTBYGROUPID = url+ "SysCommon/getSysParamListByGroupId";
		URL_PAGEILLEGALRECORDS = url+ "IllegalNew/allIllegal";
		URL_GETCARREMINDINFO = url+ "CarRemind/getCarRemindInfo";
		URL_EDITCARREMINDINFO = url+ "CarRemind/editCarRemindInfo";
		URL_SETMESSSAGESET = url+ "MsgCenter/SetMesssageSet";
		// Same for the car control, password check, evaluation history and monthly statistics
		// fields, which were also initialized from obdurl.
		URL_CARCONTROLSTATUS = url + "CarControl/carControlStatus.action";
		URL_VALIDATECNTPWD = url + "CNTPwd/validateCNTPwd.action";
		URL_EVALUATIONHISTORY = url+ "Evaluation/evaluationHistory.action";
		URL_GETCARS = url+ "User/getCars";
		URL_GETCARSTATISTICSBYMONTH = url+ "Ener/getCarStatisticsByMonth";
		URL_GETUSERORDERLIST = url+ "ServOrder/getUserOrderList";
		URL_PAYOFFSERVORDER = url+ "ServOrder/payOffServOrder";
		URL_GETUSERORDERSTATUS = url+ "ServOrder/getUserOrderStatus";
		URL_PAGEALLNOTIFICATION = url+ "CNotification/newPageAllNotification.action";
		URL_DELETENOTIFICATIONBYID = url+ "CNotification/deleteNotificationById.action";
		URL_PAGENOTIFICATIONBYKEY = url+ "CNotification/pageNotificationByKey.action";
		URL_ADDFEEDBACK = url+ "SystemSet/addFeedback.action";
		URL_UPDATEUSERINFO = url+ "CUser/UpdateUserInfo";
		URL_GETUSERCASHVOLLIST = url+ "CashVolume/getUserCashVolList";
		URL_GETINTEGRALRECORD = url+ "IntegralAction/getIntegralRecord";
		URL_GETEXCHANGEPRIZES = url+ "IntegralAction/getExchangePrizes";
		URL_EXCHANGECASHVOL = url+ "IntegralAction/exChangeCashVol";
		URL_GETUSERFAVORITE = url+ "UserFavorite/getUserFavorite";
		URL_ADDSHOPFAVORITE = url+ "UserFavorite/addShopFavorite";
		URL_ADDARTICLEFAVORITE = url+ "UserFavorite/addArticleFavorite";
		URL_TMEPCARTRANSFORM = url+ "TempCar/tmepCarTransform";
		URL_SAVETEMPCAR = url + "TempCar/saveTempCar";
		URL_GETPAYMENTRECORDS = url + "Alipay/getPaymentRecords.action";
		URL_CREATEPAYMENTRECORD = url + "Alipay/createPaymentRecord.action";
		URL_GETPAYMENTPACKAGES = url + "Alipay/getPaymentPackages.action";
		URL_UPDATEPAYMENTINVOICE = url + "Alipay/updatePaymentInvoice.action";
		URL_REMOVEFAVORITEBYIDS = url + "UserFavorite/removeFavoriteByIds";
		URL_GETVERIFYCODEBYCNT = url + "CNTPwd/getVerifyCodeByCNT.action";
		URL_UPDATENEWPWDBYCNT = url + "CNTPwd/updateNewPwdByCNT.action";
		URL_MODIFYCNTPWD = url + "CNTPwd/modifyCNTPwd.action";
		URL_ADDCAR = url + "Car/AddCar";
		URL_UPDATEVERSION = url + "Version/updateVersion.action";
		URL_CREATEORDERURGE = url + "Notify/createOrderUrge";
		URL_UPLOADIMAGE = url + "UploadImage";
		URL_ADDILLEGAL = url + "illegal/AddIllegal";
		URL_UPDATEILLEGAL = url + "illegal/UpdateIllegal";
		URL_DELETEILLEGALCAR = url + "illegal/deleteIllegalCar";
		URL_DELETECAR = url + "Car/DeleteCar";
		URL_UPDATEUSERPHONE = url + "CUser/updateUserPhone.action";
		URL_GETVERIFYCODE1 = url + "CUser/getVerifyCode.action";
		URL_GLOBALSEARCH = url + "searchAction/globalSearch";
		URL_CATEGORYSEARCH = url + "searchAction/categorySearch";
		URL_PUBLISHSERVCOMMENT = url + "ServComment/publishServComment";
		URL_BINDINGSHOP4S = url + "TempCar/bindingShop4s";
		URL_UPDATECAR = url + "Car/UpdateCar";
		// Rebuilt from url_photo, which this method does not change, so this endpoint keeps its
		// photo host and gets back its start-up value.
		URL_UPLOADIMAGEBASE64 = url_photo + "CUser/UploadImageBase64.action";
		url_getInsuranceAccidents = url + "Insurance/getInsuranceAccidents.action";
		URL_GETDISOUNTLISTBYTYPE = url + "ShopDiscount/getDisountListByType";
		URL_GETRECOMMENDGOODS = url + "Coffee/getRecommendGoods";
		URL_GETHOMEGOODS = url + "Coffee/getHomeGoods";
		URL_GETGOODS = url + "Coffee/getGoods";
		URL_DELETETEMPCAR = url + "TempCar/deleteTempCar";
		URL_GETHOMEPROMOTIONLIST = url+ "ServDetail/getHomeCarProductGroup";
		URL_ADDTOSHOPCART = url + "ShoppingCart/addToShopCart";
		URL_GETSHOPCART= url + "ShoppingCart/getShopCart";
		URL_REMOVESHOPCART = url + "ShoppingCart/removeShopCart";
		URL_EDIESHOPCART = url + "ShoppingCart/edieShopCart";
		URL_GETNEARCOFFEESHOP = url + "ServShop/getNearCoffeeShop";
		URL_CREATEMULITSERVORDER = url + "ServOrder/createMulitServOrder";
		URL_GETMULITPAYCASHVOLLIST = url + "CashVolume/getMulitPayCashVolList";
		URL_CANCELMULITSERVORDER = url + "ServOrder/cancelMulitServOrder";
		URL_GETSERVDETAILCOMMENT = url + "ServComment/getServDetailComment";
		URL_GETCARPRODUCTLISTBYCATEGORY = url + "ServDetail/getCarProductListByCategory";
		URL_PUBLISHMULITSERVCOMMENT = url + "ServComment/publishMulitServComment";
		URL_GETLASTESTDISCOUNT = url + "/DisMaintain/getLastestDiscount";
		URL_GETNEARBYDISCOUNT = url + "DisMaintain/getNearbyDiscount";
		URL_GETNEWLASTESTDISCOUNT = url+ "DisMaintain/getNewLastestDiscount";
		URL_GETCARWASHSERVLIST = url+ "ServDetail/getCarWashServList";
		URL_GETSHOPCARTCOUNT = url+ "ShoppingCart/getShopCartCount";
		URL_GETUSERAVAILABLECASHVOL = url+ "CashVolume/getUserAvailableCashVol";
		URL_GETMYCASHVOLLIST = url+ "CashVolume/getMyCashVolList";
		URL_GETACTLIST = url + "Act/getActList";
		URL_GETUSERADRLIST = url + "UserAdr/getUserAdrList";
		URL_GETDEFAULTADR = url + "UserAdr/getDefaultAdr";
		URL_SAVEUSERADR = url + "UserAdr/saveUserAdr";
		URL_UPDATEUSERADR= url + "UserAdr/updateUserAdr";
		URL_DELETEUSERADR= url + "UserAdr/deleteUserAdr";
		URL_GETCARPRODUCTLISTBYRANDOM = url + "ServDetail/getCarProductListByRandom";
		URL_SECKILLSERVDETAILLIST = url + "SeckillServDetail/seckillServDetailList";
		URL_GETCURRENTSECKILL = url + "SeckillSchedule/getCurrentSeckill";
		URL_SHARECASHVOLUME = url + "ShareRecord/shareCashVolume";
		URL_TIMESLOTLIST=url+"SeckillSchedule/timeSlotList";
		URL_SECKILLSERVDETAIL=url+"SeckillServDetail/seckillServDetail";
		URL_GETRECEIVINGDISTANCE = url + "ServShop/getReceivingDistance";
		URL_CANCELORDER = url + "ServOrder/cancelOrder";
		URL_SHARECASHVOL= url + "ServOrder/shareCashVol";
		URL_GET_CASH_VOL_SHARE_BONUS= url + "ServOrder/getCashVolShareBonus";
		URL_CREATEILLEGALBILL= url + "IllegalNew/createIllegalBill";
		URL_ILLEGALORDERLIST= url + "IllegalNew/getIllegalOrderList";
		URL_MAINTAINSHOPLIST= url + "Maintain/mainTainShopList";
		URL_MAINTAINDETAILLIST= url + "Maintain/mainTainDetailList";
		URL_PRICECALCULATION= url + "Maintain/priceCalculation";
		URL_GETSCHEDULEDETAIL= url + "ShopSchedule/getScheduleDetail";
		URL_GETSCHEDULEFORANDROID= url + "ShopSchedule/getScheduleforAndroid";
		URL_GET_HOT_CAR_BRAND= url + "CarBaseAction/getHotCarBrand";
		URL_NEWPUBLISHMULITSERVCOMMENT= url + "ServComment/newPublishMulitServComment";
		URL_GETCOMMENTLABEL= url + "ServComment/getCommentLabel";
		URL_GETSHOPCOMMENT= url + "ServComment/getShopComment";
		URL_COMMENTARTICLELIST= url + "CommentArticle/commentArticleList";
		URL_ADDCOMMENTARTICLE= url + "CommentArticle/addCommentArticle";
		URL_LIKECOMMENTARTICLE= url + "CommentArticle/likeCommentArticle";
		URL_GETSPRAYDETAILLIST= url + "ServDetail/getSprayDetailList";
		URL_NEWESTARTICLE= url + "Article/newestArticle";
		URL_GETCHARGINGSTATION= url + "Charging/getChargingStation";
		URL_GETACTIVITYBYCOMPID= url + "Act/getActivityByCompId";
		URL_GETALLCOFFEESHOP= url + "ServShop/getAllCoffeeShop";
		URL_GETCOFFEEGOODS= url + "Coffee/getGoodsByCompId";
		URL_GETALLHEADLINE= url + "headline/getAllHeadline";
		URL_GETHOMEIMAGES= url + "CommonService/getHomeImages";
		URL_SECKDETAILLIST= url + "SeckillServDetail/seckDetailList";
		URL_GEACTLISTBYID= url + "Act/getActivityById";
		URL_ACRSHARECALLBACK= url + "Act/acrShareCallBack";
		URL_SERVSEARCH= url + "searchAction/servSearch";
		URL_GETINITIMAGES= url + "CommonService/getInitImages";
		URL_LOGISTICSRECORDBYEXPNO= url + "Logistics/logisticsRecordByExpNo";
		// The IM endpoints, like the groups after them, are rebuilt on the new base in the same
		// way.
		URL_GETSERVUSERBYCOMPID = url + "im/getServUserByCompId";
		URL_CREATEGROUP = url + "im/createGroup";
		URL_GETGROUPNAME = url + "im/getGroupName";
		URL_CREATECHATWITHHOTGIRL = url + "im/createChatWithHotGirl";
		
		// Each assignment reads only the parameter, so the order of these later groups does not
		// affect the result.
		URL_GETHOMEACTLISTL= url + "Act/getHomeActList";
		URL_GETHOMESPECSERVDETAIL= url + "ServDetail/getHomeSpecServDetail";
		URL_GETSPECSERVLIST= url + "DisMaintain/getSpecServList";
		URL_GETORDERDETAIL= url + "ServOrder/getOrderDetail";
		
		URL_GETSPRAYACT= url + "spray/getSprayAct";
		URL_CREATESPRAYITEM= url + "spray/createSprayItem";
		
		URL_GETBROWSEHOBBY= url + "BrowHobbyAction/getbrowseHobby";
		
		URL_SECONDCLASSLIST= url + "ServDetail/secondClassList";
		
		URL_THIRDCLASSLIST= url + "ServDetail/thirdClassList";
		
		URL_GETCARPRODUCTLISTBYSORTO= url + "ServDetail/getCarProductListBysorto";
		
		URL_LOGISTICSLISTBYUSERID= url + "Logistics/LogisticsListByUserId";
		URL_LOGISTICSDETAILBYEXPNO= url + "Logistics/LogisticsDetailByExpNo";
		URL_GETEFFECTIVEACT= url + "Act/getEffectiveAct";
		
		URL_GETCARLIFEINFO= url+ "CommonService/getCarLifeInfo";
		URL_GETTOLDFRIENDSMEMEXPVALUE= url+ "ExperienceValue/getToldFriendsMemExpValue";
		URL_GETACTSHAREMEMEXPVALUE= url+ "ExperienceValue/getActShareMemExpValue";
		URL_GETINFORMATIONSHAREMEMEXPVALUE= url+ "ExperienceValue/getInformationShareMemExpValue";
		URL_GETPROSHAREMEMEXPVALUE= url+ "ExperienceValue/getProShareMemExpValue";
		URL_GETEXCHANGEPRO= url + "MemberIntegral/getExchangePro";
		URL_GETMEMBERGRADEBYUSERID= url + "ExperienceValue/getMembergRadeByUserId";
		URL_GETMEMEXPVALUEBYUSERID= url + "ExperienceValue/getMemExpValueByUserId";
		URL_GETMEMBERINFOBYUSERID= url + "ExperienceValue/getMemberInfoByUserId";
		URL_MEMBERSIGN= url + "MemberIntegral/memberSign";
		URL_CREATEEXCHANGEORDER= url + "MemberIntegral/createExchangeOrder";
		URL_HASAVAILABLECASHVOL= url + "Act/hasAvailableCashVol";
		// Last rebuild. An endpoint field added to the class without a matching line in this
		// method keeps its start-up base after a reset.
		URL_DISCOVERSURPRISE= url + "ServDetail/discoverSurprise";
	}
}
