// Stands in for the game's GameRenderer: here only its main render target.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;

public record GameRenderer(RenderTarget mainRenderTarget) {
}
