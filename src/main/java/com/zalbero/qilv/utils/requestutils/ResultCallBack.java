/*
 * Contract for RequestUtils results: one of three outcome methods, then an optional onFinish hook.
 */
package com.zalbero.qilv.utils.requestutils;

public abstract class ResultCallBack {
	//无网络
	public abstract void onNetWorkNo();

	//请求成功
	public abstract void onSuccess(String resultDesc);

	//请求超时等失败
	public abstract void onFailure(Exception e);

	//请求结束
	public void onFinish(){};
}
