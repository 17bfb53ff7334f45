// Stand-in for the FaceUnity Nama SDK native wrapper (com.faceunity.wrapper.faceunity), a native
// beauty renderer that can't be had here. It does no image work: frames pass through unchanged,
// item parameters are kept, and face tracking reports no face.
package com.faceunity.wrapper;

import java.util.HashMap;
import java.util.Map;

public class faceunity {
    private static final Map<String, Object> PARAMS = new HashMap<>();
    private static int maxFaces = 1;
    private static int asyncTrackFace;
    private static boolean eglContextCreated;

    public static void fuCreateEGLContext() {
        eglContextCreated = true;
    }

    public static void fuSetMaxFaces(int faces) {
        maxFaces = faces;
    }

    public static void fuSetAsyncTrackFace(int enable) {
        asyncTrackFace = enable;
    }

    /** Number of faces tracked in the last frame; the stand-in tracks none. */
    public static int fuIsTracking() {
        return 0;
    }

    public static int fuGetSystemError() {
        return 0;
    }

    public static String fuGetSystemErrorString(int error) {
        return error == 0 ? "" : "FaceUnity error " + error;
    }

    public static int fuItemSetParam(int item, String name, double value) {
        synchronized (PARAMS) {
            PARAMS.put(item + ":" + name, value);
        }
        return 1;
    }

    public static int fuItemSetParam(int item, String name, String value) {
        synchronized (PARAMS) {
            PARAMS.put(item + ":" + name, value);
        }
        return 1;
    }

    /** Renders the items onto the texture; the stand-in hands the input texture back unchanged. */
    public static int fuRenderToTexture(int texture, int width, int height, int frameId, int[] items, int flags) {
        return texture;
    }
}
