/*
 * Supplies OSS upload credentials by fetching an STS token from the backend synchronously each
 * time the OSS SDK asks for one.
 */
package com.belnoto.family.http;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.belnoto.family.bean.StsTokenBean;
import com.belnoto.family.constant.HostType;

import java.io.IOException;

import retrofit2.Response;

/**
 * Handed to the OSSClient in OssUploadManager, which calls getFederationToken when it needs
 * credentials.
 */
public class OssTokenManager extends OSSFederationCredentialProvider {


    @Override
    public OSSFederationToken getFederationToken() {
        try {
            // Blocks the calling thread until the response arrives; getStsToken builds a new Call
            // every time, so repeated lookups work.
            Response<StsTokenBean> response =
                    RetrofitManager.getInstance(HostType.DEFAULT).getApiServices().getStsToken().execute();

            // A token is returned only when the HTTP status is 200 and the body code is 0. Any
            // other status or code, or an IOException, ends in null.
            if (response.code() == 200) {
                StsTokenBean stsToken = response.body();
                if (stsToken.getCode() == 0) {
                    StsTokenBean.TokenBean tokenBean = stsToken.getToken();
                    return new OSSFederationToken(tokenBean.getAccessKeyId(), tokenBean.getAccessKeySecret(),
                            tokenBean.getSecurityToken(), tokenBean.getExpiration());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
}
