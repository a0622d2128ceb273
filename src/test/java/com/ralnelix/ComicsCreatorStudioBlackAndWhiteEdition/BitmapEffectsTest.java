/*
 * Checks BitmapEffects on real bitmaps under Robolectric's native graphics mode. scaleToFit is
 * tried against both a wide and a tall source. createSketch is tried against a two-tone photo
 * whose single sharp edge should be the only dark line.
 */
package com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapEffectsTest {

    @Test
    public void scaleToFitKeepsTheAspectRatioWithinBothBounds() {
        Bitmap wide = BitmapEffects.scaleToFit(Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888), 540, 960);
        assertEquals(540, wide.getWidth());
        assertEquals(270, wide.getHeight());
        // In the tall case the height bounds the scale: 960/4000 = 0.24, so the width is 1000*0.24
        // = 240.
        Bitmap tall = BitmapEffects.scaleToFit(Bitmap.createBitmap(1000, 4000, Bitmap.Config.ARGB_8888), 540, 960);
        assertEquals(240, tall.getWidth());
        assertEquals(960, tall.getHeight());
    }

    /** A photo whose left half is dark red and right half light blue: one sharp edge down the middle. */
    static Bitmap twoToned(int width, int height) {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                photo.setPixel(x, y, x < width / 2 ? Color.rgb(90, 10, 10) : Color.rgb(170, 200, 250));
            }
        }
        return photo;
    }

    @Test
    public void createSketchIsGreyLightOnFlatAreasAndDarkAlongEdges() {
        Bitmap sketch = BitmapEffects.createSketch(twoToned(200, 100));
        assertEquals(200, sketch.getWidth());
        assertEquals(100, sketch.getHeight());
        for (int x = 0; x < 200; x++) {
            int pixel = sketch.getPixel(x, 50);
            assertTrue(Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel));
        }
        // The greys are 33 on the left and 196 on the right, and each flat side dodges to 255.
        assertTrue(Color.red(sketch.getPixel(20, 50)) > 200);
        assertTrue(Color.red(sketch.getPixel(180, 50)) > 200);
        // The radius is 1 here. At x = 99 the blurred negative is (222+222+59)/3 = 167, so
        // 33*255/88 gives 95. Only the dark side of the edge goes dark, because x = 100 clips to
        // 255.
        assertTrue(Color.red(sketch.getPixel(99, 50)) < 100);
    }
}
