/*
 * Static helpers with no state of their own, grouped around decimal strings, timestamps, device
 * checks and a few stored account values. The money helpers parse strings with BigDecimal, round
 * half-up to a fixed scale and return a string; they return an empty string when the input or the
 * stored rate is missing. Several helpers read values kept through PreferenceHelper or BassApp:
 * the VIP level and expiry, the latest exchange rate and the last start date. isVipActive builds
 * on daysBetween, and isNavigationBarVisible first asks hasSoftNavigationBar whether a soft bar
 * exists at all.
 */
package com.belvelor.android.us;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.belvelor.core.Logger;
import com.belvelor.core.PreferenceHelper;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 工具类
 */

public class CommonUtils2 {

    public static boolean isXiaomi() {
        // The match ignores case, and a null manufacturer simply compares unequal, so the result
        // is false.
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        }
        return false;
    }

    /**
     * 判断底部是否显示大NavigationBar，并判断其是否用控制显示或者隐藏
     */
    public static boolean isNavigationBarVisible(Context context) {
        // The result is true only when a soft bar exists and the SDK level is 17 or higher; every
        // other case skips the settings lookup and returns false.
        boolean isNavigationBarShow = hasSoftNavigationBar(context) ? Build.VERSION.SDK_INT < 17 ? false : true : false;
        if (isNavigationBarShow) {
            String nameSettings;
            String brand;
            int navBarMark;
            brand = Build.BRAND;
            if (brand.equalsIgnoreCase("HUAWEI")) {
                nameSettings = "navigationbar_is_min";
            } else if (brand.equalsIgnoreCase("XIAOMI")) {
                nameSettings = "force_fsg_nav_bar";
            } else if (brand.equalsIgnoreCase("VIVO") || brand.equalsIgnoreCase("OPPO")) {
                nameSettings = "navigation_gesture_on";
            } else {
                nameSettings = "navigationbar_is_min";
            }
            // Only the vivo and OPPO key is read from the Secure table; the key for Huawei, Xiaomi
            // and every other brand is read from the Global table.
            if (nameSettings.equals("navigation_gesture_on")) {
                navBarMark =
                        Settings.Secure.getInt(context.getContentResolver(), nameSettings, 0);
                Logger.log("talk", " Secure 判断底部是否显示导航栏 brand：" + navBarMark);
            } else {
                navBarMark = Settings.Global.getInt(context.getContentResolver(), nameSettings, 0);
                Logger.log("talk", " Global 判断底部是否显示导航栏 brand：" + navBarMark);
            }
            // A setting of 0, which is also the default when the setting is absent, counts as a
            // visible bar. Any nonzero value counts as hidden.
            return navBarMark == 0 ? true : false;
        }
        return false;
    }


    /**
     * 比较版本号
     *
     * @param serverVersion
     */
    public static boolean isAppVersionBelow(String serverVersion) {
        // Compares one dot-separated segment at a time over the server's segments, and the first
        // segment that differs decides. Server 2.1.0 against current 2.0.5: 2 equals 2, then 0 is
        // below 1, so the result is true. Equal versions return false. If the current version has
        // fewer segments, for example server 1.2.1 against current 1.2, the index error or a
        // non-numeric segment is caught, and false is returned.
        boolean updateFlag = false;
        try {
            String currentVersion = getAppVersionName(BassApp.getAppContext());
            if (TextUtils.isEmpty(serverVersion) || TextUtils.isEmpty(currentVersion)) {
                return false;
            }
            String[] serverS = serverVersion.split("\\.");
            String[] currentS = currentVersion.split("\\.");
            for (int i = 0; i < serverS.length; i++) {
                int serverSegment = Integer.parseInt(serverS[i]);
                int currentSegment = Integer.parseInt(currentS[i]);
                if (currentSegment > serverSegment) {
                    break;
                }
                if (currentSegment < serverSegment) {
                    updateFlag = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.print("比较版本号时出错");
        }
        return updateFlag;
    }

    public static String getChannelName(Context ctx) {
        // The result is null when the package or its meta-data cannot be read, or when the
        // UMENG_CHANNEL entry is absent.
        String channelName = null;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        channelName = applicationInfo.metaData.getString("UMENG_CHANNEL");
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelName;
    }


    /**
     * 处理复杂浮点型数据精度问题
     */
    public static String roundFourDecimals(String money) {
        if (money == null || money.equals(""))
            return "";
        // A non-numeric string makes BigDecimal throw, so callers must pass a number or an empty
        // value. For example, 1.23456 becomes 1.2346 and 0.00005 becomes 0.0001.
        BigDecimal amount = new BigDecimal(money);
        return amount.setScale(4, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 格式到保留两位小数，四舍五入
     */
    public static String formatTwoDecimals(String value) {
        if (TextUtils.isEmpty(value))
            return "";
        BigDecimal decimal = new BigDecimal(value);
        // 2.345 becomes 2.35. TextUtils.isEmpty above covers both null and empty.
        return decimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }


    /**
     * 判断是否大于等于.
     */
    public static boolean isGreaterOrEqual(String num1, String num2) {
        if (TextUtils.isEmpty(num1) || TextUtils.isEmpty(num2))
            return false;
        BigDecimal first = new BigDecimal(num1);
        BigDecimal second = new BigDecimal(num2);
        // compareTo ignores scale, so 1.0 against 1 counts as equal and returns true.
        if (first.compareTo(second) >= 0) {
            return true;
        }
        return false;
    }

    /**
     * 获取当前app的版本号
     */
    public static String getAppVersionName(Context ctx) {
        String version = "";
        try {
            PackageInfo pi = ctx.getPackageManager().getPackageInfo(
                    ctx.getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // An empty string is returned when the package lookup fails.
        return version;
    }

    /**
     * 把时间戳转换为指定格式(yyyy年MM月)
     *
     * @param stamp
     */
    public static String formatYearMonthCnMillis(long stamp) {
        // The formatter receives the boxed Long, which DateFormat treats as epoch milliseconds.
        // Each formatter in this class is created per call, so no instance is shared between
        // threads, and it uses the device's default locale and time zone.
        return new SimpleDateFormat("yyyy年MM月").format(Long.valueOf(stamp));
    }

    /**
     * 把时间戳转换为指定格式(HH:mm)
     *
     * @param stamp
     */
    public static String formatHourMinute(long stamp) {
        return new SimpleDateFormat("HH:mm").format(new Date(stamp));
    }

    /**
     * 把时间戳转换为指定格式(MM月dd日 HH:mm)
     *
     * @param stamp
     */
    public static String formatMonthDayTime(long stamp) {
        return new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(stamp));
    }

    /**
     * 把时间戳转换为指定格式(yyyy-MM)
     *
     * @param stamp
     */
    public static String formatYearMonthMillis(long stamp) {
        return new SimpleDateFormat("yyyy-MM").format(new Date(stamp));
    }

    /**
     * 把时间戳转换为指定格式(yyyy年MM月dd日  HH:mm:ss)
     *
     * @param stamp
     */
    public static String formatFullDateTime(long stamp) {
        return new SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss").format(new Date(stamp));
    }

    /**
     * 把时间带(yyyy年MM月)
     */
    public static String formatYearMonthCn(Date date) {
        return new SimpleDateFormat("yyyy年MM月").format(date);
    }

    /**
     * 把时间带(yyyy-MM)
     */
    public static String formatYearMonthDate(Date date) {
        return new SimpleDateFormat("yyyy-MM").format(date);
    }

    /**
     * 时间戳转换时间(MM月dd日)
     *
     * @param stamp
     */
    public static String formatMonthDay(long stamp) {
        return new SimpleDateFormat("MM月dd日").format(new Date(stamp));
    }

    /**
     * 时间戳转换时间(yyyy)
     *
     * @param stamp
     */
    public static String formatYear(long stamp) {
        return new SimpleDateFormat("yyyy").format(new Date(stamp));
    }

    /**
     * 将字符串前count位替换为*
     */
    public static String maskString(String text, int count) {
        // Writes count stars and then appends the rest of the text once. For example, 13812345678
        // with count 3 becomes ***12345678. When count is at least the length, the result is all
        // stars of the same length, so abc with count 5 gives ***.
        int length = text.length();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < length; i++) {
            if (i < count) {
                buffer.append("*");
            } else {
                buffer.append(text.substring(count, length));
                break;
            }
        }
        return buffer.toString();
    }

    /**
     * 计算字符串的MD5值
     *
     * @param param
     */
    public static String hash(String param) {
        if (TextUtils.isEmpty(param)) {
            return "";
        }
        try {
            StringBuilder sb = new StringBuilder();
            MessageDigest m = MessageDigest.getInstance("MD5");
            m.update(param.getBytes());
            byte[] s = m.digest();
            for (byte item : s) {
                // Masking with 0xFF turns the signed byte into 0 to 255, so -1 becomes ff, not a
                // negative hex string. A single digit such as a is padded to 0a, which keeps the
                // hash at 32 lowercase characters.
                String str = Integer.toHexString(0xFF & item);
                if (str.length() == 1) {
                    str = "0" + str;
                }
                sb.append(str);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 判断是否今天首次启动，并记录今天的日期
     */
    public static boolean isFirstStartToday(Context mContext) {
        // The stored date defaults to a fixed past day, so the first call on a new install counts
        // as the first start unless today happens to be that day.
        String startTime = PreferenceHelper.getInstance(mContext).getString("startAppTime", "2020-07-19");
        // The date uses the device's default time zone, so the day changes at local midnight.
        String chinaCurrentTime = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        if (!TextUtils.isEmpty(chinaCurrentTime) && !TextUtils.isEmpty(startTime) && !startTime.equals(chinaCurrentTime)) {
            // Storing today's date makes every later call on the same day return false.
            PreferenceHelper.getInstance(mContext).putString("startAppTime", chinaCurrentTime);
            return true;
        }
        return false;
    }

    /**
     * 返回当前用户的VIP状态
     */
    public static boolean isVipActive(Context context) {
        int userLevel = PreferenceHelper.getInstance(context).getInt("open_user_vip_level", 0);
        String userExpireTime = PreferenceHelper.getInstance(context).getString("open_user_vip_expireTime", "0");
        // Requires a positive level and an expiry, in epoch milliseconds, at least a full day
        // ahead, because daysBetween truncates and clamps at zero. An expiry 36 hours away gives
        // 1, which is active. An expiry 20 hours away gives 0, which is not active. A stored
        // expiry that is not numeric makes Long.valueOf throw.
        return userLevel > 0 && daysBetween(String.valueOf(System.currentTimeMillis()), userExpireTime) > 0;
    }

    /**
     * 校验数字和字母都有
     *
     * @param password
     */
    public static boolean isAlphanumericMixed(String password) {
        int letterNum = 0, numberNum = 0;
        for (int m = 0; m < password.length(); m++) {
            if (Character.isDigit(password.charAt(m)))
                numberNum = 1;
            if (Character.isLetter(password.charAt(m)))
                letterNum = 1;
        }
        // Character.isLetter also accepts non-ASCII letters, so the regex limits the password to
        // ASCII letters and digits. abc123 is accepted, while abc, ab_12 and the empty string are
        // rejected.
        return
                letterNum != 0 && numberNum != 0
                        && password.matches("^[a-zA-Z0-9]+$");
    }

    /**
     * 判断是否有虚拟按键
     */
    private static boolean hasSoftNavigationBar(Context context) {
        Resources res = context.getResources();
        // The framework resource gives the default, and the qemu.hw.mainkeys property read below
        // overrides it when set.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavigationBar = false;
        if (id > 0) {
            hasNavigationBar = res.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // SystemProperties.get is static, so the receiver passed to invoke is ignored. A value
            // of 1 means hardware keys, so there is no soft bar; 0 forces one. Any reflection
            // failure is swallowed and the resource value stands.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;
    }


    /**
     * 通话时长是否足够
     */
    public static boolean isCallLongEnough(Context context, int sec) {
        int userLevel = PreferenceHelper.getInstance(context).getInt("open_user_vip_level", 0);
        Logger.log("音视频", "VIP等级:  " + userLevel);
        Logger.log("音视频", "已通话时长:  " + sec);
        // The VIP level is only logged. The result depends only on sec reaching
        // BassApp.getCallDurationSeconds(), with equality counting as enough.
        return sec >= BassApp.getCallDurationSeconds();
    }


    /**
     * 复制到剪切板
     *
     * @param context
     * @param param
     */
    public static void copyToClipboard(Context context, String param) {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("Label", param);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
    }


    /**
     * 判断当前是否连接网络
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            // Any network in the CONNECTED state is enough to return true. Each network's state
            // and type is printed to standard output before it is checked.
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    System.out.println(i + "===状态===" + info[i].getState());
                    System.out.println(i + "===类型===" + info[i].getTypeName());
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 算两个日期时间，返回 day
     */
    public static long daysBetween(String startTime, String endTime) {
        Logger.log("talk", "两个日期相差几天 startTime ：" + startTime + ", endTime :" + endTime);
        // Both arguments are epoch milliseconds as strings. 1000*3600*24 is 86,400,000, which fits
        // in an int. Division truncates, so start 0 and end 172,800,000 gives 2, while end
        // 100,000,000 gives 1. A negative span is returned as 0.
        long between_days = (Long.valueOf(endTime) - Long.valueOf(startTime)) / (1000 * 3600 * 24);
        Logger.log("talk", "时间相差：" + between_days + "天");
        return between_days > 0 ? between_days : 0;
    }

    /**
     * 格式到保留四位小数，四舍五入
     *
     * @param decimalPart
     */
    public static String formatFourDecimals(String decimalPart) {
        if (decimalPart == null || decimalPart.equals(""))
            return "";
        BigDecimal decimal = new BigDecimal(decimalPart);
        return decimal.setScale(4, BigDecimal.ROUND_HALF_UP).toString();
    }


    /**
     * 两个相除，保留四位小数，四舍五入
     *
     * @param dividend 被除数
     * @param divisor  除数
     */
    public static String divideDecimal(String dividend, String divisor) {
        if (TextUtils.isEmpty(divisor))
            return "";
        BigDecimal dividendValue = new BigDecimal(dividend);
        BigDecimal divisorValue = new BigDecimal(divisor);
        // Only the divisor is checked for emptiness. An empty dividend makes BigDecimal throw, and
        // a zero divisor makes divide throw ArithmeticException. For example, 10 divided by 3
        // gives 3.3333.
        return dividendValue.divide(divisorValue, 4, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 除以记录的汇率, 保留四位小数，四舍五入
     *
     * @param Multiplicand
     */
    public static String divideByExchangeRate(String Multiplicand) {
        Context context = BassApp.getAppContext();
        String exchangeRate = PreferenceHelper.getInstance(context).getString("record_latest_exchange_rate", "");
        if (exchangeRate == null || exchangeRate.equals(""))
            return "";
        BigDecimal amount = new BigDecimal(Multiplicand);
        BigDecimal rateValue = new BigDecimal(exchangeRate);
        // 100 at a stored rate of 7.2 gives 13.8889.
        return amount.divide(rateValue, 4, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 乘以记录的汇率,保留两位小数，四舍五入
     *
     * @param Multiplicand
     */
    public static String multiplyByExchangeRate(String Multiplicand) {
        Context context = BassApp.getAppContext();
        String exchangeRate = PreferenceHelper.getInstance(context).getString("record_latest_exchange_rate", "");
        if (exchangeRate == null || exchangeRate.equals(""))
            return "";
        BigDecimal amount = new BigDecimal(Multiplicand);
        BigDecimal rateValue = new BigDecimal(exchangeRate);
        // Multiplying back, 13.8889 at rate 7.2 gives 100.00008, which is shown as 100.00.
        return amount.multiply(rateValue).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 乘以汇率,保留两位小数，四舍五入
     *
     * @param Multiplicand
     */
    public static String multiplyWithRate(String Multiplicand, String rate) {
        // An explicit rate wins; only a null or empty rate falls back to the stored rate, and then
        // the result matches multiplyByExchangeRate.
        if (rate == null || rate.equals("")) {
            Context context = BassApp.getAppContext();
            String exchangeRate = PreferenceHelper.getInstance(context).getString("record_latest_exchange_rate", "");
            if (exchangeRate == null || exchangeRate.equals(""))
                return "";
            BigDecimal amount = new BigDecimal(Multiplicand);
            BigDecimal rateValue = new BigDecimal(exchangeRate);
            return amount.multiply(rateValue).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        }
        BigDecimal amount = new BigDecimal(Multiplicand);
        BigDecimal rateValue = new BigDecimal(rate);
        return amount.multiply(rateValue).setScale(2, BigDecimal.ROUND_HALF_UP).toString();

    }

    /**
     * 秒转天/时/分/秒
     *
     * @param secs
     */
    public static String formatDuration(long secs) {
        // 90061 seconds is 1 day, 1 hour, 1 minute and 1 second. The minute step takes secs modulo
        // 3600, so whole hours are already removed.
        long day = secs / (24 * 60 * 60);
        long hour = (secs % (24 * 60 * 60)) / (60 * 60);
        long minute = (secs % (60 * 60)) / 60;
        long second = secs % 60;
        return day + "天" + hour + "小时" + minute + "分" + second + "秒";
    }

    public static String getDeviceModel() {
        String model = Build.MODEL.trim();
        // A model that is empty after trimming is reported as unknow.
        if (model == null || model.equals("")) {
            model = "unknow";
        }
        return model;
    }


    public static String getOsVersion() {
        String version = "";
        version = android.os.Build.VERSION.RELEASE;
        if (version == null || version.equals("")) {
            version = "unknow";
        }
        return version;
    }

    public static String getDeviceBrand() {
        return Build.BRAND.trim();
    }

    public static String getDeviceBrandModel() {
        // The result is the brand and model joined by a comma, each trimmed.
        String brandModel = Build.BRAND.trim() + "," + Build.MODEL.trim();
        if (brandModel == null || brandModel.equals("")) {
            brandModel = "unknow";
        }
        return brandModel;
    }

    public static String passThrough(String text) {
        // Returns its argument unchanged; keepAsIs below does the same.
        return text;
    }

    public static String keepAsIs(String text) {
        return text;
    }


}
