package com.poc.idiomx.persistence.db;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A coin or cash change kept until the server has executed it. The client sets optTime when it
 * makes the order, and that time is the row's key. orderId stays null until the server has issued
 * one.
 */
@Entity(tableName = "coin_order")
public class CoinOrderBean {
    @PrimaryKey
    private long optTime;
    @NonNull
    private String userId = "";
    /** 0 for income, 1 for spending. */
    private int optType;
    /** "coin" or "cash". */
    private String coinCode;
    private int optCoin;
    private String desc;
    private String orderId;

    public long getOptTime() {
        return optTime;
    }

    public void setOptTime(long optTime) {
        this.optTime = optTime;
    }

    @NonNull
    public String getUserId() {
        return userId;
    }

    public void setUserId(@NonNull String userId) {
        this.userId = userId;
    }

    public int getOptType() {
        return optType;
    }

    public void setOptType(int optType) {
        this.optType = optType;
    }

    public String getCoinCode() {
        return coinCode;
    }

    public void setCoinCode(String coinCode) {
        this.coinCode = coinCode;
    }

    public int getOptCoin() {
        return optCoin;
    }

    public void setOptCoin(int optCoin) {
        this.optCoin = optCoin;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
