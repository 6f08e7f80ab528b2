/*
 * Draws a themed hub menu, scaled to fit the window, for gym data received from the server, and
 * turns clicks, scrolling and keys into page changes, local preference changes or actions sent
 * back to the server. Each render rebuilds the list of clickable regions while it draws, and the
 * mouse, scroll and key handlers act on those regions and on the page state that drawing left
 * behind. The page renderers and the input handlers share the current page, the selected gym index
 * into the payload's gym list, the scroll offset and the transition timestamps. A page change
 * starts a timed cover animation drawn by the theme's effect, and clicks and scrolls are swallowed
 * while that cover is mostly closed. A new payload replaces the data through update, which keeps
 * the selected gym by its id.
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
import dev.talnolin.client.network.LeaderboardEntry;
import dev.talnolin.client.network.PokemonSummary;
import dev.talnolin.client.util.ColorTranslator;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * All layout uses a fixed 720 by 405 canvas. render scales the canvas evenly to fit the window and
 * centres it, so every Rect, hit test and drawing call in this class is in canvas units, while
 * scissor regions are converted back to window pixels.
 */
public final class StellarHubScreen extends Screen {
    /**
     * Design size of the canvas. In a 1440 by 900 window the scale is min(2.0, 2.22) = 2, so the
     * canvas fills the width and leaves 45-pixel bars above and below it.
     */
    private static final int W = 720;
    private static final int H = 405;
    /**
     * Area right of the sidebar and between the header and footer, spanning x 154 to 702 and y 61
     * to 357. Scrolling pages clip to it, and scroll-aware hit rectangles are trimmed against it.
     */
    private static final Rect CONTENT = new Rect(154, 61, 548, 296);
    /**
     * Formats profile timestamps in the JVM's default time zone with root-locale month
     * abbreviations; only date uses it.
     */
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.ROOT).withZone(ZoneId.systemDefault());
    /**
     * Latest server snapshot. update replaces it whole and every renderer reads it each frame, so
     * nothing derived from it is kept between frames except the sprite stacks.
     */
    private GymStatePayload payload;
    /**
     * page is the destination page. previousPage is drawn only while pageSwap is set and the
     * transition is less than halfway done.
     */
    private Page page = Page.HOME;
    private Page previousPage = Page.HOME;
    private BoardMode boardMode = BoardMode.OVERALL;
    private GymFilter gymFilter = GymFilter.ALL;
    /**
     * Index into payload.gyms(), never into a filtered or sorted list. gym() clamps it, so a stale
     * value after a shorter payload still picks a real gym.
     */
    private int selected;
    /**
     * Scroll offset in canvas units. maxScroll is recomputed by whichever page renderer ran last,
     * so wheel and key scrolling clamp against the limit of the page drawn most recently.
     */
    private int scroll;
    private int maxScroll;
    /**
     * openedAt drives the ambient animation clock. pageChangedAt starts each transition and begins
     * equal to the open time, so an animated screen opens with a fade from full cover.
     */
    private final long openedAt = Util.getMillis();
    private long pageChangedAt = openedAt;
    /**
     * True for a real page change, where the cover closes and then reopens over 360 ms. False for
     * an in-place refresh such as a theme or leaderboard mode change, where the cover only opens,
     * over 250 ms.
     */
    private boolean pageSwap;
    /**
     * Elapsed time since opening in 60 Hz frame units, or zero when motion is off. Zero freezes
     * every animation that multiplies by it.
     */
    private float frame;
    /**
     * Canvas-to-window transform, computed at the start of each render and reused by clip and by
     * the pointer math.
     */
    private float scale = 1;
    private float xOffset;
    private float yOffset;
    /**
     * Mouse position in canvas units, computed during render. Clicks are hit-tested against these
     * values, not against the click event's own coordinates.
     */
    private double mx;
    private double my;
    /**
     * Clickable regions registered by the drawing helpers during the current frame, in draw order.
     * render clears it before drawing anything.
     */
    private final List<Hit> hits = new ArrayList<>();
    /**
     * Photo item stacks keyed by national dex number. Each is built once, so species lookup and
     * Pokémon creation do not repeat every frame.
     */
    private final Map<Integer, ItemStack> sprites = new HashMap<>();

    /**
     * Stores the payload as given. Because pageChangedAt equals openedAt and pageSwap is false,
     * the first frames show the HOME page fading in from a full cover.
     */
    public StellarHubScreen(GymStatePayload payload) {
        super(Component.literal("TalnoLin"));
        this.payload = payload;
    }

    /**
     * Keeps the same gym selected across payloads by matching its id in the new list; if the id is
     * gone, selection falls back to index 0. Scroll always resets. A change of menu theme starts a
     * non-swap fade, so the new theme's visuals appear from behind a full cover; any other change
     * redraws at once.
     */
    public void update(GymStatePayload next) {
        var id = gym() == null ? "" : gym().id();
        var themeChanged = !next.menuTheme().equals(payload.menuTheme());
        payload = next;
        selected = 0;
        // The loop does not stop at the first match, so if ids repeat, the last matching index
        // wins.
        for (var i = 0; i < next.gyms().size(); i++) if (next.gyms().get(i).id().equals(id)) selected = i;
        scroll = 0;
        if (themeChanged) {
            previousPage = page;
            pageSwap = false;
            pageChangedAt = Util.getMillis();
        }
    }

    /**
     * Order matters here. The hit list is emptied before any drawing, so only this frame's regions
     * are clickable. The canvas transform is computed before drawing because every helper reads
     * mx, my, scale and the offsets.
     */
    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        hits.clear();
        // Animation needs both the local preference and the server's permission; transition()
        // applies the same two checks.
        var animate = !ClientPreferences.reducedMotion() && payload.clientAnimations();
        frame = animate ? (Util.getMillis() - openedAt) / 16.6667f : 0f;
        // A single scale for both axes keeps the canvas undistorted. The offsets split the
        // leftover space on the other axis evenly.
        scale = Math.min((float) width / W, (float) height / H);
        xOffset = (width - W * scale) / 2f;
        yOffset = (height - H * scale) / 2f;
        // Example: with scale 2, yOffset 45 and the mouse at window point (100, 145), the canvas
        // point is (50, 50).
        mx = (mouseX - xOffset) / scale;
        my = (mouseY - yOffset) / scale;
        // Fills the whole window, including the bars outside the canvas, before the canvas
        // transform is pushed.
        g.fill(0, 0, width, height, 0xFF010208);
        g.pose().pushPose();
        g.pose().translate(xOffset, yOffset, 0);
        g.pose().scale(scale, scale, 1);
        var theme = MainMenuTheme.from(payload.menuTheme());
        MainMenuVisuals.render(g, theme, frame);
        // During the first half of a swap the outgoing page is still drawn beneath the closing
        // cover. The new page only appears once the cover starts to open.
        var progress = transition();
        var cover = transitionCover(progress);
        var visible = pageSwap && progress < 0.5f ? previousPage : page;
        // The zoom gets its own pose push, so renderTransitionFx below draws the cover unscaled
        // over the whole canvas.
        g.pose().pushPose();
        applyTransition(g, theme, cover);
        renderPage(g, theme, visible);
        g.pose().popPose();
        renderTransitionFx(g, theme, progress);
        g.pose().popPose();
    }

    /**
     * Left empty. render paints its own full-window fill instead.
     */
    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    /**
     * Returning false keeps a single-player world running while the hub is open.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Clicks during a blocking transition are swallowed. Hits are searched from the last
     * registered to the first, so where regions overlap, the one drawn on top wins, and only that
     * one runs.
     */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (transitionBlocking()) return true;
        for (var i = hits.size() - 1; i >= 0; i--) {
            var hit = hits.get(i);
            if (hit.rect.contains(mx, my)) {
                run(hit);
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * One wheel notch moves 34 canvas units, and a negative vertical delta scrolls down. The home
     * page has no scrolling content, so on HOME the event is returned unhandled.
     */
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double sx, double sy) {
        if (transitionBlocking()) return true;
        if (page == Page.HOME) return false;
        scroll = Mth.clamp(scroll + (sy < 0 ? 34 : -34), 0, maxScroll);
        return true;
    }

    /**
     * Keys are acted on even during a transition, unlike clicks. The digit keys go through open,
     * which does nothing for the page already shown. F acts only when at least one gym exists. G
     * replaces this screen with the gym screen for the same payload.
     */
    @Override
    public boolean keyPressed(int key, int scan, int mods) {
        // GLFW key codes: 256 Escape, 49 to 53 the digit keys 1 to 5, 71 G, 77 M, 83 S, 70 F, 82 R, 264
        // and 265 the down and up arrows, 266 and 267 Page Up and Page Down.
        if (key == 256) {
            onClose();
            return true;
        }
        if (key == 49) {
            open(Page.GYMS);
            return true;
        }
        if (key == 50) {
            open(Page.LEADERBOARD);
            return true;
        }
        if (key == 51) {
            open(Page.PROFILE);
            return true;
        }
        if (key == 52) {
            open(Page.TRADITIONAL);
            return true;
        }
        if (key == 53) {
            open(Page.ELITE_FOUR);
            return true;
        }
        if (key == 71) {
            minecraft.setScreen(new GymScreen(payload));
            return true;
        }
        if (key == 77) {
            // Toggling reduced motion takes effect on the next frame: frame drops to zero and
            // transition returns 1, which ends any running cover at once.
            ClientPreferences.reducedMotion(!ClientPreferences.reducedMotion());
            play();
            return true;
        }
        if (key == 83) {
            ClientPreferences.sounds(!ClientPreferences.sounds());
            UiSounds.click(payload.clientSounds());
            return true;
        }
        if (key == 70 && gym() != null) {
            ClientPreferences.toggleFavorite(gym().id());
            play();
            return true;
        }
        if (key == 82) {
            // Sends the refresh action with an empty gym argument; a failed send plays the error
            // sound instead of the click.
            send("refresh", "");
            return true;
        }
        // Page and arrow keys step 45 units, a little more than one wheel notch, clamped to the
        // limit of the page drawn last.
        if (key == 267 || key == 264) {
            scroll = Mth.clamp(scroll + 45, 0, maxScroll);
            return true;
        }
        if (key == 266 || key == 265) {
            scroll = Mth.clamp(scroll - 45, 0, maxScroll);
            return true;
        }
        return super.keyPressed(key, scan, mods);
    }

    /**
     * Each theme has its own home layout. Every layout registers four cards that lead to the gym
     * atlas, the leaderboards, the profile and a reward claim, plus the shared footer buttons.
     */
    private void renderHome(GuiGraphics g, MainMenuTheme theme) {
        switch (theme) {
            case COSMIC_FORGE -> homeCosmic(g, theme);
            case CHRONO_GARDEN -> homeChrono(g, theme);
            case QUANTUM_KOI -> homeKoi(g, theme);
            case AURORA_ENGINE -> homeAurora(g, theme);
        }
    }

    /**
     * Temporarily sets page to the page being drawn, so helpers that read page (nav highlight,
     * textUi, title, buttonScrolled) describe the visible page during a transition. The finally
     * block restores it even if drawing throws, unless drawing itself opened another page.
     */
    private void renderPage(GuiGraphics g, MainMenuTheme theme, Page visible) {
        var actual = page;
        page = visible;
        try {
            if (visible == Page.HOME) {
                renderHome(g, theme);
                return;
            }
            // Dims the themed backdrop behind every non-home page before the shell and the page
            // body are drawn.
            g.fill(0, 0, W, H, 0x8601030A);
            renderShell(g, theme);
            switch (visible) {
                case GYMS -> renderGyms(g, theme);
                case TRADITIONAL -> renderTraditional(g, theme);
                case ELITE_FOUR -> renderEliteFour(g, theme);
                // renderDetail may call open() while page is temporarily the visible page; the
                // finally block then keeps the page it opened.
                case DETAIL -> renderDetail(g, theme);
                case LEADERBOARD -> renderLeaderboard(g, theme);
                case PROFILE -> renderProfile(g, theme);
                case SETTINGS -> renderSettings(g, theme);
                // Only HOME reaches this branch, and it has already returned above.
                default -> {
                }
            }
        } finally {
            if (page == visible) page = actual;
        }
    }

    /**
     * A rank of 0 is shown as unranked. The four cards register hits in canvas coordinates with no
     * scroll adjustment, because the home page never scrolls.
     */
    private void homeCosmic(GuiGraphics g, MainMenuTheme theme) {
        var p = theme.palette();
        g.fill(0, 0, W, 54, GymPainter.alpha(p.top(), 218));
        gradientScaled(g, "<gradient:#73F7FF:#D789FF>STELLAR</gradient><gradient:#FFD15C:#FF6D91>GYMS</gradient>", 28, 13, 1.55f, true);
        text(g, "COSMIC FORGE // CENTRAL CONSTELLATION", 390, 20, 290, p.muted(), false);
        var left = new Rect(25, 77, 300, 238);
        panel(g, left.x, left.y, left.w, left.h, GymPainter.alpha(p.top(), 210), p.primary());
        // The player name is upper-cased with the root locale, so the result does not depend on
        // the user's language rules. The gradient tags are built from palette colours by hex and
        // turned into colours by gradient.
        gradient(g, "<gradient:" + hex(p.primary()) + ":" + hex(p.secondary()) + ">WELCOME, " + payload.profile().name().toUpperCase(Locale.ROOT) + "</gradient>", 47, 100, true);
        wrapped(g, "Choose a living succession, collect badges from permanent Leaders, or ascend the Elite Four chambers. Every path is server-authored and battle-secure.", 47, 128, 250, 6, p.text());
        metric(g, "NETWORK RANK", payload.profile().rank() == 0 ? "UNRANKED" : "#" + payload.profile().rank(), 47, 204, 90, p.highlight());
        metric(g, "STELLAR SCORE", Long.toString(payload.profile().score()), 153, 204, 115, p.primary());
        text(g, "QUICK KEYS", 47, 263, 100, p.secondary(), true);
        text(g, "1 GYMS  4 BADGES  5 ELITE  M MOTION", 47, 281, 245, p.muted(), false);
        // countKind counts only gyms whose kind is SUCCESSION; traditional and Elite Four entries
        // are left out of this figure.
        homeCard(g, new Rect(350, 77, 164, 108), "GYM ATLAS", countKind("SUCCESSION") + " living successions", Action.NAV, "gyms", p.primary(), "ORBITAL MAP");
        homeCard(g, new Rect(530, 77, 164, 108), "LEADERBOARDS", payload.leaderboard().size() + " ranked challengers", Action.NAV, "leaderboard", p.highlight(), "LIVE SIGNAL");
        homeCard(g, new Rect(350, 200, 164, 115), "MY LEGACY", payload.profile().wins() + " wins // " + payload.profile().defenseWins() + " defenses", Action.NAV, "profile", p.secondary(), "PRIVATE ARCHIVE");
        // The vault card claims directly instead of opening a page, so its hit value is empty and
        // run ignores it.
        homeCard(g, new Rect(530, 200, 164, 115), "REWARD VAULT", payload.pendingRewards() + " receipts waiting", Action.CLAIM, "", p.primary(), "SECURE CLAIM NODE");
        footer(g, p);
    }

    private void homeChrono(GuiGraphics g, MainMenuTheme theme) {
        var p = theme.palette();
        g.fill(0, 0, W, 48, GymPainter.alpha(p.top(), 225));
        gradientScaled(g, "<gradient:#91F27A:#FFD067>CHRONO GARDEN</gradient>", 24, 12, 1.55f, true);
        text(g, "THE SUCCESSION CLOCK NEVER STOPS", 424, 21, 270, p.muted(), false);
        GymPainter.rounded(g, 24, 72, 230, 263, 15, GymPainter.alpha(p.top(), 218));
        GymPainter.bracket(g, 24, 72, 230, 263, 18, GymPainter.alpha(p.primary(), 170));
        gradient(g, "<gradient:" + hex(p.primary()) + ":" + hex(p.highlight()) + ">KEEPER " + payload.profile().name().toUpperCase(Locale.ROOT) + "</gradient>", 45, 96, true);
        wrapped(g, "Your victories are growth rings in the network's living history.", 45, 124, 185, 5, p.text());
        metric(g, "RANK", payload.profile().rank() == 0 ? "—" : "#" + payload.profile().rank(), 45, 190, 60, p.highlight());
        metric(g, "SCORE", Long.toString(payload.profile().score()), 125, 190, 75, p.secondary());
        text(g, "SERVER CULTIVAR", 45, 250, 120, p.muted(), true);
        text(g, theme.id().replace('_', ' ').toUpperCase(Locale.ROOT), 45, 270, 170, p.primary(), false);

        var cx = 480;
        var cy = 207;
        // Rings at radii 35, 54, 73, 92 and 111 around the clock centre.
        for (var r = 35; r <= 112; r += 19) GymPainter.ring(g, cx, cy, r, GymPainter.alpha(r % 38 == 0 ? p.highlight() : p.primary(), 80));
        // The long hand advances 0.008 rad per frame unit, one turn in about 785 units, roughly 13
        // seconds. The short hand turns backwards at 37 percent of that speed.
        var hand = frame * 0.008D;
        GymPainter.line(g, cx, cy, cx + (int) (Math.cos(hand) * 88), cy + (int) (Math.sin(hand) * 88), GymPainter.alpha(p.secondary(), 190));
        GymPainter.line(g, cx, cy, cx + (int) (Math.cos(-hand * .37D) * 61), cy + (int) (Math.sin(-hand * .37D) * 61), GymPainter.alpha(p.highlight(), 180));
        GymPainter.disc(g, cx, cy, 8, p.highlight());

        chronoNode(g, new Rect(315, 78, 145, 52), "GYM SEEDS", countKind("SUCCESSION") + " growing", Action.NAV, "gyms", p.primary());
        chronoNode(g, new Rect(535, 92, 145, 52), "TIME RANKS", payload.leaderboard().size() + " recorded", Action.NAV, "leaderboard", p.secondary());
        chronoNode(g, new Rect(535, 270, 145, 52), "MY RINGS", payload.profile().wins() + " victories", Action.NAV, "profile", p.highlight());
        chronoNode(g, new Rect(315, 284, 145, 52), "HARVEST", payload.pendingRewards() + " rewards", Action.CLAIM, "", p.primary());
        footer(g, p);
    }

    /**
     * Five decorative rings sit 126 units apart with a sine vertical offset of up to 48. For i =
     * 1, sin 1.4 ≈ 0.985, so cy ≈ 157.
     */
    private void homeKoi(GuiGraphics g, MainMenuTheme theme) {
        var p = theme.palette();
        gradientScaled(g, "<gradient:#58ECF5:#FF718F>QUANTUM KOI NETWORK</gradient>", 214, 18, 1.65f, true);
        center(g, "FOLLOW THE CURRENT • CHOOSE A DESTINATION", 360, 45, 390, p.muted(), false);
        for (var i = 0; i < 5; i++) {
            var cx = 108 + i * 126;
            var cy = 110 + (int) (Math.sin(i * 1.4D) * 48D);
            GymPainter.ring(g, cx, cy, 32 + (i % 2) * 8, GymPainter.alpha(i % 2 == 0 ? p.primary() : p.highlight(), 45));
        }
        koiPod(g, new Rect(42, 88, 150, 64), "GYM REEF", countKind("SUCCESSION") + " currents", Action.NAV, "gyms", p.primary());
        koiPod(g, new Rect(207, 158, 150, 64), "RANKING STREAM", payload.leaderboard().size() + " signals", Action.NAV, "leaderboard", p.highlight());
        koiPod(g, new Rect(376, 92, 150, 64), "LEGACY POND", payload.profile().wins() + " victories", Action.NAV, "profile", p.secondary());
        koiPod(g, new Rect(535, 205, 150, 64), "PEARL CACHE", payload.pendingRewards() + " rewards", Action.CLAIM, "", p.primary());
        GymPainter.rounded(g, 65, 252, 410, 78, 28, GymPainter.alpha(p.top(), 205));
        GymPainter.border(g, 82, 264, 376, 1, GymPainter.alpha(p.primary(), 65));
        gradient(g, "<gradient:" + hex(p.primary()) + ":" + hex(p.secondary()) + ">" + payload.profile().name().toUpperCase(Locale.ROOT) + " // CURRENT SIGNATURE</gradient>", 91, 270, true);
        text(g, "Rank " + (payload.profile().rank() == 0 ? "—" : "#" + payload.profile().rank()) + "   •   Score " + payload.profile().score() + "   •   " + payload.profile().defenseWins() + " defenses", 91, 298, 340, p.text(), false);
        footer(g, p);
    }

    /**
     * Nested gears at radii 25 to 89 in steps of 16, each with 8 + r/12 teeth, so the 25 gear has
     * 10 teeth and the 89 gear has 15, all turning at 0.012 rad per frame unit.
     */
    private void homeAurora(GuiGraphics g, MainMenuTheme theme) {
        var p = theme.palette();
        g.fill(0, 0, W, 50, GymPainter.alpha(p.top(), 220));
        gradientScaled(g, "<gradient:#70FFB0:#C36DFF>AURORA ENGINE</gradient>", 24, 13, 1.6f, true);
        text(g, "ADMIN-CALIBRATED NETWORK CORE", 452, 21, 235, p.muted(), false);
        var panel = new Rect(24, 78, 224, 252);
        panel(g, panel.x, panel.y, panel.w, panel.h, GymPainter.alpha(p.top(), 220), p.secondary());
        text(g, "OPERATOR SIGNATURE", 44, 100, 170, p.primary(), true);
        gradient(g, "<gradient:" + hex(p.primary()) + ":" + hex(p.highlight()) + ">" + payload.profile().name().toUpperCase(Locale.ROOT) + "</gradient>", 44, 128, true);
        metric(g, "RANK", payload.profile().rank() == 0 ? "—" : "#" + payload.profile().rank(), 44, 171, 70, p.highlight());
        metric(g, "OUTPUT", Long.toString(payload.profile().score()), 132, 171, 75, p.primary());
        wrapped(g, "The engine routes successions, permanent Leaders, badges, and League ascensions through one live core.", 44, 224, 175, 5, p.text());
        var cx = 487;
        var cy = 205;
        for (var r = 25; r <= 96; r += 16) GymPainter.gear(g, cx, cy, r, 8 + r / 12, frame * 0.012D * (r % 32 == 0 ? 1 : -1), GymPainter.alpha(r % 32 == 0 ? p.secondary() : p.primary(), 80));
        GymPainter.disc(g, cx, cy, 16, GymPainter.alpha(p.highlight(), 170));
        // engineNode draws its connector from the engine centre before its box, so the box covers
        // the end of the line.
        engineNode(g, new Rect(306, 74, 145, 56), "GYM ARRAY", countKind("SUCCESSION") + " channels", Action.NAV, "gyms", p.primary(), cx, cy);
        engineNode(g, new Rect(548, 87, 145, 56), "RANK CORE", payload.leaderboard().size() + " signals", Action.NAV, "leaderboard", p.secondary(), cx, cy);
        engineNode(g, new Rect(300, 278, 145, 56), "MY CIRCUIT", payload.profile().wins() + " wins", Action.NAV, "profile", p.highlight(), cx, cy);
        engineNode(g, new Rect(550, 266, 145, 56), "CLAIM CELL", payload.pendingRewards() + " queued", Action.CLAIM, "", p.primary(), cx, cy);
        footer(g, p);
    }

    /**
     * The shell draws the navigation, the header with the page title and subtitle, a refresh
     * button and the footer. It runs before the page body, so the body draws on top of it.
     */
    private void renderShell(GuiGraphics g, MainMenuTheme theme) {
        switch (theme) {
            case COSMIC_FORGE -> shellCosmic(g, theme);
            case CHRONO_GARDEN -> shellChrono(g, theme);
            case QUANTUM_KOI -> shellKoi(g, theme);
            case AURORA_ENGINE -> shellAurora(g, theme);
        }
    }

    /**
     * The dossier nav entry appears only while DETAIL is the page being drawn.
     */
    private void shellCosmic(GuiGraphics g, MainMenuTheme theme) {
        var p = theme.palette();
        g.fill(0, 0, 142, H, GymPainter.alpha(p.top(), 235));
        g.fill(142, 0, 144, H, GymPainter.alpha(p.primary(), 85));
        gradient(g, "<gradient:" + hex(p.primary()) + ":" + hex(p.secondary()) + ">TALNOLIN</gradient>", 18, 18, true);
        text(g, "NETWORK CONSOLE", 18, 37, 110, p.muted(), false);
        nav(g, 80, "HOME", Page.HOME, p);
        nav(g, 116, "GYM ATLAS", Page.GYMS, p);
        nav(g, 152, "RANKINGS", Page.LEADERBOARD, p);
        nav(g, 188, "MY LEGACY", Page.PROFILE, p);
        if (page == Page.DETAIL) nav(g, 224, "GYM DOSSIER", Page.DETAIL, p);
        text(g, "SESSION", 18, 284, 90, p.muted(), true);
        text(g, payload.profile().name(), 18, 303, 105, p.text(), true);
        text(g, "Rank " + (payload.profile().rank() == 0 ? "—" : "#" + payload.profile().rank()), 18, 320, 105, p.highlight(), false);
        text(g, "ADMIN THEME", 18, 342, 100, p.muted(), false);
        text(g, "COSMIC FORGE", 18, 356, 105, p.secondary(), true);
        g.fill(144, 0, W, 52, GymPainter.alpha(p.top(), 220));
        // title() and subtitle() read page, which renderPage has set to the visible page for the
        // duration of the draw.
        text(g, title(), 168, 17, 360, p.text(), true);
        text(g, subtitle(), 168, 34, 460, p.muted(), false);
        button(g, new Rect(632, 16, 67, 21), "REFRESH", Action.REFRESH, "", -1, p.primary());
        footer(g, p);
    }

    /**
     * Navigation runs across the top bar instead of the sidebar. The sidebar holds a small clock
     * whose hand uses the same 0.008 rate as the home clock.
     */
    private void shellChrono(GuiGraphics g, MainMenuTheme theme) {
        var p = theme.palette();
        g.fill(0, 0, W, 52, GymPainter.alpha(p.top(), 238));
        g.fill(0, 52, 145, H, GymPainter.alpha(p.top(), 218));
        for (var r = 22; r <= 62; r += 13) GymPainter.ring(g, 72, 242, r, GymPainter.alpha(p.primary(), 55));
        var a = frame * .008D;
        GymPainter.line(g, 72, 242, 72 + (int) (Math.cos(a) * 52), 242 + (int) (Math.sin(a) * 52), p.highlight());
        gradient(g, "<gradient:" + hex(p.primary()) + ":" + hex(p.highlight()) + ">CHRONO</gradient>", 18, 16, true);
        text(g, "GARDEN CLOCK", 18, 33, 105, p.muted(), false);
        chronoNav(g, 158, "HOME", Page.HOME, p);
        chronoNav(g, 270, "GYMS", Page.GYMS, p);
        chronoNav(g, 382, "RANKS", Page.LEADERBOARD, p);
        chronoNav(g, 494, "LEGACY", Page.PROFILE, p);
        button(g, new Rect(616, 12, 82, 28), "REFRESH", Action.REFRESH, "", -1, p.secondary());
        text(g, title(), 162, 43, 330, p.text(), true);
        if (page == Page.DETAIL) text(g, "DOSSIER ACTIVE", 18, 314, 108, p.highlight(), true);
        text(g, payload.profile().name(), 18, 340, 105, p.text(), true);
        text(g, "SERVER: CHRONO GARDEN", 18, 355, 118, p.primary(), false);
        footer(g, p);
    }

    /**
     * Eight rings sway sideways by up to 23 units. Adding i to the phase keeps them out of step.
     */
    private void shellKoi(GuiGraphics g, MainMenuTheme theme) {
        var p = theme.palette();
        g.fill(0, 0, 145, H, GymPainter.alpha(p.top(), 220));
        for (var i = 0; i < 8; i++) {
            var cy = 55 + i * 43;
            var cx = 70 + (int) (Math.sin(frame * .015D + i) * 23D);
            GymPainter.ring(g, cx, cy, 12 + (i % 3) * 4, GymPainter.alpha(i % 2 == 0 ? p.primary() : p.highlight(), 42));
        }
        gradient(g, "<gradient:" + hex(p.primary()) + ":" + hex(p.secondary()) + ">QUANTUM KOI</gradient>", 17, 17, true);
        koiNav(g, new Rect(16, 72, 105, 27), "HOME", Page.HOME, p);
        koiNav(g, new Rect(31, 116, 105, 27), "GYM REEF", Page.GYMS, p);
        koiNav(g, new Rect(10, 160, 105, 27), "RANK STREAM", Page.LEADERBOARD, p);
        koiNav(g, new Rect(28, 204, 105, 27), "LEGACY POND", Page.PROFILE, p);
        if (page == Page.DETAIL) koiNav(g, new Rect(12, 248, 118, 27), "TYPE CURRENT", Page.DETAIL, p);
        text(g, "CURRENT KEEPER", 18, 310, 110, p.muted(), false);
        text(g, payload.profile().name(), 18, 328, 105, p.text(), true);
        text(g, "ADMIN: QUANTUM KOI", 18, 350, 118, p.primary(), false);
        g.fill(145, 0, W, 52, GymPainter.alpha(p.top(), 210));
        text(g, title(), 166, 15, 350, p.text(), true);
        text(g, subtitle(), 166, 33, 430, p.muted(), false);
        button(g, new Rect(632, 15, 67, 21), "REFRESH", Action.REFRESH, "", -1, p.primary());
        footer(g, p);
    }

    /**
     * The nav boxes are wired by lines to the gear centre at (72, 188). The header button is
     * labelled SYNC but registers the same REFRESH action.
     */
    private void shellAurora(GuiGraphics g, MainMenuTheme theme) {
        var p = theme.palette();
        g.fill(0, 0, 145, H, GymPainter.alpha(p.top(), 226));
        GymPainter.grid(g, 0, 0, 145, H, 18, GymPainter.alpha(p.primary(), 16));
        var cx = 72;
        var cy = 188;
        for (var r = 18; r <= 54; r += 12) GymPainter.gear(g, cx, cy, r, 8, frame * .014D * (r % 24 == 0 ? 1 : -1), GymPainter.alpha(p.primary(), 65));
        gradient(g, "<gradient:" + hex(p.primary()) + ":" + hex(p.secondary()) + ">AURORA BUS</gradient>", 18, 17, true);
        auroraNav(g, new Rect(42, 67, 88, 25), "HOME", Page.HOME, p, cx, cy);
        auroraNav(g, new Rect(8, 111, 96, 25), "GYM ARRAY", Page.GYMS, p, cx, cy);
        auroraNav(g, new Rect(42, 245, 92, 25), "RANK CORE", Page.LEADERBOARD, p, cx, cy);
        auroraNav(g, new Rect(8, 289, 104, 25), "MY CIRCUIT", Page.PROFILE, p, cx, cy);
        if (page == Page.DETAIL) text(g, "DOSSIER CHANNEL", 18, 323, 110, p.highlight(), true);
        text(g, payload.profile().name() + " // " + (payload.profile().rank() == 0 ? "—" : "#" + payload.profile().rank()), 18, 344, 110, p.text(), true);
        text(g, "ADMIN: AURORA", 18, 358, 110, p.secondary(), false);
        g.fill(145, 0, W, 52, GymPainter.alpha(p.top(), 215));
        GymPainter.bracket(g, 157, 8, 461, 36, 10, GymPainter.alpha(p.primary(), 100));
        text(g, title(), 170, 15, 345, p.text(), true);
        text(g, subtitle(), 170, 33, 430, p.muted(), false);
        button(g, new Rect(632, 15, 67, 21), "SYNC", Action.REFRESH, "", -1, p.primary());
        footer(g, p);
    }

    /**
     * Filter tabs sit above a clipped, scrolling list of succession gyms. Rows are 82 units apart
     * and the list area is 262 high, so five gyms give maxScroll 5*82 - 262 + 10 = 158.
     */
    private void renderGyms(GuiGraphics g, MainMenuTheme theme) {
        var p = theme.palette();
        var tx = 164;
        for (var filter : GymFilter.values()) {
            // Tabs are drawn with button, not buttonScrolled, because they stay fixed above the
            // list.
            button(g, new Rect(tx, CONTENT.y, 124, 25), filter.label, Action.FILTER, filter.name(), -1, filter == gymFilter ? p.highlight() : p.primary());
            tx += 132;
        }
        var gyms = filteredGyms();
        var listClip = new Rect(CONTENT.x, CONTENT.y + 34, CONTENT.w, CONTENT.h - 34);
        // Clamping here keeps the view from sitting past the end when a filter or a new payload
        // shortens the list.
        maxScroll = Math.max(0, gyms.size() * 82 - listClip.h + 10);
        scroll = Mth.clamp(scroll, 0, maxScroll);
        // The scissor is in window space and ignores the pose, while the translate below shifts
        // the drawing up by scroll.
        clip(g, listClip, true);
        g.pose().pushPose();
        g.pose().translate(0, -scroll, 0);
        if (gyms.isEmpty())
            center(g, "NO GYMS MATCH THIS FILTER", CONTENT.centerX(), 170, 450, p.text(), true);
        for (var i = 0; i < gyms.size(); i++) {
            var gym = gyms.get(i);
            // indexOf maps the filtered row back to its position in payload.gyms(), which is the
            // index that selected holds.
            var original = payload.gyms().indexOf(gym);
            var yy = CONTENT.y + 36 + i * 82;
            var type = TypeTheme.from(gym.gymType());
            g.fill(164, yy, 691, yy + 70, GymPainter.alpha(type.dark(), 220));
            GymPainter.border(g, 164, yy, 527, 70, GymPainter.alpha(type.primary(), 135));
            // The preview rect subtracts scroll itself, because scissor coordinates do not follow
            // the pose translation. GuiGraphics stacks scissor regions, so this nested clip is
            // intersected with the list clip, and disabling it restores the list clip.
            var preview = new Rect(165, yy + 1 - scroll, 112, 68);
            clip(g, preview, true);
            TypeVisuals.render(g, type, frame, 165, yy + 1, 112, 68);
            clip(g, preview, false);
            g.fill(165, yy + 1, 277, yy + 69, 0x44000000);
            text(g, TypeTheme.displayId(gym.gymType()), 177, yy + 48, 85, type.highlight(), true);
            // A featured gym shows a filled star whatever its favourite state; a hollow star marks
            // a local favourite.
            text(g, (gym.featured() ? "★ " : ClientPreferences.favorite(gym.id()) ? "☆ " : "") + gym.name(), 294, yy + 10, 250, p.text(), true);
            text(g, "Leader: " + gym.leader(), 294, yy + 28, 230, p.muted(), false);
            text(g, "Streak " + gym.streak() + "  |  You " + gym.personalWins() + "-" + gym.personalLosses(), 294, yy + 46, 230, type.primary(), false);
            text(g, gym.available() ? "READY" : "LOCKED", 563, yy + 12, 67, gym.available() ? 0xFF7DFFB0 : 0xFFFF758C, true);
            // The button passes the full-list index, so run can set selected before it opens
            // DETAIL.
            buttonScrolled(g, new Rect(556, yy + 37, 119, 22), "OPEN DOSSIER", Action.GYM, "", original, type.primary());
        }
        g.pose().popPose();
        clip(g, listClip, false);
        scrollBar(g, theme);
    }

    /**
     * Traditional gyms, sorted by name, are laid out as a zig-zag road: cards alternate sides, and
     * each node is joined to the one before it. Content height is a 105-unit banner plus 98 per
     * gym, so four gyms give 497 and maxScroll 497 - 296 = 201.
     */
    private void renderTraditional(GuiGraphics g, MainMenuTheme theme) {
        var p = theme.palette();
        var gyms = payload.gyms().stream()
                .filter(gym -> gym.kind().equals("TRADITIONAL"))
                .sorted(Comparator.comparing(GymSummary::name))
                .toList();
        var contentHeight = 105 + gyms.size() * 98;
        maxScroll = Math.max(0, contentHeight - CONTENT.h);
        scroll = Mth.clamp(scroll, 0, maxScroll);
        clip(g, CONTENT, true);
        g.pose().pushPose();
        g.pose().translate(0, -scroll, 0);
        var top = CONTENT.y;
        g.fill(164, top, W - 29, top + 78, 0xE018120A);
        GymPainter.border(g, 164, top, 527, 78, 0xB0FFC95C);
        g.fillGradient(164, top, W - 29, top + 4, 0xFFFFE18A, 0xFFFF8B4A);
        gradient(g, "<gradient:#FFF1A3:#FF9C52>THE TRADITIONAL BADGE ROAD</gradient>", 184, top + 15, true);
        text(g, "Permanent Leaders • fixed admin teams • first-clear badges", 184, top + 36, 330, 0xFFEEDCC1, false);
        var badges = payload.profile().qualifyingBadges();
        var goal = payload.profile().badgeRequirement();
        text(g, badges + "/" + goal + " LEAGUE BADGES", 520, top + 17, 150, 0xFFFFD46B, true);
        g.fill(520, top + 39, 670, top + 51, 0x553A2A18);
        // The bar scales earned badges to 150 units, capped at the goal, and a zero goal is
        // treated as 1. For example, 3 of 8 gives round(56.25) = 56.
        var fill = Math.round(150f * Math.min(badges, goal) / Math.max(1, goal));
        g.fillGradient(520, top + 39, 520 + fill, top + 51, 0xFFFFB84F, 0xFFFFF0A0);
        // The number of badge slots is the larger of the goal and the gym count, but never more
        // than 8; the first badges slots are filled.
        for (var slot = 0; slot < Math.min(8, Math.max(goal, gyms.size())); slot++) {
            var x = 524 + slot * 18;
            GymPainter.ring(g, x, top + 64, 6, GymPainter.alpha(slot < badges ? 0xFFFFE68A : 0xFF6D5B48, slot < badges ? 230 : 100));
            if (slot < badges) GymPainter.diamond(g, x, top + 64, 3, 0xFFFFC957);
        }

        // No connector is drawn for i = 0, so these starting values are always overwritten before
        // anything is drawn from them.
        int previousX = 180;
        int previousY = top + 100;
        for (var i = 0; i < gyms.size(); i++) {
            var gym = gyms.get(i);
            var type = TypeTheme.from(gym.gymType());
            var left = i % 2 == 0;
            var yy = top + 91 + i * 98;
            // Even-index nodes sit at x 183 with their card to the right; odd-index nodes sit at x
            // 673 with their card to the left.
            var nodeX = left ? 183 : W - 47;
            var cardX = left ? 207 : 164;
            var cardW = 484;
            var nodeY = yy + 39;
            if (i > 0) {
                GymPainter.line(g, previousX, previousY, nodeX, nodeY, GymPainter.alpha(0xFFFFB94F, 110));
                // A dot travels along each connector. pulse cycles from 0 to 79 as frame grows,
                // and the dot sits pulse/80 of the way from the previous node; i*23 gives each
                // segment its own phase.
                var pulse = (int) ((frame * 1.7f + i * 23) % 80f);
                var px = previousX + (nodeX - previousX) * pulse / 80;
                var py = previousY + (nodeY - previousY) * pulse / 80;
                GymPainter.disc(g, px, py, 3, 0xFFFFE991);
            }
            GymPainter.ring(g, nodeX, nodeY, 17 + (int) (Math.sin(frame * .035f + i) * 2), GymPainter.alpha(type.primary(), 180));
            GymPainter.diamond(g, nodeX, nodeY, 10, gym.badgeEarned() ? 0xFFFFD35C : GymPainter.alpha(type.dark(), 230));
            center(g, gym.badgeEarned() ? "✓" : Integer.toString(i + 1), nodeX, nodeY - 4, 18, gym.badgeEarned() ? 0xFF3B250A : 0xFFFFFFFF, true);

            g.fill(cardX, yy, cardX + cardW, yy + 79, GymPainter.alpha(0xFF120F0B, 228));
            GymPainter.border(g, cardX, yy, cardW, 79, GymPainter.alpha(type.primary(), 145));
            g.fill(cardX, yy, cardX + 6, yy + 79, GymPainter.alpha(type.primary(), 210));
            text(g, (gym.badgeEarned() ? "✓ " : "◇ ") + gym.badgeName(), cardX + 18, yy + 10, 120, gym.badgeEarned() ? 0xFFFFD45C : 0xFFA99A84, true);
            text(g, gym.name(), cardX + 145, yy + 10, 205, 0xFFFFF5E8, true);
            text(g, "LEADER " + gym.leader(), cardX + 18, yy + 31, 250, type.highlight(), true);
            text(g, TypeTheme.displayId(gym.gymType()) + " TYPE", cardX + 286, yy + 31, 105, type.primary(), false);
            text(g, "Record " + gym.personalWins() + "W / " + gym.personalLosses() + "L   •   Reward " + money(gym), cardX + 18, yy + 52, 310, 0xFFD9C9B4, false);
            var original = payload.gyms().indexOf(gym);
            buttonScrolled(g, new Rect(cardX + 366, yy + 47, 101, 22), "LEADER CARD", Action.GYM, "", original, type.primary());
            previousX = nodeX;
            previousY = nodeY;
        }
        if (gyms.isEmpty()) {
            center(g, "NO TRADITIONAL GYMS HAVE BEEN PUBLISHED", CONTENT.centerX(), top + 145, 430, 0xFFFFDCA5, true);
            center(g, "Admins can use /gyms admin createtraditional", CONTENT.centerX(), top + 168, 430, p.muted(), false);
        }
        g.pose().popPose();
        clip(g, CONTENT, false);
        scrollBar(g, theme);
    }

    /**
     * Elite Four members, sorted by chamber order and then by name, fill a two-column grid under a
     * banner. rows rounds up, so five members give 3 rows and a content height of 112 + 3*126 =
     * 490.
     */
    private void renderEliteFour(GuiGraphics g, MainMenuTheme theme) {
        var p = theme.palette();
        var members = payload.gyms().stream()
                .filter(gym -> gym.kind().equals("ELITE_FOUR"))
                .sorted(Comparator.comparingInt(GymSummary::eliteOrder).thenComparing(GymSummary::name))
                .toList();
        var rows = (members.size() + 1) / 2;
        var contentHeight = 112 + rows * 126;
        maxScroll = Math.max(0, contentHeight - CONTENT.h);
        scroll = Mth.clamp(scroll, 0, maxScroll);
        clip(g, CONTENT, true);
        g.pose().pushPose();
        g.pose().translate(0, -scroll, 0);
        var top = CONTENT.y;
        g.fill(154, top, W - 18, top + 99, 0xF0060714);
        for (var ray = 0; ray < 9; ray++) {
            var x = 164 + ray * 66;
            GymPainter.line(g, 428, top + 96, x, top, GymPainter.alpha(ray % 2 == 0 ? 0xFFD68BFF : 0xFFFFD66B, 38));
        }
        for (var ring = 24; ring <= 74; ring += 13)
            GymPainter.ring(g, 428, top + 49, ring + (int) (Math.sin(frame * .025f + ring) * 2), GymPainter.alpha(ring % 2 == 0 ? 0xFFD68BFF : 0xFFFFD66B, 48));
        gradientScaled(g, "<gradient:#FFD66B:#D783FF>THE STELLAR LEAGUE</gradient>", 184, top + 13, 1.28f, true);
        text(g, "ELITE FOUR ASCENSION PROTOCOL", 185, top + 40, 270, 0xFFCFBDE7, true);
        var eliteMarker = payload.profile().eliteQualified() ? "QUALIFIED" : "LOCKED";
        text(g, eliteMarker, 558, top + 15, 112, payload.profile().eliteQualified() ? 0xFF8DFFB2 : 0xFFFF718C, true);
        text(g, "BADGES " + payload.profile().qualifyingBadges() + "/" + payload.profile().badgeRequirement(), 558, top + 36, 112, 0xFFFFD66B, false);
        text(g, "RUN " + payload.profile().eliteStage() + "/" + payload.profile().eliteMembers() + "  •  CROWNS " + payload.profile().eliteCompletions(), 184, top + 67, 310, 0xFFF6EDFF, true);
        // Run progress: stage 2 of 4 members gives round(82.5) = 83 of 165 units. A member count
        // of zero is treated as 1.
        var runFill = Math.round(165f * payload.profile().eliteStage() / Math.max(1, payload.profile().eliteMembers()));
        g.fill(505, top + 67, 670, top + 79, 0x553A2B52);
        g.fillGradient(505, top + 67, 505 + runFill, top + 79, 0xFFD783FF, 0xFFFFD66B);
        for (var i = 0; i < members.size(); i++) {
            var gym = members.get(i);
            var type = TypeTheme.from(gym.gymType());
            var col = i % 2;
            var row = i / 2;
            var x = 164 + col * 269;
            var y = top + 109 + row * 126;
            var w = 258;
            var h = 111;
            var ready = gym.available();
            g.fill(x + 5, y + 6, x + w + 5, y + h + 6, 0x77000000);
            GymPainter.rounded(g, x, y, w, h, 10, GymPainter.alpha(ready ? 0xFF17102B : 0xFF090A12, 238));
            GymPainter.bracket(g, x, y, w, h, 16, GymPainter.alpha(ready ? type.primary() : 0xFF685E78, ready ? 225 : 110));
            for (var arch = 0; arch < 3; arch++)
                GymPainter.ring(g, x + 42, y + 47, 26 - arch * 7, GymPainter.alpha(ready ? type.highlight() : 0xFF756C82, 105 - arch * 20));
            GymPainter.diamond(g, x + 42, y + 47, 12, GymPainter.alpha(ready ? type.primary() : 0xFF423A4D, 230));
            // roman clamps the order to 1..10, so out-of-range orders still show a numeral.
            center(g, roman(gym.eliteOrder()), x + 42, y + 43, 30, 0xFFFFFFFF, true);
            text(g, "CHAMBER " + roman(gym.eliteOrder()), x + 79, y + 13, 105, ready ? 0xFFFFD66B : 0xFF82798E, true);
            text(g, gym.name(), x + 79, y + 31, 160, 0xFFF6F1FF, true);
            text(g, "ELITE " + gym.leader(), x + 79, y + 50, 160, type.highlight(), false);
            // Locked chambers show the server's reason text instead of the open-door message.
            text(g, ready ? "THE DOOR IS OPEN" : gym.reason(), x + 15, y + 76, 150, ready ? 0xFF8DFFB2 : 0xFFFF8098, false);
            var original = payload.gyms().indexOf(gym);
            buttonScrolled(g, new Rect(x + w - 89, y + 73, 74, 23), ready ? "ENTER" : "INSPECT", Action.GYM, "", original, ready ? type.primary() : 0xFF625773);
            // Each chamber's radar line turns 0.018 rad per frame unit and is offset 0.7 rad per
            // chamber, wrapped to a single turn.
            var sweep = (frame * .018f + i * .7f) % (Math.PI * 2D);
            GymPainter.line(g, x + 42, y + 47, x + 42 + (int) (Math.cos(sweep) * 31), y + 47 + (int) (Math.sin(sweep) * 31), GymPainter.alpha(type.highlight(), ready ? 120 : 35));
        }
        if (members.isEmpty()) {
            center(g, "THE ELITE FOUR HAS NOT BEEN CONFIGURED", CONTENT.centerX(), top + 155, 430, 0xFFD9C7E9, true);
            center(g, "Admins can use /gyms admin createelite", CONTENT.centerX(), top + 180, 430, p.muted(), false);
        }
        g.pose().popPose();
        clip(g, CONTENT, false);
        scrollBar(g, theme);
    }

    /**
     * maxScroll counts a 34-unit header plus 45 per entry, minus the content height, plus 8 units
     * of spacing. For example, 10 entries give 34 + 450 - 296 + 8 = 196.
     */
    private void renderLeaderboard(GuiGraphics g, MainMenuTheme theme) {
        var p = theme.palette();
        boardTabs(g, p);
        var board = sortedBoard();
        var header = 34;
        var row = 45;
        maxScroll = Math.max(0, header + board.size() * row - CONTENT.h + 8);
        scroll = Mth.clamp(scroll, 0, maxScroll);
        var clip = new Rect(CONTENT.x, CONTENT.y + 35, CONTENT.w, CONTENT.h - 35);
        clip(g, clip, true);
        g.pose().pushPose();
        g.pose().translate(0, -scroll, 0);
        var start = CONTENT.y + 42;
        for (var i = 0; i < board.size(); i++) {
            var entry = board.get(i);
            var yy = start + i * row;
            var rank = i + 1;
            // rank is the position in the list as sorted by the active mode. Positions 1 to 3 get
            // fixed accent colours and the rest use the palette primary.
            var accent = rank == 1 ? 0xFFFFD45E : rank == 2 ? 0xFFDCE8F5 : rank == 3 ? 0xFFE3A36D : p.primary();
            g.fill(164, yy, 691, yy + 37, GymPainter.alpha(p.top(), 210));
            g.fill(164, yy, 169, yy + 37, GymPainter.alpha(accent, 220));
            text(g, "#" + rank, 179, yy + 14, 36, accent, true);
            text(g, entry.name(), 222, yy + 8, 190, p.text(), true);
            text(g, boardValue(entry), 222, yy + 23, 190, p.muted(), false);
            text(g, entry.score() + " PTS", 463, yy + 14, 90, p.highlight(), true);
            text(g, entry.gymsHeld() + " HELD", 593, yy + 14, 75, p.secondary(), false);
        }
        if (board.isEmpty())
            center(g, "NO RANKED PLAYERS YET", CONTENT.centerX(), 170, 300, p.text(), true);
        g.pose().popPose();
        clip(g, clip, false);
        scrollBar(g, theme);
    }

    /**
     * The layout is a fixed 610 units tall, so maxScroll is always 610 - 296 = 314. The toggle and
     * volume buttons change local ClientPreferences; the server's sound and animation flags are
     * only shown.
     */
    private void renderSettings(GuiGraphics g, MainMenuTheme theme) {
        var p = theme.palette();
        var contentHeight = 610;
        maxScroll = Math.max(0, contentHeight - CONTENT.h);
        scroll = Mth.clamp(scroll, 0, maxScroll);
        clip(g, CONTENT, true);
        g.pose().pushPose();
        g.pose().translate(0, -scroll, 0);
        var y = CONTENT.y;
        panel(g, 164, y, 527, 104, GymPainter.alpha(p.top(), 225), p.primary());
        gradient(g, "<gradient:" + hex(p.primary()) + ":" + hex(p.highlight()) + ">CLIENT EXPERIENCE</gradient>", 184, y + 17, true);
        wrapped(g, "These preferences are local to this computer. The menu identity and visual theme remain controlled exclusively by server admins.", 184, y + 39, 475, 4, p.text());
        y += 118;
        section(g, "SOUND & MOTION", y, p);
        buttonScrolled(g, new Rect(164, y + 29, 250, 42), "UI SOUNDS: " + (ClientPreferences.sounds() ? "ON" : "OFF"), Action.TOGGLE_SOUND, "", -1, ClientPreferences.sounds() ? p.highlight() : p.muted());
        buttonScrolled(g, new Rect(441, y + 29, 250, 42), "REDUCED MOTION: " + (ClientPreferences.reducedMotion() ? "ON" : "OFF"), Action.TOGGLE_MOTION, "", -1, ClientPreferences.reducedMotion() ? p.highlight() : p.primary());
        text(g, "Server sound permission: " + (payload.clientSounds() ? "enabled" : "disabled"), 174, y + 83, 230, p.muted(), false);
        text(g, "Server animation permission: " + (payload.clientAnimations() ? "enabled" : "disabled"), 451, y + 83, 230, p.muted(), false);
        y += 112;
        section(g, "INDIVIDUAL SOUND MIX", y, p);
        y += 24;
        // Each sound id gets a row with a down button, a volume readout, an up button and a
        // preview. The readout uses Action.NONE, so no hit is registered for it.
        for (var sound : ClientPreferences.SOUND_IDS) {
            panel(g, 164, y, 527, 34, GymPainter.alpha(p.top(), 215), p.primary());
            text(g, soundLabel(sound), 176, y + 12, 190, p.text(), true);
            buttonScrolled(g, new Rect(455, y + 6, 28, 22), "−", Action.SOUND_DOWN, sound, -1, p.secondary());
            buttonScrolled(g, new Rect(489, y + 6, 74, 22), volumeLabel(sound), Action.NONE, "", -1, p.primary());
            buttonScrolled(g, new Rect(569, y + 6, 28, 22), "+", Action.SOUND_UP, sound, -1, p.highlight());
            buttonScrolled(g, new Rect(603, y + 6, 76, 22), "PREVIEW", Action.SOUND_PREVIEW, sound, -1, p.secondary());
            y += 40;
        }
        y += 8;
        section(g, "FAVORITE GYMS", y, p);
        text(g, ClientPreferences.favoriteCount() + " saved locally  |  Press F inside any dossier to toggle.", 174, y + 31, 340, p.text(), false);
        buttonScrolled(g, new Rect(526, y + 23, 165, 28), "CLEAR FAVORITES", Action.CLEAR_FAVORITES, "", -1, p.secondary());
        y += 68;
        section(g, "EDITABLE UI TEXT", y, p);
        text(g, UiTextOverrides.fileIds().size() + " per-interface files in config/talnolin-client/ui-text", 174, y + 30, 340, p.text(), false);
        buttonScrolled(g, new Rect(526, y + 22, 165, 28), "RELOAD UI TEXT", Action.RELOAD_TEXT, "", -1, p.highlight());
        g.pose().popPose();
        clip(g, CONTENT, false);
        scrollBar(g, theme);
    }

    /**
     * Content height is estimated before drawing: 825 fixed units, 30 per chip row counted at
     * three chips a row, and 28 per notice. With 4 held gyms (2 rows), no conquests (1 row) and 2
     * notices it is 825 + 90 + 56 = 971.
     */
    private void renderProfile(GuiGraphics g, MainMenuTheme theme) {
        var p = theme.palette();
        var profile = payload.profile();
        // (n + 2) / 3 rounds up, and at least one row is kept for the placeholder chip.
        var holdingRows = Math.max(1, (profile.heldGyms().size() + 2) / 3);
        var conquestRows = Math.max(1, (profile.conqueredGyms().size() + 2) / 3);
        var contentHeight = 825 + (holdingRows + conquestRows) * 30 + profile.notices().size() * 28;
        maxScroll = Math.max(0, contentHeight - CONTENT.h);
        scroll = Mth.clamp(scroll, 0, maxScroll);
        clip(g, CONTENT, true);
        g.pose().pushPose();
        g.pose().translate(0, -scroll, 0);
        var y = CONTENT.y;
        panel(g, 164, y, 527, 112, GymPainter.alpha(p.top(), 225), p.primary());
        gradient(g, "<gradient:" + hex(p.primary()) + ":" + hex(p.highlight()) + ">" + profile.name().toUpperCase(Locale.ROOT) + " // STELLAR LEGACY</gradient>", 184, y + 18, true);
        metric(g, "GLOBAL RANK", profile.rank() == 0 ? "UNRANKED" : "#" + profile.rank(), 184, y + 52, 95, p.highlight());
        metric(g, "SCORE", Long.toString(profile.score()), 294, y + 52, 85, p.primary());
        // percent shows a dash when the player has no decided battles.
        metric(g, "WIN RATE", percent(profile.wins(), profile.losses()), 392, y + 52, 90, p.secondary());
        metric(g, "PENDING", Integer.toString(payload.pendingRewards()), 496, y + 52, 80, p.highlight());
        buttonScrolled(g, new Rect(586, y + 58, 86, 23), "CLAIM", Action.CLAIM, "", -1, p.primary());

        y += 126;
        section(g, "BATTLE RECORD", y, p);
        statTile(g, "STARTED", profile.challengesStarted(), 164, y + 26, 123, p.primary());
        statTile(g, "VICTORIES", profile.wins(), 298, y + 26, 123, p.highlight());
        statTile(g, "DEFEATS", profile.losses(), 432, y + 26, 123, p.secondary());
        statTile(g, "TAKEOVERS", profile.takeovers(), 566, y + 26, 125, p.primary());
        y += 102;
        section(g, "DEFENDER LEGACY", y, p);
        statTile(g, "DEFENSE WINS", profile.defenseWins(), 164, y + 26, 168, p.secondary());
        statTile(g, "BEST STREAK", profile.bestStreak(), 343, y + 26, 168, p.highlight());
        statTile(g, "REWARDS CLAIMED", profile.rewardsClaimed(), 522, y + 26, 169, p.primary());

        y += 102;
        section(g, "CHALLENGER MOMENTUM", y, p);
        statTile(g, "CURRENT STREAK", profile.currentWinStreak(), 164, y + 26, 123, p.primary());
        statTile(g, "BEST STREAK", profile.bestWinStreak(), 298, y + 26, 123, p.highlight());
        statTile(g, "FLAWLESS WINS", profile.flawlessWins(), 432, y + 26, 123, p.secondary());
        statTile(g, "FEATURED WINS", profile.featuredWins(), 566, y + 26, 125, p.primary());

        y += 102;
        section(g, "DAILY GYM CIRCUIT", y, p);
        panel(g, 164, y + 25, 527, 58, GymPainter.alpha(p.top(), 220), profile.circuitClaimed() ? p.highlight() : p.primary());
        text(g, (profile.circuitClaimed() ? "CIRCUIT COMPLETE" : "UNIQUE VICTORIES") + "  " + profile.circuitProgress() + "/" + profile.circuitGoal(), 181, y + 40, 250, profile.circuitClaimed() ? p.highlight() : p.text(), true);
        // Circuit bar: 3 of 5 unique wins gives round(142.8) = 143 of 238 units. A zero goal is
        // treated as 1.
        var bar = Math.round(238f * profile.circuitProgress() / Math.max(1, profile.circuitGoal()));
        g.fill(438, y + 43, 676, y + 57, GymPainter.alpha(p.muted(), 45));
        g.fill(438, y + 43, 438 + bar, y + 57, GymPainter.alpha(profile.circuitClaimed() ? p.highlight() : p.primary(), 190));

        y += 102;
        section(g, "LEAGUE PASSPORT", y, p);
        panel(g, 164, y + 25, 527, 68, GymPainter.alpha(0xFF100B1D, 225), profile.eliteQualified() ? 0xFFFFD66B : 0xFFD783FF);
        metric(g, "BADGES", profile.qualifyingBadges() + "/" + profile.badgeRequirement(), 181, y + 39, 78, 0xFFFFD66B);
        metric(g, "CURRENT RUN", profile.eliteStage() + "/" + profile.eliteMembers(), 275, y + 39, 88, 0xFFD783FF);
        metric(g, "BEST STAGE", Integer.toString(profile.eliteBestStage()), 382, y + 39, 78, p.primary());
        metric(g, "CROWNS", Long.toString(profile.eliteCompletions()), 479, y + 39, 75, p.highlight());
        // The value "elite_four" is upper-cased by run into the ELITE_FOUR page.
        buttonScrolled(g, new Rect(573, y + 47, 96, 24), profile.eliteQualified() ? "ENTER LEAGUE" : "VIEW GATE", Action.NAV, "elite_four", -1, profile.eliteQualified() ? 0xFFFFD66B : 0xFFD783FF);

        y += 102;
        section(g, "CURRENT HOLDINGS", y, p);
        y += 24;
        // listChips returns the bottom of the last chip row, so the next section starts below
        // however many rows the chips took.
        y = listChips(g, profile.heldGyms().isEmpty() ? List.of("No gyms currently held") : profile.heldGyms(), y, p, profile.heldGyms().isEmpty() ? p.muted() : p.highlight());
        y += 12;
        section(g, "CONQUEST ARCHIVE", y, p);
        y += 24;
        y = listChips(g, profile.conqueredGyms().isEmpty() ? List.of("Win a gym to begin your archive") : profile.conqueredGyms(), y, p, profile.conqueredGyms().isEmpty() ? p.muted() : p.primary());
        y += 15;
        // The unread count comes from the profile. Opening PROFILE with unread notices sends
        // read_notices from open.
        section(g, "LEADER NOTIFICATION INBOX  (" + profile.unreadNotices() + " UNREAD)", y, p);
        y += 25;
        if (profile.notices().isEmpty())
            text(g, "Takeover and defense milestone news will appear here.", 174, y + 8, 480, p.muted(), false);
        for (var notice : profile.notices()) {
            g.fill(164, y, 691, y + 23, GymPainter.alpha(p.top(), 205));
            g.fill(164, y, 168, y + 23, GymPainter.alpha(notice.read() ? p.muted() : p.highlight(), 190));
            text(g, notice.message(), 178, y + 8, 498, notice.read() ? p.muted() : p.text(), !notice.read());
            y += 28;
        }
        y += 15;
        // date prints Never for timestamps that are zero or negative.
        text(g, "First seen: " + date(profile.firstSeenAt()) + "   •   Last battle: " + date(profile.lastBattleAt()), 171, y, 500, p.muted(), false);
        g.pose().popPose();
        clip(g, CONTENT, false);
        scrollBar(g, theme);
    }

    /**
     * The dossier for gym(): a type-themed hero panel with its actions, the defending team,
     * telemetry, access text, the player's record and recent history. Content height is 790 plus
     * 29 per history entry.
     */
    private void renderDetail(GuiGraphics g, MainMenuTheme theme) {
        var gym = gym();
        // With no gyms in the payload the dossier cannot be drawn, so it redirects to the atlas.
        // That starts a page swap from inside rendering; the outgoing dossier of a swap only blanks.
        if (gym == null) {
            if (!pageSwap || previousPage != Page.DETAIL) open(Page.GYMS);
            return;
        }
        var p = theme.palette();
        var type = TypeTheme.from(gym.gymType());
        var frameTheme = GymTheme.from(gym.theme()).palette();
        var contentHeight = 790 + gym.recentHistory().size() * 29;
        maxScroll = Math.max(0, contentHeight - CONTENT.h);
        scroll = Mth.clamp(scroll, 0, maxScroll);
        clip(g, CONTENT, true);
        g.pose().pushPose();
        g.pose().translate(0, -scroll, 0);
        var y = CONTENT.y;

        TypeVisuals.render(g, type, frame, 164, y, 527, 190);
        g.fill(164, y, W - 29, y + 190, 0x35000000);
        GymPainter.border(g, 164, y, 527, 190, GymPainter.alpha(frameTheme.primary(), 220));
        g.fillGradient(164, y, W - 29, y + 4, frameTheme.primary(), frameTheme.secondary());
        gradient(g, "<gradient:" + hex(type.primary()) + ":" + hex(type.highlight()) + ">" + gym.name().toUpperCase(Locale.ROOT) + "</gradient>", 184, y + 18, true);
        // Underscores in the kind are shown as spaces, for example ELITE_FOUR as ELITE FOUR.
        text(g, (gym.featured() ? "★ FEATURED ROTATION  //  " : "") + gym.kind().replace('_', ' ') + " // " + TypeTheme.displayId(gym.gymType()), 184, y + 39, 300, type.highlight(), true);
        buttonScrolled(g, new Rect(404, y + 13, 80, 21), ClientPreferences.favorite(gym.id()) ? "★ SAVED" : "☆ SAVE", Action.FAVORITE, "", -1, type.highlight());
        // Succession gyms name a defender; other kinds name a leader.
        text(g, (gym.kind().equals("SUCCESSION") ? "DEFENDED BY " : "LEADER ") + gym.leader(), 184, y + 62, 300, 0xFFF4F7FF, true);
        wrapped(g, gym.description(), 184, y + 83, 255, 5, 0xFFE4ECF5);
        text(g, "FRAME: " + gym.theme().replace('_', ' ').toUpperCase(Locale.ROOT), 184, y + 151, 265, frameTheme.highlight(), false);
        panel(g, 500, y + 42, 168, 121, 0xB0060A12, frameTheme.primary());
        metric(g, "STREAK", Integer.toString(gym.streak()), 516, y + 60, 60, type.highlight());
        metric(g, "BATTLES", Long.toString(gym.totalChallenges()), 590, y + 60, 62, type.primary());
        text(g, "Reward", 516, y + 107, 58, 0xFFAEB9C8, false);
        text(g, money(gym), 574, y + 107, 80, type.highlight(), true);
        if (gym.warpAvailable()) {
            // ACTION_WARP gates warping. Without it the button still shows but only plays the
            // error sound.
            buttonScrolled(g, new Rect(516, y + 132, 64, 22), "WARP", payload.allows(GymStatePayload.ACTION_WARP) ? Action.WARP : Action.ERROR, "", -1, type.highlight());
            // When the gym is not available, the button reads LOCKED and registers ERROR, which
            // only plays the error sound.
            buttonScrolled(g, new Rect(586, y + 132, 66, 22), gym.available() ? "BATTLE" : "LOCKED", gym.available() ? Action.CHALLENGE : Action.ERROR, "", -1, type.primary());
        } else {
            buttonScrolled(g, new Rect(516, y + 132, 136, 22), gym.available() ? "CHALLENGE" : "LOCKED", gym.available() ? Action.CHALLENGE : Action.ERROR, "", -1, type.primary());
        }

        y += 204;
        section(g, "EXACT DEFENDING TEAM", y, p);
        y += 24;
        // Team members fill a grid three to a row, with columns 176 units apart and rows 74 apart.
        for (var i = 0; i < gym.team().size(); i++) {
            var mon = gym.team().get(i);
            var col = i % 3;
            var row = i / 3;
            var xx = 164 + col * 176;
            var yy = y + row * 74;
            g.fill(xx, yy, xx + 163, yy + 62, GymPainter.alpha(type.dark(), 210));
            GymPainter.border(g, xx, yy, 163, 62, GymPainter.alpha(type.primary(), 90));
            sprite(g, mon, xx + 9, yy + 10, 40);
            text(g, mon.species(), xx + 58, yy + 10, 92, p.text(), true);
            text(g, "Lv. " + mon.level() + (mon.shiny() ? "  ✦" : ""), xx + 58, yy + 27, 92, mon.shiny() ? 0xFFFFD85D : p.muted(), false);
            text(g, shortItem(mon.heldItem()), xx + 58, yy + 43, 92, p.muted(), false);
        }
        if (gym.team().isEmpty())
            text(g, "No valid defending team is published.", 171, y + 12, 400, p.muted(), false);
        // The layout reserves two team rows when there are more than three members, and one row
        // otherwise.
        y += gym.team().size() > 3 ? 150 : 78;

        section(g, "GYM TELEMETRY", y, p);
        y += 25;
        statTile(g, "TAKEOVERS", gym.totalTakeovers(), 164, y, 123, type.primary());
        statTile(g, "DEFENSES", gym.totalDefenses(), 298, y, 123, type.highlight());
        statTile(g, "BATTLES", gym.totalChallenges(), 432, y, 123, type.primary());
        // Shows the type's 1-based position among the TypeTheme constants.
        statTile(g, "TYPE", type.ordinal() + 1, 566, y, 125, type.highlight());

        y += 75;
        panel(g, 164, y, 527, 58, GymPainter.alpha(p.top(), 220), type.primary());
        text(g, gym.access(), 180, y + 14, 480, p.text(), true);
        text(g, gym.available() ? "This challenge is ready." : gym.reason(), 180, y + 34, 480, gym.available() ? 0xFF7DFFB0 : 0xFFFF7890, false);
        y += 75;
        section(g, "YOUR RIVALRY & BADGE", y, p);
        y += 25;
        statTile(g, "WINS HERE", gym.personalWins(), 164, y, 123, type.highlight());
        statTile(g, "LOSSES HERE", gym.personalLosses(), 298, y, 123, type.primary());
        panel(g, 432, y, 259, 61, GymPainter.alpha(p.top(), 215), type.primary());
        text(g, (gym.badgeEarned() ? "BADGE SECURED • " : "BADGE UNCLAIMED • ") + gym.badgeName(), 447, y + 12, 220, gym.badgeEarned() ? 0xFFFFD66B : type.highlight(), true);
        text(g, shortItem(gym.badgeItem()), 447, y + 35, 220, p.text(), false);
        y += 80;
        section(g, "RECENT BATTLE SIGNALS", y, p);
        y += 24;
        if (gym.recentHistory().isEmpty())
            text(g, "No battles have been recorded yet.", 174, y + 8, 480, p.muted(), false);
        for (var entry : gym.recentHistory()) {
            g.fill(164, y, 691, y + 23, GymPainter.alpha(p.top(), 205));
            // Only the exact strings VICTORY and DEFEAT get the green and red colours; any other
            // result uses the muted colour.
            text(g, entry.result(), 176, y + 8, 72, entry.result().equals("VICTORY") ? 0xFF7DFFB0 : entry.result().equals("DEFEAT") ? 0xFFFF7890 : p.muted(), true);
            text(g, entry.challenger() + "  |  " + entry.leaderBefore() + " → " + entry.leaderAfter(), 255, y + 8, 420, p.text(), false);
            y += 29;
        }
        g.pose().popPose();
        clip(g, CONTENT, false);
        scrollBar(g, theme);
    }

    /**
     * Mode tabs use the same 124-unit width and 132-unit spacing as the gym filter tabs and stay
     * fixed above the list.
     */
    private void boardTabs(GuiGraphics g, MainMenuTheme.Palette p) {
        var x = 164;
        for (var mode : BoardMode.values()) {
            button(g, new Rect(x, CONTENT.y, 124, 25), mode.label, Action.BOARD, mode.name(), -1, mode == boardMode ? p.highlight() : p.primary());
            x += 132;
        }
    }

    /**
     * Sorts a new list from the leaderboard, descending by the mode's metric, with ties broken by
     * name in ascending order ignoring case. CHALLENGES ranks by wins, which matches its VICTORIES
     * label.
     */
    private List<LeaderboardEntry> sortedBoard() {
        var comparator = switch (boardMode) {
            case OVERALL -> Comparator.comparingLong(LeaderboardEntry::score);
            case CHALLENGES -> Comparator.comparingLong(LeaderboardEntry::wins);
            case DEFENSES -> Comparator.comparingLong(LeaderboardEntry::defenseWins);
            case STREAK -> Comparator.comparingLong(LeaderboardEntry::bestStreak);
        };
        return payload.leaderboard().stream()
                .sorted(comparator.reversed().thenComparing(LeaderboardEntry::name, String.CASE_INSENSITIVE_ORDER))
                .toList();
    }

    /**
     * The second line under each name describes the figures that matter for the active sort.
     */
    private String boardValue(LeaderboardEntry e) {
        return switch (boardMode) {
            case OVERALL -> e.wins() + " wins • " + e.defenseWins() + " defenses";
            case CHALLENGES -> e.wins() + " victories • " + e.losses() + " losses";
            case DEFENSES -> e.defenseWins() + " defenses • best " + e.bestStreak();
            case STREAK -> "best streak " + e.bestStreak() + " • " + e.defenseWins() + " total";
        };
    }

    /**
     * Highlights the entry whose target equals page, which during a transition is the page being
     * drawn. The target's lower-case name is the hit value that run turns back into a Page.
     */
    private void nav(GuiGraphics g, int y, String label, Page target, MainMenuTheme.Palette p) {
        var active = page == target;
        button(g, new Rect(15, y, 112, 27), label, Action.NAV, target.name().toLowerCase(Locale.ROOT), -1, active ? p.highlight() : p.primary());
    }

    /**
     * Hover is tested against the unscrolled rect because the home page never scrolls. The hit
     * covers the whole card, kicker and text included.
     */
    private void homeCard(GuiGraphics g, Rect r, String title, String detail, Action action, String value, int color, String kicker) {
        var hover = r.contains(mx, my);
        g.fill(r.x + 4, r.y + 5, r.right() + 4, r.bottom() + 5, 0x66000000);
        g.fill(r.x, r.y, r.right(), r.bottom(), GymPainter.alpha(0xFF080D19, hover ? 235 : 205));
        GymPainter.border(g, r.x, r.y, r.w, r.h, GymPainter.alpha(color, hover ? 235 : 145));
        text(g, kicker, r.x + 14, r.y + 14, r.w - 28, GymPainter.alpha(color, 210), false);
        text(g, title, r.x + 14, r.y + 39, r.w - 28, 0xFFF5F8FF, true);
        wrapped(g, detail, r.x + 14, r.y + 61, r.w - 28, 3, 0xFFAAB5C8);
        hits.add(new Hit(r, action, value, -1));
    }

    /**
     * Same contract as homeCard: a whole-rect hit in canvas units with brighter alpha on hover,
     * drawn as a rounded node with corner brackets.
     */
    private void chronoNode(GuiGraphics g, Rect r, String title, String detail, Action action, String value, int color) {
        var hover = r.contains(mx, my);
        GymPainter.rounded(g, r.x, r.y, r.w, r.h, 13, GymPainter.alpha(0xFF07130C, hover ? 238 : 205));
        GymPainter.bracket(g, r.x, r.y, r.w, r.h, 11, GymPainter.alpha(color, hover ? 235 : 145));
        text(g, title, r.x + 13, r.y + 12, r.w - 26, color, true);
        text(g, detail, r.x + 13, r.y + 31, r.w - 26, 0xFFCFDAC8, false);
        hits.add(new Hit(r, action, value, -1));
    }

    /**
     * Same hit contract as homeCard. The title and detail start 45 units in, to clear the ring at
     * the pod's left.
     */
    private void koiPod(GuiGraphics g, Rect r, String title, String detail, Action action, String value, int color) {
        var hover = r.contains(mx, my);
        GymPainter.rounded(g, r.x, r.y, r.w, r.h, 28, GymPainter.alpha(0xFF041722, hover ? 238 : 205));
        GymPainter.ring(g, r.x + 22, r.y + r.h / 2, 17, GymPainter.alpha(color, 140));
        GymPainter.disc(g, r.x + 22, r.y + r.h / 2, 5, GymPainter.alpha(color, 180));
        text(g, title, r.x + 45, r.y + 16, r.w - 55, color, true);
        text(g, detail, r.x + 45, r.y + 36, r.w - 55, 0xFFD3E9EE, false);
        hits.add(new Hit(r, action, value, -1));
    }

    /**
     * cx and cy are the engine centre, so the connector runs from it to the middle of this node's
     * rect.
     */
    private void engineNode(GuiGraphics g, Rect r, String title, String detail, Action action, String value, int color, int cx, int cy) {
        var hover = r.contains(mx, my);
        GymPainter.line(g, cx, cy, r.centerX(), r.y + r.h / 2, GymPainter.alpha(color, 75));
        g.fill(r.x, r.y, r.right(), r.bottom(), GymPainter.alpha(0xFF080A19, hover ? 240 : 212));
        GymPainter.bracket(g, r.x, r.y, r.w, r.h, 14, GymPainter.alpha(color, hover ? 240 : 150));
        g.fill(r.x + 7, r.y + 7, r.x + 10, r.bottom() - 7, GymPainter.alpha(color, 190));
        text(g, title, r.x + 19, r.y + 12, r.w - 27, color, true);
        text(g, detail, r.x + 19, r.y + 32, r.w - 27, 0xFFD5DEEE, false);
        hits.add(new Hit(r, action, value, -1));
    }

    /**
     * Only x varies between these buttons; they all sit in the top bar at y 12, 98 units wide.
     */
    private void chronoNav(GuiGraphics g, int x, String label, Page target, MainMenuTheme.Palette p) {
        var r = new Rect(x, 12, 98, 28);
        var active = page == target;
        var hover = r.contains(mx, my);
        GymPainter.rounded(g, r.x, r.y, r.w, r.h, 12, GymPainter.alpha(active ? p.highlight() : p.primary(), hover ? 130 : 55));
        GymPainter.ring(g, r.x + 13, r.y + 14, 6, GymPainter.alpha(active ? p.highlight() : p.primary(), 190));
        text(g, label, r.x + 25, r.y + 10, r.w - 31, p.text(), active);
        hits.add(new Hit(r, Action.NAV, target.name().toLowerCase(Locale.ROOT), -1));
    }

    /**
     * The label is drawn with a shadow only for the active page.
     */
    private void koiNav(GuiGraphics g, Rect r, String label, Page target, MainMenuTheme.Palette p) {
        var active = page == target;
        var hover = r.contains(mx, my);
        GymPainter.rounded(g, r.x, r.y, r.w, r.h, 14, GymPainter.alpha(active ? p.highlight() : p.primary(), hover ? 135 : 55));
        GymPainter.disc(g, r.x + 12, r.y + r.h / 2, 4, GymPainter.alpha(active ? p.highlight() : p.primary(), 190));
        text(g, label, r.x + 23, r.y + 9, r.w - 29, p.text(), active);
        hits.add(new Hit(r, Action.NAV, target.name().toLowerCase(Locale.ROOT), -1));
    }

    /**
     * The connector line and the fill share the active or primary colour, so the current page's
     * wire is highlighted too.
     */
    private void auroraNav(GuiGraphics g, Rect r, String label, Page target, MainMenuTheme.Palette p, int cx, int cy) {
        var active = page == target;
        var hover = r.contains(mx, my);
        var color = active ? p.highlight() : p.primary();
        GymPainter.line(g, cx, cy, r.centerX(), r.y + r.h / 2, GymPainter.alpha(color, 65));
        g.fill(r.x, r.y, r.right(), r.bottom(), GymPainter.alpha(color, hover ? 120 : 48));
        GymPainter.bracket(g, r.x, r.y, r.w, r.h, 9, GymPainter.alpha(color, 180));
        center(g, label, r.centerX(), r.y + 9, r.w - 8, p.text(), active);
        hits.add(new Hit(r, Action.NAV, target.name().toLowerCase(Locale.ROOT), -1));
    }

    /**
     * Footer buttons are fixed at canvas y 376, inside the 38-unit bar that starts at y 367, and
     * use button because they never scroll. The claim label shows the current pending reward
     * count.
     */
    private void footer(GuiGraphics g, MainMenuTheme.Palette p) {
        g.fill(0, H - 38, W, H, GymPainter.alpha(p.top(), 240));
        g.fill(0, H - 38, W, H - 36, GymPainter.alpha(p.primary(), 90));
        text(g, "1 SUCCESSION  •  4 BADGE ROAD  •  5 ELITE FOUR", 14, H - 22, 285, p.muted(), false);
        button(g, new Rect(302, 376, 92, 20), "BADGE ROAD", Action.NAV, "traditional", -1, 0xFFFFC95C);
        button(g, new Rect(400, 376, 82, 20), "ELITE FOUR", Action.NAV, "elite_four", -1, 0xFFD68BFF);
        button(g, new Rect(488, 376, 68, 20), "SETTINGS", Action.NAV, "settings", -1, p.secondary());
        button(g, new Rect(562, 376, 67, 20), "CLAIM " + payload.pendingRewards(), Action.CLAIM, "", -1, p.highlight());
        button(g, new Rect(635, 376, 67, 20), "CLOSE", Action.CLOSE, "", -1, p.primary());
    }

    /**
     * A title with a 2-unit rule 17 units below it, running from x 164 to 691.
     */
    private void section(GuiGraphics g, String title, int y, MainMenuTheme.Palette p) {
        text(g, title, 164, y, 230, p.text(), true);
        g.fill(164, y + 17, W - 29, y + 19, GymPainter.alpha(p.primary(), 75));
    }

    /**
     * A fixed 61-unit tile. The value is printed as a whole number with Long.toString, so int
     * arguments are widened.
     */
    private void statTile(GuiGraphics g, String label, long value, int x, int y, int w, int color) {
        g.fill(x, y, x + w, y + 61, GymPainter.alpha(0xFF080D18, 215));
        GymPainter.border(g, x, y, w, 61, GymPainter.alpha(color, 105));
        text(g, label, x + 12, y + 12, w - 24, GymPainter.alpha(color, 210), false);
        text(g, Long.toString(value), x + 12, y + 34, w - 24, 0xFFF5F8FF, true);
    }

    /**
     * Chips flow right from x 164. Each chip is 24 units wider than its text but clamped to 78 to
     * 240. A chip that would pass x 691 starts a new row 30 units lower. Returns the bottom of the
     * last row; an empty list returns y + 22.
     */
    private int listChips(GuiGraphics g, List<String> values, int y, MainMenuTheme.Palette p, int color) {
        var x = 164;
        var rowY = y;
        for (var value : values) {
            var width = Math.min(240, Math.max(78, font.width(value) + 24));
            if (x + width > W - 29) {
                x = 164;
                rowY += 30;
            }
            g.fill(x, rowY, x + width, rowY + 22, GymPainter.alpha(p.top(), 220));
            GymPainter.border(g, x, rowY, width, 22, GymPainter.alpha(color, 100));
            text(g, value, x + 10, rowY + 7, width - 20, color, false);
            x += width + 8;
        }
        return rowY + 22;
    }

    /**
     * The shadow is offset 4 right and 5 down and drawn first, so the panel covers all of it
     * except that offset.
     */
    private void panel(GuiGraphics g, int x, int y, int w, int h, int color, int accent) {
        g.fill(x + 4, y + 5, x + w + 4, y + h + 5, 0x55000000);
        g.fill(x, y, x + w, y + h, color);
        GymPainter.border(g, x, y, w, h, GymPainter.alpha(accent, 145));
    }

    private void metric(GuiGraphics g, String label, String value, int x, int y, int width, int color) {
        text(g, label, x, y, width, GymPainter.alpha(color, 190), false);
        text(g, value, x, y + 18, width, 0xFFF5F8FF, true);
    }

    /**
     * For fixed elements only: the hit rect is the drawn rect in canvas units, with no scroll
     * adjustment. Hover raises both the fill and the border alpha.
     */
    private void button(GuiGraphics g, Rect r, String label, Action action, String value, int index, int color) {
        var hover = r.contains(mx, my);
        g.fill(r.x, r.y, r.right(), r.bottom(), GymPainter.alpha(color, hover ? 145 : 60));
        GymPainter.border(g, r.x, r.y, r.w, r.h, GymPainter.alpha(color, hover ? 220 : 135));
        center(g, label, r.centerX(), r.y + r.h / 2 - 4, r.w - 8, 0xFFF6F8FF, true);
        if (action != Action.NONE) hits.add(new Hit(r, action, value, index));
    }

    /**
     * The raw rect is drawn in the scrolled pose. The hit rect is shifted by scroll into
     * screen-canvas space and only its part inside the visible content area is registered, so
     * clipped-off buttons, or their clipped-off parts, cannot be clicked.
     */
    private void buttonScrolled(GuiGraphics g, Rect raw, String label, Action action, String value, int index, int color) {
        var visible = new Rect(raw.x, raw.y - scroll, raw.w, raw.h);
        var hover = visible.contains(mx, my);
        g.fill(raw.x, raw.y, raw.right(), raw.bottom(), GymPainter.alpha(color, hover ? 155 : 70));
        GymPainter.border(g, raw.x, raw.y, raw.w, raw.h, GymPainter.alpha(color, 170));
        center(g, label, raw.centerX(), raw.y + raw.h / 2 - 4, raw.w - 8, 0xFFFFFFFF, true);
        // The gym atlas list starts 34 units below CONTENT because its filter tabs take the top;
        // every other page clips at CONTENT's top.
        var top = page == Page.GYMS ? CONTENT.y + 34 : CONTENT.y;
        var shownTop = Math.max(visible.y, top);
        // Example: raw y 100 with scroll 60 gives a visible rect from 40 to 62; clamped to a top
        // of 61, only a 1-unit strip at 61 stays clickable.
        var shown = new Rect(visible.x, shownTop, visible.w, Math.min(visible.bottom(), CONTENT.bottom()) - shownTop);
        if (action != Action.NONE && shown.h > 0)
            hits.add(new Hit(shown, action, value, index));
    }

    /**
     * The thumb shrinks as content grows, but never below 28. Example: trackH 288 and maxScroll
     * 288 give a thumb of 288*288/576 = 144; at scroll 144 it starts at 65 + 144*144/288 = 137.
     */
    private void scrollBar(GuiGraphics g, MainMenuTheme theme) {
        if (maxScroll <= 0) return;
        var trackY = CONTENT.y + 4;
        var trackH = CONTENT.h - 8;
        var thumb = Math.max(28, trackH * trackH / (trackH + maxScroll));
        var yy = trackY + (trackH - thumb) * scroll / maxScroll;
        g.fill(696, trackY, 699, trackY + trackH, GymPainter.alpha(theme.palette().muted(), 45));
        g.fill(695, yy, 700, yy + thumb, GymPainter.alpha(theme.palette().primary(), 180));
    }

    /**
     * Converts a canvas rect to window pixels. At scale 2 with offsets 0 and 45, CONTENT becomes
     * (308, 167) to (1404, 759). Each disable pops the region pushed by the matching enable.
     */
    private void clip(GuiGraphics g, Rect r, boolean enable) {
        if (enable) g.enableScissor(
                (int) (xOffset + r.x * scale),
                (int) (yOffset + r.y * scale),
                (int) (xOffset + r.right() * scale),
                (int) (yOffset + r.bottom() * scale)
        );
        else g.disableScissor();
    }

    /**
     * Species are looked up once per dex number and cached. The cache includes the paper fallback
     * used for an unknown dex number or any runtime failure while building the photo, so a bad
     * entry is not retried every frame. Items render at 16 units, so size/16 draws a 40-unit
     * sprite at 2.5x; z 20 lifts it above the row background.
     */
    private void sprite(GuiGraphics g, PokemonSummary pokemon, int x, int y, int size) {
        var stack = sprites.computeIfAbsent(pokemon.dex(), dex -> {
            try {
                Species species = PixelmonSpecies.fromDex(dex).orElse(null);
                return species == null ? Items.PAPER.getDefaultInstance() : SpriteItemHelper.getPhoto(PokemonFactory.create(species));
            } catch (RuntimeException ignored) {
                return Items.PAPER.getDefaultInstance();
            }
        });
        g.pose().pushPose();
        g.pose().translate(x, y, 20);
        var s = size / 16f;
        g.pose().scale(s, s, 1);
        g.renderItem(stack, 0, 0);
        g.pose().popPose();
    }

    /**
     * Each string goes, with the current page's text id, to UiTextOverrides.style, which returns
     * the text to draw plus a scale, offsets and an optional width. A positive override width
     * replaces max. Trimming divides by scale because it measures unscaled font pixels, so max 100
     * at scale 2 trims to 50. Drawn at z 10.
     */
    private void text(GuiGraphics g, String value, int x, int y, int max, int color, boolean shadow) {
        var style = UiTextOverrides.style(textUi(), value);
        var width = style.maxWidth() > 0 ? style.maxWidth() : max;
        var out = trim(style.text(), Math.max(1, Math.round(width / style.scale())));
        g.pose().pushPose();
        g.pose().translate(x + style.xOffset(), y + style.yOffset(), 10);
        g.pose().scale(style.scale(), style.scale(), 1);
        g.drawString(font, out, 0, 0, color, shadow);
        g.pose().popPose();
    }

    /**
     * Unlike text, there is no width trim. The whole styled string goes through ColorTranslator so
     * its gradient tags become colours over a white base.
     */
    private void gradient(GuiGraphics g, String value, int x, int y, boolean shadow) {
        var style = UiTextOverrides.style(textUi(), value);
        g.pose().pushPose();
        g.pose().translate(x + style.xOffset(), y + style.yOffset(), 10);
        g.pose().scale(style.scale(), style.scale(), 1);
        g.drawString(font, ColorTranslator.translate(style.text()), 0, 0, 0xFFFFFFFF, shadow);
        g.pose().popPose();
    }

    /**
     * The caller's size multiplies the override's scale, so 1.55 with an override scale of 2 draws
     * at 3.1.
     */
    private void gradientScaled(GuiGraphics g, String value, int x, int y, float size, boolean shadow) {
        var style = UiTextOverrides.style(textUi(), value);
        g.pose().pushPose();
        g.pose().translate(x + style.xOffset(), y + style.yOffset(), 10);
        var adjusted = size * style.scale();
        g.pose().scale(adjusted, adjusted, 1);
        g.drawString(font, ColorTranslator.translate(style.text()), 0, 0, 0xFFFFFFFF, shadow);
        g.pose().popPose();
    }

    /**
     * Centring uses the scaled width of the trimmed string: 80 font pixels at scale 1.5 start 60
     * units left of cx.
     */
    private void center(GuiGraphics g, String value, int cx, int y, int max, int color, boolean shadow) {
        var style = UiTextOverrides.style(textUi(), value);
        var width = style.maxWidth() > 0 ? style.maxWidth() : max;
        var out = trim(style.text(), Math.max(1, Math.round(width / style.scale())));
        var drawX = cx + style.xOffset() - font.width(out) * style.scale() / 2f;
        g.pose().pushPose();
        g.pose().translate(drawX, y + style.yOffset(), 10);
        g.pose().scale(style.scale(), style.scale(), 1);
        g.drawString(font, out, 0, 0, color, shadow);
        g.pose().popPose();
    }

    /**
     * The wrap width is in unscaled font pixels and never below 8. Only the first lines rows are
     * drawn, 11 units apart; the rest is dropped without an ellipsis.
     */
    private void wrapped(GuiGraphics g, String value, int x, int y, int width, int lines, int color) {
        var style = UiTextOverrides.style(textUi(), value);
        var adjusted = Math.max(8, Math.round((style.maxWidth() > 0 ? style.maxWidth() : width) / style.scale()));
        g.pose().pushPose();
        g.pose().translate(x + style.xOffset(), y + style.yOffset(), 10);
        g.pose().scale(style.scale(), style.scale(), 1);
        var row = 0;
        for (var line : font.split(Component.literal(style.text()), adjusted)) {
            if (row++ >= lines) break;
            g.drawString(font, line, 0, (row - 1) * 11, color, false);
        }
        g.pose().popPose();
    }

    /**
     * Returns the text unchanged when it fits. Otherwise it drops characters from the end until
     * the text plus an ellipsis fits or one character is left, so the result can still exceed max
     * when even that is too wide. Null becomes an empty string.
     */
    private String trim(String value, int max) {
        var out = value == null ? "" : value;
        if (font.width(out) <= max) return out;
        while (out.length() > 1 && font.width(out + "…") > max) out = out.substring(0, out.length() - 1);
        return out + "…";
    }

    /**
     * rewardMoney counts as zero when it is all zeros with an optional all-zero fraction, such as
     * "0" or "00.000", but not "0.5". The economy name is appended unless it is NONE. Extra
     * currencies replace a zero amount and are otherwise joined with a plus; blank currencies
     * leave the base as it is, even when it is zero.
     */
    private String money(GymSummary gym) {
        var zero = gym.rewardMoney().matches("0+(\\.0+)?");
        var base = payload.economy().equals("NONE") ? gym.rewardMoney() : gym.rewardMoney() + " " + payload.economy();
        if (gym.rewardCurrencies().isBlank()) return base;
        return zero ? gym.rewardCurrencies() : base + " + " + gym.rewardCurrencies();
    }

    /**
     * Only succession gyms appear in the atlas; the active filter then narrows them, and FAVORITES
     * checks local preferences by gym id. Order follows the payload.
     */
    private List<GymSummary> filteredGyms() {
        return payload.gyms().stream().filter(gym -> gym.kind().equals("SUCCESSION")).filter(gym -> switch (gymFilter) {
            case ALL -> true;
            case READY -> gym.available();
            case FEATURED -> gym.featured();
            case FAVORITES -> ClientPreferences.favorite(gym.id());
        }).toList();
    }

    /**
     * Null, blank and air values all read as no held item. Example: "minecraft:golden_apple"
     * becomes "golden apple". Anything longer than 16 characters is cut to 16 plus an ellipsis.
     */
    private static String shortItem(String item) {
        if (item == null || item.isBlank() || item.equals("minecraft:air") || item.equals("air"))
            return "No held item";
        var colon = item.indexOf(':');
        var out = colon >= 0 ? item.substring(colon + 1) : item;
        out = out.replace('_', ' ');
        return out.length() > 16 ? out.substring(0, 16) + "…" : out;
    }

    /**
     * 3 wins and 1 loss give "75.0%". With no battles the dash avoids dividing by zero, and the
     * root locale keeps a dot as the decimal mark.
     */
    private static String percent(long wins, long losses) {
        var total = wins + losses;
        return total == 0 ? "—" : String.format(Locale.ROOT, "%.1f%%", wins * 100D / total);
    }

    private static String roman(int value) {
        return switch (Math.max(1, Math.min(10, value))) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            case 6 -> "VI";
            case 7 -> "VII";
            case 8 -> "VIII";
            case 9 -> "IX";
            default -> "X";
        };
    }

    /**
     * Epoch milliseconds that are zero or negative mean no timestamp and print Never.
     */
    private static String date(long epoch) {
        return epoch <= 0 ? "Never" : DATE.format(Instant.ofEpochMilli(epoch));
    }

    /**
     * Drops the alpha byte for gradient tags: 0x80FF8800 becomes "#FF8800".
     */
    private static String hex(int color) {
        return String.format(Locale.ROOT, "#%06X", color & 0xFFFFFF);
    }

    /**
     * The id passed to UiTextOverrides for every string. The home id depends on the server's menu
     * theme, so each home layout can be overridden on its own. Because renderPage sets page for
     * the duration of a draw, the outgoing page keeps its own id during a swap.
     */
    private String textUi() {
        return page == Page.HOME
                ? "hub_" + MainMenuTheme.from(payload.menuTheme()).id()
                : switch (page) {
                    case GYMS -> "page_gym_atlas";
                    case TRADITIONAL -> "page_badge_road";
                    case ELITE_FOUR -> "page_elite_four";
                    case DETAIL -> "page_gym_dossier";
                    case LEADERBOARD -> "page_leaderboards";
                    case PROFILE -> "page_profile";
                    case SETTINGS -> "page_settings";
                    default -> "hub_" + MainMenuTheme.from(payload.menuTheme()).id();
                };
    }

    /**
     * Known ids get fixed display names; any other id is shown upper-cased.
     */
    private static String soundLabel(String id) {
        return switch (id) {
            case "select" -> "NAVIGATION / SELECT";
            case "error" -> "ERROR / LOCKED";
            case "badge" -> "BADGE REVEAL";
            case "league" -> "LEAGUE GATE";
            case "challenge" -> "CHALLENGE STINGER";
            default -> id.toUpperCase(Locale.ROOT);
        };
    }

    /**
     * Converts the stored fraction to a whole percentage, so 0.5 prints 50%.
     */
    private static String volumeLabel(String id) {
        return Math.round(ClientPreferences.soundVolume(id) * 100F) + "%";
    }

    /**
     * Returns eased progress from 0 to 1 since pageChangedAt, using smoothstep t²(3-2t): halfway
     * through it returns 0.5, and a quarter of the way 0.15625. With motion reduced or server
     * animations off it is 1 at once, which makes the cover 0 and ends input blocking.
     */
    private float transition() {
        if (ClientPreferences.reducedMotion() || !payload.clientAnimations()) return 1;
        var duration = pageSwap ? 360F : 250F;
        var t = Mth.clamp((Util.getMillis() - pageChangedAt) / duration, 0F, 1F);
        return t * t * (3 - 2 * t);
    }

    /**
     * For a swap the cover rises and falls like a triangle, peaking at progress 0.5, when the
     * outgoing page is replaced. Otherwise it starts fully closed and opens in a straight line.
     * Example for a swap at progress 0.7: 1 - |1.4 - 1| = 0.6.
     */
    private float transitionCover(float progress) {
        var phase = pageSwap ? 1 - Math.abs(progress * 2 - 1) : 1 - progress;
        return Mth.clamp(phase, 0F, 1F);
    }

    /**
     * During a swap this blocks until the cover falls to 0.22, at progress 0.89. A non-swap fade
     * blocks until progress 0.78. Only clicks and scrolls check it.
     */
    private boolean transitionBlocking() {
        var progress = transition();
        return (pageSwap && progress < .5F) || transitionCover(progress) > .22F;
    }

    /**
     * The same smoothstep curve as transition, applied to an input clamped to 0..1, so values past
     * either end ease to 0 or 1.
     */
    private static float ease(float value) {
        var t = Mth.clamp(value, 0F, 1F);
        return t * t * (3 - 2 * t);
    }

    private void applyTransition(GuiGraphics g, MainMenuTheme theme, float cover) {
        // The page recedes toward the canvas centre, by up to 4%, as the cover closes over it.
        var zoom = 1 - .04F * cover;
        // Translating by half the lost size keeps the centre fixed: at cover 1 the zoom is 0.96
        // and the offset is (14.4, 8.1).
        g.pose().translate(W / 2F * (1 - zoom), H / 2F * (1 - zoom), 0);
        g.pose().scale(zoom, zoom, 1);
    }

    /**
     * Skipped once the transition is finished or the cover is negligible. Otherwise it draws the
     * theme's own cover over the whole canvas, outside the page zoom.
     */
    private void renderTransitionFx(GuiGraphics g, MainMenuTheme theme, float progress) {
        if (progress >= 1F) return;
        var cover = transitionCover(progress);
        if (cover <= .001F) return;
        var p = theme.palette();
        switch (theme) {
            case COSMIC_FORGE -> cosmicGate(g, p, cover, progress);
            case CHRONO_GARDEN -> chronoShutter(g, p, cover, progress);
            case QUANTUM_KOI -> koiCurrent(g, p, cover, progress);
            case AURORA_ENGINE -> auroraBus(g, p, cover, progress);
        }
    }

    /**
     * A disc grows from the centre with the cover. At full cover its radius of 430 is larger than
     * the canvas half-diagonal of about 413, so the page is hidden. Sixteen stars joined in a line
     * sit at 18 to 84 percent of the radius and turn 0.55 rad over the transition.
     */
    private void cosmicGate(GuiGraphics g, MainMenuTheme.Palette p, float cover, float progress) {
        var cx = W / 2;
        var cy = H / 2;
        var radius = Math.max(1, Math.round(430F * cover));
        GymPainter.disc(g, cx, cy, radius, GymPainter.alpha(p.top(), 255));
        if (radius > 12) GymPainter.ring(g, cx, cy, Math.max(3, radius / 2), GymPainter.alpha(p.secondary(), 125));
        var previousX = cx;
        var previousY = cy;
        for (var star = 0; star < 16; star++) {
            var angle = star * Math.PI * 2 / 16 + progress * .55D;
            // (star*37) % 67 scatters each star's distance across 0..66 hundredths, added to the
            // 0.18 minimum.
            var band = .18F + ((star * 37) % 67) / 100F;
            var x = cx + (int) Math.round(Math.cos(angle) * radius * band);
            var y = cy + (int) Math.round(Math.sin(angle) * radius * band);
            GymPainter.disc(g, x, y, star % 5 == 0 ? 3 : 2, GymPainter.alpha(star % 3 == 0 ? p.highlight() : p.primary(), 210));
            if (star > 0) GymPainter.line(g, previousX, previousY, x, y, GymPainter.alpha(p.secondary(), 58));
            previousX = x;
            previousY = y;
        }
        GymPainter.disc(g, cx, cy, Math.max(2, Math.round(12F * cover)), GymPainter.alpha(p.highlight(), 235));
        transitionLabel(g, "CONSTELLATION SHIFT", p, cover);
    }

    /**
     * Twelve 60-unit panels close from the top and bottom. The centre panels start first, and each
     * step outward adds 0.014 of delay, 0.077 for the outermost. Dividing by 1 - delay still lets
     * every panel close fully at cover 1, when each half is ceil(202.5) = 203, so the halves meet.
     */
    private void chronoShutter(GuiGraphics g, MainMenuTheme.Palette p, float cover, float progress) {
        var panels = 12;
        // Rounds up, so 12 panels of 60 units cover the full 720 width.
        var panelW = (W + panels - 1) / panels;
        for (var panel = 0; panel < panels; panel++) {
            var delay = Math.abs(panel - (panels - 1) / 2F) * .014F;
            var local = ease(Mth.clamp((cover - delay) / (1 - delay), 0F, 1F));
            var half = (int) Math.ceil(H / 2F * local);
            var x = panel * panelW;
            var color = GymPainter.alpha(panel % 2 == 0 ? p.top() : p.bottom(), 255);
            // Each panel reaches one unit into its neighbour, capped at W, so neighbouring panels
            // overlap.
            g.fill(x, 0, Math.min(W, x + panelW + 1), half, color);
            g.fill(x, H - half, Math.min(W, x + panelW + 1), H, color);
            if (half > 0) {
                g.fill(x, Math.max(0, half - 2), Math.min(W, x + panelW + 1), half, GymPainter.alpha(p.primary(), 135));
                g.fill(x, H - half, Math.min(W, x + panelW + 1), Math.min(H, H - half + 2), GymPainter.alpha(p.highlight(), 105));
            }
        }
        if (cover > .24F) {
            var cx = W / 2;
            var cy = H / 2;
            var r = 30 + Math.round(cover * 22F);
            GymPainter.ring(g, cx, cy, r, GymPainter.alpha(p.highlight(), 210));
            GymPainter.ring(g, cx, cy, r - 8, GymPainter.alpha(p.primary(), 135));
            for (var hour = 0; hour < 12; hour++) {
                var a = hour * Math.PI / 6 - Math.PI / 2;
                var x1 = cx + (int) (Math.cos(a) * (r - 5));
                var y1 = cy + (int) (Math.sin(a) * (r - 5));
                var x2 = cx + (int) (Math.cos(a) * (r + 3));
                var y2 = cy + (int) (Math.sin(a) * (r + 3));
                GymPainter.line(g, x1, y1, x2, y2, GymPainter.alpha(p.highlight(), 180));
            }
            // The hand makes two full turns over the transition, starting from twelve o'clock.
            var hand = progress * Math.PI * 4D - Math.PI / 2D;
            GymPainter.line(g, cx, cy, cx + (int) (Math.cos(hand) * (r - 11)), cy + (int) (Math.sin(hand) * (r - 11)), p.highlight());
            GymPainter.disc(g, cx, cy, 4, p.primary());
        }
        transitionLabel(g, "TURNING THE STELLAR HOUR", p, cover);
    }

    /**
     * surface is the water line's y: 405, the canvas bottom, at cover 0, and -38 at cover 1, high
     * enough that the ±6 wave never dips into view. Water is filled in 4-unit columns below the
     * wave.
     */
    private void koiCurrent(GuiGraphics g, MainMenuTheme.Palette p, float cover, float progress) {
        var surface = Math.round(443F * (1 - cover)) - 38;
        for (var x = 0; x < W; x += 4) {
            var wave = surface + (int) Math.round(Math.sin(x * .034D + progress * 5D) * 6D);
            g.fill(x, Math.max(0, wave), Math.min(W, x + 4), H, GymPainter.alpha(p.top(), 255));
        }
        for (var band = 0; band < 3; band++) {
            var base = surface + band * 14;
            var px = 0;
            var py = base;
            for (var x = 8; x <= W; x += 8) {
                var y = base + (int) Math.round(Math.sin(x * .034D + progress * 5D + band * .8D) * 6D);
                GymPainter.line(g, px, py, x, y, GymPainter.alpha(band % 2 == 0 ? p.primary() : p.secondary(), 145 - band * 24));
                px = x;
                py = y;
            }
        }
        for (var bubble = 0; bubble < 12; bubble++) {
            // floorMod keeps the bubble x inside the canvas width; bubbles drift right as progress
            // grows.
            var x = Math.floorMod(bubble * 83 + (int) (progress * 190F), W);
            var y = surface + 25 + Math.floorMod(bubble * 47, Math.max(30, H - surface + 30));
            if (y > 0 && y < H) GymPainter.ring(g, x, y, 2 + bubble % 4, GymPainter.alpha(bubble % 3 == 0 ? p.highlight() : p.primary(), 95));
        }
        for (var fish = 0; fish < 2; fish++) {
            // x cycles through -85 to 804, so fish enter and leave off the canvas. y stays at
            // least 35 below the surface, and a fish too close to the bottom is not drawn.
            var x = Math.floorMod((int) (progress * 890F) + fish * 347, 890) - 85;
            var y = Math.max(surface + 35, 112 + fish * 142);
            if (y < H - 12) transitionKoi(g, x, y, fish % 2 == 0 ? p.highlight() : p.secondary(), fish % 2 == 0);
        }
        transitionLabel(g, "CROSSING THE QUANTUM CURRENT", p, cover);
    }

    /**
     * The tail goes behind the head for the direction the fish faces, and the eye sits 4 units
     * toward the front.
     */
    private void transitionKoi(GuiGraphics g, int x, int y, int color, boolean right) {
        GymPainter.disc(g, x, y, 8, GymPainter.alpha(color, 210));
        var tail = right ? x - 13 : x + 13;
        GymPainter.diamond(g, tail, y, 7, GymPainter.alpha(color, 150));
        GymPainter.disc(g, x + (right ? 4 : -4), y - 2, 2, 0xFFEFFFFF);
        GymPainter.line(g, x - 5, y + 5, x + 5, y + 5, GymPainter.alpha(0xFFFFFFFF, 95));
    }

    /**
     * Ten 41-unit rows slide in, even rows from the left and odd rows from the right, each with a
     * trace line and a dot at its leading edge; the delays repeat every five rows. Once the cover
     * passes 0.34, two gears turning in opposite directions appear at the centre.
     */
    private void auroraBus(GuiGraphics g, MainMenuTheme.Palette p, float cover, float progress) {
        var rows = 10;
        var rowH = (H + rows - 1) / rows;
        for (var row = 0; row < rows; row++) {
            var delay = (row % 5) * .018F;
            var local = ease(Mth.clamp((cover - delay) / (1 - delay), 0F, 1F));
            var width = Math.round(W * local);
            var y = row * rowH;
            // The leading edge is at width for rows that fill from the left, and at W - width for
            // rows that fill from the right.
            var edge = row % 2 == 0 ? width : W - width;
            var color = GymPainter.alpha(row % 2 == 0 ? p.top() : p.bottom(), 255);
            if (row % 2 == 0) g.fill(0, y, width, Math.min(H, y + rowH + 1), color);
            else g.fill(W - width, y, W, Math.min(H, y + rowH + 1), color);
            if (width > 0) {
                var start = row % 2 == 0 ? 0 : W - width;
                var end = row % 2 == 0 ? width : W;
                var lineY = Math.min(H - 1, y + rowH / 2);
                GymPainter.line(g, start, lineY, end, lineY, GymPainter.alpha(row % 3 == 0 ? p.highlight() : p.primary(), 125));
                GymPainter.disc(g, Mth.clamp(edge, 2, W - 3), lineY, 3, GymPainter.alpha(p.highlight(), 225));
            }
        }
        if (cover > .34F) {
            var radius = 18 + Math.round(cover * 29F);
            GymPainter.gear(g, W / 2, H / 2, radius, 12, progress * Math.PI * 2D, GymPainter.alpha(p.primary(), 205));
            GymPainter.gear(g, W / 2, H / 2, Math.max(9, radius / 2), 8, -progress * Math.PI * 3D, GymPainter.alpha(p.highlight(), 190));
            GymPainter.disc(g, W / 2, H / 2, 7, p.secondary());
        }
        transitionLabel(g, "ROUTING THE AURORA BUS", p, cover);
    }

    /**
     * Fades in over the last 22 percent of the cover. At cover 0.89 the eased input is 0.5, giving
     * alpha round(0.5*235) = 118.
     */
    private void transitionLabel(GuiGraphics g, String label, MainMenuTheme.Palette p, float cover) {
        if (cover < .78F) return;
        var alpha = Math.round(ease((cover - .78F) / .22F) * 235F);
        center(g, label, W / 2, H / 2 + 64, 330, GymPainter.alpha(p.highlight(), alpha), true);
    }

    /**
     * Null only when the payload has no gyms. Otherwise selected is clamped, so an out-of-range
     * index picks the first or last gym.
     */
    private GymSummary gym() {
        return payload.gyms().isEmpty() ? null : payload.gyms().get(Mth.clamp(selected, 0, payload.gyms().size() - 1));
    }

    /**
     * Counts gyms whose kind string matches exactly; the card counts on the home layouts use this.
     */
    private long countKind(String kind) {
        return payload.gyms().stream().filter(gym -> gym.kind().equals(kind)).count();
    }

    /**
     * The dossier title is the selected gym's name, falling back to a fixed label when no gym
     * exists.
     */
    private String title() {
        return switch (page) {
            case GYMS -> "SUCCESSION GYM ATLAS";
            case TRADITIONAL -> "TRADITIONAL BADGE ROAD";
            case ELITE_FOUR -> "STELLAR LEAGUE // ELITE FOUR";
            case DETAIL -> gym() == null ? "GYM DOSSIER" : gym().name().toUpperCase(Locale.ROOT);
            case LEADERBOARD -> "STELLAR LEADERBOARDS";
            case PROFILE -> "MY LEGACY";
            case SETTINGS -> "CLIENT SETTINGS";
            default -> "CENTRAL MENU";
        };
    }

    private String subtitle() {
        return switch (page) {
            case GYMS -> "Player-team succession challenges and live defending legacies.";
            case TRADITIONAL -> "Permanent server Leaders, first-clear rewards, and your qualifying badge case.";
            case ELITE_FOUR -> "An ordered League run unlocked by badges. A loss may return you to chamber one.";
            case DETAIL -> "A live, server-authoritative view of this challenge.";
            case LEADERBOARD -> "Overall score, victories, defense wins, and best streaks.";
            case PROFILE -> "Private battle history, circuit progress, badges, and notifications.";
            case SETTINGS -> "Local accessibility and sound preferences; admins own the theme.";
            default -> "";
        };
    }

    /**
     * Does nothing for the current page, so a repeated key does not restart the cover. It records
     * the outgoing page for the swap, resets scroll and maxScroll, and restarts the transition
     * clock. The sound depends on the destination. Opening the profile with unread notices also
     * sends read_notices.
     */
    private void open(Page next) {
        if (next == page) return;
        previousPage = page;
        page = next;
        pageSwap = true;
        scroll = 0;
        maxScroll = 0;
        pageChangedAt = Util.getMillis();
        if (next == Page.TRADITIONAL) UiSounds.badge(payload.clientSounds());
        else if (next == Page.ELITE_FOUR) UiSounds.league(payload.clientSounds());
        else UiSounds.page(payload.clientSounds());
        if (next == Page.PROFILE && payload.profile().unreadNotices() > 0)
            ClientNetwork.sendToServer(new GymActionPayload("read_notices", ""));
    }

    /**
     * Runs a clicked region. NAV values are lower-case Page names, upper-cased back with the root
     * locale. GYM sets selected from the hit's full-list index before opening the dossier.
     * CHALLENGE and WARP recheck the current gym, and the warp permission, at click time.
     */
    private void run(Hit hit) {
        switch (hit.action) {
            case NAV -> open(Page.valueOf(hit.value.toUpperCase(Locale.ROOT)));
            case GYM -> {
                selected = hit.index;
                open(Page.DETAIL);
            }
            case CHALLENGE -> {
                var current = gym();
                if (current != null && current.available()) challengeAndClose(current.id());
                else UiSounds.error(payload.clientSounds());
            }
            case WARP -> {
                var current = gym();
                if (current != null && current.warpAvailable() && payload.allows(GymStatePayload.ACTION_WARP)) warpAndClose(current.id());
                else UiSounds.error(payload.clientSounds());
            }
            case ERROR -> UiSounds.error(payload.clientSounds());
            case FAVORITE -> {
                var current = gym();
                if (current != null) ClientPreferences.toggleFavorite(current.id());
                play();
            }
            case FILTER -> {
                // Scroll resets because the filtered list can change length.
                gymFilter = GymFilter.valueOf(hit.value);
                scroll = 0;
                play();
            }
            case TOGGLE_SOUND -> {
                ClientPreferences.sounds(!ClientPreferences.sounds());
                UiSounds.click(payload.clientSounds());
            }
            case TOGGLE_MOTION -> {
                ClientPreferences.reducedMotion(!ClientPreferences.reducedMotion());
                play();
            }
            case SOUND_DOWN -> {
                ClientPreferences.adjustSoundVolume(hit.value, -.1F);
                UiSounds.preview(payload.clientSounds(), hit.value);
            }
            case SOUND_UP -> {
                ClientPreferences.adjustSoundVolume(hit.value, .1F);
                UiSounds.preview(payload.clientSounds(), hit.value);
            }
            case SOUND_PREVIEW -> UiSounds.preview(payload.clientSounds(), hit.value);
            case RELOAD_TEXT -> {
                UiTextOverrides.load();
                play();
            }
            case CLEAR_FAVORITES -> {
                ClientPreferences.clearFavorites();
                play();
            }
            case CLAIM -> send("claim", "");
            case REFRESH -> send("refresh", "");
            // Changing the leaderboard mode keeps the page but runs a non-swap fade from full
            // cover; clicking the tab already active does nothing.
            case BOARD -> {
                var next = BoardMode.valueOf(hit.value);
                if (next != boardMode) {
                    boardMode = next;
                    previousPage = page;
                    pageSwap = false;
                    scroll = 0;
                    pageChangedAt = Util.getMillis();
                    play();
                }
            }
            case CLOSE -> onClose();
        }
    }

    /**
     * The screen closes whether or not the challenge packet was sent; only the sound differs.
     */
    private void challengeAndClose(String gym) {
        if (ClientNetwork.sendToServer(new GymActionPayload("challenge", gym))) {
            UiSounds.challenge(payload.clientSounds());
            onClose();
        } else {
            UiSounds.error(payload.clientSounds());
            onClose();
        }
    }

    /**
     * Unlike a challenge, a failed warp send leaves the screen open.
     */
    private void warpAndClose(String gym) {
        if (ClientNetwork.sendToServer(new GymActionPayload("warp", gym))) {
            UiSounds.click(payload.clientSounds());
            onClose();
        } else UiSounds.error(payload.clientSounds());
    }

    /**
     * Used for claim and refresh: the click sound confirms a send, and the error sound marks a
     * failed one.
     */
    private void send(String action, String gym) {
        if (ClientNetwork.sendToServer(new GymActionPayload(action, gym))) play();
        else UiSounds.error(payload.clientSounds());
    }

    private void play() {
        UiSounds.click(payload.clientSounds());
    }

    /**
     * The hub's pages. Their lower-case names are the NAV hit values built by the renderers, so
     * renaming a constant breaks the matching strings.
     */
    private enum Page {HOME, GYMS, TRADITIONAL, ELITE_FOUR, DETAIL, LEADERBOARD, PROFILE, SETTINGS}

    /**
     * Filter tabs are drawn in declaration order. valueOf on the constant name turns a tab's hit
     * value back into a filter.
     */
    private enum GymFilter {
        ALL("ALL"), READY("READY"), FEATURED("FEATURED"), FAVORITES("FAVORITES");
        private final String label;

        GymFilter(String label) {
            this.label = label;
        }
    }

    /**
     * label is the tab text. The name is the hit value, so CHALLENGES is selected by its name even
     * though it reads VICTORIES.
     */
    private enum BoardMode {
        OVERALL("OVERALL"), CHALLENGES("VICTORIES"), DEFENSES("DEFENSES"), STREAK("BEST STREAK");
        private final String label;

        BoardMode(String label) {
            this.label = label;
        }
    }

    /**
     * NONE marks buttons that are only for display: button and buttonScrolled register no hit for
     * it, so run never receives it.
     */
    private enum Action {NAV, GYM, CHALLENGE, WARP, ERROR, FAVORITE, FILTER, TOGGLE_SOUND, TOGGLE_MOTION, SOUND_DOWN, SOUND_UP, SOUND_PREVIEW, RELOAD_TEXT, CLEAR_FAVORITES, CLAIM, REFRESH, BOARD, CLOSE, NONE}

    /**
     * rect is in canvas units, already adjusted for scroll for scrolled buttons. index is a
     * position in payload.gyms() for GYM hits and -1 otherwise.
     */
    private record Hit(Rect rect, Action action, String value, int index) {
    }

    /**
     * contains is half-open: a point on the right or bottom edge is outside, so rects that share
     * an edge never both match.
     */
    private record Rect(int x, int y, int w, int h) {
        int right() {
            return x + w;
        }

        int bottom() {
            return y + h;
        }

        int centerX() {
            return x + w / 2;
        }

        boolean contains(double px, double py) {
            return px >= x && px < right() && py >= y && py < bottom();
        }
    }
}
