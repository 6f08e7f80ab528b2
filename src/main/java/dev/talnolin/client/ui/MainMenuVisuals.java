/*
 * Draws an animated procedural background for each main-menu theme on a 720 by 405 canvas. render
 * dispatches on the theme, and each painter first fills a vertical gradient from its palette's top
 * and bottom colours, then layers shapes whose positions and alpha are functions of the frame
 * value, so calling it with a rising frame animates the scene without any stored state. Drawing
 * goes through GymPainter helpers and GuiGraphics.fill, and later shapes paint over earlier ones.
 */
package dev.talnolin.client.ui;

import net.minecraft.client.gui.GuiGraphics;

/** Lightweight procedural atmospheres for the four menu identities. */
final class MainMenuVisuals {
    private MainMenuVisuals() {}

    /**
     * frame acts as a continuously rising time value; each painter scales it by small factors so
     * motion stays slow.
     */
    static void render(GuiGraphics g, MainMenuTheme theme, float frame) {
        switch (theme) {
            case COSMIC_FORGE -> cosmicForge(g, frame);
            case CHRONO_GARDEN -> chronoGarden(g, frame);
            case QUANTUM_KOI -> quantumKoi(g, frame);
            case AURORA_ENGINE -> auroraEngine(g, frame);
        }
    }

    private static void cosmicForge(GuiGraphics g, float f) {
        MainMenuTheme.Palette p = MainMenuTheme.COSMIC_FORGE.palette();
        GymPainter.gradient(g, 0, 0, 720, 405, p.top(), p.bottom());
        for (int i = 0; i < 110; i++) {
            // Star positions come from a fixed quadratic scatter, so they stay put between frames:
            // i = 1 lands at x = 116, y = 64. Only brightness twinkles, from 35 to 110 alpha with
            // a per-star phase; every 17th star is two pixels wide and every 9th uses the
            // highlight colour.
            int x = Math.floorMod(i * 97 + i * i * 19, 720);
            int y = Math.floorMod(i * 53 + i * i * 11, 405);
            int a = 35 + (int)(75 * (0.5 + 0.5 * Math.sin(f * 0.025 + i * 0.7)));
            g.fill(x, y, x + (i % 17 == 0 ? 2 : 1), y + 1, GymPainter.alpha(i % 9 == 0 ? p.highlight() : p.text(), a));
        }
        int cx = 545, cy = 192;
        // Seven arcs at radii 45 to 159 in steps of 19 rotate slowly together, each offset by its
        // radius so their ends don't line up.
        for (int r = 45; r < 170; r += 19) GymPainter.arc(g, cx, cy, r, -2.8 + f * 0.004 + r * 0.01, 2.6 + f * 0.004 + r * 0.01, GymPainter.alpha(r % 38 == 0 ? p.primary() : p.secondary(), 48));
        // The black core is drawn after the arcs so it covers their centres, then two rings frame
        // it.
        GymPainter.disc(g, cx, cy, 43, 0xFF010106);
        GymPainter.ring(g, cx, cy, 47, GymPainter.alpha(p.highlight(), 190));
        GymPainter.ring(g, cx, cy, 53, GymPainter.alpha(p.primary(), 90));
        for (int i = 0; i < 12; i++) {
            // Twelve diamonds sit 30 degrees apart on an ellipse squashed to 0.55 of its width,
            // with radii cycling 75, 93, 111, 129.
            double a = f * 0.012 + i * Math.PI / 6;
            int r = 75 + i % 4 * 18;
            int x = cx + (int)(Math.cos(a) * r), y = cy + (int)(Math.sin(a) * r * 0.55);
            GymPainter.diamond(g, x, y, 3 + i % 3, GymPainter.alpha(i % 2 == 0 ? p.primary() : p.secondary(), 170));
        }
        for (int i = 0; i < 7; i++) {
            int y = 319 + i * 8;
            // Seven lines run from x 340 to 700 near the bottom; only the right end bobs, by up to
            // 20 pixels, and each later line is slightly more opaque.
            GymPainter.line(g, 340, y, 700, y - (int)(Math.sin(f * 0.02 + i) * 20), GymPainter.alpha(p.primary(), 34 + i * 5));
        }
    }

    private static void chronoGarden(GuiGraphics g, float f) {
        MainMenuTheme.Palette p = MainMenuTheme.CHRONO_GARDEN.palette();
        GymPainter.gradient(g, 0, 0, 720, 405, p.top(), p.bottom());
        int cx = 555, cy = 204;
        // Six rings at radii 35 to 145 in steps of 22, each with a hand drawn from the centre.
        for (int r = 35; r <= 145; r += 22) {
            GymPainter.ring(g, cx, cy, r, GymPainter.alpha((r - 35) % 44 == 0 ? p.highlight() : p.primary(), 55));
            // Every other ring (35, 79, 123) is highlighted and its hand turns one way, the others
            // the opposite way; adding r staggers the hands' starting angles.
            double a = f * 0.006 * ((r - 35) % 44 == 0 ? 1 : -1) + r;
            GymPainter.line(g, cx, cy, cx + (int)(Math.cos(a) * r), cy + (int)(Math.sin(a) * r), GymPainter.alpha(p.secondary(), 130));
        }
        for (int i = 0; i < 24; i++) {
            double a = f * 0.003 + i * 0.67;
            // The modulo binds before the addition, so radii run 30 to 174; for i = 5, 155 % 145
            // is 10 and the diamond orbits at radius 40.
            int r = 30 + i * 31 % 145;
            int x = cx + (int)(Math.cos(a) * r), y = cy + (int)(Math.sin(a) * r);
            GymPainter.diamond(g, x, y, 2 + i % 4, GymPainter.alpha(i % 3 == 0 ? p.highlight() : p.primary(), 125));
        }
        for (int vine = 0; vine < 7; vine++) {
            // Each vine is a polyline in 5-pixel steps that starts on its baseline at x = 0 and
            // climbs one pixel per ten across, ending 43 pixels higher at x = 430 before the sine
            // sway.
            int lastX = 0, lastY = 330 + vine * 8;
            for (int x = 0; x <= 430; x += 5) {
                int y = 330 + vine * 8 - (int)(Math.sin(x * 0.025 + f * 0.008 + vine) * 18) - x / 10;
                GymPainter.line(g, lastX, lastY, x, y, GymPainter.alpha(vine % 2 == 0 ? p.primary() : p.secondary(), 55));
                // Leaves fall every 70 pixels, shifted 15 per vine: vine 0 at x = 0, 70, 140 and
                // vine 1 at x = 55, 125.
                if ((x + vine * 15) % 70 == 0) GymPainter.diamond(g, x, y - 4, 4, GymPainter.alpha(p.highlight(), 110));
                lastX = x; lastY = y;
            }
        }
        // The faint grid comes last so it overlays every other layer.
        GymPainter.grid(g, 0, 0, 720, 405, 32, GymPainter.alpha(p.primary(), 12));
    }

    private static void quantumKoi(GuiGraphics g, float f) {
        MainMenuTheme.Palette p = MainMenuTheme.QUANTUM_KOI.palette();
        GymPainter.gradient(g, 0, 0, 720, 405, p.top(), p.bottom());
        // Fourteen wavy bands from y 205 down to 400 alternate colours and grow more opaque, from
        // 18 to 44 alpha, toward the bottom.
        for (int band = 0; band < 14; band++) {
            int lastX = 0, lastY = 205 + band * 15;
            for (int x = 0; x <= 720; x += 4) {
                int y = 205 + band * 15 + (int)(Math.sin(x * 0.026 + f * 0.018 + band * 0.7) * 8);
                GymPainter.line(g, lastX, lastY, x, y, GymPainter.alpha(band % 2 == 0 ? p.primary() : p.secondary(), 18 + band * 2));
                lastX = x; lastY = y;
            }
        }
        for (int ripple = 0; ripple < 6; ripple++) {
            // Each ripple's radius grows with the frame and wraps at 230, spaced 43 apart so they
            // stay staggered; alpha fades with size, e.g. r = 150 gives 50.
            int r = Math.floorMod((int)(f * 1.2) + ripple * 43, 230);
            GymPainter.arc(g, 525, 202, r, -2.8, -0.3, GymPainter.alpha(ripple % 2 == 0 ? p.primary() : p.highlight(), Math.max(0, 100 - r / 3)));
        }
        for (int koi = 0; koi < 5; koi++) {
            double a = f * 0.009 + koi * Math.PI * 2 / 5;
            // Using 1.6 times the angle for y makes each koi trace a looping path rather than an
            // ellipse; the five fish start 72 degrees apart.
            int x = 525 + (int)(Math.cos(a) * 135), y = 200 + (int)(Math.sin(a * 1.6) * 95);
            int color = koi % 2 == 0 ? p.primary() : p.secondary();
            GymPainter.disc(g, x, y, 6, GymPainter.alpha(color, 180));
            // The tail sits 12 pixels back toward the centre along the same angle and 4 pixels up,
            // and the highlight line points 20 pixels outward.
            GymPainter.triangle(g, x - (int)(Math.cos(a) * 12), y - (int)(Math.sin(a) * 12) - 4, 5, 9, GymPainter.alpha(color, 140));
            GymPainter.line(g, x, y, x + (int)(Math.cos(a) * 20), y + (int)(Math.sin(a) * 20), GymPainter.alpha(p.highlight(), 100));
        }
        for (int i = 0; i < 38; i++) {
            int x = Math.floorMod(i * 113, 720);
            // Motes drift upward at three speeds chosen by i % 3; floorMod wraps negative values
            // back into 0 to 404 so they reappear at the bottom.
            int y = Math.floorMod((int)(i * 61 - f * (0.2 + i % 3 * 0.08)), 405);
            GymPainter.disc(g, x, y, 1 + i % 3, GymPainter.alpha(p.text(), 25 + i % 4 * 9));
        }
    }

    private static void auroraEngine(GuiGraphics g, float f) {
        MainMenuTheme.Palette p = MainMenuTheme.AURORA_ENGINE.palette();
        GymPainter.gradient(g, 0, 0, 720, 405, p.top(), p.bottom());
        for (int x = 0; x < 720; x += 5) {
            double wave = Math.sin(x * 0.018 + f * 0.012) + Math.sin(x * 0.007 - f * 0.006);
            // The two summed sines span -2 to 2, so each 5-pixel column's top swings up to 38
            // pixels around 35 and its bottom 35 pixels around 270.
            int top = 35 + (int)(wave * 19), bottom = 270 + (int)(Math.sin(x * 0.013 - f * 0.01) * 35);
            float t = x / 720f;
            // The mixing weight climbs from 0 to 1 across each half, toward secondary on the left
            // half and highlight on the right; at x = 180, t is 0.25 and the weight 0.5.
            int color = GymPainter.mix(p.primary(), t < .5f ? p.secondary() : p.highlight(), t < .5f ? t * 2 : (t - .5f) * 2);
            g.fill(x, top, x + 5, bottom, GymPainter.alpha(color, 22 + (int)(22 * (0.5 + 0.5 * Math.sin(f * 0.01 + x * 0.02)))));
        }
        int cx = 558, cy = 211;
        // Gears at radii 45, 70, 95, 120 and 145 with 12 to 22 teeth; the gears at 70 and 120 spin
        // the other way, in the secondary colour.
        for (int r = 45; r <= 150; r += 25) {
            GymPainter.gear(g, cx, cy, r, 8 + r / 10, f * 0.01 * (r % 50 == 20 ? 1 : -1), GymPainter.alpha(r % 50 == 20 ? p.secondary() : p.primary(), 60));
        }
        for (int i = 0; i < 18; i++) {
            // Eighteen short strokes 20 degrees apart at radii 75, 103 and 131 each point 18
            // pixels outward along their angle.
            double a = f * 0.018 + i * Math.PI / 9;
            int x = cx + (int)(Math.cos(a) * (75 + i % 3 * 28)), y = cy + (int)(Math.sin(a) * (75 + i % 3 * 28));
            GymPainter.line(g, x, y, x + (int)(Math.cos(a) * 18), y + (int)(Math.sin(a) * 18), GymPainter.alpha(p.highlight(), 120));
        }
        // This faint grid covers only the right-hand area around the gears.
        GymPainter.grid(g, 335, 40, 360, 330, 24, GymPainter.alpha(p.text(), 13));
    }
}
