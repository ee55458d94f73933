// Stands in for the game's Screenshot. The renderer is not rebuilt: the image handed over is a blank one of the target's size.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.NativeImage;

import java.util.function.Consumer;

public class Screenshot {
    public static void takeScreenshot(RenderTarget target, Consumer<NativeImage> consumer) {
        consumer.accept(new NativeImage(target.width(), target.height()));
    }
}
