// Stand-in for Minecraft's ItemInteractionResult.
package net.minecraft.world;

public enum ItemInteractionResult {
    SUCCESS(InteractionResult.SUCCESS), CONSUME(InteractionResult.CONSUME),
    PASS_TO_DEFAULT_BLOCK_INTERACTION(InteractionResult.PASS), FAIL(InteractionResult.FAIL);

    private final InteractionResult result;

    ItemInteractionResult(InteractionResult result) { this.result = result; }

    public boolean consumesAction() { return result.consumesAction(); }
    public InteractionResult result() { return result; }
    public static ItemInteractionResult sidedSuccess(boolean clientSide) { return clientSide ? SUCCESS : CONSUME; }
}
