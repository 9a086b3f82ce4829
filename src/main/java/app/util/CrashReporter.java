/*
 * Sets up Bugly crash reporting and upgrade checks. initBugly sets the Beta upgrade flags, then
 * registers a crash callback that adds the X5 WebView's crash message and a fixed byte payload to
 * each report, and passes it in a second init call. checkUpgrade asks Beta for an upgrade check on
 * demand.
 */
package app.util;

import com.lanreto.mall.App;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.WebView;

import java.util.LinkedHashMap;
import java.util.Map;

public class CrashReporter {

    public static void checkUpgrade(){
        Beta.checkUpgrade(false , false);
    }


    public static void initBugly(){
        // 配置Bugly
        Bugly.init(App.application, "YOUR_BUGLY_APP_ID", false);
        // Beta starts on its own, checks for upgrades automatically and downloads them only over
        // Wi-Fi; hotfix stays off.
        Beta.autoInit = true;
        Beta.autoCheckUpgrade = true;
        Beta.autoDownloadOnWifi = true;
        Beta.enableHotfix = false; // 关闭热更新功能

        // The strategy carries the crash callback into the init call at the end of this method.
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(App.application);
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                          String errorMessage, String errorStack) {
                // Key-value pairs returned here go into the crash report; the X5 crash message is
                // stored under x5crashInfo.
                LinkedHashMap<String, String> map = new LinkedHashMap();
                String x5CrashInfo = WebView.getCrashExtraMessage(App.application);
                map.put("x5crashInfo", x5CrashInfo);
                return map;
            }
            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType,
                                                           String errorMessage, String errorStack) {
                try {
                    // An encoding failure falls back to null instead of letting an exception
                    // escape the crash callback.
                    return "Extra data.".getBytes("UTF-8");
                } catch (Exception e) {
                    return null;
                }
            }
        });
        Bugly.init(App.application, "YOUR_BUGLY_APP_ID", false, strategy);
    }

}
