package com.belnoro.xutil.Collection;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ListConverter {

    /**
     * The values of the map, in its order, as a new list.
     */
    public static <K, V> ArrayList<V> getListFromLinkHashMaps(LinkedHashMap<K, V> map) {
        return new ArrayList<>(map.values());
    }
}
