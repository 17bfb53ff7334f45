package com.galnovo.video.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.arch.AbsActivity;
import com.galnovo.common.bean.ReportOptionsBeanV2;
import com.galnovo.common.http.CommonHttpUtil;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.common.http.HttpClient;

import java.util.ArrayList;
import java.util.List;

import app.ToastUtil;
import app.WordUtil;
import app.resources.IdRes;
import app.resources.LayoutRes;
import app.resources.StringIds;

/**
 * Reports the video "videoId": the reasons come from Report.GetOptionsV2 (report type 5, a video);
 * the chosen one, with an optional description, goes to Video.Report, which reports the poster.
 */
public class VideoReportActivity extends AbsActivity {
    public static final int REPORT_TYPE_VIDEO = 5;

    public String videoId;
    public RadioGroup optionsGroup;
    public EditText contentView;
    public TextView tipView;
    public final List<ReportOptionsBeanV2.ReportOption> options = new ArrayList<>();
    public boolean submitting;

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_video_report;
    }

    @Override
    public boolean isStatusBarWhite() {
        return true;
    }

    @Override
    public void main(Bundle savedInstanceState) {
        videoId = getIntent().getStringExtra("videoId");
        optionsGroup = (RadioGroup) findViewById(IdRes.video_report_options);
        contentView = (EditText) findViewById(IdRes.video_report_content);
        tipView = (TextView) findViewById(IdRes.video_report_tip);
        findViewById(IdRes.video_report_back).setOnClickListener(v -> finish());
        findViewById(IdRes.video_report_submit).setOnClickListener(v -> submit());
        loadOptions();
    }

    public void loadOptions() {
        tipView.setVisibility(View.VISIBLE);
        tipView.setText(StringIds.video_report_loading);
        CommonHttpUtil.getReportOptionsV2(REPORT_TYPE_VIDEO, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0 || info == null || info.length == 0) {
                    tipView.setText(msg);
                    return;
                }
                ReportOptionsBeanV2 bean = JSON.parseObject(info[0], ReportOptionsBeanV2.class);
                options.clear();
                optionsGroup.removeAllViews();
                if (bean != null && bean.getOptions() != null) {
                    options.addAll(bean.getOptions());
                }
                for (int i = 0; i < options.size(); i++) {
                    RadioButton button = new RadioButton(VideoReportActivity.this);
                    button.setId(View.generateViewId());
                    button.setTag(i);
                    button.setText(options.get(i).getName());
                    optionsGroup.addView(button);
                }
                tipView.setVisibility(View.GONE);
            }
        });
    }

    /** The reason chosen, null while none is. */
    public ReportOptionsBeanV2.ReportOption selectedOption() {
        int checked = optionsGroup.getCheckedRadioButtonId();
        View button = checked == View.NO_ID ? null : optionsGroup.findViewById(checked);
        return button == null ? null : options.get((Integer) button.getTag());
    }

    public void submit() {
        ReportOptionsBeanV2.ReportOption option = selectedOption();
        if (option == null) {
            ToastUtil.show(WordUtil.getString(StringIds.video_report_choose));
            return;
        }
        if (submitting) {
            return;
        }
        submitting = true;
        HttpClient.getInstance().signedPost("Video.Report", "videoReport")
                .params("videoid", videoId)
                .params("option_id", option.getId())
                .params("content", contentView.getText().toString().trim())
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        ToastUtil.show(msg);
                        if (code == 0) {
                            finish();
                        }
                    }

                    @Override
                    public void onFinish() {
                        submitting = false;
                    }
                });
    }

    @Override
    protected void onDestroy() {
        HttpClient.getInstance().cancel("videoReport");
        super.onDestroy();
    }
}
