/*
 * Shows one mail's content and start time, which arrive as two string extras in the launching
 * intent. start puts them under the keys that onCreate reads back after binding the views, and
 * onCreate sets them on the two text views.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;

public class InMailDetailsActivity extends BaseActivity {

   private static final String TAG = "InMailDetailsActivity";
   @Bind(R.id.in_mail_details_of_mail)
   TextView mDetailsOfMail;
   @Bind(R.id.in_mail_start_time)
   TextView mMailStartTime;

   /**
    * 邮件内容
    */
   private String mailContext;
   /**
    * 邮件时间
    */
   private String mailStartTime;

   /**
    * Shared by start and onCreate. If one changes without the other, getStringExtra returns null
    * and the view shows no text.
    */
   private static final String EXTRA_MAIL_CONTEXT = "in_mail_context";
   private static final String EXTRA_MAIL_START_TIME = "mail_start_time";

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(2131427483);
      ButterKnife.bind(this);
      //接收启动本Activity传过来的数据
      mailContext = getIntent().getStringExtra(EXTRA_MAIL_CONTEXT);
      mailStartTime = getIntent().getStringExtra(EXTRA_MAIL_START_TIME);
      //设置邮件内容
      mDetailsOfMail.setText(mailContext);
      //设置邮件时间
      mMailStartTime.setText(mailStartTime);
   }

   /**
    * 启动本Activity的静态方法
    */
   public static void start(Context context, String mailContext, String mailStartTime) {
      Intent intent = new Intent(context, InMailDetailsActivity.class);
      intent.putExtra(EXTRA_MAIL_CONTEXT, mailContext);
      intent.putExtra(EXTRA_MAIL_START_TIME, mailStartTime);
      context.startActivity(intent);
   }
}
