/*
 * Screen showing one day's play record of a package: the title, the record's date, and its games
 * in a four-column grid. It is reached through launch, which puts the package name and a
 * parcelable record in the intent. readIntentExtras reads these back in onCreate before setupViews
 * builds the screen.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.adapter.InnerPackageUseAdapter;
import cn.egame.terminal.cloudtv.bean.PackageUseDetailBean;

import java.util.List;

public class PackageUseDetailActivity extends BaseActivity {

    /**
     * The name key matches PackageUseActivity's, so both screens read the package name the same
     * way.
     */
    private static final String EXTRA_PACKAGE_NAME = "intent_package_name";
    private static final String EXTRA_GAME_PLAY_RECORDS = "intent_game_play_records";

    @BindView(R.id.rv_package_use_detail)
    public RecyclerView rvPackageUseDetail;
    @BindView(R.id.tv_package_detail_name)
    public TextView tvPackageDetailName;
    @BindView(R.id.tv_package_detail_date)
    public TextView tvPackageDetailDate;

    private String packageName;
    private String date;
    private PackageUseDetailBean.GamePlayRecordsBean gamePlayRecord;

    private InnerPackageUseAdapter detailAdapter;

    private void readIntentExtras() {
        packageName = getIntent().getStringExtra(EXTRA_PACKAGE_NAME);
        gamePlayRecord = getIntent().getParcelableExtra(EXTRA_GAME_PLAY_RECORDS);
    }

    public static void launch(Context context,
                              String packageName, PackageUseDetailBean.GamePlayRecordsBean gamePlayRecordsBean) {
        Intent intent = new Intent(context, PackageUseDetailActivity.class);
        intent.putExtra(EXTRA_PACKAGE_NAME, packageName);
        intent.putExtra(EXTRA_GAME_PLAY_RECORDS, gamePlayRecordsBean);
        context.startActivity(intent);
    }

    private void setupViews() {
        // The title changes only for a non-empty name; for example, "A" gives "A-使用详情".
        if (!TextUtils.isEmpty(packageName)) {
            String packageDetailName = packageName + "-使用详情";
            tvPackageDetailName.setText(packageDetailName);
        }

        // Without a record, the date, the layout manager and the adapter are all skipped.
        if (gamePlayRecord == null) {
            return;
        }

        date = gamePlayRecord.getDate();
        tvPackageDetailDate.setText(date);

        // Four columns per row, so ten games fill rows of 4, 4 and 2.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        rvPackageUseDetail.setLayoutManager(layoutManager);

        List<PackageUseDetailBean.GamePlayRecordsBean.GameListBean> gameList = gamePlayRecord.getGame_list();
        // With no games, the grid keeps its layout manager but gets no adapter, so it shows
        // nothing.
        if (gameList == null || gameList.size() <= 0) {
            return;
        }

        detailAdapter = new InnerPackageUseAdapter(this, gameList);
        rvPackageUseDetail.setAdapter(detailAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_use_detail);
        ButterKnife.bind(this);

        readIntentExtras();
        setupViews();

    }
}
