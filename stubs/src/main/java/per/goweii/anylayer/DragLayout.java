// A stand-in for AnyLayer's DragLayout (per.goweii.anylayer), which is not served: only the drag
// directions callers name (the stand-in does not drag).
package per.goweii.anylayer;

public final class DragLayout {
    private DragLayout() {
    }

    public enum DragStyle {
        None, Left, Top, Right, Bottom
    }
}
