// Stand-in for Mojang logging 1.21.1 (LogUtils): plain slf4j version for the spore_ai host.
package com.mojang.logging;
import org.slf4j.*;
public class LogUtils {
 public static Logger getLogger() { return LoggerFactory.getLogger(StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass()); }
}
