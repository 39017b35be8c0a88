package com.zaltavia.frame.common.adapter.commonAdapter.util

import android.app.Activity
import android.content.ContextWrapper
import android.view.View

/** Finds the activity a view lives in by unwrapping its context. */
object ActivityResolver {
    fun resolveActivity(view: View?): Activity? {
        var context = view?.context
        // A view's context may be wrapped several times; unwrap until an Activity is found or the
        // chain ends.
        while (context is ContextWrapper) {
            if (context is Activity) return context
            context = context.baseContext
        }
        // Null for a null view or a context chain without an activity.
        return null
    }
}
