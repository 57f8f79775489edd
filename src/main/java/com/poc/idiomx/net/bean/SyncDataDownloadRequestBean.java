package com.poc.idiomx.net.bean;

/** Body of ISO1880511 (stored progress). It has no fields. */
public class SyncDataDownloadRequestBean extends BaseRequestBean {
}
