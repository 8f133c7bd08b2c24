/*
 * Unchecked failure carrying a short reason code, built without suppression or a stack trace.
 */
package com.sx.sporeaimod;

public final class MindMemoryFailure extends RuntimeException {
  private final String reason;

  public MindMemoryFailure(String reason) { super(reason, null, false, false); this.reason = reason; }
  public String reason() { return reason; }
}
