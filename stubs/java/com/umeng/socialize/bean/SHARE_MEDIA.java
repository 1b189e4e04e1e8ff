// Stand-in for Umeng share (com.umeng.socialize): the share platforms this app's code names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, FACEBOOK, FACEBOOK_MESSAGER
}
