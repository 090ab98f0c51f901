// Stand-in for Minecraft's BossEvent.
package net.minecraft.world;

import net.minecraft.network.chat.*;

public abstract class BossEvent {
    private float progress = 1;
    private final BossBarColor color;

    protected BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        this.color = color;
    }

    /**
     * Discards the name, which Minecraft stores and returns from getName.
     */
    public void setName(Component name) {}
    public float getProgress() { return progress; }
    public void setProgress(float progress) { this.progress = progress; }
    public BossBarColor getColor() { return color; }

    public enum BossBarColor { GREEN, YELLOW }

    public enum BossBarOverlay { PROGRESS }
}
