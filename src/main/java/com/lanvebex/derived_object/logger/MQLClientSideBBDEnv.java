/*
 * Exposes its log publicly, and redirection writes MQLClientSideBBDEnv.log in the given directory.
 */
package com.lanvebex.derived_object.logger;

public final class MQLClientSideBBDEnv {
  public static final Log log = new Log("MQLClientSideBBDEnv");

  public static void redirectLogging(final String dir) {
    log.redirectLogging(dir);
  }
}
