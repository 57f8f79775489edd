/*
 * Uploads tracking events along two paths. The instance path sends a single Event through an
 * UntilSuccessExecutor with a one-minute retry delay; on success it clears the event stored in
 * BuyDataStorage, and a stored event is sent again whenever an EventStatistics is built. The
 * static path broadcasts the Event inside the app's package. The nested receiver, created in the
 * EventStatistics constructor, writes it to the database on one IO thread, uploads it, and deletes
 * rows as uploads succeed. When the receiver is created, it also uploads every row already in the
 * database.
 */
package com.cs.bd.buytracker.statistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.cs.bd.buytracker.CoreBuyTracker;
import com.cs.bd.buytracker.data.BuyDataStorage;
import com.cs.bd.buytracker.data.db.InnerDataBase;
import com.cs.bd.buytracker.data.db.dao.DaoSession;
import com.cs.bd.buytracker.data.db.dao.EventInfoDao;
import com.cs.bd.buytracker.data.db.entities.EventInfo;
import com.cs.bd.buytracker.data.http.TrackHttpRequest;
import com.cs.bd.buytracker.data.http.UpEventInfoTask;
import com.cs.bd.buytracker.data.http.UpEventTask;
import com.cs.bd.buytracker.data.http.model.vrf.Event;
import com.cs.bd.buytracker.data.http.model.vrf.EventUpResponse;
import com.cs.bd.buytracker.util.Logger;
import com.cs.bd.buytracker.util.net.UntilSuccessExecutor;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 专门用来统计 event 接口的统计
 */
public class EventStatistics {

    private final TrackHttpRequest mHttpRequest;

    private static final String EVENT_KEY = "event";

    private static final String ACTION_INSERT = "com.cs.bd.buytracker.statistics.event.insert";

        /**
         * This is a field initializer, so it reads CoreBuyTracker's context before the constructor
         * body runs.
         */
        private final UntilSuccessExecutor<EventUpResponse> mEventExecutor =
                createUntilSuccessExecutor(CoreBuyTracker.getInstance().getContext());

    private final EventInfoUploader mEventInfoUploader;

    public EventStatistics(BuyDataStorage dataStorage, TrackHttpRequest httpRequest) {
        mHttpRequest = httpRequest;
        // The callback is set before the stored event is resent below, so a success on that first
        // upload also clears the stored copy.
        mEventExecutor.setCallback(eventUpResponse -> {
            Logger.i("EventStatistics upload success");
            dataStorage.clearSecRetainEvent();
        });
        Event event = dataStorage.readSecRetainEvent();
        if (event != null) {
            upEvent(event);
        }
        mEventInfoUploader = new EventInfoUploader(httpRequest);
    }

    @Deprecated
    public void upEvent(Event event) {
        // Each call makes a new task but shares one executor and its clearing callback, so any
        // successful upload clears the stored event.
        UpEventTask upEventTask = new UpEventTask(event, mHttpRequest);
        mEventExecutor.execute(upEventTask);
    }


    /**
     * 发送 Event 数据，发送动作是异步的
     *
     * @param context the application context
     */
    public static void upEvent(Context context, Event event) {
        // Returns as soon as the broadcast is sent. The event is stored and uploaded only if an
        // EventInfoUploader is registered to receive it.
        EventInfoUploader.sendEvent(context, event);
    }

    private static UntilSuccessExecutor<EventUpResponse> createUntilSuccessExecutor(Context context) {
        UntilSuccessExecutor<EventUpResponse> executor = new UntilSuccessExecutor<>(context);
        // This is the one-minute delay between attempts. The instance executor and every per-batch
        // executor made in upload use it.
        executor.setRetryDelay(TimeUnit.MINUTES.toMillis(1));
        return executor;
    }

    /**
     * {@link Event} 发送的统计器，发送 {@link Event} 前会先保存入数据库，所以最坏情况下该统计上传
     * 可能一次性处理多条 {@link Event}，会循环进行成功一个就从数据库删除该条数据
     */
/* pack */ static class EventInfoUploader extends BroadcastReceiver {
        private final Context mContext;
        private final TrackHttpRequest mHttpRequest;

        /**
         * Both stay null when InnerDataBase has no DaoSession. In that case cached rows are not
         * loaded, and onReceive drops every broadcast event.
         */
        private EventInfoDao mEventInfoDao;
        private ExecutorService mIOExecutor;

        static void sendEvent(Context context, Event event) {
            Intent insert = new Intent(ACTION_INSERT);
            // setPackage limits delivery to receivers in this app's own package.
            insert.setPackage(context.getPackageName());
            insert.putExtra(EVENT_KEY, event);
            context.sendBroadcast(insert);
        }

        EventInfoUploader(TrackHttpRequest httpRequest) {
            mContext = CoreBuyTracker.getInstance().getContext();
            mHttpRequest = httpRequest;
            DaoSession daoSession = InnerDataBase.getInstance(mContext).getDaoSession();
            if (daoSession != null) {
                mEventInfoDao = daoSession.getEventInfoDao();
                // A single thread runs every load and insert in the order they were submitted, so
                // the upload of cached rows is queued ahead of any broadcast insert.
                mIOExecutor = Executors.newSingleThreadExecutor();
                mIOExecutor.execute(() -> {
                    List<EventInfo> eventInfos = mEventInfoDao.loadAll();
                    if (eventInfos == null || eventInfos.isEmpty()) {
                        Logger.i("EventStatistics-EventInfoUploader no cache data to upload");
                    } else {
                        Logger.i("EventStatistics-EventInfoUploader upload cache data");
                        upload(eventInfos);
                    }
                });
            }
            // Android 13 and later need an explicit export flag, and RECEIVER_NOT_EXPORTED stops
            // other apps from delivering ACTION_INSERT here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(this, new IntentFilter(ACTION_INSERT),
                        Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(this, new IntentFilter(ACTION_INSERT));
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // 理论上说不会进入这里
            if (!ACTION_INSERT.equals(intent.getAction())) {
                return;
            }
            Logger.i("EventStatistics-EventInfoUploader receive insert event action");
            // A missing extra gives null, and the check below drops that intent.
            Event event = intent.getParcelableExtra(EVENT_KEY);
            if (event == null || mIOExecutor == null) {
                return;
            }
            mIOExecutor.execute(() -> {
                EventInfo eventInfo = new EventInfo(event);
                if (mEventInfoDao != null) {
                    long result = mEventInfoDao.insert(eventInfo);
                    // A -1 result from insert ends the task before upload, so that event is
                    // dropped.
                    if (-1 == result) {
                        Logger.w("EventStatistics-EventInfoUploader event insert fail");
                        return;
                    } else {
                        Logger.i("EventStatistics-EventInfoUploader event inserted");
                    }
                }
                // The freshly inserted row is uploaded as its own batch, apart from any cached
                // rows.
                upload(Arrays.asList(eventInfo));
            });
        }

        public void destroy() {
            mContext.unregisterReceiver(this);
            // shutdown lets IO tasks already queued finish but refuses new ones.
            mIOExecutor.shutdown();
        }

        private void upload(List<EventInfo> data) {
            UpEventInfoTask uploadTask = new UpEventInfoTask(data, mHttpRequest);
            // On success, the database row keyed by lastEvent's id is deleted. Rows that are never
            // acknowledged stay in the database and are loaded again when the next uploader is
            // created.
            uploadTask.setCallback((isSuccess, lastEvent) -> {
                        if (isSuccess && mEventInfoDao != null) {
                            Logger.i("EventStatistics-EventInfoUploader event uploaded; delete from DB");
                            mEventInfoDao.deleteByKey(lastEvent.getId());
                        }
                    }
            );
            // Each batch gets a fresh executor, so its retries are not tied to the instance
            // executor or to any other batch.
            createUntilSuccessExecutor(mContext)
                    .setCallback(eventUpResponse -> {
                        Logger.i("EventStatistics-EventInfoUploader UntilSuccessExecutor Done");
                    })
                    .execute(uploadTask);
        }
    }

}
