/*
 * String constants for jump-type codes and for the parameter keys used in jump maps. Among these
 * keys are "teamId", which JumpToTypes compares with the stored team, and "classId", which it
 * fills for posterList.
 */
package com.zalbero.qilv.tools;

public class JumpTypeParams {
    public static final String jumpTypeKey = "jumpType";
    /**
     * Jump-type codes are kept as numeric strings, so they are compared as text.
     */
    public static final String jumpTypeNormal = "0";//普通类型跳转参数
    public static final String jumpTypeLuyou = "2";//路由跳转参数
    public static final String customerType = "customertype";
    public static final String teamDataManage = "teamId";//团队数据管理
    public static final String myActivityDetailsId = "activityId";
    /**
     * posterLsit, activityTypeClassId and activityListClassID all hold "classId", so they name the
     * same map entry.
     */
    public static final String posterLsit = "classId";
    public static final String activityEdit = "activity";
    public static final String activityTypeClassId = "classId";
    public static final String posterEdit="posterId";
    public static final String posterEditUrl="fileUrl";
    public static final String recommendPosterList="recommendId";
    /**
     * tamId, teamDataManage and myActivityListClassID all hold "teamId".
     */
    public static final String tamId = "teamId";
    public static final String utid = "mUtid";
    public static final String activityListClassID="classId";
    public static final String activityListTitle="title";
    public static final String myActivityListClassID = "teamId";
    public static final String littleHome = "littleHome";//小店
}
