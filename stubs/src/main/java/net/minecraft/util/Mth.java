// Stand-in for Minecraft's Mth.
package net.minecraft.util;

public final class Mth {
    public static final float DEG_TO_RAD = (float) (Math.PI / 180.0);
    /**
     * Uses exact Math.sin, whereas Minecraft reads a lookup table, so results can differ slightly.
     */
    public static float sin(float value) { return (float) Math.sin(value); }
    public static float cos(float value) { return (float) Math.cos(value); }
    public static float clamp(float value, float min, float max) { return Math.min(Math.max(value, min), max); }
    public static double clamp(double value, double min, double max) { return Math.min(Math.max(value, min), max); }
    public static int clamp(int value, int min, int max) { return Math.min(Math.max(value, min), max); }
    public static float lerp(float delta, float start, float end) { return start + delta * (end - start); }
    public static float wrapDegrees(float degrees) { float d = degrees % 360.0f; return d >= 180 ? d - 360 : d < -180 ? d + 360 : d; }

    private Mth() {}
}
