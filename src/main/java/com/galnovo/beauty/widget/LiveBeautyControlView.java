package com.galnovo.beauty.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import app.listener.BeautyRunnable;
import app.listener.ViewCallback;
import app.res2.StringRes;
import app.resource.EffectSelectListener;

/**
 * The beauty controls of the live/beauty screens: one box per beauty setting and a slider for the
 * level of the checked box. Slider moves are handed to the listener (coalesced on the next frame)
 * and the level shows above the slider for a moment.
 */
public class LiveBeautyControlView extends LinearLayout {
    /** The settings, in box order: label and listener setter per index. */
    public static final int[] LABELS = {StringRes.beauty_box_blur, StringRes.beauty_box_heavy_blur,
            StringRes.beauty_box_color, StringRes.beauty_box_red, StringRes.beauty_box_eye_bright,
            StringRes.beauty_box_tooth_whiten, StringRes.beauty_box_eye_enlarging,
            StringRes.beauty_box_cheek_thinning, StringRes.beauty_box_cheek_narrow,
            StringRes.beauty_box_cheek_small, StringRes.beauty_box_cheek_v, StringRes.beauty_box_chin,
            StringRes.beauty_box_forehead, StringRes.beauty_box_nose, StringRes.beauty_box_mouth,
            StringRes.beauty_box_filter_level};
    public static final long LEVEL_TIP_MILLIS = 1000;

    public EffectSelectListener listener;
    public final BeautyBoxGroup boxGroup;
    public final SeekBar seekBar;
    public final TextView levelTip;
    public final float[] levels = new float[LABELS.length];
    public final int[] boxIds = new int[LABELS.length];
    public int checkedIndex = -1;
    /** The box index whose level waits to be handed to the listener, or -1. */
    public int pendingIndex = -1;

    public LiveBeautyControlView(Context context) {
        this(context, null);
    }

    public LiveBeautyControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        levelTip = new TextView(context);
        levelTip.setGravity(Gravity.CENTER);
        levelTip.setVisibility(View.INVISIBLE);
        addView(levelTip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        seekBar = new SeekBar(context);
        seekBar.setMax(100);
        seekBar.setEnabled(false);
        addView(seekBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        boxGroup = new BeautyBoxGroup(context);
        boxGroup.setOrientation(HORIZONTAL);
        for (int i = 0; i < LABELS.length; i++) {
            RadioButton box = new RadioButton(context);
            box.setId(View.generateViewId());
            box.setText(LABELS[i]);
            boxIds[i] = box.getId();
            boxGroup.addView(box);
        }
        scroll.addView(boxGroup);
        addView(scroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        boxGroup.setOnCheckedChangeListener(new ViewCallback(this));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (checkedIndex < 0) {
                    return;
                }
                levels[checkedIndex] = progress / 100f;
                levelTip.setText(String.valueOf(progress));
                levelTip.setVisibility(View.VISIBLE);
                removeCallbacks(hideTip);
                postDelayed(hideTip, LEVEL_TIP_MILLIS);
                if (pendingIndex != checkedIndex) {
                    pendingIndex = checkedIndex;
                    post(new BeautyRunnable(LiveBeautyControlView.this, 0));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    private final Runnable hideTip = new BeautyRunnable(this, 1);

    public void setOnFUControlListener(EffectSelectListener listener) {
        this.listener = listener;
    }

    /** Sets the level (0 to 1) a box starts from, e.g. the one saved before. */
    public void setLevel(int index, float level) {
        levels[index] = level;
        if (index == checkedIndex) {
            seekBar.setProgress(Math.round(level * 100));
        }
    }

    /** A box was checked: the slider now shows and changes its level. */
    public static void onBeautyBoxChecked(LiveBeautyControlView view, BeautyBoxGroup group, int checkedId) {
        for (int i = 0; i < view.boxIds.length; i++) {
            if (view.boxIds[i] == checkedId) {
                view.checkedIndex = -1;
                view.seekBar.setEnabled(true);
                view.seekBar.setProgress(Math.round(view.levels[i] * 100));
                view.checkedIndex = i;
                return;
            }
        }
    }

    /** Hands the pending level to the listener. */
    public static void runPending(LiveBeautyControlView view) {
        int index = view.pendingIndex;
        view.pendingIndex = -1;
        if (index >= 0 && view.listener != null) {
            apply(view.listener, index, view.levels[index]);
        }
    }

    /** Hides the level shown above the slider. */
    public static void runDeferred(LiveBeautyControlView view) {
        view.levelTip.setVisibility(View.INVISIBLE);
    }

    private static void apply(EffectSelectListener l, int index, float level) {
        switch (index) {
            case 0: l.setBlurLevel(level); break;
            case 1: l.setHeavyBlur(level); break;
            case 2: l.setColorLevel(level); break;
            case 3: l.setRedLevel(level); break;
            case 4: l.setEyeBright(level); break;
            case 5: l.setToothWhiten(level); break;
            case 6: l.setEyeEnlarging(level); break;
            case 7: l.setCheekThinning(level); break;
            case 8: l.setCheekNarrow(level); break;
            case 9: l.setCheekSmall(level); break;
            case 10: l.setCheekV(level); break;
            case 11: l.setChinIntensity(level); break;
            case 12: l.setForeheadIntensity(level); break;
            case 13: l.setNoseIntensity(level); break;
            case 14: l.setMouthIntensity(level); break;
            default: l.setFilterLevel(level); break;
        }
    }
}
