/*
 * Holds shared strings: the server base URL, field names read from API responses, the relative
 * path of the list call, and request or stored-data parameter keys.
 */
package com.jalvitia.nastarecipe.utils;

public class Constants {

    public static String MainUrl = "http://api.example/";

    public static String

            //Response
            flag = "flag",
            version = "version",
            message = "message",
            data = "data",

            //Api Function
            Avts_List = "Main/Avts_List",

    //Parameters
    app_name = "app_name",
            banner = "banner",
            fullscreen = "fullscreen",
            recipe_id = "recipe_id",
            recipe_title = "recipe_title",
            recipe_ingradients = "recipe_ingradients",
            recipe_desc = "recipe_desc",
            recipe_img = "recipe_img";




}
