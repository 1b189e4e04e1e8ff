/*
 * No-argument callback whose loadMore method the implementer supplies.
 */
package com.belnoto.family.base;

public interface OnLoadMoreListener {
    void loadMore();
}
