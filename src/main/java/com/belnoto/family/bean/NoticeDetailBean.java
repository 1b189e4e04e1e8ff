package com.belnoto.family.bean;

/**
 * A class or system notice opened on its own page: the same fields as the notice popups read.
 */
public class NoticeDetailBean extends NoticeBean {
}
