/*
 * Keeps every value as a String under a constant key in one private preferences file, through a
 * read helper that defaults to "" and a save helper that applies at once. Login and registration
 * write their values in a single editor each. Lists are kept as JSON array strings under a
 * caller's key. clearUser removes every key except the two device values.
 */
package com.zalbero.qilv.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.zalbero.qilv.bean.LoginBean;
import com.zalbero.qilv.bean.RegisterBean;

import java.util.List;

/**
 * SharedPreferences store of the signed-in user (ids, names, current circle and team) and of a
 * few device values. Every read gives "" when nothing is stored.
 */
public class BaseSharePreference {
    /**
     * The file that all values go to; renaming it would lose every stored value.
     */
    private static final String NAME = "qilv_user";
    private static final String USER_ID = "userId";
    private static final String UUID = "uuid";
    private static final String USERNAME = "username";
    private static final String REALNAME = "realname";
    private static final String NICKNAME = "nickName";
    private static final String THIRD_NICKNAME = "thirdNickname";
    private static final String AVATAR = "avatar";
    private static final String UTID = "utid";
    private static final String TEAMID = "teamid";
    private static final String TEAMROLE = "teamrole";
    private static final String TFULLNAME = "tfullName";
    private static final String CURRENT_TEAM_NAME = "currentTeamName";
    private static final String CIRCLE_ID = "circleId";
    private static final String CIRCLE_TYPE = "circleType";
    private static final String INDUSTRY1 = "industry1";
    private static final String INDUSTRY2 = "industry2";
    private static final String INDUSTRY_STR = "industryStr";
    private static final String COMPANY_NAME = "companyName";
    private static final String PERFECT_DATA = "perfectData";
    private static final String VIP_TYPE = "vipType";
    private static final String IS_OBT = "isObt";
    private static final String REGISTER_TIME = "registerTime";
    private static final String SEARCH_HISTORY = "searchHistory";
    /** Device values, kept when the user logs out. */
    private static final String UDID = "udid";
    private static final String ALL_REGION = "allRegion";

    private final SharedPreferences sp;

    public BaseSharePreference(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private String read(String key) {
        // Every typed read goes through here, so a missing key gives "" and never null, and
        // callers test for emptiness rather than null.
        return sp.getString(key, "");
    }

    private void save(String key, String value) {
        // apply makes the new value visible to reads at once and writes it to disk in the
        // background, without reporting failure.
        sp.edit().putString(key, value).apply();
    }

    /**
     * Stores the user that the login answer describes.
     */
    public void saveLoginInfo(LoginBean bean) {
        // One editor and one apply write all fourteen values together. A getter that returns null
        // removes its key, so the next read gives "". Keys not written here, such as username or
        // the industries, keep their old values.
        sp.edit()
                .putString(USER_ID, bean.getUid())
                .putString(UUID, bean.getUuid())
                .putString(AVATAR, bean.getAvatar())
                .putString(REALNAME, bean.getRealname())
                .putString(NICKNAME, bean.getNickname())
                .putString(TEAMID, bean.getTeamid())
                .putString(UTID, bean.getUtid())
                .putString(CIRCLE_ID, bean.getCircleid())
                .putString(CIRCLE_TYPE, bean.getCircleType())
                .putString(TFULLNAME, bean.getTfullName())
                .putString(REGISTER_TIME, bean.getRegisterTime())
                .putString(PERFECT_DATA, bean.getPerfectData())
                .putString(IS_OBT, bean.getIsOBT())
                .putString(TEAMROLE, bean.getRole())
                .apply();
    }

    /**
     * Stores the account that the registration answer describes.
     */
    public void saveRegisterInfo(RegisterBean bean) {
        // Only the id, uuid and registration time are written, and every other key keeps what was
        // stored before.
        sp.edit()
                .putString(USER_ID, bean.getUid())
                .putString(UUID, bean.getUuid())
                .putString(REGISTER_TIME, bean.getRegisterTime())
                .apply();
    }

    /**
     * Removes everything but the device values.
     */
    void clearUser() {
        // Keys come from getAll, so values stored under names this class does not declare are
        // removed too. Every removal goes out in one apply.
        SharedPreferences.Editor editor = sp.edit();
        for (String key : sp.getAll().keySet()) {
            if (!UDID.equals(key) && !ALL_REGION.equals(key)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    public List<String> readDataList(String key) {
        // A missing key parses "[]", giving an empty list rather than null. The value must have
        // been written as a JSON array, as saveDataList does.
        return JSON.parseArray(sp.getString(key, "[]"), String.class);
    }

    public void saveDataList(String key, List<String> list) {
        // Stores the whole list as one JSON array string under the caller's key.
        save(key, JSON.toJSONString(list));
    }

    public String getSearchHistory() {
        return read(SEARCH_HISTORY);
    }

    public void saveSearchHistory(String history) {
        save(SEARCH_HISTORY, history);
    }

    public String readUserId() {
        return read(USER_ID);
    }

    public void saveUserId(String userId) {
        save(USER_ID, userId);
    }

    public String readUuId() {
        return read(UUID);
    }

    public String readUsername() {
        return read(USERNAME);
    }

    public void saveUsername(String username) {
        save(USERNAME, username);
    }

    public String readRealname() {
        return read(REALNAME);
    }

    public void saveRealname(String realname) {
        save(REALNAME, realname);
    }

    public String readNickName() {
        return read(NICKNAME);
    }

    public void saveNickName(String nickName) {
        save(NICKNAME, nickName);
    }

    public void saveThirdNickname(String thirdNickname) {
        save(THIRD_NICKNAME, thirdNickname);
    }

    public String readAvatar() {
        return read(AVATAR);
    }

    public void saveAvatar(String avatar) {
        save(AVATAR, avatar);
    }

    /**
     * saveLoginInfo writes utid together with teamid, while saveUtid replaces utid alone and
     * leaves teamid as it was.
     */
    public String readUtid() {
        return read(UTID);
    }

    public void saveUtid(String utid) {
        save(UTID, utid);
    }

    public String readTeamid() {
        return read(TEAMID);
    }

    public String readTeamrole() {
        return read(TEAMROLE);
    }

    public void saverTeamrole(String teamrole) {
        save(TEAMROLE, teamrole);
    }

    public String readTfullName() {
        return read(TFULLNAME);
    }

    public void saveCurrentTeamName(String name) {
        save(CURRENT_TEAM_NAME, name);
    }

    public String readCircleId() {
        return read(CIRCLE_ID);
    }

    /**
     * Replacing the circle id does not touch the stored circle type.
     */
    public void saveCircleId(String circleId) {
        save(CIRCLE_ID, circleId);
    }

    public String readCircleType() {
        return read(CIRCLE_TYPE);
    }

    public void saveCircleType(String circleType) {
        save(CIRCLE_TYPE, circleType);
    }

    public String readIndustry1() {
        return read(INDUSTRY1);
    }

    public void saveIndustry1(String industry1) {
        save(INDUSTRY1, industry1);
    }

    public String readIndustry2() {
        return read(INDUSTRY2);
    }

    public void saveIndustry2(String industry2) {
        save(INDUSTRY2, industry2);
    }

    public void saveIndustryStr(String industryStr) {
        save(INDUSTRY_STR, industryStr);
    }

    public void saveCompanyName(String companyName) {
        save(COMPANY_NAME, companyName);
    }

    public String readPerfectData() {
        return read(PERFECT_DATA);
    }

    public void savePerfectData(String perfectData) {
        save(PERFECT_DATA, perfectData);
    }

    public void saveVipType(String vipType) {
        save(VIP_TYPE, vipType);
    }

    public void saveIsObt(String isObt) {
        save(IS_OBT, isObt);
    }

    public String readRegisterTime() {
        return read(REGISTER_TIME);
    }

    public String readUdID() {
        return read(UDID);
    }

    public void saveUdid(String udid) {
        save(UDID, udid);
    }

    public String readALLRegion() {
        return read(ALL_REGION);
    }

    public void saveALLRegion(String allRegion) {
        save(ALL_REGION, allRegion);
    }
}
