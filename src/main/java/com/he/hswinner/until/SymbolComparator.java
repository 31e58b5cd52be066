/*
 * Orders StringPair items by their first string, and compare simply casts both arguments and
 * delegates to compareSymbols.
 */
package com.he.hswinner.until;

import com.he.hswinner.model.StringPair;

import java.util.Comparator;

// "@" 排在最前，"#" 排在最后，其余按字符串顺序
public class SymbolComparator implements Comparator {

    public int compareSymbols(StringPair o1, StringPair o2) {
        String e1p0 = o1.getFirst();
        String e2p0 = o2.getFirst();
        if (e1p0.equals(e2p0)) {
            return 0;
        }
        // "@" on the left or "#" on the right gives -1, the reverse gives 1, and other strings
        // fall back to compareTo: ("@", "#") is -1 and ("A", "@") is 1.
        return !e1p0.equals("@") && !e2p0.equals("#") ? (!e1p0.equals("#") && !e2p0
                .equals("@") ? e1p0.compareTo(e2p0) : 1)
                : -1;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareSymbols((StringPair) o1, (StringPair) o2);
    }
}
