package com.galnovo.dynamic.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.aliyun.player.IPlayer;
import com.galnovo.common.bean.VideoBean;
import com.galnovo.dynamic.bean.DynamicBean;
import com.galnovo.video.activity.AbsVideoPlayActivity;

import app.videoplayer.VideoPlayer;
import player.PlayerCompletionListener;
import player.PlayerInfoListener;
import player.PlayerRenderingStartListener;

/**
 * Full-screen player of a story's (dynamic's) video, opened from the short-video feed (entryType
 * -1) or from a story (any other entryType): the video loops, and its plays are reported under
 * the page of the screen it came from.
 */
public class DynamicVideoPlayActivity extends AbsVideoPlayActivity {
    public static final String EXTRA_VIDEO = "video";
    public static final String EXTRA_ENTRY_TYPE = "entryType";
    /** Opened from the short-video feed tab. */
    public static final int ENTRY_FEED = -1;

    /** Where the screen was opened from: -1 the short-video feed, else a story. */
    public int entryType = ENTRY_FEED;
    /** When the screen started the video (the plays are timed from it). */
    public long startTime;
    public String videoId = "";
    public IPlayer player;
    public View coverView;

    /** Opens the video of the story bean (its poster, counts and follow state with it). */
    public static void forward(Context context, DynamicBean bean, int entryType) {
        VideoBean video = new VideoBean();
        video.setId(bean.getId());
        video.setUid(bean.getUserinfo() == null ? bean.getUid() : bean.getUserinfo().getId());
        video.setTitle(TextUtils.isEmpty(bean.getTitle()) ? bean.getContent() : bean.getTitle());
        video.setThumb(bean.getVideo_thumb());
        video.setHref(bean.getHref());
        video.setLike(bean.getIslike());
        video.setLikeNum(String.valueOf(bean.getLikes()));
        video.setIsprivate(bean.getIsprivate());
        video.setUserBean(bean.getUserinfo());
        if (bean.getUserinfo() != null) {
            video.setAttent(bean.getUserinfo().getAttent());
        }
        forward(context, video, entryType);
    }

    public static void forward(Context context, VideoBean video, int entryType) {
        Intent intent = new Intent(context, DynamicVideoPlayActivity.class);
        intent.putExtra(EXTRA_VIDEO, JSON.toJSONString(video));
        intent.putExtra(EXTRA_ENTRY_TYPE, entryType);
        context.startActivity(intent);
    }

    @Override
    public VideoBean getVideo() {
        String json = getIntent().getStringExtra(EXTRA_VIDEO);
        return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, VideoBean.class);
    }

    @Override
    public void onPlayerCreated(VideoPlayer videoPlayer) {
        entryType = getIntent().getIntExtra(EXTRA_ENTRY_TYPE, ENTRY_FEED);
        VideoBean video = getVideo();
        videoId = video == null || video.getId() == null ? "" : video.getId();
        startTime = System.currentTimeMillis();
        coverView = holder.coverView;
        player = videoPlayer.aliPlayer;
        player.setOnCompletionListener(new PlayerCompletionListener(this));
        player.setOnInfoListener(new PlayerInfoListener(this));
        player.setOnRenderingStartListener(new PlayerRenderingStartListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player = null;
    }
}
