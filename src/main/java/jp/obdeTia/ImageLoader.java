/*
 * Bundles the screen, the texture array to fill, the count and the drawable name prefix; the
 * constructor only stores them.
 */
package jp.obdeTia;

/**
 * Loads textures[0..count-1] from the drawables "<prefix>000", "<prefix>001", ...
 */
class ImageLoader {
    ImageLoader(RankScreen screen, Texture[] textures, int count, String prefix) {
        this.screen = screen;
        this.textures = textures;
        this.count = count;
        this.prefix = prefix;
    }

    final RankScreen screen;
    final Texture[] textures;
    final int count;
    final String prefix;
}
