// Stand-in for FURenderer, the FaceUnity (Nama SDK) beauty renderer wrapper that ships with the
// FaceUnity SDK and can't be had here. It renders nothing: frames pass through unchanged (see
// com.faceunity.wrapper.faceunity); it keeps the beauty settings, the selected effect and the
// makeup levels it is given, and flags changed settings for the frame callback to send.
package com.galnovo.beauty;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.resource.EffectSelectListener;
import beauty2.EffectInfo;
import beauty2.MakeupItemInfo;

public class FURenderer implements EffectSelectListener {
    /** Message: load the beauty items. */
    public static final int MSG_LOAD_ITEMS = 0;
    /** Message: bind the effect in obj. */
    public static final int MSG_BIND_EFFECT = 1;
    /** Message: apply the makeup item in obj. */
    public static final int MSG_MAKEUP = 2;

    private static Context appContext;
    private static FURenderer instance;

    // Beauty settings shared by every renderer (levels 0..1 unless noted).
    public static float isBeautyOn = 1f;
    public static String filterName = "origin";
    public static float filterLevel = 1f;
    public static float heavyBlur = 0f;
    public static float blurType = 0f;
    public static float blurLevel = 0.7f;
    public static float colorLevel = 0.3f;
    public static float sharpen = 0.2f;
    public static float redLevel = 0.3f;
    public static float eyeBright = 0f;
    public static float toothWhiten = 0f;
    public static float faceShapeLevel = 1f;
    public static float faceShape = 4f;
    public static float eyeEnlarging = 0.4f;
    public static float cheekThinning = 0f;
    public static float cheekNarrow = 0f;
    public static float cheekSmall = 0f;
    public static float cheekV = 0.5f;
    public static float intensityNose = 0.5f;
    public static float intensityChin = 0.3f;
    public static float intensityForehead = 0.3f;
    public static float intensityMouth = 0.4f;
    public static float intensityPhiltrum = 0.5f;
    public static float intensityLongNose = 0.5f;
    public static float intensityEyeSpace = 0.5f;
    public static float intensityEyeRotate = 0.5f;

    /** Set when a beauty setting changed; the frame callback sends them and clears it. */
    public volatile boolean beautyParamsChanged = true;
    /** Handles of the loaded items; index 0 is the beauty item. */
    public int[] itemHandles = new int[2];
    public int frameId;
    public int maxFaces = 4;
    public int cameraType = 1;
    public int renderFlags;
    public boolean createEGLContext;
    public boolean needLoadItems = true;
    /** The effect chosen before the item thread ran; bound once it starts. */
    public EffectInfo pendingBindItem;
    /** The effect currently bound. */
    public EffectInfo boundEffect;
    public final Map<Integer, MakeupItemInfo> makeupItems = new HashMap<>();
    public List<Runnable> eventQueue;
    public HandlerThread itemHandlerThread;
    public ItemHandler itemHandler;

    public boolean benchmarkEnabled;
    public int benchmarkFrameCount;
    public long lastBenchmarkTime;
    public long renderTimeSum;
    public long renderStartTime;

    public int trackingStatus = -1;
    public OnFpsChangeListener fpsListener;
    public OnTrackingStatusChangedListener trackingListener;
    public OnSystemErrorListener systemErrorListener;

    public interface OnFpsChangeListener {
        void onFpsChange(double fps, double renderTime);
    }

    public interface OnTrackingStatusChangedListener {
        void onTrackingChange(int status);
    }

    public interface OnSystemErrorListener {
        void onSystemError(String error);
    }

    /** Runs item work (loading, binding an effect, makeup levels) off the render thread. */
    public class ItemHandler extends Handler {
        public ItemHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_ITEMS:
                    // The beauty item gets a non-zero handle so its parameters are sent.
                    itemHandles[0] = 1;
                    needLoadItems = false;
                    beautyParamsChanged = true;
                    break;
                case MSG_BIND_EFFECT:
                    boundEffect = (EffectInfo) msg.obj;
                    if (boundEffect != null) {
                        itemHandles[1] = boundEffect.path == null ? 0 : 2;
                    }
                    pendingBindItem = null;
                    break;
                case MSG_MAKEUP:
                    MakeupItemInfo info = (MakeupItemInfo) msg.obj;
                    if (info != null && !makeupItems.containsValue(info)) {
                        makeupItems.put(makeupItems.size(), info);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /** Keeps the application context the renderers are made for. */
    public static void setup(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    /** The shared renderer, made on first use. */
    public static synchronized FURenderer getInstance() {
        if (instance == null) {
            instance = new FURenderer();
        }
        return instance;
    }

    /** A new renderer of its own (for a screen that builds and releases it each time). */
    public static FURenderer create() {
        return new FURenderer();
    }

    /** Called before the first frame: items are (re)loaded and settings sent again. */
    public void prepareRender() {
        needLoadItems = true;
        beautyParamsChanged = true;
    }

    /** Stops the item thread and drops the loaded items; the settings are kept. */
    public void release() {
        if (itemHandlerThread != null) {
            itemHandlerThread.quitSafely();
            itemHandlerThread = null;
        }
        itemHandler = null;
        itemHandles = new int[2];
        frameId = 0;
        needLoadItems = true;
        if (eventQueue != null) {
            eventQueue.clear();
        }
    }

    /** Binds the effect now if the item thread runs, else keeps it for when it starts. */
    public void selectEffect(EffectInfo effectInfo) {
        if (itemHandler != null) {
            itemHandler.sendMessage(Message.obtain(itemHandler, MSG_BIND_EFFECT, effectInfo));
        } else {
            pendingBindItem = effectInfo;
        }
    }

    @Override public void setFilterName(String name) { filterName = name; beautyParamsChanged = true; }
    @Override public void setFilterLevel(float level) { filterLevel = level; beautyParamsChanged = true; }
    @Override public void setBlurLevel(float level) { blurLevel = level; beautyParamsChanged = true; }
    @Override public void setHeavyBlur(float level) { heavyBlur = level; beautyParamsChanged = true; }
    @Override public void setColorLevel(float level) { colorLevel = level; beautyParamsChanged = true; }
    @Override public void setRedLevel(float level) { redLevel = level; beautyParamsChanged = true; }
    @Override public void setEyeBright(float level) { eyeBright = level; beautyParamsChanged = true; }
    @Override public void setToothWhiten(float value) { toothWhiten = value; beautyParamsChanged = true; }
    @Override public void setEyeEnlarging(float value) { eyeEnlarging = value; beautyParamsChanged = true; }
    @Override public void setCheekThinning(float value) { cheekThinning = value; beautyParamsChanged = true; }
    @Override public void setCheekNarrow(float intensity) { cheekNarrow = intensity; beautyParamsChanged = true; }
    @Override public void setCheekSmall(float intensity) { cheekSmall = intensity; beautyParamsChanged = true; }
    @Override public void setCheekV(float intensity) { cheekV = intensity; beautyParamsChanged = true; }
    @Override public void setChinIntensity(float intensity) { intensityChin = intensity; beautyParamsChanged = true; }
    @Override public void setForeheadIntensity(float intensity) { intensityForehead = intensity; beautyParamsChanged = true; }
    @Override public void setNoseIntensity(float intensity) { intensityNose = intensity; beautyParamsChanged = true; }
    @Override public void setMouthIntensity(float intensity) { intensityMouth = intensity; beautyParamsChanged = true; }
    @Override public void setIntensityUnused(float intensity) { beautyParamsChanged = true; }
}
