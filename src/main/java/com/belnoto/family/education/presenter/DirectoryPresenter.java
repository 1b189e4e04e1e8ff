/*
 * Declares the plate directory request; the presenter also receives that request's callbacks.
 */
package com.belnoto.family.education.presenter;

import com.belnoto.family.http.RequestCallback;

import java.util.Map;

public interface DirectoryPresenter extends RequestCallback {
    void getPlateDir(Map<String,String> header);
}
