package com.belnoto.family.education.bean;

public class VideoVO {
}
