/* Stand-in for the engine's OpenGL texture: it names the drawable that it stands for and uploads nothing. */
package jp.obdeTia;

import android.content.res.Resources;

public class Texture {
    public final String name;

    public Texture(Renderer renderer, Resources res, int id) {
        name = res.getResourceEntryName(id);
    }

    public void reload(Resources res) {}

    public void release() {}
}
