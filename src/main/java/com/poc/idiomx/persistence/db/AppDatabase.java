/*
 * Holds the single Room database file idiom.db, built on first use from the app context, with one
 * DAO getter per group of tables; callers reach a DAO through getInstance().
 */
package com.poc.idiomx.persistence.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.poc.idiomx.IdiomAppState;

/**
 * The app's database. Queries may run on the caller's thread, main included.
 */
@Database(entities = {UserBean.class, IdiomStageBean.class, GameProgressCache.class, TurntablePrizeBean.class,
        CoinOrderBean.class, CashOrderBean.class, IdiomBean.class, IdiomBean2.class, StatisticTempDataBean.class,
        WordGuessBean.class}, version = 2, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    // volatile, so a thread that sees a non-null value without taking the lock also sees a fully
    // built database.
    private static volatile AppDatabase instance;

    public abstract UserDao userDao();

    public abstract IdiomStageDao idiomStageDao();

    public abstract GameProgressDao gameProgressDao();

    public abstract TurntablePrizeDao turntablePrizeDao();

    public abstract CoinOrderDao coinOrderDao();

    public abstract CashOrderDao cashOrderDao();

    public abstract IdiomDao idiomDao();

    public abstract StatisticTempDataDao statisticTempDataDao();

    public abstract WordGuessDao wordGuessDao();

    public static AppDatabase getInstance() {
        // Double-checked locking: the outer check skips the lock once built, the inner one stops
        // two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(IdiomAppState.getContext(), AppDatabase.class, "idiom.db")
                            .allowMainThreadQueries()
                            // No release has shipped, so a schema change starts from an empty database.
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }
}
