// Stand-in for the game engine's screen capture (obfuscated w4.a_2, callback w4.a_2.a_3): an
// entity put in a scene; F1 writes a PNG of the requested size, filled with that scene's
// background colour (transparent without one) since nothing is drawn, then calls a(path), or
// b(path, exception) when it cannot.
package w4;

import f6.Color;
import g4.Element;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * F1 checks the size, walks up the parents to the root and, if that root is a k4.e_2 scene with an
 * enabled background, takes its colour; it writes that colour as an 8-bit RGBA PNG and calls the
 * callback's b on any exception, otherwise a, before it returns.
 */
public class a_2 extends Element {
    public interface a_3 {
        void a(String path);

        void b(String path, Exception exception);
    }

    public a_2() {
    }

    public void F1(int width, int height, String path, a_3 callback) {
        try {
            if (width <= 0 || height <= 0) {
                throw new IllegalArgumentException("capture size " + width + "x" + height);
            }
            try (OutputStream out = new FileOutputStream(path)) {
                writePng(out, width, height, backgroundColor());
            }
        } catch (Exception e) {
            callback.b(path, e);
            return;
        }
        callback.a(path);
    }

    private Color backgroundColor() {
        Element root = this;
        while (root.getParent() != null) root = root.getParent();
        if (root instanceof k4.e_2) {
            k4.e_2 scene = (k4.e_2) root;
            if (scene.getBackground() != null && scene.isBackgroundEnabled()) return scene.getBackground().getColor();
        }
        return new Color(0f, 0f, 0f, 0f);
    }

    private static void writePng(OutputStream out, int width, int height, Color color) throws IOException {
        byte[] pixel = {channel(color.getRed()), channel(color.getGreen()), channel(color.getBlue()), channel(color.getAlpha())};
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
            // Each row starts with a zero filter byte, so a width of 2 gives 9 bytes.
            byte[] row = new byte[1 + width * 4];
            for (int i = 0; i < width; i++) System.arraycopy(pixel, 0, row, 1 + i * 4, 4);
            for (int y = 0; y < height; y++) deflater.write(row);
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(width);
        h.writeInt(height);
        h.write(new byte[] {8, 6, 0, 0, 0});
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
    }

    private static void chunk(OutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        d.writeInt(data.length);
        d.writeBytes(type);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    private static byte channel(float value) {
        return (byte) Math.round(Math.max(0f, Math.min(1f, value)) * 255f);
    }
}
