/*
 * Draws a full-screen gym browser from a server-sent GymStatePayload and turns clicks, scrolls and
 * keys into selection changes or GymActionPayload messages. Each frame, render lays out a fixed
 * 720x405 virtual canvas scaled to fit the window, then hands the current gym to one of ten theme
 * painters chosen from its theme string. While drawing, every clickable element appends a Hit to a
 * shared list, and mouseClicked tests that list against the cursor position cached by the same
 * frame. So input handling depends on render having run at least once since the layout last
 * changed. Selection is an index into the payload's gym list; update() swaps in a new payload and
 * tries to keep the same gym selected by id.
 */
package dev.talnolin.client.ui;

import com.pixelmonmod.pixelmon.api.pokemon.PokemonFactory;
import com.pixelmonmod.pixelmon.api.pokemon.species.Species;
import com.pixelmonmod.pixelmon.api.registries.PixelmonSpecies;
import com.pixelmonmod.pixelmon.api.util.helpers.SpriteItemHelper;

import dev.talnolin.client.config.ClientPreferences;
import dev.talnolin.client.config.UiTextOverrides;
import dev.talnolin.client.network.ClientNetwork;
import dev.talnolin.client.network.GymActionPayload;
import dev.talnolin.client.network.GymStatePayload;
import dev.talnolin.client.network.GymSummary;
import dev.talnolin.client.network.PokemonSummary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class GymScreen extends Screen {
    /**
     * Virtual canvas size. Every coordinate in the theme painters is in this space, and render
     * scales it uniformly to the window, so aspect ratio is kept and the leftover area is
     * letterboxed.
     */
    private static final int W = 720;
    private static final int H = 405;

    private GymStatePayload payload;
    private int selected;
    /**
     * Start time for the animation clock; frame is measured from here, so animations restart
     * whenever a new screen instance opens.
     */
    private long openedAt = Util.getMillis();
    private long changedAt = openedAt;
    private float frame;
    /**
     * Recomputed at the start of every render; mouseClicked and the hover checks rely on the
     * values from the latest frame.
     */
    private float scale = 1f, xOffset, yOffset;
    /**
     * Cursor position converted into canvas coordinates during render, used for both hover
     * highlighting and click hit-testing.
     */
    private double mx, my;
    /**
     * Rebuilt on every render in draw order. It holds only the elements of the frame just drawn,
     * so stale buttons from another theme or gym never receive clicks.
     */
    private final List<Hit> hits = new ArrayList<>();
    /**
     * Sprite item stacks keyed by national dex number. Building a photo item is done once per dex
     * per screen instance, not once per frame.
     */
    private final Map<Integer, ItemStack> sprites = new HashMap<>();

    public GymScreen(GymStatePayload payload) {
        super(Component.literal("TalnoLin"));
        this.payload = payload;
    }

    /**
     * Replaces the payload while trying to keep the same gym selected. If the previous id is not
     * in the new list, selection falls back to 0. With duplicate ids the last match wins, because
     * the loop never breaks. When there was no gym before, the id is the empty string and only a
     * gym with an empty id would match.
     */
    public void update(GymStatePayload next) {
        String id = gym() == null ? "" : gym().id();
        payload = next;
        selected = 0;
        for (int i = 0; i < next.gyms().size(); i++) if (next.gyms().get(i).id().equals(id)) selected = i;
        changedAt = Util.getMillis();
    }

    /**
     * Order matters here. Clear hits, compute the animation frame and the fit transform, convert
     * the cursor into canvas space, then draw everything under the pushed transform, so every Hit
     * rectangle is in the same space as mx and my.
     */
    @Override public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        hits.clear();
        long now = Util.getMillis();
        // One unit per roughly 16.67 ms, so frame advances about 60 per second (2 s open gives
        // frame 120). Reduced motion or a payload that disables animations pins it to 0, which
        // freezes every sin/offset-based effect at its initial pose.
        frame = ClientPreferences.reducedMotion() || !payload.clientAnimations() ? 0f : (now - openedAt) / 16.6667f;
        // Uniform fit scale. Example: a 1440x900 window gives min(2.0, 2.222) = 2.0, so xOffset =
        // (1440 - 1440) / 2 = 0 and yOffset = (900 - 810) / 2 = 45, which centres the canvas
        // vertically.
        scale = Math.min(width / (float) W, height / (float) H);
        xOffset = (width - W * scale) / 2f;
        yOffset = (height - H * scale) / 2f;
        // Inverse of the translate/scale applied below. With the example above, mouse (200, 145)
        // maps to canvas (100, 50).
        mx = (mouseX - xOffset) / scale;
        my = (mouseY - yOffset) / scale;
        // Fills the whole window, including the letterbox bars outside the canvas, since
        // renderBackground is left empty.
        g.fill(0, 0, width, height, 0xFF020308);
        g.pose().pushPose();
        g.pose().translate(xOffset, yOffset, 0f);
        g.pose().scale(scale, scale, 1f);
        GymSummary current = gym();
        // An empty gym list gets a plain message and a single CLOSE button instead of a themed
        // layout, because every theme painter needs a current gym.
        if (current == null) {
            g.fill(0, 0, W, H, 0xFF080B18);
            center(g, "NO GYMS ARE CURRENTLY PUBLISHED", 360, 190, 450, 0xFFEFF6FF, true);
            control(g, new Rect(310, 225, 100, 24), "CLOSE", Action.CLOSE, -1, 0xFF6E7EA8);
        } else switch (GymTheme.from(current.theme())) {
            case ASTRAL_OBSERVATORY -> astral(g, current);
            case GLASS_MENAGERIE -> glass(g, current);
            case NEON_METRO -> metro(g, current);
            case CLOCKWORK_VAULT -> clockwork(g, current);
            case VERDANT_CONSERVATORY -> verdant(g, current);
            case ABYSSAL_SONAR -> sonar(g, current);
            case ROYAL_TACTICS -> royal(g, current);
            case ARCADE_GAUNTLET -> arcade(g, current);
            case WEATHER_BEACON -> weather(g, current);
            case LUNAR_ARCHIVE -> lunar(g, current);
        }
        g.pose().popPose();
    }

    /**
     * Intentionally empty so the default background is not drawn behind the fill done in render.
     */
    @Override public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) { }
    /**
     * Returning false keeps the game running while the screen is open.
     */
    @Override public boolean isPauseScreen() { return false; }

    @Override public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Later hits are drawn on top, so they are tested first.
        for (int i = hits.size() - 1; i >= 0; i--) {
            Hit hit = hits.get(i);
            // Tests the canvas coordinates from the last render, not the raw mouseX/mouseY
            // arguments. The first hit found runs and consumes the click.
            if (hit.rect.contains(mx, my)) { run(hit); return true; }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override public boolean mouseScrolled(double mouseX, double mouseY, double sx, double sy) {
        // Scrolling down (negative delta) moves to the next gym. Any other delta moves back one.
        // select wraps at both ends.
        select(selected + (sy < 0 ? 1 : -1));
        return true;
    }

    @Override public boolean keyPressed(int key, int scan, int mods) {
        // GLFW key codes: Escape closes, Left/Up go back, Right/Down go forward, Enter or C
        // challenges, R refreshes, S toggles sounds, and M toggles reduced motion. Keys are
        // matched by code, not by layout-aware character.
        if (key == 256) { onClose(); return true; }
        if (key == 263 || key == 265) { select(selected - 1); return true; }
        if (key == 262 || key == 264) { select(selected + 1); return true; }
        if (key == 257 || key == 67) { challengeAndClose(); return true; }
        if (key == 82) { send("refresh", ""); return true; }
        // The click plays after the preference is flipped, giving feedback for the toggle itself.
        if (key == 83) { ClientPreferences.sounds(!ClientPreferences.sounds()); UiSounds.click(payload.clientSounds()); return true; }
        if (key == 77) { ClientPreferences.reducedMotion(!ClientPreferences.reducedMotion()); return true; }
        return super.keyPressed(key, scan, mods);
    }

    private void astral(GuiGraphics g, GymSummary gym) {
        GymTheme.Palette p = GymTheme.ASTRAL_OBSERVATORY.palette();
        GymPainter.gradient(g, 0, 0, W, H, p.top(), p.bottom());
        for (int i = 0; i < 72; i++) {
            // A fixed quadratic hash of i places each star, so stars never move between frames and
            // only their alpha twinkles. For example, i = 1 lands at (100, 54).
            int sx = Math.floorMod(i * 83 + i * i * 17, W), sy = Math.floorMod(i * 47 + i * i * 7, H);
            // Alpha swings between 50 and 120. Adding i to the phase keeps neighbouring stars out
            // of sync.
            int a = 50 + (int) (70 * (0.5 + 0.5 * Math.sin(frame * 0.025 + i)));
            g.fill(sx, sy, sx + 1 + (i % 11 == 0 ? 1 : 0), sy + 1, GymPainter.alpha(i % 5 == 0 ? p.highlight() : p.text(), a));
        }
        g.fill(0, 0, W, 48, 0xD904081A);
        text(g, "STELLAR OBSERVATORY // GYM ARRAY", 22, 15, 320, p.text(), true);
        text(g, String.format(Locale.ROOT, "OBJECT %02d / %02d", selected + 1, payload.gyms().size()), 548, 15, 120, p.primary(), true);
        // Draws four orbit arcs at radii 42, 76, 110 and 144. Each spans about 2.6 radians and all
        // rotate slowly together with frame.
        int cx = 266, cy = 213; for (int r = 42; r <= 145; r += 34) GymPainter.arc(g, cx, cy, r, -2.8 + frame * .002, -.2 + frame * .002, GymPainter.alpha(p.primary(), 50));
        GymPainter.disc(g, cx, cy, 30, GymPainter.alpha(p.highlight(), 35)); GymPainter.ring(g, cx, cy, 33, p.highlight());
        for (int i = 0; i < gym.team().size(); i++) {
            // Spaces the team evenly around the circle (six members gives pi/3 apart). max(1, …)
            // guards the divisor even though the loop only runs with at least one member.
            double a = frame * .008 + i * Math.PI * 2 / Math.max(1, gym.team().size());
            // The radius cycles through 68, 99 and 130 by i % 3, and the vertical axis is squashed
            // to 0.62 so orbits read as tilted ellipses.
            int r = 68 + (i % 3) * 31, px = cx + (int) (Math.cos(a) * r), py = cy + (int) (Math.sin(a) * r * .62);
            GymPainter.line(g, cx, cy, px, py, GymPainter.alpha(p.primary(), 45));
            GymPainter.disc(g, px, py, 16, GymPainter.alpha(p.bottom(), 220));
            sprite(g, gym.team().get(i), px - 13, py - 13, 26);
        }
        center(g, gym.name().toUpperCase(Locale.ROOT), cx, cy - 6, 250, p.text(), true);
        center(g, "ORBITAL DEFENDER ARRAY", cx, cy + 11, 220, p.muted(), false);

        panel(g, 485, 62, 215, 278, 0xC9081129, p.primary());
        text(g, "TELESCOPE LOCK", 502, 78, 170, p.primary(), true);
        text(g, gym.leader(), 502, 103, 180, p.text(), true);
        text(g, gym.initialLeader() ? "FOUNDING SIGNAL" : "PLAYER ECHO", 502, 120, 180, p.muted(), false);
        metric(g, "STREAK", Integer.toString(gym.streak()), 502, 151, 78, p.highlight());
        metric(g, "BOUNTY", money(gym), 594, 151, 88, p.primary());
        wrapped(g, gym.description(), 502, 198, 180, 5, p.text());
        text(g, gym.access(), 502, 254, 180, p.muted(), false);
        action(g, new Rect(502, 286, 181, 29), gym.available() ? "ALIGN & CHALLENGE" : "LOCKED: " + gym.reason(), gym, p.primary());
        navArrows(g, p.primary()); bottomUtility(g, p);
    }

    private void glass(GuiGraphics g, GymSummary gym) {
        GymTheme.Palette p = GymTheme.GLASS_MENAGERIE.palette();
        GymPainter.gradient(g, 0, 0, W, H, p.top(), p.bottom());
        // Draws nine 86-pixel columns starting at x = -25, so the pattern overruns both canvas
        // edges and shows no gap at the sides.
        for (int col = 0; col < 9; col++) {
            int x = col * 86 - 25; int color = col % 3 == 0 ? p.primary() : col % 3 == 1 ? p.secondary() : p.highlight();
            GymPainter.triangle(g, x + 42, 42, 41, 112, GymPainter.alpha(color, 35));
            GymPainter.line(g, x, 154, x + 84, 42, GymPainter.alpha(p.text(), 45));
            GymPainter.line(g, x + 84, 154, x, 42, GymPainter.alpha(p.text(), 45));
        }
        g.fill(0, 0, W, 42, 0xE7180A25); center(g, "THE GLASS MENAGERIE", 360, 13, 300, p.highlight(), true);
        panel(g, 25, 60, 170, 285, 0xD721102C, p.primary()); text(g, "GALLERY WINDOWS", 41, 76, 135, p.text(), true);
        // Chooses a five-row window that keeps the selection near the middle. For example, 8 gyms
        // with selection 7 gives start = min(5, 3) = 3 and shows rows 3 to 7, while selection 0
        // gives start 0. With fewer than five gyms the inner max pins start to 0.
        int start = Math.max(0, Math.min(selected - 2, Math.max(0, payload.gyms().size() - 5)));
        for (int i = 0; i < Math.min(5, payload.gyms().size()); i++) {
            int idx = start + i; GymSummary entry = payload.gyms().get(idx); Rect r = new Rect(40, 102 + i * 44, 140, 34);
            int accent = idx == selected ? p.highlight() : p.muted(); g.fill(r.x, r.y, r.right(), r.bottom(), GymPainter.alpha(accent, idx == selected ? 70 : 22));
            GymPainter.border(g, r.x, r.y, r.w, r.h, GymPainter.alpha(accent, 160)); text(g, entry.name(), 49, r.y + 8, 120, idx == selected ? p.text() : p.muted(), idx == selected);
            // Each visible row registers a SELECT hit carrying its absolute list index, not its
            // row position.
            hits.add(new Hit(r, Action.SELECT, idx));
        }
        panel(g, 212, 60, 482, 285, 0xD72B1135, p.highlight()); GymPainter.bracket(g, 224, 72, 458, 261, 18, p.highlight());
        text(g, gym.name().toUpperCase(Locale.ROOT), 239, 81, 290, p.text(), true); text(g, "CURATOR // " + gym.leader(), 239, 101, 300, p.secondary(), false);
        int members = Math.max(1, gym.team().size());
        for (int i = 0; i < gym.team().size(); i++) {
            // Team cards are laid out three per row, 137 pixels apart horizontally and 92
            // vertically, with colours alternating per member.
            int px = 250 + (i % 3) * 137, py = 136 + (i / 3) * 92, color = i % 2 == 0 ? p.primary() : p.secondary();
            GymPainter.triangle(g, px + 53, py, 50, 72, GymPainter.alpha(color, 55)); GymPainter.border(g, px, py, 106, 76, GymPainter.alpha(p.highlight(), 110));
            sprite(g, gym.team().get(i), px + 9, py + 12, 43); text(g, gym.team().get(i).species(), px + 55, py + 17, 45, p.text(), true); text(g, "LV " + gym.team().get(i).level(), px + 55, py + 36, 45, p.highlight(), false);
        }
        Rect plaque = new Rect(239, 306, 302, 25); g.fill(plaque.x, plaque.y, plaque.right(), plaque.bottom(), 0xCC130A18); text(g, "STREAK " + gym.streak() + "   •   PRIZE " + money(gym), 250, 314, 280, p.highlight(), true);
        action(g, new Rect(550, 294, 124, 37), gym.available() ? "ENTER EXHIBIT" : gym.reason(), gym, p.primary()); navArrows(g, p.highlight()); bottomUtility(g, p);
    }

    private void metro(GuiGraphics g, GymSummary gym) {
        GymTheme.Palette p = GymTheme.NEON_METRO.palette();
        GymPainter.gradient(g, 0, 0, W, H, p.top(), p.bottom()); GymPainter.grid(g, 0, 0, W, H, 24, GymPainter.alpha(p.muted(), 20));
        g.fill(0, 0, W, 51, 0xF006090F); g.fill(0, 48, W, 51, p.primary()); text(g, "SG // NIGHT METRO", 20, 15, 230, p.text(), true); text(g, "LIVE SUCCESSION TRANSIT", 493, 15, 200, p.secondary(), true);
        panel(g, 20, 70, 440, 264, 0xE10B1118, p.secondary()); text(g, "NETWORK MAP", 36, 84, 120, p.muted(), true);
        // count is floored at 1 for the network map; this painter only runs when at least one gym
        // exists.
        int count = Math.max(1, payload.gyms().size()), px = 51, py = 127;
        for (int i = 0; i < count; i++) {
            // Stations are placed five per row, 82 pixels apart, with 70 pixels between rows. The
            // track is drawn from the previous station (px, py), which is why those are updated at
            // the end of each iteration.
            int nx = 55 + (i % 5) * 82, ny = 127 + (i / 5) * 70;
            // Track segments up to and including the selected station are drawn bright; later
            // segments are dimmed.
            if (i > 0) { GymPainter.line(g, px, py, nx, ny, GymPainter.alpha(i <= selected ? p.secondary() : p.muted(), i <= selected ? 180 : 65)); GymPainter.line(g, px, py + 3, nx, ny + 3, GymPainter.alpha(p.primary(), 80)); }
            // Each station's hit box is 32x47, covering both the disc and the name label below it.
            int color = i == selected ? p.highlight() : payload.gyms().get(i).available() ? p.secondary() : p.muted(); GymPainter.disc(g, nx, ny, 10, 0xFF0A1016); GymPainter.ring(g, nx, ny, 10, color); center(g, Integer.toString(i + 1), nx, ny - 4, 18, color, true); text(g, payload.gyms().get(i).name(), nx - 28, ny + 17, 58, i == selected ? p.text() : p.muted(), false); hits.add(new Hit(new Rect(nx - 16, ny - 16, 32, 47), Action.SELECT, i)); px = nx; py = ny;
        }
        // (sin + 1) / 2 maps into 0..1, so the train shuttles between x = 55 and x = 383 along the
        // bottom of the map.
        double train = (Math.sin(frame * .025) + 1) / 2; int tx = 55 + (int) (train * 328); g.fill(tx, 309, tx + 31, 316, p.primary()); g.fill(tx + 5, 305, tx + 25, 309, p.secondary());
        panel(g, 477, 70, 223, 264, 0xED090D13, p.primary()); text(g, "DEPARTURE BOARD", 492, 84, 190, p.primary(), true); g.fill(490, 106, 687, 108, GymPainter.alpha(p.muted(), 80));
        text(g, gym.name(), 492, 119, 185, p.text(), true); text(g, "LEADER", 492, 145, 60, p.muted(), false); text(g, gym.leader(), 554, 145, 130, p.secondary(), true);
        text(g, "WIN STREAK", 492, 169, 80, p.muted(), false); text(g, Integer.toString(gym.streak()), 625, 169, 55, p.highlight(), true); text(g, "PRIZE", 492, 193, 60, p.muted(), false); text(g, money(gym), 554, 193, 128, p.highlight(), true);
        wrapped(g, gym.description(), 492, 218, 190, 4, p.text()); action(g, new Rect(492, 286, 190, 30), gym.available() ? "BOARD CHALLENGE" : "SERVICE: " + gym.reason(), gym, p.primary()); navArrows(g, p.secondary()); bottomUtility(g, p);
    }

    private void clockwork(GuiGraphics g, GymSummary gym) {
        GymTheme.Palette p = GymTheme.CLOCKWORK_VAULT.palette(); GymPainter.gradient(g, 0, 0, W, H, p.top(), p.bottom());
        // Horizontal rule lines every 18 pixels, from y = 0 to y = 396.
        for (int y = 0; y < H; y += 18) g.fill(0, y, W, y + 1, GymPainter.alpha(p.highlight(), 12)); g.fill(0, 0, W, 48, 0xF0181009); text(g, "CLOCKWORK SUCCESSION VAULT", 22, 15, 340, p.highlight(), true); text(g, "COMBINATION " + String.format("%02d", selected + 1), 568, 15, 120, p.secondary(), true);
        // The three gears turn at a, -1.4a and 2a, so neighbouring rings counter-rotate at
        // different speeds. The central disc then covers the hubs for the streak readout.
        panel(g, 20, 62, 444, 286, 0xED21170D, p.highlight()); int cx = 241, cy = 206; double a = frame * .011; GymPainter.gear(g, cx, cy, 124, 20, a, p.primary()); GymPainter.gear(g, cx, cy, 91, 16, -a * 1.4, p.secondary()); GymPainter.gear(g, cx, cy, 57, 12, a * 2, p.highlight()); GymPainter.disc(g, cx, cy, 41, 0xFF1C130C); GymPainter.ring(g, cx, cy, 41, p.highlight()); center(g, Integer.toString(gym.streak()), cx, cy - 13, 70, p.text(), true); center(g, "DEFENSE", cx, cy + 4, 80, p.muted(), false); center(g, "STREAK", cx, cy + 17, 80, p.highlight(), true);
        // Team members ride an ellipse of 103x70 that turns with the outer gear. Dividing by team
        // size is safe here, since the loop body only runs when the team is non-empty.
        for (int i = 0; i < gym.team().size(); i++) { double t = a + i * Math.PI * 2 / gym.team().size(); int sx = cx + (int) (Math.cos(t) * 103), sy = cy + (int) (Math.sin(t) * 70); GymPainter.disc(g, sx, sy, 19, 0xFF291C10); GymPainter.ring(g, sx, sy, 20, p.primary()); sprite(g, gym.team().get(i), sx - 14, sy - 14, 28); }
        panel(g, 480, 62, 220, 286, 0xF02B1D10, p.secondary()); text(g, "SECURED DOSSIER", 497, 78, 180, p.highlight(), true); text(g, gym.name(), 497, 104, 180, p.text(), true); text(g, gym.leader(), 497, 125, 180, p.secondary(), false); g.fill(497, 147, 683, 149, GymPainter.alpha(p.primary(), 100));
        metric(g, "VAULT VALUE", money(gym), 497, 164, 88, p.highlight()); metric(g, "DEFENSES", Long.toString(gym.totalDefenses()), 595, 164, 80, p.secondary()); wrapped(g, gym.description(), 497, 211, 182, 5, p.text()); action(g, new Rect(497, 296, 184, 31), gym.available() ? "TURN THE KEY" : gym.reason(), gym, p.primary()); navArrows(g, p.highlight()); bottomUtility(g, p);
    }

    private void verdant(GuiGraphics g, GymSummary gym) {
        GymTheme.Palette p = GymTheme.VERDANT_CONSERVATORY.palette(); GymPainter.gradient(g, 0, 0, W, H, p.top(), p.bottom());
        // Draws arches every 86 pixels from x = 20, each a half circle of radius 70 with a
        // vertical strut dropping from its left end to the bottom.
        for (int x = 20; x < W; x += 86) { GymPainter.arc(g, x, 175, 70, Math.PI, Math.PI * 2, GymPainter.alpha(p.text(), 35)); GymPainter.line(g, x - 70, 175, x - 70, H, GymPainter.alpha(p.text(), 25)); }
        // Pollen drift speed is frame * 0.14 * (i % 3), so every third mote stands still while the
        // others drift at one or two times the base rate, wrapping across the canvas width.
        for (int i = 0; i < 32; i++) GymPainter.disc(g, Math.floorMod(i * 71 + (int) (frame * .14 * (i % 3)), W), 70 + Math.floorMod(i * 43, 300), 1 + i % 2, GymPainter.alpha(i % 2 == 0 ? p.primary() : p.highlight(), 55));
        g.fill(0, 0, W, 54, 0xE9091B15); text(g, "VERDANT LEADER CONSERVATORY", 22, 15, 340, p.text(), true); text(g, "SPECIMENS IN BLOOM", 518, 15, 165, p.highlight(), true);
        panel(g, 20, 68, 205, 274, 0xE9143022, p.primary()); text(g, "GROWTH REGISTER", 36, 84, 165, p.primary(), true); text(g, gym.name(), 36, 112, 170, p.text(), true); wrapped(g, gym.description(), 36, 135, 170, 6, p.text()); text(g, "CARETAKER", 36, 202, 80, p.muted(), false); text(g, gym.leader(), 36, 219, 170, p.highlight(), true); metric(g, "STREAK", Integer.toString(gym.streak()), 36, 251, 73, p.primary()); metric(g, "NECTAR", money(gym), 119, 251, 83, p.highlight()); action(g, new Rect(36, 299, 173, 28), gym.available() ? "OPEN GARDEN GATE" : gym.reason(), gym, p.primary());
        panel(g, 241, 68, 459, 274, 0xD9122A1F, p.secondary()); text(g, "DEFENDING TERRARIUMS", 258, 84, 220, p.secondary(), true);
        // Terrarium cards are laid out three per row, 139 pixels apart and 104 rows apart. Each
        // has a small hanging line and bulb above it and shows the held item through shortItem.
        for (int i = 0; i < gym.team().size(); i++) { int px = 263 + (i % 3) * 139, py = 112 + (i / 3) * 104; Rect r = new Rect(px, py, 120, 87); GymPainter.rounded(g, r.x, r.y, r.w, r.h, 13, GymPainter.alpha(i % 2 == 0 ? p.primary() : p.secondary(), 38)); GymPainter.border(g, r.x, r.y, r.w, r.h, GymPainter.alpha(p.text(), 45)); GymPainter.line(g, px + 60, py - 18, px + 60, py, p.highlight()); GymPainter.disc(g, px + 60, py - 18, 3, p.highlight()); sprite(g, gym.team().get(i), px + 10, py + 17, 45); text(g, gym.team().get(i).species(), px + 61, py + 21, 53, p.text(), true); text(g, "LEVEL " + gym.team().get(i).level(), px + 61, py + 41, 53, p.highlight(), false); text(g, shortItem(gym.team().get(i).heldItem()), px + 61, py + 60, 53, p.muted(), false); }
        navArrows(g, p.primary()); bottomUtility(g, p);
    }

    private void sonar(GuiGraphics g, GymSummary gym) {
        GymTheme.Palette p = GymTheme.ABYSSAL_SONAR.palette(); GymPainter.gradient(g, 0, 0, W, H, p.top(), p.bottom()); GymPainter.grid(g, 0, 0, W, H, 30, GymPainter.alpha(p.primary(), 18));
        // The depth readout grows with streak: 400 + streak * 100, so streak 3 shows 700m.
        g.fill(0, 0, W, 47, 0xF000111A); text(g, "ABYSSAL GYM SONAR", 20, 14, 250, p.primary(), true); text(g, "DEPTH // " + (400 + gym.streak() * 100) + "m", 557, 14, 130, p.secondary(), true);
        // Range rings at radii 42, 79, 116 and 153, plus crosshair lines slightly wider than the
        // outer ring.
        panel(g, 18, 62, 487, 281, 0xE703202B, p.primary()); int cx = 260, cy = 204; for (int r = 42; r <= 154; r += 37) GymPainter.ring(g, cx, cy, r, GymPainter.alpha(p.primary(), 50)); GymPainter.line(g, cx - 156, cy, cx + 156, cy, GymPainter.alpha(p.primary(), 35)); GymPainter.line(g, cx, cy - 137, cx, cy + 137, GymPainter.alpha(p.primary(), 35));
        // The sweep is a fan of 12 lines trailing 0.025 rad apart. Alpha fades from 95 by 7 per
        // step, with a floor of 5 that is never reached: the last line is at 18.
        double sweep = frame * .027; for (int k = 0; k < 12; k++) { double a = sweep - k * .025; GymPainter.line(g, cx, cy, cx + (int) (Math.cos(a) * 154), cy + (int) (Math.sin(a) * 137), GymPainter.alpha(p.secondary(), Math.max(5, 95 - k * 7))); }
        // Contact positions are a fixed scatter. The angle steps by 2.28 rad, and the radius 51 +
        // (i * 23 % 102) gives 51, 74, 97, 120, 143, 64 for the first six. Ring size pulses
        // between 14 and 22 with a per-member phase.
        for (int i = 0; i < gym.team().size(); i++) { double a = i * 2.28 + .7; int r = 51 + (i * 23 % 102), bx = cx + (int) (Math.cos(a) * r), by = cy + (int) (Math.sin(a) * r * .84), pulse = 18 + (int) (4 * Math.sin(frame * .08 + i)); GymPainter.ring(g, bx, by, pulse, GymPainter.alpha(p.highlight(), 130)); sprite(g, gym.team().get(i), bx - 12, by - 12, 24); text(g, "C" + (i + 1), bx + 15, by - 4, 22, p.primary(), true); }
        text(g, gym.name().toUpperCase(Locale.ROOT), 38, 80, 270, p.text(), true); text(g, "CONTACT: " + gym.leader(), 38, 98, 280, p.secondary(), false);
        panel(g, 521, 62, 181, 281, 0xF0052632, p.secondary()); text(g, "SONAR CONTROL", 537, 79, 145, p.primary(), true); metric(g, "STREAK", Integer.toString(gym.streak()), 537, 110, 61, p.highlight()); metric(g, "SALVAGE", money(gym), 608, 110, 73, p.secondary()); g.fill(537, 154, 683, 156, GymPainter.alpha(p.primary(), 90)); wrapped(g, gym.description(), 537, 170, 145, 6, p.text()); text(g, gym.access(), 537, 244, 145, p.muted(), false); action(g, new Rect(537, 290, 147, 31), gym.available() ? "DIVE TO CONTACT" : gym.reason(), gym, p.secondary()); navArrows(g, p.primary()); bottomUtility(g, p);
    }

    private void royal(GuiGraphics g, GymSummary gym) {
        GymTheme.Palette p = GymTheme.ROYAL_TACTICS.palette(); GymPainter.gradient(g, 0, 0, W, H, p.top(), p.bottom());
        g.fill(0, 0, W, 52, 0xEE210817); center(g, "THE STELLAR WAR ROOM", 360, 13, 320, p.highlight(), true); GymPainter.line(g, 230, 37, 490, 37, p.secondary());
        panel(g, 18, 66, 433, 276, 0xE92B0E20, p.highlight()); GymPainter.checker(g, 37, 86, 254, 236, 29, 0xFF4A1933, 0xFF241021); GymPainter.border(g, 37, 86, 254, 236, p.highlight());
        // Pieces stand on the board in three columns 87 apart and rows 116 apart. Each gets a base
        // disc, a triangular body and the sprite on top, with colours alternating per member.
        for (int i = 0; i < gym.team().size(); i++) { int col = i % 3, row = i / 3, px = 66 + col * 87, py = 129 + row * 116; GymPainter.disc(g, px, py + 25, 21, GymPainter.alpha(i % 2 == 0 ? p.primary() : p.secondary(), 65)); GymPainter.triangle(g, px, py + 6, 18, 49, GymPainter.alpha(i % 2 == 0 ? p.primary() : p.secondary(), 120)); sprite(g, gym.team().get(i), px - 17, py - 8, 34); center(g, gym.team().get(i).species(), px, py + 56, 74, p.text(), true); }
        text(g, "TACTICAL DECREE", 310, 91, 121, p.highlight(), true); wrapped(g, gym.description(), 310, 118, 121, 8, p.text()); text(g, "CROWN HOLDER", 310, 211, 112, p.muted(), false); wrapped(g, gym.leader(), 310, 229, 121, 3, p.secondary()); text(g, "STREAK", 310, 271, 50, p.muted(), false); text(g, Integer.toString(gym.streak()), 375, 271, 50, p.highlight(), true);
        panel(g, 469, 66, 233, 276, 0xF0381128, p.secondary()); GymPainter.triangle(g, 585, 84, 45, 66, GymPainter.alpha(p.primary(), 85)); center(g, "SG", 585, 116, 70, p.highlight(), true); center(g, gym.name().toUpperCase(Locale.ROOT), 585, 160, 190, p.text(), true); center(g, "BOUNTY OF THE COURT", 585, 188, 190, p.muted(), false); center(g, money(gym), 585, 209, 180, p.highlight(), true); wrapped(g, gym.access(), 493, 239, 184, 4, p.text()); action(g, new Rect(493, 289, 184, 32), gym.available() ? "ISSUE CHALLENGE" : gym.reason(), gym, p.primary()); navArrows(g, p.highlight()); bottomUtility(g, p);
    }

    private void arcade(GuiGraphics g, GymSummary gym) {
        // Darkens every third row to give a scanline effect across the canvas.
        GymTheme.Palette p = GymTheme.ARCADE_GAUNTLET.palette(); GymPainter.gradient(g, 0, 0, W, H, p.top(), p.bottom()); for (int y = 0; y < H; y += 3) g.fill(0, y, W, y + 1, 0x19000000);
        // Particles drift right with frame. Wrapping over W + 40 and then shifting left by 20 lets
        // each one leave and re-enter just off-canvas instead of popping at the edges.
        for (int i = 0; i < 28; i++) { int x = Math.floorMod(i * 91 + (int) (frame * .7), W + 40) - 20, y = 45 + Math.floorMod(i * 53, 340); g.fill(x, y, x + 2, y + 2, GymPainter.alpha(i % 2 == 0 ? p.primary() : p.secondary(), 70)); }
        g.fill(0, 0, W, 49, 0xF00A0210); center(g, "★ STELLAR GYM GAUNTLET ★", 360, 13, 400, p.highlight(), true); text(g, "CREDITS " + payload.pendingRewards(), 22, 15, 120, p.secondary(), true);
        // Chooses a seven-row stage window centred three above the selection. For example, 10 gyms
        // with selection 9 gives start = min(6, 3) = 3 and shows rows 3 to 9.
        panel(g, 18, 64, 194, 279, 0xE8170827, p.primary()); text(g, "SELECT STAGE", 35, 80, 160, p.primary(), true); int visible = Math.min(7, payload.gyms().size()); int start = Math.max(0, Math.min(selected - 3, payload.gyms().size() - visible));
        for (int i = 0; i < visible; i++) { int idx = start + i, y = 108 + i * 29; Rect r = new Rect(33, y, 162, 22); g.fill(r.x, r.y, r.right(), r.bottom(), idx == selected ? GymPainter.alpha(p.primary(), 90) : 0x5511081B); text(g, (idx == selected ? "> " : "  ") + payload.gyms().get(idx).name(), 41, y + 7, 145, idx == selected ? p.text() : p.muted(), idx == selected); hits.add(new Hit(r, Action.SELECT, idx)); }
        panel(g, 226, 64, 476, 279, 0xE911061C, p.secondary()); text(g, "ROUND " + String.format("%02d", selected + 1) + " // " + gym.name().toUpperCase(Locale.ROOT), 244, 80, 330, p.text(), true); text(g, "HIGH SCORE STREAK: " + gym.streak(), 528, 80, 150, p.highlight(), true);
        // Each card gets an offset dark rectangle drawn first as a drop shadow. Shiny members show
        // a bonus tag in the highlight colour.
        for (int i = 0; i < gym.team().size(); i++) { int px = 246 + (i % 3) * 146, py = 112 + (i / 3) * 91; Rect r = new Rect(px, py, 130, 76); g.fill(r.x + 3, r.y + 4, r.right() + 3, r.bottom() + 4, 0x77000000); g.fill(r.x, r.y, r.right(), r.bottom(), i % 2 == 0 ? 0xFF250C35 : 0xFF082B36); GymPainter.border(g, r.x, r.y, r.w, r.h, i % 2 == 0 ? p.primary() : p.secondary()); sprite(g, gym.team().get(i), px + 8, py + 17, 40); text(g, "P" + (i + 1) + " " + gym.team().get(i).species(), px + 54, py + 16, 67, p.text(), true); text(g, "LV." + gym.team().get(i).level(), px + 54, py + 37, 67, p.highlight(), true); text(g, gym.team().get(i).shiny() ? "BONUS ✦" : "READY", px + 54, py + 55, 67, gym.team().get(i).shiny() ? p.highlight() : p.secondary(), false); }
        text(g, "LEADER // " + gym.leader(), 246, 300, 250, p.secondary(), true); text(g, "PRIZE // " + money(gym), 500, 300, 180, p.highlight(), true); action(g, new Rect(500, 316, 180, 21), gym.available() ? "PRESS START" : gym.reason(), gym, p.primary()); navArrows(g, p.secondary()); bottomUtility(g, p);
    }

    private void weather(GuiGraphics g, GymSummary gym) {
        GymTheme.Palette p = GymTheme.WEATHER_BEACON.palette(); GymPainter.gradient(g, 0, 0, W, H, p.top(), p.bottom());
        // Clouds are three overlapping discs drifting right. They wrap over W + 100 and shift by
        // -50 so they fully leave the canvas before reappearing.
        for (int i = 0; i < 10; i++) { int cx = Math.floorMod(i * 103 + (int) (frame * .12), W + 100) - 50, cy = 58 + (i % 3) * 52; GymPainter.disc(g, cx, cy, 26, GymPainter.alpha(p.text(), 28)); GymPainter.disc(g, cx + 23, cy + 4, 34, GymPainter.alpha(p.text(), 28)); GymPainter.disc(g, cx + 52, cy, 25, GymPainter.alpha(p.text(), 28)); }
        g.fill(0, 0, W, 50, 0xB8173548); text(g, "STELLAR WEATHER BEACON", 21, 14, 310, p.text(), true); text(g, "SUCCESSION FRONT // LIVE", 503, 14, 190, p.highlight(), true);
        // This panel has a light fill, so its text uses fixed dark colours instead of the palette
        // text colour.
        panel(g, 18, 66, 240, 276, 0xEDECF7F8, p.primary()); text(g, "STATION " + String.format("%02d", selected + 1), 35, 82, 90, 0xFF315D6E, true); text(g, gym.name(), 35, 105, 205, 0xFF203B46, true); wrapped(g, gym.description(), 35, 128, 205, 6, 0xFF38525B); g.fill(35, 193, 240, 195, GymPainter.alpha(p.primary(), 90)); text(g, "CURRENT LEADER", 35, 211, 95, 0xFF607A84, false); text(g, gym.leader(), 35, 229, 205, 0xFF234956, true); metric(g, "WIN FRONT", Integer.toString(gym.streak()), 35, 261, 88, p.primary()); metric(g, "PRESSURE", money(gym), 133, 261, 105, p.highlight()); action(g, new Rect(35, 305, 205, 24), gym.available() ? "ENTER THE FRONT" : gym.reason(), gym, p.primary());
        panel(g, 274, 66, 428, 276, 0xDDE8F4F6, p.secondary()); text(g, "SIX-DAY DEFENDER FORECAST", 292, 82, 270, 0xFF274D5C, true);
        // The loop runs at least once, so an empty team still shows one empty bar. Bar heights
        // follow 50 + (i * 23 % 112), giving 50, 73, 96, 119, 142, 53 for six members. Sprites and
        // labels are drawn only for real members.
        for (int i = 0; i < Math.max(1, gym.team().size()); i++) { int px = 294 + i * 65, base = 282, height = 50 + (i * 23 % 112), color = i % 2 == 0 ? p.primary() : p.secondary(); g.fill(px, base - height, px + 39, base, GymPainter.alpha(color, 45)); GymPainter.border(g, px, base - height, 39, height, GymPainter.alpha(color, 140)); if (i < gym.team().size()) { sprite(g, gym.team().get(i), px + 6, base - height + 8, 28); center(g, "L" + gym.team().get(i).level(), px + 19, base - height + 44, 36, 0xFF264956, true); center(g, gym.team().get(i).species(), px + 19, base + 10, 60, 0xFF2B4A55, false); } }
        // Draws a one-pixel-wide sine line across the forecast panel with amplitude 6, scrolling
        // with frame.
        double wave = frame * .045; for (int x = 292; x < 680; x++) { int y = 305 + (int) (Math.sin(x * .045 + wave) * 6); g.fill(x, y, x + 1, y + 2, GymPainter.alpha(p.secondary(), 120)); } navArrows(g, 0xFFF7FCFF); bottomUtility(g, p);
    }

    private void lunar(GuiGraphics g, GymSummary gym) {
        // Static stars placed by a fixed quadratic hash, with alpha stepping 35, 50, 65, 80 by i %
        // 4.
        GymTheme.Palette p = GymTheme.LUNAR_ARCHIVE.palette(); GymPainter.gradient(g, 0, 0, W, H, p.top(), p.bottom()); for (int i = 0; i < 45; i++) { int x = Math.floorMod(i * 101 + i * i * 9, W), y = Math.floorMod(i * 61 + i * i * 5, H); g.fill(x, y, x + 1, y + 1, GymPainter.alpha(p.text(), 35 + (i % 4) * 15)); } g.fill(0, 0, W, 51, 0xEF101426); text(g, "LUNAR SUCCESSION ARCHIVE", 22, 15, 330, p.text(), true); text(g, "CATALOGUE // " + String.format("%03d", selected + 1), 552, 15, 135, p.highlight(), true);
        // Chooses an eight-row index window that keeps the selection about four rows down, clamped
        // to the list end like the other list windows.
        panel(g, 18, 65, 147, 278, 0xE91C2136, p.primary()); text(g, "MOON INDEX", 35, 82, 110, p.primary(), true); int count = Math.min(8, payload.gyms().size()); int start = Math.max(0, Math.min(selected - 3, payload.gyms().size() - count));
        // The phase grows from 1/size up to 1 along the list. The dark cover rectangle starts at
        // 35 + phase * 8, so later entries show a thinner crescent: the last entry's cover starts
        // at 43.
        for (int i = 0; i < count; i++) { int idx = start + i, y = 110 + i * 27; double phase = (idx + 1) / (double) Math.max(1, payload.gyms().size()); GymPainter.disc(g, 42, y + 7, 8, GymPainter.alpha(p.text(), 65)); g.fill(42 + (int) (phase * 8) - 7, y - 1, 51, y + 16, 0xFF1B2033); text(g, payload.gyms().get(idx).name(), 59, y + 3, 88, idx == selected ? p.highlight() : p.muted(), idx == selected); hits.add(new Hit(new Rect(31, y - 3, 120, 22), Action.SELECT, idx)); }
        panel(g, 181, 65, 521, 278, 0xE9262A3E, p.highlight()); text(g, "ARCHIVE LEAF // " + gym.name().toUpperCase(Locale.ROOT), 199, 82, 330, p.highlight(), true); text(g, "INSCRIBED BY " + gym.leader(), 502, 82, 180, p.secondary(), false); g.fill(199, 104, 683, 106, GymPainter.alpha(p.highlight(), 70));
        // The crescent comes from a darker disc offset 22 pixels right that covers most of the
        // bright disc.
        int moonX = 312, moonY = 205; GymPainter.disc(g, moonX, moonY, 70, GymPainter.alpha(p.text(), 170)); GymPainter.disc(g, moonX + 22, moonY - 5, 66, 0xFF292E43); GymPainter.ring(g, moonX, moonY, 74, GymPainter.alpha(p.highlight(), 105));
        // Team members fan out along an ellipse of 99x82 starting at -1.8 rad, 0.72 rad apart.
        // Each is tied to the moon by a faint line.
        for (int i = 0; i < gym.team().size(); i++) { double a = -1.8 + i * .72; int sx = moonX + (int) (Math.cos(a) * 99), sy = moonY + (int) (Math.sin(a) * 82); GymPainter.line(g, moonX, moonY, sx, sy, GymPainter.alpha(p.primary(), 55)); sprite(g, gym.team().get(i), sx - 13, sy - 13, 27); }
        panel(g, 442, 123, 238, 160, 0xD91A1E30, p.secondary()); text(g, "CATALOGUE NOTES", 459, 139, 195, p.secondary(), true); wrapped(g, gym.description(), 459, 162, 195, 6, p.text()); text(g, "DEFENSE STREAK", 459, 222, 100, p.muted(), false); text(g, Integer.toString(gym.streak()), 614, 222, 45, p.highlight(), true); text(g, "ARCHIVE REWARD", 459, 245, 105, p.muted(), false); text(g, money(gym), 566, 245, 91, p.highlight(), true); action(g, new Rect(442, 296, 238, 29), gym.available() ? "WRITE THE NEXT CHAPTER" : gym.reason(), gym, p.primary()); navArrows(g, p.highlight()); bottomUtility(g, p);
    }

    /**
     * The shadow is offset 4 right and 5 down and drawn before the body, so the body covers all
     * but its bottom-right edge.
     */
    private void panel(GuiGraphics g, int x, int y, int w, int h, int color, int accent) { g.fill(x + 4, y + 5, x + w + 4, y + h + 5, 0x55000000); g.fill(x, y, x + w, y + h, color); GymPainter.border(g, x, y, w, h, GymPainter.alpha(accent, 150)); }
    /**
     * The label is drawn at reduced alpha; the value is drawn 15 pixels below in full colour with
     * a shadow.
     */
    private void metric(GuiGraphics g, String label, String value, int x, int y, int width, int color) { text(g, label, x, y, width, GymPainter.alpha(color, 180), false); text(g, value, x, y + 15, width, color, true); }

    private void action(GuiGraphics g, Rect rect, String label, GymSummary gym, int color) {
        // Clickable only when the gym is available and the payload grants ACTION_CHALLENGE.
        // Otherwise it is drawn greyed out and a click only plays the error sound.
        boolean enabled = gym.available() && payload.allows(GymStatePayload.ACTION_CHALLENGE); boolean hover = rect.contains(mx, my);
        // A Hit is added in both states, so a disabled button still consumes the click and plays
        // the error sound instead of letting it pass to Screen.
        g.fill(rect.x + 2, rect.y + 3, rect.right() + 2, rect.bottom() + 3, 0x55000000); g.fill(rect.x, rect.y, rect.right(), rect.bottom(), GymPainter.alpha(enabled ? color : 0xFF6C6C75, hover ? 190 : 95)); GymPainter.border(g, rect.x, rect.y, rect.w, rect.h, GymPainter.alpha(enabled ? 0xFFFFFFFF : 0xFF90909A, 160)); center(g, label, rect.centerX(), rect.y + rect.h / 2 - 4, rect.w - 10, enabled ? 0xFFFFFFFF : 0xFFCACAD0, true); hits.add(new Hit(rect, enabled ? Action.CHALLENGE : Action.ERROR, -1));
    }

    /**
     * The previous and next arrows sit at the far left and right edges, vertically centred on the
     * canvas.
     */
    private void navArrows(GuiGraphics g, int color) { control(g, new Rect(8, 181, 23, 43), "‹", Action.PREV, -1, color); control(g, new Rect(689, 181, 23, 43), "›", Action.NEXT, -1, color); }
    /**
     * The WARP button is added only when the current gym offers a warp. Without ACTION_WARP it is
     * still shown, but it routes to ERROR.
     */
    private void bottomUtility(GuiGraphics g, GymTheme.Palette p) { g.fill(0, 365, W, H, GymPainter.alpha(p.top(), 235)); g.fill(0, 365, W, 367, GymPainter.alpha(p.primary(), 95)); text(g, "← → SELECT   •   ENTER CHALLENGE   •   S SOUND   •   M MOTION", 18, 381, 390, p.muted(), false); GymSummary current = gym(); if (current != null && current.warpAvailable()) control(g, new Rect(421, 375, 65, 20), "WARP", payload.allows(GymStatePayload.ACTION_WARP) ? Action.WARP : Action.ERROR, -1, p.primary()); control(g, new Rect(492, 375, 65, 20), "CLAIM " + payload.pendingRewards(), Action.CLAIM, -1, p.highlight()); control(g, new Rect(563, 375, 65, 20), "REFRESH", Action.REFRESH, -1, p.secondary()); control(g, new Rect(634, 375, 68, 20), "CLOSE", Action.CLOSE, -1, p.primary()); }
    /**
     * Hover raises the fill alpha from 65 to 150. The Hit is appended after drawing, so controls
     * drawn later win overlapping clicks.
     */
    private void control(GuiGraphics g, Rect rect, String label, Action action, int index, int color) { boolean hover = rect.contains(mx, my); g.fill(rect.x, rect.y, rect.right(), rect.bottom(), GymPainter.alpha(color, hover ? 150 : 65)); GymPainter.border(g, rect.x, rect.y, rect.w, rect.h, GymPainter.alpha(color, 160)); center(g, label, rect.centerX(), rect.y + rect.h / 2 - 4, rect.w - 6, 0xFFF5F7FF, true); hits.add(new Hit(rect, action, index)); }

    private void sprite(GuiGraphics g, PokemonSummary pokemon, int x, int y, int size) {
        // An unknown dex number, or any RuntimeException while building the photo, caches a paper
        // item instead. That dex is never retried while this screen is open.
        ItemStack stack = sprites.computeIfAbsent(pokemon.dex(), dex -> {
            try { Species species = PixelmonSpecies.fromDex(dex).orElse(null); return species == null ? Items.PAPER.getDefaultInstance() : SpriteItemHelper.getPhoto(PokemonFactory.create(species)); }
            catch (RuntimeException ignored) { return Items.PAPER.getDefaultInstance(); }
        });
        // Items render at 16 pixels, so the scale is size / 16 (size 32 gives 2.0). The z offset
        // of 20 lifts sprites above the panels and the text drawn at z 10.
        g.pose().pushPose(); g.pose().translate(x, y, 20f); float s = size / 16f; g.pose().scale(s, s, 1f); g.renderItem(stack, 0, 0); g.pose().popPose();
    }

    /**
     * The per-theme style from UiTextOverrides can replace the width limit, scale and offset. The
     * limit is divided by scale because trimming measures unscaled font width: a limit of 120 at
     * scale 1.5 trims to 80 units. The value is floored at 1.
     */
    private void text(GuiGraphics g, String value, int x, int y, int max, int color, boolean shadow) { UiTextOverrides.Styled s = UiTextOverrides.style(textUi(), value); int width = s.maxWidth() > 0 ? s.maxWidth() : max; String out = trim(s.text(), Math.max(1, Math.round(width / s.scale()))); g.pose().pushPose(); g.pose().translate(x + s.xOffset(), y + s.yOffset(), 10); g.pose().scale(s.scale(), s.scale(), 1f); g.drawString(font, out, 0, 0, color, shadow); g.pose().popPose(); }
    /**
     * Centring subtracts half of the scaled string width from cx, after the override offset is
     * applied.
     */
    private void center(GuiGraphics g, String value, int cx, int y, int max, int color, boolean shadow) { UiTextOverrides.Styled s = UiTextOverrides.style(textUi(), value); int width = s.maxWidth() > 0 ? s.maxWidth() : max; String out = trim(s.text(), Math.max(1, Math.round(width / s.scale()))); float drawX = cx + s.xOffset() - font.width(out) * s.scale() / 2f; g.pose().pushPose(); g.pose().translate(drawX, y + s.yOffset(), 10); g.pose().scale(s.scale(), s.scale(), 1f); g.drawString(font, out, 0, 0, color, shadow); g.pose().popPose(); }
    /**
     * The wrap width is converted to unscaled units and floored at 8. Lines are 11 pixels apart,
     * and text past the given line count is dropped without an ellipsis.
     */
    private void wrapped(GuiGraphics g, String value, int x, int y, int width, int lines, int color) { UiTextOverrides.Styled s = UiTextOverrides.style(textUi(), value); int adjusted = Math.max(8, Math.round((s.maxWidth() > 0 ? s.maxWidth() : width) / s.scale())); g.pose().pushPose(); g.pose().translate(x + s.xOffset(), y + s.yOffset(), 10); g.pose().scale(s.scale(), s.scale(), 1f); int row = 0; for (FormattedCharSequence line : font.split(Component.literal(s.text()), adjusted)) { if (row++ >= lines) break; g.drawString(font, line, 0, (row - 1) * 11, color, false); } g.pose().popPose(); }
    /**
     * Removes one character at a time until the text plus an ellipsis fits, but always keeps at
     * least one character, so very small limits can still overflow. Null becomes the empty string,
     * which fits immediately.
     */
    private String trim(String value, int max) { String out = value == null ? "" : value; if (font.width(out) <= max) return out; while (out.length() > 1 && font.width(out + "…") > max) out = out.substring(0, out.length() - 1); return out + "…"; }
    /**
     * Zero means strings like "0", "00" or "0.00". For example, "250" with economy "COINS" and
     * currencies "2 tokens" gives "250 COINS + 2 tokens". A zero amount with currencies shows only
     * the currencies, and economy "NONE" drops the suffix.
     */
    private String money(GymSummary gym) { boolean zero = gym.rewardMoney().matches("0+(\\.0+)?"); String base = payload.economy().equals("NONE") ? gym.rewardMoney() : gym.rewardMoney() + " " + payload.economy(); if (gym.rewardCurrencies().isBlank()) return base; return zero ? gym.rewardCurrencies() : base + " + " + gym.rewardCurrencies(); }
    /**
     * Drops any namespace before the first colon, turns underscores into spaces and cuts to 12
     * characters. For example, "minecraft:golden_apple" becomes "golden apple", which is exactly
     * 12 characters.
     */
    private static String shortItem(String item) { if (item == null) return ""; int colon = item.indexOf(':'); String out = colon >= 0 ? item.substring(colon + 1) : item; out = out.replace('_', ' '); return out.length() > 12 ? out.substring(0, 12) : out; }
    /**
     * Builds the override key for the current theme. With no gym it falls back to the astral
     * observatory theme, so the empty-list screen still resolves a style.
     */
    private String textUi() { GymSummary current = gym(); return "gym_" + GymTheme.from(current == null ? "astral_observatory" : current.theme()).id(); }
    /**
     * Clamps selected so a stale index can never read past the list. Returns null only when the
     * list is empty, and callers branch on that.
     */
    private GymSummary gym() { return payload.gyms().isEmpty() ? null : payload.gyms().get(Mth.clamp(selected, 0, payload.gyms().size() - 1)); }

    /**
     * Wraps in both directions using floorMod. With 4 gyms, -1 becomes 3 and 4 becomes 0. Ignored
     * when the list is empty, which avoids dividing by zero.
     */
    private void select(int value) { if (payload.gyms().isEmpty()) return; selected = Math.floorMod(value, payload.gyms().size()); changedAt = Util.getMillis(); UiSounds.page(payload.clientSounds()); }
    private void run(Hit hit) { switch (hit.action) { case PREV -> select(selected - 1); case NEXT -> select(selected + 1); case SELECT -> select(hit.index); case CHALLENGE -> challengeAndClose(); case WARP -> warpAndClose(); case ERROR -> UiSounds.error(payload.clientSounds()); case CLAIM -> send("claim", ""); case REFRESH -> send("refresh", ""); case CLOSE -> onClose(); } }
    /**
     * Closes the screen before sending the challenge. If the send fails, the error sound plays
     * after the screen is gone.
     */
    private void challengeAndClose() { GymSummary current = gym(); if (current == null || !current.available()) { UiSounds.error(payload.clientSounds()); return; } onClose(); send("challenge", current.id()); }
    /**
     * Re-checks warp availability and permission at click time instead of trusting the button's
     * routed action. The screen closes only when the packet was actually sent; otherwise it stays
     * open and plays the error sound.
     */
    private void warpAndClose() { GymSummary current = gym(); if (current == null || !current.warpAvailable() || !payload.allows(GymStatePayload.ACTION_WARP)) { UiSounds.error(payload.clientSounds()); return; } if (ClientNetwork.sendToServer(new GymActionPayload("warp", current.id()))) { play(); onClose(); } else UiSounds.error(payload.clientSounds()); }
    /**
     * The click sound confirms a successful send; a failed send plays the error sound instead.
     */
    private void send(String action, String gym) { if (ClientNetwork.sendToServer(new GymActionPayload(action, gym))) play(); else UiSounds.error(payload.clientSounds()); }
    private void play() { UiSounds.click(payload.clientSounds()); }

    /**
     * Half-open bounds: the right and bottom edges are outside, so two rectangles that touch never
     * both claim the same point.
     */
    private record Rect(int x, int y, int w, int h) { int right() { return x + w; } int bottom() { return y + h; } int centerX() { return x + w / 2; } boolean contains(double px, double py) { return px >= x && px < right() && py >= y && py < bottom(); } }
    private enum Action { PREV, NEXT, SELECT, CHALLENGE, WARP, ERROR, CLAIM, REFRESH, CLOSE }
    /**
     * index is the gym list index for SELECT and -1 for every other action.
     */
    private record Hit(Rect rect, Action action, int index) { }
}
