/*
 * 替身：AndBase 框架的 com.ab.http.AbStringHttpResponseListener（仓库里没有）。
 * Stand-in: the callbacks of one text request made through AbHttpUtil.
 */
package com.ab.http;

public abstract class AbStringHttpResponseListener {
	public abstract void onStart();

	public abstract void onSuccess(int statusCode, String content);

	public abstract void onFailure(int statusCode, String content, Throwable error);

	public abstract void onFinish();
}
