/*
 * Declares the per-school detail request; its callbacks receive FamEduDetailDTO answers directly.
 */
package com.belnoto.family.education.presenter;

import com.belnoto.family.education.bean.FamEduDetailDTO;
import com.belnoto.family.http.RequestCallback;

public interface FamEduDetailPresentre extends RequestCallback<FamEduDetailDTO> {
    void listBySchoolId(int id);
}
