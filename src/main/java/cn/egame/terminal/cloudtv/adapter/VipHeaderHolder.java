/*
 * Header row of a membership package page. It holds the pay button and three text views, plus the
 * package, source name and page name set through setPackageInfo and the game list set through
 * setChannels. Both click handlers return at once while no package is set. onPayClick also
 * requires a non-empty game list before calling ActivityLauncher.startOrder. onIntroduceCLick
 * shows the package remark in an IntroductionDialog.
 */
package cn.egame.terminal.cloudtv.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.bean.ChannelBean;
import cn.egame.terminal.cloudtv.bean.VipPackageBean;
import cn.egame.terminal.cloudtv.ds.DSFrom;
import cn.egame.terminal.cloudtv.view.IntroductionDialog;

import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.ToastUtil2;

/**
 * 会员包界面的头部Holder
 *
 */

public class VipHeaderHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.btn_pay)
    public View btn_pay;//支付按钮

    /**
     * Null until setPackageInfo runs; both click handlers check it first.
     */
    private VipPackageBean vipPackage;//套餐信息
    private String sourceName;
    private String pageName;
    /**
     * Set only through setChannels. While it is null or empty, a pay click shows a toast instead
     * of starting the order.
     */
    private List<ChannelBean> channels;//套餐包含的游戏

    @Bind(R.id.tv_free_type)
    public TextView tv_free_type;

    @Bind(R.id.tv_desc_1)
    public TextView tv_desc_1;

    @Bind(R.id.tv_desc_2)
    public TextView tv_desc_2;

    public VipHeaderHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Only stores values for the click handlers; no view text is changed here.
     */
    public void setPackageInfo(VipPackageBean vipPackage, String sourceName, String pageName) {
        this.vipPackage = vipPackage;
        this.sourceName = sourceName;
        this.pageName = pageName;
    }

    /**
     * 支付按钮
     */
    @OnClick(R.id.btn_pay)
    public void onPayClick(View view) {
        if (vipPackage == null) {
            return;
        }
        // This check runs after the package check, so a missing package returns silently with no
        // toast.
        if(channels == null || channels.isEmpty()){
            ToastUtil2.showToast("游戏正在准备中，敬请期待");
            return;
        }
        // Passes the package id, fee code and name with an empty fourth argument. The DSFrom
        // records the page label, pageName and sourceName with an empty last field.
        ActivityLauncher.startOrder(view.getContext(), vipPackage.getId(), vipPackage.getFee_code()
                , vipPackage.getName(), "", new DSFrom("会员包页面", pageName, sourceName, ""));
    }

    /**
     * 显示套餐介绍
     */
    @OnClick(R.id.btn_introduce)
    public void onIntroduceCLick(View view) {
        if (vipPackage == null) {
            return;
        }
        // Built from the clicked view's context so the dialog opens in the screen hosting this
        // header.
        IntroductionDialog dialog = new IntroductionDialog(view.getContext());
        dialog.setIntroduction(vipPackage.getRemark());
        dialog.show();
    }

    /**
     * Stored by reference and read only when the pay button is clicked.
     */
    public void setChannels(List<ChannelBean> channels) {
        this.channels = channels;
    }
}
