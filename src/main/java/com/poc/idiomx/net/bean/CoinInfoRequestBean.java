package com.poc.idiomx.net.bean;

/** Body of ISO1880211 (coin balances). It has no fields. */
public class CoinInfoRequestBean extends BaseRequestBean {
}
