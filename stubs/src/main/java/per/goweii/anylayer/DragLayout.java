// A stand-in for AnyLayer's DragLayout (per.goweii.anylayer): only the drag directions.
package per.goweii.anylayer;

public final class DragLayout {
    private DragLayout() {
    }

    public enum DragStyle {
        None, Bottom
    }
}
