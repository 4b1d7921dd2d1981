/*
 * Runs use-case work on a shared DomainExecutor and posts results back to the Android main thread.
 * execute hands a Runnable to the executor, and notifyResponse and onError post the callback
 * through a main-looper Handler, so callbacks run on the main thread whatever thread produced the
 * data. getDispatcher exposes the same executor to coroutines, which makeError and testOnce use to
 * launch a job and block until it finishes.
 */
package com.sec.garririo.domain

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import com.sec.garririo.domain.UseCaseThreadPoolSchedulerKt.TAG
import java.io.IOException

object UseCaseThreadPoolScheduler : IUseCaseScheduler {
    private var executor = DomainExecutor()
    /**
     * Created on first use and bound to the main looper, so posted callbacks run on the main
     * thread.
     */
    private val mHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    // Launches a job on the executor that fails, to exercise the exception handler
    @JvmStatic
    fun makeError() {
        val handler = CoroutineExceptionHandler { _, exception ->
            println("${TAG}CoroutineExceptionHandler got $exception")
        }

        // GlobalScope makes this a root coroutine, so the IOException goes to the handler rather
        // than to a parent.
        val job: Job = GlobalScope.launch(handler + getDispatcher()) {
            println("${TAG}do some job and make an error")
            throw IOException()
        }
        // runBlocking blocks the caller until the job ends, and join returns without rethrowing
        // the job's failure.
        runBlocking {
            job.join()
        }
    }


    // Launches a job on the executor that completes normally
    @JvmStatic
    fun testOnce() {
        val handler = CoroutineExceptionHandler { _, exception ->
            println("${TAG}CoroutineExceptionHandler got $exception")
            // Reached only if the job fails; the job below completes normally, so the handler is
            // not called.
            throw IllegalArgumentException()
        }

        val job: Job = GlobalScope.launch(handler + getDispatcher()) {
            println("${TAG}do some job successfully")
        }

        runBlocking {
            job.join()
        }
    }

    override fun execute(runnable: Runnable) {
        executor.execute(runnable)
    }

    override fun <T : UseCase.ResponseData> notifyResponse(
        data: T?,
        useCaseCallback: UseCase.UseCaseCallback<T>
    ) {
        mHandler.post {
            useCaseCallback.onSuccess(data)
        }
    }

    override fun <T : UseCase.ResponseData> onError(
        data: T?,
        useCaseCallback: UseCase.UseCaseCallback<T>
    ) {
        mHandler.post {
            useCaseCallback.onError(data)
        }
    }

    fun getDispatcher(): CoroutineDispatcher {
        // Each call wraps the executor in a new dispatcher, but tasks still run on the same
        // executor.
        return executor.asCoroutineDispatcher()
    }
}
