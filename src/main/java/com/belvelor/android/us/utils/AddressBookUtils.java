/*
 * Derives contact-list ordering data for AddressBookEntity lists. updatePinyinAndSortIndex or
 * updateAllPinyin fills each entry's pinyin, sort key and first letter. updateShowFuLayout then
 * marks the first entry of each letter run, and buildLetterIndexMap and getLetterList read those
 * marks to build a letter index. The marking relies on firstLetter already being set and on the
 * list already being sorted, so the calls must run in that order. toPinyinArray, toSortKey and
 * toPinyin only delegate to PinyinUtils.
 */
package com.belvelor.android.us.utils;

import android.text.TextUtils;

import com.belvelor.android.us.room.entity.AddressBookEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressBookUtils {

    /**
     * 根据排序的字段创建分组索引
     *
     * @param sortList
     * @return
     */
    public static Map<String, Integer> buildLetterIndexMap(List<AddressBookEntity> sortList, int position) {
        // Maps the letter of each entry with the header flag to that entry's index plus position,
        // which shifts indexes when the list sits below other rows. If two flagged entries share a
        // letter, the later index overwrites the earlier one. Example: with position 1 and headers
        // at index 0 ("A") and 3 ("B"), the result is {A=1, B=4}.
        Map<String, Integer> letterIndexMap = new HashMap<>();
        String defaultString = "";
        for (int i = 0; i < sortList.size(); i++) {
            AddressBookEntity user = sortList.get(i);
            if (user.isShowFuLayout()) {
                if (defaultString.equals(user.getFirstLetter())) {
                    letterIndexMap.put(defaultString, i + position);
                } else {
                    letterIndexMap.put(user.getFirstLetter(), i + position);
                }
            }
        }
        return letterIndexMap;
    }

    /**
     * Null or empty input gives "#". Otherwise the first character is upper-cased, and the
     * regular-expression test below decides whether it or "#" is returned.
     */
    public static String getFirstLetter(String username) {
        if (TextUtils.isEmpty(username)) {
            return "#";
        }
        String firstChar = username.substring(0, 1).toUpperCase();
        if (firstChar.matches("")) {
            return firstChar;
        } else {
            return "#";
        }
    }

    /**
     * Lists the letter of each flagged entry in list order. It matches the keys of
     * buildLetterIndexMap but keeps duplicates and order.
     */
    public static List<String> getLetterList(List<AddressBookEntity> sortList) {
        List<String> stringList = new ArrayList<>();
        String defaultString = "";
        for (int i = 0; i < sortList.size(); i++) {
            AddressBookEntity user = sortList.get(i);
            if (user.isShowFuLayout()) {
                if (defaultString.equals(user.getFirstLetter())) {
                    stringList.add(defaultString);
                } else {
                    stringList.add(user.getFirstLetter());
                }
            }
        }
        return stringList;
    }

    /**
     * Flags an entry as a header only when its first letter is non-empty and differs from the last
     * non-empty letter seen. An empty letter gets no flag and does not reset the tracked letter.
     * Example: letters A, A, "", A, B give flags true, false, false, false, true. The list must be
     * sorted by letter for each letter to get exactly one header.
     */
    public static void updateShowFuLayout(List<AddressBookEntity> sortList) {
        String firstLetter = "";
        for (int i = 0; i < sortList.size(); i++) {
            AddressBookEntity user = sortList.get(i);
            if (!TextUtils.isEmpty(user.getFirstLetter())) {
                if (!firstLetter.equals(user.getFirstLetter())) {
                    //首字母变化时需要显示附栏布局
                    firstLetter = user.getFirstLetter();
                    user.setShowFuLayout(true);
                } else {
                    //首字母不变化时不显示附栏布局
                    user.setShowFuLayout(false);
                }
            } else {
                user.setShowFuLayout(false);
            }
        }
    }


    /**
     * uid以105开头的用户
     *
     * @param friendsUid
     * @return
     */
    public static boolean isSpecialUid(String friendsUid) {
        // Only the prefix is checked; a null uid throws NullPointerException here.
        if (friendsUid.startsWith("105")) {
            return true;
        }
        return false;
    }

    /**
     * 更新联系人的拼音、排序索引和首字母
     */
    public static void updatePinyinAndSortIndex(AddressBookEntity info) {
        // The username pinyin is stored as returned by PinyinUtils.toUpperPinyin, or as null when
        // the username is empty, and the remark pinyin follows the same rule.
        String username = info.getUsername();
        if (!TextUtils.isEmpty(username)) {
            info.setUpinyin(PinyinUtils.toUpperPinyin(username));
        } else {
            info.setUpinyin(null);
        }

        String remark = info.getRemark();
        if (!TextUtils.isEmpty(remark)) {
            info.setRpinyin(PinyinUtils.toUpperPinyin(remark));
        } else {
            info.setRpinyin(null);
        }

        // Special-uid entries get the fixed key "#####". Others use the pinyin abbreviation of the
        // remark, falling back to the username, and get "ccccc" only when both are empty.
        if (AddressBookUtils.isSpecialUid(info.getFriendsUid())) {
            info.setSortIndex("#####");
        } else {
            String name = remark;
            if (TextUtils.isEmpty(name)) {
                name = username;
            }
            if (!TextUtils.isEmpty(name)) {
                info.setSortIndex(PinyinUtils.getPinyinAbbr(name));
            } else {
                //没备注，没好友名
                info.setSortIndex("ccccc");
            }
        }

        // Special-uid entries get an empty first letter, so updateShowFuLayout never makes them
        // headers. Others take the letter from the remark pinyin when present, otherwise from the
        // username pinyin, and get "#" when both are null.
        if (AddressBookUtils.isSpecialUid(info.getFriendsUid())) {
            info.setFirstLetter("");
        } else {
            String pinyin = !TextUtils.isEmpty(info.getRpinyin()) ? info.getRpinyin() : info.getUpinyin();
            String letter = AddressBookUtils.getFirstLetter(pinyin);
            info.setFirstLetter(letter);
        }
    }

    /**
     * Applies the same field derivation as updatePinyinAndSortIndex to each entry in place. The
     * two bodies are separate copies, so both must be edited to keep their results alike.
     */
    public static void updateAllPinyin(List<AddressBookEntity> infos) {
        for (int i = 0; i < infos.size(); i++) {
            AddressBookEntity info = infos.get(i);
            String username = info.getUsername();
            if (!TextUtils.isEmpty(username)) {
                info.setUpinyin(PinyinUtils.toUpperPinyin(username));
            } else {
                info.setUpinyin(null);
            }

            String remark = info.getRemark();
            if (!TextUtils.isEmpty(remark)) {
                info.setRpinyin(PinyinUtils.toUpperPinyin(remark));
            } else {
                info.setRpinyin(null);
            }

            if (AddressBookUtils.isSpecialUid(info.getFriendsUid())) {
                info.setSortIndex("#####");
            } else {
                String name = remark;
                if (TextUtils.isEmpty(name)) {
                    name = username;
                }
                if (!TextUtils.isEmpty(name)) {
                    info.setSortIndex(PinyinUtils.getPinyinAbbr(name));
                } else {
                    //没备注，没好友名
                    info.setSortIndex("ccccc");
                }
            }

            if (AddressBookUtils.isSpecialUid(info.getFriendsUid())) {
                info.setFirstLetter("");
            } else {
                String pinyin = !TextUtils.isEmpty(info.getRpinyin()) ? info.getRpinyin() : info.getUpinyin();
                String letter = AddressBookUtils.getFirstLetter(pinyin);
                info.setFirstLetter(letter);
            }
        }
    }




    /**
     * toSortKey returns the same PinyinUtils abbreviation that is stored as sortIndex for ordinary
     * entries.
     */
    public static String[] toPinyinArray(String ch) {
        return PinyinUtils.toPinyinArray(ch);
    }

    public static String toSortKey(String ch) {
        return PinyinUtils.getPinyinAbbr(ch);
    }

    public static String toPinyin(String ch) {
        return PinyinUtils.toUpperPinyin(ch);
    }

}
