package cn.tellazo.yylb.utils;

import java.util.ArrayList;
import java.util.List;

import cn.tellazo.yylb.common.responsebean.load_all.BaseTabItem;

public class BaseTabUtil {

    /**
     * A new list that callers may add to. Null gives an empty list.
     */
    public static List<BaseTabItem> toBaseTabList(List<? extends BaseTabItem> items) {
        List<BaseTabItem> list = new ArrayList<>();
        if (items != null) {
            list.addAll(items);
        }
        return list;
    }
}
