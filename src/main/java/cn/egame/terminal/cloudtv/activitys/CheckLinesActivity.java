/*
 * Declares an empty screen that takes all its behavior from BaseActivity.
 */
package cn.egame.terminal.cloudtv.activitys;

public class CheckLinesActivity extends BaseActivity {

}
