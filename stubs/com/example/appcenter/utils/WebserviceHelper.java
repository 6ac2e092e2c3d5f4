// Stand-in for the app-center library's WebserviceHelper (com.example.appcenter.utils): no
// app-center server exists here, so GET answers "" (no ad data) without any network call.
package com.example.appcenter.utils;

import java.net.URL;

public class WebserviceHelper {

    private WebserviceHelper() {
    }

    public static String GET(URL url) {
        return "";
    }
}
