// Stand-in for the maker's key-behaviour listener (com.cs.bd.ad.manager.adcontrol.KeyBehaviorListener).
package com.cs.bd.ad.manager.adcontrol;

public interface KeyBehaviorListener {
    void onSelfActivation(KeyBehaviorType type);
}
