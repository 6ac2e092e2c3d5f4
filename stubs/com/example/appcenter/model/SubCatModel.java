// Stand-in for the app-center library's SubCatModel (com.example.appcenter.model): one app inside a
// category of the app-center response; nothing reads it here, so nothing is kept.
package com.example.appcenter.model;

public class SubCatModel {

    public void setId(String id) {
    }

    public void setApp_id(String app_id) {
    }

    public void setPosition(String position) {
    }

    public void setName(String name) {
    }

    public void setIcon(String icon) {
    }

    public void setStar(String star) {
    }

    public void setInstalled_range(String installed_range) {
    }

    public void setApp_link(String app_link) {
    }

    public void setBanner(String banner) {
    }
}
