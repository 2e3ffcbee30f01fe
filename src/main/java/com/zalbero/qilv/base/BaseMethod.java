/*
 * Static helpers that turn timestamps into relative Chinese descriptions, convert between date
 * strings and epoch values, shorten large counts with the 万 unit, and check login state.
 * getStandardDate2 and getStandardDate walk the same branch tree over the calendar fields of now
 * and of the given time; the first takes milliseconds, the second seconds. getStandardDate2,
 * getStandardDate, getTime and getDateTime all assign and use the single static formatter sdf,
 * while toDate and friendly_time use per-thread formatters. isLogin is the only instance method
 * and is reached through the lazily created getInstance object.
 */
package com.zalbero.qilv.base;

import android.text.TextUtils;

import com.zalbero.qilv.utils.TimeZoneUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class BaseMethod {
    private static BaseMethod mBaseMethod;
    /**
     * Six-digit RGB hex strings with no leading '#'.
     */
    public static final String mx_blue = "4ea9ea";//美昔蓝
    public static final String mx_orange = "f9d73a";//美昔黄
    public static final String mx_yellow = "f7b45d";//美昔浅橙
    public static final String mx_pink = "d188e2";//美昔粉
    public static final String mx_green = "16c294";//美昔绿
    /**
     * Reassigned on every call of the four formatting methods before use, so its pattern always
     * comes from the latest call.
     */
    private static SimpleDateFormat sdf;

    /**
     * The object is created on the first call and the same one is returned after that.
     */
    public static BaseMethod getInstance() {
        if (mBaseMethod == null) {
            mBaseMethod = new BaseMethod();
        }
        return mBaseMethod;
    }


    /**
     * 获取相对当前时间的日期描述，如：刚刚、5分钟前、昨天13:29
     *
     * @param times 毫秒时间戳
     */
    public static String getStandardDate2(String times) {
        String timeString = null;
        long currenttime = System.currentTimeMillis();
        Date currentDate = new Date(currenttime);
        // Long.parseLong throws NumberFormatException for null or non-numeric input.
        Date date = new Date(Long.parseLong(times));
        // The deprecated Date getters use the default time zone; a time in any earlier calendar
        // year gets the full date with seconds.
        if (currentDate.getYear() - date.getYear() > 0) {
            sdf = new SimpleDateFormat("yyyy-M-d  HH:mm:ss");
            timeString = sdf.format(date);
        } else {
            if (currentDate.getMonth() - date.getMonth() == 0) {
                sdf = new SimpleDateFormat("HH:mm");
                if (currentDate.getDate() - date.getDate() == 0) {
                    if (currentDate.getHours() - date.getHours() == 0) {
                        // Example within one hour: now 10:42 and time 10:30 gives 12, so "12分钟前";
                        // a time of 10:39 gives 3, so "刚刚".
                        if (currentDate.getMinutes() - date.getMinutes() >= 5) {
                            timeString = currentDate.getMinutes() - date.getMinutes() + "分钟前";
                        } else {
                            timeString = "刚刚";
                        }

                    } else {
                        // Across an hour boundary the minutes are borrowed: now 11:03 and time
                        // 10:58 give 3 + 60 - 58 = 5, so "5分钟前", and under 5 gives "刚刚".
                        if (currentDate.getHours() - date.getHours() == 1 && currentDate.getMinutes() - date.getMinutes() < 0) {
                            if (currentDate.getMinutes() + 60 - date.getMinutes() >= 5) {
                                timeString = currentDate.getMinutes() + 60 - date.getMinutes() + "分钟前";
                            } else {
                                timeString = "刚刚";
                            }
                        } else {
                            // Otherwise only the hour fields are subtracted: now 14:10 and time
                            // 12:50 gives "2小时前".
                            timeString = currentDate.getHours() - date.getHours() + "小时前";
                        }
                    }
                } else if (currentDate.getDate() - date.getDate() == 1) {
                    // A day-of-month gap of 1 or 2 gives yesterday or the day before plus HH:mm;
                    // larger gaps in the same month get the month-day format.
                    timeString = "昨天" + sdf.format(date);

                } else if (currentDate.getDate() - date.getDate() == 2) {
                    timeString = "前天" + sdf.format(date);
                } else {
                    sdf = new SimpleDateFormat("M月d日HH:mm");
                    timeString = sdf.format(date);
                }
            } else {
                //上个月
                if (currentDate.getMonth() - date.getMonth() == 1) {
                    //闰年的2.3月
                    if (date.getMonth() == 1) {
                        sdf = new SimpleDateFormat("HH:mm");
                        // getYear counts from 1900, which is itself divisible by 4, so e.g. 2024
                        // gives 124 and passes.
                        if (date.getYear() % 4 == 0) {
                            // After a 29-day February, Feb 29 to Mar 1 is 1 - 29 = -28
                            // (yesterday); Feb 28 to Mar 1 is -27.
                            if (currentDate.getDate() - date.getDate() == -28) {
                                timeString = "昨天" + sdf.format(date);

                            } else if (currentDate.getDate() - date.getDate() == -27) {
                                timeString = "前天" + sdf.format(date);
                            } else {
                                sdf = new SimpleDateFormat("M月d日HH:mm");
                                timeString = sdf.format(date);
                            }
                        } else {
                            //平年2.3月
                            if (currentDate.getDate() - date.getDate() == -27) {
                                // After a 28-day February, Feb 28 to Mar 1 is 1 - 28 = -27
                                // (yesterday) and Feb 27 gives -26.
                                timeString = "昨天" + sdf.format(date);
                            } else if (currentDate.getDate() - date.getDate() == -26) {
                                timeString = "前天" + sdf.format(date);
                            } else {
                                sdf = new SimpleDateFormat("M月d日HH:mm");
                                timeString = sdf.format(date);
                            }
                        }
                    } else if (date.getMonth() == 0 || date.getMonth() == 2 || date.getMonth() == 4 || date.getMonth() == 6 || date.getMonth() == 7 || date.getMonth() == 9 || date.getMonth() == 11) {
                        // Zero-based indices of the 31-day months; Jan 31 to Feb 1 is 1 - 31 = -30
                        // (yesterday).
                        sdf = new SimpleDateFormat("HH:mm");
                        if (currentDate.getDate() - date.getDate() == -30) {
                            timeString = "昨天" + sdf.format(date);
                        } else if (currentDate.getDate() - date.getDate() == -29) {
                            timeString = "前天" + sdf.format(date);
                        } else {
                            sdf = new SimpleDateFormat("M月d日HH:mm");
                            timeString = sdf.format(date);
                        }
                    } else {
                        sdf = new SimpleDateFormat("HH:mm");
                        // The remaining months have 30 days, so the 30th to the 1st of the next
                        // month is -29.
                        if (currentDate.getDate() - date.getDate() == -29) {
                            timeString = "昨天" + sdf.format(date);
                        } else if (currentDate.getDate() - date.getDate() == -28) {
                            timeString = "前天" + sdf.format(date);
                        } else {
                            sdf = new SimpleDateFormat("M月d日HH:mm");
                            timeString = sdf.format(date);
                        }
                    }
                } else {
                    // Times two or more months back get the month-day format.
                    sdf = new SimpleDateFormat("M月d日HH:mm");
                    timeString = sdf.format(date);
                }
            }
        }
        return timeString;
    }

    /**
     * 获取相对当前时间的日期描述，如：刚刚、5分钟前、2017/1/3 13:29
     *
     * @param times 秒级时间戳
     */
    public static String getStandardDate(String times) {
        String timeString = null;
        long currenttime = System.currentTimeMillis();
        Date currentDate = new Date(currenttime);
        // Appending three zeros turns seconds into milliseconds as text, e.g. "1500000000" becomes
        // "1500000000000".
        times += "000";
        Date date = new Date(Long.parseLong(times));
        if (currentDate.getYear() - date.getYear() > 0) {
            // Same branches as getStandardDate2, but full dates use slash-separated year/month/day
            // without seconds.
            sdf = new SimpleDateFormat("yyyy/M/d HH:mm");
            timeString = sdf.format(date);
        } else {
            if (currentDate.getMonth() - date.getMonth() == 0) {
                sdf = new SimpleDateFormat("HH:mm");
                if (currentDate.getDate() - date.getDate() == 0) {
                    if (currentDate.getHours() - date.getHours() == 0) {
                        if (currentDate.getMinutes() - date.getMinutes() >= 5) {
                            timeString = currentDate.getMinutes() - date.getMinutes() + "分钟前";
                        } else {
                            timeString = "刚刚";
                        }

                    } else {
                        if (currentDate.getHours() - date.getHours() == 1 && currentDate.getMinutes() - date.getMinutes() < 0) {
                            if (currentDate.getMinutes() + 60 - date.getMinutes() >= 5) {
                                timeString = currentDate.getMinutes() + 60 - date.getMinutes() + "分钟前";
                            } else {
                                timeString = "刚刚";
                            }
                        } else {
                            timeString = currentDate.getHours() - date.getHours() + "小时前";
                        }
                    }
                } else if (currentDate.getDate() - date.getDate() == 1) {
                    timeString = "昨天" + sdf.format(date);

                } else if (currentDate.getDate() - date.getDate() == 2) {
                    timeString = "前天" + sdf.format(date);
                } else {
                    // Within the same month, gaps beyond two days show the full date here instead
                    // of month and day.
                    sdf = new SimpleDateFormat("yyyy/M/d  HH:mm");
                    timeString = sdf.format(date);
                }
            } else {
                //上个月
                if (currentDate.getMonth() - date.getMonth() == 1) {
                    //闰年的2.3月
                    if (date.getMonth() == 1) {
                        sdf = new SimpleDateFormat("HH:mm");
                        if (date.getYear() % 4 == 0) {
                            if (currentDate.getDate() - date.getDate() == -28) {
                                timeString = "昨天" + sdf.format(date);

                            } else if (currentDate.getDate() - date.getDate() == -27) {
                                timeString = "前天" + sdf.format(date);
                            } else {
                                sdf = new SimpleDateFormat("yyyy/M/d HH:mm");
                                timeString = sdf.format(date);
                            }
                        } else {
                            //平年2.3月
                            if (currentDate.getDate() - date.getDate() == -27) {
                                timeString = "昨天" + sdf.format(date);
                            } else if (currentDate.getDate() - date.getDate() == -26) {
                                timeString = "前天" + sdf.format(date);
                            } else {
                                sdf = new SimpleDateFormat("yyyy/M/d HH:mm");
                                timeString = sdf.format(date);
                            }
                        }
                    } else if (date.getMonth() == 0 || date.getMonth() == 2 || date.getMonth() == 4 || date.getMonth() == 6 || date.getMonth() == 7 || date.getMonth() == 9 || date.getMonth() == 11) {
                        sdf = new SimpleDateFormat("HH:mm");
                        if (currentDate.getDate() - date.getDate() == -30) {
                            timeString = "昨天" + sdf.format(date);
                        } else if (currentDate.getDate() - date.getDate() == -29) {
                            timeString = "前天" + sdf.format(date);
                        } else {
                            sdf = new SimpleDateFormat("yyyy/M/d HH:mm");
                            timeString = sdf.format(date);
                        }
                    } else {
                        sdf = new SimpleDateFormat("HH:mm");
                        if (currentDate.getDate() - date.getDate() == -29) {
                            timeString = "昨天" + sdf.format(date);
                        } else if (currentDate.getDate() - date.getDate() == -28) {
                            timeString = "前天" + sdf.format(date);
                        } else {
                            sdf = new SimpleDateFormat("yyyy/M/d HH:mm");
                            timeString = sdf.format(date);
                        }
                    }
                } else {
                    sdf = new SimpleDateFormat("yyyy/M/d HH:mm");
                    timeString = sdf.format(date);
                }
            }

        }

        return timeString;

    }

    public static String getTime(String time, String s) {
            sdf = new SimpleDateFormat(s);
            String timeString = null;
            try {
                // The string is read with pattern s in the default zone, e.g. "2017-01-03" with
                // "yyyy-MM-dd" is local midnight of that day.
                Date d = sdf.parse(time);
                long l = d.getTime();
                // Integer division by 1000 drops the milliseconds, giving an epoch-seconds string;
                // a parse failure returns null.
                timeString = String.valueOf(l / 1000);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return timeString;
    }


    public static String getDateTime(String time, String s) {
        sdf = new SimpleDateFormat(s);
        // The reverse of getTime: a seconds string gets three zeros appended and is formatted with
        // pattern s.
        time += "000";
        Date d = new Date(Long.parseLong(time));
        return sdf.format(d);
    }

    public static String getWeekOfDate(String dates) {
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        // Unlike getDateTime, the input here is taken as milliseconds.
        Date date = new Date(Long.parseLong(dates));
        if (date != null) {
            cal.setTime(date);
        }
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes weekDays
        // from 0 to 6.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) w = 0;
        return weekDays[w];
    }

    /**
     * 判断是否登录
     *
     * @return true or  false
     */
    public boolean isLogin() {
        // A stored user id that is empty or the text "0" means logged out; any other value means
        // logged in.
        if (TextUtils.isEmpty(MyApplication.getInstance().getBaseSharePreference().readUserId()) || TextUtils.equals("0", MyApplication.getInstance().getBaseSharePreference().readUserId())) {
            return false;
        } else {
            return true;
        }
    }


    public static String getNum(float sum) {
        String tmpNum = "";
        if (sum > 10000) {
            float cash = sum / 10000;
            // The cast applies to sum before the division, so for 12345 this compares 1.2345 with
            // 1; a fractional part gives one decimal rounded half up, "1.2万", and 20000 gives
            // "2万".
            if (cash > (int) sum / 10000) {
                tmpNum = String.valueOf(new BigDecimal(cash).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()) + "万";
            } else {
                tmpNum = String.valueOf((int) cash) + "万";
            }
        } else {
            // Values up to 10000, including exactly 10000, are truncated to an integer, e.g. 99.9
            // becomes "99".
            tmpNum = String.valueOf((int) sum);
            return tmpNum;
        }
        return tmpNum;
    }

    /**
     * Each thread gets its own SimpleDateFormat, since one instance must not be shared across
     * threads.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };
    private static final ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };


    public static Date toDate(String sdate) {
        return toDate(sdate, dateFormater.get());
    }

    /**
     * Any text that does not parse gives null instead of an exception.
     */
    public static Date toDate(String sdate, SimpleDateFormat sdf) {
        try {
            return sdf.parse(sdate);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String timeStamp2Date(String seconds, String format) {
        // Null, empty or the literal text "null" all give an empty string.
        if (seconds == null || seconds.isEmpty() || seconds.equals("null")) {
            return "";
        }
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }

        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Only a 10-digit value is taken as seconds and padded to milliseconds; any other length
        // is parsed as milliseconds as it is.
        if (seconds.length() == 10) {
            seconds = seconds + "000";

            return sdf.format(new Date(Long.valueOf(seconds)));
        }
        return sdf.format(new Date(Long.valueOf(seconds)));
    }


    public static String friendly_time(String sdate) {
        Date time;
        // The input must follow yyyy-MM-dd HH:mm:ss; outside the UTC+8 zone the parsed time goes
        // through TimeZoneUtil.transformTime from GMT+08 to the default zone.
        if (TimeZoneUtil.isInEasternEightZones()) {
            time = toDate(sdate);
        } else {
            time = toDate(sdate);
            time = TimeZoneUtil.transformTime(time, TimeZone
                    .getTimeZone("GMT+08"), TimeZone.getDefault());
        }
        if (time == null) {
            return "Unknown";
        }
        String ftime = "";
        Calendar cal = Calendar.getInstance();


        // 判断是否是同一天
        String curDate = dateFormater2.get().format(cal.getTime());
        String paramDate = dateFormater2.get().format(time);
        // On the same local date, minutes are floored at 1: 30 seconds ago gives "1分钟前" and 90
        // minutes ago gives "1小时前".
        if (curDate.equals(paramDate)) {
            int hour = (int) ((cal.getTimeInMillis() - time.getTime()) / 3600000);
            if (hour == 0) {
                ftime = Math.max(
                        (cal.getTimeInMillis() - time.getTime()) / 60000, 1)
                        + "分钟前";
            } else {
                ftime = hour + "小时前";
            }

            return ftime;
        }

        // Days are counted by whole 86400000-millisecond periods since the epoch, which are UTC
        // day boundaries, not local midnights.
        long lt = time.getTime() / 86400000;
        long ct = cal.getTimeInMillis() / 86400000;
        int days = (int) (ct - lt);
        // Zero here means the local dates differ while the UTC day numbers match, so the minute
        // and hour wording is reused.
        if (days == 0) {
            int hour = (int) ((cal.getTimeInMillis() - time.getTime()) / 3600000);
            if (hour == 0) {
                ftime = Math.max(
                        (cal.getTimeInMillis() - time.getTime()) / 60000, 1)
                        + "分钟前";
            } else {
                ftime = hour + "小时前";
            }
        } else if (days == 1) {
            ftime = "昨天";
        } else if (days == 2) {
            ftime = "前天 ";
        } else if (days > 2 && days < 31) {
            ftime = days + "天前";
        } else if (days >= 31 && days <= 62) {
            ftime = "一个月前";
        } else if (days > 62 && days <= 93) {
            ftime = "2个月前";
        } else if (days > 93 && days <= 124) {
            ftime = "3个月前";
        } else {
            // Gaps over 124 days, and future times whose day count is negative, fall through to
            // the plain yyyy-MM-dd date.
            ftime = dateFormater2.get().format(time);
        }
        return ftime;
    }

    /**
     * 统计埋点，当前为空实现
     *
     * @param eventId 事件ID
     * @param map     参数
     */
    public static void goStatistics(String eventId, String map) {
    }
}
