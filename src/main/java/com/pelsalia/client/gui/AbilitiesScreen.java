/*
 * Draws a client-side screen where the player browses abilities as a tiered tree of cards,
 * inspects one in a side pane and sends upgrade, equip and mastery purchases to the server. The
 * constructor reads the player's stats once. init lays out the panel and copies the ability list,
 * then builds the cards, detail buttons and footer buttons only when stats exist. Clicking a card
 * or scrolling stores the new selection or offset in a field and rebuilds every widget, because
 * card positions and the selected flag are fixed when a card is made. Each frame recomputes the
 * layout, paints panel backgrounds and tree lines, then lets the widgets draw on top; every
 * purchase or equip button sends one packet and closes the screen.
 */
package com.pelsalia.client.gui;

import com.pelsalia.ability.Ability;
import com.pelsalia.ability.AbilityRegistry;
import com.pelsalia.data.ModAttachments;
import com.pelsalia.data.PlayerStats;
import com.pelsalia.network.EquipAbilityPacket;
import com.pelsalia.network.PurchaseAbilityPacket;
import com.pelsalia.network.PurchaseMasteryPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.neoforged.neoforge.network.PacketDistributor;

public class AbilitiesScreen extends Screen {

    // ── Palette ───────────────────────────────────────────────────────────
    private static final int COL_BG_DARK        = 0xf0080410;
    private static final int COL_BG_MID         = 0xee130820;
    private static final int COL_BORDER_ACCENT  = 0xff8a35b5;   // purple accent border
    private static final int COL_BORDER_DIM     = 0xff3a1258;
    private static final int COL_HEADER_BG      = 0xdd1a0828;
    private static final int COL_FOOTER_BG      = 0xdd120720;
    private static final int COL_CARD_NORMAL    = 0xbb160a24;
    private static final int COL_CARD_HOVER     = 0xcc2a1244;
    private static final int COL_CARD_SEL       = 0xee3d1a64;
    private static final int COL_DETAIL_BG      = 0xcc0e061a;
    private static final int COL_SOUL_CYAN      = 0xff44ffee;
    private static final int COL_MASTERY_PURP   = 0xffcc88ff;
    private static final int COL_ACTIVE_GOLD    = 0xffffd080;
    private static final int COL_PASSIVE_BLUE   = 0xff88ccff;
    private static final int COL_LOCKED_GREY    = 0xff555566;
    private static final int COL_GREEN          = 0xff55ff88;
    private static final int COL_RED            = 0xffff5555;
    private static final int COL_WHITE          = 0xffffffff;

    // ── State ─────────────────────────────────────────────────────────────
    private PlayerStats stats;
    /**
     * Survives rebuildWidgets because init never resets it. While it is null, the detail pane
     * shows only a prompt and no detail buttons are built.
     */
    private String selectedAbilityId = null;

    // ── Layout ────────────────────────────────────────────────────────────
    private int panelX, panelY, panelW, panelH;
    /**
     * Header and footer heights are read both by computeLayout and by the draw methods, so
     * changing one moves the list, the detail pane and the footer strip together.
     */
    private int headerH = 44;
    private int footerH = 36;
    private int listX, listY, listW, listH;   // ability card list
    private int detailX, detailY, detailW, detailH; // right detail pane

    // Scrolling
    private int scrollOffset = 0;
    /**
     * Set at the end of buildAbilityCards and read by mouseScrolled to cap scrollOffset. It stays
     * 0 when stats are missing, because no cards are built then.
     */
    private int treeTopY;
    /**
     * Replaced on each init by a fresh copy of the registry contents, so the cards reflect the
     * registry as of the last rebuild.
     */
    private List<Ability> abilityList = new ArrayList<>();

    /**
     * Stats are fetched only here. With no client player they stay null; init then builds no
     * widgets, and render skips the detail pane and footer.
     */
    public AbilitiesScreen() {
        super(Component.literal("Perfection Mastery & Abilities"));
        if (Minecraft.getInstance().player != null) {
            this.stats = Minecraft.getInstance().player.getData(ModAttachments.PLAYER_STATS);
        }
    }

    /**
     * Clamps the panel to at most 820x520 and at least 400x300, then centres it. The minimum wins
     * on small windows, so at width 400 the panel spans the full 400px from x 0. The inner area
     * loses 10px on each side, and the list takes 54% of it with an 8px gap before the detail
     * pane. For example, a panel of 820 gives an inner 800, a list of 432 and a detail pane of
     * 360.
     */
    private void computeLayout() {
        int margin = 12;
        panelW = Math.min(820, width  - margin * 2);
        panelH = Math.min(520, height - margin * 2);
        panelW = Math.max(panelW, 400);
        panelH = Math.max(panelH, 300);
        panelX = (width  - panelW) / 2;
        panelY = (height - panelH) / 2;

        // List panel: left ~54% of inner area
        int innerX = panelX + 10;
        int innerY = panelY + headerH + 6;
        int innerW = panelW - 20;
        int innerH = panelH - headerH - footerH - 12;

        listW = (int)(innerW * 0.54);
        detailW = innerW - listW - 8;

        listX  = innerX;
        listY  = innerY;
        listH  = innerH;

        detailX = listX + listW + 8;
        detailY = innerY;
        detailH = innerH;
    }

    @Override
    protected void init() {
        super.init();
        // Layout must come first, because every build step below positions its widgets from the
        // fields computeLayout sets.
        computeLayout();
        this.abilityList = new ArrayList<>(AbilityRegistry.getAbilities());
        // AbilityCard and each button builder read stats, so none of them are built without stats.
        if (stats == null) return;
        buildAbilityCards();
        buildDetailButtons();
        buildFooterButtons();
    }

    // ── Build ability tree buttons ────────────────────────────────────────
    private void buildAbilityCards() {
        // Group abilities by mastery level, one row per tier from the bottom up
        Map<Integer, List<Ability>> byMastery = new TreeMap<>();
        // TreeMap keys ascend, so the lowest mastery requirement becomes the bottom row and higher
        // tiers stack upwards from it.
        for (Ability ab : abilityList) {
            byMastery.computeIfAbsent(ab.getRequiredMastery(), k -> new ArrayList<>()).add(ab);
        }

        int rowHeight = 70;
        int nodeSize  = 48;
        // The bottom row sits one rowHeight above the list bottom. Each scroll step shifts every
        // card down 20px, so an offset of 3 moves the tree down 60px.
        int currentY  = listY + listH - rowHeight + scrollOffset * 20;

        for (var entry : byMastery.entrySet()) {
            List<Ability> tier = entry.getValue();
            // A tier wider than the list wraps: perRow nodes a row, each further row one rowHeight
            // higher. A row of 3 nodes is 3 * 68 - 20 = 184px wide and is centred in the list.
            int perRow     = (listW + 20) / (nodeSize + 20);
            int tierWidth  = Math.min(tier.size(), perRow) * (nodeSize + 20) - 20;
            int startX     = listX + (listW - tierWidth) / 2;

            for (int i = 0; i < tier.size(); i++) {
                Ability ab = tier.get(i);
                int cx = startX + (i % perRow) * (nodeSize + 20);
                // Index i wraps into rows. With perRow 6, the eighth ability (i = 7) lands in
                // column 1 of the second row, 70px above the first.
                int cy = currentY - (i / perRow) * rowHeight;

                final String abId = ab.getId();
                // Selection is baked into the card as a final flag, so the click handler must
                // rebuild every widget for both the highlight and the detail buttons to follow.
                AbilityCard card = new AbilityCard(cx, cy, nodeSize, nodeSize, ab, stats,
                        abId.equals(selectedAbilityId),
                        button -> {
                    selectedAbilityId = abId;
                    rebuildWidgets();
                });
                addRenderableWidget(card);
            }
            // Moves past every row this tier used, rounding up: 8 abilities at 6 a row take 2
            // rows, which is 140px.
            currentY -= rowHeight * ((tier.size() + perRow - 1) / perRow);
        }
        // The top row's y with no scroll, which bounds the wheel.
        treeTopY = currentY + rowHeight - scrollOffset * 20;
    }

    /**
     * Places the upgrade button 58px above the detail pane bottom. For owned active abilities it
     * adds three slot buttons 28px above the bottom, below the loadout strip that drawDetailPanel
     * paints 100px up.
     */
    private void buildDetailButtons() {
        if (selectedAbilityId == null || stats == null) return;
        Ability ability = AbilityRegistry.getAbility(selectedAbilityId);
        if (ability == null) return;

        int currentLevel = stats.getAbilityLevel(ability.getId());
        // Prices the next level. A cost of -1 marks the ability as maxed, which relabels the
        // button and keeps it inactive.
        int cost = ability.getCostForLevel(currentLevel + 1);
        boolean canAfford = cost != -1 && stats.getSouls() >= cost;
        // The mastery gate compares the player's perfection level with the ability's requirement,
        // the same test the cards use to draw their lock.
        boolean meetsReq  = stats.getPerfectionLevel() >= ability.getRequiredMastery();

        // Buy button
        int btnY = detailY + detailH - 58;
        ThemedButton upgradeBtn = new ThemedButton(
                detailX + 8, btnY, detailW - 16, 26,
                Component.literal(cost == -1 ? "✦ Max Level" : "⬆ Upgrade  (" + cost + " ☠)"),
                button -> {
            PacketDistributor.sendToServer(new PurchaseAbilityPacket(ability.getId()));
            // The screen closes right after sending rather than refreshing its widgets in place.
            minecraft.setScreen(null);
        },
                0xee1b4a2a, 0xee2a6a3a, 0xffffffff);
        upgradeBtn.active = canAfford && meetsReq && cost != -1;
        addRenderableWidget(upgradeBtn);

        // Equip buttons (only for active abilities with level > 0)
        if (ability.isActive() && currentLevel > 0) {
            // Three buttons share the pane width minus margins and two 2px gaps. A 360px pane
            // gives 113px each, at offsets 0, 115 and 230.
            int slotBtnW = (detailW - 16 - 4) / 3;
            int slotBtnY = detailY + detailH - 28;
            for (int s = 1; s <= 3; s++) {
                final int sl = s;
                // Slots are numbered 1 to 3, the same numbers passed to getEquippedAbility and
                // EquipAbilityPacket. An already equipped slot is shown green but still sends the
                // packet when pressed.
                boolean isEquipped = ability.getId().equals(stats.getEquippedAbility(s));
                ThemedButton equipBtn = new ThemedButton(
                        detailX + 8 + (s - 1) * (slotBtnW + 2), slotBtnY, slotBtnW, 22,
                        Component.literal(isEquipped ? "✔ Slot " + s : "Slot " + s),
                        button -> {
                    PacketDistributor.sendToServer(new EquipAbilityPacket(sl, ability.getId()));
                    minecraft.setScreen(null);
                },
                        isEquipped ? 0xee1a3a1a : 0xee1a2a4a,
                        isEquipped ? 0xee2a5a2a : 0xee2a3a6a,
                        isEquipped ? COL_GREEN : COL_WHITE);
                addRenderableWidget(equipBtn);
            }
        }
    }

    /**
     * Ascend runs from 160px to 60px before the panel's right edge, and Close from 56px to 8px,
     * leaving a 4px gap between them.
     */
    private void buildFooterButtons() {
        if (stats == null) return;
        int footerY = panelY + panelH - footerH + 5;

        // Mastery ascend button
        int masteryCost = (stats.getPerfectionLevel() + 1) * 10;
        ThemedButton ascendBtn = new ThemedButton(
                panelX + panelW - 160, footerY, 100, 22,
                Component.literal("✦ Ascend (" + masteryCost + " ☠)"),
                button -> {
            PacketDistributor.sendToServer(new PurchaseMasteryPacket());
            minecraft.setScreen(null);
        },
                0xee4a1060, 0xee6a1880, COL_MASTERY_PURP);
        // Enabled once souls reach the price, for example at 30 souls on level 2; the soul count
        // is the only check made here.
        ascendBtn.active = stats.getSouls() >= masteryCost;
        addRenderableWidget(ascendBtn);

        // Close button
        ThemedButton closeBtn = new ThemedButton(
                panelX + panelW - 56, footerY, 48, 22,
                Component.literal("✕ Close"),
                button -> minecraft.setScreen(null),
                0xcc3a1010, 0xcc5a1818, 0xffffaaaa);
        addRenderableWidget(closeBtn);
    }

    // ── Render ────────────────────────────────────────────────────────────
    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        renderBackground(g, mouseX, mouseY, partialTick);
        // The drawn panels follow the current window size every frame, while widgets keep the
        // positions from their last build.
        computeLayout();
        // Game time drives the border pulse. Without a level it stays 0, which fixes the glow at
        // half strength.
        long tick = Minecraft.getInstance().level != null
                ? Minecraft.getInstance().level.getGameTime() : 0L;

        drawPanel(g, tick);
        drawHeader(g, tick);
        drawListPanel(g);
        // Tree lines read the card widgets already added by init. They are drawn before
        // super.render so they pass under the cards.
        drawTreeLines(g);
        // Panel backgrounds, the detail pane and the footer among them, are drawn before the
        // widgets so cards and buttons sit on top. The parts that need stats are skipped without.
        if (stats != null) {
            drawDetailPanel(g, tick);
            drawFooter(g);
        }
        super.render(g, mouseX, mouseY, partialTick);
    }

    private void drawPanel(GuiGraphics g, long tick) {
        // Outer glow
        g.fill(panelX - 3, panelY - 3, panelX + panelW + 3, panelY + panelH + 3, 0x66000000);
        // Taking the absolute sine keeps glow between 0.5 and 1, so the border alpha swings from
        // 0x55 to 0xaa and repeats about every 79 ticks.
        float glow = 0.5f + 0.5f * (float) Math.abs(Math.sin(tick * 0.04));
        int glowAlpha = (int)(0xaa * glow);
        // The alpha byte is ORed over a fixed purple RGB, and the four fills below form a 1px
        // frame just outside the panel.
        int borderCol = (glowAlpha << 24) | 0x7820aa;
        g.fill(panelX - 1, panelY - 1, panelX + panelW + 1, panelY + 1, borderCol);
        g.fill(panelX - 1, panelY + panelH, panelX + panelW + 1, panelY + panelH + 1, borderCol);
        g.fill(panelX - 1, panelY,         panelX,              panelY + panelH,       borderCol);
        g.fill(panelX + panelW, panelY,    panelX + panelW + 1, panelY + panelH,       borderCol);

        // Background gradient
        g.fillGradient(panelX, panelY, panelX + panelW, panelY + panelH, COL_BG_DARK, COL_BG_MID);

        // Inner border accent lines
        g.fill(panelX,         panelY,          panelX + panelW, panelY + 2,          COL_BORDER_ACCENT);
        g.fill(panelX,         panelY + panelH - 2, panelX + panelW, panelY + panelH, COL_BORDER_ACCENT);
        g.fill(panelX,         panelY,          panelX + 2,      panelY + panelH,     COL_BORDER_DIM);
        g.fill(panelX + panelW - 2, panelY,     panelX + panelW, panelY + panelH,     COL_BORDER_DIM);
    }

    private void drawHeader(GuiGraphics g, long tick) {
        int hY = panelY;
        g.fillGradient(panelX + 2, hY + 2, panelX + panelW - 2, hY + headerH, COL_HEADER_BG, 0x00000000);

        // Header separator
        g.fill(panelX + 8, hY + headerH - 2, panelX + panelW - 8, hY + headerH, 0x55aa55ff);

        // Logo icon — a plus-shaped cross with a skull in the middle
        int logoH = headerH - 10;
        // logoH is headerH - 10, which is 34px, so the 34px-wide logo is square. The dark bars are
        // 8px thick and the lighter inner bars 4px, all centred on the same midpoint.
        int logoW = 34;
        int lx = panelX + 10;
        int ly = hY + 5;
        // Outer cross, then inner cross
        g.fill(lx + logoW/2 - 4, ly, lx + logoW/2 + 4, ly + logoH, 0xff4a0a60);
        g.fill(lx, ly + logoH/2 - 4, lx + logoW, ly + logoH/2 + 4, 0xff4a0a60);
        g.fill(lx + logoW/2 - 2, ly + 2, lx + logoW/2 + 2, ly + logoH - 2, 0xff8a1ab0);
        g.fill(lx + 2, ly + logoH/2 - 2, lx + logoW - 2, ly + logoH/2 + 2, 0xff8a1ab0);
        g.drawCenteredString(font, "☠", lx + logoW/2, ly + logoH/2 - 4, COL_WHITE);

        String title = "☠  PERFECTION MASTERY & ABILITIES";
        g.drawString(font, title, panelX + 10 + logoW + 12, hY + 15, COL_MASTERY_PURP, true);
    }

    /**
     * The label sits 12px above the list rectangle and the scroll hint 2px below it, outside the
     * faint list background.
     */
    private void drawListPanel(GuiGraphics g) {
        // Background for list area
        g.fill(listX, listY, listX + listW, listY + listH, 0x22000000);

        // Section label
        g.drawString(font, "ABILITIES", listX, listY - 12, 0x888899, false);

        // Scroll hint
        g.drawCenteredString(font, "▲ scroll ▼", listX + listW / 2, listY + listH + 2, 0x555566);
    }

    /**
     * Connects each card to every card whose mastery requirement is exactly one higher, so tiers
     * that skip a number get no lines. All pairs are checked, so the work grows with the square of
     * the card count.
     */
    private void drawTreeLines(GuiGraphics g) {
        // Draw tree connector lines between cards (horizontal and vertical segments)
        List<AbilityCard> cards = new ArrayList<>();
        for (var w : this.children()) {
            if (w instanceof AbilityCard c) cards.add(c);
        }

        // Draw tier lines
        for (AbilityCard from : cards) {
            int fromLv = from.ability.getRequiredMastery();
            int fromX  = from.getX() + from.getWidth() / 2;
            int fromY  = from.getY();
            for (AbilityCard to : cards) {
                if (to.ability.getRequiredMastery() == fromLv + 1) {
                    int toX = to.getX() + to.getWidth() / 2;
                    int toY = to.getY() + to.getHeight();
                    // Draws an L-shape. A 1px horizontal run follows the top edge of the lower
                    // card out to the upper card's centre column. A vertical run then goes from
                    // the upper card's bottom down to that edge, since higher tiers sit at smaller
                    // y.
                    g.fill(Math.min(fromX, toX), fromY - 1, Math.max(fromX, toX) + 1, fromY, 0x55442266);
                    g.fill(toX, toY, toX + 1, fromY, 0x55442266);
                }
            }
        }
    }

    /**
     * Called only with stats present. It reads the selection anew each frame and shows a prompt
     * when nothing is selected. If the registry does not know the selected id, only the background
     * and label are drawn.
     */
    private void drawDetailPanel(GuiGraphics g, long tick) {
        // Detail panel background
        g.fillGradient(detailX, detailY, detailX + detailW, detailY + detailH, COL_DETAIL_BG, 0xcc060310);
        // Left border accent
        g.fill(detailX, detailY, detailX + 2, detailY + detailH, COL_BORDER_DIM);

        // Panel label
        g.drawString(font, "ABILITY DETAILS", detailX + 6, detailY - 12, 0x888899, false);

        if (selectedAbilityId == null) {
            g.drawCenteredString(font, "← Select an ability", detailX + detailW / 2,
                    detailY + detailH / 2 - 4, 0x555566);
            return;
        }

        Ability ability = AbilityRegistry.getAbility(selectedAbilityId);
        if (ability == null) return;

        int currentLevel = stats.getAbilityLevel(ability.getId());
        // Uses the same comparison as the cards and the upgrade gate, so all three agree on what
        // is locked.
        boolean locked = stats.getPerfectionLevel() < ability.getRequiredMastery();

        int dx = detailX + 8;
        int dy = detailY + 8;

        // Ability icon
        int iconSize = 48;
        g.fill(dx - 2, dy - 2, dx + iconSize + 2, dy + iconSize + 2, locked ? 0xcc222233 : 0xcc2a1040);
        g.fill(dx - 2, dy - 2, dx + iconSize + 2, dy - 1, locked ? COL_LOCKED_GREY : ability.getColor());
        // The icon is the name's first letter upper-cased; an empty name shows a question mark
        // instead.
        String letter = ability.getName().isEmpty() ? "?" : ability.getName().substring(0, 1).toUpperCase();
        g.drawCenteredString(font, letter, dx + iconSize / 2, dy + iconSize / 2 - 4,
                locked ? 0x888888 : ability.getColor());

        // Lock overlay on icon
        if (locked) {
            // Dims the letter underneath before the lock glyph is drawn over it.
            g.fill(dx, dy, dx + iconSize, dy + iconSize, 0xaa000000);
            g.drawCenteredString(font, "🔒", dx + iconSize / 2, dy + iconSize / 2 - 4, COL_LOCKED_GREY);
        }

        // Name + type column
        int tx = dx + iconSize + 10;
        int nameColor = locked ? COL_LOCKED_GREY
                : (ability.isActive() ? COL_ACTIVE_GOLD : COL_PASSIVE_BLUE);
        // The name is cut to the width left beside the icon, so a long name cannot run past the
        // pane.
        g.drawString(font, font.plainSubstrByWidth(ability.getName(), detailW - iconSize - 20),
                tx, dy + 4, nameColor, true);
        String typeLabel = ability.isActive() ? "✦ Active Ability" : "◆ Passive Upgrade";
        g.drawString(font, typeLabel, tx, dy + 16, ability.isActive() ? COL_ACTIVE_GOLD : COL_PASSIVE_BLUE, false);
        g.drawString(font, "Req. Mastery Lv " + ability.getRequiredMastery(), tx, dy + 28,
                locked ? COL_RED : COL_GREEN, false);

        dy += iconSize + 12;

        // Level progress bar
        int barW = detailW - 16;
        // Guards against a zero max level. For level 2 of 5 on a 344px bar the fill is 137px, and
        // it turns gold once the level equals the max.
        float lvlProg = ability.getMaxLevel() > 0 ? (float) currentLevel / ability.getMaxLevel() : 0f;
        g.fill(dx, dy, dx + barW, dy + 7, 0xff1a1a2a);
        g.fill(dx, dy, dx + (int)(barW * lvlProg), dy + 7,
                currentLevel == ability.getMaxLevel() ? 0xffffaa00 : 0xff7733cc);
        g.fill(dx, dy, dx + (int)(barW * lvlProg), dy + 2, 0x44ffffff);
        g.drawString(font, "Level  " + currentLevel + " / " + ability.getMaxLevel(),
                dx, dy + 10, currentLevel > 0 ? COL_GREEN : 0x888888, false);

        dy += 24;

        // Separator
        g.fill(dx - 2, dy - 2, detailX + detailW - 2, dy, 0x33ffffff);
        dy += 4;

        // Description (word-wrapped)
        g.drawWordWrap(font, FormattedText.of(ability.getDescription()), dx, dy,
                detailW - 16, 0xcccccc);

        // ── Equipped slots ──────────────────────────────────────────────
        dy = detailY + detailH - 100;
        // The loadout strip is pinned 100px above the pane bottom instead of following the
        // description. This keeps it above the upgrade button at 58px and the slot buttons at
        // 28px.
        g.fill(dx - 2, dy - 4, detailX + detailW - 6, dy - 3, 0x33aa88ff);
        g.drawString(font, "ACTIVE LOADOUT", dx, dy - 1, 0x8866aa, false);
        dy += 8;

        // Uses the same slot width and 2px spacing as the equip buttons, so each painted slot
        // lines up with its button column.
        int slotW = (detailW - 16 - 4) / 3;
        for (int i = 1; i <= 3; i++) {
            int sx = dx + (i - 1) * (slotW + 2);
            String eq = stats.getEquippedAbility(i);
            // Calling equals on the ability id keeps a null slot from throwing; such a slot simply
            // does not match.
            boolean slotHasThis = ability.getId().equals(eq);

            int slotBg = slotHasThis ? 0xcc1a3a1a : 0xcc1a1228;
            int slotBorder = slotHasThis ? COL_GREEN : COL_BORDER_DIM;
            g.fill(sx, dy, sx + slotW, dy + 20, slotBg);
            g.fill(sx, dy, sx + slotW, dy + 1, slotBorder);

            // An empty slot shows its number. An id the registry does not resolve shows ??? so
            // that a stale loadout still renders.
            if (eq != null) {
                Ability ea = AbilityRegistry.getAbility(eq);
                String label = ea != null ? font.plainSubstrByWidth(ea.getName(), slotW - 6) : "???";
                g.drawCenteredString(font, label, sx + slotW / 2, dy + 5,
                        slotHasThis ? COL_GREEN : 0xaaaaaa);
            } else {
                g.drawCenteredString(font, "— " + i + " —", sx + slotW / 2, dy + 5, 0x444455);
            }
        }
    }

    /**
     * Paints the soul count, the mastery level and a bar of souls toward the next ascend price.
     * The bar starts 160px in and ends 170px before the right edge, 10px left of the Ascend
     * button.
     */
    private void drawFooter(GuiGraphics g) {
        int fY = panelY + panelH - footerH;
        g.fill(panelX + 2, fY, panelX + panelW - 2, fY + 1, 0x55aa55ff);
        g.fillGradient(panelX + 2, fY + 1, panelX + panelW - 2, panelY + panelH - 2,
                COL_FOOTER_BG, COL_BG_DARK);

        // Soul icon (small pixel cross)
        int cx = panelX + 19;
        int cy = fY + 15;
        g.fill(cx - 4, cy, cx + 4, cy + 1, 0xff55ffff);
        g.fill(cx, cy - 4, cx + 1, cy + 4, 0xff55ffff);
        g.fill(cx - 2, cy - 2, cx + 2, cy + 2, 0xffaaaaaa);

        g.drawString(font, "" + (stats != null ? stats.getSouls() : 0),
                panelX + 30, fY + 11, COL_SOUL_CYAN, true);

        // Mastery level
        int lv = stats != null ? stats.getPerfectionLevel() : 0;
        g.drawString(font, "Mastery Lv " + lv, panelX + 60, fY + 11, COL_MASTERY_PURP, false);

        // Progress bar to next mastery
        int masteryCost = (lv + 1) * 10;
        int souls = stats != null ? stats.getSouls() : 0;
        // masteryCost is at least 10, so the division never sees zero. The fill is capped at full,
        // so 45 souls against a price of 30 shows a full bar.
        float prog = Math.min(1f, (float) souls / masteryCost);
        int barX = panelX + 160;
        int barW = panelW - 330;
        int barY = fY + 12;
        g.fill(barX, barY, barX + barW, barY + 8, 0xff1a1a2a);
        g.fill(barX, barY, barX + (int)(barW * prog), barY + 8, 0xff8833cc);
        g.fill(barX, barY, barX + (int)(barW * prog), barY + 2, 0x44ffffff);
        // The label is shifted 20px left of the bar centre to roughly centre its text.
        g.drawString(font, souls + " / " + masteryCost + " ☠", barX + barW / 2 - 20,
                barY - 1, 0x888899, false);
    }

    // ── Scroll support ────────────────────────────────────────────────────
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Enough 20px steps to bring the tree's top row inside the list. Example: a top row 106px
        // above the list gives a maxScroll of 6.
        int maxScroll = Math.max(0, (listY - treeTopY + 19) / 20);
        // scrollY is subtracted, so a negative delta raises the offset and shifts the cards down
        // to reveal higher tiers. The clamp keeps the offset between 0 and maxScroll, and the int
        // cast drops fractions, so 3 minus 0.5 becomes 2.
        scrollOffset = (int) Math.max(0, Math.min(maxScroll, scrollOffset - scrollY));
        // Cards hold fixed coordinates, so the new offset only shows after every widget is
        // rebuilt.
        rebuildWidgets();
        // Returning true consumes every wheel event, even at either end of the range.
        return true;
    }

    /**
     * Not pausing lets single-player game time keep running while the screen is open, and the
     * border pulse with it.
     */
    @Override
    public boolean isPauseScreen() { return false; }

    // ── Ability Card Widget ───────────────────────────────────────────────
    public static class AbilityCard extends Button {
        /**
         * The card keeps the stats object so that renderWidget reads level, lock and equip state
         * at draw time, while selected stays fixed for the card's life.
         */
        private final Ability ability;
        private final PlayerStats stats;
        private final boolean selected;

        public AbilityCard(int x, int y, int w, int h, Ability ability, PlayerStats stats,
                           boolean selected, OnPress press) {
            // An empty message leaves all drawing to renderWidget. The tooltip below is built
            // once, from the stats at construction, and shows the mastery requirement in place of
            // the description while the card is locked.
            super(x, y, w, h, Component.empty(), press, Button.DEFAULT_NARRATION);
            this.ability  = ability;
            this.stats    = stats;
            this.selected = selected;

            int lvl   = stats.getAbilityLevel(ability.getId());
            boolean lk = stats.getPerfectionLevel() < ability.getRequiredMastery();
            Component tip = Component.literal(ability.getName())
                    .withStyle(ability.isActive() ? ChatFormatting.GOLD : ChatFormatting.AQUA)
                    .append(Component.literal("\n" + (lk ? "🔒 Requires Mastery "
                            + ability.getRequiredMastery() : ability.getDescription())))
                    .append(Component.literal("\nLevel " + lvl + " / " + ability.getMaxLevel()));
            setTooltip(Tooltip.create(tip));
        }

        @Override
        public void renderWidget(GuiGraphics g, int mx, int my, float pt) {
            Font font = Minecraft.getInstance().font;
            int lvl   = stats.getAbilityLevel(ability.getId());
            boolean locked = stats.getPerfectionLevel() < ability.getRequiredMastery();
            boolean owned  = lvl > 0;
            boolean hovered = this.isMouseOver(mx, my);
            boolean equipped = isEquipped(stats, ability.getId());

            int cx = getX() + width / 2;
            int cy = getY() + height / 2;

            // Node background
            int bg = selected ? COL_CARD_SEL : (hovered ? COL_CARD_HOVER : COL_CARD_NORMAL);
            // The background colour picks selected first, then hovered, then normal.
            g.fill(getX(), getY(), getX() + width, getY() + height, bg);

            // Border
            int accent = locked ? COL_LOCKED_GREY : ability.getColor();
            g.fill(getX(), getY(), getX() + width, getY() + 2, accent);
            g.fill(getX(), getY() + height - 2, getX() + width, getY() + height, accent);
            g.fill(getX(), getY(), getX() + 2, getY() + height, accent);
            g.fill(getX() + width - 2, getY(), getX() + width, getY() + height, accent);

            // Selected glow ring
            if (selected) {
                // The selection ring lies 2px outside the card bounds, in the same accent colour
                // as the border.
                g.fill(getX() - 2, getY() - 2, getX() + width + 2, getY(),               accent);
                g.fill(getX() - 2, getY() + height, getX() + width + 2, getY() + height + 2, accent);
                g.fill(getX() - 2, getY(), getX(), getY() + height, accent);
                g.fill(getX() + width, getY(), getX() + width + 2, getY() + height, accent);
            }

            // Icon / letter
            if (locked) {
                g.drawCenteredString(font, "🔒", cx, cy - 4, 0x666677);
            } else {
                String let = ability.getName().isEmpty() ? "?" : ability.getName().substring(0, 1).toUpperCase();
                g.drawCenteredString(font, let, cx, cy - 4, ability.getColor());
                // Owned indicator dot
                if (owned) {
                    // The owned dot is a 6px square in the top-right corner, drawn only for
                    // unlocked cards with at least one level.
                    g.fill(getX() + width - 8, getY() + 2, getX() + width - 2, getY() + 8, COL_GREEN);
                }
            }

            // Name label below node
            g.drawCenteredString(font, font.plainSubstrByWidth(ability.getName(), 80),
                    cx, getY() + height + 4, locked ? 0x666677
                            : (ability.isActive() ? COL_ACTIVE_GOLD : COL_WHITE));

            // Equipped marker
            if (equipped) {
                // The equipped marker covers the bottom-right 8px square. The level bar drawn
                // after it runs along the bottom and paints over part of it.
                g.fill(getX() + width - 10, getY() + height - 10, getX() + width - 2, getY() + height - 2, COL_GREEN);
            }

            // Level bar at bottom of node
            if (!locked && ability.getMaxLevel() > 0) {
                // maxLevel is known to be positive here. A ratio of 1, where lvl equals maxLevel,
                // turns the bar gold.
                float prog = (float) lvl / ability.getMaxLevel();
                int bx = getX() + 2, by = getY() + height - 4, bw = width - 4;
                g.fill(bx, by, bx + bw, by + 2, 0xff111122);
                g.fill(bx, by, bx + (int)(bw * prog), by + 2,
                        lvl == ability.getMaxLevel() ? 0xffffaa00 : 0xff6622aa);
            }
        }
    }

    // ── Themed Button ─────────────────────────────────────────────────────
    public static class ThemedButton extends Button {
        /**
         * Fill colours for the idle and hovered states, plus the text colour. An inactive button
         * ignores all three and uses fixed greys.
         */
        private final int normal, hover, textCol;

        public ThemedButton(int x, int y, int w, int h, Component msg,
                             OnPress press, int normal, int hover, int textCol) {
            super(x, y, w, h, msg, press, Button.DEFAULT_NARRATION);
            this.normal = normal; this.hover = hover; this.textCol = textCol;
        }

        @Override
        public void renderWidget(GuiGraphics g, int mx, int my, float pt) {
            Font font = Minecraft.getInstance().font;
            int c = !active ? 0x88222233 : (isMouseOver(mx, my) ? hover : normal);
            g.fill(getX(), getY(), getX() + width, getY() + height, c);
            // A 1px highlight on the top and left and a shadow on the bottom give the button a
            // raised edge over its fill.
            g.fill(getX(), getY(), getX() + width, getY() + 1, 0x33ffffff);
            g.fill(getX(), getY() + height - 1, getX() + width, getY() + height, 0x33000000);
            g.fill(getX(), getY(), getX() + 1, getY() + height, 0x44ffffff);
            int tc = active ? textCol : 0x555566;
            g.drawCenteredString(font, getMessage().getString(),
                    getX() + width / 2, getY() + height / 2 - 4, tc);
        }
    }

    // ── Helper ────────────────────────────────────────────────────────────
    private static boolean isEquipped(PlayerStats stats, String abilityId) {
        // Scans slots 1 to 3 using equals on the id, so empty slots never match. Every card calls
        // it on each draw.
        for (int i = 1; i <= 3; i++) {
            if (abilityId.equals(stats.getEquippedAbility(i))) return true;
        }
        return false;
    }
}
