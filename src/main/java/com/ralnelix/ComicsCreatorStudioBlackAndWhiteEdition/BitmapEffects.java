/*
 * Provides the picture steps for comic panels: fitting a bitmap inside a size, and turning a photo
 * into a grey pencil-like sketch. createSketch reads every pixel once and builds grey and inverted
 * arrays. It blurs the inverted array with two one-directional boxBlur passes, then divides the
 * grey by that blur to get each output shade.
 */
package com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Image effects for the comic panels.
 */
public class BitmapEffects {

    /**
     * Scales the bitmap to fit within both bounds, keeping its aspect ratio. For example, 2000x1000
     * into 540x960 gives 540x270.
     */
    public static Bitmap scaleToFit(Bitmap bitmap, int maxWidth, int maxHeight) {
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        // Math.max keeps each side at least one pixel, since a very thin image can round to zero.
        // For example, 1000x4000 into 540x960 uses scale 0.24 and gives 240x960.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Turns a photo into a black-and-white pencil sketch of the same size: the grey image is
     * colour-dodged with its blurred negative, which leaves flat areas white and draws edges dark.
     */
    public static Bitmap createSketch(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] grey = new int[pixels.length];
        int[] negative = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // The weights add up to 1000, so the grey stays within 0 to 255.
            grey[i] = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
            negative[i] = 255 - grey[i];
        }
        // The blur reach grows with the shorter side: 200x100 gives 1, and 1080x720 gives 7.
        int radius = Math.max(1, Math.min(width, height) / 100);
        // The horizontal pass runs first and the vertical pass runs on its output, which together
        // average a square around each pixel.
        int[] blurred = boxBlur(boxBlur(negative, width, height, radius, 1, 0), width, height, radius, 0, 1);
        for (int i = 0; i < pixels.length; i++) {
            // On flat areas the blur equals the pixel's own negative, so grey*255/grey gives 255,
            // which is white. Beside a light neighbour the blur drops and the shade darkens: grey
            // 33 with blur 167 gives 8415/88 = 95. The 255 check prevents dividing by zero.
            int dodge = blurred[i] >= 255 ? 255 : Math.min(255, grey[i] * 255 / (255 - blurred[i]));
            pixels[i] = Color.rgb(dodge, dodge, dodge);
        }
        Bitmap sketch = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        sketch.setPixels(pixels, 0, width, 0, 0, width, height);
        return sketch;
    }

    /**
     * Averages each value with its neighbours up to radius away along one direction (dx, dy).
     */
    private static int[] boxBlur(int[] values, int width, int height, int radius, int dx, int dy) {
        int[] result = new int[values.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int sum = 0;
                int count = 0;
                for (int k = -radius; k <= radius; k++) {
                    int nx = x + k * dx;
                    int ny = y + k * dy;
                    if (nx >= 0 && nx < width && ny >= 0 && ny < height) {
                        sum += values[ny * width + nx];
                        count++;
                    }
                }
                // count is never zero, because k = 0 always names the pixel itself.
                result[y * width + x] = sum / count;
            }
        }
        return result;
    }
}
