// Stand-in for the maker's loaded ad (com.cs.bd.ad.manager.extend.AdBean): one loaded ad of a
// module and the listener AdShowUtil reports its show, click and close to.
package com.cs.bd.ad.manager.extend;

public class AdBean {

    /** What happens to a shown ad. Every show ends in onAdClosed or onAdShowFail. */
    public interface AdInteractionListener {
        void onAdClicked(AdBean adBean);

        void onAdClosed();

        void onAdShowFail(AdBean adBean);

        void onAdShowed(AdBean adBean);

        void onRewardVerify(boolean verify);

        void onVideoPlayFinished();
    }

    /** Does nothing on each event; subclasses override what they need. */
    public static class AdInteractionListenerAdapter implements AdInteractionListener {
        public AdInteractionListenerAdapter() {
        }

        @Override
        public void onAdClicked(AdBean adBean) {
        }

        @Override
        public void onAdClosed() {
        }

        @Override
        public void onAdShowFail(AdBean adBean) {
        }

        @Override
        public void onAdShowed(AdBean adBean) {
        }

        @Override
        public void onRewardVerify(boolean verify) {
        }

        @Override
        public void onVideoPlayFinished() {
        }
    }

    private final int moduleId;
    private final AdData adData;
    private AdInteractionListener interactionListener;

    public AdBean(int moduleId, AdData adData) {
        this.moduleId = moduleId;
        this.adData = adData;
        adData.adBean = this;
    }

    public int getModuleId() {
        return moduleId;
    }

    public AdData getAdData() {
        return adData;
    }

    public AdInteractionListener getInteractionListener() {
        return interactionListener;
    }

    public void setInteractionListener(AdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }
}
