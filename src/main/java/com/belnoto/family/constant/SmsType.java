package com.belnoto.family.constant;

/** How the verification code is sent: a text message or a voice call. */
public enum SmsType {
    SMS, VOLICE
}
