// Stand-in for FML 4.0 / NeoForge 21.1 (IModBusEvent): plain in-memory version for the spore_ai host.
package net.neoforged.fml.event;
public interface IModBusEvent {}
