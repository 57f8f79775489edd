// Stand-in for the maker's loaded-ad data (com.cs.bd.ad.manager.extend.AdData): only the type, as
// StatisticReporter uses it; the ad stand-in adds its members.
package com.cs.bd.ad.manager.extend;

public class AdData {
}
