package cn.zalretro.adsuyi.adapter.admobile.widget.express.style;

/** Text size (sp) of a template ad's title. */
public class TitleStyle {
    /**
     * This is 0 when unset. The renderer ignores values not above 0.
     */
    private int textSize;

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextSize() {
        return textSize;
    }
}
