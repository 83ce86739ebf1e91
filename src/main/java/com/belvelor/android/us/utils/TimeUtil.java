/*
 * Static helpers around wall-clock time: throttles that remember the last accepted call in static
 * fields, burst detectors that keep a sliding array of uptime stamps, formatters that turn
 * millisecond timestamps or second counts into display labels, and notification sound and
 * vibration playback. All throttle and burst state lives in static fields, so one caller's
 * accepted call also blocks every other caller in the process. Relative labels compare against the
 * clock at the moment of the call and use the default time zone. Each formatter builds a new
 * SimpleDateFormat per call, so no formatter instance is shared between calls.
 */
package com.belvelor.android.us.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.os.Vibrator;

import com.belvelor.android.us.BassApp;
import com.belvelor.android.us.CommonUtils2;
import com.belvelor.core.Logger;

import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
	
	/**
	 * Holds the last Vibrator obtained, so the next vibrate() can cancel a pattern that is still
	 * running before it starts a new one.
	 */
	private static Vibrator vibrator;
    // 上次点击的时间
    private static long lastTapMillis;
    // 上次快速点击的时间
    private static long lastRapidMillis;
    // 播放提示频率控制
    private static long lastAlertMillis;

    // 上次较长时间的操作防抖
    private static long lastSlowMillis;

    /****
     * 节流相关 ****
     */
    // 短连发检测
    private static int burstCount = 2;
    /**
     * Window in which burstCount calls must fall for allowShortBurst to report a burst.
     */
    private static long burstWindowMillis = 1000;
    /**
     * Uptime stamps of the last burstCount calls, oldest at index 0. Zero entries after a reset
     * stand for "no call yet", so a burst must be rebuilt from fresh calls.
     */
    private static long[] burstTimes = new long[burstCount];

    // 长连发检测
    private static int longBurstCount = 10;
    /**
     * Window in which longBurstCount calls must fall for allowLongBurst to report a burst.
     */
    private static long longBurstWindowMillis = 5000;
    /**
     * Sliding history for allowLongBurst, kept the same way as burstTimes.
     */
    private static long[] longBurstTimes = new long[longBurstCount];

    // 星期名称，下标与 Date.getDay() 对应
    static String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
	 * 短时间内允许点击1次<br>
	 * 　　1000ms 避免多次点击精准控制在1s
	 */
	public static boolean isTapAllowed() {
        // A call is rejected only when 0 < elapsed < 1000 ms. A rejected call does not move
        // lastTapMillis, so with a last tap at 10000 a call at 10400 fails and one at 11000
        // passes. An elapsed time of zero or less, such as the same millisecond or a clock set
        // back, is accepted.
        long now = System.currentTimeMillis();
        long dur = now - lastTapMillis;
        if (0 < dur && dur < 1000 ) {
            return false;
        }
        lastTapMillis = now;
        return true;
    }
	
	/**
	 * 更长间隔（适用于较重操作或特殊操作） 6000ms
	 */
	public static boolean isSlowActionAllowed() {
	    long now = System.currentTimeMillis();
	    long dur = now - lastSlowMillis;
	    // Same scheme as isTapAllowed, with a six-second window kept in its own field.
	    if (0 < dur && dur < 1000 * 6) {
	        return false;
	    }
	    lastSlowMillis = now;
	    return true;
	}
	
	/**
	 * 快速点击 2000ms
	 */
	public static boolean isRapidActionAllowed() {
	    long now = System.currentTimeMillis();
	    long dur = now - lastRapidMillis;
	    // Same scheme with a two-second window.
	    if (0 < dur && dur < 2000) {
	        return false;
	    }
	    lastRapidMillis = now;
	    return true;
	}
	
	
	
	   /**
	    * True only when the date is in the same year and month and 1 to 6 days earlier by day of
	    * month. The weekday test holds only when date.getDay() > 0, so a Sunday never passes.
	    * Example: now is Wednesday the 15th (day 3) and the date is Monday the 13th (day 1): 3 - 1
	    * = 2 < 3 and 15 - 13 = 2, so it returns true.
	    */
	   private static boolean isWithinThisWeek(Date date) {
	        Date now = new Date();
	        if (date.getYear() == now.getYear() && date.getMonth() == now.getMonth() && now.getDay() - date.getDay() < now.getDay()
	                && now.getDate() - date.getDate() > 0 && now.getDate() - date.getDate() < 7) {
	            return true;
	        }
	        return false;
	    }

	    private static boolean isYesterday(Date date) {
	        Date now = new Date();
	        // 判断是否为昨天
	        if (date.getYear() == now.getYear() && date.getMonth() == now.getMonth() && date.getDate() + 1 == now.getDate()) {
	            return true;
	        }
	        return false;
	    }

	    private static boolean isToday(Date date) {
	        Date now = new Date();
	        if (date.getYear() == now.getYear() && date.getMonth() == now.getMonth() && date.getDate() == now.getDate()) {
	            return true;
	        }
	        return false;
	    }

	    private static boolean isSameYear(Date date) {
	        Date now = new Date();
	        if (date.getYear() == now.getYear()) {
	            return true;
	        }
	        return false;
	    }

	    /***
	     * 距今经过的分钟数
	     *
	     * @param timestamp 毫秒时间戳
	     * @return 分钟数
	     */
	    private static int minutesSince(long timestamp) {
	        // Integer division truncates: 119 seconds ago gives 1. A future timestamp gives a
	        // negative count.
	        long m = (System.currentTimeMillis() - timestamp) / (60 * 1000);
	        return (int) m;

	    }

	    /***
	     * 消息显示日期标签
	     *
	     * @param timestamp 毫秒时间戳
	     * @return 日期标签
	     */
	    public static String formatMessageTime(Long timestamp) {
	        // The cascade is: other year gives yyyy-MM-dd HH:mm, today gives HH:mm, yesterday
	        // gives the yesterday prefix plus HH:mm, and any other day of this year gives MM-dd
	        // HH:mm.
	        Date time = new Date();
	        time.setTime(timestamp);

	        // 先判断一级判断日期是否为当年
	        boolean sameYear = isSameYear(time);

	        if (sameYear) {
	            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
	            // 再判断是否为当日
	            if (isToday(time)) {
	                return sdf.format(time);
	            } else {
	                // 判断为昨天
	                if (isYesterday(time)) {
	                    return "昨天 " + sdf.format(time);
	                } else {
	                    sdf = new SimpleDateFormat("MM-dd HH:mm");
	                    return sdf.format(time);
	                }
	            }
	        } else {
	            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	            return sdf.format(time);
	        }
	    }

	    /***
	     * 消息显示日期标签，当日显示多久之前，本周显示星期
	     *
	     * @param timestamp 毫秒时间戳
	     * @return 日期标签
	     */
	    public static String formatFriendlyTime(Long timestamp) {
	        Date time = new Date();
	        time.setTime(timestamp);

	        // 先判断一级判断日期是否为当年
	        boolean sameYear = isSameYear(time);
	        if (sameYear) {
	            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
	            // 再判断是否为当日
	            if (isToday(time)) {
	                // 如果为当日判断在多久之前
	                int min = minutesSince(timestamp);
	                // Under an hour, a count above 1 gives "N minutes ago". Counts of 0 or 1, and
	                // negative counts from future timestamps, give the just-now label.
	                if(min < 60){
	                    if(min > 1){
	                        return min+"分钟前";
	                    }else{
	                        return "刚刚";
	                    }
	                }
	                return sdf.format(time);
	            } else {
	                // 判断为昨天
	                if (isYesterday(time)) {
	                    return "昨天 " + sdf.format(time);
	                } else {
	                    //判断是否为本周
	                    if (isWithinThisWeek(time)) {

	                        // getDay() numbers the week from 0 for Sunday to 6 for Saturday. Each
	                        // if is checked on its own, and exactly one of them matches.
	                        String week = null;
	                        if (time.getDay() == 1) {
	                            week = "周一";
	                        }
	                        if (time.getDay() == 2) {
	                            week = "周二";
	                        }
	                        if (time.getDay() == 3) {
	                            week = "周三";
	                        }
	                        if (time.getDay() == 4) {
	                            week = "周四";
	                        }
	                        if (time.getDay() == 5) {
	                            week = "周五";
	                        }
	                        if (time.getDay() == 6) {
	                            week = "周六";
	                        }
	                        if (time.getDay() == 0) {
	                            week = "周日";
	                        }
	                        return week+" "+sdf.format(time);
	                    } else {
	                        sdf = new SimpleDateFormat("MM-dd HH:mm");
	                        return sdf.format(time);
	                    }
	                }
	            }
	        } else {
	            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	            return sdf.format(time);
	        }
	    }

	    /****
	     * 显示当天的时间
	     * @param timestamp 毫秒时间戳
	     * @return 日期标签
	     */
	    public static String formatTodayTime(Long timestamp) {
	        Date time = new Date();
	        time.setTime(timestamp);

	        // 先判断一级判断日期是否为当年
	        boolean sameYear = isSameYear(time);
	        // Only two cases inside the current year: today, with its label, or MM-dd HH:mm.
	        if (sameYear) {
	            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
	            if (isToday(time)) {
	                return "今天 "+sdf.format(time);
	            }else{
	                sdf = new SimpleDateFormat("MM-dd HH:mm");
	                return sdf.format(time);
	            }
	        } else {
	            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	            return sdf.format(time);
	        }
	    }

	    /****
	     * 格式化为 时:分:秒
	     *
	     * @param second 秒数
	     * @return 格式化后的时长
	     */
	    public static String formatDuration(long second) {
	        String hour = "";
	        String min = "";
	        String sec = "";
	        // The seconds are cast to int first, and hours are not capped: 3725 gives 1, 2 and 5,
	        // so "01:02:05", while 360000 gives "100:00:00".
	        int h = ((int) second) / 3600;
	        int m = (((int) second) % 3600) / 60;
	        int s = ((int) second) % 3600 % 60;
	        if (h == 0) {
	            hour = "00";
	        } else if (h < 10) {
	            hour = "0" + h;
	        } else {
	            hour = "" + h;
	        }
	        if (m == 0) {
	            min = "00";
	        } else if (m < 10) {
	            min = "0" + m;
	        } else {
	            min = "" + m;
	        }
	        if (s == 0) {
	            sec = "00";
	        } else if (s < 10) {
	            sec = "0" + s;
	        } else {
	            sec = "" + s;
	        }
	        return hour + ":" + min + ":" + sec;
	    }

	    /**
	     * 格式化00:00
	     *
	     * @param second 秒数
	     * @return 格式化后的 分:秒
	     */
	    public static String formatMinutesSeconds(long second) {
	        String min = "";
	        String sec = "";
	        // Whole hours are discarded before the split: 3725 % 3600 = 125 gives "02:05".
	        int minutes = ((int) (second % (60 * 60))) / 60;
	        int seconds = ((int) (second % (60 * 60))) % 60;
	        if (minutes == 0) {
	            min = "00";
	        } else if (minutes < 10) {
	            min = "0" + minutes;
	        } else {
	            min = "" + minutes;
	        }
	        if (seconds == 0) {
	            sec = "00";
	        } else if (seconds < 10) {
	            sec = "0" + seconds;
	        } else {
	            sec = "" + seconds;
	        }
	        return min + ":" + sec;
	    }

	    /***
	     * 将秒数格式化为 分:秒
	     *
	     * @param time 秒数
	     * @return 格式化后的时间
	     */
	    public static String formatElapsed(Long time) {
	        // Works in milliseconds and splits into whole days, hour of the day, minute of the
	        // hour and second of the minute. A null argument throws NullPointerException on
	        // unboxing.
	        time = time * 1000;
	        long days = time / 86400000;
	        long totalHours = time / (1000 * 3600);
	        long wholeDayHours = days * 24;
	        long hourOfDay = totalHours - wholeDayHours;
	        long min = time / 60000;
	        long wholeDayMinutes = wholeDayHours * 60;
	        long hourOfDayMinutes = hourOfDay * 60;
	        min = min - wholeDayMinutes - hourOfDayMinutes;
	        // Worked example for 3725 s: days 0, totalHours 1, hourOfDay 1, min = 62 - 0 - 60 = 2,
	        // ss = 3725 - 3600 - 120 = 5.
	        long ss = (time / 1000) - (wholeDayMinutes * 60) - (hourOfDayMinutes * 60) - (min * 60);
	        String minStr = "";
	        String ssStr = "";
	        if (min < 10) {
	            minStr = "0" + min;
	        } else {
	            minStr = min + "";
	        }
	        if (ss < 10) {
	            ssStr = "0" + ss;
	        } else {
	            ssStr = ss + "";
	        }
	        Logger.log("时间", minStr + ":" + ssStr);
	        // Under an hour it returns padded mm:ss. Otherwise the minutes are hourOfDay * 60 +
	        // min, unpadded, with whole days dropped, so 3725 s gives "62:05".
	        if (hourOfDay == 0)
	            return minStr + ":" + ssStr;
	        else
	            return (hourOfDayMinutes + min) + ":" + ssStr;

	    }

	    /**
	     * 当前时间的秒数
	     *
	     * @return 秒数
	     */
	    public static int getCurrentSeconds() {
	        // The epoch second count passes through a string into Integer.valueOf, which throws
	        // NumberFormatException if the count exceeds Integer.MAX_VALUE.
	        Long second = new Date(System.currentTimeMillis()).getTime() / 1000;
	        return Integer.valueOf(String.valueOf(second));
	    }

	    /**
	     * 播放提示音
	     *
	     * @param sound   是否响铃
	     * @param vibrate 是否震动
	     */
	    public static void playAlert(boolean sound, Boolean vibrate) {

	        // The ringer mode decides the output. Normal allows both sound and vibration,
	        // vibrate-only allows just vibration, and silent plays nothing. A null vibrate
	        // argument throws on unboxing in the normal and vibrate branches.
	        AudioManager mAudioManager = (AudioManager) BassApp.getAppContext().getSystemService(Context.AUDIO_SERVICE);
	        int ringermode = mAudioManager.getRingerMode();
	        switch (ringermode) {
	            case AudioManager.RINGER_MODE_NORMAL:
	                if (sound) {
	                    Uri notification;
	                    // The default notification sound is looked up on every call, and play()
	                    // starts it without waiting for it to finish.
	                    notification = RingtoneManager
	                            .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
	                    Ringtone r = RingtoneManager.getRingtone(
	                            BassApp.getAppContext(),
	                            notification);
	                    r.play();
	                }

	                if (vibrate) {
	                    vibrate();
	                }
	                break;

	            case AudioManager.RINGER_MODE_SILENT:
	                break;

	            case AudioManager.RINGER_MODE_VIBRATE:
	                if (vibrate) {
	                    vibrate();

	                }
	                break;
	        }
	    }

	    /**
	     * 带频率控制，频率为每秒一次
	     *
	     * @return 是否已播放
	     */
	    public static boolean playAlertThrottled(boolean sound, Boolean vibrate) {
	        // Uses the same one-second rule as isTapAllowed with its own field. A rejected call
	        // plays nothing and returns false.
	        long now = System.currentTimeMillis();
	        long dur = now - lastAlertMillis;
	        if (0 < dur && dur < 1000) {
	            return false;
	        }
	        lastAlertMillis = now;
	        playAlert(sound, vibrate);
	        return true;
	    }

	    /**
	     * 震动
	     */
	    private static void vibrate() {
	        // The previous pattern is cancelled before a fresh Vibrator is fetched, so rapid
	        // alerts do not stack.
	        if (vibrator != null) {
	            vibrator.cancel();
	        }
	        vibrator = (Vibrator) BassApp.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
	        // 前面的表示静止，后面的表示震动的时间。-1 表示不重复，单次震动。
	        long[] patten = {200, 200};
	        // The pattern waits 200 ms and then vibrates 200 ms. A repeat index of -1 plays it
	        // once.
	        vibrator.vibrate(patten, -1);

	    }

	    /**
	     * Compares yyyyMMdd renderings as integers, so only the calendar day matters. It returns
	     * the today label on a match and yyyy-MM-dd otherwise.
	     */
	    public static String formatDayLabel(long timeIntMillis) {

	        String strCurrentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(timeIntMillis));
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

	        Date createDate = new Date(timeIntMillis);
	        Date today = new Date(System.currentTimeMillis());
	        int inviteDay = Integer.parseInt(sdf.format(createDate));

	        if (Integer.parseInt(sdf.format(today)) == inviteDay) {
	            return "今天";
	        }

	        return strCurrentDate;
	    }

	    /***
	     * 1秒内连续操作2次时返回true
	     *
	     * @return 是否为连续操作
	     */
	    public static boolean allowShortBurst() {
	        // Shifts the history left, dropping the oldest stamp, and appends now. It reports a
	        // burst when the oldest stamp is inside the window. Example: calls at uptime 50000 and
	        // 50700 give 50000 >= 50700 - 1000, so it returns true and the history resets to
	        // zeros. uptimeMillis is not affected by wall-clock changes.
	        System.arraycopy(burstTimes, 1, burstTimes, 0, burstTimes.length - 1);
	        burstTimes[burstTimes.length - 1] = SystemClock.uptimeMillis();
	        if (burstTimes[0] >= SystemClock.uptimeMillis() - burstWindowMillis) {
	            burstTimes = new long[burstCount]; // 重置
	            return true;
	        } else {

	            return false;
	        }
	    }

	    /***
	     * 5秒内连续操作10次时返回true
	     *
	     * @return 是否为连续操作
	     */
	    public static boolean allowLongBurst() {

	        // Same sliding check as allowShortBurst: 10 calls within 5000 ms return true and then
	        // clear the history.
	        System.arraycopy(longBurstTimes, 1, longBurstTimes, 0, longBurstTimes.length - 1);
	        longBurstTimes[longBurstTimes.length - 1] = SystemClock.uptimeMillis();
	        if (longBurstTimes[0] >= SystemClock.uptimeMillis() - longBurstWindowMillis) {
	            longBurstTimes = new long[longBurstCount]; // 重置
	            return true;
	        } else {

	            return false;
	        }
	    }

	    /***
	     * 返回当前日期字符串
	     *
	     * @return yyyyMMdd
	     */
	    public static String getCurrentDate() {


	        return new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
	    }
	    
	    /**
	     * 返回时间戳字符串
	     *
	     * @return yyyyMMddHHmmss
	     */
	    public static String getCompactTimestamp() {


	        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
	    }

	    /**
	     * Like getCompactTimestamp, with milliseconds appended.
	     */
	    public static String getCompactTimestampMillis() {


	        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date(System.currentTimeMillis()));
	    }

	    /**
	     * Full timestamp with dashes and colons, ending in milliseconds.
	     */
	    public static String getFullTimestamp() {


	        return new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss:SSS").format(new Date(System.currentTimeMillis()));
	    }

	    /***
	     * 返回当前毫秒 数
	     *
	     * @return 毫秒数
	     */
	    public static long getCurrentMillis() {
	        Date date = new Date();
	        // Gives the same value as System.currentTimeMillis().
	        return date.getTime();

	    }

	    /**
	     * Years are compared as integers parsed from CommonUtils2.formatYear, and days as integers
	     * from MMdd. Same year and day gives HH:mm, same year on another day gives MM-dd HH:mm,
	     * and another year gives that year plus "-" plus MM-dd HH:mm.
	     */
	    public static String formatSmartTime(long timestamp) {


	        int originTime = Integer.parseInt(CommonUtils2.formatYear(timestamp));
	        int currentTime = Integer.parseInt(CommonUtils2.formatYear(System.currentTimeMillis()));

	        String dateTime = new SimpleDateFormat("MM-dd HH:mm").format(new Date(timestamp));
	        SimpleDateFormat formatDay = new SimpleDateFormat("MMdd");

	        int originDay = Integer.parseInt(formatDay.format(new Date(timestamp)));
	        int currentDay = Integer.parseInt(formatDay.format(new Date(System.currentTimeMillis())));
	        if (currentTime == originTime) {
	            //同一年
	            if (currentDay == originDay) {
	                //同一天
	                dateTime = formatClock(timestamp);
	            }

	        } else {
	            dateTime = originTime + "-" + dateTime;
	        }

	        return dateTime;
	    }

	    public static String formatMonthDay(long timestamp) {
	        Date date = new Date(timestamp);
	        return new SimpleDateFormat("MM月dd日").format(date);
	    }

	    public static String formatFullDate(long timestamp) {
	        Date date = new Date(timestamp);
	        return new SimpleDateFormat("yyyy年MM月dd日").format(date);
	    }

	    public static String formatClock(long timestamp) {
	        return new SimpleDateFormat("HH:mm").format(new Date(timestamp));
	    }

	    public static void syncServerDate(){

	        // Runs on a new thread, so the method returns at once and the tag is set later. The
	        // server's Date header, read by getDate() and 0 if the header is absent, becomes a
	        // yyyyMMdd tag in the default time zone. Any exception falls back to the local date
	        // from getCurrentDate().
	        new Thread(new Runnable() {
	            @Override
	            public void run() {

	                URL url;
	                try {
	                    url = new URL("http://www.baidu.com");
	                    URLConnection conn = url.openConnection();
	                    conn.connect();

	                    final long date = conn.getDate();
	                    final  DateFormat formatter = new SimpleDateFormat("yyyyMMdd");
	                    Calendar cd = Calendar.getInstance();
	                    cd.setTimeInMillis(date);

	                    BassApp.setCallTimeTag(formatter.format(cd.getTime()));
	                } catch (Exception e) {
	                    e.printStackTrace();
	                    BassApp.setCallTimeTag(getCurrentDate());
	                }

	            }
	        }).start();

	    }
	    public static String formatTimeAgo(long timestamp) {
	        // Thresholds are tested from largest to smallest, and a negative difference from a
	        // future timestamp falls through to the clock.
	        long difference = new Date().getTime() - timestamp;

	        // The (long) casts are required: 12 * 31 days is 32,140,800,000 ms and 31 days is
	        // 2,678,400,000 ms, both above int's 2,147,483,647. One day, 86,400,000 ms, fits in an
	        // int.
	        if (difference > (long) 12 * 31 * 24 * 60 * 60 * 1000) {
	            return formatFullDate(timestamp);
	        }

	        if (difference > (long) 31 * 24 * 60 * 60 * 1000) {
	            return formatMonthDay(timestamp);
	        }


	        if (difference > 24 * 60 * 60 * 1000) {
	            // Whole days are truncated. 50 hours gives "2 days ago", while 3 or more days fall
	            // back to month and day.
	            long day = difference / (24 * 60 * 60 * 1000);

	            // 大于 2天显示月日
	            if(day > 2){
	                return formatMonthDay(timestamp);
	            }

	            return day + "天前";
	        }

	        if (difference > 60 * 60 * 1000) {
	            long hour = difference / (60 * 60 * 1000);
	            return hour + "小时前";
	        }

	        if (difference > 60 * 1000) {
	            long min = difference / (60 * 1000);
	            return min + "分钟前";
	        }

	        return formatClock(timestamp);
	    }



}
