/*
 * Callbacks the category presenter uses to fill the four tag grids, report an error, and hand back
 * the cleared or saved selection as JSON.
 */
package com.belnoto.family.store;

import com.belnoto.family.store.bean.Category;

import java.util.List;

public interface CategoryProductView {
    void showArea(List<Category> categories);
    void showGroup(List<Category> categories);
    void showType(List<Category> categories);
    void showTool(List<Category> categories);

    void onCleanResult(String categoryJson);

    void onError(String errorInfo);

    void onSaveResult(String categoryJson);
}
