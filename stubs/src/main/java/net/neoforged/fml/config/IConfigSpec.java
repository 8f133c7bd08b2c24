// Stand-in for FML 4.0 / NeoForge 21.1 (IConfigSpec): plain in-memory version for the spore_ai host.
package net.neoforged.fml.config;
import com.electronwill.nightconfig.core.*;
public interface IConfigSpec {
 boolean isCorrect(UnmodifiableCommentedConfig config);
 void correct(CommentedConfig config);
 void acceptConfig(ModConfig config);
}
