/*
 * Enumerates four input modes; the constants carry no fields or behavior.
 */
package unnamed;

public enum InputMode {
  AUTO,

  TEXT,

  BYTE,

  NUMERIC;
}
