package dev.talnolin.client.ui;

import net.minecraft.client.gui.GuiGraphics;

/**
 * Procedural drawing primitives built only from fill and fillGradient, so every shape follows the
 * current pose. Angles are in radians with x by cosine and y by sine, y growing downward.
 */
final class GymPainter {
    private GymPainter() {}

    /** Replaces the alpha of a colour; a is clamped to 0..255, so a negative alpha draws nothing. */
    static int alpha(int argb, int a) {
        // Shift binds tighter than & and & tighter than |, so this is (clamped alpha << 24) |
        // (argb & 0xFFFFFF). For example, alpha(0xFF123456, -40) gives 0x00123456.
        return Math.max(0, Math.min(255, a)) << 24 | argb & 0xFFFFFF;
    }

    /** Blends each channel, alpha included, from one colour to the other; t is clamped to 0..1. */
    static int mix(int from, int to, float t) {
        float k = Math.max(0f, Math.min(1f, t));
        int out = 0;
        // The unsigned shift reads the top byte as 0..255 even when the colour is a negative int.
        for (int shift = 0; shift < 32; shift += 8) {
            int a = from >>> shift & 0xFF, b = to >>> shift & 0xFF;
            // Each channel rounds separately. For example, mix(0, 0xFFFF8040, .5f) gives
            // 0x80804020, where 255 * .5 = 127.5 rounds to 0x80.
            out |= Math.round(a + (b - a) * k) << shift;
        }
        return out;
    }

    static void gradient(GuiGraphics g, int x, int y, int w, int h, int top, int bottom) {
        g.fillGradient(x, y, x + w, y + h, top, bottom);
    }

    /** A 1-unit outline inside the rectangle; the sides stop short of the corners so none is drawn twice. */
    static void border(GuiGraphics g, int x, int y, int w, int h, int c) {
        g.fill(x, y, x + w, y + 1, c);
        // A 1-unit-high rectangle has its bottom row on its top row, so it is skipped to avoid
        // blending that row twice.
        if (h > 1) g.fill(x, y + h - 1, x + w, y + h, c);
        g.fill(x, y + 1, x + 1, y + h - 1, c);
        if (w > 1) g.fill(x + w - 1, y + 1, x + w, y + h - 1, c);
    }

    /** Corner arms of length len along each edge, leaving the middle of the sides open. */
    static void bracket(GuiGraphics g, int x, int y, int w, int h, int len, int c) {
        // Vertical arms are len - 1 long because the corner unit already belongs to the horizontal
        // arm. With len 4 you get 4 units across and 3 below.
        int across = Math.min(len, w), down = Math.min(len, h) - 1;
        for (int side = 0; side < 2; side++) {
            // ex is the edge column, and ax is where the horizontal arm starts, so the right arm
            // ends flush with the right edge.
            int ex = side == 0 ? x : x + w - 1, ax = side == 0 ? x : x + w - across;
            g.fill(ax, y, ax + across, y + 1, c);
            g.fill(ax, y + h - 1, ax + across, y + h, c);
            g.fill(ex, y + 1, ex + 1, y + 1 + down, c);
            g.fill(ex, y + h - 1 - down, ex + 1, y + h - 1, c);
        }
    }

    /** A filled rectangle whose corners are rounded to radius r, at most half the shorter side. */
    static void rounded(GuiGraphics g, int x, int y, int w, int h, int r, int c) {
        // The cap keeps the top and bottom caps from overlapping. For example, w 10, h 6, r 5
        // gives radius 3.
        int radius = Math.max(0, Math.min(r, Math.min(w, h) / 2));
        for (int row = 0; row < radius; row++) {
            // The distance is taken to the row's centre. With radius 4, row 0 has dy 3.5, sqrt(16
            // - 12.25) rounds to 2, and the inset is 2.
            double dy = radius - row - .5;
            int inset = radius - (int) Math.round(Math.sqrt(radius * radius - dy * dy));
            g.fill(x + inset, y + row, x + w - inset, y + row + 1, c);
            g.fill(x + inset, y + h - row - 1, x + w - inset, y + h - row, c);
        }
        // This is the straight middle band between the two rounded caps. It is empty when radius
        // is half of h.
        g.fill(x, y + radius, x + w, y + h - radius, c);
    }

    /**
     * Each row is 2 * half + 1 wide around cx, so the disc is 2r + 1 across. With r 5, the row at
     * dy 4 has half 3.
     */
    static void disc(GuiGraphics g, int cx, int cy, int r, int c) {
        for (int dy = -r; dy <= r; dy++) {
            int half = (int) Math.round(Math.sqrt(r * r - dy * dy));
            g.fill(cx - half, cy + dy, cx + half + 1, cy + dy + 1, c);
        }
    }

    /** A 1-unit circle outline of radius r, drawn row by row so no unit is blended twice. */
    static void ring(GuiGraphics g, int cx, int cy, int r, int c) {
        for (int dy = -r; dy <= r; dy++) {
            int outer = (int) Math.round(Math.sqrt(r * r - dy * dy));
            // Near the top and bottom (|dy| >= r - 1), inner is -1 and the whole row span is
            // filled. Elsewhere outer - 1 caps inner so each side keeps at least one unit.
            int inner = Math.abs(dy) < r - 1 ? Math.min(outer - 1, (int) Math.round(Math.sqrt((r - 1) * (r - 1) - dy * dy))) : -1;
            if (inner < 0) {
                g.fill(cx - outer, cy + dy, cx + outer + 1, cy + dy + 1, c);
            } else {
                g.fill(cx - outer, cy + dy, cx - inner, cy + dy + 1, c);
                g.fill(cx + inner + 1, cy + dy, cx + outer + 1, cy + dy + 1, c);
            }
        }
    }

    /** The outline of radius r from angle start to end; an end before the start draws nothing. */
    static void arc(GuiGraphics g, int cx, int cy, int r, double start, double end, int c) {
        // The span is capped at a full turn. A negative span stops the loop before any point is
        // drawn.
        double span = Math.min(end - start, Math.PI * 2);
        // steps is about the arc length in units, so neighbouring points land at most about a unit
        // apart. For π/2 at r 15, that is ceil(23.56) = 24 steps, or 25 points. lastX starts out
        // of range so the first point always draws.
        int steps = (int) Math.ceil(span * Math.max(1, r)), lastX = Integer.MIN_VALUE, lastY = 0;
        for (int i = 0; i <= steps && span >= 0; i++) {
            double a = start + (steps == 0 ? 0 : span * i / steps);
            int x = cx + (int) Math.round(Math.cos(a) * r), y = cy + (int) Math.round(Math.sin(a) * r);
            // Only a repeat of the point just drawn is skipped. Translucent colours can still
            // double where the arc crosses itself.
            if (x != lastX || y != lastY) g.fill(x, y, x + 1, y + 1, c);
            lastX = x;
            lastY = y;
        }
    }

    /**
     * half shrinks by one per row away from the centre, so the middle row is 2r + 1 wide and the
     * tips are 1 unit.
     */
    static void diamond(GuiGraphics g, int cx, int cy, int r, int c) {
        for (int dy = -r; dy <= r; dy++) {
            int half = r - Math.abs(dy);
            g.fill(cx - half, cy + dy, cx + half + 1, cy + dy + 1, c);
        }
    }

    /** A filled triangle with its apex up at (apexX, apexY) and a base 2 * halfWidth wide, height below. */
    static void triangle(GuiGraphics g, int apexX, int apexY, int halfWidth, int height, int c) {
        for (int row = 0; row < height; row++) {
            // Using row + 1 means the first row is already widened and the last row reaches
            // halfWidth, making it 2 * halfWidth + 1 wide. A height of 0 draws nothing.
            int half = Math.round(halfWidth * (row + 1f) / height);
            g.fill(apexX - half, apexY + row, apexX + half + 1, apexY + row + 1, c);
        }
    }

    /** A 1-unit line; straight runs are one fill, others are stepped unit by unit. */
    static void line(GuiGraphics g, int x1, int y1, int x2, int y2, int c) {
        // Both end points are included, which is why each maximum gets + 1.
        if (y1 == y2 || x1 == x2) {
            g.fill(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2) + 1, Math.max(y1, y2) + 1, c);
            return;
        }
        // This is a Bresenham walk with dy kept negative, so the error term starts at dx + dy.
        // Both ends are drawn.
        int dx = Math.abs(x2 - x1), dy = -Math.abs(y2 - y1), sx = x1 < x2 ? 1 : -1, sy = y1 < y2 ? 1 : -1;
        int error = dx + dy, x = x1, y = y1;
        while (true) {
            g.fill(x, y, x + 1, y + 1, c);
            if (x == x2 && y == y2) return;
            int twice = 2 * error;
            if (twice >= dy) {
                error += dy;
                x += sx;
            }
            if (twice <= dx) {
                error += dx;
                y += sy;
            }
        }
    }

    /** 1-unit lines every step units across and down the rectangle. */
    static void grid(GuiGraphics g, int x, int y, int w, int h, int step, int c) {
        // step must be at least 1; otherwise gx and gy never advance.
        for (int gx = x; gx < x + w; gx += step) g.fill(gx, y, gx + 1, y + h, c);
        for (int gy = y; gy < y + h; gy += step) g.fill(x, gy, x + w, gy + 1, c);
    }

    /** A ring of radius r with teeth short spokes outside it, the first at angle. */
    static void gear(GuiGraphics g, int cx, int cy, int r, int teeth, double angle, int c) {
        ring(g, cx, cy, r, c);
        // Spokes are at least 3 long, or r / 8 for large rings, so r 40 gives 5. They start at r +
        // 1, just outside the ring.
        int length = Math.max(3, r / 8);
        for (int tooth = 0; tooth < teeth; tooth++) {
            // Teeth are spaced evenly over a full turn, and teeth 0 draws only the ring.
            double a = angle + tooth * Math.PI * 2 / teeth;
            line(g, cx + (int) Math.round(Math.cos(a) * (r + 1)), cy + (int) Math.round(Math.sin(a) * (r + 1)),
                    cx + (int) Math.round(Math.cos(a) * (r + length)), cy + (int) Math.round(Math.sin(a) * (r + length)), c);
        }
    }

    /** Squares of cell units alternating colours a and b, starting with a; edge squares are cut to the rectangle. */
    static void checker(GuiGraphics g, int x, int y, int w, int h, int cell, int a, int b) {
        // cell must be at least 1 for the loops to end. The parity of row + col picks the colour,
        // so the corner square is a.
        for (int row = 0; row * cell < h; row++) {
            for (int col = 0; col * cell < w; col++) {
                int left = x + col * cell, top = y + row * cell;
                g.fill(left, top, Math.min(x + w, left + cell), Math.min(y + h, top + cell), (row + col) % 2 == 0 ? a : b);
            }
        }
    }
}
