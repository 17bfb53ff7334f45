package app.coroutine

import app.coroutine.internal.CompletedFailure
import app.coroutine.internal.DispatchedBase
import app.coroutine.internal.ResultState
import app.dispatch.ExceptionRecovery
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/*
 * Runs the block directly on this coroutine and returns its result,
 * or COROUTINE_SUSPENDED if the block suspended or the coroutine could not complete yet.
 */
fun <T, R> DispatchedBase<in T>.startUndispatchedOrReturn(receiver: R, block: suspend R.() -> T): Any? {
    this.markUndispatched()
    val result = try {
        // 执行协程
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        // A throw from the block becomes a failed result, so it goes through shouldResumeNow like
        // a normal return.
        CompletedFailure(e)
    }
    if (result === COROUTINE_SUSPENDED || !shouldResumeNow(result, 4)) return COROUTINE_SUSPENDED
    val state = this.state
    // The failure is read from the stored state rather than from result. It is passed through
    // ExceptionRecovery before being rethrown.
    if (state is CompletedFailure) throw ExceptionRecovery.recover(this, state.cause)
    return ResultState.unbox(state)
}
