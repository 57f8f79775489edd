// Stand-in for the maker's buy-tracker hook (com.cs.bd.buytracker.Statistic19Uploader): the app's own
// upload of the 19 protocol, run once when the user info first arrives.
package com.cs.bd.buytracker;

public interface Statistic19Uploader {
    void syncUpload19Statistic();
}
