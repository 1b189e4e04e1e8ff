package com.belnoto.family.constant;

/**
 * What a list answer was for and how it went; OTHER is a state the view shows by itself.
 */
public enum LoadType {
    REFRESH_SUCCESS, REFRESH_ERROR, LOAD_MORE_SUCCESS, LOAD_MORE_ERROR, OTHER
}
