/*
 * Paints an animated background for one TypeTheme value inside the rectangle x, y, w, h, using the
 * theme's dark, primary and highlight colors. render picks one private routine per constant, and
 * each routine first fills the area with base and then layers lines, discs, rings, arcs and other
 * GymPainter shapes on top. No state is kept between calls: every position, size and alpha is
 * worked out again from time and the loop index with floorMod, sin and cos, so the same time
 * always gives the same frame. The wave and hex helpers are shared by several routines. Most
 * routines take floorMod by w or h, so w and h must be positive.
 */
package dev.talnolin.client.ui;

import net.minecraft.client.gui.GuiGraphics;

final class TypeVisuals {
    private TypeVisuals() {}

    /**
     * Each case passes the same arguments through unchanged. Switching on a null type throws
     * NullPointerException, and any constant not listed here would draw nothing.
     */
    static void render(GuiGraphics graphics, TypeTheme type, float time, int x, int y, int w, int h) {
        switch (type) {
            case NORMAL -> normal(graphics, type, time, x, y, w, h);
            case FIRE -> fire(graphics, type, time, x, y, w, h);
            case WATER -> water(graphics, type, time, x, y, w, h);
            case ELECTRIC -> electric(graphics, type, time, x, y, w, h);
            case GRASS -> grass(graphics, type, time, x, y, w, h);
            case ICE -> ice(graphics, type, time, x, y, w, h);
            case FIGHTING -> fighting(graphics, type, time, x, y, w, h);
            case POISON -> poison(graphics, type, time, x, y, w, h);
            case GROUND -> ground(graphics, type, time, x, y, w, h);
            case FLYING -> flying(graphics, type, time, x, y, w, h);
            case PSYCHIC -> psychic(graphics, type, time, x, y, w, h);
            case BUG -> bug(graphics, type, time, x, y, w, h);
            case ROCK -> rock(graphics, type, time, x, y, w, h);
            case GHOST -> ghost(graphics, type, time, x, y, w, h);
            case DRAGON -> dragon(graphics, type, time, x, y, w, h);
            case DARK -> dark(graphics, type, time, x, y, w, h);
            case STEEL -> steel(graphics, type, time, x, y, w, h);
            case FAIRY -> fairy(graphics, type, time, x, y, w, h);
        }
    }

    /**
     * The gradient runs between theme.dark() blended with a near-black color at weight .28 and
     * plain theme.dark(). Every routine calls this first so its shapes land on a freshly filled
     * area.
     */
    private static void base(GuiGraphics graphics, TypeTheme theme, int x, int y, int w, int h) {
        GymPainter.gradient(graphics, x, y, w, h, GymPainter.mix(theme.dark(), 0xFF02050C, .28f), theme.dark());
    }

    private static void normal(GuiGraphics graphics, TypeTheme theme, float time, int x, int y, int w, int h) {
        base(graphics, theme, x, y, w, h);
        // Centered two thirds of the way across and halfway down, the same focus that psychic,
        // ghost, dragon, dark and fairy use.
        int cx = x + w * 2 / 3;
        int cy = y + h / 2;
        for (int i = 0; i < 8; i++) {
            // Radii cycle through 18..187 as time grows, with each ring offset by 23. At time 0
            // and i = 0, r = 18 and the alpha is 100 - 6 = 94; at r = 187 it falls to 100 - 62 =
            // 38, so larger rings are fainter.
            int r = 18 + Math.floorMod((int)(time * .7) + i * 23, 170);
            GymPainter.ring(graphics, cx, cy, r, GymPainter.alpha(i % 2 == 0 ? theme.primary() : theme.highlight(), 100 - r / 3));
        }
        for (int i = 0; i < 7; i++) {
            // Seven waves 27 pixels apart, starting 35 below the top. Each has its own phase
            // offset i and a stronger alpha further down.
            wave(graphics, x, y + 35 + i * 27, w, 9, time * .018 + i, theme.primary(), 25 + i * 8);
        }
    }

    private static void fire(GuiGraphics graphics, TypeTheme theme, float time, int x, int y, int w, int h) {
        base(graphics, theme, x, y, w, h);
        for (int i = 0; i < 55; i++) {
            int px = x + Math.floorMod(i * 97, w);
            // rise cycles through 0..h-1 at one of four speeds chosen by i % 4. py then counts up
            // from the bottom edge, so the sparks climb and wrap back to the bottom.
            int rise = Math.floorMod((int)(time * (.7 + i % 4 * .18)) + i * 37, h);
            int py = y + h - rise;
            // The alpha grows with height, from 70 at the bottom to just under 190 near the top.
            GymPainter.diamond(graphics, px, py, 1 + i % 3, GymPainter.alpha(i % 4 == 0 ? theme.highlight() : theme.primary(), 70 + rise * 120 / Math.max(1, h)));
        }
        for (int i = 0; i < 22; i++) {
            // With i running 0..21 and a divisor of 21, the 22 flames span x to x + w inclusive.
            int px = x + i * w / 21;
            // The sine is mapped into 0..1, so flame height swings between 30 and 54, and the .9
            // step per i puts neighbouring flames out of step.
            int flame = 30 + (int)(24 * (.5 + .5 * Math.sin(time * .04 + i * .9)));
            GymPainter.triangle(graphics, px, y + h - flame, 10 + i % 4, flame, GymPainter.alpha(i % 3 == 0 ? theme.highlight() : theme.primary(), 80));
        }
        wave(graphics, x, y + h - 38, w, 14, time * .04, theme.highlight(), 125);
    }

    private static void water(GuiGraphics graphics, TypeTheme theme, float time, int x, int y, int w, int h) {
        base(graphics, theme, x, y, w, h);
        for (int layer = 0; layer < 9; layer++) {
            // Nine layers 25 pixels apart. Each deeper layer gets a larger amplitude, a higher
            // alpha and a .65 phase shift.
            int base = y + 45 + layer * 25;
            int color = layer % 3 == 0 ? theme.highlight() : theme.primary();
            wave(graphics, x, base, w, 12 + layer * 2, time * .022 + layer * .65, color, 28 + layer * 10);
        }
        // The crest sweeps from x - 90 to x + w + 89 and wraps, so the arcs enter and leave fully
        // outside the area.
        int crest = x + Math.floorMod((int)(time * 1.6), w + 180) - 90;
        for (int r = 25; r < 100; r += 8) {
            // Arc radii run 25..97 in steps of 8, with alpha 150 - r fading from 125 to 53.
            GymPainter.arc(graphics, crest, y + h / 2, r, -2.9, .35, GymPainter.alpha(r % 16 == 0 ? theme.highlight() : theme.primary(), 150 - r));
        }
        for (int i = 0; i < 30; i++) {
            // Spray drops sit within -45..+59 pixels of the crest and rise up to 80 pixels above
            // the midline before wrapping.
            int px = crest - 45 + Math.floorMod(i * 43, 105);
            int py = y + h / 2 - 20 - Math.floorMod((int)(time * .5) + i * 29, 80);
            GymPainter.disc(graphics, px, py, 1 + i % 3, GymPainter.alpha(theme.highlight(), 100));
        }
    }

    private static void electric(GuiGraphics graphics, TypeTheme theme, float time, int x, int y, int w, int h) {
        base(graphics, theme, x, y, w, h);
        GymPainter.grid(graphics, x, y, w, h, 22, GymPainter.alpha(theme.primary(), 18));
        for (int bolt = 0; bolt < 7; bolt++) {
            // Each bolt's top moves right by 2 pixels per time unit and wraps inside w; the bolts
            // are spaced 107 apart.
            int px = x + Math.floorMod(bolt * 107 + (int)(time * 2), w);
            int py = y;
            int lastX = px;
            for (int s = 1; s <= 9; s++) {
                // Nine segments step down by h / 9 each, so at s = 9 the bolt ends exactly at y +
                // h.
                int ny = y + s * h / 9;
                // Every point swings up to 24 pixels either side of px. lastX and py carry the
                // previous point so the segments join.
                int nx = px + (int)(Math.sin(time * .13 + bolt * 4 + s * 8) * 24);
                GymPainter.line(graphics, lastX, py, nx, ny, GymPainter.alpha(s % 2 == 0 ? theme.highlight() : theme.primary(), 180));
                // Every third joint adds a short fork 18 right and 13 down.
                if (s % 3 == 0) GymPainter.line(graphics, nx, ny, nx + 18, ny + 13, GymPainter.alpha(theme.highlight(), 95));
                lastX = nx;
                py = ny;
            }
        }
        for (int i = 0; i < 9; i++) {
            // Radii cycle 12..101 with time; the alpha 100 - r makes the rings fade as they grow.
            int r = 12 + Math.floorMod((int)time + i * 19, 90);
            GymPainter.arc(graphics, x + w / 2, y + h / 2, r, 0, Math.PI * 2, GymPainter.alpha(theme.highlight(), 100 - r));
        }
    }

    private static void grass(GuiGraphics graphics, TypeTheme theme, float time, int x, int y, int w, int h) {
        base(graphics, theme, x, y, w, h);
        for (int vine = 0; vine < 11; vine++) {
            // Eleven vines from x to x + w. Each one climbs 18 segments of 15 pixels, reaching y +
            // h - 255.
            int px = x + vine * w / 10;
            int lastX = px, lastY = y + h;
            for (int s = 0; s < 18; s++) {
                int py = y + h - s * 15;
                int nx = px + (int)(Math.sin(time * .012 + vine + s * .38) * 22);
                GymPainter.line(graphics, lastX, lastY, nx, py, GymPainter.alpha(theme.primary(), 85));
                if (s % 3 == 1) {
                    // Leaves appear at s = 1, 4, 7, 10, 13 and 16; even s puts the leaf 8 pixels
                    // right, odd s 8 pixels left, and s = 4 and 16 get the highlight color.
                    GymPainter.diamond(graphics, nx + (s % 2 == 0 ? 8 : -8), py, 5, GymPainter.alpha(s % 4 == 0 ? theme.highlight() : theme.primary(), 130));
                }
                lastX = nx;
                lastY = py;
            }
        }
        for (int i = 0; i < 35; i++) {
            int px = x + Math.floorMod(i * 83, w);
            // Drift speed depends on i % 3, and floorMod by h wraps each drifting diamond from
            // bottom back to top.
            int py = y + Math.floorMod((int)(i * 47 + time * (.2 + i % 3 * .09)), h);
            GymPainter.diamond(graphics, px, py, 2 + i % 3, GymPainter.alpha(theme.highlight(), 45));
        }
    }

    private static void ice(GuiGraphics graphics, TypeTheme theme, float time, int x, int y, int w, int h) {
        base(graphics, theme, x, y, w, h);
        for (int crystal = 0; crystal < 13; crystal++) {
            int cx = x + Math.floorMod(crystal * 137, w);
            int cy = y + Math.floorMod(crystal * 61, h);
            // The arm length cycles 12, 19, 26, 33, 40 with the crystal index.
            int r = 12 + crystal % 5 * 7;
            double spin = time * .003 + crystal;
            for (int arm = 0; arm < 6; arm++) {
                // Six arms spaced π/3 apart. spin adds a slow rotation, with each crystal starting
                // at its own angle.
                double angle = spin + arm * Math.PI / 3.0;
                int ex = cx + (int)(Math.cos(angle) * r);
                int ey = cy + (int)(Math.sin(angle) * r);
                GymPainter.line(graphics, cx, cy, ex, ey, GymPainter.alpha(arm % 2 == 0 ? theme.highlight() : theme.primary(), 140));
                // Each arm gets a barb of length r / 3, pointing back from the tip at an angle
                // turned .7 radians from the arm.
                GymPainter.line(graphics, ex, ey, ex - (int)(Math.cos(angle + .7) * r / 3), ey - (int)(Math.sin(angle + .7) * r / 3), GymPainter.alpha(theme.highlight(), 90));
            }
        }
        for (int i = 0; i < 45; i++) {
            int px = x + Math.floorMod(i * 101, w);
            int py = y + Math.floorMod((int)(i * 37 + time * (.3 + i % 4 * .07)), h);
            graphics.fill(px, py, px + 1, py + 1, GymPainter.alpha(theme.highlight(), 100));
        }
    }

    private static void fighting(GuiGraphics graphics, TypeTheme theme, float time, int x, int y, int w, int h) {
        base(graphics, theme, x, y, w, h);
        int cx = x + w / 2;
        int cy = y + h / 2;
        for (int ray = 0; ray < 28; ray++) {
            // 28 rays spaced π/14, so together they cover a full circle. The whole fan sways by at
            // most .08 radians.
            double angle = ray * Math.PI / 14.0 + Math.sin(time * .02) * .08;
            int inner = 28 + ray % 3 * 8;
            // Ray ends cycle 90..239; the 17 offset per ray keeps their lengths uneven.
            int outer = 90 + Math.floorMod((int)(time * 1.5) + ray * 17, 150);
            GymPainter.line(graphics, cx + (int)(Math.cos(angle) * inner), cy + (int)(Math.sin(angle) * inner),
                    cx + (int)(Math.cos(angle) * outer), cy + (int)(Math.sin(angle) * outer),
                    GymPainter.alpha(ray % 3 == 0 ? theme.highlight() : theme.primary(), 80));
        }
        for (int r = 25; r < 120; r += 22) {
            // Base radii 25, 47, 69, 91 and 113 are 22 apart, and the shared floorMod(time, 22)
            // grows them all by 0..21. When it wraps, each ring takes the place of its inner
            // neighbour, so the rings seem to flow steadily outward.
            GymPainter.ring(graphics, cx, cy, r + Math.floorMod((int)time, 22), GymPainter.alpha(theme.highlight(), 80 - r / 3));
        }
        GymPainter.diamond(graphics, cx, cy, 22, GymPainter.alpha(theme.primary(), 180));
    }

    private static void poison(GuiGraphics graphics, TypeTheme theme, float time, int x, int y, int w, int h) {
        base(graphics, theme, x, y, w, h);
        for (int i = 0; i < 42; i++) {
            int px = x + Math.floorMod(i * 89, w);
            // Bubbles rise the same way as the fire sparks but slower, at one of four speeds.
            int rise = Math.floorMod((int)(time * (.35 + i % 4 * .1)) + i * 41, h);
            int py = y + h - rise;
            int r = 2 + i % 7;
            GymPainter.disc(graphics, px, py, r, GymPainter.alpha(i % 3 == 0 ? theme.highlight() : theme.primary(), 45 + i % 5 * 18));
            GymPainter.ring(graphics, px, py, r + 2, GymPainter.alpha(theme.primary(), 55));
        }
        for (int i = 0; i < 18; i++) {
            int px = x + i * w / 17;
            // Drips hang from the top edge; their length swings 14..29 pixels, and the disc adds a
            // round tip centered under the 9-pixel-wide bar.
            int drop = 14 + (int)(15 * (.5 + .5 * Math.sin(time * .035 + i)));
            graphics.fill(px, y, px + 9, y + drop, GymPainter.alpha(theme.primary(), 55));
            GymPainter.disc(graphics, px + 4, y + drop, 5, GymPainter.alpha(theme.primary(), 55));
        }
        wave(graphics, x, y + h - 50, w, 18, time * .025, theme.highlight(), 80);
    }

    private static void ground(GuiGraphics graphics, TypeTheme theme, float time, int x, int y, int w, int h) {
        base(graphics, theme, x, y, w, h);
        for (int layer = 0; layer < 10; layer++) {
            int yy = y + 35 + layer * 27;
            // Ten slow strata 27 pixels apart. Their amplitude cycles 5, 8, 11 and their colors
            // alternate.
            wave(graphics, x, yy, w, 5 + layer % 3 * 3, time * .004 + layer * .9, layer % 2 == 0 ? theme.primary() : theme.highlight(), 23 + layer * 7);
        }
        for (int crack = 0; crack < 12; crack++) {
            int px = x + crack * w / 11;
            int lastX = px, lastY = y + h;
            for (int s = 1; s < 7; s++) {
                int nx = px + (int)(Math.sin(crack * 9 + s * 4 + time * .01) * 18);
                // Each crack rises six segments of 25 pixels to y + h - 150, its alpha fading from
                // 92 to 52 toward the top.
                int ny = y + h - s * 25;
                GymPainter.line(graphics, lastX, lastY, nx, ny, GymPainter.alpha(theme.highlight(), 100 - s * 8));
                lastX = nx;
                lastY = ny;
            }
        }
        for (int i = 0; i < 25; i++) {
            int px = x + Math.floorMod(i * 73 + (int)time, w);
            // Dust stays between y + 40 and y + h - 16, which requires h > 55. The x position
            // drifts right by one pixel per time unit.
            int py = y + 40 + Math.floorMod(i * 47, h - 55);
            graphics.fill(px, py, px + 2, py + 1, GymPainter.alpha(theme.highlight(), 40));
        }
    }

    private static void flying(GuiGraphics graphics, TypeTheme theme, float time, int x, int y, int w, int h) {
        base(graphics, theme, x, y, w, h);
        for (int cloud = 0; cloud < 14; cloud++) {
            // Clouds wrap over w + 100, starting 50 pixels left of x so they drift in from
            // off-screen. The next line likewise requires h > 60.
            int px = x + Math.floorMod((int)(time * (.25 + cloud % 3 * .08)) + cloud * 91, w + 100) - 50;
            int py = y + 25 + Math.floorMod(cloud * 53, h - 60);
            int r = 8 + cloud % 5 * 4;
            for (int puff = 0; puff < 4; puff++) {
                // Four discs per cloud, each r pixels right of the last, with every second disc 4
                // pixels lower to give a lumpy outline.
                GymPainter.disc(graphics, px + puff * r, py + puff % 2 * 4, r, GymPainter.alpha(theme.highlight(), 28 + cloud % 4 * 8));
            }
        }
        for (int feather = 0; feather < 16; feather++) {
            // Subtracting time makes the feathers drift left, wrapping at x. Each bobs up and down
            // by up to 20 pixels.
            int px = x + Math.floorMod((int)(feather * 109 - time * (.4 + feather % 3 * .1)), w);
            int py = y + Math.floorMod(feather * 47 + (int)(Math.sin(time * .02 + feather) * 20), h);
            GymPainter.arc(graphics, px, py, 12 + feather % 5 * 3, -1.2, 1.5, GymPainter.alpha(theme.primary(), 115));
            GymPainter.line(graphics, px, py - 12, px, py + 15, GymPainter.alpha(theme.highlight(), 80));
        }
    }

    private static void psychic(GuiGraphics graphics, TypeTheme theme, float time, int x, int y, int w, int h) {
        base(graphics, theme, x, y, w, h);
        int cx = x + w * 2 / 3;
        int cy = y + h / 2;
        for (int orbit = 0; orbit < 11; orbit++) {
            // Even orbits turn one way and odd ones the other; the .7 offset spreads their
            // starting angles.
            double angle = time * .009 * (orbit % 2 == 0 ? 1 : -1) + orbit * .7;
            int rx = 30 + orbit * 12;
            // The ellipses widen from 30 by 18 to 150 by 98, and a faint spoke joins the center to
            // each orbiting disc.
            int ry = 18 + orbit * 8;
            int px = cx + (int)(Math.cos(angle) * rx);
            int py = cy + (int)(Math.sin(angle) * ry);
            GymPainter.line(graphics, cx, cy, px, py, GymPainter.alpha(theme.primary(), 26));
            GymPainter.disc(graphics, px, py, 2 + orbit % 4, GymPainter.alpha(orbit % 3 == 0 ? theme.highlight() : theme.primary(), 150));
        }
        GymPainter.arc(graphics, cx, cy, 58, 0, Math.PI * 2, GymPainter.alpha(theme.highlight(), 130));
        GymPainter.arc(graphics, cx, cy, 38, 0, Math.PI * 2, GymPainter.alpha(theme.primary(), 130));
        GymPainter.disc(graphics, cx, cy, 12, GymPainter.alpha(theme.highlight(), 110));
        // These waves cover only the left half, w / 2, leaving the right side to the rings drawn
        // around cx.
        for (int i = 0; i < 8; i++) wave(graphics, x, y + 35 + i * 31, w / 2, 12, time * .02 + i, theme.primary(), 35);
    }

    private static void bug(GuiGraphics graphics, TypeTheme theme, float time, int x, int y, int w, int h) {
        base(graphics, theme, x, y, w, h);
        int size = 22;
        for (int row = 0; row < 10; row++) {
            for (int col = 0; col < 18; col++) {
                // Odd rows shift half a cell, giving the honeycomb offset. The grid is a fixed 18
                // columns at 44-pixel spacing and 10 rows at 19, starting 10 above y, whatever w
                // and h are.
                int cx = x + col * size * 2 + row % 2 * size;
                int cy = y + row * 19 - 10;
                hex(graphics, cx, cy, size, GymPainter.alpha((row + col) % 4 == 0 ? theme.highlight() : theme.primary(), 20 + ((row + col) % 5) * 12));
            }
        }
        for (int i = 0; i < 35; i++) {
            int px = x + Math.floorMod(i * 107, w);
            int py = y + Math.floorMod((int)(i * 61 + Math.sin(time * .03 + i) * 35), h);
            // Brightness pulses between 70 and 120 on a sine, each sparkle in its own phase.
            GymPainter.disc(graphics, px, py, 1 + i % 2, GymPainter.alpha(theme.highlight(), 70 + (int)(50 * (.5 + .5 * Math.sin(time * .05 + i)))));
        }
    }

    private static void rock(GuiGraphics graphics, TypeTheme theme, float time, int x, int y, int w, int h) {
        base(graphics, theme, x, y, w, h);
        for (int shard = 0; shard < 32; shard++) {
            int px = x + Math.floorMod(shard * 83, w);
            // Shards fall at one of four speeds and wrap from bottom to top.
            int py = y + Math.floorMod((int)(shard * 59 + time * (.18 + shard % 4 * .07)), h);
            int r = 4 + shard % 8;
            GymPainter.diamond(graphics, px, py, r, GymPainter.alpha(shard % 4 == 0 ? theme.highlight() : theme.primary(), 50 + shard % 5 * 15));
        }
        for (int peak = 0; peak < 13; peak++) {
            int px = x + peak * w / 12;
            // Peak heights are fixed, between 35 and 164, and do not change with time.
            int height = 35 + Math.floorMod(peak * 43, 130);
            GymPainter.triangle(graphics, px, y + h - height, 32, height, GymPainter.alpha(peak % 2 == 0 ? theme.dark() : theme.primary(), 110));
            // A ridge line from each apex, 18 pixels right and down to half the peak height.
            GymPainter.line(graphics, px, y + h - height, px + 18, y + h - height / 2, GymPainter.alpha(theme.highlight(), 75));
        }
        wave(graphics, x, y + h - 32, w, 5, time * .01, theme.highlight(), 100);
    }

    private static void ghost(GuiGraphics graphics, TypeTheme theme, float time, int x, int y, int w, int h) {
        base(graphics, theme, x, y, w, h);
        int cx = x + w * 2 / 3;
        int cy = y + h / 2;
        for (int r = 25; r < 150; r += 18) {
            // The start and end angles both increase with time, so each arc turns while keeping
            // its 4.8 radian span. Adding r to both gives each ring its own phase.
            GymPainter.arc(graphics, cx, cy, r, time * .008 + r, time * .008 + r + 4.8, GymPainter.alpha(r % 36 == 0 ? theme.highlight() : theme.primary(), 90 - r / 3));
        }
        for (int i = 0; i < 24; i++) {
            double angle = time * .011 + i * .93;
            int radius = 30 + i % 6 * 22;
            int px = cx + (int)(Math.cos(angle) * radius);
            // Using 1.3 times the angle for y and .65 of the radius makes each wisp trace a
            // flattened looping path instead of a circle.
            int py = cy + (int)(Math.sin(angle * 1.3) * radius * .65);
            int alpha = 55 + i % 5 * 18;
            for (int tail = 0; tail < 5; tail++) {
                // Each tail disc sits 3 left and 2 down from the last. Radii go 5, 5, 4, 4, 3 and
                // alpha drops by 8 per step.
                GymPainter.disc(graphics, px - tail * 3, py + tail * 2, 5 - tail / 2, GymPainter.alpha(i % 3 == 0 ? theme.highlight() : theme.primary(), alpha - tail * 8));
            }
        }
        for (int i = 0; i < 28; i++) {
            int px = x + Math.floorMod(i * 103, w);
            // Subtracting time moves the 1 by 4 streaks upward, wrapping at the top.
            int py = y + Math.floorMod((int)(i * 41 - time * .15), h);
            graphics.fill(px, py, px + 1, py + 4, GymPainter.alpha(theme.highlight(), 45));
        }
    }

    private static void dragon(GuiGraphics graphics, TypeTheme theme, float time, int x, int y, int w, int h) {
        base(graphics, theme, x, y, w, h);
        for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 20; col++) {
                // Half-circle scales 34 pixels apart with odd rows offset by 17. The layout is a
                // fixed 20 by 8 grid whatever w and h are.
                int cx = x + col * 34 + row % 2 * 17;
                int cy = y + row * 36;
                GymPainter.arc(graphics, cx, cy, 19, 0, Math.PI, GymPainter.alpha((row + col) % 3 == 0 ? theme.highlight() : theme.primary(), 35));
            }
        }
        int cx = x + w * 2 / 3;
        int cy = y + h / 2;
        for (int i = 0; i < 90; i++) {
            double angle = i * .26 + time * .012;
            // The radius grows 1.65 per point, reaching about 150 at i = 89. Multiplying y by .6
            // squashes the spiral into an ellipse.
            double r = 3 + i * 1.65;
            int px = cx + (int)(Math.cos(angle) * r);
            int py = cy + (int)(Math.sin(angle) * r * .6);
            GymPainter.diamond(graphics, px, py, 2 + i % 3, GymPainter.alpha(i % 7 == 0 ? theme.highlight() : theme.primary(), 120));
            // Spokes are drawn at i = 9, 18, ..., 81, nine in all; i > 0 skips the point at the
            // center.
            if (i > 0 && i % 9 == 0) GymPainter.line(graphics, cx, cy, px, py, GymPainter.alpha(theme.highlight(), 30));
        }
    }

    private static void dark(GuiGraphics graphics, TypeTheme theme, float time, int x, int y, int w, int h) {
        base(graphics, theme, x, y, w, h);
        int cx = x + w * 2 / 3;
        int cy = y + h / 2;
        GymPainter.disc(graphics, cx, cy, 108, GymPainter.alpha(theme.primary(), 55));
        // Drawn after the primary disc and shifted 18 ± 12 pixels right, this near-black disc
        // covers most of it and leaves a moving crescent. Swapping the two calls would lose the
        // effect.
        GymPainter.disc(graphics, cx + 18 + (int)(Math.sin(time * .01) * 12), cy - 8, 101, 0xFF020207);
        GymPainter.ring(graphics, cx, cy, 112, GymPainter.alpha(theme.highlight(), 100));
        for (int slash = 0; slash < 26; slash++) {
            // Slashes run from the bottom edge to the top edge, 130 pixels further right, and move
            // across a span widened by 90 on each side.
            int offset = Math.floorMod((int)(time * 1.4) + slash * 37, w + 180) - 90;
            GymPainter.line(graphics, x + offset, y + h, x + offset + 130, y, GymPainter.alpha(slash % 5 == 0 ? theme.highlight() : theme.primary(), 35 + slash % 4 * 12));
        }
        for (int i = 0; i < 25; i++) {
            double angle = time * .006 + i * .51;
            int r = 45 + i % 7 * 18;
            int px = cx + (int)(Math.cos(angle) * r);
            int py = cy + (int)(Math.sin(angle) * r);
            GymPainter.disc(graphics, px, py, 1 + i % 3, GymPainter.alpha(theme.highlight(), 70));
        }
    }

    private static void steel(GuiGraphics graphics, TypeTheme theme, float time, int x, int y, int w, int h) {
        base(graphics, theme, x, y, w, h);
        GymPainter.grid(graphics, x, y, w, h, 24, GymPainter.alpha(theme.primary(), 22));
        for (int gear = 0; gear < 14; gear++) {
            int cx = x + Math.floorMod(gear * 131, w);
            int cy = y + Math.floorMod(gear * 67, h);
            int r = 16 + gear % 5 * 9;
            // Teeth counts run 8..12 and alternate gears spin in opposite directions.
            GymPainter.gear(graphics, cx, cy, r, 8 + gear % 5, time * .009 * (gear % 2 == 0 ? 1 : -1), GymPainter.alpha(gear % 4 == 0 ? theme.highlight() : theme.primary(), 80));
        }
        for (int i = 0; i < 28; i++) {
            // Short diagonal streaks drift right one pixel per time unit.
            int px = x + Math.floorMod(i * 97 + (int)time, w);
            int py = y + Math.floorMod(i * 53, h);
            GymPainter.line(graphics, px, py, px + 8 + i % 8, py - 5 - i % 6, GymPainter.alpha(theme.highlight(), 90));
        }
    }

    private static void fairy(GuiGraphics graphics, TypeTheme theme, float time, int x, int y, int w, int h) {
        base(graphics, theme, x, y, w, h);
        int cx = x + w * 2 / 3;
        int cy = y + h / 2;
        for (int wing = 0; wing < 2; wing++) {
            int dir = wing == 0 ? -1 : 1;
            for (int r = 18; r < 125; r += 14) {
                double pulse = 1.0 + .1 * Math.sin(time * .025 + r);
                // The left wing arc spans 1.8..4.45 radians around cx - 10 and the right spans
                // -.65..2.1 around cx + 10, both 2.65 radians wide. pulse scales each radius by up
                // to ±10%.
                GymPainter.arc(graphics, cx + dir * 10, cy, (int)(r * pulse), wing == 0 ? 1.8 : -.65,
                        wing == 0 ? 4.45 : 2.1, GymPainter.alpha(r % 28 == 0 ? theme.highlight() : theme.primary(), 105 - r / 2));
            }
        }
        for (int i = 0; i < 70; i++) {
            int px = x + Math.floorMod(i * 109, w);
            int py = y + Math.floorMod((int)(i * 47 + Math.sin(time * .025 + i) * 30), h);
            // opacity swings between 45 and 125 on its own phase per sparkle. Every fourth sparkle
            // is a highlight diamond and the rest are single primary pixels.
            int opacity = 45 + (int)(80 * (.5 + .5 * Math.sin(time * .05 + i)));
            if (i % 4 == 0) GymPainter.diamond(graphics, px, py, 2 + i % 3, GymPainter.alpha(theme.highlight(), opacity));
            else graphics.fill(px, py, px + 1, py + 1, GymPainter.alpha(theme.primary(), opacity));
        }
        GymPainter.disc(graphics, cx, cy, 12, GymPainter.alpha(theme.highlight(), 170));
    }

    /**
     * Draws a sine polyline about baseline y, moving amplitude pixels above and below it, with a
     * point every 4 pixels. At .035 radians per pixel one period is about 180 pixels. The last
     * point is the final multiple of 4 not past x + width, so up to 3 pixels at the end stay
     * undrawn.
     */
    private static void wave(GuiGraphics graphics, int x, int y, int width, int amplitude, double phase, int color, int alpha) {
        // The start point uses the same formula as the loop at px = x, so the first segment joins
        // cleanly.
        int lx = x, ly = y + (int)(Math.sin(phase) * amplitude);
        for (int px = x + 4; px <= x + width; px += 4) {
            int py = y + (int)(Math.sin((px - x) * .035 + phase) * amplitude);
            GymPainter.line(graphics, lx, ly, px, py, GymPainter.alpha(color, alpha));
            lx = px;
            ly = py;
        }
    }

    private static void hex(GuiGraphics graphics, int cx, int cy, int r, int color) {
        // Starts at the vertex at angle 0, (cx + r, cy). The loop then visits angles π/3 up to 2π,
        // so its sixth line closes the outline back at the start.
        int px = cx + r, py = cy;
        for (int i = 1; i <= 6; i++) {
            double angle = i * Math.PI / 3.0;
            int nx = cx + (int)(Math.cos(angle) * r);
            int ny = cy + (int)(Math.sin(angle) * r);
            GymPainter.line(graphics, px, py, nx, ny, color);
            px = nx;
            py = ny;
        }
    }
}
