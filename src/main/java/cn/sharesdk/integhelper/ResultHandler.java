/*
 * Carries the settings confirmed in the window back to the code that opened it.
 */
package cn.sharesdk.integhelper;

/** 窗口确定后的回调：项目名称、包名、是否集成快捷分享、各平台是否选中 */
public interface ResultHandler {

	public void onResult(String projName, String pckName, boolean addOneshare, boolean[] selectPlats);

}
