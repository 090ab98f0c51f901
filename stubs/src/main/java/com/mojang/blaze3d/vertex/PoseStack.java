// Stand-in for Mojang's PoseStack.
package com.mojang.blaze3d.vertex;

import java.util.*;

public class PoseStack {
    /**
     * Logs calls as text; transforms no matrix.
     */
    public final List<String> steps = new ArrayList<>();

    public void translate(double x, double y, double z) { steps.add("translate " + x + " " + y + " " + z); }
    public void scale(float x, float y, float z) { steps.add("scale " + x + " " + y + " " + z); }
    public void rotateY(float degrees) { steps.add("rotateY " + degrees); }
}
