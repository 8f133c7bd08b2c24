// Stand-in for FML 4.0 / NeoForge 21.1 (IConfigSpec): plain in-memory version for the spore_ai host.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableCommentedConfig;

public interface IConfigSpec {
    boolean isEmpty();

    boolean isCorrect(UnmodifiableCommentedConfig config);

    void correct(CommentedConfig config);

    // Gives the spec the loaded config (null unloads it); values then read and write it.
    void acceptConfig(ModConfig config);
}
