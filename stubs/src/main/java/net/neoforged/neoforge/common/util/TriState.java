package net.neoforged.neoforge.common.util;

/**
 * Stand-in for NeoForge 21.1's TriState.
 */
public enum TriState {
    TRUE, DEFAULT, FALSE
}
