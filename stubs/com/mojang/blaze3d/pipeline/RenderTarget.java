// Stands in for Blaze3D's RenderTarget: a frame buffer of a size.
package com.mojang.blaze3d.pipeline;

public record RenderTarget(int width, int height) {
}
