package com.galnovo.main.adapter;

import android.Manifest;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.bean.ReportOptionsBeanV2;
import com.galnovo.common.http.CommonHttpUtil;
import com.galnovo.common.http.NoArrayDataHttpCallback;
import com.galnovo.main.activity.MatchRecordActivity;
import com.galnovo.main.bean.MatchRecordBean;

import java.util.ArrayList;
import java.util.List;

import app.ToastUtil;
import app.callback.MatchRecordPermissionCallback;
import app.dialog.ReportDialog;
import app.dialog2.MatchDeleteDialog;
import app.res2.IdRes;
import app.res2.LayoutRes;
import image.ImageLoader;

/**
 * The pager of match records below the avatar strip: one matched user per page, with cover,
 * name and age. Tapping a page tells onItemSelectListener. On the match history screen each page
 * also offers: call again (camera and microphone first, then MatchRecordPermissionCallback picks
 * the call path), delete (MatchDeleteDialog, Match.DeleteLog, then the lists reload) and report.
 */
public class MatchRecordBottomAdapter extends RecyclerView.Adapter<MatchRecordBottomAdapter.Holder> {

    /** Told which record page the user picked. */
    public interface OnItemSelectListener {
        void onRecordSelected(MatchRecordBean.MatchUserBean bean, int position);
    }

    public final List<MatchRecordBean.MatchUserBean> data = new ArrayList<>();
    public OnItemSelectListener onItemSelectListener;
    private final Context context;

    public MatchRecordBottomAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(LayoutRes.item_match_record_bottom, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MatchRecordBean.MatchUserBean bean = data.get(position);
        ImageLoader.display(context, bean.getAvatar(), holder.cover);
        holder.name.setText(bean.getUser_nickname());
        holder.age.setText(bean.getAge() > 0 ? String.valueOf(bean.getAge()) : "");
        if (context instanceof MatchRecordActivity) {
            MatchRecordActivity activity = (MatchRecordActivity) context;
            holder.call.setOnClickListener(v -> activity.presenter.requestPermissions(
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                    new MatchRecordPermissionCallback(activity, bean)));
            holder.delete.setOnClickListener(v -> {
                MatchDeleteDialog dialog = new MatchDeleteDialog(bean.getId());
                // DeleteLogCallback reloads the lists through the strip's click listener.
                dialog.listener = (MatchDeleteDialog.MatchDeleteListener) activity.topAdapter.onItemClickListener;
                dialog.show(activity.getSupportFragmentManager(), "MatchDeleteDialog");
            });
            holder.report.setOnClickListener(v -> report(activity, bean));
        }
        holder.itemView.setOnClickListener(v -> {
            int clicked = holder.getBindingAdapterPosition();
            if (clicked != RecyclerView.NO_POSITION && onItemSelectListener != null) {
                onItemSelectListener.onRecordSelected(data.get(clicked), clicked);
            }
        });
    }

    /** Reports the matched user (report type 1: a user) with a reason picked in the report sheet. */
    private static void report(MatchRecordActivity activity, MatchRecordBean.MatchUserBean bean) {
        ReportOptionsBeanV2[] options = {null};
        boolean[] requested = {false};
        ReportDialog[] dialog = {null};
        dialog[0] = ReportDialog.newInstance(new ReportDialog.ActionListener() {
            @Override
            public ReportOptionsBeanV2 getReportOptions() {
                if (options[0] == null && !requested[0]) {
                    requested[0] = true;
                    CommonHttpUtil.getReportOptionsV2(1, new NoArrayDataHttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String info) {
                            if (code == 0 && !activity.isFinishing()) {
                                options[0] = JSON.parseObject(info, ReportOptionsBeanV2.class);
                                dialog[0].refreshOptions();
                            }
                        }
                    });
                }
                return options[0];
            }

            @Override
            public void onOptionSelected(ReportOptionsBeanV2.ReportOption option) {
                CommonHttpUtil.reportSubmitV2(bean.getId(), 1, "", option.getId(), new NoArrayDataHttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        ToastUtil.show(msg);
                        if (code == 0 && dialog[0].isAdded()) {
                            dialog[0].dismissAllowingStateLoss();
                        }
                    }
                });
            }
        });
        activity.dialogHelper = dialog[0];
        dialog[0].show(activity.getSupportFragmentManager(), "CommonReportDialogV2");
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;
        final TextView age;
        final TextView call;
        final TextView delete;
        final TextView report;

        Holder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(IdRes.iv_item_mr_bottom_cover);
            name = itemView.findViewById(IdRes.tv_item_mr_bottom_name);
            age = itemView.findViewById(IdRes.tv_item_mr_bottom_age);
            call = itemView.findViewById(IdRes.tv_item_mr_bottom_call);
            delete = itemView.findViewById(IdRes.tv_item_mr_bottom_delete);
            report = itemView.findViewById(IdRes.tv_item_mr_bottom_report);
        }
    }
}
