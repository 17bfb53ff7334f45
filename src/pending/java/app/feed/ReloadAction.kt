/*
 * Wraps the fragment's reload as a function value with no arguments.
 */
package app.feed

class ReloadAction(private val fragment: MatchPrepareFragment): () -> Unit {
    override fun invoke() {
        fragment.reload()
    }
}
