// Stand-in for the app-center library's CategoryModel (com.example.appcenter.model): one category of
// the app-center response, holding its apps; nothing reads them here, so nothing is kept.
package com.example.appcenter.model;

import java.util.ArrayList;

public class CategoryModel {

    public void setId(String id) {
    }

    public void setName(String name) {
    }

    public void setIs_active(String is_active) {
    }

    public void setSub_category(ArrayList<SubCatModel> sub_category) {
    }
}
