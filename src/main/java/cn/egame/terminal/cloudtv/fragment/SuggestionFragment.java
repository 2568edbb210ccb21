/*
 * Shows feedback options from the hosting activity in a three-column grid beside a QR code image,
 * and posts the chosen option for the current user when one is clicked. onAttach reads the options
 * and the QR image URL from the activity. onViewCreated binds the views and builds the grid. Each
 * click calls submitFeedback, which checks the login state before sending.
 */
package cn.egame.terminal.cloudtv.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.activitys.HelpCenterActivity;
import cn.egame.terminal.cloudtv.adapter.SuggestionAdapter;
import cn.egame.terminal.cloudtv.bean.HelpCenterBean;
import cn.egame.terminal.cloudtv.ds.DSFrom;
import cn.egame.terminal.net.exception.TubeException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityLauncher;
import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.BaseFragment;
import unnamed.BrowsPageFragment;
import unnamed.DeviceUtil;
import com.bumptech.glide.Glide;
import unnamed.HttpCallback;
import unnamed.HttpClient2;
import unnamed.MobileUtil;
import unnamed.ScreenUtil;
import unnamed.ToastUtil2;

/**
 * 投诉建议
 */
public class SuggestionFragment extends BrowsPageFragment {
    @Bind(R.id.suggestion_RV)
    RecyclerView mRecyclerView;
    @Bind(R.id.qr_code_suggest)
    ImageView mQrCodeSuggest;

    private List<HelpCenterBean.FeedbackBean> feedbacks;

    private String qrCodeUrl;
    private String userId;
    private String mobileNum;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be HelpCenterActivity; any other host makes this cast throw
        // ClassCastException.
        HelpCenterActivity activity = (HelpCenterActivity) context;
        feedbacks = activity.getFeedbacks();
        qrCodeUrl = activity.getQrCodeUrl();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_suggestion,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // With no options the method returns before setting the adapter, layout, spacing and the
        // QR image, which leaves the views empty.
        if (feedbacks == null) {
            return;
        }

        SuggestionAdapter adapter = new SuggestionAdapter(view.getContext(), feedbacks);
        adapter.setListener(new SuggestionAdapter.SuggestionItemClickListener() {
            @Override
            public void onItemClick(int position) {
                submitFeedback(position);
            }
        });
        mRecyclerView.setAdapter(adapter);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(manager);

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each cell gets a left and bottom gap of 42 * width / 1080; at width 1920 that is
                // 74 px after integer truncation.
                outRect.set(42 * ScreenUtil.getWidth() / 1080, 0, 0, 42 * ScreenUtil.getWidth() / 1080);
            }
        });

        // Glide shows the placeholder until the image at qrCodeUrl loads, center-cropped into the
        // view.
        Glide.with(this)
                .load(qrCodeUrl)
                .centerCrop()
                .placeholder(R.mipmap.launch_bg)
                .into(mQrCodeSuggest);
    }

    private void submitFeedback(int position) {
        // User id and phone number are read fresh on each click, so a login made after the view
        // opened is picked up.
        userId = DeviceUtil.getUserId(getActivity());
        mobileNum = DeviceUtil.getMobileNum(getActivity());

        // Without a user id where login is required, the click opens the activity launched with
        // code 42 instead of sending feedback.
        if (AppConfig.getInstance().isNeedLogin() && TextUtils.isEmpty(userId)) {
            ActivityLauncher.launch(getActivity(), 42, null, "角色管理", new DSFrom("时长明细"));
            return;
        }

        // position indexes the same feedbacks list the adapter was built from, unless setFeedbacks
        // has replaced it since.
        HelpCenterBean.FeedbackBean feedbackBean = feedbacks.get(position);

        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("user_id", userId);
        queryMap.put("adv_id", "" + feedbackBean.getId());

        // The phone number is sent only when MobileUtil.isValid accepts it; otherwise the request
        // carries just user_id and adv_id.
        if (MobileUtil.isValid(mobileNum)) {
            queryMap.put("mobile_num", mobileNum);
        }

        HttpClient2.post(AppContext.getContext(), "http://api.example/api/v2/tv/cloud/channel/feedback.json", queryMap, new HttpCallback() {
            @Override
            public Object doInBackground(Object rawData) throws Exception {
                // The raw response is passed through unparsed, since onSuccess only shows a toast.
                return rawData;
            }

            @Override
            public void onSuccess(Object jsonNode) {
                ToastUtil2.show("问题已反馈，我们马上更进");
            }

            @Override
            public void onFailed(TubeException e) {
                ToastUtil2.show("反馈失败，请稍后再试！");
            }
        });
    }

    public void setFeedbacks(List<HelpCenterBean.FeedbackBean> feedbacks) {
        this.feedbacks = feedbacks;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
