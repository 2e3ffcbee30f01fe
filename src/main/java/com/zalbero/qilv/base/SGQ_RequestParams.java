/*
 * Static builders that turn the app's request arguments into HTTP parameter sets for the loopj
 * async client, or into plain ordered maps for three address and user calls. Many builders mix
 * caller arguments with user identifiers read from MyApplication's base shared preferences: user
 * id, uuid, utid, team id, industry values and full name. Those stored values are read at the
 * moment each builder runs, so the result reflects whatever was last saved. The class keeps no
 * state of its own, and every call returns a new object that the caller owns and can add to before
 * sending.
 */
package com.zalbero.qilv.base;

import android.text.TextUtils;

import com.zalbero.qilv.bean.AddressBean;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.SystemUtil;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

public class SGQ_RequestParams {
    /**
     * 最简单直接的方法，传递uuid作为参数
     */
    public static Map<String, String> getUserIdParams() {
        // LinkedHashMap keeps insertion order, so anyone iterating the map sees keys in the order
        // they were put.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        return params;
    }

    /**
     * Holds the address id and the stored user id, in that order, with the same keys as
     * delDefaultAddress; the two differ only in which request the caller sends.
     */
    public static Map<String, String> setDefaultAddress(String id) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("id", id);
        params.put("userid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        return params;
    }
    public static Map<String, String> delDefaultAddress(String id) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("id", id);
        params.put("userid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        return params;
    }

    /**
     * Flattens an AddressBean into an ordered map, with the stored user id first and the bean's
     * fields after it.
     */
    public static Map<String, String> editAddress(AddressBean bean) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        // TextUtils.isEmpty is true for both null and "", so a bean without an id gives a map with
        // no id key at all, not an empty one.
        if(!TextUtils.isEmpty(bean.getId())) params.put("id", bean.getId());
        // The remaining fields are copied as they are, null included, because LinkedHashMap
        // accepts null values; the province, city and area keys take the bean's id getters, not
        // its names.
        params.put("name", bean.getName());
        params.put("mobile", bean.getMobile());
        params.put("province", bean.getProvinceId());
        params.put("city", bean.getCityId());
        params.put("area", bean.getAreaId());
        params.put("address", bean.getAddress());
        params.put("isdefault", bean.getIsdefault());
        return params;
    }

    /**
     * Builds the paged video list query; page and pageSize are ints turned into text, so page 3
     * with size 20 sends page="3" and pagesize="20".
     */
    public static RequestParams getVdieoListDataParams(int page,int pageSize,String tag,String time) {
        RequestParams params = new RequestParams();
        // classid and type are sent only when tag and time are non-empty, so a blank filter leaves
        // the key out.
        if(!TextUtils.isEmpty(tag)) params.put("classid", tag);
        if(!TextUtils.isEmpty(time)) params.put("type", time);
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pageSize));
        params.put("uid",MyApplication.getInstance().getBaseSharePreference().readUserId());
        // platform is always the fixed value "2", as in getPosterListDataParams and
        // homePosterListParams.
        params.put("platform", "2");
        return params;
    }

    /**
     * Pairs the given video id with the stored user id under uid; getArticleRecommendParams below
     * does the same with newsId.
     */
    public static RequestParams getVideoRecommendParams(String videoId) {
        RequestParams params = new RequestParams();
        params.put("videoId", videoId);
        params.put("uid",MyApplication.getInstance().getBaseSharePreference().readUserId());
        return params;
    }
    public static RequestParams getArticleRecommendParams(String newsId) {
        RequestParams params = new RequestParams();
        params.put("newsId", newsId);
        params.put("uid",MyApplication.getInstance().getBaseSharePreference().readUserId());
        return params;
    }

    /**
     * The industry pair always comes from preferences, while tagid and classid1 are added only
     * when their arguments are non-empty.
     */
    public static RequestParams getPosterListDataParams(String tag,int page,String classid){
        RequestParams params = new RequestParams();
        params.put("industry1", MyApplication.getInstance().getBaseSharePreference().readIndustry1());
        params.put("industry2", MyApplication.getInstance().getBaseSharePreference().readIndustry2());
        if(!TextUtils.isEmpty(tag))params.put("tagid",tag);
        params.put("page", String.valueOf(page));
        params.put("platform","2");
        if(!TextUtils.isEmpty(classid)) params.put("classid1",classid);
        return params;
    }
    /**
     * Unlike getPosterListDataParams, the industry values come from the arguments, not
     * preferences, and ishot is always "1".
     */
    public static RequestParams homePosterListParams(String industry1, String industry2,
                                                     int page) {
        RequestParams params = new RequestParams();
        params.put("industry1", industry1);
        params.put("page", String.valueOf(page));
        params.put("platform", "2");
        params.put("industry2", industry2);
        params.put("ishot", "1");
        return params;
    }
    public static RequestParams getMarkerListDataParams(String classid, int page) {
        RequestParams params = new RequestParams();
        params.put("classid", classid);
        params.put("page", String.valueOf(page));
        return params;
    }
    /**
     * size is already a String, so String.valueOf(size) returns it unchanged, and a null size
     * becomes the text "null".
     */
    public static RequestParams getPosterVideoListDataParams( String scene, String size, int page) {
        RequestParams params = new RequestParams();
        params.put("scene", scene);
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        return params;
    }
    /**
     * Turns the current collect state into the requested new status: isCollect "1" gives status
     * "0", and any other value, null included, gives status "1".
     */
    public static RequestParams getCollectParams(String id, String type, String isCollect){
        RequestParams params = new RequestParams();
        params.put("uid",MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("did",id);
        params.put("type",type);
        if("1".equals(isCollect))params.put("status","0");//0删除，1为添加
        else params.put("status","1");
        return params;
    }
    /**
     * The class id is sent under the key keyid, next to the caller's mtime.
     */
    public static RequestParams getTitleParams(String classid, String mtime) {//获取栏目参数
        RequestParams params = new RequestParams();
        params.put("keyid",classid);
        params.put("mtime",mtime);
        return params;
    }
    /**
     * Only the two industry values read from preferences go into the result.
     */
    public static RequestParams getPosterClassParams(String classid) {//获取栏目参数
        RequestParams params = new RequestParams();
        params.put("industry1", MyApplication.getInstance().getBaseSharePreference().readIndustry1());
        params.put("industry2", MyApplication.getInstance().getBaseSharePreference().readIndustry2());
        return params;
    }
    /**
     * Page number as text plus the stored user id under uid.
     */
    public static RequestParams getDuanZiParams(int page) {
        RequestParams params = new RequestParams();
        params.put("page",String.valueOf(page));
        params.put("uid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        return params;
    }

    /**
     * The phone and SMS code come from the arguments, memberid and uuid from preferences, waytype
     * is fixed at "1", and the account holder's name and number go under accountName and number.
     */
    public static RequestParams getBindParams(String phone_number, String msg_code, String zfName, String zfAccount) {
        RequestParams params = new RequestParams();
        params.put("mobile",phone_number);
        params.put("smsCode",msg_code);
        params.put("memberid",MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid",MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("waytype","1");
        params.put("depositbank","");
        params.put("accountName",zfName);
        params.put("number",zfAccount);
        return params;
    }

    /**
     * The caller chooses the key for openId, so wxName "wxUid" with openId "abc" puts wxUid=abc;
     * clientType and source are fixed at "2", and version is read through SystemUtil.
     */
    public static RequestParams getThirdLoginParams(String type,String openId,String wxName) {
        RequestParams params = new RequestParams();
        params.put("t",type);
        params.put(wxName,openId);
        params.put("clientType","2");
        params.put("source","2");
        params.put("version", SystemUtil.getVersion(MyApplication.getInstance()));
        return params;
    }

    /**
     * Sends the phone number under mobile, while getSendCodeParams below sends it under username.
     */
    public static RequestParams getfirstSendCodeParams(String phone_number) {
        RequestParams params = new RequestParams();
        params.put("mobile",phone_number);
        return params;
    }
    public static RequestParams getSendCodeParams( String phone_number,
                                                   String type) {
        RequestParams params = new RequestParams();
        params.put("username",phone_number);
        return params;
    }

    /**
     * Only username, password and code are placed in the result.
     */
    public static RequestParams getRegisterParams(String phone, String pwd, String code, String s, String referrer) {
        RequestParams params = new RequestParams();
        params.put("username",phone);
        params.put("password",pwd);
        params.put("code",code);
        return params;
    }

    /**
     * The new password goes under password, keyed to the phone number under mobile.
     */
    public static RequestParams getFindPwdParams(String register_psd, String phone_number) {
        RequestParams params = new RequestParams();
        params.put("mobile",phone_number);
        params.put("password",register_psd);
        return params;
    }

    /**
     * Old and new passwords come from the arguments, and the stored user id goes under uid.
     */
    public static RequestParams getChangePwdParams(String old, String newPwd) {
        RequestParams params = new RequestParams();
        params.put("oldPassword",old);
        params.put("newPassword",newPwd);
        params.put("uid",MyApplication.getInstance().getBaseSharePreference().readUserId());
        return params;
    }

    /**
     * Attaches a file under imgFile, along with mode and the stored user id.
     */
    public static RequestParams getFileUploadParams(File file,String key) {
        RequestParams params = new RequestParams();
        try {
            // RequestParams.put with a File declares FileNotFoundException, which is why this
            // whole block is wrapped in try.
            params.put("imgFile", file);
            params.put("mode", key);
            params.put("uid", MyApplication.getInstance().getBaseSharePreference().readUserId());

        } catch (FileNotFoundException e) {
            // If the file cannot be found, the exception is raised on the imgFile put, so mode and
            // uid are never added and the returned params stay empty.
            e.printStackTrace();
        }
        return params ;
    }
    /**
     * The stored uuid, the openid and the unionId are always sent, while nickname, avatar and sex
     * are added only when non-empty.
     */
    public static RequestParams BangdingWxParams(String wxName, String photoUrl, String openid, String unionId, String sex) {
        RequestParams params = new RequestParams();
        params.put("uuid",MyApplication.getInstance().getBaseSharePreference().readUuId());
        if(!TextUtils.isEmpty(wxName)) params.put("wxnickname",wxName);
        if(!TextUtils.isEmpty(photoUrl)) params.put("wxavatar",photoUrl);
        if(!TextUtils.isEmpty(sex))params.put("sex",sex);
        params.put("wxUid",openid);
        params.put("wxunionid",unionId);
        return params;
    }
    /**
     * Unlike BangdingWxParams, uuid comes from the uid argument, not preferences, and the optional
     * nickname, avatar and sex are added only when non-empty.
     */
    public static RequestParams BangdingUser(int type, String nickname, String avatar, String openid, String unionId, String sex,String uid) {
        RequestParams params = new RequestParams();
        params.put("uuid",uid);
        if(!TextUtils.isEmpty(nickname)) params.put("nickname",nickname);
        if(!TextUtils.isEmpty(avatar)) params.put("avatar",avatar);
        if(!TextUtils.isEmpty(sex))params.put("sex",sex);
        // type picks the id key: 1 sends wxUid plus wxunionid, 2 sends qqUid, 3 sends sinaUid, and
        // any other number adds no third-party id.
        if(type == 1){
            params.put("wxUid",openid);
            params.put("wxunionid",unionId);
        }else if(type == 2){
            params.put("qqUid",openid);
        }else if(type == 3){
            params.put("sinaUid",openid);
        }
        return params;
    }

    /**
     * page is already a String here, so it is passed through without conversion.
     */
    public static RequestParams getMusicListParams(String classId, String page) {
        RequestParams params = new RequestParams();
        params.put("classid",classId);
        params.put("page",page);
        return params;
    }

    /**
     * The id argument is sent under the key type, together with the stored user id.
     */
    public static RequestParams getArticleH5Params(String id) {
        RequestParams params = new RequestParams();
        params.put("uid",MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("type",id);
        return params;
    }
    /**
     * Each key is optional, so calling with three empty strings returns params with no entries.
     */
    public static RequestParams getSpecialTopic(String classId, String recommend, String istop) {
        RequestParams params = new RequestParams();
        if(!TextUtils.isEmpty(classId))params.put("type",classId);
        if(!TextUtils.isEmpty(recommend))params.put("recommend",recommend);
        if(!TextUtils.isEmpty(istop))params.put("istop",istop);
        return params;
    }
    /**
     * The class id goes under type and the post id under dataids, each only when non-empty.
     */
    public static RequestParams specialTopicDetail(String classId, String postId) {
        RequestParams params = new RequestParams();
        if(!TextUtils.isEmpty(classId))params.put("type",classId);
        if(!TextUtils.isEmpty(postId))params.put("dataids",postId);
        return params;
    }

    /**
     * Every value comes from the arguments, and nothing is read from preferences.
     */
    public static RequestParams getLoginParams(String account,String password,String clientType,String version) {
        RequestParams params = new RequestParams();
        params.put("username",account);
        params.put("password",password);
        params.put("clientType",clientType);
        params.put("version",version);
        return params;
    }

    /**
     * Overload told apart by its six arguments: uid is stored under the key named by t, next to
     * the regular login fields.
     */
    public static RequestParams getThirdLoginParams(String account,String password,String t,String uid,String clientType,String version) {
        RequestParams params = new RequestParams();
        params.put(t,uid);
        params.put("username",account);
        params.put("password",password);
        params.put("clientType",clientType);
        params.put("version",version);
        return params;
    }


    /**
     * utid comes from preferences, while page and the status value id come from the arguments.
     */
    public static RequestParams getMyActivitiesList(String page,String id) {
        RequestParams params = new RequestParams();
        params.put("page",page);
        params.put("utid",MyApplication.getInstance().getBaseSharePreference().readUtid());
        params.put("status",id);
        return params;
    }

    public static RequestParams getMyActivitiesDetails(String activityid) {
        RequestParams params = new RequestParams();
        params.put("activityid",activityid);
        return params;
    }


    /**
     * classid and keyword are optional, and page is always sent.
     */
    public static RequestParams gettextLibrarylist(String classid, String page, String keyword) {
        RequestParams params = new RequestParams();
        if(!TextUtils.isEmpty(classid)) params.put("classid",classid);
        params.put("page",page);
        if(!TextUtils.isEmpty(keyword))  params.put("keyword",keyword);
        return params;
    }

    /**
     * Combines the caller's image and poster id with five stored values: user id as memberid,
     * uuid, team id, utid and full name.
     */
    public static RequestParams savemyPoseter(String img,String id) {
        RequestParams params = new RequestParams();
        params.put("posterid",id);
        params.put("memberid",MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid",MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("teamid",MyApplication.getInstance().getBaseSharePreference().readTeamid());
        params.put("utid",MyApplication.getInstance().getBaseSharePreference().readUtid());
        params.put("img",img);
        params.put("fullName",MyApplication.getInstance().getBaseSharePreference().readTfullName());
        return params;
    }

    /**
     * isTagFile chooses type "2" when true and "1" when false, and pageNum is sent as text.
     */
    public static RequestParams getMaterials(boolean isTagFile, boolean isMy, int pageNum) {
        RequestParams params = new RequestParams();
        params.put("utid",MyApplication.getInstance().getBaseSharePreference().readUtid());
        params.put("uuid",MyApplication.getInstance().getBaseSharePreference().readUuId());
        if(isTagFile){
            params.put("type", "2");
        }else {
            params.put("type", "1");
        }
        if(isMy){
            params.put("act", "team");
        }else {
            params.put("act", "my");
        }
        params.put("page", String.valueOf(pageNum));
        return params;
    }
    /**
     * The team id, utid and uuid are stored values, while posterType goes under act and position
     * is sent as the page number.
     */
    public static RequestParams getPosters(String posterType, int position) {
        RequestParams params = new RequestParams();
        params.put("teamid",MyApplication.getInstance().getBaseSharePreference().readTeamid());
        params.put("utid",MyApplication.getInstance().getBaseSharePreference().readUtid());
        params.put("uuid",MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("act", posterType);
        params.put("page", String.valueOf(position));
        return params;
    }

    /**
     * Sends three stored ids, memberid, utid and uuid, plus the caller's type and material id.
     */
    public static RequestParams deleteMaterials(String type, String mid) {
        RequestParams params = new RequestParams();
        params.put("memberid",MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("utid",MyApplication.getInstance().getBaseSharePreference().readUtid());
        params.put("uuid",MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("type",type);
        params.put("mid",mid);
        return params;
    }
    /**
     * The caller's tag goes under act and the id under dataid; nothing is read from preferences.
     */
    public static RequestParams statistics(String tag, String id) {
        RequestParams params = new RequestParams();
        params.put("act",tag);
        params.put("dataid",id);
        return params;
    }
    /**
     * Sends the caller's mtime with the two stored industry values.
     */
    public static RequestParams getStickerClassParams(String parent, String mtime) {
        RequestParams params = new RequestParams();
        params.put("mtime", mtime);
        params.put("industry1", MyApplication.getInstance().getBaseSharePreference().readIndustry1());
        params.put("industry2", MyApplication.getInstance().getBaseSharePreference().readIndustry2());
        return params;
    }

    /**
     * Sends the stored team id, utid and both industry values, and takes no arguments.
     */
    public static RequestParams sectionList() {
        RequestParams params = new RequestParams();
        params.put("teamid",MyApplication.getInstance().getBaseSharePreference().readTeamid());
        params.put("utid",MyApplication.getInstance().getBaseSharePreference().readUtid());
        params.put("industry1",MyApplication.getInstance().getBaseSharePreference().readIndustry1());
        params.put("industry2",MyApplication.getInstance().getBaseSharePreference().readIndustry2());
        return params;
    }
    /**
     * Same teamid and utid keys as sectionList, but taken from the arguments instead of
     * preferences.
     */
    public static RequestParams sectionListManager(String teamid,String utid) {
        RequestParams params = new RequestParams();
        params.put("teamid",teamid);
        params.put("utid",utid);
        return params;
    }

    /**
     * Same four stored values as sectionList, plus the chosen section template id.
     */
    public static RequestParams getSectionh5(String sectionTplid) {
        RequestParams params = new RequestParams();
        params.put("teamid",MyApplication.getInstance().getBaseSharePreference().readTeamid());
        params.put("utid",MyApplication.getInstance().getBaseSharePreference().readUtid());
        params.put("industry1",MyApplication.getInstance().getBaseSharePreference().readIndustry1());
        params.put("industry2",MyApplication.getInstance().getBaseSharePreference().readIndustry2());
        params.put("sectionTplid",sectionTplid);
        return params;
    }

    /**
     * Sends the stored team id, utid, user id as memberid and uuid.
     */
    public static RequestParams newMainListParams() {
        RequestParams params = new RequestParams();
        params.put("teamid",MyApplication.getInstance().getBaseSharePreference().readTeamid());
        params.put("utid",MyApplication.getInstance().getBaseSharePreference().readUtid());
        params.put("memberid",MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid",MyApplication.getInstance().getBaseSharePreference().readUuId());
        // Logs the full parameter set, so the stored identifiers show up in the log output.
        LogUtils.log("首页的数据："+ params.toString());
        return params;
    }

    /**
     * Same four stored keys as newMainListParams, but without the log call.
     */
    public static RequestParams applicationCount() {
        RequestParams params = new RequestParams();
        params.put("teamid",MyApplication.getInstance().getBaseSharePreference().readTeamid());
        params.put("utid",MyApplication.getInstance().getBaseSharePreference().readUtid());
        params.put("memberid",MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid",MyApplication.getInstance().getBaseSharePreference().readUuId());
        return params;
    }

    /**
     * Class id plus the page number turned into text.
     */
    public static RequestParams posterMasterimg(String classid, int page) {
        RequestParams params = new RequestParams();
        params.put("classid",classid);
        params.put("page",String.valueOf(page));
        return params;
    }
}
