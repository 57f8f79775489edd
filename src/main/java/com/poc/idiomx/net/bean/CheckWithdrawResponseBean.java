package com.poc.idiomx.net.bean;

/**
 * Answer of ISO1880518. No field is read; the server must still send an object (for example {}),
 * because null data counts as a failed call.
 */
public class CheckWithdrawResponseBean {
}
