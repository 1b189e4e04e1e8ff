package com.belnoto.family.constant;

/** Which end of the home filter's date range a picked date goes to. */
public enum TimeType {
    START_TIME, END_TIME
}
