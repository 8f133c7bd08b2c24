// Stand-in for Brigadier 1.3 (CommandExceptionType): small plain version for the spore_ai host.
package com.mojang.brigadier.exceptions;
public interface CommandExceptionType {}
