/*
 * Rewrites shop links into their mobile form: info hosts get the mobile host and a trailing 1/.
 */
package app.util;

public class UrlUtils {

    public static String normalizeUrl(String url){

        if (url.contains("inf.shop.example")){
            url =  url.replace("inf.shop.example"  , "inf.m.shop.example");
            url += "1/";
        }else if(url.contains("video")){

            url = "http://m.shop.example/video/detail/" + url.replace("http://www.shop.example/video/","").split("/")[1] + "/1.htm";
        }
        return url;
    }
}
