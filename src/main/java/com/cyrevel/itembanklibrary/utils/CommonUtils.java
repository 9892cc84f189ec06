/*
 * Static helpers shared across the library for strings, dates, screen size, toasts, package data
 * and attachment lists. The date helpers all read input as "yyyy-MM-dd HH:mm:ss", and
 * dateDifferent builds on dateFormat for its fallback text. The attachment helpers filter, search
 * and serialise AttachBean lists by type, url and whether a file is still local.
 */
package com.cyrevel.itembanklibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.cyrevel.itembanklibrary.bean.AttachBean;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
    private static final String TAG = "commonUtils";

    /**
     * Empty or null input gives "", and anything else is returned trimmed, unlike the two-argument
     * overload, which returns the value untrimmed.
     */
    public static String nullToString(String charStr) {
        if (TextUtils.isEmpty(charStr)) {
            return "";
        }
        return charStr.trim();
    }

    public static String format(String input) {
        // Removes every character listed in the bracket class, ASCII and full-width symbols alike,
        // including the space character.
        return input.replaceAll("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]", "");
    }

    /**
     * Returns a fixed placeholder name both for empty input and for the literal text "null".
     */
    public static String nullToHuiYouString(String charStr) {
        if (TextUtils.isEmpty(charStr)) {
            return "绘友***";
        }
        if (charStr.equals("null")) {
            return "绘友***";
        }
        return charStr;
    }

    public static String nullToString(String charStr, String defaultStr) {
        if (TextUtils.isEmpty(charStr)) {
            return defaultStr;
        }
        return charStr;
    }


    /**
     * The context must be an Activity; any other Context fails on the cast.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * @param context
     * @return 当前程序版本名
     */
    public static String getPackageVersion(Context context) {
        // When the package lookup throws, the empty string set here is what the caller gets back.
        PackageManager upgradesInfo = context.getPackageManager();
        PackageInfo packageInfo;
        String versionName = "";
        try {
            packageInfo = upgradesInfo.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    public static String getPackageName(Context mContext) {
        String pkName;
        try {
            pkName = mContext.getPackageName();
        } catch (Exception e) {
            pkName = "";
            e.printStackTrace();
        }
        return pkName;

    }

    /**
     * Keeps the first three and the characters from index 7 on, so "abcdefghijk" becomes
     * "abc****hijk"; strings shorter than 11 are returned unchanged.
     */
    private static String hideMobile(String mobile) {

        String resultMobile = mobile;
        if (mobile.length() >= 11) {
            String topStr = mobile.substring(0, 3);
            String bottomStr = mobile.substring(7);
            resultMobile = topStr + "****" + bottomStr;
        }
        return resultMobile;
    }

    /**
     * Masks only the first character, so "ab" becomes "*b"; a single-character name is returned
     * unchanged.
     */
    public static String getUserName(String userName) {
        String result = userName;
        if (userName.length() >= 2) {
            String rest = userName.substring(1);
            result = "*" + rest;
        }
        return result;
    }

    /**
     * 时间差
     *
     * @param dateStart
     * @return
     */
    public static String dateDifferent(String dateStart) {
        // This "MM-dd HH:mm" text is the answer for anything a day or more old and also when
        // parsing fails below.
        String result = CommonUtils.dateFormat(dateStart, "MM-dd HH:mm");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1;
        Date d2;
        d2 = new Date();
        try {
            d1 = format.parse(dateStart);
            long diff = d2.getTime() - d1.getTime();
            // Each unit is the remainder after the larger one; 90 minutes ago gives diff
            // 5,400,000, days 0, hours 1, minutes 30, so the result is "1小时前".
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = ((diff / (60 * 60 * 1000) - days * 24));
            long minutes = ((diff / (60 * 1000)) - days * 24 * 60 - hours * 60);
            if (days < 1) {
                if (hours < 1) {
                    // A start time in the future gives a negative diff, so days, hours and minutes
                    // are all below 1 and the text is "刚刚".
                    if (minutes < 1) {
                        result = "刚刚";
                    } else {
                        result = minutes + "分钟前";
                    }
                } else {
                    result = hours + "小时前";
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 将字符串转换成时间格式
     *
     * @param date   需转换的字符串
     * @param format 转change的格式
     * @return
     */
    public static String dateFormat(String date, String format) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Empty input returns "" before any parsing is tried.
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        Date d;
        try {
            d = df.parse(date);
        } catch (ParseException e1) {
            // When the text does not match the input pattern, the current time is formatted
            // instead.
            d = new Date();
            e1.printStackTrace();
        }
        DateFormat df2 = new SimpleDateFormat(format);
        return df2.format(d);
    }

    /**
     * 直接将当前的时间转换成时间格式
     *
     * @return
     */
    public static String dateFormat(String format) {
        DateFormat df = new SimpleDateFormat(format);
        return df.format(new Date());
    }

    /**
     * 将固定的时间转换成时间格式
     *
     * @param fixedTime 需转换的字符串
     * @param format    转change的格式
     * @return
     */
    public static Date dateStringFormat(String fixedTime, String format) {
        DateFormat df = new SimpleDateFormat(format);
        try {
            // When the text cannot be parsed, the caller gets the current time rather than an
            // exception.
            return df.parse(fixedTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return new Date();
        }
    }

    public static void showShortToast(Context context, String msg) {
        // A null context skips the toast silently; showToast itself has no such check.
        if (context == null)
            return;
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metric = getDisplayMetrics(activity);
        return metric.widthPixels;

    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metric = getDisplayMetrics(activity);
        return metric.heightPixels;
    }

    /**
     * 获取绑定文件的类型
     *
     * @return
     */
    public static String getAttachFileType(String fileWebUrl) {
        // The match is case-insensitive, and a null url becomes "" and therefore "file".
        String fileWebUrlTemp = nullToString(fileWebUrl).toLowerCase();
        if (fileWebUrlTemp.endsWith(".jpg") || fileWebUrlTemp.endsWith(".png") || fileWebUrlTemp.endsWith(".jpeg")) {
            return "image";
        } else if (fileWebUrlTemp.endsWith(".mp3")) {
            return "sound";
        } else if (fileWebUrlTemp.endsWith(".mp4")) {
            return "video";
        }
        return "file";
    }


    /**
     * Local files keep their browse path; only web urls get the small-icon path.
     */
    public static String urlToSmallIcon(AttachBean attachBean) {
        String url = attachBean.getBrowFileUrl();
        if (attachBean.isWebUrl()) {
            return urlToSmallIcon(attachBean.getBrowFileUrl());
        }
        return url;
    }


    public static String urlToSmallIcon(String weburl) {
        // Inserts "small/" after the fourth segment when more segments follow, so "a/b/c/d/e.png"
        // becomes "a/b/c/d/small/e.png", while "a/b/c/d.png" is unchanged.
        String[] fileSuffixs = weburl.split("/");
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < fileSuffixs.length; i++) {
            if (i == 0) {
                stringBuffer.append(fileSuffixs[i] + "/");
            } else {
                if (i < fileSuffixs.length - 1) {
                    stringBuffer.append(fileSuffixs[i] + "/");
                } else {
                    stringBuffer.append(fileSuffixs[i]);
                }


                if (i == 3 && i < fileSuffixs.length - 1) {
                    stringBuffer.append("small" + "/");
                }
            }
        }

        return stringBuffer.toString();
    }

    public static ArrayList<AttachBean> getAttachBeanTypeList(List<AttachBean> mAttachList, String attachType) {
        ArrayList<AttachBean> resultAttachBeanList = new ArrayList<AttachBean>();
        // Comparison uses equals on each bean's file type, so every bean in the list must have a
        // non-null type.
        for (AttachBean mAttachBeanTemp : mAttachList) {
            if (mAttachBeanTemp.getFileType().equals(attachType)) {
                resultAttachBeanList.add(mAttachBeanTemp);
            }

        }
        return resultAttachBeanList;
    }

    public static int getAttachBeanIndex(List<AttachBean> mAttachList, AttachBean mAttachBean) {
        for (int i = 0; i < mAttachList.size(); i++) {
            Log.i(TAG, "mAttachList.get(i).getUrl(): " + mAttachList.get(i).getUrl() + "  mAttachBean.getUrl():" + mAttachBean.getUrl());
            if (mAttachList.get(i).getUrl().equals(mAttachBean.getUrl())) {
                return i;
            }
        }


        // An attachment with no matching url also yields 0, which cannot be told apart from a
        // match at the first position.
        return 0;
    }


    public static String stringFormatterTime(int timeMs) {
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        // Whole seconds only; 3,725,000 ms gives "1:02:05" and 65,000 ms gives "01:05", and hours
        // are not limited to 24.
        int totalSeconds =  timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours   = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes,
                    seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes,
                    seconds).toString();
        }
    }

    /**
     * 获取是否有指定权限
     *
     * @param context
     * @param permission
     * @return
     */
    public static boolean checkPermission(Context context, String permission) {
        // The result starts as true, so any exception in the lookup leaves the method reporting
        // the permission as granted.
        boolean result = true;
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = getPackageName(context);
            result = (pm.checkPermission(permission, packageName) == PackageManager.PERMISSION_GRANTED);
        } catch (Exception e) {
        }
        return result;
    }

    public static ArrayList<String> getFilePathList(List<AttachBean> attachBeanList) {
        ArrayList<String> filePathList = new ArrayList<>();
        for (AttachBean attachBean : attachBeanList) {
            if (!TextUtils.isEmpty(attachBean.getFileSdCardPath())) {
                filePathList.add(attachBean.getFileSdCardPath());
            }
        }
        return filePathList;
    }

    /**
     * 判断是否有未提价的附件（本地附件，还未转为网络地址）
     *
     * @param mAttachList
     * @return
     */
    public static boolean hasAttachNotCommit(List<AttachBean> mAttachList) {
        boolean hasAttachNotCommit = false;
        for (AttachBean mAttachBean : mAttachList) {
            // Any attachment that is not yet a web url counts, and the loop stops at the first one
            // found.
            if (!mAttachBean.isWebUrl()) {
                hasAttachNotCommit = true;
                break;
            }
        }
        return hasAttachNotCommit;
    }


    public static String getAttachCommitUrls(List<AttachBean> mAttachList) {
        // An empty list gives "" rather than "[]".
        if (mAttachList.size() == 0) {
            return "";
        } else {
            JSONArray array = new JSONArray();
            for (AttachBean mAttachBean : mAttachList) {
                // Each node carries "url" and "discription" keys, with nulls written as "".
                JSONObject node = new JSONObject();
                try {
                    String url = CommonUtils.nullToString(mAttachBean.getUrl());
                    node.put("url", url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    String discription = CommonUtils.nullToString(mAttachBean.getDiscription());
                    node.put("discription", discription);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(node);
            }
            return array.toString();
        }
    }

}
