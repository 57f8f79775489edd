// Stand-in for the maker's key-behaviour kinds (com.cs.bd.ad.manager.adcontrol.KeyBehaviorType):
// the one the ad stand-in reports.
package com.cs.bd.ad.manager.adcontrol;

public enum KeyBehaviorType {
    AdShow
}
