package com.poc.idiomx.net.bean;

/** Body of ISO1880513 (cash-out orders). It has no fields. */
public class CashOutOrderRequestBean extends BaseRequestBean {
}
