// Stand-in for Umeng share (com.umeng.socialize): a share board entry as handed to
// ShareBoardlistener; mKeyword is an added button's keyword or the platform's name.
package com.umeng.socialize.shareboard;

public class SnsPlatform {

    public String mKeyword;
}
