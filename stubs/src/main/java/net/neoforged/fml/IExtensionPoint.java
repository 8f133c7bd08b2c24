// Stand-in for FML 4.0 / NeoForge 21.1 (IExtensionPoint): plain in-memory version for the spore_ai host.
package net.neoforged.fml;
public interface IExtensionPoint {}
