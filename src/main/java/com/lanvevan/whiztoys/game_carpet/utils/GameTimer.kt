/*
 * Counts elapsed play time in 100 ms steps on a daemon Timer thread and publishes each value
 * through timerObservable, so subscribers are called on that thread. start resets the count and
 * schedules the tick. pause and resume only flip status, so ticks are skipped rather than
 * cancelled, and stop cancels the task. status and time are shared with the tick under this
 * object's lock.
 */
package com.lanvevan.whiztoys.game_carpet.utils

import android.util.Log
import com.orhanobut.logger.Logger
import io.reactivex.subjects.PublishSubject
import java.util.Timer
import java.util.TimerTask

class GameTimer {
    companion object {
        val TAG = GameTimer::class.simpleName
    }


    enum class Status {
        Idle, Play, Pause
    }


    @Volatile
    private var status: Status = Status.Idle
    private val timer: Timer = Timer(true)
    private var timerTask: TimerTask? = null
    @Volatile
    private var time: Long = 0

    val timerObservable: PublishSubject<Long> = PublishSubject.create()


    fun getStatus(): Status = status
    fun getTime(): Long = time


    @Synchronized
    fun start() {
        time = 0
        status = Status.Play

        // Emits the elapsed time every 100 ms while playing
        timerTask?.cancel()
        timerTask = object : TimerTask() {
            // The tick locks the same monitor as the @Synchronized methods. It emits before adding
            // 100, so values run 0, 100, 200, and a pause after emitting 1500 resumes with 1600.
            override fun run() = synchronized(this@GameTimer) {

                if (status != Status.Play) return@synchronized

                timerObservable.onNext(time)

                time += 100
            }
        }

        timer.schedule(timerTask, 0, 100)
    }

    @Synchronized
    fun pause() {
        status = Status.Pause
    }

    @Synchronized
    fun resume() {
        status = Status.Play
    }

    @Synchronized
    fun stop() {
        status = Status.Idle

        try {
            timerTask?.apply {
                cancel()
                timerTask = null
            }
        } catch (e: Exception) {
            Logger.t(TAG).w(Log.getStackTraceString(e))
        }
    }
}
