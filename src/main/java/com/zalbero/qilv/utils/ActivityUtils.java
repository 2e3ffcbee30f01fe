/*
 * Keeps a static list of open BaseActivity instances in the order they were added, treating the
 * last entry as the top, and finishes or drops them by index or by fully qualified class name.
 * Bulk finishing goes through finishAllSaveIndex, which finishes every entry from an index onward
 * and then rebuilds the list from the entries before it. While that runs, clearStack is true and
 * the class-name removal methods return without touching the list. finishAll leaves the list null,
 * and put or addActivity recreate it on the next add.
 */
package com.zalbero.qilv.utils;

import android.app.Activity;

import com.zalbero.qilv.base.BaseActivity;

import java.util.ArrayList;

/**
 * activity管理，负责added activity，removed activity
 */
public class ActivityUtils {
	/**
	 * Index 0 is the oldest added entry; finishAllWithoutMain keeps only that one.
	 */
	public static ArrayList<BaseActivity> activitys = new ArrayList<BaseActivity>();

	public static Activity getTopActivity(String currentAct) {
		// Reads the last added entry; currentAct is not used.
		BaseActivity activity = activitys.get(activitys.size() - 1);
		if (activity != null) {
			return activity;
		}
		return new Activity();
	}

	public static void put(BaseActivity act) {
		if (activitys == null) {
			activitys = new ArrayList<BaseActivity>();
		}
		activitys.add(act);
	}

	public static void addActivity(BaseActivity act) {
		if (activitys == null) {
			activitys = new ArrayList<BaseActivity>();
		}
		activitys.add(act);
	}

	public static void remove(int index) {
		activitys.remove(index);
	}

	// 结束指定的Activity
	public static void finish(int index) {
		if (index < activitys.size())
			finish(activitys.get(index));
	}

	private static void finish(BaseActivity act) {
		if (act != null) {
			act.finish();
		}
	}

	public static synchronized void finishAllWithoutMain() {
		// Index 1 keeps only the first entry, e.g. with four entries it finishes indices 1 to 3.
		int index = 1;
		finishAllSaveIndex(index);
	}

	// 结束所有的Activity
	public static synchronized void finishAll() {
		int index = 0;
		finishAllSaveIndex(index);
		activitys = null;
	}

	// 为true时正在清理栈，remove操作被忽略
	public static boolean clearStack = false;

	// 结束index及之后的Activity，保留之前的
	public static synchronized void finishAllSaveIndex(int index) {
		clearStack = true;
		if (activitys != null) {
			// Entries are only finished here, not removed, so indices stay stable during the loop;
			// the list is trimmed afterwards in one step.
			for (int i = index; i < activitys.size(); i++) {
				finish(activitys.get(i));
			}
			removeAllSaveIndex(index);
		}
	}

	private static synchronized void removeAllSaveIndex(int index) {
		ArrayList<BaseActivity> temp = new ArrayList<BaseActivity>();
		// Copies indices 0 to index-1, e.g. index 3 keeps the first three entries.
		for (int i = 0; i < index; i++) {
			temp.add(activitys.get(i));
		}
		activitys.clear();
		activitys.addAll(temp);
		clearStack = false;
	}

	public static Activity getActivityByClsName(String clsName) {
		for (int i = 0; i < activitys.size(); i++) {
			Activity act = activitys.get(i);
			if (act.getClass().getName().equals(clsName)) {
				return act;
			}
		}
		return new Activity();
	}

	public static void finish(int... indexs) {
		for (int i = 0; i < indexs.length; i++) {
			// Negative indices are skipped here; indices at or past the list size are skipped in
			// finish(int).
			if (indexs[i] >= 0) {
				finish(indexs[i]);
			}
		}

	}

	public static void finish(String clsName) {
		for (int i = 0; i < activitys.size(); i++) {
			BaseActivity act = activitys.get(i);
			if (act.getClass().getName().equals(clsName)) {
				// Only the first entry with that class name is finished.
				finish(act);
				return;
			}
		}

	}

	public static void finish(String... clsName) {
		for (int i = 0; i < clsName.length; i++) {
			finish(clsName[i]);
		}
	}

	public static void finishTo(String destClsName) {
		for (int i = 0; i < activitys.size(); i++) {
			Activity act = activitys.get(i);
			if (act.getClass().getName().equals(destClsName)) {
				// Keeps the target itself: if it sits at index 2 of five entries, indices 3 and 4
				// are finished.
				finishAllSaveIndex(i + 1);
				return;
			}
		}
	}

	public static boolean activityInStack(String activityClsName) {
		for (Activity act : activitys) {
			if (activityClsName.equals(act.getClass().getName())) {
				return true;
			}
		}
		return false;
	}

	public static void remove(String clsName) {
		// Returns early while finishAllSaveIndex is rebuilding the list, so nothing is removed
		// from it mid-rebuild.
		if (clearStack)
			return;
		for (int i = 0; i < activitys.size(); i++) {
			Activity act = activitys.get(i);
			if (act.getClass().getName().equals(clsName)) {
				remove(i);
				return;
			}
		}

	}

	/**
	 * Only drops the first matching entry from the list; it does not call finish on it.
	 */
	public static void finishActivity(String clsName) {
		if (clearStack)
			return;

		if (activitys == null) {
			return;
		}
		for (int i = 0; i < activitys.size(); i++) {
			Activity act = activitys.get(i);

			if (act.getClass().getName().equals(clsName)) {
				remove(i);
				return;
			}
		}
	}

}
