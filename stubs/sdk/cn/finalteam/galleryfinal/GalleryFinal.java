// Stand-in for GalleryFinal's entry point: keeps the configuration it is initialised with.
package cn.finalteam.galleryfinal;

public class GalleryFinal {
    private static CoreConfig coreConfig;

    public static void init(CoreConfig config) {
        coreConfig = config;
    }
}
