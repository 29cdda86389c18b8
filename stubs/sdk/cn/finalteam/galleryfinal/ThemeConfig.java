// Stand-in for GalleryFinal's ThemeConfig: the gallery's look (default theme only).
package cn.finalteam.galleryfinal;

public class ThemeConfig {
    public static class Builder {
        public ThemeConfig build() {
            return new ThemeConfig();
        }
    }
}
