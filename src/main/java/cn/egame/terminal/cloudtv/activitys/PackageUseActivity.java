/*
 * Screen listing the play records of one package. launch packs the package name and a parcelable
 * usage bean into the intent, and onCreate reads them back, sets the header and fills a vertical
 * list. Tapping a record opens PackageUseDetailActivity with the same package name and the tapped
 * record.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.adapter.PackageUseAdapter;
import cn.egame.terminal.cloudtv.bean.PackageUseDetailBean;

import java.util.List;

public class PackageUseActivity extends BaseActivity {

    /**
     * Keys shared by launch and readIntentExtras; the name key is the same string
     * PackageUseDetailActivity uses.
     */
    private static final String EXTRA_PACKAGE_NAME = "intent_package_name";
    private static final String EXTRA_PACKAGE_USE_BEAN = "intent_package_use_bean";

    @BindView(R.id.rv_package_use)
    public RecyclerView rvPackageUse;
    @BindView(R.id.tv_no_use_details)
    public TextView tvNoUseDetails;
    @BindView(R.id.tv_package_name)
    public TextView tvPackageName;

    private String packageName;
    private PackageUseDetailBean useDetailBean;
    private PackageUseAdapter recordAdapter;

    private void readIntentExtras() {
        packageName = getIntent().getStringExtra(EXTRA_PACKAGE_NAME);
        useDetailBean = getIntent().getParcelableExtra(EXTRA_PACKAGE_USE_BEAN);
    }

    /**
     * The bean travels as a parcelable extra and is read back with getParcelableExtra in
     * readIntentExtras.
     */
    public static void launch(Context context,
                              String packageName, PackageUseDetailBean packageUseBean) {
        Intent intent = new Intent(context, PackageUseActivity.class);
        intent.putExtra(EXTRA_PACKAGE_NAME, packageName);
        intent.putExtra(EXTRA_PACKAGE_USE_BEAN, packageUseBean);
        context.startActivity(intent);
    }

    private void setupHeader() {
        // The title keeps the layout's default when the name is null or empty; for the name "A" it
        // becomes "A-使用详情".
        if (!TextUtils.isEmpty(packageName)) {
            String title = packageName + "-使用详情";
            tvPackageName.setText(title);
        }

        // The layout manager is set even when no adapter will follow.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        rvPackageUse.setLayoutManager(layoutManager);
    }

    private void setupRecordList() {
        // Without a bean nothing is shown or hidden, so the list and the empty text keep their
        // layout visibility.
        if (useDetailBean == null){
            return;
        }
        List<PackageUseDetailBean.GamePlayRecordsBean> gamePlayRecords = useDetailBean.getGame_play_records();

        // A null or empty record list swaps the list for the no-details text.
        if (gamePlayRecords == null || gamePlayRecords.size() <= 0) {
            rvPackageUse.setVisibility(View.GONE);
            tvNoUseDetails.setVisibility(View.VISIBLE);
            return;
        }

        recordAdapter = new PackageUseAdapter(this, gamePlayRecords);
        recordAdapter.setListener(new PackageUseAdapter.OnPackageClickListener() {
            @Override
            public void onPackageClick(PackageUseDetailBean.GamePlayRecordsBean gamePlayRecordsBean, View view) {
                // Passes this screen's package name along so the detail screen can show the same
                // title.
                PackageUseDetailActivity.launch(PackageUseActivity.this,
                        getPackageNameFrom(PackageUseActivity.this), gamePlayRecordsBean);
            }
        });
        rvPackageUse.setAdapter(recordAdapter);
    }

    /**
     * Static accessor that the anonymous click listener uses to reach the private field.
     */
    public static String getPackageNameFrom(PackageUseActivity activity) {
        return activity.packageName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_use);
        ButterKnife.bind(this);

        // The extras must be read before the two setup methods, which both depend on them.
        readIntentExtras();
        setupHeader();
        setupRecordList();
    }

}
