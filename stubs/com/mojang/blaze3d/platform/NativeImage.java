// Stands in for Blaze3D's NativeImage: an RGBA image written as a PNG.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    /**
     * Pixels sit in a BufferedImage here; Blaze3D holds them in native memory.
     */
    private BufferedImage image;

    public NativeImage(int width, int height) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public void writeToFile(File file) throws IOException {
        if (!ImageIO.write(image, "png", file)) {
            throw new IOException("no PNG writer");
        }
    }

    @Override
    public void close() {
        image = null;
    }
}
