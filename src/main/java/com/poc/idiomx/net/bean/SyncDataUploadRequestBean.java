package com.poc.idiomx.net.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of ISO1880512: the game progress records cached since the last upload. The cached rows are
 * deleted once the server accepts them.
 */
public class SyncDataUploadRequestBean extends BaseRequestBean {

    private List<GameProgress> gameProgressList = new ArrayList<>();

    public List<GameProgress> getGameProgressList() {
        return gameProgressList;
    }

    public void setGameProgressList(List<GameProgress> gameProgressList) {
        this.gameProgressList = gameProgressList;
    }

    /**
     * One progress record. It is cached locally as JSON (GameProgressCache.value) and uploaded as
     * is.
     */
    public static class GameProgress {

        /**
         * Stages passed in the main mode when the record was saved, in the same sense as
         * SyncDataDownloadResponseBean.mainModeProgress.
         */
        private int mainModeProgress;

        public int getMainModeProgress() {
            return mainModeProgress;
        }

        public void setMainModeProgress(int mainModeProgress) {
            this.mainModeProgress = mainModeProgress;
        }
    }
}
