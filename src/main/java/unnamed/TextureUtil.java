/*
 * Reads GL_MAX_TEXTURE_SIZE, the largest texture side the OpenGL ES driver accepts, through a
 * one-element array, and needs a current GL context on the calling thread.
 */
package unnamed;

import android.opengl.GLES10;

public class TextureUtil {
    public static int getMaxTextureSize() {
        int[] maxTextureSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
        return maxTextureSize[0];
    }
}
