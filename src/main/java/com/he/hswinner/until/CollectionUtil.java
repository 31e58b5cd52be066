/*
 * Converts between a map of StringPair values and a list of them, where the map is keyed by each
 * pair's second string.
 */
package com.he.hswinner.until;

import com.he.hswinner.model.StringPair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CollectionUtil {

    /**
     * Every map value is cast to StringPair, so any other value type throws ClassCastException;
     * the list follows the map's iteration order.
     */
    public static List mapToList(Map map) {
        List ret = new ArrayList();
        Set set = map.entrySet();
        for (Iterator it = set.iterator(); it.hasNext();) {
            ret.add((StringPair) ((Map.Entry) it.next()).getValue());
        }
        return ret;
    }

    public static Map listToMap(List list) {
        // If two pairs share a second string, the later one in the list replaces the earlier, and
        // a HashMap does not keep list order.
        Map ret = new HashMap();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            StringPair sp = (StringPair) list.get(i);
            ret.put(sp.getSecond(), sp);
        }
        return ret;
    }
}
