/*
 * Builds the parameter sets for the app's HTTP requests, one static builder per request, and
 * returns them either as a LinkedHashMap of strings or as a loopj RequestParams. Most builders mix
 * caller arguments with session values read from MyApplication's shared-preference wrapper at the
 * moment of the call: user id (sent as userid or memberid), uuid, utid, nickname, avatar, real
 * name and username. No value is cached between calls, so a builder reflects whatever the
 * preferences hold at that instant. Values saved later do not change a container that was already
 * built. Several builders write their result to LogUtils.e; the login, register and find-password
 * builders log only the mobile number.
 */
package com.zalbero.qilv.base;

import android.text.TextUtils;

import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.MD5Util;
import com.loopj.android.http.RequestParams;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Has no fields and no instance state; every method is static and builds a new container on each
 * call, so a caller can add or remove keys without affecting any other call's result.
 */
public class Z_RequestParams {
    /**
     * 获取用户的userid
     *
     * @return
     */
    public static Map<String, String> getUserIdParams() {
        // LinkedHashMap keeps keys in insertion order, so iteration and the logged toString follow
        // the order of the put calls below.
        Map<String, String> params = new LinkedHashMap<>();
        // The user id is read from preferences on every call rather than kept in a field, so after
        // a login stores a new id the next call picks it up.
        params.put("userid", MyApplication.getInstance().getBaseSharePreference().readUserId());

        LogUtils.e("===========用户id", params.toString());

        return params;
    }

    /**
     * 获取企业列表
     *
     * @return
     */
    public static RequestParams getTeamList() {
        // Carries only the stored uuid; no user id or utid is added for this request.
        RequestParams params = new RequestParams();
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());

        return params;
    }


    /**
     * 获取活动详情
     *
     * @param activityid
     * @return
     */
    public static RequestParams getActivityDetails(String activityid) {
        RequestParams params = new RequestParams();
        // The activity id is put exactly as passed, with the stored uuid after it.
        params.put("activityid", activityid);
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());

        return params;
    }

    /**
     * 获取默认活动数据
     *
     * @param tplId
     * @return
     */
    public static RequestParams getDefaultActivitData(String tplId) {
        RequestParams params = new RequestParams();
        // Same shape as getActivityDetails, with the template id under tplid in place of an
        // activity id.
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("tplid", tplId);
        return params;
    }

    /**
     * 扫描二维码 获得二维码券号
     *
     * @param userid
     * @return
     */
    public static RequestParams screenSecondCode(String userid) {
        RequestParams params = new RequestParams();
        // The scanned voucher number arrives in the parameter named userid and is sent under the
        // key evoucherNo, followed by the stored utid and uuid.
        params.put("evoucherNo", userid);
        params.put("utid", MyApplication.getInstance().getBaseSharePreference().readUtid());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());

        return params;
    }

    /**
     * 扫一扫查询
     *
     * @param str
     * @return
     */
    public static RequestParams screenCommonCode(String str) {
        RequestParams params = new RequestParams();
        // The raw scanned text goes under the key str unchanged; the stored utid and uuid are
        // appended as in screenSecondCode.
        params.put("str", str);
        params.put("utid", MyApplication.getInstance().getBaseSharePreference().readUtid());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());

        return params;
    }


    /**
     * 活动的报名列表
     *
     * @param activityid
     * @param payStatus
     * @param isuse
     * @param keyword
     * @param page
     * @return
     */
    public static RequestParams getEnrollList(String activityid, String payStatus, String isuse, String keyword, String page) {
        // Unlike most builders here, no session ids are added; the request holds only the activity
        // id, page and whichever filters are present.
        RequestParams params = new RequestParams();
        params.put("activityid", activityid);

        params.put("page", page);
        // Each filter is skipped only when null; an empty string is still sent as an empty value.
        // For example payStatus null, isuse "1" and keyword "" produce activityid, page, isuse and
        // keyword, with keyword empty.
        if (payStatus != null) {
            params.put("payStatus", payStatus);
        }
        if (isuse != null) {
            params.put("isuse", isuse);
        }
        if (keyword != null) {
            params.put("keyword", keyword);
        }
        return params;
    }

    /**
     * 活动的删除 上下架
     *
     * @param activityid
     * @param status
     * @return
     */
    public static RequestParams deleteUpDownActivity(String activityid, String status) {
        RequestParams params = new RequestParams();
        params.put("activityid", activityid);
        // A null status leaves the key out, so the request then carries only the activity id and
        // the stored utid and uuid.
        if (status != null) {
            params.put("status", status);
        }
        params.put("utid", MyApplication.getInstance().getBaseSharePreference().readUtid());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        return params;
    }

    /**
     * 获取活动的详情
     *
     * @param activityid
     * @return
     */
    public static RequestParams getActivityManager(String activityid) {
        RequestParams params = new RequestParams();
        // Same activity id and uuid as getActivityDetails, with the stored utid added between
        // them.
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("utid", MyApplication.getInstance().getBaseSharePreference().readUtid());
        params.put("activityid", activityid);
        return params;
    }


    /**
     * 用户登录的参数
     *
     * @param mobile   用户手机号
     * @param password 密码
     * @param type     1-表示APP
     * @return
     */
    public static Map<String, String> getLoginParams(String mobile, String password, String type) {

        // The password is put as given by the caller; unlike getUpdatePwdParams, no digest is
        // applied here.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("type", type);

        // 不记录密码
        LogUtils.e("===========登录的参数", "mobile=" + mobile + ", type=" + type);

        return params;
    }

    /**
     * 自动登录的参数
     *
     * @return
     */
    public static Map<String, String> autoLoginParams() {

        Map<String, String> params = new LinkedHashMap<>();
        // Produces the same single userid entry as getUserIdParams; the two builders differ only
        // in the log tag.
        params.put("userid", MyApplication.getInstance().getBaseSharePreference().readUserId());


        LogUtils.e("===========自动登录的参数", params.toString());

        return params;
    }

    /**
     * 删除成员
     *
     * @param utid1
     * @param employeeUuid
     * @param teamid
     * @param employeeid
     * @param employeeName
     * @param employeeMobile
     * @return
     */
    public static RequestParams deleteTeamMember(String utid1, String employeeUuid, String teamid, String employeeid, String employeeName, String employeeMobile) {
        RequestParams params = new RequestParams();
        // The utid comes from the caller, not from preferences, while memberid and uuid identify
        // the stored account; the member being removed is described by employeeid, employeeName,
        // employeeMobile and employeeUUID.
        params.put("utid", utid1);
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("employeeid", employeeid);
        params.put("employeeName", employeeName);
        params.put("employeeMobile", employeeMobile);
        params.put("teamid", teamid);
        params.put("employeeUUID", employeeUuid);
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        return params;
    }

    /**
     * 注册的参数
     *
     * @param mobile   用户手机号
     * @param password 密码
     * @return
     */
    public static Map<String, String> getRegister(String mobile, String password) {

        Map<String, String> params = new LinkedHashMap<>();
        params.put("mobile", mobile);
        // As in getLoginParams, the password is passed through unchanged.
        params.put("password", password);

        // 不记录密码
        LogUtils.e("===========注册的参数", "mobile=" + mobile);

        return params;
    }

    /**
     * 找回密码
     *
     * @param mobile
     * @param password
     * @param smsCode
     * @return
     */
    public static Map<String, String> getFindPwd(String mobile, String password, String smsCode) {

        Map<String, String> params = new LinkedHashMap<>();
        params.put("mobile", mobile);
        // The new password is put under the key newpsw, and the SMS code goes in as entered.
        params.put("newpsw", password);
        params.put("smsCode", smsCode);

        // 不记录密码和验证码
        LogUtils.e("===========找回密码的参数", "mobile=" + mobile);

        return params;
    }

    /**
     * 注册时发送短信验证码
     *
     * @param userid
     * @return
     */
    public static Map<String, String> getSendCode(String userid) {
        Map<String, String> params = new LinkedHashMap<>();
        // Integer division turns milliseconds into whole seconds before the String conversion, for
        // example 12345678 ms gives "12345".
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The sign is the MD5Util.toMD5_32 digest of the mobile joined to that same timestamp
        // string with an underscore. Mobile "m" at "12345" gives the digest of "m_12345". The
        // timestamp sent alongside is exactly the string that was signed.
        String signBefore = MD5Util.toMD5_32(userid + "_" + timeStamp);
        params.put("mobile", userid);
        params.put("timestamp", timeStamp);
        params.put("sign", signBefore);

        // Mobile, timestamp and sign are all logged here, unlike the login and register builders.
        LogUtils.e("===========发送短信验证码的参数", params.toString());

        return params;
    }

    /**
     * 传空的参数
     *
     * @return
     */
    public static Map<String, String> getEmptyParams() {
        // A new empty map on every call, so a caller that adds keys to it cannot affect later
        // callers.
        Map<String, String> params = new LinkedHashMap<>();


        return params;
    }

    /**
     * 根据这个id获取标签
     *
     * @return
     */
    public static Map<String, String> getSearchTag() {
        Map<String, String> params = new LinkedHashMap<>();
        // Sends one constant keyid with no caller input and no session values.
        params.put("keyid", "4421");


        return params;
    }


    /**
     * 修改密码的参数
     *
     * @return
     */
    public static Map<String, String> getUpdatePwdParams(String oldpsw, String newpsw) {
        Map<String, String> params = new LinkedHashMap<>();
        // Only the stored uuid identifies the account here; no memberid is added.
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        // Both passwords are digested with MD5Util.toMD5_32 before they are put, so callers pass
        // plain text and the map holds only digests.
        params.put("oldpsw", MD5Util.toMD5_32(oldpsw));
        params.put("newpsw", MD5Util.toMD5_32(newpsw));
        // 不记录密码
        LogUtils.e("===========修改密码的参数", "uuid=" + params.get("uuid"));

        return params;
    }


    /**
     * 创建圈子
     *
     * @param teamName
     * @param surfaceImg
     * @param logoUrl
     * @param type
     * @param intro
     * @param companyName
     * @param address
     * @param contact
     * @param industry
     * @param industry1
     * @param industry2
     * @return
     */
    public static Map<String, String> getCreateCircleParams(String teamName, String surfaceImg, String logoUrl, String type, String intro, String companyName, String address, String contact, String industry, String industry1, String industry2) {
        Map<String, String> params = new LinkedHashMap<>();
        // The stored memberid and uuid come first, then the type exactly as given.
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("type", type);
        if (!TextUtils.isEmpty(industry)) {
            params.put("industry", industry);
        }
        if (!TextUtils.isEmpty(industry)) {
            params.put("industry1", industry1);
        }
        if (!TextUtils.isEmpty(industry)) {
            params.put("industry2", industry2);
        }
        // teamName, surfaceImg and intro are always put, even when null or empty.
        params.put("teamName", teamName);
        params.put("surfaceImg", surfaceImg);
        params.put("intro", intro);
        // TextUtils.isEmpty treats null and "" alike, so either value leaves the optional key out
        // of the map.
        if (!TextUtils.isEmpty(logoUrl)) {
            params.put("logoUrl", logoUrl);
        }

        if (!TextUtils.isEmpty(companyName)) {
            params.put("companyName", companyName);
        }
        if (!TextUtils.isEmpty(address)) {
            params.put("address", address);
        }
        if (!TextUtils.isEmpty(contact)) {
            params.put("contact", contact);
        }
        // Logs the whole map, including the stored ids and all the circle fields.
        LogUtils.e("======创建圈子", "++++" + params.toString());

        return params;
    }

    /**
     * Puts the same four keys as getCircleDetailsParams (memberid, uuid, teamid, utid), in a
     * different insertion order, with utid and teamId taken from the caller.
     */
    public static Map<String, String> newCircleDetailsParams(String teamId, String utid) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("teamid", teamId);
        params.put("utid", utid);

        return params;
    }

    /**
     * 圈子编辑
     *
     * @param teamName
     * @param surfaceImg
     * @param logoUrl
     * @param intro
     * @param utid
     * @param teamid
     * @param companyName
     * @param address
     * @param contact
     * @param industry
     * @param industry1
     * @param industry2
     * @return
     */
    public static Map<String, String> getUpdateCircleParams(String teamName, String surfaceImg, String logoUrl, String intro, String utid, String teamid, String companyName, String address, String contact, String industry, String industry1, String industry2) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("teamName", teamName);
        params.put("surfaceImg", surfaceImg);
        // Unlike the create builder, logoUrl is always put here, even when null or empty.
        params.put("logoUrl", logoUrl);
        params.put("intro", intro);
        params.put("utid", utid);
        params.put("teamid", teamid);


        // Each optional key is tested against its own value only. For example industry "" with
        // industry1 "x" sends industry1 but not industry.
        if (!TextUtils.isEmpty(companyName)) {
            params.put("companyName", companyName);
        }

        if (!TextUtils.isEmpty(address)) {
            params.put("address", address);
        }

        if (!TextUtils.isEmpty(contact)) {
            params.put("contact", contact);
        }
        if (!TextUtils.isEmpty(industry)) {
            params.put("industry", industry);
        }

        if (!TextUtils.isEmpty(industry1)) {
            params.put("industry1", industry1);
        }

        if (!TextUtils.isEmpty(industry2)) {
            params.put("industry2", industry2);
        }


        return params;
    }


    /**
     * 获取圈子详情
     *
     * @param utid
     * @param teamId
     * @return
     */
    public static Map<String, String> getCircleDetailsParams(String utid, String teamId) {
        Map<String, String> params = new LinkedHashMap<>();
        // The caller supplies utid and teamid; uuid and memberid come from the stored session.
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("utid", utid);
        params.put("teamid", teamId);
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        return params;
    }

    /**
     * 获取创建圈子权限
     *
     * @param utid
     * @param teamId
     * @return
     */
    public static Map<String, String> getPermissionParams(String utid, String teamId) {
        // Builds the same keys in the same order as getCircleDetailsParams.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("utid", utid);
        params.put("teamid", teamId);
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        return params;
    }


    /**
     * 通过memberid 获取圈子-->我的列表
     *
     * @return
     */
    public static RequestParams getMyJoinParams(String memberId2, String uuid2) {
        // Pairs the stored account ids with the caller's memberid2 and uuid2, the same pairing
        // used by getMyDynamicsParams, getMyLikesParams, getPersonInfosParams and
        // getFocusPersonParams. This builder returns a RequestParams rather than a map.
        RequestParams params = new RequestParams();
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());

        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("memberid2", memberId2);
        params.put("uuid2", uuid2);


        return params;
    }


    /**
     * 意见反馈
     *
     * @return
     */
    public static Map<String, String> getSuggestionParams(String content, String mobile) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("content", content);
        // The mobile number comes from the caller, not from the stored username.
        params.put("mobile", mobile);
        return params;
    }


    /**
     * 查询子圈子
     *
     * @param teamId
     * @param utid
     * @return
     */
    public static Map<String, String> getDynamicSortParams(String teamId, String utid) {
        // No session ids are added; only the circle id and utid are sent.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("teamid", teamId);
        params.put("utid", utid);
        return params;
    }


    /**
     * 产品子分类
     *
     * @param teamId
     * @param utid
     * @return
     */
    public static Map<String, String> getProductSortParams(String teamId, String utid) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("teamid", teamId);
        params.put("utid", utid);
        // A constant sectionid is the only difference from getDynamicSortParams.
        params.put("sectionid", "1");
        return params;
    }

    /**
     * 赞列表
     *
     * @param dynamicid
     * @param page
     * @return
     */
    public static Map<String, String> getPraiseListParams(String dynamicid, int page) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("dynamicid", dynamicid);
        // The int page is converted to its decimal string, for example 2 becomes "2".
        params.put("page", String.valueOf(page));
        return params;
    }

    /**
     * 我的日报/周报/月报
     *
     * @param type 1 日报 2周报 3月报
     * @param page
     * @return
     */
    public static Map<String, String> getNoveltyParams(String type, int page) {
        Map<String, String> params = new LinkedHashMap<>();

        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("page", String.valueOf(page));
        // The page size is fixed at 15 for every request, while the page number comes from the
        // caller.
        params.put("pagesize", "15");
        params.put("type", type);

        return params;
    }

    /**
     * 动态列表
     *
     * @param utid
     * @param teamId  圈子id
     * @param classid
     * @param page
     * @return
     */
    public static Map<String, String> getDynamicListParams(String utid, String teamId, String classid, int page) {
        Map<String, String> params = new LinkedHashMap<>();
        // All six keys are always put, even when classid, teamid or utid is null.
        params.put("classid", classid);
        params.put("teamid", teamId);
        params.put("utid", utid);
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("page", String.valueOf(page));
        return params;
    }


    /**
     * 个人主页发动态
     *
     * @param memberId2
     * @param uuid2
     * @param page      页数
     * @return
     */
    public static Map<String, String> getMyDynamicsParams(String memberId2, String uuid2, int page) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("memberid2", memberId2);
        params.put("uuid2", uuid2);
        params.put("page", String.valueOf(page));
        return params;
    }


    /**
     * 产品列表
     *
     * @param utid
     * @param teamId  圈子id
     * @param classid
     * @param page
     * @return
     */
    public static Map<String, String> getProductListParams(String utid, String teamId, String classid, int page) {
        // Same as getDynamicListParams except that no memberid is added; only the stored uuid
        // identifies the account.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("classid", classid);
        params.put("teamid", teamId);
        params.put("utid", utid);
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("page", String.valueOf(page));
        return params;
    }

    /**
     * 删除动态
     *
     * @param utid
     * @param teamId
     * @param dynamicid 动态id
     * @return
     */
    public static Map<String, String> getDynamicDelParams(String utid, String teamId, String dynamicid) {
        Map<String, String> params = new LinkedHashMap<>();
        // Carries the dynamic id with the circle's teamid and utid, plus the stored memberid and
        // uuid.
        params.put("dynamicid", dynamicid);
        params.put("teamid", teamId);
        params.put("utid", utid);
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        return params;
    }

    /**
     * 删除问答
     *
     * @param utid
     * @param teamId
     * @param questionId 问答id
     * @return
     */
    public static Map<String, String> getQuizDelParams(String utid, String teamId, String questionId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("questionid", questionId);
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        return params;
    }


    /**
     * 点赞评论
     *
     * @param dynamicid
     * @param push_uuid
     * @param status
     * @param push_memberid
     * @param teamid
     * @param utid
     * @return
     */
    public static Map<String, String> getDynamicPraiseParams(String dynamicid, String push_uuid, String status, String push_memberid, String teamid, String utid) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("dynamicid", dynamicid);
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("push_uuid", push_uuid);
        params.put("teamid", teamid);
        params.put("utid", utid);
        params.put("status", status);
        params.put("push_memberid", push_memberid);
        // Logs the whole map, including the push_uuid and push_memberid of the other party.
        LogUtils.e("========",params.toString());
        return params;
    }

    /**
     * 评论
     *
     * @param dynamicId  动态id
     * @param teamId
     * @param utid
     * @param content
     * @param push_uuid
     * @param push_memberid
     * @return
     */
    public static Map<String, String> getDynamicCommentParams(String dynamicId, String teamId, String utid, String content, String push_uuid, String push_memberid) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("dynamicid", dynamicId);
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("teamid", teamId);
        params.put("utid", utid);
        // Nickname and avatar are read from preferences at call time, so a profile change saved
        // before the call is the one sent.
        params.put("nickname", MyApplication.getInstance().getBaseSharePreference().readNickName());
        params.put("avatar", MyApplication.getInstance().getBaseSharePreference().readAvatar());
        params.put("content", content);
        params.put("push_uuid", push_uuid);
        params.put("push_memberid", push_memberid);
        // The reply-related keys are always present with empty-string values rather than being
        // left out.
        params.put("cid", "");
        params.put("reply_memberid", "");
        params.put("reply_uuid", "");
        params.put("reply_nickname", "");
        return params;
    }


    /**
     * 置顶动态
     *
     * @param dynamicId
     * @param teamId
     * @param utid
     * @param status
     * @return
     */
    public static Map<String, String> getDynamicStickParams(String dynamicId, String teamId, String utid, String status) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("dynamicid", dynamicId);
        params.put("teamid", teamId);
        params.put("utid", utid);
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("status", status);

        return params;
    }


    /**
     * 加入圈子
     *
     * @param utid
     * @param teamId
     * @param name   传值的时候传真名
     * @return
     */
    public static Map<String, String> getCircleJoinParams(String utid, String teamId, String name) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("utid", utid);
        params.put("teamid", teamId);
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        // fullName comes from the caller, and mobile is filled from the stored username rather
        // than from any caller value.
        params.put("fullName", name);
        params.put("mobile", MyApplication.getInstance().getBaseSharePreference().readUsername());
        return params;
    }


    /**
     * 问答列表
     *
     * @param teamId 圈子id
     * @param utid   标签id
     * @param page
     * @return
     */
    public static Map<String, String> getQuizListParams(String teamId, String utid, String page) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("teamid", teamId);
        params.put("utid", utid);
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        // Here page is a String passed through unchanged, whereas getDynamicListParams takes an
        // int and converts it.
        params.put("page", page);
        return params;
    }

    /**
     * 获得一个问答
     *
     * @return
     */
    public static Map<String, String> getQuizDetailsParams(String dynamicid) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        // A single question is looked up by dynamicid, together with the stored memberid and uuid.
        params.put("dynamicid", dynamicid);

        return params;
    }

    /**
     * 查询评论列表
     *
     * @param dynamicid 问题id
     * @param page
     * @return
     */
    public static Map<String, String> getAnswerListParams(String dynamicid, String page) {
        Map<String, String> params = new LinkedHashMap<>();
        // No session ids are added; only the question id and page are sent.
        params.put("dynamicid", dynamicid);
        params.put("page", page);
        return params;
    }

    /**
     * 收藏产品的参数
     *
     * @param dataid
     * @param status 1取消收藏 2收藏
     * @return
     */
    public static Map<String, String> getCollectQuizParams(String dataid, String status) {
        Map<String, String> params = new LinkedHashMap<>();
        // recommendid and type are fixed constants on every call; only dataid and status vary with
        // the caller.
        params.put("recommendid", "0");
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("dataid", dataid);
        params.put("type", "4");
        params.put("status", status);

        return params;
    }


    /**
     * 删除评论
     *
     * @param questionid
     * @param answerid
     * @return
     */
    public static Map<String, String> getDeleteAnswerParams(String questionid, String answerid) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("questionid", questionid);
        params.put("answerid", answerid);
        // Logs the whole map, including the stored memberid and uuid.
        LogUtils.e("++++", params.toString());
        return params;
    }


    /**
     * 问答评论点赞
     *
     * @param answerid
     * @param status
     * @return
     */
    public static Map<String, String> getPriseAnswerParams(String answerid, String status) {
        Map<String, String> params = new LinkedHashMap<>();
        // Only the answer id and status are sent; no session ids are added.
        params.put("answerid", answerid);
        params.put("status", status);


        return params;
    }

    /**
     * 获取百度图像的参数
     */
    public static Map<String, String> getBaiduImageParams(String word, String pageNum) {
        Map<String, String> map = new LinkedHashMap<>();

        // Every key up to pn is a fixed constant, identical on every call; only word and pageNum
        // come from the caller.
        map.put("cg", "star");
        map.put("cl", "2");
        map.put("ct", "201326592");
        map.put("face", "0");
        map.put("fp", "result");
        map.put("gsm", "1");
        map.put("ic", "0");
        map.put("ie", "utf-8");
        map.put("ipn", "rj");
        map.put("istype", "2");
        map.put("lm", "-1");
        map.put("nc", "1");
        map.put("oe", "utf-8");
        map.put("st", "-1");
        map.put("tn", "resultjson_com");
        map.put("pn", pageNum);
        // The same word is put under both word and queryWord, while rn is fixed at "30" and pn is
        // pageNum unchanged.
        map.put("word", word);
        map.put("queryWord", word);
        map.put("rn", "30");
        return map;
    }

    /**
     * 我的企业列表
     *
     * @return
     */
    public static Map<String, String> getMyBusinessParams() {
        Map<String, String> params = new LinkedHashMap<>();
        // Carries only the stored memberid and uuid; no caller input is needed.
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        return params;
    }

    /**
     * 统计接口
     *
     * @param act    页面标志
     * @param dataid
     * @return
     */
    public static Map<String, String> getStatistictsParams(String act, String dataid) {
        Map<String, String> params = new LinkedHashMap<>();
        // Only act and dataid are sent; the map is logged before it is returned.
        params.put("act", act);
        params.put("dataid", dataid);

        LogUtils.e("统计的参数", params.toString());
        return params;
    }


    /**
     * 分享统计模块
     *
     * @param ctype
     * @param dataid  分享id
     * @param channel 1 QQ 2 微信好友 3:微信朋友圈 4 新浪微博 5 QQ空间
     * @return
     */
    public static Map<String, String> getShareCountParams(String ctype, String dataid, String channel) {
        Map<String, String> map = new LinkedHashMap<>();
        // act is fixed, so every share report goes out under the same action name, with the stored
        // uuid and memberid attached.
        map.put("act", "appShareSuccess");
        map.put("ctype", ctype);
        map.put("dataid", dataid);
        map.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        map.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());

        // TextUtils.equals compares the code text, for example "2" maps to "wxfriend" and "5" to
        // "QZone". Any code outside 1 to 5, such as "7", maps to "none".
        if (!TextUtils.isEmpty(channel)) {
            if (TextUtils.equals("1", channel)) {
                map.put("channel", "qq");
            } else if (TextUtils.equals("2", channel)) {
                map.put("channel", "wxfriend");
            } else if (TextUtils.equals("3", channel)) {
                map.put("channel", "timeline");
            } else if (TextUtils.equals("4", channel)) {
                map.put("channel", "sina");
            } else if (TextUtils.equals("5", channel)) {
                map.put("channel", "QZone");
            } else {
                map.put("channel", "none");
            }
        } else {
            // A null or empty channel also maps to "none", so the channel key is present in every
            // result.
            map.put("channel", "none");
        }

        return map;
    }


    /**
     * 我动态的赞
     *
     * @param memberId2
     * @param uuid2
     * @return
     */
    public static Map<String, String> getMyLikesParams(String memberId2, String uuid2) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());

        params.put("memberid2", memberId2);
        params.put("uuid2", uuid2);

        // Logs the whole map, both the stored ids and the target's memberid2 and uuid2.
        LogUtils.e("5555", params.toString());
        return params;
    }


    /**
     * 个人信息
     *
     * @param memberId2
     * @param uuid2
     * @return
     */
    public static Map<String, String> getPersonInfosParams(String memberId2, String uuid2) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        // Same keys and order as getMyLikesParams, but logged under the statistics tag.
        params.put("memberid2", memberId2);
        params.put("uuid2", uuid2);


        LogUtils.e("统计的参数", params.toString());
        return params;
    }

    /**
     * 关注好友的方法
     *
     * @param focus 0：不关注；1：关注
     * @return
     */
    public static Map<String, String> getFocusPersonParams(String memberId2, String uuid2, String focus) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        // The nickname key is filled from the stored real name, not from readNickName as in
        // getDynamicCommentParams.
        params.put("nickname", MyApplication.getInstance().getBaseSharePreference().readRealname());
        params.put("memberid2", memberId2);
        params.put("uuid2", uuid2);
        // The caller's focus value is sent under the key status, "1" to follow and "0" not to.
        params.put("status", focus);
        return params;
    }

}
