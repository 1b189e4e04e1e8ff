package com.belnoto.family.bean;

public class NoticeDetailBean {
}
