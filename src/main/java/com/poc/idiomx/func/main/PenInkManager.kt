/*
 * Tracks the pen ink count, capped at 10, and regains one point every recoverMinutes (20) minutes
 * through a once-per-second countdown coroutine that saves the server time and the seconds left on
 * every tick. syncInkFromServer takes the server count, adds back any value saved under
 * KEY_SYNC_FAIL_PEN_INK, and credits the points earned since the last saved tick. consumeInk and
 * addInk change the count and report it through mainViewModel. inkCount and inkCountData hold the
 * same count and are updated together, and isCountingDown keeps a second loop from being started.
 */
package com.poc.idiomx.func.main

import androidx.lifecycle.MutableLiveData
import com.cs.bd.commerce.util.LogUtils
import com.idioms.miaobi.R
import com.poc.idiomx.viewmodel.AppViewModelProvider
import com.poc.idiomx.data.IdiomViewModel
import com.poc.idiomx.persistence.PersistenceManager
import com.poc.idiomx.utils.TimeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.poc.idiomx.notify
import com.poc.idiomx.IdiomAppState

/**
 * 笔墨管理器
 */
class PenInkManager {

    companion object {
        /**
         * Renames the getter of the delegated property so that it does not clash on the JVM with
         * the getInstance function below.
         */
        @get:JvmName("lazyInstance")
        private val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PenInkManager() }

        /**
         * Returns the single lazily built instance; the synchronized lazy builds only one even if
         * the first calls come from several threads.
         */
        fun getInstance() = instance

        // 恢复1点需要的时间 单位分钟
        private val recoverMinutes
            get() = 20
    }

    // 笔墨的个数
    val inkTextData = MutableLiveData<String>()
    /**
     * Public count that the UI observes, with a private setter; consumeInk and addInk read its
     * value through checkNotNull, so they throw until a count has been passed to it.
     */
    var inkCountData = MutableLiveData<Int>()
        private set
    /**
     * Working copy of the count, read by hasInk and by the countdown loop on each tick.
     */
    private var inkCount: Int = 0
    // 是否正在倒计时进行恢复ing
    private var isCountingDown = false
    /**
     * Seconds that the next loop starts from; it is reset to the full period after each point and
     * set by syncInkFromServer to the remainder.
     */
    private var countdownSeconds = recoverMinutes * 60
    private val mainViewModel: IdiomViewModel =
        AppViewModelProvider.instance[IdiomViewModel::class.java]

    /**
     * 刷新墨汁个数和状态
     */
    private fun refreshInk() {
        // 刷新倒计时
        countdownSeconds = (recoverMinutes * 60)

        // 加一滴墨
        addInk(1)

        // 判断是否加满不用继续下一次倒计时
        if (inkCount >= 10) {
            // At the cap no new loop is started; clearing the flag lets a later consumeInk start
            // one.
            isCountingDown = false
            inkTextData.notify(IdiomAppState.getContext().getString(R.string.pen_ink_full))
        } else {
            // 继续倒计时
            startCountdown()
        }
    }

    /**
     * 开始倒计时
     */
    private fun startCountdown() {
        // Set before launching, so a call made right after this one sees a running loop and does
        // not start a second one.
        isCountingDown = true

        GlobalScope.launch(Dispatchers.Main) {
            // Each tick saves the current time and the seconds left, so syncInkFromServer can work
            // out how much time has passed since then. Runs on GlobalScope, so the loop is not
            // cancelled with any screen; on the main thread, as the ink spent and synced is.
            for (secondsLeft in countdownSeconds downTo 0) {
                // 记录最后一次倒计时的时间
                PersistenceManager.sharedPref
                    .putValue("KEY_LAST_COUNTDOWN_SERVER_TIME", TimeUtils.getServerTime())
                    .putValue("KEY_LAST_COUNTDOWN_VALUE", secondsLeft)
                    .apply()

                val currentInk = inkCount
                // The count can reach 10 from outside during a countdown, for example through
                // addInk, so the loop stops through onInkFull.
                if (currentInk >= 10) {
                    onInkFull()
                    break
                } else {
                    // At zero, refreshInk adds a point and, below the cap, launches a fresh loop
                    // from the full period; the break ends this one.
                    if (secondsLeft == 0) {
                        refreshInk()
                        break
                    } else {
                        var countdownMinute: String
                        var countdownSecond: String
                        // Splits the seconds into zero-padded mm:ss, so 754 gives "12:34" and 65
                        // gives "01:05".
                        val minute = secondsLeft / 60
                        val second = secondsLeft - minute * 60

                        if (minute < 10) {
                            countdownMinute = "0$minute"
                        } else {
                            countdownMinute = "$minute"
                        }
                        if (second < 10) {
                            countdownSecond = "0$second"
                        } else {
                            countdownSecond = "$second"
                        }

                        val countdownText = "$countdownMinute:$countdownSecond"
                        inkTextData.notify(countdownText)
                    }
                }
                // The delay comes after the tick, so the first value shows at once and a loop from
                // N to 0 lasts about N seconds.
                delay(1000)
            }
        }
    }

    /**
     * 消耗一滴墨汁
     */
    fun consumeInk() {
        // At zero it returns without changing, syncing or starting anything.
        var getCount = checkNotNull(inkCountData.value)
        if (getCount == 0) {
            return
        }
        getCount = getCount - 1
        inkCount = getCount
        inkCountData.notify(getCount)

        // 把墨汁数同步到服务器
        mainViewModel.syncEnergyConsume(inkCountData)

        // Restarts recovery only when no loop is running, which guards against two loops ticking
        // together.
        if (inkCount < 10 && !isCountingDown) {
            startCountdown()
        }
    }

    /**
     * 墨汁已经满了
     */
    fun onInkFull() {
        // A saved seconds-left of 0 tells syncInkFromServer that no countdown was in progress.
        countdownSeconds = (recoverMinutes * 60)
        isCountingDown = false
        // 恢复为初始值
        PersistenceManager.sharedPref.putValue("KEY_LAST_COUNTDOWN_VALUE", 0).apply()

        inkTextData.notify(IdiomAppState.getContext().getString(R.string.pen_ink_full))
    }

    /**
     * 增加墨汁
     */
    fun addInk(value: Int) {
        // 满值不走加墨流程
        var getCount = checkNotNull(inkCountData.value)
        // Already full: nothing is changed or reported.
        if (getCount == 10) {
            return
        }

        var realValue = value
        getCount += value
        // Clamps to 10 and reports only the points actually added; with 8 held and value 5,
        // getCount is 13, so realValue becomes 10-8=2.
        if (getCount > 10) {
            // 个数不能超过10个
            realValue = (10 - (getCount - value))
            getCount = 10
        }

        // 同步服务器记录
        inkCount = getCount
        inkCountData.notify(getCount)

        // The amount is passed negated, the same sign convention that syncInkFromServer uses when
        // it reports points it added.
        mainViewModel.consumeInk(-realValue, inkCountData)
    }

    /**
     * 判断此时是否还有笔墨
     */
    fun hasInk(): Boolean {
        return inkCount != 0
    }

    /**
     * 根据服务器记录更新笔墨个数
     */
    fun syncInkFromServer(currentInk: Int) {
        LogUtils.d("PenInkMgr", "服务器获取到的笔墨值：${currentInk}")
        // The server value replaces the local count before anything is added.
        inkCount = currentInk
        // 判断上一次同步是否失败
        val penLastSyncFailValue = PersistenceManager.sharedPref.getValue("KEY_SYNC_FAIL_PEN_INK", 0)
        // A positive saved value is added to the count and sent again; this method does not clear
        // the key.
        if (penLastSyncFailValue > 0) {
            // 上次同步笔墨服务器失败，此时仍然保留着没有上传成功的值
            LogUtils.d("PenInkMgr", "上次笔墨同步服务器失败，需要同步值为：${penLastSyncFailValue}")
            inkCount += penLastSyncFailValue
            inkCountData.notify(inkCount)

            // 把上次没有成功上传的值也上传一次
            mainViewModel.consumeInk(-penLastSyncFailValue, inkCountData)
        }

        // 如果返回的是笔墨满值
        if (inkCount >= 10) {
            // Anything above the cap, such as server 9 plus 3 restored, is clamped to 10.
            inkCount = 10
            inkCountData.notify(10)
            inkTextData.notify(IdiomAppState.getContext().getString(R.string.pen_ink_full))
        } else {
            // 根据时间判断是笔墨是否超过应该增长的值，
            val lastCountdownTimeMills = PersistenceManager.sharedPref.getValue("KEY_LAST_COUNTDOWN_SERVER_TIME", 0L)
            // Without a saved timestamp (default 0L), elapsed time can't be worked out, so the
            // countdown starts again from countdownSeconds.
            if (lastCountdownTimeMills == 0L) {
                // 表示本地并没有上一次倒计时的时间，退出重新开始倒计时
                inkCountData.notify(inkCount)
                if (!isCountingDown) {
                    startCountdown()
                }
                LogUtils.d("PenInkMgr", "本地没有上次倒计时的时间，重新开始倒计时")
            } else {
                // 判断是否过了更新时机
                val currentTime = TimeUtils.getServerTime()
                val elapsedMilliseconds = currentTime - lastCountdownTimeMills
                // Server time is in milliseconds, and the integer division drops the fraction of a
                // second.
                val elapsedSeconds = elapsedMilliseconds / 1000

                // 上次倒计时剩余的秒数
                val lastLeftSecond = PersistenceManager.sharedPref.getValue("KEY_LAST_COUNTDOWN_VALUE", 0)

                // 超过条件后需要增加的笔墨值
                var needAddValue = 0
                // 新的倒计时剩余时间
                var leftSeconds = 0

                // 增加一滴笔墨需要的时间
                val timeForOneInk = (recoverMinutes * 60)
                // Catch-up when more than one period has passed. With 1200 s per point,
                // elapsedSeconds 3000 and lastLeftSecond 300: 3000/1200 adds 2 and leaves 600. That
                // is more than 300, so 1 more point is added and 1200-(600-300)=900 s remain.
                // Points land at 300, 1500 and 2700 s, and the next one at 3900 s.
                if (elapsedSeconds > timeForOneInk) {
                    var increaseTime = elapsedSeconds
                    // 如果超过了timeForOneInk的时间，那肯定已经涨了若干滴笔墨
                    needAddValue = (increaseTime / timeForOneInk).toInt()
                    // 此时上次没有走完的倒计时剩余的时间
                    increaseTime -= needAddValue * timeForOneInk
                    if (increaseTime > lastLeftSecond) {
                        // 上次的倒计时已走完，多恢复了1点，计算超出的时间
                        if (lastLeftSecond == 0) {
                            leftSeconds = timeForOneInk
                        } else {
                            needAddValue += 1
                            leftSeconds = (timeForOneInk - (increaseTime - lastLeftSecond)).toInt()
                        }
                    } else {
                        // The remainder did not finish the old countdown; elapsed 2500 and left
                        // 300 give 2 points and 300-100=200 s.
                        leftSeconds = (lastLeftSecond - increaseTime).toInt()
                    }
                } else {
                    // Less than one period has passed. For example, elapsedSeconds 500 and
                    // lastLeftSecond 300 earn 1 point and leave 1200-200=1000 s.
                    if (elapsedSeconds > lastLeftSecond) {
                        // 按照上次的倒计时多获得了1点笔墨或偏多
                        needAddValue += 1
                        leftSeconds = (timeForOneInk - (elapsedSeconds - lastLeftSecond)).toInt()
                    } else {
                        // For example, elapsed 100 with 300 left gives no point and 200 s left.
                        leftSeconds = (lastLeftSecond - elapsedSeconds).toInt()
                    }
                }
                // Only a loop started after this point uses the new value; a loop already running
                // keeps its own secondsLeft.
                countdownSeconds = leftSeconds
                LogUtils.d("PenInkMgr", "距离上次笔墨记录时间已超过${elapsedSeconds}秒，需要添加${needAddValue}点笔墨")

                // Clamped like addInk: holding 8 and earning 4 gives 12, so needAddValue becomes
                // 10-8=2 and the count becomes 10.
                inkCount += needAddValue
                if (inkCount >= 10) {
                    // 表示此时笔墨已地满
                    needAddValue = 10 - (inkCount - needAddValue)
                    inkCount = 10
                    inkTextData.notify(IdiomAppState.getContext().getString(R.string.pen_ink_full))
                    // Saves the current time with 0 left, so the next sync counts from this moment
                    // with no countdown in progress.
                    countdownSeconds = (recoverMinutes * 60)
                    // 记录最后一次倒计时的时间
                    PersistenceManager.sharedPref
                        .putValue("KEY_LAST_COUNTDOWN_SERVER_TIME", currentTime)
                        .putValue("KEY_LAST_COUNTDOWN_VALUE", 0)
                        .apply()
                    LogUtils.d("PenInkMgr", "添加后的笔墨超出最大值10，修改需要添加值为${needAddValue}")
                } else {
                    if (!isCountingDown) {
                        startCountdown()
                    }
                }
                inkCountData.notify(inkCount)
                // When no points were earned, nothing is reported to mainViewModel.
                if (needAddValue != 0) {
                    // 同步服务器笔墨值
                    mainViewModel.consumeInk(-needAddValue, inkCountData)
                }
            }
        }
    }
}
