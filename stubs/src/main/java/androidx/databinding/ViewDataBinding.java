// Stand-in for androidx.databinding.ViewDataBinding (Android data binding, not served here).
// The screens name it only as the binding type parameter of their base classes; those base
// classes inflate their layouts normally, so no member is needed.
package androidx.databinding;

/**
 * No members here, unlike the library class.
 */
public abstract class ViewDataBinding {
}
