// Google Play billing stand-in (com.bupt.koala.dateb.util, the package the app imports): the answer to an
// inventory query, the store listings by SKU id.
package com.bupt.koala.dateb.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    public Map<String, SkuDetails> mSkuMap = new HashMap<>();
}
