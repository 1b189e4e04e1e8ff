/*
 * Receives a list of DirectoryVO entries to show, or an error message.
 */
package com.belnoto.family.education.view;

import com.belnoto.family.education.bean.DirectoryVO;

import java.util.List;

public interface DirectoryView{
    void showPlateDir(List<DirectoryVO> dirs);
    void onError(String msg);
}
