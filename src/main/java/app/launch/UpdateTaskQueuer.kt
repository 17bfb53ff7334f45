package app.launch

/**
 * An update prompt kept in CommonAppContext.pendingTasks while the app is in the background; it
 * shows the prompt when the app is back in front and the queue is run.
 */
class UpdateTaskQueuer(private val task: LaunchRunnable) : Runnable {
    override fun run() {
        task.run()
    }
}
