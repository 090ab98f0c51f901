/*
 * Finds the inscription block the lens points at and reports it to the player. find scans loaded
 * chunks in a disc of radius 20 and a band 12 blocks above and below, and returns the nearest
 * inscription whose chapter bit is clear in the discovery mask, or else the nearest of any
 * chapter. pulse reads that mask from the player's "rbs_lore" data, calls find, and turns the mark
 * into particles, a chime and an action-bar bearing with a distance, or a quiet message when
 * nothing is found.
 */
package com.calrara.rbs.content;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;

/**
 * Deterministic bearing sense for the lens: bounded scan around the player and
 * chapter selection from this player's server-side lore mask.
 */
final class Wayfinding
{
    static final int RADIUS = 20;
    static final int VERTICAL = 12;

    record Mark(BlockPos pos, int chapter, boolean unread)
    {
    }

    /** Unread inscriptions take priority; otherwise nearest known. */
    static Mark find(ServerLevel level, BlockPos origin, int discoveries)
    {
        Mark nearestKnown = null, nearestUnread = null;
        double knownDistSqr = Double.MAX_VALUE, unreadDistSqr = Double.MAX_VALUE;
        // Clamps the band to the world's build range; the maximum build height is exclusive, hence
        // the minus one. Example: origin Y 5 with a minimum of -64 gives Y -7 to 17.
        int minY = Math.max(level.getMinBuildHeight(), origin.getY() - VERTICAL);
        int maxY = Math.min(level.getMaxBuildHeight() - 1, origin.getY() + VERTICAL);
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();

        // Shifting by 4 floors to the chunk coordinate, negatives included: origin X -3 spans
        // blocks -23 to 17, so chunks -2 to 1.
        for (int cx = (origin.getX() - RADIUS) >> 4; cx <= (origin.getX() + RADIUS) >> 4; cx++)
            for (int cz = (origin.getZ() - RADIUS) >> 4; cz <= (origin.getZ() + RADIUS) >> 4; cz++)
            {
                // getChunkNow returns null for chunks that are not loaded, so the scan never loads
                // terrain and simply skips them.
                LevelChunk chunk = level.getChunkSource().getChunkNow(cx, cz);
                if (chunk == null)
                    continue;
                for (int x = Math.max(cx << 4, origin.getX() - RADIUS); x <= Math.min((cx << 4) + 15, origin.getX() + RADIUS); x++)
                    for (int z = Math.max(cz << 4, origin.getZ() - RADIUS); z <= Math.min((cz << 4) + 15, origin.getZ() + RADIUS); z++)
                    {
                        int dx = x - origin.getX();
                        int dz = z - origin.getZ();
                        // Trims the square to a disc: a column at dx 15, dz 15 gives 450 > 400 and
                        // is skipped.
                        if (dx * dx + dz * dz > RADIUS * RADIUS)
                            continue;
                        for (int y = minY; y <= maxY; y++)
                        {
                            mutable.set(x, y, z);
                            BlockState state = chunk.getBlockState(mutable);
                            if (!(state.getBlock() instanceof RbsContent.InscriptionBlock)
                                    || !level.getWorldBorder().isWithinBounds(mutable))
                                continue;
                            int chapter = state.getValue(RbsContent.InscriptionBlock.CHAPTER);
                            // Shift binds tighter than &, so this tests bit chapter of the mask;
                            // with mask 0b101, chapter 1 is unread and chapter 2 is known.
                            boolean unread = (discoveries & 1 << chapter) == 0;
                            double d = origin.distSqr(mutable);
                            Mark mark = new Mark(mutable.immutable(), chapter, unread);
                            // Tracks the nearest inscription of any state, read or not; strict <
                            // keeps the first one scanned when distances tie.
                            if (d < knownDistSqr)
                            {
                                nearestKnown = mark;
                                knownDistSqr = d;
                            }
                            if (unread && d < unreadDistSqr)
                            {
                                nearestUnread = mark;
                                unreadDistSqr = d;
                            }
                        }
                    }
            }
        return nearestUnread != null ? nearestUnread : nearestKnown;
    }

    /** Sends a particle path toward the mark, a chime and an action-bar bearing. */
    static void pulse(ServerLevel level, ServerPlayer player)
    {
        Mark mark = find(level, player.blockPosition(), player.getPersistentData().getInt("rbs_lore"));
        if (mark == null)
        {
            player.displayClientMessage(Component.translatable("rbs.lens.quiet"), true);
            level.playSound(null, player.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 0.5F, 0.65F);
            return;
        }
        Vec3 target = Vec3.atCenterOf(mark.pos());
        Vec3 delta = target.subtract(player.getEyePosition());
        Vec3 direction = delta.normalize();
        // The particle path stops half a block short of the block centre and never exceeds 4.5
        // blocks: 2 blocks away gives 1.5, 10 away gives 4.5.
        double length = Math.min(4.5D, Math.max(0, delta.length() - 0.5D));
        Vec3 start = player.getEyePosition().add(0, -0.2D, 0);
        for (int i = 1; i <= 12; i++)
        {
            Vec3 at = start.add(direction.scale(length * i / 12.0D));
            level.sendParticles(ParticleTypes.WAX_ON, at.x, at.y, at.z, 1, 0.015D, 0.015D, 0.015D, 0);
        }
        level.sendParticles(ParticleTypes.ENCHANT, target.x, target.y + 0.4D, target.z, 8, 0.25D, 0.3D, 0.25D, 0.02D);
        int distance = (int) Math.ceil(player.position().distanceTo(target));
        player.displayClientMessage(Component.translatable(mark.unread() ? "rbs.lens.bearing.new" : "rbs.lens.bearing.known",
                Component.translatable("rbs.bearing." + bearing(delta)), distance), true);
        level.playSound(null, player.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 0.8F,
                mark.unread() ? 1.3F : 0.95F);
    }

    private static String bearing(Vec3 delta)
    {
        // Within 2 blocks horizontally the bearing is vertical only, with 1.5 blocks of slack
        // before above or below is chosen.
        if (delta.horizontalDistanceSqr() < 4)
            return delta.y > 1.5 ? "above" : (delta.y < -1.5 ? "below" : "here");
        double ax = Math.abs(delta.x);
        double az = Math.abs(delta.z);
        // 0.4142 is tan 22.5°, splitting the compass into eight 45° sectors: delta x 1, z -5 reads
        // north, while x 3, z 3 reads southeast.
        if (ax < az * 0.4142D)
            return delta.z < 0 ? "north" : "south";
        if (az < ax * 0.4142D)
            return delta.x < 0 ? "west" : "east";
        return (delta.z < 0 ? "north" : "south") + (delta.x < 0 ? "west" : "east");
    }

    private Wayfinding()
    {
    }
}
