// Stand-in for NeoForge 21.1 (Dist): plain in-memory version for the spore_ai host.
package net.neoforged.api.distmarker;
public enum Dist { CLIENT, DEDICATED_SERVER }
