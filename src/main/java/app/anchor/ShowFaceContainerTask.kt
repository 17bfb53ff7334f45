/*
 * Runnable that makes the fragment's face container visible unless the fragment already reports it
 * as visible.
 */
package app.anchor

import android.view.View

/**
 * 延迟显示人脸检测容器任务
 */
class ShowFaceContainerTask(private val fragment: BasePlayAndPushFragment) : Runnable {

    override fun run() {
        if (!fragment.isFaceContainerVisible()) {
            fragment.faceContainer.visibility = View.VISIBLE
        }
    }
}
