/*
 * Checks the defaults of options built from a fresh builder, and that options already built keep
 * their values when the builder changes afterwards.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import media.VideoOptions;

public class NativeAdOptionsTest {

    @Test
    public void builderDefaultsAndBuiltOptionsStayAsBuilt() {
        NativeAdOptions.Builder builder = new NativeAdOptions.Builder();
        NativeAdOptions defaults = builder.build();
        // A fresh builder gives placement -1, aspect ratio 1, a single image and no video options.
        assertEquals(-1, defaults.getAdChoicesPlacement());
        assertEquals(1, defaults.getMediaAspectRatio());
        assertFalse(defaults.getRequestMultipleImages());
        assertNull(defaults.getVideoOptions());

        VideoOptions video = new VideoOptions();
        NativeAdOptions built = builder.setRequestMultipleImages(true).setImageOrientation(2)
                .setVideoOptions(video).setRequestCustomMuteThisAd(true).build();
        // This change comes after both builds, so the built options must still report orientation
        // 2 and the defaults 0.
        builder.setImageOrientation(1);
        assertTrue(built.getRequestMultipleImages());
        assertEquals(2, built.getImageOrientation());
        assertSame(video, built.getVideoOptions());
        assertTrue(built.getRequestCustomMuteThisAd());
        assertEquals(0, defaults.getImageOrientation());
    }
}
