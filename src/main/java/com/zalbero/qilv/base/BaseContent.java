/*
 * Central table of server addresses, plus small helpers that turn stored image paths into full
 * URLs. Most endpoint strings are built once, at class load, by appending a path and query to
 * mBaseUrl. Some others hold only the relative path, and some spell out the full host. Each of the
 * three static helpers returns an empty string for null or empty input, passes through anything
 * containing "http", and otherwise prefixes a base address. The mutable ossImgParams is the only
 * shared state, and getOssImgParams reads it.
 */
package com.zalbero.qilv.base;

import android.os.Environment;
import android.text.TextUtils;

/**
 * Holds only static members, so it is used without instances. Every URL field is resolved when the
 * class is first initialized, including updateUrl, which asks for the external storage directory
 * at that moment.
 */
public class BaseContent {


    /**
     * The trailing slash lets the endpoints below be formed by plain concatenation. For example,
     * mBaseUrl + "api.php?m=login" gives the host, a single slash, then the path.
     */
    public static final String mBaseUrl = "https://app.server.example/";
    /**
     * Both aliases hold the same string as mBaseUrl, so pointing mBaseUrl elsewhere moves them
     * too.
     */
    public static final String mBaseTumbUrl = mBaseUrl;
    public static final String mBaseUrlTemp = mBaseUrl;
    /**
     * Plain-http storage host. mBaseImageUrl and the image helpers derive from it, while
     * getPicturesBaseUrl further down is a separate literal and does not follow it.
     */
    public static final String BaseOssUrl = "http://oss.server.example/";
    /**
     * 图片地址
     */
    public static final String mBaseImageUrl = BaseOssUrl + "static";
    /**
     * Not final, so any code may reassign it, and every later getOssImgParams call picks up the
     * new value. The helper appends ",h_" and ",w_" pairs right after it, so it should end with
     * the resize mode and no trailing comma.
     */
    public static String ossImgParams = "?x-oss-process=image/resize,m_lfit";

    /**
     * h is written before w in the output, although w comes first in the parameters. For url
     * "/a.jpg", w "200" and h "100", the result is BaseOssUrl + "static/a.jpg" + ossImgParams +
     * ",h_100,w_200". Width and height go in as given, so a null one becomes the text "null".
     */
    public static String getOssImgParams(String url, String w, String h){
        // TextUtils.isEmpty is true for both null and "", so neither reaches the concatenation
        // below.
        if (TextUtils.isEmpty(url)){
            return "";
        }
        if (url.contains("http")){
            return url + ossImgParams + ",h_" + h + ",w_" + w;
        }else {
            // No separator is added between "static" and url, so a relative path needs its own
            // leading slash to give ".../static/a.jpg".
            return BaseOssUrl + "static" + url + ossImgParams + ",h_" + h + ",w_" + w;
        }
    }


    /**
     * Uses the same absolute test as getOssImgParams but adds no resize query. A relative path is
     * joined to mBaseImageUrl, so "/x.png" becomes BaseOssUrl + "static/x.png".
     */
    public static String getCompleteImageUrl(String oldImageUrl) {
        if (TextUtils.isEmpty(oldImageUrl)) {
            return "";
        }
        if (oldImageUrl.contains("http")) {
            return oldImageUrl;
        } else {
            return mBaseImageUrl + oldImageUrl;
        }

    }

    /**
     * Unlike getCompleteImageUrl, a relative path is joined to mBaseUrl, the app server, not the
     * storage host. For example, "upload/t.png" gives mBaseUrl + "upload/t.png" with no slash
     * added.
     */
    public static String getCompleteThumImageUrl(String oldImageUrl) {
        if (TextUtils.isEmpty(oldImageUrl)) {
            return "";
        }
        // Any string containing "https" also contains "http", so the first test alone decides
        // which branch runs.
        if (oldImageUrl.contains("http") || oldImageUrl.contains("https")) {
            return oldImageUrl;
        } else {
            return mBaseUrl + oldImageUrl;
        }
    }

    /**
     * This field and the next one hold the same value as mBaseImageUrl, so any of the three can be
     * read interchangeably.
     */
    public static final String mOSSBaseImageUrl = BaseOssUrl + "static";
    public static final String mBaseOSSImageUrl = BaseOssUrl + "static";
    //检查版本
    public static final String visionUpdate = mBaseUrl + "api.php?m=publics.checkVersion";
    //保存downapk路径
    public static final String updateUrl = Environment.getExternalStorageDirectory() + "/Android/data/files/zhugeqilv/qilv.apk";
    //首页详情
    public static final String HOME_DETAIL = mBaseUrl + "api.php?m=index.index_action";
    //获取所有一级分类
    public static final String HOT_CLASS = mBaseUrl + "api.php?m=index.hot_class";
    //获取onpager广告
    public static final String SPLASH_AD = mBaseUrl + "api.php?m=data.getBanner";
    //获取资讯广告
    public static final String GO_AD = mBaseUrl + "api.php?m=data.ad";
    //获取七律全国所有地区
    public static final String GET_ALLCITY = mBaseUrl + "index.php?m=api.getThreeClassList&kid=1";
    //获取验证码
    public static final String GET_VALIDATECODE = mBaseUrl + "api.php?m=login.send_pcode";
    //提交问题反馈
    public static final String GO_SUGESSTION = mBaseUrl + "api.php?m=my.app_feedback";
    //login
    public static final String GO_LOGIN = mBaseUrl + "api.php?m=login";
    //第三方登录绑定
    public static final String THIRD_LOGIN = mBaseUrl + "api.php?m=login.third_bundling";
    //绑定已有账号
    public static final String bindAccount = "api.php?m=user.bindAccount";
    //register
    public static final String GO_REGISTER = mBaseUrl + "api.php?m=login.register";
    //忘记密码
    public static final String GO_FORGET_PASSWORD = mBaseUrl + "api.php?m=user.resetPassword";
    //addaddress
    public static final String WRITE_ADDRESS = mBaseUrl + "index.php?m=api.users_address_add";
    //get address
    public static final String GET_ADDRESS = mBaseUrl + "index.php?m=api.users_address";
    //set deault address
    public static final String SETDEFAULT_ADDRESS = mBaseUrl + "index.php?m=api.users_address_default";
    //get update 用户信息
    public static final String PERSONINFOS = mBaseUrl + "api.php?m=user.countpage";
    //更新个人信息
    public static final String UPDATE = mBaseUrl + "api.php?m=user.updateAuthInfo";
    //删除收获地址
    public static final String DEL_ADDRESS = mBaseUrl + "index.php?m=api.users_address_del";
    //修改密码
    public static final String GO_UPDATE_PASSWORD = mBaseUrl + "api.php?m=user.updatePassword";
    //三级联动
    public static final String GET_LINKAGE = mBaseUrl + "api.php?m=publics.linkage";
    //四级联动
    public static final String GET_LINKAGEALL = mBaseUrl + "api.php?m=publics.linkageAll";
    //关于我们
    public static final String H5_ABOUT_US = mBaseUrl + "api.php?m=h5&mid=65&f=conaboutus&id=1";
    //隐私条款
    public static final String H5_privac = mBaseUrl + "api.php?m=h5&mid=65&f=privacyPolicy&id=1";
    //使用协议
    public static final String H5_AGREEMENT = mBaseUrl + "api.php?m=h5&mid=65&f=conprotocol&id=1";
    //get uToken
    public static final String GET_UTOKEN = mBaseUrl + "api.php?m=user.uToken";
    //上传资来文件
    public static final String GO_UPLOAD_FILE = mBaseUrl + "kindeditor/php/uploadApi.php?mode=1";
    /**
     * These three upload endpoints share one script and differ only in the mode query value.
     */
    public static final String GO_UPLOAD_TWO = mBaseUrl + "kindeditor/php/uploadApi.php?mode=3";
    public static final String GO_UPLOAD_OSS = mBaseUrl + "kindeditor/php/uploadApi.php?mode=2";

    //服务热线
    public static final String SERVICE_TEL = mBaseUrl + "api.php?m=h5&mid=65&f=mobile&id=1";
    /**
     * Ends with an empty id=, so the id is appended to this string after it.
     */
    public static final String H5_SERVICE = mBaseUrl + "api.php?m=h5&mid=51&f=contents&type=1&id=";
    public static final String H5_ADD_SERVICE = mBaseUrl + "api.php?m=h5.serviceNum";
    //访问七律帮助中心第三个是入参
    public static final String H5_HELP = mBaseUrl + "index.php?m=help.help_list&type=2";
    //企律find
    public static final String SEARCH_COMPANY = mBaseUrl + "api.php?m=team.search_team";
    /**
     * This field and GO_HTML5, like bindAccount, GO_COLLECT, GetIncomeDetail and the circle team
     * paths further down, carry no host. They hold only the path and query, unlike the fields
     * built on mBaseUrl.
     */
    public static final String Font_List = "api.php?m=poster.fontList";
    public static final String GO_HTML5 = "api.php?m=h5";
    //收藏
    public static final String GO_COLLECT = "api.php?m=my.commentCollect";
    //画报
    public static final String Poster_Linkage = mBaseUrl + "api.php?m=linkage.all";
    //专员自选
    public static final String Poster_save_Linkage = mBaseUrl + "api.php?m=login.save_industry";
    public static final String PERSIONAL_INFO = mBaseUrl + "api.php?m=my";
      //获取收益详情
    public static final String GetIncomeDetail = "api.php?m=user.getBalanceDetail";
    //消息分类
    public static final String MSG_TYPE_LIST = mBaseUrl + "api.php?m=get.msgTypeList";
    //消息列表
    public static final String Msg_List = mBaseUrl + "api.php?m=get.msgList";
    //全部一键已读
    public static final String MSG_ALL_READ = mBaseUrl + "api.php?m=user.readAllMsg";
    //消息单条已读
    public static final String MSG_READ = mBaseUrl + "api.php?m=user.readMsg";
    //未读消息个数
    public static final String MSG_NUM = mBaseUrl + "api.php?m=user.unreadMsgNum";
    //工作计划数量
    public static final String WORK_COUNT = mBaseUrl + "api.php?m=user.jobCount";
    public static final String WORK_ISREAD = mBaseUrl + "api.php?m=user.isread";
    //删除消息
    public static final String DEL_MSG = mBaseUrl + "api.php?m=get.delMsg";
    //清除消息
    public static final String DEL_ALLMSG = mBaseUrl + "api.php?m=get.delAllMsg";
    //电子名片
    public static final String GETMYBUSINESSCARD = "https://app.server.example/api.php?m=visitingcard.detail&v=1.3";
    /**
     * Like the line above, this field spells out the host instead of building on mBaseUrl, as do
     * the later visitingcard, ad and collect URLs, so changing mBaseUrl leaves them untouched.
     */
    public static final String EDITMYBUSINESSCARD = "https://app.server.example/api.php?m=visitingcard.editInfo&v=1.3";
    public static final String GETPRODUCTLIST = mBaseUrl + "api.php?m=marketingInfo.getList";
    public static final String GETSECTIONSORTLIST = mBaseUrl + "api.php?m=marketingInfo.getSectionClass";
    public static final String GETPRODUCTCOMMENTLIST = mBaseUrl + "api.php?m=marketingInfo.commentList";
    public static final String GOCOMMENTPRODUCT = mBaseUrl + "api.php?m=marketingInfo.comment";
    public static final String GETMARKETINGINGO = mBaseUrl + "api.php?m=marketingInfo.detail";
    public static final String GOSAVESORTLIST = mBaseUrl + "api.php?m=marketingInfo.saveSectionClass";
    public static final String PRODUCT_PRAISE_LIST = mBaseUrl + "api.php?m=marketingInfo.favourList";
    public static final String PRODUCT_PRAISE = mBaseUrl + "api.php?m=marketingInfo.favour";
    public static final String GETSECTIONRECOMMENDSORTLIST = mBaseUrl + "api.php?m=marketingInfo.getSysSectionClass";
    public static final String GODELETEPRODUCT = mBaseUrl + "api.php?m=marketingInfo.delete";
    public static final String GODELETEPRODUCTCOMMENT = mBaseUrl + "api.php?m=marketingInfo.delComment";
    public static final String GETSUPPORTLIST = mBaseUrl + "api.php?m=marketingInfo.two_stage";
    /**
     * Same two visitingcard actions as the fields above but without the v=1.3 parameter, so the
     * server receives no version for these requests.
     */
    public static final String PERSIONAL_DETAIL = "https://app.server.example/api.php?m=visitingcard.detail";
    public static final String EDIT_PERSIONAL_DETAIL = "https://app.server.example/api.php?m=visitingcard.editInfo";
    //电子名片结束

    /**
     * 广告是否存在
     **/
    public static final String GETADLIST = "https://app.server.example/api.php?m=publics.get_ad";
    /**
     * Full literal host again, so it does not follow mBaseUrl.
     */
    public static final String GETCOLLECTLIST = "https://app.server.example/api.php?m=user.collectList";
    //netdisc
    public static final String NETDISC = mBaseUrl + "api.php?m=netdisc.getList";
    public static final String MOVEFILE = mBaseUrl + "api.php?m=netdisc.remove";
    public static final String UPDATAFILE = mBaseUrl + "api.php?m=netdisc.updateClass";
    public static final String CREATFILE = mBaseUrl + "api.php?m=netdisc.addClass";
    public static final String DELFILE = mBaseUrl + "api.php?m=netdisc.del";
    public static final String ANSWER_QUIZ = mBaseUrl + "api.php?m=dynamic.comment";
    public static final int FIRST = -1;
    public static final int SECOND = -2;
    public static final int IMG_CODE = 8;

    /**
     * The inner class is not static, but its fields are compile-time constants, so they are read
     * as BaseContent.Constants.NAME without any instance of either class.
     */
    public class Constants {
        public static final boolean DEBUGLEVEL = true;
        /**
         * 是否是正是环境---调试使用---发布时改为true-----
         **/
        public static final boolean IS_OFFICIAL = true;
        public static final String APP_ID = "YOUR_WECHAT_APP_ID";// 填应用AppId
        public static final boolean DEFAULT_TOAST = true;
    }

    //七律圈子
    /**
     * 获取默认背景图列表
     */
    public static final String getDefaultBacImage = mBaseUrl + "api.php?m=get.thumbs";
    /**
     * 图片相对路径
     */
    public static final String getPicturesBaseUrl = "http://oss.media.example/static";
    /**
     * 获取accessToken
     */
    public static final String getToken = "api.php?m=get.uToken";
    /**
     * 七律圈列表
     */
    public static final String getTeamListActivity = "api.php?m=team.getMyTeams&v=1.1";
    /**
     * 个人统计
     */
    public static final String tongjiCount = "api.php?m=count";
    /**
     * 扫描二维码
     */
    public static final String screenCommonCode = "api.php?m=scan";
    /**
     * 三方绑定状态
     */
    public static final String thirdBoundState = "api.php?m=user.bindStatus";
    /**
     * 统计
     */
    public static final String statistics = "api.php?m=count&v=1.1";
    /**
     * 创建团队
     */
    public static final String creatTeam = "api.php?m=team.create";
    /**
     * 设置默认团队
     */
    public static final String setCurrentTeam = "api.php?m=team.setDefault";
    /**
     * 退出(解散)团队
     */
    public static final String quitTeam = "api.php?m=team.quit";
    /**
     * 删除(踢出)成员
     */
    public static final String deleteTeamMember = "api.php?m=team.delEmployee";

    //分享加分
    public static final String SHARE_LAW = mBaseUrl + "user.php?m=h5.showKnowledge&id=";

    //画报分类
    public static final String posterGetClass = "api.php?m=poster.getClass&v=1.1";
    //删除我的画报
    public static final String delMyPoster = mBaseUrl + "api.php?m=user.delMyPoster&v=1.3";
    //百度图片搜索
    public static final String GET_BAIDUIMAGE_LIST = "http://image.baidu.com/search/acjson";

    //首页菜单
    public static final String MAIN_MENU = mBaseUrl + "api.php?m=get.getAppMenu";
    public static final String HOME_DYNAMIC = mBaseUrl + "api.php?m=dynamic.getList";
    public static final String CHANGE_CIRCLE = mBaseUrl + "api.php?m=user.update_main_tem";
    public static final String activitygetList = mBaseUrl + "api.php?m=activity.getList";
    /**
     * Same m=count action as tongjiCount above, but with mBaseUrl prepended and no v parameter,
     * whereas statistics adds v=1.1.
     */
    public static final String shareCount = mBaseUrl + "api.php?m=count";
    public static final String homepageMyList = mBaseUrl + "api.php?m=homepage.myList";
    public static final String newCardshareInfo = mBaseUrl + "api.php?m=homepage.shareInfo";

    //关注与粉丝
    public static final String MyfansList = mBaseUrl + "api.php?m=user.fansList";
    public static final String MyfocusList = mBaseUrl + "api.php?m=user.focusList";
    public static final String circleUserFocus = mBaseUrl + "api.php?m=circle.userFocus";

    //圈子
    public static final String CIRCLE_DETAILS = mBaseUrl + "api.php?m=circle.index";
    /**
     * CIRCLE_DETAILS above calls circle.index and this field calls circle.detail; they are
     * distinct server actions despite the similar names.
     */
    public static final String newCircleDetails = mBaseUrl + "api.php?m=circle.detail";
    public static final String CIRCLE_JOIN = mBaseUrl + "api.php?m=circle.userJoin";
    public static final String MY_JOIN = mBaseUrl + "api.php?m=circle.getMyJoin";
    public static final String UPDATE_CIRCLE = mBaseUrl + "api.php?m=circle.update";
    public static final String isCircle = mBaseUrl + "api.php?m=circle.isCircle";
    public static final String recommendList = mBaseUrl + "api.php?m=circle.recommendList";
    public static final String invitation = mBaseUrl + "api.php?m=circle.invitation";
    public static final String GET_NOVELTY = mBaseUrl + "api.php?m=circle.novelty";
    public static final String AUTHENTICATION = mBaseUrl + "api.php?m=circle.authentication";
    public static final String GET_AUTHENTICATION = mBaseUrl + "api.php?m=circle.getauthentication";
    public static final String GET_CIRCLECLASS = mBaseUrl + "api.php?m=circle.getDynamicClass";
    public static final String SAVE_CIRCLECLASS = mBaseUrl + "api.php?m=circle.saveDynamicClass";

    //圈子成员与权限
    public static final String addEmployee = mBaseUrl + "api.php?m=circle.addEmployee";
    public static final String circleEmployeeSetting = mBaseUrl + "api.php?m=circle.employeeSetting";
    public static final String circleUpdateEmployeeSetting = mBaseUrl + "api.php?m=circle.updateEmployeeSetting";
    public static final String circleInsideEmployees = mBaseUrl + "api.php?m=circle.insideEmployees";
    public static final String circleOutsideEmployees = mBaseUrl + "api.php?m=circle.outsideEmployees";
    public static final String getEmployeeGroup = mBaseUrl + "api.php?m=circle.getEmployeeGroup";
    public static final String circleSaveEmployeeGroup = mBaseUrl + "api.php?m=circle.saveEmployeeGroup";
    /**
     * The field name says permission, but the action is circle.authorization. GET_PERMISSION and
     * updateAuthorization below use getAuthorization and updateAuthorization.
     */
    public static final String getEmployeeGroupPermission = mBaseUrl + "api.php?m=circle.authorization";
    public static final String GET_PERMISSION = mBaseUrl + "api.php?m=circle.getAuthorization";
    public static final String updateAuthorization = mBaseUrl + "api.php?m=circle.updateAuthorization";

    //圈子动态
    public static final String GET_DYNAMICLIST = mBaseUrl + "api.php?m=circle.dynamicList";
    /**
     * Uses the user action group, while GET_DYNAMICLIST above uses the circle group for the same
     * kind of list.
     */
    public static final String GET_MYDYNAMICLIST = mBaseUrl + "api.php?m=user.dynamicList";
    public static final String PUBLISH_DYNAMIC = mBaseUrl + "api.php?m=circle.publishDynamic";
    public static final String PUBLISH_GOODS = mBaseUrl + "api.php?m=circle.goods";
    public static final String editDynamic = mBaseUrl + "api.php?m=circle.editDynamic";
    public static final String DEL_DYNAMIC = mBaseUrl + "api.php?m=circle.delDynamic";
    public static final String DYNAMIC_TOP = mBaseUrl + "api.php?m=circle.dynamicTop";
    public static final String DYNAMIC_JOIN = mBaseUrl + "api.php?m=circle.dynamicJoinMember";
    public static final String DYNAMIC_PRAISE = mBaseUrl + "api.php?m=dynamic.favour";
    public static final String PRAISE_LIST = mBaseUrl + "api.php?m=circle.dynamicFavourList";
    public static final String DYNAMIC_COMMENT = mBaseUrl + "api.php?m=circle.dynamicComment";
    public static final String INVITE_FELLOW = mBaseUrl + "api.php?m=dynamic.visiblePermissions";
    public static final String Collect = mBaseUrl + "api.php?m=dynamic.collect";
    public static final String circleDynamicDetails = mBaseUrl + "api.php?m=dynamic.detail";
    /**
     * Holds the same URL as DYNAMIC_COMMENT above, so either name reaches circle.dynamicComment.
     */
    public static final String circleDynamicComment = mBaseUrl + "api.php?m=circle.dynamicComment";
    public static final String circleDynamicCommentList = mBaseUrl + "api.php?m=circle.dynamicCommentList";
    public static final String circleDynamicCommentFavour = mBaseUrl + "api.php?m=circle.dynamicCommentFavour";
    public static final String circleDynamicReplyList = mBaseUrl + "api.php?m=circle.dynamicReplyList";
    public static final String circleDelDynamicComment = mBaseUrl + "api.php?m=circle.delDynamicComment";

    //圈子问答
    public static final String RELEASE_QUIZ = mBaseUrl + "api.php?m=publish";
    public static final String GET_QUIZ_LIST = mBaseUrl + "api.php?m=circle.questionList";
    public static final String GET_QUIZ_DETAILS = mBaseUrl + "api.php?m=circle.questionDetail";
    public static final String GO_DELETE_QUIZ = mBaseUrl + "api.php?m=circle.delQuestion";
    /**
     * Uses the user.collect action. GO_COLLECT and Collect above point at different collect
     * endpoints, so pick the one that matches the content type.
     */
    public static final String GO_COLLECT_QUIZ = mBaseUrl + "api.php?m=user.collect";
    /**
     * Answers are listed through dynamic.commentList, and ANSWER_QUIZ, declared near the netdisc
     * fields, posts them through dynamic.comment, not through a circle action.
     */
    public static final String GET_ANSWER_LIST = mBaseUrl + "api.php?m=dynamic.commentList";
    public static final String ANSWER_QUIZ_END = mBaseUrl + "api.php?m=dynamic.consult_ok";
    public static final String GO_DELETE_ANSWER = mBaseUrl + "api.php?m=circle.delAnswer";
    public static final String GO_PRISE_ANSWER = mBaseUrl + "api.php?m=circle.answerFavour";
    public static final String circleAnswerComment = mBaseUrl + "api.php?m=circle.answerComment";
    public static final String circleAnswerReplyList = mBaseUrl + "api.php?m=circle.answerReplyList";
    public static final String circleDelAnswerComment = mBaseUrl + "api.php?m=circle.delAnswerComment";
}
