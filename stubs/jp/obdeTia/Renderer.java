/*
 * Stand-in for the engine's OpenGL renderer: it keeps the state that its callers set and read and
 * draws nothing. drawText and drawNumber return the end x of the text (Paint.measureText); the
 * texts of the current frame are kept in texts, and the last image drawn in lastImage, lastX, lastY.
 */
package jp.obdeTia;

import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.ArrayList;

public class Renderer {
    public float scale = 1;
    public float offsetX, offsetY;
    public int fontSize = 20;
    public Typeface typeface = Typeface.DEFAULT;
    public final ArrayList<String> texts = new ArrayList<>();
    public Texture lastImage;
    public float lastX, lastY;

    public void setColor(float r, float g, float b, float a) {}
    public void fillRect(float x, float y, float w, float h) {}
    public void strokeRect(float x, float y, float w, float h) {}
    public void setFlip(int flip) {}
    public void setViewRect(float x, float y, float w, float h) {}
    public void setOffset(float x, float y) {}
    public void reset() {}

    public void drawImage(Texture image, float x, float y, float w, float h, float sx, float sy, float sw, float sh) {
        lastImage = image;
        lastX = x;
        lastY = y;
    }

    public float drawText(String text, float x, float y) {
        texts.add(text);
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        paint.setTypeface(typeface);
        return x + paint.measureText(text);
    }

    public float drawNumber(int value, float x, float y) {
        return drawText("" + value, x, y);
    }

    public void drawTextAligned(String text, float x, float y, int align) {
        texts.add(text);
    }
}
