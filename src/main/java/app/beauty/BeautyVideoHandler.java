/*
 * Applies face beautification to each captured camera texture before the streaming engine
 * publishes it. The constructor prepares the shared FURenderer: it starts a handler thread for
 * item work, posts loading, binding and makeup messages to it, and adds runnables to the
 * renderer's event queue. Each frame callback then reports benchmark, tracking and error status to
 * listeners and pushes changed beauty parameters. It then drains the event queue on the callback
 * thread, renders with the current item handles, and returns the resulting texture to the engine.
 */
package app.beauty;

import android.os.HandlerThread;
import android.os.Message;

import beauty2.MakeupItemInfo;

import com.faceunity.wrapper.faceunity;
import com.galnovo.beauty.FURenderer;

import app.resource.ParamTask;

import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.callback.IZegoCustomVideoProcessHandler;
import im.zego.zegoexpress.constants.ZegoPublishChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class BeautyVideoHandler extends IZegoCustomVideoProcessHandler {
    public final FURenderer renderer;

    public BeautyVideoHandler(FURenderer renderer) {
        this.renderer = renderer;

        renderer.prepareRender();
        // A synchronized list, so that runnables added from other threads and the draining loop in
        // the frame callback do not interleave inside the list.
        renderer.eventQueue = Collections.synchronizedList(new ArrayList<>());
        renderer.itemHandlerThread = new HandlerThread("FUItemHandlerThread");
        renderer.itemHandlerThread.start();
        // The handler uses the new thread's looper, so the messages sent below are handled on that
        // thread rather than in the frame callback.
        renderer.itemHandler = renderer.new ItemHandler(renderer.itemHandlerThread.getLooper());
        if (renderer.createEGLContext) {
            faceunity.fuCreateEGLContext();
        }
        // Frame numbering restarts at 0 and advances by one at each render call.
        renderer.frameId = 0;
        faceunity.fuSetMaxFaces(renderer.maxFaces);
        // Message 0 carries no object and is posted only while items still need loading.
        if (renderer.needLoadItems) {
            renderer.itemHandler.sendEmptyMessage(0);
        }

        // Message 1 carries the item waiting to be bound.
        if (renderer.pendingBindItem != null) {
            renderer.itemHandler.sendMessage(
                    Message.obtain(renderer.itemHandler, 1, renderer.pendingBindItem));
        }
        if (renderer.makeupItems.size() > 0) {
            for (Map.Entry<Integer, MakeupItemInfo> entry : renderer.makeupItems.entrySet()) {
                MakeupItemInfo makeupItemInfo = entry.getValue();
                float level = makeupItemInfo.level;
                MakeupItemInfo mii = renderer.makeupItems.get(entry.getKey());
                if (mii != null) {
                    mii.level = level;
                }
                // Each makeup entry goes to the item handler as message 2 when a handler exists;
                // otherwise it is wrapped in a ParamTask and left for the frame callback to run.
                if (renderer.itemHandler == null) {
                    // no handler thread yet: queue the work for the render thread
                    Runnable readyrunnable = new ParamTask(renderer, entry.getValue());
                    if (renderer.eventQueue != null) {
                        renderer.eventQueue.add(readyrunnable);
                    }
                } else {
                    renderer.itemHandler.sendMessage(Message.obtain(renderer.itemHandler, 2, entry.getValue()));
                }
            }
        }

        // Added after any ParamTask runnables, so it runs at the first frame after them, on the
        // frame callback thread.
        Runnable readyrunnable = () -> {
            faceunity.fuSetAsyncTrackFace(0);
        };
        if (null != renderer.eventQueue) {
            renderer.eventQueue.add(readyrunnable);
        }
    }

    @Override
    public void onCapturedUnprocessedTextureData(int textureID, int width, int height, long referenceTimeMillisecond, ZegoPublishChannel channel) {
        FURenderer renderer = this.renderer;

        int tex_out = 0;
        // A zero or negative texture id, width or height skips all processing, and texture 0 is
        // sent to the engine.
        if (textureID > 0 && width > 0 && height > 0) {
            if (renderer.benchmarkEnabled) {
                renderer.benchmarkFrameCount++;
                // Every fifth frame, fps is derived from the time since the last report: if 5
                // frames took 250,000,000 ns, each took 50,000,000 ns, giving 1e9 / 5e7 = 20 fps.
                if (renderer.benchmarkFrameCount == 5) {
                    renderer.benchmarkFrameCount = 0;
                    long time = System.nanoTime();
                    double fps = 1e9f / ((time - renderer.lastBenchmarkTime) / 5.0f);
                    renderer.lastBenchmarkTime = time;

                    // The render time summed over those 5 frames becomes a per-frame average in
                    // milliseconds: a sum of 40,000,000 ns gives 8 ms.
                    double averageHandleTime = (renderer.renderTimeSum / 5.0f)
                            / 1.0e6f;
                    renderer.renderTimeSum = 0;

                    if (null != renderer.fpsListener) {
                        renderer.fpsListener.onFpsChange(fps, averageHandleTime);
                    }
                }
            }
            int isTracking = faceunity.fuIsTracking();
            // Listeners are told only when the tracking value changes, and the stored status is
            // updated only while a listener is set.
            if (null != renderer.trackingListener && renderer.trackingStatus != isTracking) {
                renderer.trackingStatus = isTracking;
                renderer.trackingListener.onTrackingChange(isTracking);
            }
            int error = faceunity.fuGetSystemError();
            // A non-zero error code is turned into its message text for the error listener.
            if (error != 0) {
                faceunity.fuGetSystemErrorString(error);
                if (null != renderer.systemErrorListener) {
                    renderer.systemErrorListener.onSystemError(faceunity.fuGetSystemErrorString(error));
                }
            }
            // 动态切换美颜参数
            if (renderer.beautyParamsChanged  && renderer.itemHandles[0] > 0) {
                faceunity.fuItemSetParam(renderer.itemHandles[0], "is_beauty_on", FURenderer.isBeautyOn);
                faceunity.fuItemSetParam(renderer.itemHandles[0], "filter_name", FURenderer.filterName);
                faceunity.fuItemSetParam(renderer.itemHandles[0], "filter_level", FURenderer.filterLevel);
                faceunity.fuItemSetParam(renderer.itemHandles[0], "heavy_blur", FURenderer.heavyBlur);
                faceunity.fuItemSetParam(renderer.itemHandles[0], "blur_type", FURenderer.blurType);
                // The blur level is scaled by 6 before it is applied, so 0.5 becomes 3.0.
                faceunity.fuItemSetParam(renderer.itemHandles[0], "blur_level", 6.0 * FURenderer.blurLevel);
                faceunity.fuItemSetParam(renderer.itemHandles[0], "color_level", FURenderer.colorLevel);
                faceunity.fuItemSetParam(renderer.itemHandles[0], "sharpen", FURenderer.sharpen);
                faceunity.fuItemSetParam(renderer.itemHandles[0], "red_level", FURenderer.redLevel);
                faceunity.fuItemSetParam(renderer.itemHandles[0], "eye_bright", FURenderer.eyeBright);
                faceunity.fuItemSetParam(renderer.itemHandles[0], "tooth_whiten", FURenderer.toothWhiten);

                faceunity.fuItemSetParam(renderer.itemHandles[0], "face_shape_level", FURenderer.faceShapeLevel);
                faceunity.fuItemSetParam(renderer.itemHandles[0], "face_shape", FURenderer.faceShape);
                faceunity.fuItemSetParam(renderer.itemHandles[0], "eye_enlarging", FURenderer.eyeEnlarging);
                faceunity.fuItemSetParam(renderer.itemHandles[0], "cheek_thinning", FURenderer.cheekThinning);
                faceunity.fuItemSetParam(renderer.itemHandles[0], "cheek_narrow", FURenderer.cheekNarrow);
                faceunity.fuItemSetParam(renderer.itemHandles[0], "cheek_small", FURenderer.cheekSmall);
                faceunity.fuItemSetParam(renderer.itemHandles[0], "cheek_v", FURenderer.cheekV);
                // These shape and smoothing intensities are always forced to 0 rather than read
                // from the renderer.
                faceunity.fuItemSetParam(renderer.itemHandles[0], "intensity_cheekbones", 0.0);
                faceunity.fuItemSetParam(renderer.itemHandles[0], "intensity_lower_jaw", 0.0);
                faceunity.fuItemSetParam(renderer.itemHandles[0], "intensity_nose", FURenderer.intensityNose);
                faceunity.fuItemSetParam(renderer.itemHandles[0], "intensity_chin", FURenderer.intensityChin);
                faceunity.fuItemSetParam(renderer.itemHandles[0], "intensity_forehead", FURenderer.intensityForehead);
                faceunity.fuItemSetParam(renderer.itemHandles[0], "intensity_mouth", FURenderer.intensityMouth);
                faceunity.fuItemSetParam(renderer.itemHandles[0], "remove_pouch_strength", 0.0);
                faceunity.fuItemSetParam(renderer.itemHandles[0], "remove_nasolabial_folds_strength",
                        0.0);
                faceunity.fuItemSetParam(renderer.itemHandles[0], "intensity_smile", 0.0);

                faceunity.fuItemSetParam(renderer.itemHandles[0], "intensity_canthus", 0.0);
                faceunity.fuItemSetParam(renderer.itemHandles[0], "intensity_philtrum", FURenderer.intensityPhiltrum);
                faceunity.fuItemSetParam(renderer.itemHandles[0], "intensity_long_nose", FURenderer.intensityLongNose);
                faceunity.fuItemSetParam(renderer.itemHandles[0], "intensity_eye_space", FURenderer.intensityEyeSpace);
                faceunity.fuItemSetParam(renderer.itemHandles[0], "intensity_eye_rotate", FURenderer.intensityEyeRotate);

                // Clearing the flag after the push means each change is applied once.
                renderer.beautyParamsChanged = false;
            }

            // Queued runnables run in insertion order and before rendering, so their settings
            // affect this frame.
            while (!renderer.eventQueue.isEmpty()) {
                renderer.eventQueue.remove(0).run();
            }
            int flags = renderer.renderFlags;
            // The 0x20 bit is added to the configured flags only when cameraType is not 1.
            if (renderer.cameraType != 1) {
                flags |= 0x20;
            }

            if (renderer.benchmarkEnabled) {
                renderer.renderStartTime = System.nanoTime();
            }

            // The post-increment gives this frame the current frameId and advances the counter for
            // the next frame.
            tex_out = faceunity.fuRenderToTexture(textureID, width, height, renderer.frameId++, renderer.itemHandles, flags);
            if (renderer.benchmarkEnabled) {
                renderer.renderTimeSum += System.nanoTime() - renderer.renderStartTime;
            }
        }

        // The processed texture is returned with the original capture timestamp; in the skipped
        // case it is texture 0.
        ZegoExpressEngine.getEngine().sendCustomVideoProcessedTextureData(
                tex_out, width, height, referenceTimeMillisecond
        );
    }
}
