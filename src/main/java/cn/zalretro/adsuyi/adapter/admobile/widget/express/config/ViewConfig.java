/*
 * A plain mutable settings object that NativeExpressRender reads field by field. Any field may be
 * left unset. The renderer treats a null style, padding or margin as "keep the default", and a
 * zero size or line count as its fallback. Values are filled through the nested Builder, which
 * writes into one instance as it goes.
 */
package cn.zalretro.adsuyi.adapter.admobile.widget.express.config;

import cn.zalretro.adsuyi.adapter.admobile.widget.express.style.DescStyle;
import cn.zalretro.adsuyi.adapter.admobile.widget.express.style.Margin;
import cn.zalretro.adsuyi.adapter.admobile.widget.express.style.Padding;
import cn.zalretro.adsuyi.adapter.admobile.widget.express.style.TitleStyle;

/**
 * How a template ad is laid out: container padding and size (-1: match the container / wrap),
 * margins of the picture (left), the text block (right) and the top, line limits and text styles.
 */
public class ViewConfig {
    public Padding padding;
    /**
     * Only values above zero are used as pixels. The default 0, like -1, leaves the root matching
     * its parent in width and wrapping its content in height.
     */
    public int width;
    public int height;
    public Margin leftMargin;
    public Margin rightMargin;
    public Margin topMargin;
    /**
     * The renderer raises both line limits to at least 1, so the default 0 gives one line.
     */
    public int descMaxLine;
    public int maxLine;
    public DescStyle descStyle;
    public TitleStyle titleStyle;

    /**
     * Every setter writes into one shared instance. build therefore returns the same object each
     * time, and later setter calls change configs already built.
     */
    public static class Builder {
        private final ViewConfig config = new ViewConfig();

        public Builder padding(Padding padding) {
            config.padding = padding;
            return this;
        }

        public Builder width(int width) {
            config.width = width;
            return this;
        }

        public Builder height(int height) {
            config.height = height;
            return this;
        }

        public Builder leftMargin(Margin margin) {
            config.leftMargin = margin;
            return this;
        }

        public Builder rightMargin(Margin margin) {
            config.rightMargin = margin;
            return this;
        }

        public Builder topMargin(Margin margin) {
            config.topMargin = margin;
            return this;
        }

        public Builder descMaxLine(int lines) {
            config.descMaxLine = lines;
            return this;
        }

        public Builder maxLine(int lines) {
            config.maxLine = lines;
            return this;
        }

        public Builder descStyle(DescStyle style) {
            config.descStyle = style;
            return this;
        }

        public Builder titleStyle(TitleStyle style) {
            config.titleStyle = style;
            return this;
        }

        public ViewConfig build() {
            return config;
        }
    }
}
