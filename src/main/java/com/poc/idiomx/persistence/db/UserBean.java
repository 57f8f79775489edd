/*
 * Room entity for the user table, keyed by userId; the other four stored strings default to empty,
 * so unset columns hold empty text. The two LiveData holders are ignored by Room, made once per
 * bean and never replaced, so observers stay on one holder per bean; a bean loaded again from
 * UserDao comes with new holders that carry no value.
 */
package com.poc.idiomx.persistence.db;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.poc.idiomx.net.bean.CoinInfo;

/**
 * The signed-in user: a visitor's id is the device's identity, a WeChat user's the server's id.
 * Balances are not stored; they live in coinInfoData and cashInfoData while the app runs.
 */
@Entity(tableName = "user")
public class UserBean {
    /**
     * Primary key: UserDao.addUser replaces the row with this id, and updateUser matches on it.
     */
    @PrimaryKey
    @NonNull
    private String userId = "";
    private String userType = "";
    private String accessToken = "";
    private String refreshToken = "";
    private String serverUserId = "";

    @Ignore
    private final MutableLiveData<CoinInfo> coinInfoData = new MutableLiveData<>();
    @Ignore
    private final MutableLiveData<CoinInfo> cashInfoData = new MutableLiveData<>();

    @NonNull
    public String getUserId() {
        return userId;
    }

    public void setUserId(@NonNull String userId) {
        this.userId = userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getServerUserId() {
        return serverUserId;
    }

    public void setServerUserId(String serverUserId) {
        this.serverUserId = serverUserId;
    }

    /**
     * Observers of this holder see only values posted to this bean instance.
     */
    public MutableLiveData<CoinInfo> getCoinInfoData() {
        return coinInfoData;
    }

    public MutableLiveData<CoinInfo> getCashInfoData() {
        return cashInfoData;
    }
}
