// Stand-in for the CheckVersionLib library (com.allenliu.versionchecklib), written from this app's
// calls: the request parameters, sent in insertion order.
package com.allenliu.versionchecklib.core.http;

import java.util.LinkedHashMap;

public class HttpParams extends LinkedHashMap<String, Object> {

    private static final long serialVersionUID = 1L;
}
