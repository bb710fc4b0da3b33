// Stand-in for Blaze3D's RenderPipeline: names how something is drawn.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String location) {
}
