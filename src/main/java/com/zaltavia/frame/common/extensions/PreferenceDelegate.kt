package com.zaltavia.frame.common.extensions

import com.zaltavia.utils.sp.SPUtils
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A property kept in the app's default preferences (SPUtils) under key(), read as clazz. */
class PreferenceDelegate<T>(
    private val key: () -> String,
    private val clazz: Class<T>,
    private val default: T
) : ReadWriteProperty<Any?, T> {

    /**
     * key() is evaluated on every access. A stored value of another type makes the cast throw.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
        clazz.cast(SPUtils.getInstance().get(key(), default))

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        SPUtils.getInstance().put(key(), value)
    }
}
