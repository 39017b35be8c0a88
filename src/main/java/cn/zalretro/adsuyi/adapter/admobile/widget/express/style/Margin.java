/*
 * Its fields are final, so one instance may be shared. NativeExpressRender passes them to
 * setMargins, and a null Margin adds none.
 */
package cn.zalretro.adsuyi.adapter.admobile.widget.express.style;

/** Margin in pixels: left, top, right, bottom. */
public class Margin {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public Margin(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
