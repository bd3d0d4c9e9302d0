/*
 * HashMap whose put returns the map itself instead of the previous value, so extras can be
 * chained.
 */
package com.cydetia.view.other.component.push.model;

import android.support.annotation.NonNull;

import java.util.HashMap;

public class MPushParamMap extends HashMap<String, Object> {

    @Override
    @NonNull
    public MPushParamMap put(String key, Object value) {
        super.put(key, value);
        return this;
    }

}
