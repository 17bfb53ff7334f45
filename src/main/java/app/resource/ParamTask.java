package app.resource;

import com.galnovo.beauty.FURenderer;

import beauty2.MakeupItemInfo;

/**
 * Applies a makeup item's level on the render thread (queued on the renderer's event queue when
 * the renderer's item thread isn't running yet): the item is kept by the renderer and the beauty
 * settings are sent again with the next frame.
 */
public class ParamTask implements Runnable {
    private final FURenderer renderer;
    private final MakeupItemInfo item;

    public ParamTask(FURenderer renderer, MakeupItemInfo item) {
        this.renderer = renderer;
        this.item = item;
    }

    @Override
    public void run() {
        if (item != null && !renderer.makeupItems.containsValue(item)) {
            renderer.makeupItems.put(renderer.makeupItems.size(), item);
        }
        renderer.beautyParamsChanged = true;
    }
}
