package cn.egame.terminal.cloudtv.activitys;

import androidx.fragment.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
