/*
 * Splits a list into runs of pageSize elements in order, where the last run may be shorter, and
 * returns them as subList views of the input.
 */
package com.belvelor.android.us.utils;

import java.util.ArrayList;
import java.util.List;

public class ListSplitUtils {
    public static <T> List<List<T>> partition(List<T> list, int pageSize) {
        List<List<T>> listGroup = new ArrayList<List<T>>();
        int listSize = list.size();
        // A pageSize of 0 throws ArithmeticException. With 10 items and size 3, page is 3 and the
        // runs are 3, 3, 3 and 1. With 9 items the fourth run is empty and the size check drops
        // it.
        int page = listSize / pageSize;
        List<T> listSub = new ArrayList<T>();
        for (int i = 0; i <= page; i++) {
            if (i == page)
                listSub = list.subList(pageSize * i, listSize); // 最后一页
            else
                listSub = list.subList(pageSize * i, pageSize * (i + 1)); // 每页N条
            if (listSub.size() > 0)
                listGroup.add(listSub);
        }
        return listGroup;
    }
}
