/*
 * Builds the video settings handed to the msdk API, bundling GDT and Baidu network options into
 * one TTVideoOption.
 */
package com.cs.bd.ad.sdk.adsrc.msdk;

import com.bytedance.msdk.api.BaiduExtraOptions;
import com.bytedance.msdk.api.GDTExtraOption;
import com.bytedance.msdk.api.TTVideoOption;

public class MobrainAd {
    /**
     * 创建游戏媒体模块部分广告参数
     */
    public static TTVideoOption  getTTVideoOption(){
        // The clip bounds keep the minimum (5 seconds) below the maximum (15 seconds), so changing
        // one may require changing the other.
        GDTExtraOption gdtExtraOption = new GDTExtraOption.Builder()
                .setGDTAutoPlayMuted(true) //视频缓冲WIFI下是否自动静音播放
                .setGDTDetailPageMuted(true) //视频是否【详情页】静音
                .setGDTEnableDetailPage(true) // 是否启用视频详情页
                .setGDTEnableUserControl(false) // 是否使用视频控制栏
                .setGDTMaxVideoDuration(15) // 允许视频剪切时的最大秒数
                .setGDTMinVideoDuration(5) // 允许视频剪切时的最小秒数
                .setAutoPlayPolicy(0) //0:wifi自动播放；1:wifi/4G自动播放；2:手动播放
                .build();
        // Baidu options are built apart and joined with the GDT ones in the final builder.
        BaiduExtraOptions baiduExtraOptions = new BaiduExtraOptions.Builder()
                .setGDTExtraOption(2)
                .setCacheVideoOnlyWifi(true)//在设置了sdk自启缓存视频功能后，设置是否仅在wifi下启动自动缓存
                .build();
        // Every call creates new builders and objects, so nothing is cached between calls.
        return new TTVideoOption
                .Builder()
                .setMuted(false)//视频播放是否静音
                .setAdmobAppVolume(1)//控制视频音量，设置的值介于0和1之间
                .setGDTExtraOption(gdtExtraOption) //广点通相关配置项
                .setBaiduExtraOption(baiduExtraOptions) //百度相关配置项
                .build();

    }
}
