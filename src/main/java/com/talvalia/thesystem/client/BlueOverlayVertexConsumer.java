/*
 * Client-side VertexConsumer decorator that forwards every call to a wrapped consumer. The one
 * exception is the four-int colour call m_6122_, whose r, g and b it mixes with a fixed tint
 * chosen once from a ShadowRank in the constructor.
 */
package com.talvalia.thesystem.client;

import com.talvalia.thesystem.shadow.ShadowRank;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Wraps another VertexConsumer and blends its RGB with a rank colour tint.
 * The body texture still shows through (20% original, 80% rank colour).
 */
public class BlueOverlayVertexConsumer implements VertexConsumer {
    private final VertexConsumer delegate;
    /**
     * Tint channels are set by rank in the constructor and are final, so one wrapper keeps one
     * tint for its whole life.
     */
    private final int blueR, blueG, blueB;

    public BlueOverlayVertexConsumer(VertexConsumer delegate, ShadowRank rank) {
        this.delegate = delegate;
        switch (rank) {
            case ELITE     -> { blueR = 20;  blueG = 40;  blueB = 180; }
            case KNIGHT    -> { blueR = 10;  blueG = 80;  blueB = 200; }
            case COMMANDER -> { blueR = 80;  blueG = 10;  blueB = 200; }
            case MARSHAL   -> { blueR = 150; blueG = 50;  blueB = 255; }
            // Any rank without its own case falls back to this tint.
            default        -> { blueR = 10;  blueG = 20;  blueB = 160; }
        }
    }

    /**
     * Non-colour calls delegate directly and return whatever the wrapped consumer returns.
     */
    @Override public VertexConsumer m_5483_(double x, double y, double z) { return delegate.m_5483_(x,y,z); }
    @Override public VertexConsumer m_252986_(Matrix4f mat, float x, float y, float z) { return delegate.m_252986_(mat,x,y,z); }

    @Override
    public VertexConsumer m_6122_(int r, int g, int b, int a) {
        // Blend original with rank colour: 20% body texture + 80% tint
        int newR = (int)(r * 0.2f + blueR * 0.8f);
        // Example: r = 200 with blueR = 20 gives 200*0.2 + 20*0.8 = 56, and the cast truncates
        // toward zero.
        int newG = (int)(g * 0.2f + blueG * 0.8f);
        int newB = (int)(b * 0.2f + blueB * 0.8f);
        // Alpha passes through untouched, and each channel is capped at 255 before it is
        // forwarded.
        return delegate.m_6122_(Math.min(255,newR), Math.min(255,newG), Math.min(255,newB), a);
    }

    @Override public VertexConsumer m_7421_(float u, float v) { return delegate.m_7421_(u,v); }
    @Override public VertexConsumer m_7122_(int u, int v) { return delegate.m_7122_(u,v); }
    @Override public VertexConsumer m_7120_(int u, int v) { return delegate.m_7120_(u,v); }
    @Override public VertexConsumer m_252939_(Matrix3f mat, float x, float y, float z) { return delegate.m_252939_(mat,x,y,z); }
    @Override public VertexConsumer m_5601_(float x, float y, float z) { return delegate.m_5601_(x,y,z); }
    @Override public void m_5752_() { delegate.m_5752_(); }
    /**
     * This four-int call is forwarded without the tint, unlike m_6122_.
     */
    @Override public void m_7404_(int r, int g, int b, int a) { delegate.m_7404_(r,g,b,a); }
    @Override public void m_141991_() { delegate.m_141991_(); }
}
