// Stand-in for the CheckVersionLib library (com.allenliu.versionchecklib), written from this app's
// calls: how the version request is sent (GET: query string, POST: form body).
package com.allenliu.versionchecklib.core.http;

public enum HttpRequestMethod {
    GET,
    POST
}
