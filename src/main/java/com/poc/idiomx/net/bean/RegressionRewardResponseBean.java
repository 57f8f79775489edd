package com.poc.idiomx.net.bean;

/**
 * Answer of ISO1880533 and ISO1880534. No field is read; the server must still send an object (for
 * example {}), because null data counts as a failed call.
 */
public class RegressionRewardResponseBean {
}
