// Stand-in for the Aliyun push SDK's custom message (com.alibaba.sdk.android.push.notification):
// the app only passes it on to MessageReceiver.onMessage, so it holds nothing.
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {
}
