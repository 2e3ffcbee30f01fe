/*
 * Wraps RequestUtils.sendPostRequest in per-feature methods, each with a fixed endpoint and
 * parameter map, and relays the outcome to the caller's ResultCallBack. Every method builds an
 * anonymous ResultCallBack that forwards onNetWorkNo, onSuccess and onFailure, and then calls the
 * caller's onFinish after a success or a failure. The wrapper does not override onFinish, so the
 * onFinish call that RequestUtils makes on it does nothing. The caller's onFinish therefore runs
 * once per completed request. A null caller callback is accepted and the outcome is simply
 * dropped. getPermission also shows a progress dialog before sending and hides it on every
 * outcome.
 */
package com.zalbero.qilv.utils.requestutils;

import android.content.Context;

import com.zalbero.qilv.base.Z_RequestParams;
import com.zalbero.qilv.view.CustomProgress;

public class CommonRequest {

     /**
      * Sends an empty parameter map, so the reply depends only on the endpoint. When offline, the
      * caller gets onNetWorkNo but no onFinish.
      */
     public void commentListRequest(final Context context,
                                    String pageIndex,
                                    String moment,
                                    final ResultCallBack resultCallBack) {

        // The context is used for the network check and as the OkHttpUtils tag. If it is an
        // Activity, RequestUtils.cancalRequest with that same Activity cancels this call.
        RequestUtils.sendPostRequest(context, "api.php?m=poster.fontList",
                Z_RequestParams.getEmptyParams(), new ResultCallBack() {
                    @Override
                    public void onNetWorkNo() {
                        if(resultCallBack != null)
                            resultCallBack.onNetWorkNo();
                    }

                    @Override
                    public void onSuccess(String resultDesc) {
                        if(resultCallBack != null) {
                            // onSuccess runs before onFinish, so an onFinish override can rely on
                            // the result having been handled already.
                            resultCallBack.onSuccess(resultDesc);
                            resultCallBack.onFinish();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if(resultCallBack != null) {
                            resultCallBack.onFailure(e);
                            resultCallBack.onFinish();
                        }
                    }
                });

    }


    /**
     * Follows the same relay pattern as commentListRequest, with an empty parameter map. Here the
     * endpoint is a full address rather than a relative path.
     */
    public void submitcommentRequest(final Context context,
                            String comment,
                            String commentType,
                            final ResultCallBack resultCallBack) {
        RequestUtils.sendPostRequest(context, "https://app.travel-service.example/api.php?m=get.msgList",
                Z_RequestParams.getEmptyParams(),new ResultCallBack() {
                    @Override
                    public void onNetWorkNo() {
                        if(resultCallBack != null)
                            resultCallBack.onNetWorkNo();
                    }

                    @Override
                    public void onSuccess(String resultDesc) {
                        if(resultCallBack != null) {
                            resultCallBack.onSuccess(resultDesc);
                            resultCallBack.onFinish();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if(resultCallBack != null) {
                            resultCallBack.onFailure(e);
                            resultCallBack.onFinish();
                        }
                    }
                });

    }

    /**
     * Uses the same endpoint, parameters and forwarding as commentListRequest. The caller sees
     * either onNetWorkNo alone, or onSuccess or onFailure followed by onFinish.
     */
    public void likeRequest(Context context,
                            String pageIndex,
                            String moment,
                            final ResultCallBack resultCallBack) {
        RequestUtils.sendPostRequest(context, "api.php?m=poster.fontList",
                Z_RequestParams.getEmptyParams(), new ResultCallBack() {
                    @Override
                    public void onNetWorkNo() {
                        if(resultCallBack != null)
                            resultCallBack.onNetWorkNo();
                    }

                    @Override
                    public void onSuccess(String resultDesc) {
                        if(resultCallBack != null) {
                            resultCallBack.onSuccess(resultDesc);
                            resultCallBack.onFinish();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if(resultCallBack != null) {
                            resultCallBack.onFailure(e);
                            resultCallBack.onFinish();
                        }
                    }
                });
    }

    public void getPermission(Context context,final boolean isProgress, String pageIndex,
                              String scene_list,
                              final ResultCallBack resultCallBack) {
        // The dialog is shown before RequestUtils checks the network, so each wrapper callback,
        // the no-network one included, must hide it; otherwise it would stay on screen when
        // offline.
        if(isProgress)
            CustomProgress.show(context, "加载中...", true, null);
        RequestUtils.sendPostRequest(context, "https://app.travel-service.example/api.php?m=circle.getAuthorization",
                Z_RequestParams.getPermissionParams(pageIndex, scene_list),new ResultCallBack(){
                    @Override
                    public void onNetWorkNo() {
                        if(isProgress)
                            CustomProgress.hideProgress();
                        // Unlike the other methods here, the no-network path also calls onFinish,
                        // so a caller of getPermission can put cleanup in onFinish alone.
                        if(resultCallBack != null) {
                            resultCallBack.onNetWorkNo();
                            resultCallBack.onFinish();
                        }
                    }

                    @Override
                    public void onSuccess(String resultDesc) {
                        // The dialog is hidden before the caller's callbacks run, so the screen is
                        // already clear when they update it.
                        if(isProgress)
                            CustomProgress.hideProgress();
                        if(resultCallBack != null) {
                            resultCallBack.onSuccess(resultDesc);
                            resultCallBack.onFinish();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if(isProgress)
                            CustomProgress.hideProgress();
                        if(resultCallBack != null) {
                            resultCallBack.onFailure(e);
                            resultCallBack.onFinish();
                        }
                    }
                });

    }
}
