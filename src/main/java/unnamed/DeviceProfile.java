/*
 * Tracks screen size, density, orientation and package version, refreshed by
 * onConfigurationChanged. It also reads the channel id and name from an XML asset through a small
 * pull-parser state machine. The screen width and height getters report the shorter and longer
 * side respectively, whatever the current orientation. The channel file is parsed on the first
 * getChannelId call and again on each later call for as long as the id stays null.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.Display;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 *  设备配置信息
 * 
 */
public class DeviceProfile {

    /**
     * 屏幕宽度
     */
    private int width;
    /**
     * 屏幕高度
     */
    private int height;
    /**
     * 屏幕像素宽度
     */
    private int pixelWidth;
    /**
     * 屏幕密度
     */
    private float density;
    /**
     * 是否横向
     */
    private boolean landscape;
    /**
     * 本地配置
     */
    private Configuration configuration = new Configuration();
    /**
     * 渠道号
     */
    private String channel = null;
    /**
     * 渠道ID
     */
    private String channelId;
    /**
     * 渠道名称
     */
    private String channelName;
    /**
     * 服务器ip
     */
    private HttpHost proxy = null;
    /**
     * 服务器验证用户凭证
     */
    private UsernamePasswordCredentials credentials = null;
    /**
     * 版本号
     */
    private int versionCode;
    /**
     * 版本名
     */
    private String versionName;
    /**
     * 密度加载
     */
    private boolean densityLoaded = false;

    public void onConfigurationChanged(Configuration newConfig, Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        if (display != null) {
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            pixelWidth = dm.widthPixels;

            // 方向变化或宽高未初始化时更新屏幕宽高
            if (configuration.orientation != newConfig.orientation || width <= 0 || height <= 0) {
                width = display.getWidth();
                height = display.getHeight();
            }
            // Density is captured on the first call that has a display and kept afterwards.
            if (!densityLoaded) {
                density = dm.density;
                densityLoaded = true;
            }
            // Equal sides count as landscape. Width 1920 and height 1080 give landscape true, so
            // getScreenWidth returns 1080 and getScreenHeight returns 1920; 1080 by 1920 gives
            // landscape false and the same pair.
            if (height > width) {
                landscape = false;
            } else {
                landscape = true;
            }
        }
        // 获得版本号：
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // On failure, versionCode keeps its previous value (0 if never set) while versionName
            // gets this fixed fallback.
            versionName = "1.1.0";
        }
        // Must come last so the next call can detect an orientation change against this one.
        configuration.updateFrom(newConfig);
    }

    public HttpHost getProxy() {
        return proxy;
    }

    public int getScreenWidth() {
        // Yields the shorter side: landscape holds only when height is at most width, so height is
        // then the smaller value.
        return landscape ? height : width;
    }

    public int getScreenHeight() {
        return landscape ? width : height;
    }

    public String getChannelId(Context context, String channelFile) {
        if (channelId == null) {
            // Parse failures are only printed and leave channelId null, so the file is read again
            // on the next call.
            parseChannelConfig(context, channelFile);
        }
        return channelId;
    }

    /**
     * 解析渠道配置文件
     */
    private void parseChannelConfig(Context context, String channelFile) {
        XmlPullParser xpp = Xml.newPullParser();
        InputStream input = null;
        try {
            input = context.getAssets().open(channelFile);
            xpp.setInput(input, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        try {
            int state = xpp.getEventType();
            // Set to 1 inside an id element, 2 inside a name element and 0 after any end tag, so
            // text outside those elements, such as whitespace after a closing tag, is ignored.
            int mode = 0;
            while (state != XmlPullParser.END_DOCUMENT) {
                switch (state) {
                case XmlPullParser.START_TAG:
                    String tag = xpp.getName();
                    if (tag.equalsIgnoreCase("id")) {
                        mode = 1;
                    } else if (tag.equalsIgnoreCase("name")) {
                        mode = 2;
                    }
                    break;
                case XmlPullParser.END_TAG:
                    mode = 0;
                    break;
                case XmlPullParser.TEXT:
                    if (mode == 1) {
                        // If several id elements appear, the last text read wins.
                        channelId = xpp.getText();
                    } else if (mode == 2) {
                        channelName = xpp.getText();
                    }
                    break;
                default:
                    break;
                }
                state = xpp.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Closed after parsing unless an exception other than those caught above escapes first.
        if (input != null) {
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
