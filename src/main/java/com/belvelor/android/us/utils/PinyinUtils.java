/*
 * Converts Chinese text to pinyin-based strings through pinyin4j: a first letter, a short
 * uppercase key, a per-character array and one joined uppercase string. The last three use a
 * toneless lowercase format, take the first reading of each character and uppercase it. They share
 * isInRange for ASCII letter and digit checks, so a character with several readings always gets
 * the library's first one.
 */
package com.belvelor.android.us.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import java.util.regex.Pattern;

/**
 * detail: 汉字转换成拼音
 */
public class PinyinUtils {

    /**
     * 将所有表情转成预定义字符, 只保留基本地字符集
     */
    public static String replaceEmoji(String string, String preDefineStr) {
        // The class matches every supplementary-plane character (a surrogate pair) and every lone
        // surrogate, so any such emoji or other character becomes one copy of preDefineStr.
        Pattern emoji = Pattern.compile("[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]");
        return  emoji.matcher(string).replaceAll(preDefineStr);
    }

    /**
     * 获得汉字的拼音
     */
    public static String getFirstPinyinLetter(String string) {
        StringBuilder stringBuilder = new StringBuilder();

        // Throws StringIndexOutOfBoundsException on an empty string; only the first char is
        // converted.
        char srcChar = string.charAt(0);
        // No format is passed, so the library default applies; only the first letter of the first
        // reading is kept, e.g. "张" gives "z".
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(srcChar);
        if (pinyin != null) {
            // 取拼音第一个字母
            stringBuilder.append(pinyin[0].charAt(0));
        } else {
            // 无法转换时保留原字符
            stringBuilder.append(srcChar);
        }

        return stringBuilder.toString();
    }

    /**
     * * 获得汉字的简拼
     * 所有汉字全部转为大写拼音，大写字母原样保留，小写字母转为大写，
     * 数字以a表示，其他字符以b表示，不可转拼音的汉字以c表示
     */
    public static String getPinyinAbbr(String string) {
        StringBuilder stringBuilder = new StringBuilder();
        // Emoji become "✊", a char above 127 with no pinyin reading, so each one ends up as 'c'.
        char[] charArray = replaceEmoji(string, "✊").toCharArray();
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        // 结果长度超过4后停止
        for (int i = 0; i < charArray.length && stringBuilder.length() <= 4; i++) {
            if (charArray[i] > 127) {
                try {
                    String[] str = PinyinHelper.toHanyuPinyinStringArray(charArray[i], format);
                    if (str != null && str.length > 0) {
                        stringBuilder.append(str[0].toUpperCase());
                    } else {
                        // The markers 'a', 'b' and 'c' are lowercase, so plain String comparison
                        // orders them after every uppercase letter or pinyin.
                        stringBuilder.append('c');
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    stringBuilder.append('c');
                }
            } else if (isInRange(charArray[i], 65, 90)) {
                stringBuilder.append(charArray[i]);
            } else if (isInRange(charArray[i], 97, 122)) {
                stringBuilder.append((char) (charArray[i] - 32));
            } else if (isInRange(charArray[i], 48, 57)) {//数字
                stringBuilder.append('a');
            } else {
                //非中文字符
                stringBuilder.append('b');
            }
        }
        return stringBuilder.toString();
    }

    /**
     *  获得每个字的拼音
     */
    public static String[] toPinyinArray(String string) {
        // One entry per UTF-16 char, so a surrogate pair yields two entries holding its two halves
        // unchanged.
        char[] charArray = string.toCharArray();
        String[] pinyinArray = new String[charArray.length];

        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        for (int i = 0; i < charArray.length; i++) {
            if (charArray[i] > 127) {
                try {
                    String[] str = PinyinHelper.toHanyuPinyinStringArray(charArray[i], format);
                    if (str != null && str.length > 0) {
                        pinyinArray[i] = str[0].toUpperCase();
                    } else {
                        pinyinArray[i] = String.valueOf(charArray[i]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pinyinArray[i] = String.valueOf(charArray[i]);
                }
            } else if (isInRange(charArray[i], 97, 122)) {
                // Uppercase letters, digits and other ASCII fall to the else branch and are kept
                // as they are; e.g. "l张1" becomes ["L", "ZHANG", "1"].
                pinyinArray[i] = String.valueOf((char) (charArray[i] - 32));
            } else {
                pinyinArray[i] = String.valueOf(charArray[i]);
            }
        }
        return pinyinArray;
    }

    /**
     * * 获得汉字的拼音
     * 所有汉字全部转为大写拼音，
     * 小写字母转为大写，其他字符及不可转拼音的汉字原样保留*/
    public static String toUpperPinyin(String string) {
        // Same per-char mapping as toPinyinArray, but joined with no separator, so "张三abc" gives
        // "ZHANGSANABC" and syllable borders are lost.
        StringBuilder stringBuilder = new StringBuilder();
        char[] charArray = string.toCharArray();

        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        for (int i = 0; i < charArray.length; i++) {
            if (charArray[i] > 127) {
                try {
                    String[] str = PinyinHelper.toHanyuPinyinStringArray(charArray[i], format);
                    if (str != null && str.length > 0) {
                        stringBuilder.append(str[0].toUpperCase());
                    } else {
                        stringBuilder.append(charArray[i]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    stringBuilder.append(charArray[i]);
                }
            } else if (isInRange(charArray[i], 97, 122)) {
                stringBuilder.append((char) (charArray[i] - 32));
            } else {
                stringBuilder.append(charArray[i]);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 判断 value 是否在 from 到 to 之间（含两端）
     */
    public static boolean isInRange(int value, int from, int to) {
        // The two sides are equal only when from <= value <= to: value 70 with 65..90 gives 70 and
        // 70, true, while value 100 gives 100 and 90, false. If from > to, the result is always
        // false.
        return Math.max(from, value) ==  Math.min(value, to);
    }
}
