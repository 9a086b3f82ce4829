/*
 * Connects native code with a page in an X5 WebView. callJs runs the page's appCall function with
 * an escaped string argument, and the annotated methods are the ones page script can call.
 */
package app.util;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.tencent.smtt.sdk.WebView;

public class JsBridge {

    public WebView webView;
    public Activity activity ;
    public JsBridge(Activity activity,WebView webView) {
        this.webView = webView;
        this.activity = activity;
    }

    /**
     * 调用js方法
     */
    public  void callJs(String message){
        // 转义后再拼进js字符串
        String safeMessage = message == null ? null : message.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
        // Escaping keeps the message inside the double-quoted literal; a null message is joined as
        // the text null, giving appCall("null").
        String varJs = "javascript:appCall(\"" + safeMessage + "\")";//appCall 必须与js中方法名一致
        webView.loadUrl(varJs);

    }

    /**
     * native 显示 toast
     */
    @JavascriptInterface
    public void showToast(String message){
        Toast.makeText(activity , message , Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void askPrice(String message){


    }

    @JavascriptInterface
    public String getUserInfo(){


        return "";
    }

}
