// Stand-in for the app-center library's Share (com.example.appcenter.utils): the shared lists and
// flags that SplashHomeActivity fills from the app-center response.
package com.example.appcenter.utils;

import com.example.appcenter.model.AdModel;
import com.example.appcenter.model.CategoryModel;
import com.example.appcenter.model.SubCatModel;

import java.util.ArrayList;

public class Share {
    public static ArrayList<AdModel> al_ad_data = new ArrayList<>();
    public static ArrayList<CategoryModel> al_app_center_home_data = new ArrayList<>();
    public static ArrayList<CategoryModel> al_app_center_data = new ArrayList<>();
    public static ArrayList<SubCatModel> more_apps_data = new ArrayList<>();
    /** Paths of the downloaded full-screen ad images. */
    public static ArrayList<String> full_ad = new ArrayList<>();
    public static String ntv_img = "";
    public static String ntv_inglink = "";
    /** True once an app-center response was read in full. */
    public static boolean APD_FLAG = false;

    private Share() {
    }
}
