package app.callback;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.bean.UserBean;
import com.galnovo.common.custom.FloatingLightView;
import com.galnovo.main.activity.MatchV2AnchorActivity;

import app.DensityUtil;
import app.config.CommonAppConfig;
import app.config.ImageRes;
import app.im.offline.JsonRequestBuilder;
import anim.FloatingLightAnimator;
import imkit.ChatManager;

public class MatchLoveAnimationClickListener implements View.OnClickListener {
    public final MatchV2AnchorActivity activity;

    public MatchLoveAnimationClickListener(MatchV2AnchorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The state change, pair status and chat message need an audience id. The animation and
        // the delayed finish run regardless.
        if (!TextUtils.isEmpty(activity.audienceId)) {
            MatchV2AnchorActivity.pushMatchMessage(activity, 13);
            activity.postPairStatus(1);
            String matchAudienceId = activity.audienceId;
            UserBean user = CommonAppConfig.getInstance().getUserBean();
            // With no logged-in user bean, no chat message is sent.
            if (user != null) {
                JSONObject info = JsonRequestBuilder.create("method", "matchV2");
                // Put as a byte, so it is written to the JSON as the number 21.
                info.put("action", (byte) 21);
                info.put("id", user.getId());
                info.put("user_nickname", user.getUserNiceName());
                info.put("avatar", user.getAvatar());
                info.put("platform", "Android");
                info.put("version", CommonAppConfig.getInstance().getVersion());
                ChatManager.getInstance().sendCustomMessage(matchAudienceId, info.toJSONString(), null);
            }
        }

        int[] locals = new int[2];
        activity.likeButton.getLocationOnScreen(locals);
        FloatingLightAnimator animator = activity.rootAnimator;
        // The end point is 32dp right of and below the like button's top-left corner on screen.
        float endX = DensityUtil.dp2px(32) + locals[0];
        float endY = DensityUtil.dp2px(32) + locals[1];

        //先遍历,找到处于Idle状态的view去执行动画
        FloatingLightView freeLightView = null;
        for (FloatingLightView view : animator.lightViews) {
            if (view.isIdle()) {
                // The view is marked busy before it plays, so a fast second tap picks a different
                // view.
                view.setIdle(false);
                freeLightView = view;
                break;
            }
        }
        // The pool holds at most 10 views. When all 10 are busy, this tap shows no animation.
        if (freeLightView == null && animator.lightViews.size() < 10) {
            //如果当前保存的view没有处于Idle状态的,并且当前保存的view个数小于最大个数,
            //那么将创建一个view返回
            FloatingLightView loveView = new FloatingLightView(animator.context);
            // Each light view is 26dp square.
            loveView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dp2px(26), DensityUtil.dp2px(26)));
            loveView.setIdle(false);
            loveView.setInterpolator(animator.interpolator);
            animator.lightViews.add(loveView);
            animator.container.addView(loveView);
            freeLightView = loveView;
        }
        if (freeLightView != null) {
            freeLightView.setImageResource(ImageRes.match_v2_show_love_logo);
            //X 轴的偏移量
            int xOffset = DensityUtil.dp2px(50);
            //第二个控制点的 Y 轴偏移量
            int yOffset = DensityUtil.dp2px(100);
            //终点上升的高度
            int offset = DensityUtil.dp2px(150);

            Path path = new Path();
            path.lineTo(0, 0);
            path.moveTo(endX, endY);
            // The control points are relative: (0, -50dp), (-50dp, -100dp), then the end at
            // (-50dp, -150dp). At density 2, a start of (x, y) ends at (x-100, y-300) px.
            path.rCubicTo(0, -xOffset, -xOffset, -yOffset, -xOffset, -offset);//rCubicTo实现曲线
            PathMeasure measure = new PathMeasure(path, false);
            freeLightView.play(measure);
        }

        // Finishes the screen 2 s after the tap. The check keeps finish from being called on an
        // already finishing activity.
        activity.likeButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }, 2000);
    }
}
