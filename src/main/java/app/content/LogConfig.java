/*
 * Sets DEFAULT_LEVEL to zero and looks up a logger it never stores.
 */
package app.content;

import java.util.logging.Logger;

public abstract class LogConfig {

  public static final int DEFAULT_LEVEL;

  static {
    DEFAULT_LEVEL = 0;
    Logger.getLogger(LogConfig.class.getName());
  }
}
