/*
 * Tidies one page of dynamics or comments from a reply. Both public methods delegate to one
 * generic filter that copies the non-null items into a new list, so callers can append the result
 * without null checks.
 */
package com.talvozo.shanyueshenghuo.ui.master.Utils;

import com.talvozo.shanyueshenghuo.ui.master.datas.DynamicCommendData;
import com.talvozo.shanyueshenghuo.ui.master.datas.DynamicData;

import java.util.ArrayList;
import java.util.List;

/**
 * 整理接口返回的一页动态 / 评论，得到可直接加入列表的数据
 */
public class DynamicDataUtils {

    /**
     * 去掉空项；传入null时返回空列表
     */
    public static List<DynamicData> actionDynamicData(List<DynamicData> page) {
        return withoutNull(page);
    }

    /**
     * 去掉空项；传入null时返回空列表
     */
    public static List<DynamicCommendData> actionDynamicCommendData(List<DynamicCommendData> page) {
        return withoutNull(page);
    }

    private static <T> List<T> withoutNull(List<T> page) {
        // Always a fresh list, so the input is never changed. For example, [a, null, b] gives [a,
        // b] and null gives [].
        List<T> list = new ArrayList<>();
        if (page != null) {
            for (T item : page) {
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }
}
