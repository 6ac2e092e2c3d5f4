// Stand-in for the app-center library's AdModel (com.example.appcenter.model): one advertised app,
// as SplashHomeActivity reads it from the app-center response; it keeps what SplashHomeActivity reads.
package com.example.appcenter.model;

public class AdModel {
    private String full_thumb_image;
    private String package_name;

    public void setApp_link(String app_link) {
    }

    public void setThumb_image(String thumb_image) {
    }

    public void setFull_thumb_image(String full_thumb_image) {
        this.full_thumb_image = full_thumb_image;
    }

    public String getFull_thumb_image() {
        return full_thumb_image;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setName(String name) {
    }
}
