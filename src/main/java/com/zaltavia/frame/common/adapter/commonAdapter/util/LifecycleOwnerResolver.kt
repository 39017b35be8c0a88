package com.zaltavia.frame.common.adapter.commonAdapter.util

import android.content.ContextWrapper
import android.view.View
import androidx.lifecycle.LifecycleOwner

/** Finds the lifecycle owner (the hosting activity) of a view by unwrapping its context. */
object LifecycleOwnerResolver {
    fun resolveLifecycleOwner(view: View?): LifecycleOwner? {
        var context = view?.context
        while (context is ContextWrapper) {
            // The first owner in the wrapper chain wins. A fragment is not a context, so it is
            // never returned here.
            if (context is LifecycleOwner) return context
            context = context.baseContext
        }
        return null
    }
}
