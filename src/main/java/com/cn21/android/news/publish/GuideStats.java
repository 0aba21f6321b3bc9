package com.cn21.android.news.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.cn21.android.news.activity.MainActivity;
import com.cn21.android.news.api.NewsApi;
import com.cn21.android.news.api.ServiceFactory;
import com.cn21.android.news.model.GroupListEntity;
import com.cn21.android.news.util.AppUtils;
import com.cn21.android.news.util.RequestParams;
import com.cn21.android.news.view.InterestGridView;
import com.cn21.android.news.view.ToolBarView;
import com.lhbg.qlyxqta.upsk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The interest page after the three guide pages: the same tag choice as InterestActivity, sent
 * with initTags, after which the main screen opens.
 */
public class GuideStats extends BaseFragment {

    Context context;

    /**
     * Group ids as strings, in the order they were chosen.
     */
    List<String> selectedGroupIds = new ArrayList<>();
    InterestGridView groupAdapter;
    ToolBarView toolBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.interest_activity, container, false);
        toolBar = (ToolBarView) view.findViewById(R.id.toolbar);
        toolBar.setCenterTitleTxt(getResources().getString(R.string.interest_choose));
        toolBar.setRightTxt(getResources().getString(R.string.complete));
        toolBar.setRightTxtColor(getResources().getColor(R.color.common_50_white));
        toolBar.setRightTxtClickable(false);
        toolBar.setLeftIvVisibility(View.GONE);
        toolBar.setClickListener(new GuideToolBarClickListener(this));

        // Ids are positions in the string array counted from 1, as in InterestActivity.
        List<GroupListEntity.GroupEntity> groups = new ArrayList<>();
        String[] names = getResources().getStringArray(R.array.interest_list);
        for (int i = 0; i < names.length; i++) {
            GroupListEntity.GroupEntity group = new GroupListEntity.GroupEntity();
            group.groupName = names[i];
            group.groupId = i + 1;
            groups.add(group);
        }
        groupAdapter = new InterestGridView(context, groups, true);
        groupAdapter.setItemClickListener(new GuideGroupClickListener(this));
        ((HorizontalScrollView) view.findViewById(R.id.scrollView)).addView(groupAdapter);
        return view;
    }

    /**
     * Sends the chosen ids, joined with commas in the order chosen.
     */
    final void submitInterests() {
        showLoadingDialog();
        Map<String, String> param = new HashMap<String, String>();
        param.put("deviceId", AppUtils.getDeviceId(context));
        param.put("questVer", "2");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < selectedGroupIds.size(); i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(selectedGroupIds.get(i));
        }
        param.put("answers", sb.toString());
        param.put("timestamp", String.valueOf(System.currentTimeMillis()));
        NewsApi api = ServiceFactory.createService(context, NewsApi.class);
        api.initTags(RequestParams.buildRequestParams(context, param), new GuideInitTagsCallback(this));
    }

    final void hideLoading() {
        dismissLoadingDialog();
    }

    final void goToMain() {
        AppUtils.saveVersionCode(context);
        startActivity(new Intent(context, MainActivity.class));
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }
}
