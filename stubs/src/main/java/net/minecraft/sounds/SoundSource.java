// Stand-in for Minecraft 1.21.1 (SoundSource): plain in-memory version for the spore_ai host.
package net.minecraft.sounds;
public enum SoundSource { MASTER, MUSIC, RECORDS, WEATHER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT, VOICE }
