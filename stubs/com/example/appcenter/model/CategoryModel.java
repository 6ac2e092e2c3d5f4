// Stand-in for the app-center library's CategoryModel (com.example.appcenter.model): one category of
// the app-center response, holding its apps.
package com.example.appcenter.model;

import java.util.ArrayList;

public class CategoryModel {
    private String id;
    private String name;
    private String is_active;
    private ArrayList<SubCatModel> sub_category = new ArrayList<>();

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public void setSub_category(ArrayList<SubCatModel> sub_category) {
        this.sub_category = sub_category;
    }
}
