// Stand-in for Minecraft's GuiGraphics: draws into an image of the window through the pose, with a stack
// of scissor rectangles in window units, and keeps the strings drawn in the frame with their window
// positions, leaving out those wholly outside the scissor. Items are blank 16x16 placeholders.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final BufferedImage image;
    private final int[] pixels;
    private final PoseStack pose = new PoseStack();
    private final Deque<int[]> scissors = new ArrayDeque<>();
    private final List<DrawnString> strings = new ArrayList<>();
    private Graphics2D glyphs;

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        pixels = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
        scissors.push(new int[] {0, 0, width, height});
    }

    public PoseStack pose() {
        return pose;
    }

    public BufferedImage image() {
        return image;
    }

    public List<DrawnString> strings() {
        return strings;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        fillGradient(x1, y1, x2, y2, color, color);
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int top, int bottom) {
        float ax = pose.x(Math.min(x1, x2)), bx = pose.x(Math.max(x1, x2));
        float ay = pose.y(Math.min(y1, y2)), by = pose.y(Math.max(y1, y2));
        int[] clip = scissors.peek();
        int left = Math.max(clip[0], Math.round(ax)), right = Math.min(clip[2], Math.round(bx));
        int upper = Math.max(clip[1], Math.round(ay)), lower = Math.min(clip[3], Math.round(by));
        for (int y = upper; y < lower; y++) {
            int color = top == bottom ? top : mix(top, bottom, (y + .5f - ay) / Math.max(1f, by - ay));
            for (int x = left; x < right; x++) blend(y * image.getWidth() + x, color);
        }
    }

    /** Scissor rectangles are in window units and ignore the pose; a nested one is cut to the one outside. */
    public void enableScissor(int x1, int y1, int x2, int y2) {
        int[] outer = scissors.peek();
        scissors.push(new int[] {Math.max(outer[0], x1), Math.max(outer[1], y1), Math.min(outer[2], x2), Math.min(outer[3], y2)});
    }

    public void disableScissor() {
        // An unmatched disable is ignored here and keeps the window-sized base rectangle, whereas
        // Minecraft's scissor stack throws on underflow.
        if (scissors.size() > 1) scissors.pop();
    }

    public void drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        drawString(font, FormattedCharSequence.of(text), x, y, color, shadow);
    }

    public void drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        drawString(font, text.chars(), x, y, color, shadow);
    }

    /**
     * Returns nothing, unlike Minecraft's drawString, which returns the x position where the text
     * ended.
     */
    public void drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        float left = pose.x(x), top = pose.y(y), cell = Font.CHAR_WIDTH * pose.scaleX();
        float right = left + font.width(text.text()) * pose.scaleX(), bottom = top + Font.LINE_HEIGHT * pose.scaleY();
        int[] clip = scissors.peek();
        if (right <= clip[0] || left >= clip[2] || bottom <= clip[1] || top >= clip[3]) return;
        strings.add(new DrawnString(Math.round(left), Math.round(top), text.text()));
        if (glyphs == null) {
            glyphs = image.createGraphics();
            glyphs.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            glyphs.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 1));
        }
        glyphs.setClip(clip[0], clip[1], clip[2] - clip[0], clip[3] - clip[1]);
        int size = Math.max(1, Math.round(cell * 10 / 6));
        if (glyphs.getFont().getSize() != size) glyphs.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, size));
        float baseline = top + 7 * pose.scaleY();
        for (int i = 0; i < text.text().length(); i++) {
            int own = text.colors()[i] == -1 ? color : (color & 0xFF000000) | text.colors()[i];
            String glyph = String.valueOf(text.text().charAt(i));
            if (shadow) {
                glyphs.setColor(new java.awt.Color((own & 0xFCFCFC) >> 2 | own & 0xFF000000, true));
                glyphs.drawString(glyph, left + i * cell + pose.scaleX(), baseline + pose.scaleY());
            }
            glyphs.setColor(new java.awt.Color(own, true));
            glyphs.drawString(glyph, left + i * cell, baseline);
        }
    }

    public void renderItem(ItemStack stack, int x, int y) {
        // Draws only a translucent white square where Minecraft would render the item's model.
        fill(x, y, x + 16, y + 16, 0x40FFFFFF);
    }

    private void blend(int index, int color) {
        int alpha = color >>> 24;
        if (alpha == 0) return;
        if (alpha == 255) {
            pixels[index] = color & 0xFFFFFF;
            return;
        }
        pixels[index] = mix(pixels[index], color, alpha / 255f) & 0xFFFFFF;
    }

    private static int mix(int from, int to, float t) {
        int out = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = from >>> shift & 0xFF, b = to >>> shift & 0xFF;
            out |= Math.round(a + (b - a) * t) << shift;
        }
        return out;
    }

    /** A string drawn in the frame, at its window position. */
    public record DrawnString(int x, int y, String text) {
    }
}
