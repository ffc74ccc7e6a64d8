/*
 * Keeps one shared list of weak references to activities so that a single exit call can finish
 * every one still alive and then empty the list. Activities are registered through addActivity on
 * the instance returned by getInstance.
 */
package com.talvevik.cpzs;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

// 保存打开的Activity（弱引用，关掉的界面可被回收），退出应用时逐个关闭
public class ExitApplication {
	private static ExitApplication instance;
	/**
	 * Weak references let a closed activity be garbage collected while it is still listed. In that
	 * case get returns null, and exit skips it.
	 */
	private List<WeakReference<Activity>> activityList = new LinkedList<WeakReference<Activity>>();

	private ExitApplication() {
	}

	// 单例模式中获取唯一的ExitApplication实例
	public static ExitApplication getInstance() {
		if (null == instance) {
			instance = new ExitApplication();
		}
		return instance;
	}

	// 添加Activity到容器中
	public void addActivity(Activity activity) {
		activityList.add(new WeakReference<Activity>(activity));
	}

	// 遍历所有Activity并finish
	public void exit(Context context) {
		for (WeakReference<Activity> reference : activityList) {
			Activity activity = reference.get();
			if (activity != null) {
				activity.finish();
			}
		}
		// The list is cleared after the loop, so a second exit finishes nothing until more
		// activities are added.
		activityList.clear();
	}
}
