/*
 * Keeps a shared static cache of the user's teams and switches the current team. loadTeamData
 * posts a request and refills the cache from the reply's "teams" array; with type "2" it then
 * selects the team matching teamId. setDefaultTeam posts that team's ids with the stored uuid, and
 * only on errno "0" saves the team's role, utid, industries and name to preferences and marks it
 * selected. setDefaultFromTeamId stores its callback, then uses the cache or loads it first.
 */
package com.zalbero.qilv.tools;

import android.content.Context;
import android.text.TextUtils;

import com.zalbero.qilv.activity.circle.bean.TeamCommonBean;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.base.Z_RequestParams;
import com.zalbero.qilv.utils.AsyncHttpUtil;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.http.ExceptionType;
import com.zalbero.qilv.utils.http.IUpdateUI;
import com.zalbero.qilv.view.CustomProgress;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamTools {
	/**
	 * getTeamList returns this instance itself, so callers see later clears and refills.
	 */
	static List<TeamCommonBean> teamList = new ArrayList<TeamCommonBean>();

	// 加载团队list；type为2时，把teamId对应的团队设置为当前团队
	public static void loadTeamData(final Context context, final String type,final String teamId) {
		new AsyncHttpUtil<>(context, String.class, new IUpdateUI<String>() {
			@Override
			public void updata(String result) {
				try {
					JSONObject json = new JSONObject(result);
					JSONObject loginIn = new JSONObject(json.getString("rst"));
					List<TeamCommonBean> lists = FastJsonUtils.getObjectsList(
							loginIn.getString("teams"), TeamCommonBean.class);
					// An empty or missing result keeps the previous cache rather than clearing it.
					if (lists != null && lists.size() > 0) {
						teamList.clear();
						teamList.addAll(lists);
						LogUtils.log("视频：获取team：" + teamList.size() + "\n" + result);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void sendFail(ExceptionType exception) {

			}

			@Override
			public void finish() {
				if("2".equals(type)){
					if(teamList!=null&&!TextUtils.isEmpty(teamId)){
						// Every flag is reset to "0" before the match check, so only the matched
						// team can end as "1", and only after its request succeeds; passing -1
						// means the stored callback never fires here.
						for (int i = 0; i < teamList.size(); i++) {
							teamList.get(i).setIsSelect("0");
							if(teamList.get(i).getTeamid().equals(teamId)){
								setDefaultTeam(context, teamList.get(i),-1);
							}
						}
					}
				}
			}
		}).post("https://api.sample-teams.example/api.php?m=team.getMyTeams&v=1.1",
				Z_RequestParams.getTeamList(), false);
	}

	public static void setDefaultTeam(final Context context,
			final TeamCommonBean team,final int type) {
		RequestParams params = new RequestParams();
		params.put("utid", team.getUtid());
		params.put("teamid", team.getTeamid());
		params.put("uuid", MyApplication.getInstance().getBaseSharePreference()
				.readUuId());
		AsyncHttpUtil.post("https://api.sample-teams.example/api.php?m=team.setDefault", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, String response) {
						super.onSuccess(statusCode, response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							String erron = jsonObject.getString("errno");
							// Any errno other than "0" leaves preferences unchanged and the
							// callback uncalled; a reply without errno throws JSONException, which
							// is only printed.
							if (erron.equals("0")) {
								MyApplication
										.getInstance()
										.getBaseSharePreference()
										.saverTeamrole(team.getRole());
								MyApplication.getInstance()
										.getBaseSharePreference()
										.saveUtid(team.getUtid());
								MyApplication
										.getInstance()
										.getBaseSharePreference()
										.saveIndustry1(team.getIndustry1());
								MyApplication
										.getInstance()
										.getBaseSharePreference()
										.saveIndustry2(team.getIndustry2());
								MyApplication
										.getInstance()
										.getBaseSharePreference()
										.saveIndustryStr(team.getIndustryStr());
								team.setIsSelect("1");
								MyApplication
								.getInstance()
								.getBaseSharePreference()
								.saveCurrentTeamName(team.getTeamName());
								// The callback is a static field, so a later setDefaultFromTeamId
								// call replaces it before an earlier request answers.
								if(type==1&&mcallBack!=null){
									mcallBack.scucess();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String response) {
						super.onFailure(error, response);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Closes the shared progress dialog on any outcome, if one is showing.
						if (CustomProgress.dialogIshowing()) {
							CustomProgress.hideProgress();
						}

					}
				});
	}
	public static List<TeamCommonBean> getTeamList(){
		return teamList;
	}
	private static OnfinishCallBack mcallBack;
	/**
	 * 把from对应的团队设置为当前团队，设置成功后回调callBack。
	 * @param context
	 * @param from 要设置为当前团队的团队ID
	 * @param callBack 设置成功后的回调
	 * */
	public static void setDefaultFromTeamId(final Context context, String from,OnfinishCallBack callBack){
		// Set before the empty check, so an empty id still replaces the previous callback.
		mcallBack=callBack;
		if(TextUtils.isEmpty(from)){
			return;
		}
		if(teamList==null||teamList.isEmpty()){
			// This path goes through type "2", which never calls callBack.
			loadTeamData(context, "2", from);
		} else {
			TeamCommonBean team=null;
			// The loop does not stop at a match; with duplicate ids the last one wins.
			for (int i = 0; i < teamList.size(); i++) { 
				if(from.equals(teamList.get(i).getTeamid())){
					team=teamList.get(i);
				}
			}
			if(team==null){
				return ;
			} else {
				setDefaultTeam(context, team,1);
			}
		}
	}
	public interface OnfinishCallBack{
		void scucess();
	}
}
