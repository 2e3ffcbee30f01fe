/*
 * Turns a jump request into a key/value map and passes it on to choseUI, switching the stored
 * default team first when the request names a different team. A request comes in one of two forms:
 * a jump type plus a query-like value, or a single URL-like string whose first &-segment is the
 * jump type. Both forms compare the map's teamId with the team id read from shared preferences
 * before routing. Shared static state holds the last caller's Context and a team map keyed by team
 * id.
 */
package com.zalbero.qilv.tools;

import android.content.Context;
import android.text.TextUtils;

import com.zalbero.qilv.activity.circle.bean.TeamCommonBean;
import com.zalbero.qilv.base.MyApplication;

import java.util.HashMap;
import java.util.Map;

public class JumpToTypes {
    /**
     * Overwritten by every jumpToUI call; it is the Context that the later team switch uses.
     */
    private static Context mContext;

    public static final String startWithStr = "meixian://";

    public static void jumpToUI(Context context,String jumpType, String value) {
        mContext=context;
        if (!TextUtils.isEmpty(jumpType)) {
            // parseType returns null only when value is empty or splits on & into no parts, so the
            // else branch covers exactly those inputs.
            Map<String, String> map = parseType(value);
            if (map != null) {
                fromTypeToUi(jumpType, map);
            } else {
                // For posterList, a non-null value still reaches choseUI, stored as is under
                // classId.
                if (value != null && "posterList".equals(jumpType)) {
                    map = new HashMap<>();
                    map.put("classId", value);
                    choseUI(jumpType, map);
                } else {
                    // Here map is null, so choseUI receives no parameters.
                    choseUI(jumpType, map);
                }
            }
        }
    }

    public static void jumpToUI(Context context,String urlValue) {
        mContext=context;
        if (!TextUtils.isEmpty(urlValue)) {
            Map<String, String> map = parseTypeUrl(urlValue);
            if (map != null) {
                String jumpType = map.get("meixian");
                if (!TextUtils.isEmpty(jumpType)) {
                    jumpType = jumpType.contains(startWithStr) ? jumpType.substring(jumpType.indexOf(startWithStr) + startWithStr.length()) : jumpType;
                    fromTypeToUiNoneId(jumpType, map);
                }
            }
        }
    }
    /**
     * Same splitting as parseType, except the first segment is stored whole under meixian instead
     * of being read as key=value.
     */
    private static Map<String,String> parseTypeUrl(String value){
        Map<String,String> map=new HashMap<>();
        map.clear();
        if(TextUtils.isEmpty(value)){
            return null;
        }
        if(!value.contains("&")){
            if(value.contains("=")){
                // Only the first two pieces are used, so "k=v=w" stores k to v. "k=" splits to one
                // piece and stores nothing.
                String[] types=value.split("=");
                if(types!=null&&types.length>1){
                    map.put(types[0],types[1]);
                }
            }else{
                map.put("meixian",value);
            }
            return map;
        }else{
            String[] strings=value.split("&");
            if(strings!=null&&strings.length>=1){

                for (int i=0;i<strings.length;i++){
                    String str = strings[i];

                    // The first segment is kept whole even if it contains =, because it carries
                    // the jump type.
                    if(i==0){
                        if(!TextUtils.isEmpty(str)){
                            map.put("meixian",str);
                        }
                    }else if(i>=1){
                        if(!TextUtils.isEmpty(str)){
                            String[] type=str.split("=");
                            if(type!=null&&type.length>1){
                                // A later segment with the same key overwrites an earlier one.
                                map.put(type[0],type[1]);
                            }
                        }
                    }

                }
                return map;
            }
        }
        return null;
    }

    /**
     * Returns null for an empty value or one that splits on & into no parts; otherwise returns a
     * map, possibly empty.
     */
    private static Map<String,String> parseType(String value) {
        Map<String,String> map=new HashMap<>();
        map.clear();
        if(TextUtils.isEmpty(value)){
            return null;
        }
        if(!value.contains("&")){
            if(value.contains("=")){
                String[] types=value.split("=");
                if(types!=null&&types.length>1){
                    map.put(types[0],types[1]);
                }
            }
            // A value with neither & nor = gives an empty map rather than null, so the caller
            // still goes through fromTypeToUi.
            return map;
        }else{
            String[] strings=value.split("&");
            if(strings!=null&&strings.length>=1){

                for (int i=0;i<strings.length;i++){
                    String str = strings[i];

                    if(!TextUtils.isEmpty(str)){
                        String[] type=str.split("=");
                        if(type!=null&&type.length>1){
                            map.put(type[0], type[1]);
                        }
                    }

                }
                return map;
            }
        }
        return null;
    }

    /**
     * Callers pass a non-null map. Routing happens directly when either team id is missing or the
     * two match; otherwise the default team is switched first.
     */
    private static void fromTypeToUi(final String typeValue, final Map<String, String> stringMap) {
        if(TextUtils.isEmpty(typeValue)){
            return;
        }
        final String urlTeamId=stringMap.get("teamId");

        String currentTeamId=MyApplication.getInstance().getBaseSharePreference().readTeamid();
        if(TextUtils.isEmpty(currentTeamId)||TextUtils.isEmpty(urlTeamId)){
            choseUI(typeValue,stringMap);
        }else{
            if(currentTeamId.equals(urlTeamId)){
                //如果团队id一致，直接跳
                choseUI(typeValue,stringMap);
            }else{
                //如果团队id不一致，先设置默认团队，然后跳转
                TeamTools.setDefaultFromTeamId(mContext, urlTeamId, new TeamTools.OnfinishCallBack() {
                    @Override
                    public void scucess() {
                        // choseUI runs here only through the success callback, so if the switch
                        // never reports success, no jump follows.
                        choseUI(typeValue,stringMap);
                    }
                });
            }
        }

    }
    /**
     * Same team check as fromTypeToUi; it is reached from the URL form of jumpToUI.
     */
    private static void fromTypeToUiNoneId(final String typeValue, final Map<String, String> stringMap) {
        if(TextUtils.isEmpty(typeValue)){
            return;
        }
        final String urlTeamId=stringMap.get("teamId");

        String currentTeamId=MyApplication.getInstance().getBaseSharePreference().readTeamid();
        if(TextUtils.isEmpty(currentTeamId)||TextUtils.isEmpty(urlTeamId)){
            choseUI(typeValue, stringMap);
        }else{
            if(currentTeamId.equals(urlTeamId)){
                //如果团队id一致，直接跳
                choseUI(typeValue,stringMap);
            }else{
                //如果团队id不一致，先设置默认团队，然后跳转
                TeamTools.setDefaultFromTeamId(mContext, urlTeamId, new TeamTools.OnfinishCallBack() {
                    @Override
                    public void scucess() {
                        choseUI(typeValue,stringMap);
                    }
                });
            }
        }
    }
    private static void choseUI(String jumpType, Map<String, String> map) {

    }



    private static void choseUIUrl(String jumpType, Map<String, String> map) {

    }
    /**
     * Team map keyed by team id, replaced wholesale by setTeamList and read by getTeamUtid.
     */
    private static Map<String, TeamCommonBean> mteamList;

    public static Map<String, TeamCommonBean> getTeamList() {
        return mteamList;
    }

    public static void setTeamList(Map<String, TeamCommonBean> teamList) {
        mteamList = teamList;
    }
    /**
     * Returns null when no map has been set or the id has no entry.
     */
    private static String getTeamUtid(String tid) {
        Map<String, TeamCommonBean> teamList = getTeamList();
        if (teamList != null) {
            TeamCommonBean teamCommonBean = teamList.get(tid);
            if (teamCommonBean!=null) {
                return teamCommonBean.getUtid();
            }
        }
        return null;
    }
}
